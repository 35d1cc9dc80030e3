/*
 * Looks up a live channel row's number, logo, name, favourite and archive views once, when the
 * holder is made.
 */
package app.adapters;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import iptv.xciptv.ultra.R;

/**
 * Holds the number, logo, name and favourite views of a live channel row.
 */
public final class LiveChannelViewHolder extends RecyclerView.ViewHolder {
    public final TextView numberView;
    public final ImageView logoView;
    public final TextView nameView;
    public final ImageView favView;
    /**
     * LiveChannelAdapter shows this mark only when the visible_archive_icon preference is on and
     * the channel's tv_archive is 1.
     */
    public final ImageView archiveView;

    public LiveChannelViewHolder(View v) {
        super(v);
        this.numberView = v.findViewById(R.id.txt_num);
        this.logoView = v.findViewById(R.id.channel_image);
        this.nameView = v.findViewById(R.id.txt_name);
        this.favView = v.findViewById(R.id.image_fav);
        this.archiveView = v.findViewById(R.id.image_archive);
    }
}
