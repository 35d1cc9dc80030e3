/*
 * Fills item_cast rows with a name, an image and focus and click handlers. onBindViewHolder checks
 * each entry's type on its own, so one list may hold both model kinds. The two constructors differ
 * only in whether the list is supplied up front. Rows appear once items is assigned, since
 * getItemCount reports zero before then.
 */
package app.adapters;

import android.content.Context;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;

import iptv.xciptv.ultra.R;

import java.util.List;

import views.TextFormatter;
import tv.brilania.ultra.models.CastModel;
import tv.brilania.ultra.models.CastMovieModel;
import app.utils.AppUtils;
import ui.listeners.ActionCallback;
import functions.TriConsumer;

/**
 * Lists cast members (CastModel) or, on a cast member's screen, that person's movies
 * (CastMovieModel). items starts null and counts as empty until it is assigned.
 */
public final class CastAdapter2 extends RecyclerView.Adapter {
    public final Context context;
    /**
     * Receives item events through the handlers built in onBindViewHolder; both constructors take
     * an ActionCallback and store it here.
     */
    public final TriConsumer listener;
    public List items;
    /** Set once the list has arrived from the server. */
    public Boolean loaded = Boolean.FALSE;

    public CastAdapter2(Context context, ActionCallback listener) {
        this.context = context;
        this.listener = listener;
        this.items = null;
    }

    public CastAdapter2(Context context, List items, ActionCallback listener) {
        this.context = context;
        this.listener = listener;
        this.items = items;
    }

    @Override
    public final int getItemCount() {
        List list = this.items;
        return list == null ? 0 : list.size();
    }

    @Override
    public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new CastViewHolder(TextFormatter.inflate(parent, R.layout.item_cast, parent, false));
    }

    @Override
    public final void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        CastViewHolder vh = (CastViewHolder) holder;
        Object entry = this.items.get(position);
        // Movie entries are tested first. Any entry that is not a CastMovieModel must be a
        // CastModel, because it is cast to one below.
        if (entry instanceof CastMovieModel) {
            // A cast member's movie: its title and poster.
            CastMovieModel movie = (CastMovieModel) entry;
            vh.nameView.setText(movie.get_Title());
            // On TV devices the title is marked selected. A TextView needs that for marquee
            // scrolling if its layout uses that ellipsize mode.
            if (AppUtils.isTvDevice(this.context)) {
                vh.nameView.setSelected(true);
            }
            // The poster path goes to Glide as is, with the cast drawable shown while loading and
            // on failure. Any exception from starting the load is caught, so the row still gets
            // its handlers.
            try {
                Glide.with(this.context).load(movie.getPoster_path()).placeholder(R.drawable.cast).error(R.drawable.cast).into(vh.imageView);
            } catch (Exception ignored) {
            }
            vh.itemView.setOnFocusChangeListener(new ItemFocusListener(this, vh, movie, position, 1));
            vh.itemView.setOnClickListener(new ItemClickHandler(this, movie, position, 1));
            return;
        }
        CastModel item = (CastModel) entry;
        vh.nameView.setText(item.getName());
        if (AppUtils.isTvDevice(this.context)) {
            vh.nameView.setSelected(true);
        }
        // Profile paths are appended to a fixed image-host prefix, unlike movie posters. A null or
        // empty path skips the image load entirely.
        String path = item.getProfile_path();
        if (path != null && !path.equals("")) {
            try {
                Glide.with(this.context)
                        .load("https://image.tmdb.org/t/p/w300" + path).placeholder(R.drawable.cast)
                        .error(R.drawable.cast).into(vh.imageView);
            } catch (Exception ignored) {
            }
        }
        // Both branches wire kind 1 handlers that carry the model and its adapter position.
        vh.itemView.setOnFocusChangeListener(new ItemFocusListener(this, vh, item, position, 1));
        vh.itemView.setOnClickListener(new ItemClickHandler(this, item, position, 1));
    }
}
