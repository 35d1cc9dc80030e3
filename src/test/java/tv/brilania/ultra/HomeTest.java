/*
 * Robolectric tests that open HomeActivity from the intent the splash screen starts after loading
 * a playlist, then click its tiles and buttons and check the screens, dialogs, toasts and
 * preferences that result. home keeps the ActivityController in a field so a test can later pause
 * and resume that same activity. open clicks a tile, checks the started intent's target class and,
 * if asked, one extra, then builds that screen and returns its visible texts. Each test starts
 * from a fresh home call, which replaces the controller.
 */
package tv.brilania.ultra;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;
import static tv.brilania.ultra.AppTestSupport.*;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;

import app.dialogs.SortDialog;
import iptv.xciptv.ultra.R;

import java.text.SimpleDateFormat;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import tv.brilania.ultra.activities.*;
import tv.brilania.ultra.apps.XtreamPlayerAPP;
import tv.brilania.ultra.models.AppInfoModel;

/** The home screen opened after the splash screen loaded a stand-in playlist. */
@RunWith(RobolectricTestRunner.class)
public class HomeTest {

    /**
     * Set by home(); the pause and resume calls in the cover and settings tests act on the
     * activity from the latest home call.
     */
    ActivityController<HomeActivity> controller;

    HomeActivity home(int position) throws Exception {
        // loadPlaylist returns the splash activity, and its next started intent is reused, so Home
        // runs with the extras the splash passed; position picks the playlist, and the expiry test
        // uses 1.
        controller = Robolectric.buildActivity(HomeActivity.class, shadowOf(loadPlaylist(position)).getNextStartedActivity());
        // setup() drives create, start, resume and visibility, so views and preferences are read
        // before get() returns the activity.
        return controller.setup().get();
    }

    /**
     * Throws if the id is missing or is not a TextView; the text is copied out as a String for
     * plain equality checks.
     */
    static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    /**
     * Collects the visible texts of the whole subtree in the order AppTestSupport walks it;
     * callers use contains, so order rarely matters here.
     */
    static List<String> texts(View v) {
        return visibleTexts(v, new ArrayList<>());
    }

    /** Clicks the tile, checks the screen it starts, starts it and returns what it shows. */
    static List<String> open(HomeActivity home, int id, Class<? extends Activity> screen, String extra, Object value) {
        home.findViewById(id).performClick();
        // getNextStartedActivity consumes the intent, so later open calls on the same home see
        // only the intents their own clicks start.
        Intent intent = shadowOf(home).getNextStartedActivity();
        assertEquals(screen.getName(), intent.getComponent().getClassName());
        // A null extra skips the check, as the catch-up, playlists, settings and search tiles pass
        // nothing of note.
        if (extra != null) assertEquals(value, intent.getExtras().get(extra));
        Activity opened = Robolectric.buildActivity(screen, intent).setup().get();
        // Drains posted main-looper work so the opened screen's delayed loading has filled its
        // lists before the texts are read.
        shadowOf(Looper.getMainLooper()).idle();
        return texts(opened.getWindow().getDecorView());
    }

    @Test
    public void homeShowsClockDatePlaylistExpiryVersionAndBadge() throws Exception {
        HomeActivity home = home(0);
        assertEquals("HH:mm", home.clockView.getFormat24Hour());
        assertTrue(home.clockView.getText().toString().matches("\\d\\d:\\d\\d"));
        // Built with the default locale and today's date, so the test holds in any time zone it
        // runs in.
        assertEquals(new SimpleDateFormat("EEEE, MMM d, yyyy").format(new Date()), text(home, R.id.txt_current_date));
        assertEquals("Stand-in Xtream", text(home, R.id.txt_playlist_name));
        // The expected expiry formats the same millisecond value in the JVM's default zone, so it
        // matches Home's display wherever the tests run.
        assertEquals(new SimpleDateFormat("yyyy-MM-dd").format(new Date(1893456000000L)), text(home, R.id.txt_expire));
        assertEquals("V 1.0.2", text(home, R.id.txt_version_name));
        // The badge starts visible because nothing has been marked seen yet; the seen time read
        // later defaults to 0.
        assertEquals(View.VISIBLE, home.findViewById(R.id.badge_notification).getVisibility());
        assertTrue(texts(home.findViewById(R.id.menu_live)).contains(home.strings.getLive_tv()));
    }

