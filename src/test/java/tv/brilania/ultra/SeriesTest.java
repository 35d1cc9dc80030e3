/*
 * Exercises series browsing from the series grid through the season screen into the episode
 * player. Playlist 0 is an Xtream server, whose seasons come from series info; playlist 1 is an
 * M3U, whose seasons are built from stored episodes. grid opens ContentsActivity on the series
 * menu and waits for its two series. seasons clicks Harbor Police and builds SeasonActivity, and
 * play clicks an episode row and builds SeriesPlayActivity. Their controllers stay in static
 * fields so tests can later pause, resume or stop those same activities.
 */
package tv.brilania.ultra;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static tv.brilania.ultra.AppTestSupport.waitFor;

import android.app.AlertDialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.view.KeyEvent;

import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import androidx.test.platform.app.InstrumentationRegistry;

import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import app.dialogs.MessageDialog;
import app.dialogs.SortDialog;
import app.prefs.PrefsManager;
import app.repository.ContentRepository;
import app.tasks.RecentFavoriteUpdate;
import fragments.PhoneControlFragment;
import fragments.SearchFragment;
import fragments.SeriesControlFragment;
import iptv.xciptv.ultra.R;
import tv.brilania.ultra.activities.ContentsActivity;
import tv.brilania.ultra.activities.SeasonActivity;
import tv.brilania.ultra.activities.SeriesPlayActivity;
import tv.brilania.ultra.models.SeriesModel;
import tv.brilania.ultra.models.SeriesPositionModel;

/** Series: the grid of ContentsActivity, SeasonActivity, SeriesPlayActivity, against the stand-in's series. */
@RunWith(RobolectricTestRunner.class)
public class SeriesTest {

    /**
     * Each label is the season name with its episode count in brackets; Season 10 after Season 2
     * shows the order is numeric, not by text.
     */
    static final List<String> LABELS = Arrays.asList("Season 1(2)", "Season 2(1)", "Season 10(1)");

    static ContentsActivity grid(int playlist) throws Exception {
        SplashActivity splash = AppTestSupport.loadPlaylist(playlist);
        Intent intent = new Intent(splash, ContentsActivity.class).putExtra("selected_menu", R.id.menu_series);
        ContentsActivity a = Robolectric.buildActivity(ContentsActivity.class, intent).setup().get();
        // Two grid children means the series have loaded.
        waitFor(() -> a.seriesFragment.contentGrid.getChildCount() == 2);
        return a;
    }

    /** Clicks the grid's series "Harbor Police" and starts the screen the click asked for. */
    static SeasonActivity seasons(int playlist) throws Exception {
        ContentsActivity a = grid(playlist);
        // Harbor Police may sit at either of the first two positions, so the index is chosen by
        // name.
        int i = ((SeriesModel) a.seriesFragment.contentAdapter.items.get(0)).getName().equals("Harbor Police") ? 0 : 1;
        a.seriesFragment.contentGrid.getChildAt(i).performClick();
        // Kept in season so later lifecycle calls reach this same activity.
        season = Robolectric.buildActivity(SeasonActivity.class, shadowOf(a).getNextStartedActivity()).setup();
        SeasonActivity s = season.get();
        // More than one row means the season's episodes are bound.
        waitFor(() -> s.episodeList.getChildCount() > 1);
        return s;
    }

    /**
     * Static and shared; each seasons or play call replaces the controller stored here.
     */
    static ActivityController<SeasonActivity> season;
    static ActivityController<SeriesPlayActivity> player;

    static SeriesPlayActivity play(SeasonActivity s, int episode) {
        s.episodeList.getChildAt(episode).performClick();
        player = Robolectric.buildActivity(SeriesPlayActivity.class, shadowOf(s).getNextStartedActivity()).setup();
        return player.get();
    }

    static String url(SeriesPlayActivity p) {
        // The URI of the media item loaded in the player, which names the episode file.
        return p.player.getCurrentMediaItem().localConfiguration.uri.toString();
    }

