package selection;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.leanback.widget.OnChildViewHolderSelectedListener;

/**
 * Selects the text of the grid's selected row, so long names scroll as a marquee, and unselects
 * the text of the row selected before.
 */
public final class ItemSelectedListener extends OnChildViewHolderSelectedListener {
    public View selectedView;

    @Override
    public final void onChildViewHolderSelected(RecyclerView parent, RecyclerView.ViewHolder child, int position, int subposition) {
        if (this.selectedView != null) {
            setTextSelected(this.selectedView, false);
        }
        this.selectedView = child == null ? null : child.itemView;
        if (this.selectedView != null) {
            setTextSelected(this.selectedView, true);
        }
    }

    public static void setTextSelected(View view, boolean selected) {
        if (view instanceof TextView) {
            view.setSelected(selected);
        } else if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                setTextSelected(group.getChildAt(i), selected);
            }
        }
    }
}
