/*
 * Lists the names of channels, movies or series in one category for a ListView-style widget, with
 * type 0, 1 or 2 choosing among them. The constructor queries ContentRepository once, for the
 * chosen type only, and the other two result fields stay null. getCount, getItem and getView all
 * branch on the same type to read that one result.
 */
package app.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import app.repository.ContentRepository;

import io.realm.RealmResults;

import iptv.xciptv.ultra.R;

import tv.brilania.ultra.models.CategoryModel;
import tv.brilania.ultra.models.EPGChannel;
import tv.brilania.ultra.models.MovieModel;
import tv.brilania.ultra.models.SeriesModel;

import app.utils.AppUtils;

public final class SearchAdapter extends BaseAdapter {
    public final Context context;
    public final CategoryModel category;
    public final int type;
    public final LayoutInflater inflater;
    public RealmResults channelResults;
    public RealmResults movieResults;
    public RealmResults seriesResults;
    public TextView nameView;

    public SearchAdapter(Context context, CategoryModel category, int type) {
        this.context = context;
        this.category = category;
        this.type = type;
        this.inflater = (LayoutInflater) context.getSystemService("layout_inflater");

        // Each type loads with its own live, movie or series setting from AppUtils and the same
        // empty query argument. A type outside 0 to 2 loads nothing.
        if (type != 0) {
            if (type != 1) {
                if (type == 2) {
                    this.seriesResults = ContentRepository.getSeries(context, category.getId(), "",
                            AppUtils.getSeriesSetting(context));
                }
            } else {
                this.movieResults = ContentRepository.getMovies(context, category.getId(), "",
                        AppUtils.getMovieSetting(context));
            }
        } else {
            this.channelResults = ContentRepository.getChannels(context, category.getId(), "",
                    AppUtils.getLiveSetting(context));
        }
    }

    @Override
    public final int getCount() {
        switch (this.type) {
            case 0:
                return this.channelResults.size();
            case 1:
                return this.movieResults.size();
            case 2:
                return this.seriesResults.size();
            // A type outside 0 to 2 reports no rows, so getView is never asked to bind one.
            default:
                return 0;
        }
    }

    @Override
    public final Object getItem(int position) {
        switch (this.type) {
            case 0:
                return this.channelResults.get(position);
            case 1:
                return this.movieResults.get(position);
            case 2:
                return this.seriesResults.get(position);
            default:
                // Returns null for a type outside 0 to 2, which matches the zero count above.
                return null;
        }
    }

    @Override
    public final long getItemId(int position) {
        return position;
    }

    @Override
    public final View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.item_search, parent, false);
        }

        // The field is reassigned on every call, so it ends up referring to the most recently
        // built row's name view.
        nameView = convertView.findViewById(R.id.txt_name);
        // Selecting the TextView lets a marquee-ellipsized name scroll, if the layout sets that
        // mode.
        nameView.setSelected(true);

        switch (type) {
            case 0:
                nameView.setText(((EPGChannel) channelResults.get(position)).getName());
                break;
            case 1:
                nameView.setText(((MovieModel) movieResults.get(position)).getName());
                break;
            case 2:
                nameView.setText(((SeriesModel) seriesResults.get(position)).getName());
                break;
        }

        return convertView;
    }
}
