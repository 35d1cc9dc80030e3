package actions;

import android.view.View;
import android.widget.AdapterView;

import app.prefs.PrefsManager;
import app.repository.ContentRepository;

import fragments.ChannelListFragment;
import fragments.SearchFragment;
import fragments.CategorySearchFragment;

import io.realm.Realm;
import io.realm.RealmResults;

import java.util.List;

import tv.brilania.ultra.activities.MoviePlayerActivity;
import tv.brilania.ultra.activities.SeriesPlayActivity;
import tv.brilania.ultra.models.CategoryModel;
import tv.brilania.ultra.models.MovieModel;
import tv.brilania.ultra.models.WordModels;

/**
 * Actions on an item by kind. 20: a movie clicked in the player's search plays it. 21: an episode
 * clicked in the series player's list plays it. 23: a Realm transaction that puts the app's own
 * categories (all, favourites, recently watched) first in each category type of the loaded
 * playlist. 24: run once the protected category at that position may open.
 */
public final class IndexedAction implements AdapterView.OnItemClickListener, Realm.Transaction, Runnable {

    public static final String[] CATEGORY_TYPES = {"live_category", "vod_category", "series_category"};

    public final int kind;
    public final Object first;
    public final Object second;

    public IndexedAction(int kind, Object first, Object second) {
        this.kind = kind;
        this.first = first;
        this.second = second;
    }

    @Override
    public final void onItemClick(AdapterView parent, View view, int position, long id) {
        switch (this.kind) {
            case 20: {
                MoviePlayerActivity activity = (MoviePlayerActivity) this.first;
                CategorySearchFragment fragment = (CategorySearchFragment) this.second;
                MovieModel movie = (MovieModel) fragment.adapter.getItem(position);
                fragment.dismiss();
                for (int i = 0; i < activity.movies.size(); i++) {
                    if (((MovieModel) activity.movies.get(i)).getStream_id().equals(movie.getStream_id())) {
                        activity.currentIndex = i;
                        activity.playMovie(i);
                        return;
                    }
                }
                return;
            }
            default: {
                SeriesPlayActivity activity = (SeriesPlayActivity) this.first;
                SearchFragment fragment = (SearchFragment) this.second;
                fragment.dismiss();
                activity.onEpisodeSelected(position);
            }
        }
    }

    /**
     * Kind 23. Runs each time home opens, so a type that already has them is left alone.
     */
    @Override
    public final void execute(Realm realm) {
        WordModels words = ((PrefsManager) this.first).getWords();
        for (String type : CATEGORY_TYPES) {
            RealmResults stored = realm.where(CategoryModel.class).equalTo("type", type).findAll();
            if (realm.where(CategoryModel.class).equalTo("type", type).equalTo("id", ContentRepository.ALL_ID).count() > 0) {
                continue;
            }
            List categories = realm.copyFromRealm(stored);
            stored.deleteAllFromRealm();
            addCategory(realm, type, ContentRepository.ALL_ID, words.getAll());
            addCategory(realm, type, ContentRepository.FAVORITE_ID, words.getFavorites());
            addCategory(realm, type, ContentRepository.RECENT_ID, words.getRecently_watched());
            realm.copyToRealm(categories);
        }
    }

    public static void addCategory(Realm realm, String type, String id, String name) {
        CategoryModel category = new CategoryModel();
        category.setCategory_id(id);
        category.setCategory_name(name);
        category.setType(type);
        category.setIsCustomCategory(true);
        realm.copyToRealm(category);
    }

    /** Kind 24. */
    @Override
    public final void run() {
        ((ChannelListFragment) this.first).openCategory((Integer) this.second);
    }
}
