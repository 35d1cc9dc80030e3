/*
 * Drives playlist loading and the playlist screen end to end under Robolectric.
 * AppTestSupport.loadPlaylist starts SplashActivity on one configured entry, and the tests check
 * which activity it starts next, the toast it shows, and what ends up in Realm. The static helpers
 * wrap the shared steps. next waits for and consumes the splash's next started intent. playlists
 * and act open PlayListActivity and press a button in a row's action dialog. counts joins the five
 * Realm table sizes so a whole import is compared in one assertion. waitFor lets background
 * loading finish before results are read.
 */
package tv.brilania.ultra;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;
import static tv.brilania.ultra.AppTestSupport.*;

import android.app.Dialog;
import android.content.*;
import android.net.ConnectivityManager;
import android.view.*;
import android.widget.*;
import androidx.fragment.app.DialogFragment;
import app.dialogs.MessageDialog;
import app.prefs.PrefsManager;
import app.repository.ContentRepository;
import app.utils.AppUtils;
import io.realm.Realm;
import iptv.xciptv.ultra.R;
import java.io.File;
import java.nio.file.Files;
import java.util.*;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.*;
import org.robolectric.shadows.*;
import tv.brilania.ultra.activities.*;
import tv.brilania.ultra.models.*;

/** The playlist screen and loading playlists. */
@RunWith(RobolectricTestRunner.class)
public class PlaylistTest {

    /**
     * Fully qualified name, compared with the component of the intent the splash starts after a
     * successful load.
     */
    static final String HOME = HomeActivity.class.getName();

    static String toast() {
        // Casts the latest toast's view to a TextView, so a toast must have been shown since the
        // last reset.
        return ((TextView) ShadowToast.getLatestToast().getView()).getText().toString();
    }

    static String next(SplashActivity splash) throws Exception {
        // Polls with peek so the intent is not consumed while waiting, then consumes it, so a
        // second call needs a second start.
        waitFor(() -> shadowOf(splash).peekNextStartedActivity() != null);
        return shadowOf(splash).getNextStartedActivity().getComponent().getClassName();
    }

    /** Stored channels, movies, series, episodes, categories. */
    static String counts(Context c) {
        Realm r = ContentRepository.getRealm(c);
        // Order is channels, movies, series, episodes, categories. The Xtream load gives "4 4 2 0
        // 16" while the direct M3U load gives "4 4 2 7 16".
        return r.where(EPGChannel.class).count() + " " + r.where(MovieModel.class).count() + " " + r.where(SeriesModel.class).count() + " " + r.where(EpisodeModel.class).count() + " " + r.where(CategoryModel.class).count();
    }

    static PlayListActivity playlists(SplashActivity splash) {
        // A plain intent, so show_exit_dlg is absent and the screen opens without the exit prompt
        // wiring the failing case gets.
        return Robolectric.buildActivity(PlayListActivity.class, new Intent(splash, PlayListActivity.class)).setup().get();
    }

    static Dialog dialog(PlayListActivity a, String tag) throws Exception {
        // The condition is already true; the call is there for the work waitFor runs before
        // checking, so the dialog fragment is attached before findFragmentByTag.
        waitFor(() -> true);
        // With no fragment under that tag the lookup gives null and getDialog throws a
        // NullPointerException.
        return ((DialogFragment) a.getSupportFragmentManager().findFragmentByTag(tag)).getDialog();
    }

    static void act(PlayListActivity a, int row, int button) throws Exception {
        // Null view with position and id both equal to row acts as a click on that grid row, which
        // opens the playlist's action dialog.
        a.playListGrid.performItemClick(null, row, row);
        // button is a view id inside the action dialog: select, edit or delete.
        dialog(a, "fragment_action_playlist").findViewById(button).performClick();
    }

    static String name(PlayListActivity a, int row) {
        // Grid items are AppInfoModel.UrlModel entries, so this is the stored playlist's label.
        return ((AppInfoModel.UrlModel) a.playListGrid.getItemAtPosition(row)).getName();
    }

