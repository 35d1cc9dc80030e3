package app.adapters;

import android.content.Context;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.c1_2;

import io.realm.w0_2;
import io.realm.x0_2;

import iptv.xciptv.ultra.R;

import java.text.SimpleDateFormat;

import views.TextFormatter;
import tv.brilania.ultra.models.SeriesModel;
import utils.AppUtils;
import ui.listeners.ItemClickListener;
import functions.TriConsumer;

/**
 * Horizontal series row. selectedPosition starts at 0, and requestFocusPending lets one later bind
 * pull focus to that position.
 */
public final class SeriesHorizontalAdapter extends w0_2 {
    public int selectedPosition;
    public final Context context;
    public final TriConsumer listener;
    public x0_2 seriesList;
    public boolean requestFocusPending;

    public SeriesHorizontalAdapter(Context context, x0_2 list, ItemClickListener itemClick) {
        super(list);
        this.selectedPosition = 0;
        this.requestFocusPending = false;

        this.context = context;
        this.listener = itemClick;
        this.seriesList = list;
        new com.google.gson.i_2();
        new SimpleDateFormat("yyyy-MM-dd");
        context.getSharedPreferences("PREF", 0);
    }

    @Override
    public final int a() {
        x0_2 list = this.seriesList;
        // The count comes from seriesList and is 0 while the list is null.
        return list == null ? 0 : list.x();
    }

    @Override
    public final c1_2 g(RecyclerView parent) {
        return new MovieHorizontalViewHolder(TextFormatter.inflate(parent, R.layout.item_movie_horizontal_child, parent, false));
    }

    @Override
    public final void f(c1_2 holder, int position) {
        MovieHorizontalViewHolder vh = (MovieHorizontalViewHolder) holder;
        SeriesModel movie = (SeriesModel) this.seriesList.p(position);
        vh.movieNameView.setText(movie.getName());
        if (AppUtils.isTvDevice(this.context)) {
            vh.movieNameView.setSelected(true);
        }
        // The 5-based rating is passed to formatRating as text.
        vh.ratingView.setText(AppUtils.formatRating(String.valueOf(movie.getRating_5based())));
        vh.imageView.setAttributes(movie.getStream_icon());
        // GONE hides the favourite badge without reserving its space.
        vh.favView.setVisibility(movie.isIs_favorite() ? View.VISIBLE : View.GONE);
        vh.a.setOnFocusChangeListener(new ItemFocusListener(this, position, vh, movie));
        // The flag is cleared before requestFocus, so focus is taken once on the selected
        // position's first bind and not again on rebinds.
        if (this.requestFocusPending && position == this.selectedPosition) {
            this.requestFocusPending = false;
            vh.a.requestFocus();
        }
        // Kind 9 here differs from the 10 used in MovieAdapter2. The shared handler branches on
        // it.
        vh.a.setOnClickListener(new ItemClickHandler(this, movie, position, 9));
    }
}
