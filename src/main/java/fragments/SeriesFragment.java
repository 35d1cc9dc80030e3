package fragments;

import android.content.Intent;

import app.adapters.SeriesAdapter;
import app.repository.ContentRepository;
import app.utils.AppUtils;

import tv.brilania.ultra.activities.SeasonActivity;
import tv.brilania.ultra.models.SeriesModel;

/**
 * Series of ContentsActivity: the series categories and a poster grid of the chosen one, shown
 * like the movies.
 */
public class SeriesFragment extends MovieFragment {

    public SeriesAdapter contentAdapter;

    public SeriesFragment() {
        categoryType = "series_category";
    }

    @Override
    public void setAdapter() {
        contentAdapter = new SeriesAdapter(context, null, (item, position, clicked) -> {
            focusedPosition = (Integer) position;
            if ((Boolean) clicked) openItem((Integer) position);
            return null;
        });
        contentGrid.setAdapter(contentAdapter);
    }

    /**
     * Lists the category's series matching the search text, in the stored series sort order.
     */
    @Override
    public void loadContent() {
        contentAdapter.items = ContentRepository.getSeries(context, categoryId, query, AppUtils.getSeriesSetting(context));
        contentAdapter.notifyDataSetChanged();
    }

    @Override
    public void openItem(int position) {
        Intent intent = new Intent(context, SeasonActivity.class);
        intent.putExtra("series_id", ((SeriesModel) contentAdapter.items.get(position)).getSeries_id());
        startActivity(intent);
    }
}