    @Test
    public void failingPlaylistShowsErrorThenPlaylistsAskingToExit() throws Exception {
        // Entry 2 fails to load, so the splash toasts the error and starts the list screen instead
        // of Home.
        SplashActivity splash = loadPlaylist(2);
        assertEquals("The playlist could not be loaded.", toast());
        Intent intent = shadowOf(splash).getNextStartedActivity();
        // This extra makes the list screen answer the back key with a MessageDialog, checked at
        // the end.
        assertTrue(intent.getBooleanExtra("show_exit_dlg", false));
        PlayListActivity a = Robolectric.buildActivity(PlayListActivity.class, intent).setup().get();
        assertEquals(3, a.playListGrid.getCount());
        // The adapter highlights the entry that failed.
        assertEquals(2, a.playlistAdapter.selectedIndex);
        AppInfoModel info = splash.appInfo;
        // The device MAC, device key and expiry date from the splash's app info must all be among
        // the screen's visible texts.
        assertTrue(visibleTexts(a.findViewById(android.R.id.content), new ArrayList<>()).containsAll(List.of(info.getMacAddress(), info.getDevice_key(), info.getExpiredDate())));
        assertNotNull(((ImageView) a.findViewById(R.id.qr_code_imageview)).getDrawable());
        // The back arrow and the add button show art.
        assertNotNull(((ImageView) a.findViewById(R.id.btn_back)).getDrawable());
        assertNotNull(((ImageView) a.findViewById(R.id.add_playlist)).getDrawable());
        assertEquals(View.VISIBLE, a.openWebsiteButton.getVisibility());
        a.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertTrue(ShadowDialog.getLatestDialog() instanceof MessageDialog);
    }

    @Test
    public void addEditAndDeleteAPlaylist() throws Exception {
        // Entry 0 loads fine; the list screen then starts with the three configured playlists.
        PlayListActivity a = playlists(loadPlaylist(0));
        a.findViewById(R.id.add_playlist).performClick();
        Dialog add = dialog(a, "fragment_add_playlist");
        ((EditText) add.findViewById(R.id.edit_name)).setText("Mine");
        // A name without a URL is refused with a toast and nothing is added.
        add.findViewById(R.id.btn_save).performClick();
        assertEquals("Please enter the playlist URL", toast());
        ((EditText) add.findViewById(R.id.edit_url)).setText("http://h.invalid/mine.m3u");
        add.findViewById(R.id.btn_save).performClick();
        // The new entry is appended after the three existing ones, at index 3.
        waitFor(() -> a.playListGrid.getCount() == 4);
        assertEquals("Mine", name(a, 3));
        act(a, 3, R.id.btn_edit);
        Dialog edit = dialog(a, "fragment_add_playlist");
        // The edit dialog reuses the add dialog's tag and comes filled with the stored URL.
        assertEquals("http://h.invalid/mine.m3u", ((EditText) edit.findViewById(R.id.edit_url)).getText().toString());
        ((EditText) edit.findViewById(R.id.edit_name)).setText("Renamed");
        edit.findViewById(R.id.btn_save).performClick();
        waitFor(() -> "Renamed".equals(name(a, 3)));
        act(a, 3, R.id.btn_delete);
        ((MessageDialog) ShadowDialog.getLatestDialog()).yesButton.performClick();
        waitFor(() -> a.playListGrid.getCount() == 3);
    }

    @Test
    public void selectingLoadsThePlaylistAndReportsTheResult() throws Exception {
        PlayListActivity a = playlists(loadPlaylist(0));
        // Row 1 is the direct M3U entry; the progress bar hides when loading ends, which is the
        // signal waited on.
        act(a, 1, R.id.btn_select);
        waitFor(() -> a.progressBar.getVisibility() == View.GONE);
        assertEquals("Connected", toast());
        // Same totals as directM3uIsSplitStoredAndOpensHome, including its 7 episodes.
        assertEquals("4 4 2 7 16", counts(a));
        // an unreachable server, an empty playlist, no network
        String[] urls = {"http://127.0.0.1:1/get.php?username=demo&password=demo", playlistBase + "/nobody.m3u", playlistBase + "/demo.m3u"};
        // Rewrites the URLs of the first three entries in memory.
        for (int i = 0; i < 3; i++) a.appInfo.getUrlList().get(i).setUrl(urls[i]);
        // Saving the whole app info as JSON under app_info makes the next selection read the new
        // URLs.
        a.settings.putString("app_info", a.settings.gson.toJson(a.appInfo));
        for (int i = 0; i < 3; i++) {
            // The third case keeps a valid playlist URL and only removes the active network, so
            // the failure comes from connectivity alone.
            if (i == 2) shadowOf(a.getSystemService(ConnectivityManager.class)).setActiveNetworkInfo(null);
            // Clears earlier toasts so toast() reads the one from this attempt.
            ShadowToast.reset();
            act(a, i, R.id.btn_select);
            waitFor(() -> a.progressBar.getVisibility() == View.GONE);
            // The URL is the assertion message, naming the case that failed.
            assertEquals(urls[i], "Please check your URL.", toast());
        }
    }

