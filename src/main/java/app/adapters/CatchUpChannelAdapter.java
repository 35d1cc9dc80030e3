/*
 * Reuses ChannelBaseAdapter for catch-up channel lists, swapping in the item_catch_up_channel
 * layout wrapped in the CatchUpChannelViewHolder that the shared click handling casts to.
 */
package app.adapters;

import android.content.Context;
import android.view.ViewGroup;


import iptv.xciptv.ultra.R;

import java.util.List;

import views.TextFormatter;
import ui.listeners.ChannelSelectListener;

public final class CatchUpChannelAdapter extends ChannelBaseAdapter {
    @Override
    public final CatchUpChannelViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new CatchUpChannelViewHolder(TextFormatter.inflate(parent, R.layout.item_catch_up_channel, parent, false));
    }

    public CatchUpChannelAdapter(Context context, List items, ChannelSelectListener listener) {
        super(context, items, listener);
    }
}
