package app.adapters;

import android.content.Context;

import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.c1_2;
import androidx.recyclerview.widget.f0_2;

import iptv.xciptv.ultra.R;

import java.util.List;

import views.TextFormatter;
import prefs.PrefsManager;
import tv.brilania.ultra.models.CategoryModel;
import tv.brilania.ultra.models.WordModels;
import utils.AppUtils;
import functions.TriConsumer;

/**
 * Category list with a single selected row. Subclasses may swap the row layout and set
 * showEpgCount.
 */
public class CategoryAdapter extends f0_2 {
    public final Context context;
    public List items;
    public final TriConsumer listener;
    public int selectedPosition;
    public boolean pendingFocus;
    public final WordModels wordModels;
    public boolean showEpgCount;

    public CategoryAdapter(Context context, List items, TriConsumer listener) {
        this.selectedPosition = 0;
        this.pendingFocus = false;
        this.showEpgCount = false;

        this.context = context;
        this.items = items;
        this.listener = listener;
        // Display names come from word models loaded once, at construction.
        this.wordModels = new PrefsManager(context).getWordModels();
    }

    @Override
    public final int a() {
        List list = this.items;
        return list == null ? 0 : list.size();
    }

    @Override
    public CategoryViewHolder g(RecyclerView parent) {
        return new CategoryViewHolder(TextFormatter.inflate(parent, R.layout.item_category, parent, false));
    }

    @Override
    public final void f(c1_2 holder, int position) {
        CategoryViewHolder vh = (CategoryViewHolder) holder;
        CategoryModel category = (CategoryModel) this.items.get(position);

        // The name is looked up by category id, with the category's own name passed alongside.
        vh.nameView.setText(this.wordModels.getCategoryName(category.getId(), category.getName()));
        if (AppUtils.isTvDevice(this.context)) {
            vh.nameView.setSelected(true);
        }
        // With showEpgCount set, the raw EPG channel count is shown; for example, 12 shows as
        // "12".
        String countText = this.showEpgCount ? String.valueOf(category.getEpg_channels()) : AppUtils.getChannelCountText(category);
        vh.sizeView.setText(countText);
        vh.a.setOnFocusChangeListener(new ItemFocusListener(this, vh, category, position, 2));
        vh.a.setOnClickListener(new ClickListener(this, vh, category, position));
        // Selected and activated states are set on every bind, so recycled rows never keep a stale
        // highlight.
        vh.a.setSelected(this.selectedPosition == position);
        vh.nameView.setActivated(this.selectedPosition == position);
        // Focus is requested once, and the flag is cleared first.
        if (this.selectedPosition == position && this.pendingFocus) {
            this.pendingFocus = false;
            vh.a.requestFocus();
        }
    }

    /**
     * Records whether the new row should take focus, then passes the old and new positions to d.
     * An old position of -1 means none was selected.
     */
    public final void selectPosition(int position, boolean requestFocus) {
        this.pendingFocus = requestFocus;
        int oldPos = this.selectedPosition;
        this.selectedPosition = position;
        if (oldPos != -1) {
            d(oldPos);
        }
        d(this.selectedPosition);
    }
}
