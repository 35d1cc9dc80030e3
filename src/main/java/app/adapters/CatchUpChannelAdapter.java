package app.adapters;

import androidx.recyclerview.widget.RecyclerView;

import iptv.xciptv.ultra.R;

import views.TextFormatter;

/**
 * Channel adapter whose rows inflate the catch-up channel layout.
 */
public final class CatchUpChannelAdapter extends ChannelBaseAdapter {
    @Override
    public final CatchUpChannelViewHolder g(RecyclerView parent) {
        return new CatchUpChannelViewHolder(TextFormatter.inflate(parent, R.layout.item_catch_up_channel, parent, false));
    }

    /**
     * All three base constructor arguments are passed as null.
     */
    protected CatchUpChannelAdapter() {
        super(null, null, null);
    }
}
