/*
 * Binds setting tiles into a RecyclerView and sends focus and clicks for each row to one
 * three-argument callback, where the third argument is false for focus and true for a click. The
 * items list is read only when rows are bound, so after assigning a new list the caller must call
 * refresh before the change shows.
 */
package app.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;

import functions.TriConsumer;

import iptv.xciptv.ultra.R;

import tv.brilania.ultra.models.SettingItemModel;

/**
 * The settings tiles (SettingItemModel): icon and name. Focus and clicks go to listener as (item,
 * position, clicked). With showFocus the first tile takes focus when bound.
 */
public final class SettingsAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    public final Context context;
    public final TriConsumer listener;
    /**
     * Raw list: onBindViewHolder casts each entry to SettingItemModel, so any other element type
     * fails when its row is bound.
     */
    public ArrayList items = new ArrayList();
    public boolean showFocus;

    public SettingsAdapter(Context context, TriConsumer listener) {
        this.context = context;
        this.listener = listener;
    }

    /** Shows the items set last. */
    public final void refresh() {
        notifyDataSetChanged();
    }

    @Override
    public final int getItemCount() {
        return items.size();
    }

    @Override
    public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // RecyclerView.ViewHolder is abstract, hence the empty subclass; the holder keeps no view
        // references, so each bind looks up its views again.
        return new RecyclerView.ViewHolder(LayoutInflater.from(context).inflate(R.layout.item_setting, parent, false)) {
        };
    }

    @Override
    public final void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        SettingItemModel item = (SettingItemModel) items.get(position);
        View view = holder.itemView;
        ((ImageView) view.findViewById(R.id.image_icon)).setImageResource(item.getIcon());
        ((TextView) view.findViewById(R.id.txt_name)).setText(item.getName());
        // The position captured here is the one at bind time, and it is what the listener
        // receives.
        view.setOnFocusChangeListener((v, hasFocus) -> {
            if (hasFocus) {
                listener.accept(item, position, false);
            }
        });
        view.setOnClickListener(v -> listener.accept(item, position, true));
        // Only row 0 asks for focus, and only while showFocus is set; it asks again every time
        // that row is rebound while the flag stays true.
        if (showFocus && position == 0) {
            view.requestFocus();
        }
    }
}
