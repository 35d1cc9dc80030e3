package fragments;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.GridLayoutManager;

import java.util.ArrayList;
import java.util.List;

import app.adapters.CategoryAdapter;
import app.adapters.MovieAdapter;
import app.prefs.PrefsManager;
import app.repository.ContentRepository;
import app.utils.AppUtils;

import controls.DeferredAction;

import iptv.xciptv.ultra.R;

import tv.brilania.ultra.activities.MovieInfoActivity;
import tv.brilania.ultra.apps.LiveVerticalGridView;
import tv.brilania.ultra.models.CategoryModel;

/**
 * Movies of ContentsActivity: the VOD categories and a poster grid of the chosen one. SeriesFragment
 * shows series the same way.
 */
public class MovieFragment extends Fragment {

    public Context context;
    public PrefsManager prefs;
    // Set by ContentsActivity before the fragment is shown.
    public EditText searchInput;
    public DeferredAction searchListener;

    public TextView categoryHeader;
    public LiveVerticalGridView categoryList;
    public TextView gridHeader;
    public LiveVerticalGridView contentGrid;
    public CategoryAdapter categoryAdapter;
    public MovieAdapter contentAdapter;

    /** Realm category type; the chosen category's id is stored under it + "_pos". */
    public String categoryType = "vod_category";
    public List categories;
    public String categoryId;
    public String query = "";
    public int columnCount = 5;
    /** Category whose items are shown, the focused category row and the focused grid item. */
    public int categoryPosition = 0;
    public int focusedCategoryPosition = 0;
    public int focusedPosition = 0;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        this.context = context;
        prefs = new PrefsManager(context);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_grid, container, false);
        categoryHeader = view.findViewById(R.id.category_header);
        categoryList = view.findViewById(R.id.category_list);
        gridHeader = view.findViewById(R.id.grid_header);
        contentGrid = view.findViewById(R.id.content_grid);

        // The shared search field keeps its text across the menus.
        query = searchInput.getText().toString();
        searchInput.removeTextChangedListener(searchListener);
        searchInput.addTextChangedListener(searchListener);

        // Hidden categories are left out. The stored category opens first.
        String savedId = prefs.preferences.getString(categoryType + "_pos" + PrefsManager.keySuffix, null);
        categories = new ArrayList();
        for (Object item : ContentRepository.getCategories(context, categoryType)) {
            CategoryModel category = (CategoryModel) item;
            if (category.isHidden()) continue;
            if (category.getId() != null && category.getId().equals(savedId)) categoryPosition = categories.size();
            categories.add(category);
        }
        categoryAdapter = new CategoryAdapter(context, categories, (item, position, clicked) -> {
            if ((Boolean) clicked) {
                openCategory((Integer) position);
            } else {
                focusedCategoryPosition = (Integer) position;
            }
            return null;
        });
        categoryList.setAdapter(categoryAdapter);
        categoryList.setLoop(false);

        // TV sets the columns on the grid view itself, other devices get a GridLayoutManager.
        if (AppUtils.isTvDevice(context)) {
            contentGrid.setNumColumns(columnCount);
        } else {
            contentGrid.setLayoutManager(new GridLayoutManager(context, columnCount));
        }
        contentGrid.setLoop(false);
        setAdapter();

        if (!categories.isEmpty()) {
            openCategory(categoryPosition);
            // The stored category's row takes focus once the rows are in the window.
            categoryList.setSelectedPosition(categoryPosition);
            view.post(categoryList::requestFocus);
        }
        return view;
    }

    @Override
    public void onDestroyView() {
        searchInput.removeTextChangedListener(searchListener);
        super.onDestroyView();
    }

    public void setAdapter() {
        contentAdapter = new MovieAdapter(context, null, (item, position, clicked) -> {
            focusedPosition = (Integer) position;
            if ((Boolean) clicked) openItem((Integer) position);
            return null;
        });
        contentGrid.setAdapter(contentAdapter);
    }

    /**
     * Shows the items of the category at position and stores the category's id.
     */
    public final void openCategory(int position) {
        categoryPosition = position;
        CategoryModel category = (CategoryModel) categories.get(position);
        categoryId = category.getId();
        gridHeader.setText(category.getName());
        categoryAdapter.selectPosition(position, false);
        prefs.preferences.edit().putString(categoryType + "_pos" + PrefsManager.keySuffix, categoryId).apply();
        focusedPosition = 0;
        loadContent();
    }

    /**
     * The search field's text filters the grid.
     */
    public final void search(String text) {
        query = text;
        loadContent();
    }

    /**
     * Lists the category's movies the way MovieInfoActivity and MoviePlayerActivity list them
     * again (category id, search text), in the stored sort order.
     */
    public void loadContent() {
        contentAdapter.movies = ContentRepository.getMovies(context, categoryId, query, AppUtils.getMovieSetting(context));
        contentAdapter.notifyDataSetChanged();
    }

    public void openItem(int position) {
        Intent intent = new Intent(context, MovieInfoActivity.class);
        intent.putExtra("key", query);
        intent.putExtra("position", position);
        intent.putExtra("category_id", categoryId);
        startActivity(intent);
    }
}
