/*
 * Shows a search screen with three horizontal rows for live channels, movies and series, and fills
 * them from the current query and typeCode. onCreate first reads "is_favorites", which switches
 * typeCode from "2000" to "3000" and sets the title. It then wires the views and builds the
 * adapters while the result fields are still null, seeds the query from the "key" extra and calls
 * refreshResults once. refreshResults rebuilds all three result sets and assigns them into the
 * existing adapters. It then sets row visibility, the no-result text, the separator lines and the
 * bottom padding weight from the result sizes. Realm queries go through the static
 * ContentRepository.realm, which is reassigned on each query.
 */
package tv.brilania.ultra.activities;

import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.leanback.widget.HorizontalGridView;
import androidx.recyclerview.widget.GridLayoutManager;

import app.repository.ContentRepository;

import com.google.gson.Gson;

import ui.listeners.SearchTextWatcher;
import ui.listeners.ChannelSelectListener;
import ui.listeners.ItemClickListener;

import app.adapters.MovieAdapter;
import app.adapters.SeriesHorizontalAdapter;
import app.adapters.LiveChannelAdapter;

import io.realm.Case;
import io.realm.RealmQuery;
import io.realm.RealmResults;
import io.realm.Sort;

import java.text.SimpleDateFormat;

import app.activities.BaseActivity;

import iptv.xciptv.ultra.R;

import tv.brilania.ultra.components.Menu;
import tv.brilania.ultra.models.EPGChannel;
import tv.brilania.ultra.models.SeriesModel;

import app.utils.AppUtils;

public class SearchActivity extends BaseActivity {

    public static final int DEFAULT_CODE = 0;

    public boolean isFavorites = false;
    /**
     * Chooses the query path in refreshResults: "3000" (favorites) uses the ContentRepository
     * helpers for every row, while any other value, including this default, queries Realm directly
     * for live channels and series.
     */
    public String typeCode = "2000";

    // views
    public TextView titleText;
    public EditText searchInput;
    public TextView noResultText;
    public ConstraintLayout liveLayout;
    public ConstraintLayout moviesLayout;
    public ConstraintLayout seriesLayout;
    public View bottomPaddingView;
    public View moviesTopLine;
    public View seriesTopLine;
    public HorizontalGridView liveList;
    public HorizontalGridView moviesList;
    public HorizontalGridView seriesList;

    // search parameters
    public String query = "";
    /**
     * These stay null until refreshResults runs, so the adapters built in onCreate start out
     * holding null lists.
     */
    public RealmResults liveResults;
    public RealmResults seriesResults;
    public RealmResults moviesResults;

