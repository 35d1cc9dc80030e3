/*
 * Looks up a cast row's picture and name views once, when the holder is made, so binding code can
 * fill them without searching the row again.
 */
package app.adapters;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import iptv.xciptv.ultra.R;

/**
 * Holds the picture and name views of a cast row.
 */
public final class CastViewHolder extends RecyclerView.ViewHolder {
    public final ImageView imageView;
    public final TextView nameView;

    public CastViewHolder(View v) {
        super(v);
        this.imageView = v.findViewById(R.id.image_cast);
        this.nameView = v.findViewById(R.id.txt_name);
    }
}
