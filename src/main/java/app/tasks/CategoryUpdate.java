/*
 * Realm transaction that copies a category's id onto every stored record whose category_name
 * equals that category's name. Kind 0 updates EPG channels, kind 1 movies, and any other kind
 * series. Records are linked by name, so a record whose category_name differs from the category's
 * current name keeps its old category_id.
 */
package app.tasks;

import io.realm.Realm;
import io.realm.RealmQuery;
import io.realm.RealmResults;

import java.util.Iterator;

import tv.brilania.ultra.models.CategoryModel;
import tv.brilania.ultra.models.EPGChannel;
import tv.brilania.ultra.models.MovieModel;
import tv.brilania.ultra.models.SeriesModel;

public final class CategoryUpdate implements Realm.Transaction {

    public final int kind;
    public final CategoryModel category;

    public CategoryUpdate(CategoryModel category, int kind) {
        this.kind = kind;
        this.category = category;
    }

    @Override
    public final void execute(Realm realm) {
        switch (this.kind) {
            case 0:
                RealmQuery realmQueryChannels = realm.where(EPGChannel.class);
                realmQueryChannels.equalTo("category_name", this.category.getName());
                // With no matching name the result is empty and the loop below writes nothing.
                RealmResults channels = realmQueryChannels.findAll();

                Iterator channelsIterator = channels.iterator();
                while (channelsIterator.hasNext()) {
                    ((EPGChannel) channelsIterator.next()).setCategory_id(this.category.getId());
                }

                return;
            case 1:
                RealmQuery realmQueryMovies = realm.where(MovieModel.class);
                realmQueryMovies.equalTo("category_name", this.category.getName());
                // The setters run inside the transaction Realm opened for execute, so every change
                // is written together when it commits.
                RealmResults movies = realmQueryMovies.findAll();

                Iterator moviesIterator = movies.iterator();
                while (moviesIterator.hasNext()) {
                    ((MovieModel) moviesIterator.next()).setCategory_id(this.category.getId());
                }

                return;
            default:
                RealmQuery realmQuerySeries = realm.where(SeriesModel.class);
                realmQuerySeries.equalTo("category_name", this.category.getName());
                // Same name match as the branches above, applied to series records.
                RealmResults seriesModels = realmQuerySeries.findAll();

                Iterator seriesIterator = seriesModels.iterator();
                while (seriesIterator.hasNext()) {
                    ((SeriesModel) seriesIterator.next()).setCategory_id(this.category.getId());
                }
        }
    }
}
