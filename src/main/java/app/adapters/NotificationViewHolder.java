/*
 * Holds the time, description, live and program text views and the image of one row. Each is
 * looked up once by id in the constructor, so binding code can set them without searching the view
 * tree again.
 */
package app.adapters;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import iptv.xciptv.ultra.R;

public final class NotificationViewHolder extends RecyclerView.ViewHolder {
    public final TextView timeView;
    public final TextView descriptionView;
    public final TextView liveView;
    public final TextView programView;
    public final ImageView imageView;

    public NotificationViewHolder(View view) {
        super(view);
        this.timeView = view.findViewById(R.id.txt_time);
        this.descriptionView = view.findViewById(R.id.txt_description);
        this.liveView = view.findViewById(R.id.txt_live);
        this.programView = view.findViewById(R.id.txt_program);
        this.imageView = view.findViewById(R.id.catch_image);
    }
}