    @Test
    public void liveMoviesSeriesTilesOpenContentsOnTheirMenu() throws Exception {
        HomeActivity home = home(0);
        // Each tile passes its own view id as selected_menu, which is how ContentsActivity knows
        // which list to open.
        assertTrue(open(home, R.id.menu_live, ContentsActivity.class, "selected_menu", R.id.menu_live).contains("News"));
        assertTrue(open(home, R.id.menu_movie, ContentsActivity.class, "selected_menu", R.id.menu_movie).contains("Iron Harbor"));
        assertTrue(open(home, R.id.menu_series, ContentsActivity.class, "selected_menu", R.id.menu_series).contains("Harbor Police"));
        // 2 s after opening, home is covered; coming back uncovers it.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        // The cover is shown only after the looper clock moves 2 s past the opening; pause then
        // resume hides it again.
        assertEquals(View.VISIBLE, home.coverView.getVisibility());
        controller.pause().resume();
        assertEquals(View.GONE, home.coverView.getVisibility());
    }

    @Test
    public void favouritesTileOpensSearchOnFavourites() throws Exception {
        HomeActivity home = home(0);
        // is_favorites true makes the search screen show the favourites title instead of plain
        // search.
        assertTrue(open(home, R.id.menu_favorites, SearchActivity.class, "is_favorites", true).contains(home.strings.getFavorites()));
    }

    @Test
    public void notificationsAreListedAndSeeingThemClearsTheBadge() throws Exception {
        HomeActivity home = home(0);
        home.findViewById(R.id.btn_notification).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        View dialog = ShadowDialog.getLatestDialog().getWindow().getDecorView();
        screenshot(dialog, "target/screen-notifications.png");
        SimpleDateFormat server = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        // The server time is parsed, shifted by the app's timeOffset and reformatted without
        // seconds, so the expected row matches whatever offset is set.
        String shown = new SimpleDateFormat("yyyy-MM-dd HH:mm").format(server.parse("2026-01-05 10:00:00").getTime() + XtreamPlayerAPP.timeOffset);
        List<String> rows = texts(dialog);
        assertTrue(rows.toString(), rows.containsAll(List.of("Welcome", "Add a playlist to start watching.", shown, "Maintenance")));
        // The first image_icon under the list is the first notification's row, whose icon is the
        // info drawable.
        View icon = dialog.findViewById(R.id.list).findViewById(R.id.image_icon);
        assertEquals(R.drawable.ic_info, shadowOf(icon.getBackground()).getCreatedFromResId());
        assertEquals(View.GONE, home.findViewById(R.id.badge_notification).getVisibility());
        // Opening the dialog is what stores lastNotificationTime as the seen time and hides the
        // badge.
        assertEquals(home.lastNotificationTime, home.prefs.sharedPreferences.getLong("last_seen_notification", 0));
    }

    @Test
    public void badgeShowsOnlyForANotificationNewerThanTheLastSeen() throws Exception {
        HomeActivity home = home(0);
        long newest = home.lastNotificationTime;
        // putLong takes the value first and the key second; one millisecond older than the newest
        // notification must still show the badge.
        home.prefs.putLong(newest - 1, "last_seen_notification");
        assertEquals(View.VISIBLE, Robolectric.buildActivity(HomeActivity.class).setup().get().findViewById(R.id.badge_notification).getVisibility());
        home.prefs.putLong(newest, "last_seen_notification");
        // An equal seen time hides the badge, so only a strictly newer notification counts; each
        // check builds a fresh Home that reads the stored value.
        assertEquals(View.GONE, Robolectric.buildActivity(HomeActivity.class).setup().get().findViewById(R.id.badge_notification).getVisibility());
    }

    @Test
    public void catchUpPlaylistsSettingsAndSearchTilesOpenTheirScreens() throws Exception {
        HomeActivity home = home(0);
        assertTrue(open(home, R.id.menu_catch_up, CatchUpActivity.class, null, null).contains("News"));
        assertTrue(open(home, R.id.menu_playlist, PlayListActivity.class, null, null).contains("Stand-in Xtream"));
        assertTrue(open(home, R.id.btn_settings, SettingsActivity.class, null, null).contains(home.strings.getTime_format()));
        assertTrue(open(home, R.id.btn_search, SearchActivity.class, null, null).contains("Iron Harbor"));
    }

