/*
 * Binds series into grid rows with a title, rating, poster and favourite mark, and attaches
 * ItemFocusListener kind 9 and ItemClickHandler kind 10. showSelection acts as a one-shot request.
 * The next bind of selectedPosition requests focus, calls updateSelection and clears the flag.
 * updateSelection reports the series to the listener and resets the row's scale.
 */
package app.adapters;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import io.realm.RealmResults;

import iptv.xciptv.ultra.R;

import java.text.SimpleDateFormat;
import java.util.List;

import views.TextFormatter;
import callbacks.MovieActionListener;
import tv.brilania.ultra.models.SeriesModel;
import app.utils.AppUtils;
import functions.TriConsumer;

public final class SeriesAdapter extends RecyclerView.Adapter {
    public final Context context;
    public final TriConsumer listener;
    public List items;
    /**
     * Starts at 0, so a showSelection request made before anything else targets the first row.
     */
    public int selectedPosition;
    public boolean showSelection;

    public SeriesAdapter(Context context, RealmResults list, MovieActionListener movieActionListener) {
        this.selectedPosition = 0;
        this.showSelection = false;

        this.context = context;
        this.listener = movieActionListener;
        // The results are held as a List, so counting and lookup go through size and get. A null
        // list counts as empty.
        this.items = list;
        new com.google.gson.Gson();
        new SimpleDateFormat("yyyy-MM-dd");
        context.getSharedPreferences("PREF", 0);
    }

    @Override
    public final int getItemCount() {
        List list = this.items;
        return list == null ? 0 : list.size();
    }

    @Override
    public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new MovieViewHolder(TextFormatter.inflate(parent, R.layout.item_movie_child, parent, false));
    }

    @Override
    public final void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        MovieViewHolder viewHolder = (MovieViewHolder) holder;
        SeriesModel movie = (SeriesModel) this.items.get(position);
        viewHolder.movieNameView.setText(movie.getName());
        if (AppUtils.isTvDevice(this.context)) {
            viewHolder.movieNameView.setSelected(true);
        }
        viewHolder.ratingView.setText(AppUtils.formatRating(String.valueOf(movie.getRating_5based())));
        viewHolder.imageView.setAttributes(movie.getStream_icon());
        // GONE removes the icon's space for series that are not favourites. Each bind sets it
        // either way, so a recycled row never keeps another series' mark.
        viewHolder.favView.setVisibility(movie.isIs_favorite() ? View.VISIBLE : View.GONE);
        viewHolder.itemView.setOnFocusChangeListener(new ItemFocusListener(this, viewHolder, position, movie, 9));
        // showSelection is cleared before focus is requested, so a later rebind of the same row
        // does not repeat the focus request and listener call.
        if (this.showSelection && position == this.selectedPosition) {
            this.showSelection = false;
            viewHolder.itemView.requestFocus();
            updateSelection(viewHolder, position, true, movie);
        }
        viewHolder.itemView.setOnClickListener(new ItemClickHandler(this, movie, position, 10));
    }

    public final void updateSelection(MovieViewHolder viewHolder, int position, boolean selected, SeriesModel movie) {
        viewHolder.movieNameView.setSelected(selected);
        if (selected) {
            // false is the same third argument that the focus handlers pass.
            this.listener.accept(movie, position, false);
            // Scale is 1.0 in both branches, so a selected row is not enlarged here. Only the
            // title's selected state and visibility differ between the branches.
            viewHolder.itemView.setScaleX(1.0f);
            viewHolder.itemView.setScaleY(1.0f);
            viewHolder.movieNameView.setVisibility(View.VISIBLE);
            return;
        }
        viewHolder.itemView.setScaleX(1.0f);
        viewHolder.itemView.setScaleY(1.0f);
    }
}
