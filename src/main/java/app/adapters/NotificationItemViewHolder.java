/*
 * Looks up a notification row's title, message, date and type icon views once, when the holder is
 * made.
 */
package app.adapters;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import iptv.xciptv.ultra.R;

/**
 * Holds the title, message, date and type icon views of a notification row.
 */
public final class NotificationItemViewHolder extends RecyclerView.ViewHolder {
    /**
     * NotificationFocusListener kind 0 puts this title in selected state while the row has focus.
     */
    public final TextView titleView;
    public final TextView messageView;
    public final TextView dateView;
    public final ImageView iconView;

    public NotificationItemViewHolder(View v) {
        super(v);
        this.titleView = v.findViewById(R.id.txt_title);
        this.messageView = v.findViewById(R.id.txt_message);
        this.dateView = v.findViewById(R.id.txt_date);
        this.iconView = v.findViewById(R.id.image_icon);
    }
}