    @Test
    public void userShowsTheAccount() throws Exception {
        HomeActivity home = home(0);
        home.findViewById(R.id.btn_user).performClick();
        String account = texts(ShadowDialog.getLatestDialog().getWindow().getDecorView()).toString();
        // The account dialog must repeat the device's MAC and key, the playlist name and the exact
        // expiry text Home shows.
        for (String s : new String[] {home.appInfo.getMacAddress(), home.appInfo.getDevice_key(), "Stand-in Xtream", text(home, R.id.txt_expire)}) {
            assertTrue(account, account.contains(s));
        }
    }

    String refresh(HomeActivity home) throws Exception {
        // Clearing earlier toasts ensures the toast read below comes from this refresh.
        ShadowToast.reset();
        home.findViewById(R.id.btn_refresh).performClick();
        View question = ShadowDialog.getLatestDialog().getWindow().getDecorView();
        assertTrue(texts(question).contains(home.strings.getReload_portal()));
        question.findViewById(R.id.btn_yes).performClick();
        // The reload finishes off the main thread, so the test waits until a toast appears before
        // reading it.
        waitFor(() -> ShadowToast.getLatestToast() != null);
        return ((TextView) ShadowToast.getLatestToast().getView()).getText().toString();
    }

    @Test
    public void refreshReloadsThePlaylistAndTellsTheResult() throws Exception {
        HomeActivity home = home(0);
        assertEquals("Connected", refresh(home));
        // The toast uses a set typeface rather than the default one.
        assertNotSame(Typeface.DEFAULT, ((TextView) ShadowToast.getLatestToast().getView()).getTypeface());
        // Pointing the last playlist position at 2 makes the next reload use that entry, which
        // fails and shows the check-your-URL message.
        home.prefs.putInt(2, "last_playlist_position");
        assertEquals(home.getString(R.string.pls_check_your_url), refresh(home));
    }

    @Test
    public void turnOffAndBackLeaveTheApp() throws Exception {
        HomeActivity home = home(0);
        home.findViewById(R.id.btn_turn_off).performClick();
        assertTrue(home.isFinishing());
        // A second Home built without the splash intent must also finish on BACK, not only through
        // the turn-off button.
        HomeActivity again = Robolectric.buildActivity(HomeActivity.class).setup().get();
        again.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertTrue(again.isFinishing());
    }

    @Test
    public void languageAndTimeFormatChosenInSettingsAreSeenOnReturn() throws Exception {
        HomeActivity home = home(0);
        controller.pause();
        // The two dialogs choose options while Home is paused; together they switch to Spanish and
        // 12-hour time, seen only once resume reapplies them.
        new SortDialog(home, 3).choose(1);
        new SortDialog(home, 4).choose(0);
        controller.resume();
        assertEquals(new SimpleDateFormat("EEEE, MMM d, yyyy", new Locale("es")).format(new Date()), text(home, R.id.txt_current_date));
        assertEquals("hh:mm a", home.clockView.getFormat12Hour());
        // Two digits, colon, two digits, a space and then a non-space marker, which is how the
        // hh:mm a format renders.
        assertTrue(home.clockView.getText().toString().matches("\\d\\d:\\d\\d \\S.*"));
        // The live tile label is re-read from the strings after the language change rather than
        // kept from creation.
        assertEquals(home.strings.getLive_tv(), ((tv.brilania.ultra.components.Menu) home.findViewById(R.id.menu_live)).nameView.getText().toString());
    }

    @Test
    public void expiryFallsBackToTheAppsDateThenUnlimited() throws Exception {
        HomeActivity home = home(1);
        AppInfoModel info = home.appInfo;
        // With playlist 1 the expiry comes from the app info: its first 10 characters, the date
        // part.
        assertEquals(info.getExpiredDate().substring(0, 10), text(home, R.id.txt_expire));
        home.prefs.putString("app_info", "");
        // With app_info cleared there is no date left, so formatExpiry falls back to Unlimited.
        assertEquals("Unlimited", home.prefs.formatExpiry("http://x/demo.m3u"));
    }
}
