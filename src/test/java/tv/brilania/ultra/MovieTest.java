/*
 * Robolectric tests of movies: the grid inside ContentsActivity, the sort dialog,
 * MovieInfoActivity details, MoviePlayerActivity playback with resume and saved progress,
 * favourites and CastMoviesActivity. grid opens the movies menu as Home's tile does and returns
 * its MovieFragment; details clicks a category and a poster, builds the screen the click starts
 * and waits for its replies. at swaps in a SimpleExoPlayer whose position and duration are fixed,
 * so progress saving can be checked at chosen values. player opens MoviePlayerActivity directly
 * with a category id and a movie position.
 */
package tv.brilania.ultra;

import static android.view.KeyEvent.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;
import static tv.brilania.ultra.AppTestSupport.*;

import android.app.*;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Looper;
import android.view.*;
import androidx.recyclerview.widget.RecyclerView;
import com.google.android.exoplayer2.SimpleExoPlayer;
import java.util.*;
import java.util.stream.Collectors;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.*;
import org.robolectric.shadows.ShadowDialog;
import app.dialogs.SortDialog;
import app.prefs.PrefsManager;
import app.repository.ContentRepository;
import app.utils.AppUtils;
import fragments.MovieFragment;
import iptv.xciptv.ultra.R;
import tv.brilania.ultra.activities.*;
import tv.brilania.ultra.models.MovieModel;

/** Movies: the grid, sort, details with cast, playback with resume, favourites and trailers. */
@RunWith(RobolectricTestRunner.class)
public class MovieTest {

    /**
     * The date pattern used to parse and format in the date test.
     */
    static final String F = "yyyy-MM-dd HH:mm:ss";

    static String texts(Window window) { return visibleTexts(window.getDecorView(), new ArrayList<>()).toString(); }
    static <T extends Activity> T open(Class<T> type, Intent intent) { return Robolectric.buildActivity(type, intent).setup().get(); }

    /**
     * Each name is followed by a semicolon, so an empty list gives an empty string and one movie
     * gives Name;.
     */
    static String names(List<?> movies) {
        return movies.stream().map(movie -> ((MovieModel) movie).getName() + ";").collect(Collectors.joining());
    }
    /**
     * findViewByPosition returns null for a cell that is not laid out, so positions must be on
     * screen.
     */
    static void click(RecyclerView list, int position) { list.getLayoutManager().findViewByPosition(position).performClick(); }
    /**
     * Sends only the key down and returns whether the activity consumed it.
     */
    static boolean key(Activity activity, int code) { return activity.dispatchKeyEvent(new KeyEvent(ACTION_DOWN, code)); }
    /**
     * Consumes the intent, so each call sees the next one started.
     */
    static Intent started(Activity activity) { return shadowOf(activity).getNextStartedActivity(); }
    static String uri(MoviePlayerActivity activity) { return activity.player.getCurrentMediaItem().localConfiguration.uri.toString(); }

    // The movies menu as Home opens it.
    static MovieFragment grid(SplashActivity splash) {
        return open(ContentsActivity.class, new Intent(splash, ContentsActivity.class).putExtra("selected_menu", R.id.menu_movie)).movieFragment;
    }

    // A grid click's MovieInfoActivity, its replies in.
    static MovieInfoActivity details(MovieFragment grid, int category, int position) throws Exception {
        click(grid.categoryList, category);
        click(grid.contentGrid, position);
        var info = open(MovieInfoActivity.class, started(grid.getActivity()));
        // Waits for both the info reply and the cast list, so callers read filled details.
        waitFor(() -> info.movieInfoResponse != null && info.castAdapter.getItemCount() > 0);
        return info;
    }

    // A player at this position of this duration (the stand-in's streams have none).
    static SimpleExoPlayer at(Activity activity, long position, long duration) {
        // Only position and duration are fixed; everything else is a real player built from the
        // activity.
        return new SimpleExoPlayer(new SimpleExoPlayer.Builder(activity)) {
            @Override public long getCurrentPosition() { return position; }
            @Override public long getDuration() { return duration; }
        };
    }

    static MoviePlayerActivity player(String category, int position) throws Exception {
        return open(MoviePlayerActivity.class, new Intent(loadPlaylist(0), MoviePlayerActivity.class)
                .putExtra("category_id", category).putExtra("movie_pos", position));
    }

