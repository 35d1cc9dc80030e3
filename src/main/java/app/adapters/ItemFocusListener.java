/*
 * Sends row focus changes from several adapters to their listeners, picking the adapter type and
 * the call by kind. Most kinds report only gaining focus, with a false flag that tells a focus
 * apart from a click. Kinds 8 and 11 also set the name's selected state and record the row as the
 * adapter's selectedPosition. Kind 9 hands both gaining and losing focus to
 * SeriesAdapter.updateSelection. A kind with no case does nothing.
 */
package app.adapters;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import tv.brilania.ultra.models.EPGChannel;
import tv.brilania.ultra.models.SeriesModel;

/**
 * Focus handler of several adapters' rows; {@code kind} tells which adapter it serves: 1 cast,
 * 2 categories, 3 catch-up channels, 4 live channels, 8 series row, 9 series grid, 11 movies.
 */
public final class ItemFocusListener implements View.OnFocusChangeListener {
    public final int kind;
    public final RecyclerView.Adapter adapter;
    /**
     * Only kinds 8, 9 and 11 cast and read the holder; the other kinds ignore it.
     */
    public final RecyclerView.ViewHolder holder;
    public final Object item;
    public final int position;

    public ItemFocusListener(RecyclerView.Adapter adapter, RecyclerView.ViewHolder holder, Object item, int position, int kind) {
        this.kind = kind;
        this.adapter = adapter;
        this.holder = holder;
        this.item = item;
        this.position = position;
    }

    /**
     * Same as the main constructor, with position and item swapped in the argument list;
     * SeriesAdapter calls this order.
     */
    public ItemFocusListener(RecyclerView.Adapter adapter, RecyclerView.ViewHolder holder, int position, Object item, int kind) {
        this(adapter, holder, item, position, kind);
    }

    /** Series row (kind 8). */
    public ItemFocusListener(SeriesHorizontalAdapter adapter, int position, MovieHorizontalViewHolder holder, SeriesModel item) {
        this(adapter, holder, item, position, 8);
    }

    @Override
    public final void onFocusChange(View v, boolean hasFocus) {
        switch (this.kind) {
            case 1:
                // Only gaining focus is reported.
                if (hasFocus) {
                    ((CastAdapter2) this.adapter).listener.accept(this.item, Integer.valueOf(this.position), Boolean.FALSE);
                }
                break;
            case 2:
                if (hasFocus) {
                    ((CategoryAdapter) this.adapter).listener.accept(this.item, Integer.valueOf(this.position), Boolean.FALSE);
                }
                break;
            // Kinds 3 and 4 make the same call on different adapter types. The two false flags
            // mark a focus; LiveChannelAdapter's long click passes true as the last flag instead.
            case 3:
                if (hasFocus) {
                    ((ChannelBaseAdapter) this.adapter).listener.onChannelAction((EPGChannel) this.item, this.position, false, false);
                }
                break;
            case 4:
                if (hasFocus) {
                    ((LiveChannelAdapter) this.adapter).listener.onChannelAction((EPGChannel) this.item, this.position, false, false);
                }
                break;
            case 8: {
                SeriesHorizontalAdapter seriesAdapter = (SeriesHorizontalAdapter) this.adapter;
                ((MovieHorizontalViewHolder) this.holder).movieNameView.setSelected(hasFocus);
                if (hasFocus) {
                    // selectedPosition is written before the listener runs, so a listener that
                    // reads it sees the focused row.
                    seriesAdapter.selectedPosition = this.position;
                    seriesAdapter.listener.accept(this.item, Integer.valueOf(this.position), Boolean.FALSE);
                }
                break;
            }
            // Kind 9 also passes the loss of focus, so updateSelection can reset the row.
            case 9:
                ((SeriesAdapter) this.adapter).updateSelection((MovieViewHolder) this.holder, this.position, hasFocus, (SeriesModel) this.item);
                break;
            // Works like kind 8 but for MovieAdapter rows. The position recorded here is the one
            // that showSelection later brings focus back to.
            case 11: {
                MovieAdapter movieAdapter = (MovieAdapter) this.adapter;
                ((MovieViewHolder) this.holder).movieNameView.setSelected(hasFocus);
                if (hasFocus) {
                    movieAdapter.selectedPosition = this.position;
                    movieAdapter.listener.accept(this.item, Integer.valueOf(this.position), Boolean.FALSE);
                }
                break;
            }
        }
    }
}
