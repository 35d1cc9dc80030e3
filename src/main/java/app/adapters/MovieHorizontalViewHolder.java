/*
 * Holds the title, rating, remote image and favourite icon of one horizontal movie-style row, each
 * found by id once at creation; SeriesHorizontalAdapter fills them on each bind.
 */
package app.adapters;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import iptv.xciptv.ultra.R;

import tv.brilania.ultra.components.RemoteImageView;

public final class MovieHorizontalViewHolder extends RecyclerView.ViewHolder {
    public final TextView movieNameView;
    public final TextView ratingView;
    public final RemoteImageView imageView;
    public final ImageView favView;

    public MovieHorizontalViewHolder(View v) {
        super(v);
        this.movieNameView = v.findViewById(R.id.movie_name);
        this.ratingView = v.findViewById(R.id.txt_rating);
        this.imageView = v.findViewById(R.id.movie_image);
        this.favView = v.findViewById(R.id.image_fav);
    }
}
