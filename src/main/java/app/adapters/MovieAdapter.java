/*
 * Binds movies into poster rows with name, rating, favourite mark and image, and routes focus and
 * clicks through ItemFocusListener and ItemClickHandler kind 11. Focusing a row writes its
 * position into selectedPosition. Setting showSelection and rebinding that row therefore returns
 * focus to the movie last focused.
 */
package app.adapters;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import iptv.xciptv.ultra.R;

import java.util.List;

import app.utils.AppUtils;
import functions.TriConsumer;
import tv.brilania.ultra.models.MovieModel;
import views.TextFormatter;

/**
 * Movie posters. With showSelection set, the next bind of selectedPosition takes focus once.
 * Focus and clicks go to listener.
 */
public final class MovieAdapter extends RecyclerView.Adapter {
    public final Context context;
    public List movies;
    public final TriConsumer listener;
    public int selectedPosition;
    public boolean showSelection;

    public MovieAdapter(Context context, List movies, TriConsumer listener) {
        this.selectedPosition = 0;
        this.showSelection = false;

        this.context = context;
        this.movies = movies;
        this.listener = listener;
    }

    @Override
    public final int getItemCount() {
        List list = this.movies;
        // A null list counts as empty.
        return list == null ? 0 : list.size();
    }

    @Override
    public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new MovieViewHolder(TextFormatter.inflate(parent, R.layout.item_movie_child, parent, false));
    }

    @Override
    public final void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        MovieViewHolder vh = (MovieViewHolder) holder;
        MovieModel movie = (MovieModel) this.movies.get(position);
        vh.movieNameView.setText(movie.getName());
        if (AppUtils.isTvDevice(this.context)) {
            // On TV devices the name is put in selected state at once, not only when the row gains
            // focus.
            vh.movieNameView.setSelected(true);
        }
        // The rating is turned into text first, so formatRating always receives a String, whatever
        // the rating's type.
        vh.ratingView.setText(AppUtils.formatRating(String.valueOf(movie.getRating_5based())));
        vh.imageView.setAttributes(movie.getStream_icon());
        // Recycled rows hide the favourite mark explicitly when this movie is not a favourite.
        vh.favView.setVisibility(movie.isIs_favorite() ? View.VISIBLE : View.GONE);
        vh.itemView.setOnFocusChangeListener(new ItemFocusListener(this, vh, movie, position, 11));
        vh.itemView.setOnClickListener(new ItemClickHandler(this, movie, position, 11));
        // Focus is requested once, and the flag is cleared first.
        if (this.showSelection && position == this.selectedPosition) {
            this.showSelection = false;
            vh.itemView.requestFocus();
        }
    }
}
