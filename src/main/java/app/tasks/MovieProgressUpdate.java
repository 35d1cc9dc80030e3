/*
 * Realm transaction that records playback for one movie, found by stream_id. It marks the movie
 * recent and stores the progress and time, then hands the same Realm to the repository to save the
 * recent-movies list.
 */
package app.tasks;

import android.content.Context;

import app.repository.ContentRepository;

import io.realm.Realm;
import io.realm.RealmQuery;

import tv.brilania.ultra.models.MovieModel;

public final class MovieProgressUpdate implements Realm.Transaction {

    public final String streamId;
    public final int progress;
    public final long time;
    public final Context context;

    public MovieProgressUpdate(int progress, long time, Context context, String streamId) {
        this.streamId = streamId;
        this.progress = progress;
        this.time = time;
        this.context = context;
    }

    @Override
    public final void execute(Realm realm) {
        RealmQuery realmQuery = realm.where(MovieModel.class);
        realmQuery.equalTo("stream_id", this.streamId);
        MovieModel movie = (MovieModel) realmQuery.findFirst();
        if (movie != null) {
            movie.setIs_recent(true);
            movie.setProgress(this.progress);
            movie.setTime(this.time);
        }

        // Runs even when no movie matched, and uses the open transaction, so it sees the changes
        // above.
        ContentRepository.saveRecentMovies(this.context, realm);
    }
}
