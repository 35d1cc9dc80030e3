package app.adapters;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import tv.brilania.ultra.models.EPGChannel;

/**
 * Click handler of several adapters' rows; {@code kind} tells which adapter it serves: 1 cast,
 * 2 catch-up dates, 3 catch-up programmes, 4 episodes, 5 live channels (long click), 9 series row,
 * 10 series grid, 11 movies. Each tells the adapter's listener (item, position, clicked true).
 */
public final class ItemClickHandler implements View.OnClickListener, View.OnLongClickListener {
    public final int kind;
    public final RecyclerView.Adapter adapter;
    public final Object item;
    public final int position;

    public ItemClickHandler(RecyclerView.Adapter adapter, Object item, int position, int kind) {
        this.kind = kind;
        this.adapter = adapter;
        this.item = item;
        this.position = position;
    }

    @Override
    public final void onClick(View v) {
        Integer pos = Integer.valueOf(this.position);
        switch (this.kind) {
            case 1:
                ((CastAdapter2) this.adapter).listener.accept(this.item, pos, Boolean.TRUE);
                break;
            case 2:
                ((CatchupAdapter) this.adapter).listener.accept(this.item, pos, Boolean.TRUE);
                break;
            case 3:
                ((widgets.CatchUpEpgAdapter) this.adapter).listener.accept(this.item, pos, Boolean.TRUE);
                break;
            case 4:
                ((EpisodeAdapter) this.adapter).listener.accept(this.item, pos, Boolean.TRUE);
                break;
            case 9:
                ((SeriesHorizontalAdapter) this.adapter).listener.accept(this.item, pos, Boolean.TRUE);
                break;
            case 10:
                ((SeriesAdapter) this.adapter).listener.accept(this.item, pos, Boolean.TRUE);
                break;
            case 11:
                ((MovieAdapter) this.adapter).listener.accept(this.item, pos, Boolean.TRUE);
                break;
        }
    }

    @Override
    public final boolean onLongClick(View v) {
        switch (this.kind) {
            case 5:
                // A long click on a live channel asks for its options.
                ((LiveChannelAdapter) this.adapter).listener.onChannelAction((EPGChannel) this.item, this.position, false, true);
                return true;
            default:
                return false;
        }
    }
}
