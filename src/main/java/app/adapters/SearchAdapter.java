package app.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import data.ContentRepository;

import io.realm.x0_2;

import iptv.xciptv.ultra.R;

import tv.brilania.ultra.models.CategoryModel;
import tv.brilania.ultra.models.EPGChannel;
import tv.brilania.ultra.models.MovieModel;
import tv.brilania.ultra.models.SeriesModel;

import utils.AppUtils;

/**
 * ListView adapter over one category's channels, movies or series. type 0, 1 or 2 picks which
 * result set is loaded and read.
 */
public final class SearchAdapter extends BaseAdapter {
    public final Context context;
    public final CategoryModel category;
    public final int type;
    public final LayoutInflater inflater;
    public x0_2 channelResults;
    public x0_2 movieResults;
    public x0_2 seriesResults;
    public TextView nameView;

    public SearchAdapter(Context context, CategoryModel category, int type) {
        this.context = context;
        this.category = category;
        this.type = type;
        this.inflater = (LayoutInflater) context.getSystemService("layout_inflater");

        // Only the result set matching type is loaded, and the other two stay null. Every access
        // below must therefore branch on the same type. Any other type loads nothing.
        if (type != 0) {
            if (type != 1) {
                if (type == 2) {
                    // Each query uses the category id and the user's sort order for that kind of
                    // content.
                    this.seriesResults = ContentRepository.getSeriesByCategory(context, category.getId(), "",
                            AppUtils.getSeriesOrder(context));
                }
            } else {
                this.movieResults = ContentRepository.getMoviesByCategory(context, category.getId(), "",
                        AppUtils.getMovieOrder(context));
            }
        } else {
            this.channelResults = ContentRepository.getChannelsByCategory(context, category.getId(), "",
                    AppUtils.getLiveOrder(context));
        }
    }

    @Override
    public final int getCount() {
        // Any type outside 0 to 2 yields an empty list.
        switch (this.type) {
            case 0:
                return this.channelResults.x();
            case 1:
                return this.movieResults.x();
            case 2:
                return this.seriesResults.x();
            default:
                return 0;
        }
    }

    @Override
    public final Object getItem(int position) {
        // Returns null for an unknown type.
        switch (this.type) {
            case 0:
                return this.channelResults.p(position);
            case 1:
                return this.movieResults.p(position);
            case 2:
                return this.seriesResults.p(position);
            default:
                return null;
        }
    }

    @Override
    public final long getItemId(int position) {
        return position;
    }

    /**
     * Rows are reused through convertView, and only the name is rebound.
     */
    @Override
    public final View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.item_search, parent, false);
        }

        // nameView is reassigned on every call, so it always refers to the row bound last.
        nameView = convertView.findViewById(R.id.txt_name);
        // Selected so that a marquee can scroll long names.
        nameView.setSelected(true);

        switch (type) {
            case 0:
                nameView.setText(((EPGChannel) channelResults.p(position)).getName());
                break;
            case 1:
                nameView.setText(((MovieModel) movieResults.p(position)).getName());
                break;
            case 2:
                nameView.setText(((SeriesModel) seriesResults.p(position)).getName());
                break;
        }

        return convertView;
    }
}
