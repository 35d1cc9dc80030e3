package app.repository;

import android.content.Context;
import android.content.SharedPreferences;

import app.prefs.PrefsManager;
import app.utils.AppUtils;

import io.realm.Case;
import io.realm.Realm;
import io.realm.RealmQuery;
import io.realm.RealmResults;
import io.realm.Sort;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

import tv.brilania.ultra.models.CategoryModel;
import tv.brilania.ultra.models.EPGChannel;
import tv.brilania.ultra.models.EpisodeModel;
import tv.brilania.ultra.models.MovieModel;
import tv.brilania.ultra.models.SeriesModel;

/**
 * The loaded playlist in Realm: categories, channels, movies, series and episodes, and the
 * queries the screens list them with. One query per kind takes a category id, a name filter and
 * a sort code (AppUtils' sort settings). The app-made category ids are ALL_ID, FAVORITE_ID and
 * RECENT_ID.
 */
public class ContentRepository {

    // App-made category ids: every item, the favourites, the recently watched.
    public static final String ALL_ID = "2000";
    public static final String FAVORITE_ID = "3000";
    public static final String RECENT_ID = "1000";

    // The Realm the callers last opened (both names are used).
    public static Realm instance;
    public static Realm realm;
    // Episodes of the shown series by season name, filled by SeasonActivity.
    public static HashMap episodesBySeason;

    public static Realm getRealm(Context context) {
        Realm.init(context.getApplicationContext() != null ? context.getApplicationContext() : context);
        return Realm.getDefaultInstance();
    }

    public static Realm getInstance(Context context) {
        return getRealm(context);
    }

    public static Realm create(Context context) {
        return getRealm(context);
    }

    public static Realm openRealm(Context context) {
        return getRealm(context);
    }

    // Drops the loaded playlist before another one is loaded.
    public static void reset(Context context) {
        getRealm(context).executeTransaction(r -> {
            r.delete(CategoryModel.class);
            r.delete(EPGChannel.class);
            r.delete(MovieModel.class);
            r.delete(SeriesModel.class);
            r.delete(EpisodeModel.class);
        });
    }

    // Sort code: 0 playlist order, 1 newest added first, 2 name A-Z, 3 name Z-A.
    public static void sort(RealmQuery query, int sortCode, String addedField) {
        switch (sortCode) {
            case 1:
                query.sort(addedField, Sort.DESCENDING);
                break;
            case 2:
                query.sort("name", Sort.ASCENDING);
                break;
            case 3:
                query.sort("name", Sort.DESCENDING);
                break;
            default:
                query.sort("num", Sort.ASCENDING);
        }
    }

    // Narrows a query to a category: ALL_ID (or none) keeps all, FAVORITE_ID and RECENT_ID the
    // flagged ones, any other id that category. A non-empty text keeps the names containing it.
    public static void filter(RealmQuery query, String categoryId, String text) {
        if (FAVORITE_ID.equals(categoryId)) {
            query.equalTo("is_favorite", Boolean.TRUE);
        } else if (RECENT_ID.equals(categoryId)) {
            query.equalTo("is_recent", Boolean.TRUE);
        } else if (categoryId != null && !categoryId.isEmpty() && !ALL_ID.equals(categoryId)) {
            query.equalTo("category_id", categoryId);
        }
        if (text != null && !text.isEmpty()) {
            query.contains("name", text, Case.INSENSITIVE);
        }
    }

    // ---- categories

    // The categories of one type ("live_category", "vod_category", "series_category"), each
    // marked hidden as the stored hidden set says.
    public static RealmResults getCategories(Context context, String type) {
        RealmResults categories = getRealm(context).where(CategoryModel.class).equalTo("type", type).findAll();
        refreshCategories(context, categories, type);
        return categories;
    }

    public static CategoryModel getCategory(Context context, String type, String categoryId) {
        if (categoryId == null) {
            return null;
        }
        return getRealm(context).where(CategoryModel.class).equalTo("type", type).equalTo("id", categoryId).findFirst();
    }

    // Stores the server's categories under the type.
    public static void saveCategories(Context context, List categories, String type) {
        getRealm(context).executeTransaction(r -> {
            for (Object item : categories) {
                CategoryModel category = (CategoryModel) item;
                category.setType(type);
                r.copyToRealm(category);
            }
        });
    }

    // Marks each category hidden or not from the stored hidden set of its type.
    public static void refreshCategories(Context context, List categories, String type) {
        JSONObject hidden = AppUtils.getHiddenCategories(context, type);
        getRealm(context).executeTransaction(r -> {
            for (Object item : categories) {
                CategoryModel category = (CategoryModel) item;
                category.setHidden(hidden.has(category.getId() + category.getName()));
            }
        });
    }

    // Live categories that hold archive channels, with their archive channel counts, whose name
    // contains the text.
    public static RealmResults getCatchUpCategories(Context context, String text) {
        Realm r = getRealm(context);
        RealmQuery query = r.where(CategoryModel.class).equalTo("type", "live_category");
        if (text != null && !text.isEmpty()) {
            query.contains("name", text, Case.INSENSITIVE);
        }
        RealmResults all = query.findAll();
        ArrayList<String> ids = new ArrayList<>();
        r.executeTransaction(t -> {
            for (Object item : all) {
                CategoryModel category = (CategoryModel) item;
                long count = t.where(EPGChannel.class).equalTo("category_id", category.getId()).equalTo("tv_archive", 1).count();
                category.setEpg_channels((int) count);
                if (count > 0) {
                    ids.add(category.getId());
                }
            }
        });
        RealmQuery withArchive = r.where(CategoryModel.class).equalTo("type", "live_category");
        withArchive.in("id", ids.toArray(new String[0]));
        return withArchive.findAll();
    }

