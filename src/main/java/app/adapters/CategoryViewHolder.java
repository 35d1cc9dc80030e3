/*
 * Holds the name and count text views of one category row, each looked up once by id when the row
 * view is created, so binds can set them directly.
 */
package app.adapters;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import iptv.xciptv.ultra.R;

public final class CategoryViewHolder extends RecyclerView.ViewHolder {
    public final TextView nameView;
    public final TextView sizeView;

    public CategoryViewHolder(View v) {
        super(v);
        this.nameView = v.findViewById(R.id.txt_name);
        this.sizeView = v.findViewById(R.id.txt_size);
    }
}