    @Test
    public void gridHidesFiltersStoresAndMovesFocus() throws Exception {
        var splash = loadPlaylist(0);
        androidx.test.platform.app.InstrumentationRegistry.getInstrumentation().setInTouchMode(false);
        // commit writes at once, so the Drama category is hidden before the grid is built.
        splash.prefs.preferences.edit().putString("invisible_vod_categories" + PrefsManager.keySuffix, "{\"11Drama\":\"1\"}").commit();
        var grid = grid(splash);
        // The grid lists the visible categories with counts, then its movies, each after its
        // rating.
        assertTrue(texts(grid.getActivity().getWindow()).endsWith("Action, 2, All, 3.7, Iron Harbor, 3.0, Last Signal, 4.1, Quiet Fields, 2.8, Paper Moon Road]"));
        click(grid.categoryList, 3);
        assertEquals("Action", grid.gridHeader.getText().toString());
        // Choosing a category stores its key under the suffixed vod_category_pos preference.
        assertEquals("10", splash.prefs.preferences.getString("vod_category_pos" + PrefsManager.keySuffix, null));
        grid.searchInput.setText("signal");
        // The filter applies after a delay, so the test waits until one movie remains.
        waitFor(() -> grid.contentAdapter.getItemCount() == 1);
        assertEquals("Last Signal;", names(grid.contentAdapter.movies));

        // UP on the first row: grid header; LEFT on the first column: the category.
        grid.contentGrid.getLayoutManager().findViewByPosition(0).requestFocusFromTouch();
        assertTrue(key(grid.getActivity(), KEYCODE_DPAD_UP));
        assertTrue(grid.gridHeader.hasFocus());
        grid.contentGrid.getLayoutManager().findViewByPosition(0).requestFocusFromTouch();
        assertTrue(key(grid.getActivity(), KEYCODE_DPAD_LEFT));
        // LEFT from the first column returns focus to the selected category, still position 3.
        assertEquals(3, grid.categoryList.getSelectedPosition());

        // Opened again, the stored category's row has focus.
        var again = grid(splash);
        shadowOf(Looper.getMainLooper()).idle();
        // A fresh grid reads the stored category and focuses its row once the looper drains.
        assertTrue(again.categoryList.getLayoutManager().findViewByPosition(3).hasFocus());
    }

    @Test
    public void redKeySortsTheGrid() throws Exception {
        var grid = grid(loadPlaylist(0));
        key(grid.getActivity(), KEYCODE_PROG_RED);
        // Item 3 of the sort dialog orders by name in reverse: Quiet, Paper, Last, Iron.
        shadowOf(((SortDialog) ShadowDialog.getLatestDialog()).list).performItemClick(3);
        assertEquals("Quiet Fields;Paper Moon Road;Last Signal;Iron Harbor;", names(grid.contentAdapter.movies));
    }

    @Test
    public void detailsFillThenCastAndTrailerOpens() throws Exception {
        var info = details(grid(loadPlaylist(0)), 3, 0);
        assertEquals("[Iron Harbor, 3.7, Date added, 2025-01-01 , 2024-03-14 Action 01:45:00, A dock worker uncovers a smuggling ring., "
                + "Play, Trailer, ♡, Cast, Tom Vale, Mia Stone]", texts(info.getWindow()));
        // The backdrop URL is built on the TMDB image host at w1280 from the reply's path.
        assertEquals("https://image.tmdb.org/t/p/w1280/b-iron-harbor.png", info.backDropUrl);
        info.trailerButton.performClick();
        // The trailer opens a vnd.youtube intent carrying the video key from the reply.
        assertEquals("vnd.youtube:Trl9001abcd", started(info).getDataString());
    }

    @Test
    public void watchPlaysSavesResumesAndShowsControls() throws Exception {
        var info = details(grid(loadPlaylist(0)), 3, 1);
        // This movie's details have no trailer, so the button is hidden.
        assertEquals(View.GONE, info.trailerButton.getVisibility());
        info.watchButton.performClick();
        var watch = started(info);
        var first = Robolectric.buildActivity(MoviePlayerActivity.class, watch).setup();
        assertTrue(uri(first.get()).endsWith("/movie/demo/demo/102.mkv"));
        // The real player is released before the fixed one replaces it, so its resources are not
        // left open.
        first.get().player.release();
        first.get().player = at(first.get(), 60000, 600000);
        // Tearing the activity down saves the 60 s position and adds the movie to the recent list.
        first.pause().stop().destroy();
        assertEquals("Last Signal;", names(ContentRepository.getMovies(info, ContentRepository.RECENT_ID, "", 0)));

        var again = open(MoviePlayerActivity.class, watch);
        var resume = ShadowDialog.getLatestDialog();
        assertEquals("[Resume, Resume playback from the saved position?, Resume, Start over]", texts(resume.getWindow()));
        resume.findViewById(R.id.btn_yes).performClick();
        // Choosing Resume seeks the new player to the saved 60000 ms.
        assertEquals(60000, again.player.getCurrentPosition());

        key(again, KEYCODE_DPAD_CENTER);
        waitFor(() -> again.phoneControls.getView() != null);
        assertEquals("Last Signal", again.phoneControls.titleText.getText().toString());
        key(again, KEYCODE_INFO);
        assertEquals("[Last Signal]", texts(ShadowDialog.getLatestDialog().getWindow()));
        // With the leanback feature present, showControls uses the TV controls instead of the
        // phone ones.
        shadowOf(again.getPackageManager()).setSystemFeature(PackageManager.FEATURE_LEANBACK, true);
        again.showControls();
        waitFor(() -> again.tvControls.getView() != null);
        assertEquals("Last Signal", again.tvControls.titleText.getText().toString());
    }

