package ui.listeners;

import android.content.Intent;

import functions.TriConsumer;

import tv.brilania.ultra.activities.MovieInfoActivity;
import tv.brilania.ultra.activities.SeasonActivity;
import tv.brilania.ultra.activities.SearchActivity;
import tv.brilania.ultra.models.SeriesModel;

/**
 * Item callback (item, position, clicked) of SearchActivity's rows; {@code kind} 0 movies, 1
 * series. Focus does nothing; a click opens the item.
 */
public final class ItemClickListener implements TriConsumer {
    public final SearchActivity activity;
    public final int kind;

    public ItemClickListener(SearchActivity activity, int kind) {
        this.activity = activity;
        this.kind = kind;
    }

    @Override
    public final Object accept(Object item, Object position, Object clicked) {
        if (!((Boolean) clicked)) {
            return null;
        }
        switch (this.kind) {
            case 0: {
                // MovieInfoActivity rebuilds the same list from the query ("key") and the search's
                // type code, sent under "category_id", and shows the movie at "position".
                Intent intent = new Intent(this.activity, MovieInfoActivity.class);
                intent.putExtra("key", this.activity.query);
                intent.putExtra("position", (Integer) position);
                intent.putExtra("category_id", this.activity.typeCode);
                this.activity.startActivity(intent);
                break;
            }
            case 1: {
                Intent intent = new Intent(this.activity, SeasonActivity.class);
                intent.putExtra("series_id", ((SeriesModel) item).getSeries_id());
                this.activity.startActivity(intent);
                break;
            }
        }
        return null;
    }
}