    // adapters
    public LiveChannelAdapter liveAdapter;
    public MovieAdapter moviesAdapter;
    public SeriesHorizontalAdapter seriesAdapter;

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_search);
        AppUtils.applyWindowSettings(this);
        new Gson();
        new SimpleDateFormat("yyyy-MM-dd");
        getSharedPreferences("PREF", MODE_PRIVATE);

        // This must run before refreshResults, because typeCode decides which queries that method
        // runs.
        isFavorites = getIntent().getBooleanExtra("is_favorites", false);
        if(isFavorites)
            typeCode = "3000";

        initStrings();
        titleText = findViewById(R.id.txt_title);
        if (isFavorites) titleText.setText(strings.getFavorites());
        titleText.setSelected(true);
        findViewById(R.id.btn_back).setOnClickListener(view -> finish());

        ((Menu) findViewById(R.id.menu_live)).setFocusable(false);
        ((Menu) findViewById(R.id.menu_movie)).setFocusable(false);
        ((Menu) findViewById(R.id.menu_series)).setFocusable(false);

        searchInput = findViewById(R.id.search_input);
        searchInput.setHint(strings.getSearch());

        // The watcher is attached before the setText call near the end of onCreate, so the seeded
        // query also reaches it.
        searchInput.addTextChangedListener(new SearchTextWatcher(2, this));
        searchInput.requestFocus();

        noResultText = findViewById(R.id.no_result_found);
        liveLayout = findViewById(R.id.live_lay);
        moviesLayout = findViewById(R.id.movies_lay);
        seriesLayout = findViewById(R.id.series_lay);
        bottomPaddingView = findViewById(R.id.bottom_padding_view);
        moviesTopLine = findViewById(R.id.movies_top_line);
        seriesTopLine = findViewById(R.id.series_top_line);

        liveList = findViewById(R.id.live_tv_list);
        // liveResults is still null here; refreshResults later replaces the adapter's channels
        // field and notifies it.
        liveAdapter = new LiveChannelAdapter(this, liveResults, new ChannelSelectListener(1, this));
        liveList.setAdapter(liveAdapter);
        // On non-TV devices each row gets a single-row horizontal GridLayoutManager in place of
        // the grid's own layout manager; the movies and series rows below do the same.
        if(!AppUtils.isTvDevice(this))
            liveList.setLayoutManager(new GridLayoutManager(this, 1, GridLayoutManager.HORIZONTAL, false));

        moviesList = findViewById(R.id.movies_list);
        if(!AppUtils.isTvDevice(this))
            moviesList.setLayoutManager(new GridLayoutManager(this, 1, GridLayoutManager.HORIZONTAL, false));
        moviesAdapter = new MovieAdapter(this, moviesResults, new ItemClickListener(this, 0));
        moviesList.setAdapter(moviesAdapter);

        seriesList = findViewById(R.id.series_list);
        if(!AppUtils.isTvDevice(this))
            seriesList.setLayoutManager(new GridLayoutManager(this, 1, GridLayoutManager.HORIZONTAL, false));
        seriesAdapter = new SeriesHorizontalAdapter(this, seriesResults, new ItemClickListener(this, 1));
        seriesList.setAdapter(seriesAdapter);

        // A missing extra becomes "", so the contains queries and setText get a non-null string.
        query = getIntent().getStringExtra("key");
        if (query == null || query.isEmpty())
            query = "";
        searchInput.setText(query);
        refreshResults();
    }

    /**
     * Must run after onCreate has built the adapters and found the layouts, since it writes into
     * both without null checks.
     */
    public final void refreshResults() {
        switch (typeCode) {
            case "3000":
                liveResults = ContentRepository.getChannels(this, typeCode, query, 1);
                break;
            case "2000":
            default:
                // The opened Realm goes into the shared static field that the query on the next
                // line reads.
                ContentRepository.realm = ContentRepository.openRealm(this);
                RealmQuery<EPGChannel> liveQuery = ContentRepository.realm.where(EPGChannel.class);
                liveQuery.contains("name", query, Case.INSENSITIVE);
                // Newest channels come first, by their "added" value.
                liveQuery.sort("added", Sort.DESCENDING);
                liveResults = liveQuery.findAll();
                break;
        }

        // Both branches make the same getMovies call; the typeCode passed in is the only thing
        // that differs between favorites and normal search.
        switch (typeCode) {
            case "3000":
                moviesResults = ContentRepository.getMovies(this, typeCode, query, AppUtils.getMovieSetting(this));
                break;
            case "2000":
            default:
                moviesResults = ContentRepository.getMovies(this, typeCode, query, AppUtils.getMovieSetting(this));
                break;
        }

        switch (typeCode) {
            case "3000":
                seriesResults = ContentRepository.getSeries(this, typeCode, query, 1);
                break;
            case "2000":
            default:
                ContentRepository.realm = ContentRepository.openRealm(this);
                RealmQuery<SeriesModel> seriesQuery = ContentRepository.realm.where(SeriesModel.class);
                seriesQuery.contains("name", query, Case.INSENSITIVE);
                seriesQuery.sort("releaseDate", Sort.DESCENDING);
                seriesResults = seriesQuery.findAll();
                break;
        }

        // The adapters are kept and only their list fields are swapped, so notifyDataSetChanged is
        // needed for the rows to redraw.
        liveAdapter.channels = liveResults;
        liveAdapter.notifyDataSetChanged();
        moviesAdapter.movies = moviesResults;
        moviesAdapter.notifyDataSetChanged();
        seriesAdapter.seriesList = seriesResults;
        seriesAdapter.notifyDataSetChanged();

        // A row is hidden when size() of its results is 0.
        liveLayout.setVisibility(liveResults.size() == 0 ? View.GONE : View.VISIBLE);
        moviesLayout.setVisibility(moviesResults.size() == 0 ? View.GONE : View.VISIBLE);
        seriesLayout.setVisibility(seriesResults.size() == 0 ? View.GONE : View.VISIBLE);

        // A zero height together with the weight set below lets the padding view take a weighted
        // share of the parent LinearLayout's free height.
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0);
        noResultText.setVisibility(liveResults.size() == 0 && moviesResults.size() == 0 && seriesResults.size() == 0 ? View.VISIBLE : View.GONE);

        // A separator line is shown only when some row above it has results: movies needs live
        // results, and series needs live or movie results.
        moviesTopLine.setVisibility(liveResults.size() > 0 ? View.VISIBLE : View.GONE);
        seriesTopLine.setVisibility(liveResults.size() > 0 || moviesResults.size() > 0 ? View.VISIBLE : View.GONE);

        // the bottom padding takes the space of every empty section
        int spaceCount = 3;
        if (liveResults.size() > 0) {
            spaceCount--;
        }
        if (moviesResults.size() > 0) {
            spaceCount--;
        }
        if (seriesResults.size() > 0) spaceCount--;
        params.weight = spaceCount;
        bottomPaddingView.setLayoutParams(params);
    }

    @Override
    public final boolean dispatchKeyEvent(KeyEvent event) {
        if (event.getAction() == KeyEvent.ACTION_DOWN) {
            int keyCode = event.getKeyCode();
        }
        return super.dispatchKeyEvent(event);
    }
}