    static boolean key(ContentsActivity a, int code) {
        // Returns whether the activity consumed the key.
        return a.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, code));
    }

    @Test
    public void gridListsFiltersSortsAndMovesFocus() throws Exception {
        // Key-driven focus moves need the instrumentation out of touch mode.
        InstrumentationRegistry.getInstrumentation().setInTouchMode(false);
        ContentsActivity a = grid(0);
        List<String> names = AppTestSupport.visibleTexts(a.seriesFragment.categoryList, new java.util.ArrayList<>());
        assertTrue(names.toString(), names.containsAll(Arrays.asList("Crime", "Comedy")));

        // The grid filters as the search text changes: flat leaves one series.
        a.searchInput.setText("flat");
        assertEquals(1, a.seriesFragment.contentAdapter.getItemCount());
        a.searchInput.setText("");

        // The red programme key opens the sort dialog and counts as handled.
        assertTrue(key(a, KeyEvent.KEYCODE_PROG_RED));
        SortDialog sort = (SortDialog) ShadowDialog.getLatestDialog();
        // Sort option 2 puts Flat Share first.
        sort.list.performItemClick(null, 2, 2);
        assertEquals("Flat Share", ((SeriesModel) a.seriesFragment.contentAdapter.items.get(0)).getName());

        // Waits for the grid to be laid out again after sorting.
        waitFor(() -> a.seriesFragment.contentGrid.getChildCount() == 2);
        a.seriesFragment.contentGrid.getChildAt(0).requestFocus();
        // Up from the first cell moves focus to the grid header.
        assertTrue(key(a, KeyEvent.KEYCODE_DPAD_UP));
        assertTrue(a.seriesFragment.gridHeader.hasFocus());
        a.seriesFragment.contentGrid.getChildAt(0).requestFocus();
        // Left from the first column moves focus to the category list.
        assertTrue(key(a, KeyEvent.KEYCODE_DPAD_LEFT));
        waitFor(() -> a.seriesFragment.categoryList.hasFocus());
        assertTrue(a.seriesFragment.categoryList.hasFocus());
    }

    @Test
    public void serverSeasonsComeFromSeriesInfoInNumberOrder() throws Exception {
        SeasonActivity s = seasons(0);
        assertEquals("Harbor Police", s.nameText.getText().toString());
        assertEquals("Detectives of the night shift.", s.descriptionText.getText().toString());
        assertEquals("Crime Ana Ruiz 4.0", s.genreText.getText() + " " + s.directorText.getText() + " " + s.ratingBar.getRating());
        // Server series info gives the same labels as the M3U path.
        assertEquals(LABELS, s.seasonLabels);

        s.seasonListButton.performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getListView().performItemClick(null, 2, 2);
        assertEquals("Season 10", s.currentSeason.getName());
        // Picking a season replaces currentSeason; its first episode is E01 of season 10.
        assertEquals("Harbor Police S10 E01", s.currentSeason.getEpisodeModels().get(0).getTitle());
    }

    @Test
    public void m3uSeasonsComeFromStoredEpisodes() throws Exception {
        SeasonActivity s = seasons(1);
        // Stored episodes grouped by season give the same three labels.
        assertEquals(LABELS, s.seasonLabels);
        SeriesPlayActivity p = play(s, 1);
        // Row 1 is season 1's second episode, file 2012.mp4.
        assertTrue(url(p), url(p).endsWith("/series/demo/demo/2012.mp4"));
    }

    @Test
    public void episodeClickPlaysSwitchesAndSavesPosition() throws Exception {
        SeasonActivity s = seasons(0);
        SeriesPlayActivity p = play(s, 1);
        // Playing marks the series recent and adds the episode title to current_movies.
        assertTrue(s.series.isIs_recent());
        assertTrue(s.prefs.sharedPreferences.getString("current_movies", "").contains("Harbor Police S01 E02"));
        assertTrue(url(p), url(p).endsWith("/series/demo/demo/2012.mp4"));

        // Season 1 has two episodes, so index 1 is the last and this event must leave it there.
        p.onPlayerEvent(4);
        assertEquals("the end of the last episode does not wrap", 1, p.episodeIndex);
        p.playNext();
        // After playNext the player has loaded 2011.mp4.
        assertTrue(url(p), url(p).endsWith("/2011.mp4"));
        // A switch stores the episode left with that episode's own index.
        assertEquals("Harbor Police S01 E02 1", saved(s));
        p.playPrevious();
        assertEquals(1, p.episodeIndex);
        // Stopping saves again; the entry is still S01 E02 at index 1 because playPrevious
        // returned to it.
        player.pause().stop();
        assertEquals("Harbor Police S01 E02 1", saved(s));
        // Resuming makes the season screen reread the saved entry and label the watch button with
        // episode 2.
        season.pause().resume();
        assertEquals("Play - Episode 2", s.watchButton.getText().toString());
    }

    static String saved(SeasonActivity s) {
        // Reads the stored entry for the series by name through a fresh PrefsManager.
        SeriesPositionModel saved = new PrefsManager(s).getSeriesPosition("Harbor Police");
        return saved.getEpisodeName() + " " + saved.getEpisodePosition();
    }

    @Test
    public void watchResumesTheSavedEpisodeOfItsSeason() throws Exception {
        SeasonActivity s = seasons(0);
        SeriesPositionModel saved = new SeriesPositionModel();
        saved.setRecentEpisodeData("Harbor Police", "Season 10", "Harbor Police S10 E01", 0, 60000L, 2880000L);
        // Stores a one-element JSON list under series_position_model plus PrefsManager.KEY: Season
        // 10's first episode at 60000 ms.
        s.prefs.putString("series_position_model" + PrefsManager.KEY, s.prefs.gson.toJson(Arrays.asList(saved)));

        SeriesPlayActivity other = play(s, 0);
        // Season 1's first episode has no saved entry, so it starts at 0.
        assertEquals("no position for another episode", 0L, other.getResumePosition());
        other.finish();

        // Pause and resume let the season screen load the saved entry before watch is pressed.
        season.pause().resume();
        s.watchButton.performClick();
        SeriesPlayActivity p = Robolectric.buildActivity(SeriesPlayActivity.class, shadowOf(s).getNextStartedActivity()).setup().get();
        // Watch opens the saved Season 10 episode although Season 1 is shown.
        assertTrue(url(p), url(p).endsWith("/series/demo/demo/2101.mkv"));
        ((MessageDialog) ShadowDialog.getLatestDialog()).yesButton.performClick();
        // Confirming the resume prompt seeks to the saved 60000 ms.
        assertEquals(60000L, p.player.getCurrentPosition());
    }

    @Test
    public void favouriteTrailerAndPhoneControls() throws Exception {
        SeasonActivity s = seasons(0);
        s.favoriteButton.performClick();
        assertTrue(s.series.isIs_favorite());
        // The favourite series list in prefs holds the series id, 201 for Harbor Police.
        assertTrue(s.prefs.sharedPreferences.getString("fav_series" + PrefsManager.KEY, "").contains("201"));
        // A series id with no stored record changes nothing and keeps the stored list.
        ContentRepository.realm.executeTransaction(new RecentFavoriteUpdate(1, s, "999"));
        assertTrue(s.prefs.sharedPreferences.getString("fav_series" + PrefsManager.KEY, "").contains("201"));
        s.findViewById(R.id.btn_trailer).performClick();
        // The trailer button starts an intent whose data URI carries the series' trailer id.
        assertEquals("vnd.youtube:Trl201ijklm", shadowOf(s).getNextStartedActivity().getDataString());

        SeriesPlayActivity p = play(s, 0);
        // Tapping the player brings up the phone control fragment, which appears asynchronously.
        p.findViewById(R.id.player_layout).performClick();
        waitFor(() -> p.phoneControlFragment != null && p.phoneControlFragment.favoriteButton != null);
        PhoneControlFragment phone = p.phoneControlFragment;
        phone.favoriteButton.performClick();
        // The phone controls toggle the same series' favourite flag back off.
        assertTrue(!s.series.isIs_favorite());
        p.showSearch();
        waitFor(() -> p.getSupportFragmentManager().findFragmentByTag("fragment_search") != null);
        SearchFragment list = (SearchFragment) p.getSupportFragmentManager().findFragmentByTag("fragment_search");
        // The search fragment lists the season's episodes; row 1 plays 2012.mp4.
        list.listView.performItemClick(null, 1, 1);
        assertTrue(url(p), url(p).endsWith("/2012.mp4"));
    }

    @Test
    public void tvControlsListTheSeasonsEpisodes() throws Exception {
        SeasonActivity s = seasons(0);
        // With the leanback feature declared, the centre key opens the TV control fragment.
        shadowOf(s.getPackageManager()).setSystemFeature(PackageManager.FEATURE_LEANBACK, true);
        SeriesPlayActivity p = play(s, 0);
        p.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DPAD_CENTER));
        // Two episode rows means the fragment lists Season 1.
        waitFor(() -> p.tvControlFragment != null && p.tvControlFragment.episodeList != null && p.tvControlFragment.episodeList.getChildCount() == 2);
        SeriesControlFragment tv = p.tvControlFragment;
        assertEquals("Season 1", tv.seasonText.getText().toString());
        tv.episodeList.getChildAt(1).performClick();
        assertTrue(url(p), url(p).endsWith("/2012.mp4"));
    }
}
