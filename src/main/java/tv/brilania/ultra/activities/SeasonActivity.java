/*
 * Shows one series with its details and its episodes grouped by season, and starts playback.
 * onCreate finds the SeriesModel from the "series_id" extra and returns early if none exists.
 * Otherwise it fills the detail views and gets the seasons in one of two ways: it groups the
 * locally stored episodes by season name, or it enqueues a server series-info request with
 * SeasonLoadCallback while the progress bar shows. setSeasons builds the picker labels and shows
 * the first season. showSeason installs an episode adapter and sizes the list. playEpisode records
 * the series through RecentFavoriteUpdate and opens SeriesPlayActivity. The static
 * ContentRepository.realm and ContentRepository.episodesBySeason are shared with other code.
 */
package tv.brilania.ultra.activities;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import app.repository.ContentRepository;

import com.bumptech.glide.Glide;
import com.google.gson.Gson;

import ui.listeners.SeasonLoadCallback;
import ui.listeners.NoOpTouchListener;
import ui.listeners.EpisodeClickListener;

import app.adapters.EpisodeAdapter;

import app.tasks.RecentFavoriteUpdate;
import app.tasks.BackdropUpdate;

import io.realm.RealmQuery;
import io.realm.RealmResults;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.TreeSet;

import app.dialogs.SeasonDialog;

import org.json.JSONObject;

import runnables.InfoRunnable;

import callbacks.SeasonSelectListener;

import iptv.xciptv.ultra.R;

import tv.brilania.ultra.apps.LiveVerticalGridView;
import tv.brilania.ultra.components.HeartButton;
import tv.brilania.ultra.components.RemoteImageView;
import tv.brilania.ultra.components.SeasonListButton;
import tv.brilania.ultra.components.WatchButton;
import tv.brilania.ultra.models.EpisodeModel;
import tv.brilania.ultra.models.SeasonModel;
import tv.brilania.ultra.models.SeriesInfoModel;
import tv.brilania.ultra.models.SeriesModel;
import tv.brilania.ultra.models.SeriesPositionModel;

import app.utils.AppUtils;

import toast.ToastHelper;

import app.prefs.PrefsManager;

import api.ApiFactory;

import selection.ItemSelectedListener;

import app.activities.BaseActivity;

public class SeasonActivity extends BaseActivity implements View.OnClickListener {

    public static final int DEFAULT_CODE = 0;

    public RelativeLayout progressBar;
    public LiveVerticalGridView episodeList;

    // series info
    public RemoteImageView coverImage;
    public TextView nameText;
    public TextView genreText;
    public TextView releaseDateText;
    public TextView directorText;
    public TextView episodesCountText;
    public TextView descriptionText;
    public RatingBar ratingBar;

    public ImageView themeBackground;

    // buttons
    public WatchButton watchButton;
    public HeartButton favoriteButton;
    public SeasonListButton seasonListButton;

    // main variables
    public SeriesModel series;
    public String backdropUrl;
    public String requestedSeriesId;
    public String seriesId;
    public String seriesName;

    // positioning info
    public SeriesPositionModel positionModel;

    // for recyclerview for episode list
    public EpisodeAdapter episodeAdapter;

    // for season selection
    public ArrayList seasons;
    public ArrayList seasonLabels;
    public SeasonModel currentSeason;
    public int selectedSeason = 0;

