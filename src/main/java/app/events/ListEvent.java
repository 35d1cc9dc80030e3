package app.events;

import io.realm.Realm;

import java.util.List;

import tv.brilania.ultra.models.EPGChannel;
import tv.brilania.ultra.models.EpisodeModel;
import tv.brilania.ultra.models.MovieModel;
import tv.brilania.ultra.models.SeriesModel;

/**
 * A loaded list to store: type 1 movies, 2 live channels, 3 series, 4 episodes. Run as a
 * transaction it replaces the stored items of that type; posted, it runs that transaction on the
 * default Realm.
 */
public final class ListEvent implements Realm.Transaction, Runnable {

    public final int type;
    public final List list;

    public ListEvent(int type, List list) {
        this.type = type;
        this.list = list;
    }

    @Override
    public final void execute(Realm realm) {
        Class modelClass;
        switch (this.type) {
            case 1:
                modelClass = MovieModel.class;
                break;
            case 2:
                modelClass = EPGChannel.class;
                break;
            case 3:
                modelClass = SeriesModel.class;
                break;
            default:
                modelClass = EpisodeModel.class;
        }
        realm.delete(modelClass);
        realm.insertOrUpdate(this.list);
    }

    @Override
    public final void run() {
        Realm.getDefaultInstance().executeTransaction(this);
    }
}
