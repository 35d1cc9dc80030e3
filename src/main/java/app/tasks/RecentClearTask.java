/*
 * Realm transaction that removes a batch of items from the recent lists, matching every stored
 * record whose id is in streamIds. Kind 0 handles EPG channels, kind 1 series by series_id, and
 * any other kind movies, which also get progress and time reset to zero. Each branch then saves
 * the matching recent list through the repository with the same Realm.
 */
package app.tasks;

import android.content.Context;

import app.repository.ContentRepository;

import io.realm.Realm;
import io.realm.RealmQuery;
import io.realm.RealmResults;

import java.util.Iterator;

import tv.brilania.ultra.models.EPGChannel;
import tv.brilania.ultra.models.MovieModel;
import tv.brilania.ultra.models.SeriesModel;

public final class RecentClearTask implements Realm.Transaction {

    public final int kind;
    public final String[] streamIds;
    public final Context context;

    public RecentClearTask(String[] streamIds, Context context, int kind) {
        this.kind = kind;
        this.streamIds = streamIds;
        this.context = context;
    }

    @Override
    public final void execute(Realm realm) {
        switch (this.kind) {
            case 0:
                RealmQuery realmQueryChannels = realm.where(EPGChannel.class);
                // Ids with no stored record simply produce no match; only existing records are
                // returned.
                realmQueryChannels.in("stream_id", this.streamIds);
                RealmResults epgChannels = realmQueryChannels.findAll();

                Iterator channelsIterator = epgChannels.iterator();
                while (channelsIterator.hasNext()) {
                    ((EPGChannel) channelsIterator.next()).setIs_recent(false);
                }

                // Saving after the loop means the repository reads the flags as already cleared
                // within this transaction.
                ContentRepository.saveRecentChannels(this.context, realm);
                return;
            case 1:
                RealmQuery realmQuerySeries = realm.where(SeriesModel.class);
                realmQuerySeries.in("series_id", this.streamIds);
                RealmResults seriesModels = realmQuerySeries.findAll();

                Iterator seriesIterator = seriesModels.iterator();
                while (seriesIterator.hasNext()) {
                    ((SeriesModel) seriesIterator.next()).setIs_recent(false);
                }

                ContentRepository.saveRecentSeries(this.context, realm);
                return;
            default:
                RealmQuery realmQueryMovies = realm.where(MovieModel.class);
                realmQueryMovies.in("stream_id", this.streamIds);
                RealmResults movies = realmQueryMovies.findAll();

                Iterator moviesIterator = movies.iterator();
                while (moviesIterator.hasNext()) {
                    MovieModel movie = (MovieModel) moviesIterator.next();
                    movie.setIs_recent(false);
                    // Progress and time are reset along with the flag, the same reset
                    // RecentFavoriteUpdate applies to a single movie in its kind 0 branch.
                    movie.setProgress(0);
                    movie.setTime(0L);
                }

                ContentRepository.saveRecentMovies(this.context, realm);
        }
    }
}
