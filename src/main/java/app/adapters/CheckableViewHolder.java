/*
 * Holds a row's card container and checkbox image, each found by id once when the view is created;
 * FocusListener kind 0 scales this holder's item view.
 */
package app.adapters;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.recyclerview.widget.RecyclerView;

import iptv.xciptv.ultra.R;

public final class CheckableViewHolder extends RecyclerView.ViewHolder {
    public final RelativeLayout cardView;
    public final ImageView checkBox;

    public CheckableViewHolder(View v) {
        super(v);
        this.cardView = v.findViewById(R.id.card_view);
        this.checkBox = v.findViewById(R.id.checkbox);
    }
}
