/*
 * Realm transaction that writes one backdrop URL onto a single stored record. Kind 0 looks up a
 * movie by stream_id; every other kind looks up a series by series_id, using streamId as that id.
 */
package app.tasks;

import io.realm.Realm;
import io.realm.RealmQuery;

import tv.brilania.ultra.models.MovieModel;
import tv.brilania.ultra.models.SeriesModel;

public final class BackdropUpdate implements Realm.Transaction {

    public final int kind;
    public final String streamId;
    public final String backdropUrl;

    public BackdropUpdate(int kind, String streamId, String backdropUrl) {
        this.kind = kind;
        this.streamId = streamId;
        this.backdropUrl = backdropUrl;
    }

    @Override
    public final void execute(Realm realm) {
        switch (this.kind) {
            case 0:
                RealmQuery realmQueryMovie = realm.where(MovieModel.class);
                realmQueryMovie.equalTo("stream_id", this.streamId);
                MovieModel movie = (MovieModel) realmQueryMovie.findFirst();

                // findFirst returns null when no record matches, and then nothing is written. The
                // same holds for the series branch below.
                if (movie != null) movie.setBackdrop_url(this.backdropUrl);
                break;
            default:
                RealmQuery realmQuerySeries = realm.where(SeriesModel.class);
                realmQuerySeries.equalTo("series_id", this.streamId);
                SeriesModel series = (SeriesModel) realmQuerySeries.findFirst();

                if (series != null) series.setBackdrop_url(this.backdropUrl);
        }
    }
}
