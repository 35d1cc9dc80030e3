/*
 * Realm transaction that applies one recent or favourite change to a single record found by id,
 * with kind picking the record type and the action. Kind 0 takes a movie out of recent and clears
 * its progress and time, while kind 3 and any other kind above the listed ones mark a series or
 * channel recent; these branches then save the recent list through the repository. Kinds 1, 2 and
 * 4 flip the favourite flag of a series, movie or channel. They then query every favourite of that
 * type and store their ids in shared preferences as one JSON string under that type's key.
 */
package app.tasks;

import android.content.Context;
import android.content.SharedPreferences;

import app.repository.ContentRepository;

import io.realm.Realm;
import io.realm.RealmQuery;
import io.realm.RealmResults;

import java.util.Iterator;

import common.PrefKeys;

import org.json.JSONObject;

import app.prefs.PrefsManager;

import tv.brilania.ultra.models.EPGChannel;
import tv.brilania.ultra.models.MovieModel;
import tv.brilania.ultra.models.SeriesModel;

public final class RecentFavoriteUpdate implements Realm.Transaction {

    public final int kind;
    public final String streamId;
    public final Context context;

    public RecentFavoriteUpdate(int kind, Context context, String streamId) {
        this.kind = kind;
        this.streamId = streamId;
        this.context = context;
    }

