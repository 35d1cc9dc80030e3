/*
 * Shows catch-up categories with CategoryAdapter's binding on their own row layout, and the count
 * column holds each category's EPG channel count.
 */
package app.adapters;

import android.content.Context;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import io.realm.RealmResults;

import iptv.xciptv.ultra.R;

import views.TextFormatter;
import ui.listeners.ActionCallback;

public final class CatchUpCategoryAdapter extends CategoryAdapter {
    public CatchUpCategoryAdapter(Context context, RealmResults categories, ActionCallback listener) {
        super(context, categories, listener);
    }

    @Override
    public final CategoryViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Set at holder creation, which comes before every bind, so every row binds with the EPG
        // count rather than the channel count text.
        this.showEpgCount = true;
        return new CategoryViewHolder(TextFormatter.inflate(parent, R.layout.item_catch_up_category, parent, false));
    }
}
