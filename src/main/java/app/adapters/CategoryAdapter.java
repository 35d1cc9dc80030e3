/*
 * Binds category rows with a display name, a count and a highlight on one selected row.
 * selectPosition moves the highlight and can arm pendingFocus. The next bind of the selected row
 * then requests focus and disarms the flag. Clicks go through ClickListener kind 0 and focus
 * changes through ItemFocusListener kind 2, each carrying the adapter, model and position.
 */
package app.adapters;

import android.content.Context;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import iptv.xciptv.ultra.R;

import java.util.List;

import views.TextFormatter;
import app.prefs.PrefsManager;
import tv.brilania.ultra.models.CategoryModel;
import tv.brilania.ultra.models.WordModels;
import app.utils.AppUtils;
import functions.TriConsumer;

public class CategoryAdapter extends RecyclerView.Adapter {
    public final Context context;
    public List items;
    public final TriConsumer listener;
    /**
     * Starts at 0, so the first row is highlighted before any selection is made. selectPosition
     * treats an old value of -1 as no selection.
     */
    public int selectedPosition;
    public boolean pendingFocus;
    /**
     * Read once in the constructor; every bind takes its display names from it.
     */
    public final WordModels wordModels;
    public boolean showEpgCount;

    public CategoryAdapter(Context context, List items, TriConsumer listener) {
        this.selectedPosition = 0;
        this.pendingFocus = false;
        this.showEpgCount = false;

        this.context = context;
        this.items = items;
        this.listener = listener;
        this.wordModels = new PrefsManager(context).getWordModels();
    }

    @Override
    public final int getItemCount() {
        List list = this.items;
        return list == null ? 0 : list.size();
    }

    @Override
    public CategoryViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new CategoryViewHolder(TextFormatter.inflate(parent, R.layout.item_category, parent, false));
    }

    @Override
    public final void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        CategoryViewHolder vh = (CategoryViewHolder) holder;
        CategoryModel category = (CategoryModel) this.items.get(position);

        vh.nameView.setText(this.wordModels.getCategoryName(category.getId(), category.getName()));
        if (AppUtils.isTvDevice(this.context)) {
            vh.nameView.setSelected(true);
        }
        // With showEpgCount set, a category with 12 EPG channels shows "12". Otherwise AppUtils
        // builds the text from the whole category.
        String countText = this.showEpgCount ? String.valueOf(category.getEpg_channels()) : AppUtils.getChannelCountText(category);
        vh.sizeView.setText(countText);
        vh.itemView.setOnFocusChangeListener(new ItemFocusListener(this, vh, category, position, 2));
        vh.itemView.setOnClickListener(new ClickListener(this, vh, category, position));
        // Both states are set on every bind, so a recycled view that was highlighted for another
        // row gets cleared.
        vh.itemView.setSelected(this.selectedPosition == position);
        vh.nameView.setActivated(this.selectedPosition == position);
        // pendingFocus is cleared before requestFocus, so only one bind takes focus per
        // selectPosition call.
        if (this.selectedPosition == position && this.pendingFocus) {
            this.pendingFocus = false;
            vh.itemView.requestFocus();
        }
    }

    /**
     * Records whether the new row should take focus, then redraws the old and new rows.
     * An old position of -1 means none was selected.
     */
    public final void selectPosition(int position, boolean requestFocus) {
        // Example: with row 2 selected, selectPosition(5, true) redraws rows 2 and 5, and the bind
        // of row 5 then requests focus.
        this.pendingFocus = requestFocus;
        int oldPos = this.selectedPosition;
        this.selectedPosition = position;
        if (oldPos != -1) {
            notifyItemChanged(oldPos);
        }
        notifyItemChanged(this.selectedPosition);
    }
}
