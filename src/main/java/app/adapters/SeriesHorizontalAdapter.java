/*
 * Binds series into horizontal rows with a title, rating, poster and favourite mark. It extends
 * Realm's RealmRecyclerViewAdapter with auto-update on, yet keeps its own seriesList reference for
 * counting and lookup. requestFocusPending and selectedPosition together form a one-shot focus
 * request, which the next bind of that row serves.
 */
package app.adapters;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import io.realm.RealmRecyclerViewAdapter;
import io.realm.RealmResults;

import iptv.xciptv.ultra.R;

import java.text.SimpleDateFormat;

import views.TextFormatter;
import tv.brilania.ultra.models.SeriesModel;
import app.utils.AppUtils;
import ui.listeners.ItemClickListener;
import functions.TriConsumer;

public final class SeriesHorizontalAdapter extends RealmRecyclerViewAdapter {
    public int selectedPosition;
    public final Context context;
    public final TriConsumer listener;
    public RealmResults seriesList;
    public boolean requestFocusPending;

    public SeriesHorizontalAdapter(Context context, RealmResults list, ItemClickListener itemClick) {
        // The second argument turns on the Realm adapter's auto-update, so changes to the results
        // notify the adapter.
        super(list, true);
        this.selectedPosition = 0;
        this.requestFocusPending = false;

        this.context = context;
        this.listener = itemClick;
        // getItemCount and onBindViewHolder read this field rather than the base class data, and a
        // null list counts as zero rows.
        this.seriesList = list;
        new com.google.gson.Gson();
        new SimpleDateFormat("yyyy-MM-dd");
        context.getSharedPreferences("PREF", 0);
    }

    @Override
    public final int getItemCount() {
        RealmResults list = this.seriesList;
        return list == null ? 0 : list.size();
    }

    @Override
    public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new MovieHorizontalViewHolder(TextFormatter.inflate(parent, R.layout.item_movie_horizontal_child, parent, false));
    }

    @Override
    public final void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        MovieHorizontalViewHolder vh = (MovieHorizontalViewHolder) holder;
        SeriesModel movie = (SeriesModel) this.seriesList.get(position);
        vh.movieNameView.setText(movie.getName());
        if (AppUtils.isTvDevice(this.context)) {
            vh.movieNameView.setSelected(true);
        }
        vh.ratingView.setText(AppUtils.formatRating(String.valueOf(movie.getRating_5based())));
        vh.imageView.setAttributes(movie.getStream_icon());
        vh.favView.setVisibility(movie.isIs_favorite() ? View.VISIBLE : View.GONE);
        // This ItemFocusListener constructor takes the position before the holder and no kind,
        // unlike the one SeriesAdapter uses.
        vh.itemView.setOnFocusChangeListener(new ItemFocusListener(this, position, vh, movie));
        // The flag is cleared before requestFocus, so each request makes only one bind take focus.
        // Unlike SeriesAdapter, no listener call happens here.
        if (this.requestFocusPending && position == this.selectedPosition) {
            this.requestFocusPending = false;
            vh.itemView.requestFocus();
        }
        // Kind 9 here differs from the 10 used in SeriesAdapter. The shared handler branches on
        // it.
        vh.itemView.setOnClickListener(new ItemClickHandler(this, movie, position, 9));
    }
}
