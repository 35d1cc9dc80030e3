/*
 * Handles row clicks for category, live channel and catch-up channel lists. Each constructor
 * stores the adapter, position, model and holder, and onClick casts them back by kind. Kind 0
 * means CategoryAdapter, 1 means LiveChannelAdapter, and any other value means ChannelBaseAdapter.
 * Every branch notifies the adapter's listener and marks the clicked view selected at once. It
 * then moves the adapter's selection so the old and new rows are redrawn.
 */
package app.adapters;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import tv.brilania.ultra.models.CategoryModel;
import tv.brilania.ultra.models.EPGChannel;

/** Click handler shared by several adapters; {@code kind} tells which adapter it serves. */
public final class ClickListener implements View.OnClickListener {
    public final int kind;
    public final RecyclerView.Adapter adapter;
    /**
     * What data and holder hold depends on the constructor. For kind 0, data is the view holder
     * and holder is the model; the other constructor stores them the other way round.
     */
    public final Object data;
    public final Object holder;
    public final int position;

    public ClickListener(CategoryAdapter adapter, CategoryViewHolder viewHolder, CategoryModel item, int position) {
        this.kind = 0;
        this.adapter = adapter;
        this.data = viewHolder;
        this.position = position;
        this.holder = item;
    }

    public ClickListener(RecyclerView.Adapter adapter, EPGChannel item, int position, RecyclerView.ViewHolder viewHolder, int kind) {
        // kind 1 needs a LiveChannelAdapter and a LiveChannelViewHolder. Any value other than 0 or
        // 1 needs a ChannelBaseAdapter and a CatchUpChannelViewHolder, and 0 belongs to the
        // category constructor.
        this.kind = kind;
        this.adapter = adapter;
        this.data = item;
        this.position = position;
        this.holder = viewHolder;
    }

    @Override
    public final void onClick(View v) {
        switch (this.kind) {
            case 0:
                CategoryAdapter catAdapter = (CategoryAdapter) this.adapter;
                CategoryViewHolder catHolder = (CategoryViewHolder) this.data;
                CategoryModel catModel = (CategoryModel) this.holder;
                // The clicked view is highlighted at once, ahead of the rebind that selectPosition
                // triggers.
                catHolder.itemView.setSelected(true);
                catHolder.nameView.setActivated(true);
                // TRUE marks a click; FocusListener passes false in the same argument slot.
                catAdapter.listener.accept(catModel, Integer.valueOf(this.position), Boolean.TRUE);
                // Passing false leaves pendingFocus off, so the rebind of this row does not
                // request focus.
                catAdapter.selectPosition(this.position, false);
                break;
            case 1:
                LiveChannelAdapter liveAdapter = (LiveChannelAdapter) this.adapter;
                EPGChannel liveChannel = (EPGChannel) this.data;
                LiveChannelViewHolder liveHolder = (LiveChannelViewHolder) this.holder;
                liveAdapter.listener.onChannelAction(liveChannel, this.position, true, false);
                liveHolder.itemView.setSelected(true);
                // The selection is moved by hand. An old position of -1 means nothing was
                // selected, so only the new row is redrawn. Clearing requestFocusPending
                // keeps a later bind from pulling focus.
                int prev = liveAdapter.selectedPosition;
                liveAdapter.selectedPosition = this.position;
                liveAdapter.requestFocusPending = false;
                if (prev != -1) {
                    liveAdapter.notifyItemChanged(prev);
                }
                liveAdapter.notifyItemChanged(liveAdapter.selectedPosition);
                break;
            default:
                ChannelBaseAdapter channelAdapter = (ChannelBaseAdapter) this.adapter;
                EPGChannel channel = (EPGChannel) this.data;
                CatchUpChannelViewHolder catchUpHolder = (CatchUpChannelViewHolder) this.holder;
                channelAdapter.listener.onChannelAction(channel, this.position, true, false);
                catchUpHolder.itemView.setSelected(true);
                catchUpHolder.nameView.setActivated(true);
                // ChannelBaseAdapter moves its selection through its own selectPosition, with
                // focus requesting off.
                channelAdapter.selectPosition(this.position, false);
                break;
        }
    }
}
