/*
 * Reruns a repository query on every text change and hands the results to a screen chosen by mode:
 * catch-up categories, catch-up channels of the current category, a global search that
 * SearchActivity.refreshResults performs, or the live, movie or series items of one category. Each
 * branch first stores the query text on its screen; for example, the search results listener reads
 * SearchActivity.query when a result is opened.
 */
package ui.listeners;

import android.content.Context;
import android.text.Editable;

import app.adapters.SearchAdapter;

import app.repository.ContentRepository;

import fragments.CategorySearchFragment;

import io.realm.RealmResults;

import tv.brilania.ultra.activities.CatchUpActivity;
import tv.brilania.ultra.activities.CatchUpChannelsActivity;
import tv.brilania.ultra.activities.SearchActivity;
import tv.brilania.ultra.models.CategoryModel;

import app.utils.AppUtils;

import watchers.BaseTextWatcher;

/**
 * Refreshes the search results of a screen on every change of its search box; {@code mode} selects the screen.
 */
public final class SearchTextWatcher extends BaseTextWatcher {

    public final int mode;
    public final Object target;
    public SearchTextWatcher(int mode, Object target) {
        super(1); this.mode = mode; this.target = target;
    }

    @Override
    public final void afterTextChanged(final Editable value) {
        switch (mode) {
            case 0: { // Category Search
                final CatchUpActivity activity = (CatchUpActivity) target;
                activity.searchQuery = value.toString();
                final RealmResults categories = ContentRepository.getCatchUpCategories(activity, activity.searchQuery);
                // A null adapter is skipped, but the query is still kept in searchQuery.
                if (activity.adapter != null) { activity.adapter.items = categories; activity.adapter.notifyDataSetChanged(); }
                break;
            }
            case 1: { // Channel Search
                final CatchUpChannelsActivity activity2 = (CatchUpChannelsActivity) target;
                activity2.searchQuery = value.toString();
                // The results are kept in streams as well as in the adapter, filtered by this
                // screen's categoryId and the live setting.
                activity2.streams = ContentRepository.getCatchUpChannels(activity2, activity2.searchQuery, activity2.categoryId, AppUtils.getLiveSetting(activity2));
                activity2.adapter.items = activity2.streams; activity2.adapter.notifyDataSetChanged();
                break;
            }
            case 2: { // Global Search
                final SearchActivity activity3 = (SearchActivity) target;
                activity3.query = value.toString();
                activity3.refreshResults();
                break;
            }
            default: { // Search within a category
                final CategorySearchFragment fragment = (CategorySearchFragment) target;
                // This branch reads the text from searchInput rather than the Editable passed in,
                // and filters with the lowercased query.
                fragment.query = fragment.searchInput.getText().toString();
                final SearchAdapter adapter = fragment.adapter;
                final String query = fragment.query.toLowerCase();
                final CategoryModel category = adapter.category;
                final Context context = adapter.context;
                final int type = adapter.type;
                // type: 0 live, 1 movies, 2 series
                if (type == 0) {
                    adapter.channelResults = ContentRepository.getChannels(context, category.getId(), query, AppUtils.getLiveSetting(context));
                } else if (type == 1) {
                    adapter.movieResults = ContentRepository.getMovies(context, category.getId(), query, AppUtils.getMovieSetting(context));
                } else if (type == 2) {
                    adapter.seriesResults = ContentRepository.getSeries(context, category.getId(), query, AppUtils.getSeriesSetting(context));
                }
                // Any other type leaves all three result lists as they were but still refreshes
                // the adapter.
                adapter.notifyDataSetChanged();
                break;
            }
        }
    }
}