    @Test
    public void progressKeptOnlyBetween5sAndEndMinus5s() throws Exception {
        var player = player("10", 0);
        // Against a 600000 ms duration: 5001 is kept, 5000 cleared, 594999 kept and 595000 (end
        // minus 5 s) cleared, so only positions strictly inside both margins are saved.
        for (long[] c : new long[][] {{5001, 5001}, {5000, 0}, {594999, 594999}, {595000, 0}}) {
            player.player = at(player, c[0], 600000);
            player.savePlaybackState();
            assertEquals(c[1], player.currentMovie.getTime());
        }
    }

    @Test
    public void nextPreviousWrapButEndStopsAtLast() throws Exception {
        var player = player("11", 1);
        key(player, KEYCODE_MEDIA_NEXT);
        // NEXT from position 1 plays 103 and PREVIOUS from there plays 104, so the list wraps both
        // ways.
        assertTrue(uri(player).endsWith("/103.mp4"));
        key(player, KEYCODE_MEDIA_PREVIOUS);
        assertTrue(uri(player).endsWith("/104.mp4"));
        // 4 is ExoPlayer's ended state; ending on 104 does not wrap around, so 104 stays.
        player.playerCallback.onPlaybackStateChanged(4);
        assertTrue(uri(player).endsWith("/104.mp4"));
        key(player, KEYCODE_MEDIA_PREVIOUS);
        player.playerCallback.onPlaybackStateChanged(4);
        // Ending after PREVIOUS moves on to 104, and the later ended state does not wrap.
        assertTrue(uri(player).endsWith("/104.mp4"));
    }

    @Test
    public void heartTogglesTheFavourite() throws Exception {
        var grid = grid(loadPlaylist(0));
        var info = details(grid, 3, 0);
        info.favoriteButton.performClick();
        assertTrue(info.favoriteButton.isSelected());
        // The heart stores the movie's id 101 in fav_movies as a JSON map.
        assertEquals("{\"101\":\"1\"}", info.prefs.preferences.getString("fav_movies" + PrefsManager.keySuffix, ""));
        click(grid.categoryList, 1);
        // Category row 1 is favourites and lists the movie at once.
        assertEquals("Iron Harbor;", names(grid.contentAdapter.movies));
    }

    @Test
    public void castMemberMoviesFindAndOwnTrailer() throws Exception {
        var info = details(grid(loadPlaylist(0)), 3, 0);
        click(info.castList, 0);
        var cast = open(CastMoviesActivity.class, started(info));
        waitFor(() -> cast.video != null);
        // The overlay's poster and backdrop load from image.tmdb.org.
        waitFor(() -> cast.movieImage.imageView.getDrawable() != null && cast.themeBackground.getDrawable() != null);
        assertNotNull(cast.movieImage.imageView.getDrawable());
        assertNotNull(cast.themeBackground.getDrawable());
        assertTrue(texts(cast.getWindow()).endsWith("2024-03-14 , A dock worker uncovers a smuggling ring., "
                + "Find a movie, Watch trailer, Iron Harbor, Quiet Fields, Cold Orbit]"));
        cast.findMovieButton.performClick();
        // Find a movie starts a search whose key is the shown title.
        assertEquals("Iron Harbor", started(cast).getStringExtra("key"));
        cast.watchTrailerButton.performClick();
        assertEquals("vnd.youtube:Trl9001abcd", started(cast).getDataString());

        // Last Signal has no video: its trailer is not the one shown before.
        var mia = open(CastMoviesActivity.class, new Intent().putExtra("cast_id", "502"));
        waitFor(() -> mia.video != null);
        click(mia.moviesList, 1);
        // The condition is never true, so waitFor waits its whole span and any late reply lands
        // before the check.
        waitFor(() -> false);
        // Choosing Last Signal, which has no video, leaves video null rather than keeping the
        // trailer shown before.
        assertNull(mia.video);

        // An unknown cast member's error reply closes the screen, as a failed request does.
        var unknown = open(CastMoviesActivity.class, new Intent().putExtra("cast_id", "999"));
        // An error reply for an unknown cast id finishes the screen.
        waitFor(unknown::isFinishing);
        assertTrue(unknown.isFinishing());
    }

    @Test
    public void datesParseUnixSecondsAndText() {
        // A digits-only value is read as Unix seconds: 1735689600 times 1000 gives the
        // milliseconds checked.
        assertEquals(1735689600000L, AppUtils.parseDate(F, "1735689600").getTime());
        // Text that matches neither form yields time 0.
        assertEquals(0L, AppUtils.parseDate(F, "soon").getTime());
        // A date without a time parses to midnight, and formatting with F adds zero hours, minutes
        // and seconds.
        assertEquals("2024-03-14 00:00:00", AppUtils.formatDate(AppUtils.parseDate(F, "2024-03-14").getTime(), F));
    }
}
