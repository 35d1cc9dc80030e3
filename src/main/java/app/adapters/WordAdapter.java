/*
 * Shows colour strings as tiles and checks the tile at selectedPosition. A click moves the
 * selection, rebinds only the old and the new tile, and reports the word with clicked true. Focus
 * handling goes to a FocusListener built with this adapter, the position and the holder.
 */
package app.adapters;

import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

import functions.TriConsumer;

import iptv.xciptv.ultra.R;

/**
 * Colour tiles ("#RRGGBB" words) of the subtitle colour picker. The chosen one carries the check
 * icon; focus and clicks go to listener as (word, position, clicked).
 */
public final class WordAdapter extends RecyclerView.Adapter<CheckableViewHolder> {

    public final List items;
    public final TriConsumer listener;
    /**
     * -1 means no tile is checked, as when the picker's indexOf finds no match.
     */
    public int selectedPosition;

    public WordAdapter(List items, int selectedPosition, TriConsumer listener) {
        this.items = items;
        this.selectedPosition = selectedPosition;
        this.listener = listener;
    }

    @Override
    public final int getItemCount() {
        return items.size();
    }

    @Override
    public final CheckableViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new CheckableViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_color, parent, false));
    }

    @Override
    public final void onBindViewHolder(CheckableViewHolder holder, int position) {
        String word = (String) items.get(position);
        // Color.parseColor throws on text it cannot parse, so every item must be a colour string
        // such as "#FF0000".
        holder.cardView.setBackgroundColor(Color.parseColor(word));
        holder.checkBox.setVisibility(position == selectedPosition ? View.VISIBLE : View.INVISIBLE);
        holder.itemView.setOnFocusChangeListener(new FocusListener(this, position, holder));
        holder.itemView.setOnClickListener(view -> {
            int previous = selectedPosition;
            selectedPosition = position;
            // Skips the rebind when nothing was selected before; e.g. clicking row 3 with previous
            // 1 rebinds rows 1 and 3 only.
            if (previous >= 0) {
                notifyItemChanged(previous);
            }
            notifyItemChanged(position);
            // Always reports clicked true; focus is reported by FocusListener.
            listener.accept(word, position, true);
        });
    }
}