    // ---- live channels

    public static RealmResults getChannels(Context context, String categoryId, String text, int sortCode) {
        return find(getRealm(context).where(EPGChannel.class), categoryId, text, sortCode, "added");
    }

    public static RealmResults getRecentChannels(Context context, String text, int sortCode) {
        return getChannels(context, RECENT_ID, text, sortCode);
    }

    // The archive channels of a catch-up category whose name contains the text.
    public static RealmResults getCatchUpChannels(Context context, String text, String categoryId, int sortCode) {
        return find(getRealm(context).where(EPGChannel.class).equalTo("tv_archive", 1), categoryId, text, sortCode, "added");
    }

    // ---- movies

    public static RealmResults getMovies(Context context, String categoryId, String text, int sortCode) {
        return find(getRealm(context).where(MovieModel.class), categoryId, text, sortCode, "added");
    }

    public static RealmResults getRecentMovies(Context context, String text, int sortCode) {
        return getMovies(context, RECENT_ID, text, sortCode);
    }

    // ---- series

    public static RealmResults getSeries(Context context, String categoryId, String text, int sortCode) {
        return find(getRealm(context).where(SeriesModel.class), categoryId, text, sortCode, "releaseDate");
    }

    // The query's items of the category whose name contains the text, in the sort code's order.
    static RealmResults find(RealmQuery query, String categoryId, String text, int sortCode, String addedField) {
        filter(query, categoryId, text);
        sort(query, sortCode, addedField);
        return query.findAll();
    }

    public static RealmResults getRecentSeries(Context context, int sortCode) {
        return getSeries(context, RECENT_ID, "", sortCode);
    }

    // The stored episodes of one season of a series (a direct playlist's), in episode order.
    public static RealmResults loadEpisodes(Context context, String seriesName, String seasonName) {
        RealmQuery query = getRealm(context).where(EpisodeModel.class).equalTo("series_name", seriesName);
        if (seasonName != null) {
            query.equalTo("season_name", seasonName);
        }
        query.sort("episode_num", Sort.ASCENDING);
        return query.findAll();
    }

    // ---- recent lists, kept in the preferences so that a reload can mark them again

    public static void saveRecentChannels(Context context, Realm realm) {
        JSONObject ids = new JSONObject();
        for (Object item : realm.where(EPGChannel.class).equalTo("is_recent", Boolean.TRUE).findAll()) {
            try {
                ids.put(((EPGChannel) item).getStream_id(), "1");
            } catch (Exception ignored) {
            }
        }
        save(context, "recent_channels", ids);
    }

    public static void saveRecentSeries(Context context, Realm realm) {
        JSONObject ids = new JSONObject();
        for (Object item : realm.where(SeriesModel.class).equalTo("is_recent", Boolean.TRUE).findAll()) {
            try {
                ids.put(((SeriesModel) item).getSeries_id(), "1");
            } catch (Exception ignored) {
            }
        }
        save(context, "recent_series", ids);
    }

    // Each recent movie's id maps to [progress, time].
    public static void saveRecentMovies(Context context, Realm realm) {
        JSONObject ids = new JSONObject();
        for (Object item : realm.where(MovieModel.class).equalTo("is_recent", Boolean.TRUE).findAll()) {
            MovieModel movie = (MovieModel) item;
            try {
                ids.put(movie.getStream_id(), new JSONArray().put(movie.getProgress()).put(movie.getTime()));
            } catch (Exception ignored) {
            }
        }
        save(context, "recent_movies", ids);
    }

    public static void save(Context context, String key, JSONObject ids) {
        SharedPreferences.Editor editor = new PrefsManager(context).sharedPreferences.edit();
        editor.putString(key + PrefsManager.keySuffix, ids.toString());
        editor.apply();
    }

    // The stored id set under key + the playlist's suffix; empty when none.
    public static JSONObject load(PrefsManager prefs, String key) {
        try {
            return new JSONObject(prefs.sharedPreferences.getString(key + PrefsManager.keySuffix, "{}"));
        } catch (Exception e) {
            return new JSONObject();
        }
    }

    // Marks the stored favourites and recent items on the loaded playlist (inside a transaction).
    public static void restoreMarks(PrefsManager prefs, Realm realm) {
        JSONObject favChannels = load(prefs, "fav_channels");
        JSONObject recentChannels = load(prefs, "recent_channels");
        for (Object item : realm.where(EPGChannel.class).findAll()) {
            EPGChannel channel = (EPGChannel) item;
            channel.setIs_favorite(favChannels.has(String.valueOf(channel.getStream_id())));
            channel.setIs_recent(recentChannels.has(String.valueOf(channel.getStream_id())));
        }
        JSONObject favMovies = load(prefs, "fav_movies");
        JSONObject recentMovies = load(prefs, "recent_movies");
        for (Object item : realm.where(MovieModel.class).findAll()) {
            MovieModel movie = (MovieModel) item;
            String id = String.valueOf(movie.getStream_id());
            movie.setIs_favorite(favMovies.has(id));
            JSONArray progress = recentMovies.optJSONArray(id);
            movie.setIs_recent(recentMovies.has(id));
            if (progress != null) {
                movie.setProgress(progress.optInt(0));
                movie.setTime(progress.optLong(1));
            }
        }
        JSONObject favSeries = load(prefs, "fav_series");
        JSONObject recentSeries = load(prefs, "recent_series");
        for (Object item : realm.where(SeriesModel.class).findAll()) {
            SeriesModel series = (SeriesModel) item;
            series.setIs_favorite(favSeries.has(String.valueOf(series.getSeries_id())));
            series.setIs_recent(recentSeries.has(String.valueOf(series.getSeries_id())));
        }
    }
}
