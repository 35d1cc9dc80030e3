package app.adapters;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import iptv.xciptv.ultra.R;

/**
 * Holds the logo and name views of a catch-up channel row.
 */
public final class CatchUpChannelViewHolder extends RecyclerView.ViewHolder {
    public final ImageView logoView;
    public final TextView nameView;

    public CatchUpChannelViewHolder(View v) {
        super(v);
        this.logoView = v.findViewById(R.id.channel_image);
        this.nameView = v.findViewById(R.id.txt_name);
    }
}