    /**
     * Compares seasonName with each season's number as text and returns the first match; for
     * example, "3" matches the season whose number is 3. When nothing matches it returns a new
     * SeasonModel built from the name, never null.
     */
    public static SeasonModel findSeason(String seasonName, ArrayList<SeasonModel> seasons) {
        for (SeasonModel season : seasons) {
            if (seasonName.equals(String.valueOf(season.getSeason_number())))
                return season;
        }
        return new SeasonModel(seasonName);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_back:
                finish();
                break;
            case R.id.btn_watch:
                // play the episode at the saved position
                int position = 0;
                if (positionModel != null)
                    position = positionModel.getEpisodePosition();
                // The saved episode is in its own season, which is shown first.
                for (int i = 0; positionModel != null && seasons != null && i < seasons.size(); i++)
                    if (((SeasonModel) seasons.get(i)).getName().equals(positionModel.getSeasonName())) new SeasonSelectListener(29, this).onSelected(i);
                playEpisode(position);
                break;
            case R.id.btn_favorite:
                // check is favorite
                boolean selected = series.isIs_favorite();
                favoriteButton.setSelected(!selected);

                String message = selected ? "This series removed from favorite" : "This series added to favorite";
                ToastHelper.create(this, message).show();
                // The update runs inside a transaction on the shared Realm, keyed by the id from
                // the intent rather than by the model's own id.
                RecentFavoriteUpdate task = new RecentFavoriteUpdate(1, this, requestedSeriesId);
                ContentRepository.realm = ContentRepository.openRealm(this);
                ContentRepository.realm.executeTransaction(task);
                break;
            case R.id.btn_season_list:
                // The picker cannot open until setSeasons and showSeason have run and at least one
                // label exists.
                if (currentSeason == null) return;
                if (seasonLabels.isEmpty()) return;
                // The dialog gets the shown season's name, the selected index and the
                // "name(total)" labels.
                SeasonDialog.create(SeasonActivity.this, currentSeason.getName(), selectedSeason, seasonLabels, new SeasonSelectListener(29, this)).show();
                break;
            case R.id.btn_trailer:
                //show trailer
                AppUtils.openTrailer(this, series.getYoutube());
                break;
        }
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_season);
        AppUtils.applyWindowSettings(this);

        // requestedSeriesId is used for the lookup and for favorite updates; the id read from the
        // model is used for the server request and for playback.
        this.requestedSeriesId = getIntent().getStringExtra("series_id");
        // Load series
        ContentRepository.realm = ContentRepository.openRealm(this);
        RealmQuery<SeriesModel> query = ContentRepository.realm.where(SeriesModel.class);
        query.equalTo("series_id", requestedSeriesId);
        series = query.findFirst();
        // Returning here leaves the layout with no listeners and no episode adapter; onResume
        // skips its work in that case because its guard checks episodeAdapter.
        if (series == null) {
            return;
        }

        seriesId = series.getSeries_id();
        seriesName = series.getName();
        // Saved positions are looked up by series name, not by id.
        positionModel = prefs.getSeriesPosition(seriesName);

        findViewById(R.id.btn_back).setOnClickListener(this);
        progressBar = findViewById(R.id.progress_bar);
        coverImage = findViewById(R.id.image_movie);
        nameText = findViewById(R.id.txt_name);

        // Set labels manually
        ((TextView) findViewById(R.id.label_genre)).setText(strings.getGenre());
        ((TextView) findViewById(R.id.label_release_date)).setText(strings.getRelease_date());
        ((TextView) findViewById(R.id.label_director)).setText(strings.getDirector());

        genreText = findViewById(R.id.txt_genre);
        releaseDateText = findViewById(R.id.txt_release_date);
        directorText = findViewById(R.id.txt_director);
        episodesCountText = findViewById(R.id.txt_episodes_count);
        descriptionText = findViewById(R.id.txt_description);

        themeBackground = findViewById(R.id.theme_background);
        ratingBar = findViewById(R.id.rating_bar);

        episodeList = findViewById(R.id.episode_list);
        episodeList.setLoop(false);
        episodeList.setNumColumns(1);
        episodeList.setPreserveFocusAfterLayout(true);
        episodeList.setOnChildViewHolderSelectedListener(new ItemSelectedListener());

        watchButton = findViewById(R.id.btn_watch);
        watchButton.setOnClickListener(this);
        watchButton.setPositionModel(positionModel);
        watchButton.requestFocus();

        seasonListButton = findViewById(R.id.btn_season_list);
        seasonListButton.setOnClickListener(this);

        findViewById(R.id.btn_trailer).setOnClickListener(this);
        favoriteButton = findViewById(R.id.btn_favorite);
        favoriteButton.setOnClickListener(this);
        favoriteButton.setSelected(series.isIs_favorite());

        // Set series info
        nameText.setText(series.getName());
        nameText.setSelected(true);
        genreText.setText(series.getGenre());
        releaseDateText.setText(series.getReleaseDate());
        directorText.setText(series.getDirector());
        descriptionText.setText(series.getPlot());
        ratingBar.setRating(series.getRating_5based());
        // Any exception from loading the backdrop or setting the cover is swallowed, so the rest
        // of the screen still fills in.
        try {
            backdropUrl = series.getBackDropUrl();
            if (backdropUrl != null)
                Glide.with(this)
                        .load(backdropUrl)
                        .into(themeBackground);
            coverImage.setAttributes(series.getStream_icon());
        } catch (Exception ignored) {
        }

        if (prefs.isLocalSource()) {
            // group the stored episodes of this series by season
            ContentRepository.realm = ContentRepository.openRealm(this);
            RealmQuery<EpisodeModel> episodeQuery = ContentRepository.realm.where(EpisodeModel.class);
            episodeQuery.equalTo("series_name", series.getName());
            RealmResults results = episodeQuery.findAll();

            List<EpisodeModel> episodes = new ArrayList<>(results);
            // The static map is replaced on each load, so it holds only this series' episodes,
            // keyed by season name.
            ContentRepository.episodesBySeason = new HashMap<>();
            for (EpisodeModel episode : episodes) {
                String season = episode.getSeason_name();
                List<EpisodeModel> currentSeasonEpisodes = (List<EpisodeModel>) ContentRepository.episodesBySeason.get(season);
                if (currentSeasonEpisodes == null)
                    currentSeasonEpisodes = new ArrayList<>();
                currentSeasonEpisodes.add(episode);
                ContentRepository.episodesBySeason.put(season, currentSeasonEpisodes);
            }
            // Season names are ordered by length, then as text, so "2" comes before "10".
            TreeSet<String> sortedSeasonNames = new TreeSet<>(Comparator.comparing(String::length).thenComparing(Comparator.naturalOrder()));
            sortedSeasonNames.addAll(ContentRepository.episodesBySeason.keySet());
            // A SeasonModel is made for each non-empty group; it takes its category from the
            // group's first episode, and its total is the group size.
            List<SeasonModel> seasonModels = new ArrayList<>();
            for (String seasonName : sortedSeasonNames) {
                List<EpisodeModel> episodeList = (List<EpisodeModel>) ContentRepository.episodesBySeason.get(seasonName);
                if (episodeList == null || episodeList.size() <= 0) continue;
                SeasonModel seasonModel = new SeasonModel();
                seasonModel.setName(seasonName);
                seasonModel.setCategory_name(episodeList.get(0).getCategory_name());
                seasonModel.setEpisodeModels(episodeList);
                seasonModel.setTotal(episodeList.size());
                seasonModels.add(seasonModel);
            }

            setSeasons(seasonModels);
        } else {
            // The progress bar stays visible until setSeasons hides it.
            progressBar.setVisibility(View.VISIBLE);
            ApiFactory.create(prefs.getServerUrl())
                    .getSeriesInfo(prefs.getUserName(), prefs.getPassword(), seriesId)
                    .enqueue(new SeasonLoadCallback(this, 2));
        }
    }

    @Override
    public final boolean dispatchKeyEvent(KeyEvent event) {
        return super.dispatchKeyEvent(event);
    }

    @Override
    public final void onResume() {
        super.onResume();
        // The refresh runs only after a season has been shown. It rebuilds the preferences,
        // re-reads the saved position, redraws the episodes and updates the watch button with the
        // new position.
        if (episodeAdapter != null && currentSeason != null) {
            prefs = new PrefsManager(this);
            positionModel = prefs.getSeriesPosition(seriesName);
            episodeAdapter.notifyDataSetChanged();
            watchButton.setPositionModel(positionModel);
        }
    }

    /**
     * Parses the JSON with Gson into a SeriesInfoModel, using the type from SeriesInfoHolder. Only
     * when a backdrop path is present does it store the path in a Realm transaction and post
     * InfoRunnable to the UI thread. Any exception is logged, not thrown.
     */
    public final void loadSeriesInfo(JSONObject jsonObject) {
        try {
            SeriesInfoModel info = new Gson()
                    .fromJson(jsonObject.toString(), new SeriesInfoHolder().getType());
            if (info.getBackDropPath() != null) {
                BackdropUpdate task = new BackdropUpdate(1, seriesId, info.getBackDropPath());
                ContentRepository.realm = ContentRepository.openRealm(this);
                ContentRepository.realm.executeTransaction(task);
                runOnUiThread(new InfoRunnable(22, this, info));
            }

        } catch (Exception e) {
            Log.e("setInfoBackground", e.toString() + "");
        }
    }

    /**
     * Copies the list into the seasons field and builds a label for each season as name plus total
     * in parentheses; for example, season "1" with 10 episodes becomes "1(10)".
     */
    public final void setSeasons(List<SeasonModel> seasons) {
        progressBar.setVisibility(View.GONE);
        // The season picker reads this list, for a local and a server source alike.
        this.seasons = new ArrayList<>(seasons);

        seasonLabels = new ArrayList<String>();
        for (SeasonModel season : seasons) {
            seasonLabels.add(season.getName() + "(" + season.getTotal() + ")");
        }
        boolean isEmpty = seasons.isEmpty();
        if (!isEmpty) {
            // The first season in list order is shown; for local sources that order comes from the
            // length-then-text sort in onCreate.
            selectedSeason = 0;
            showSeason(seasons.get(0));
        } else {
            ToastHelper.createWithDuration(this, "This series can not be played at", Toast.LENGTH_LONG).show();
        }
    }

    /**
     * Replaces the episode adapter on each call, so the adapter always matches currentSeason.
     */
    public final void showSeason(SeasonModel season) {
        this.currentSeason = season;
        String seasonName = season.getName();
        seasonListButton.setName(seasonName);
        episodesCountText.setText(String.format("Episodes(%d)", season.getEpisodeModels().size()));

        List<EpisodeModel> allEpisodes = season.getEpisodeModels();
        String seasonIcon = season.getIcon();

        episodeAdapter = new EpisodeAdapter(this, allEpisodes, seriesName, seasonName, new EpisodeClickListener(this));
        episodeList.setAdapter(episodeAdapter);
        episodeList.setLoop(false);
        episodeList.setOnTouchListener(new NoOpTouchListener());
        // The list is given a fixed height of one row plus margin for each episode, plus one spare
        // row. For example, with 100 px rows, 10 px margins and 5 episodes, the height is 110 * 6
        // = 660 px.
        int itemHeight = getResources().getDimensionPixelSize(R.dimen.sw_120);
        int margin = getResources().getDimensionPixelSize(R.dimen.size_10);
        int scrollHeight = (itemHeight + margin) * (episodeAdapter.getItemCount() + 1);
        episodeList.getLayoutParams().height = scrollHeight;
        episodeList.requestLayout();
    }

    public final void playEpisode(int selectedPos) {
        // Nothing is played when no season is shown or the season has no episodes.
        if (currentSeason == null) return;
        if (currentSeason.getEpisodeModels().size() <= 0) return;

        // For server sources, the season's episodes are written as JSON under "current_movies" in
        // the shared preferences before the player starts.
        if (!prefs.isLocalSource()) {
            // hand the episodes of the season to the player through the preferences
            PrefsManager prefsManager = prefs;
            List<EpisodeModel> episodeModels = currentSeason.getEpisodeModels();
            SharedPreferences.Editor editor = prefsManager.sharedPreferences.edit();
            editor.putString("current_movies", prefsManager.gson.toJson(episodeModels));
            editor.apply();
            editor.commit();
        }
        String seriesId = this.seriesId;
        // The series is recorded in a Realm transaction before the player is launched.
        RecentFavoriteUpdate task = new RecentFavoriteUpdate(3, this, seriesId);
        ContentRepository.realm = ContentRepository.openRealm(this);
        ContentRepository.realm.executeTransaction(task);

        // The player gets the episode index, the season name and the series id from the model.
        Intent intent = new Intent(this, SeriesPlayActivity.class);
        intent.putExtra("episode_pos", selectedPos);
        intent.putExtra("season_name", currentSeason.getName());
        intent.putExtra("series_id", seriesId);
        startActivity(intent);
    }

    @Override
    public final void onStop() {
        super.onStop();
    }

    @Override
    public final void onDestroy() {
        super.onDestroy();
    }

}