    @Override
    public final void execute(Realm realm) {
        switch (this.kind) {
            case 0:
                RealmQuery realmQueryVod = realm.where(MovieModel.class);
                realmQueryVod.equalTo("stream_id", this.streamId);
                // A missing movie is skipped, but the recent list is saved regardless.
                MovieModel movie = (MovieModel) realmQueryVod.findFirst();
                if (movie != null) {
                    movie.setIs_recent(false);
                    movie.setProgress(0);
                    movie.setTime(0L);
                }

                // The repository receives the same Realm, so it reads this movie as no longer
                // recent.
                ContentRepository.saveRecentMovies(this.context, realm);
                return;
            case 1:
                RealmQuery realmQuerySeries = realm.where(SeriesModel.class);
                realmQuerySeries.equalTo("series_id", this.streamId);
                SeriesModel series = (SeriesModel) realmQuerySeries.findFirst();
                // The toggle comes before the favourites query so that, inside the same
                // transaction, the list below already includes this change. A missing series is
                // skipped, as for movies and channels.
                if (series != null) {
                    series.setIs_favorite(!series.isIs_favorite());
                }

                RealmQuery realmQueryFavSeries = realm.where(SeriesModel.class);
                realmQueryFavSeries.equalTo("is_favorite", Boolean.TRUE);
                RealmResults seriesFav = realmQueryFavSeries.findAll();
                // Each favourite becomes a key mapped to "1": ids 12 and 40 give
                // {"12":"1","40":"1"}, and two records with the same id collapse into one key.
                JSONObject favSeries = new JSONObject();

                Iterator seriesIterator = seriesFav.iterator();
                while (seriesIterator.hasNext()) {
                    SeriesModel model = (SeriesModel) seriesIterator.next();
                    try {
                        // JSONObject.put rejects a null name with a JSONException. The exception
                        // is caught, so a record with no id is left out and the rest are still
                        // written.
                        favSeries.put(model.getSeries_id(), "1");
                    } catch (Exception ignored) {
                    }
                }

                SharedPreferences preferences = new PrefsManager(this.context).sharedPreferences;
                SharedPreferences.Editor editor = preferences.edit();
                // The key is the type name followed by PrefsManager.keySuffix, so each suffix
                // value has its own favourites entry.
                StringBuilder stringBuilder = PrefKeys.builder("fav_series");
                stringBuilder.append(PrefsManager.keySuffix);
                editor.putString(stringBuilder.toString(), favSeries.toString());
                editor.apply();
                editor.commit();
                return;
            case 2:
                RealmQuery realmQuery = realm.where(MovieModel.class);
                realmQuery.equalTo("stream_id", this.streamId);
                MovieModel movieModelQuery = (MovieModel) realmQuery.findFirst();
                if (movieModelQuery != null) {
                    movieModelQuery.setIs_favorite(!movieModelQuery.isIs_favorite());
                }

                // This second query runs after the toggle in the same transaction, so a movie just
                // switched on is listed and one switched off is not.
                RealmQuery realmQuery1 = realm.where(MovieModel.class);
                realmQuery1.equalTo("is_favorite", Boolean.TRUE);
                RealmResults moviesFav = realmQuery1.findAll();
                JSONObject favMovies = new JSONObject();

                Iterator moviesIterator = moviesFav.iterator();
                while (moviesIterator.hasNext()) {
                    MovieModel model = (MovieModel) moviesIterator.next();
                    try {
                        favMovies.put(model.getStream_id(), "1");
                    } catch (Exception ignored) {
                    }
                }

                SharedPreferences preferences1 = new PrefsManager(this.context).sharedPreferences;
                SharedPreferences.Editor editor1 = preferences1.edit();
                StringBuilder stringBuilder1 = PrefKeys.builder("fav_movies");
                stringBuilder1.append(PrefsManager.keySuffix);
                editor1.putString(stringBuilder1.toString(), favMovies.toString());
                editor1.apply();
                editor1.commit();
                return;
            case 3:
                RealmQuery realmQueryRecent = realm.where(SeriesModel.class);
                realmQueryRecent.equalTo("series_id", this.streamId);
                SeriesModel series1 = (SeriesModel) realmQueryRecent.findFirst();
                if (series1 != null) {
                    // Unlike the channel branch below, this sets the flag without checking its
                    // current value first.
                    series1.setIs_recent(true);
                }

                ContentRepository.saveRecentSeries(this.context, realm);
                return;
            case 4:
                RealmQuery realmQueryChannel = realm.where(EPGChannel.class);
                realmQueryChannel.equalTo("stream_id", this.streamId);
                EPGChannel channel = (EPGChannel) realmQueryChannel.findFirst();
                if (channel != null) {
                    channel.setIs_favorite(!channel.is_favorite());
                }

                // The whole favourites set is rebuilt from storage rather than adding or removing
                // one id, so the saved string matches the is_favorite flags at this point.
                RealmQuery realmQueryFavChannels = realm.where(EPGChannel.class);
                realmQueryFavChannels.equalTo("is_favorite", Boolean.TRUE);
                RealmResults channelsFav = realmQueryFavChannels.findAll();
                JSONObject favChannels = new JSONObject();

                Iterator channelsIterator = channelsFav.iterator();
                while (channelsIterator.hasNext()) {
                    EPGChannel epgChannel = (EPGChannel) channelsIterator.next();
                    try {
                        favChannels.put(epgChannel.getStream_id(), "1");
                    } catch (Exception ignored) {
                    }
                }

                SharedPreferences preferences2 = new PrefsManager(this.context).sharedPreferences;
                SharedPreferences.Editor editor2 = preferences2.edit();
                StringBuilder stringBuilder2 = PrefKeys.builder("fav_channels");
                stringBuilder2.append(PrefsManager.keySuffix);
                editor2.putString(stringBuilder2.toString(), favChannels.toString());
                editor2.apply();
                editor2.commit();
                return;
            default:
                RealmQuery realmQuery2 = realm.where(EPGChannel.class);
                realmQuery2.equalTo("stream_id", this.streamId);
                EPGChannel channel2 = (EPGChannel) realmQuery2.findFirst();
                // The flag is written only when it is not already set; the recent list is saved in
                // either case.
                if (channel2 != null && !channel2.isIs_recent()) {
                    channel2.setIs_recent(true);
                }
                ContentRepository.saveRecentChannels(this.context, realm);
        }
    }
}
