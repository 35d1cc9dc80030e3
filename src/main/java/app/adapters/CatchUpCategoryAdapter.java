package app.adapters;

import android.content.Context;

import androidx.recyclerview.widget.RecyclerView;

import io.realm.x0_2;

import iptv.xciptv.ultra.R;

import views.TextFormatter;
import ui.listeners.ActionCallback;

/**
 * Category list for catch-up. It shows each category's EPG channel count instead of the usual
 * count text.
 */
public final class CatchUpCategoryAdapter extends CategoryAdapter {
    public CatchUpCategoryAdapter(Context context, x0_2 categories, ActionCallback listener) {
        super(context, categories, listener);
    }

    @Override
    public final CategoryViewHolder g(RecyclerView parent) {
        // The flag is set when a holder is created, before the base class reads it while binding.
        this.showEpgCount = true;
        return new CategoryViewHolder(TextFormatter.inflate(parent, R.layout.item_catch_up_category, parent, false));
    }
}