    @Test
    public void xtreamServerFillsRealmAndOpensHomeForEachUrlShape() throws Exception {
        SplashActivity splash = loadPlaylist(0);
        // Entry 0 is an Xtream server: the login succeeds and Home opens.
        assertEquals(HOME, next(splash));
        // Episodes stay 0 because this load stores none.
        assertEquals("4 4 2 0 16", counts(splash));
        // The key is last_update joined with PrefsManager.playlistKey; its value must be today
        // formatted with the prefs' dateFormat.
        assertEquals(splash.prefs.dateFormat.format(new Date()), splash.prefs.sharedPreferences.getString("last_update" + PrefsManager.playlistKey, null));
        assertEquals("2030-01-01", splash.prefs.formatExpiry(splash.prefs.getPlaylistUrl()));
        // The stored difference between server and device clock must be under 60000 ms either way.
        assertTrue(Math.abs(splash.prefs.sharedPreferences.getLong("sever_time_offset", -1)) < 60000);
        // /playlist/u/p and /u/p log in too; fewer parts is direct; missing parts fail
        String[] urls = {"/playlist/demo/demo", "/demo/demo", "/demo.m3u", "/playlist/demo"};
        for (int i = 0; i < 4; i++) {
            // Only entry 0's URL changes; the path after playlistBase selects the case.
            splash.appInfo.getUrlList().get(0).setUrl(playlistBase + urls[i]);
            // Cleared so each round shows whether this URL produced a login name.
            splash.username = null;
            splash.loadPlaylist(splash.appInfo);
            // Only /demo.m3u, index 2, switches to direct URL mode.
            assertEquals(urls[i], i == 2, splash.prefs.isDirectUrlMode());
            // The three Xtream-shaped URLs yield username demo; the direct one leaves it null.
            assertEquals(urls[i], i == 2 ? null : "demo", splash.username);
            // Indexes 0 to 2 open Home; /playlist/demo lacks the password part and falls back to
            // the list screen.
            assertEquals(urls[i], i < 3 ? HOME : PlayListActivity.class.getName(), next(splash));
        }
    }

    @Test
    public void directM3uIsSplitStoredAndOpensHome() throws Exception {
        // Entry 1 is a direct M3U URL.
        SplashActivity splash = loadPlaylist(1);
        assertEquals(HOME, next(splash));
        assertEquals("4 4 2 7 16", counts(splash));
        Realm realm = ContentRepository.getRealm(splash);
        // a category key is millis + "!@#%" + name, shared by the group's channels
        String key = realm.where(EPGChannel.class).equalTo("name", "Sport Live").findFirst().getCategory_id();
        // Only the suffix is checked because the prefix is a millisecond timestamp.
        assertTrue(key.endsWith("!@#%Sports"));
        // Both channels of the Sports group carry the same key.
        assertEquals(key, realm.where(EPGChannel.class).equalTo("name", "Sport Extra").findFirst().getCategory_id());
        // The category row uses that key as its id and keeps the plain group name.
        assertEquals("Sports", realm.where(CategoryModel.class).equalTo("id", key).findFirst().getName());
        // the same day the downloaded file is read again; its items are typed by their URL
        File file = new File(splash.getExternalFilesDir(null), AppUtils.toFileName(splash.prefs.getPlaylistUrl()) + ".m3u");
        String item = "#EXTINF:-1 group-title=\"G\",";
        // Seven entries of group G with URLs of different shapes, one of them without any URL
        // line.
        Files.writeString(file.toPath(), item + "L\nhttp://h/live/1.ts\n" + item + "V\nhttp://h/vod/2.mp4\n" + item + "C\nhttp://h/video/3\n"
                + item + "Q\nhttp://h/get?type=movie\n" + item + "S S01E01\nhttp://h/series/5.mkv\n" + item + "No URL\n" + item + "P\nhttp://h/6\n");
        splash.loadPlaylist(splash.appInfo);
        assertEquals(HOME, next(splash));
        // The rewritten file replaces the earlier content: channels, movies, series and episodes
        // drop from 4 4 2 7 to 2 3 1 1.
        assertEquals("2 3 1 1 12", counts(splash));
    }
}
