/*
 * Robolectric tests of live TV inside ContentsActivity. open loads a playlist through the splash
 * screen, lets each test change preferences or the Realm data before the screen exists, then
 * builds ContentsActivity with the live menu extra and keeps the activity and its
 * ChannelListFragment in fields. Small helpers read state back: the view of a list row, a key
 * press with its release, the player's current media URI, the fragment's channel names,
 * JSON-valued preferences and background colours. The tests cover hidden, sorted and PIN-protected
 * categories, stream formats, zapping in full screen, favourites, focus movement and stopping
 * playback.
 */
package tv.brilania.ultra;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static tv.brilania.ultra.AppTestSupport.visibleTexts;

import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;

import androidx.leanback.widget.BaseGridView;
import androidx.test.platform.app.InstrumentationRegistry;

import app.dialogs.OptionDialog;
import app.prefs.PrefsManager;
import app.repository.ContentRepository;
import fragments.ChannelListFragment;
import iptv.xciptv.ultra.R;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.function.Consumer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import tv.brilania.ultra.activities.ContentsActivity;
import tv.brilania.ultra.models.CategoryModel;
import tv.brilania.ultra.models.EPGChannel;

/** Live TV in ContentsActivity on the stand-in playlists. */
@RunWith(RobolectricTestRunner.class)
public class LiveTest {

    /**
     * Both set by open; a test that leaves live TV and comes back must re-read liveFragment, as
     * switchingMenus does.
     */
    ContentsActivity a;
    ChannelListFragment f;

    static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    // Loads playlist 0 (Xtream) or 1 (M3U), runs setup, opens live TV as Home's tile does.
    void open(int playlist, Intent extras, Consumer<SplashActivity> setup) throws Exception {
        SplashActivity s = AppTestSupport.loadPlaylist(playlist);
        // Leaving touch mode lets rows and buttons take focus as they do with a D-pad, which the
        // focus and colour checks need.
        InstrumentationRegistry.getInstrumentation().setInTouchMode(false);
        // Runs before ContentsActivity is built, so its first load already sees the changed
        // preferences or Realm data.
        setup.accept(s);
        // The caller's intent carries any search extras; only its class and the live menu id are
        // added here.
        Intent intent = extras.setClass(s, ContentsActivity.class).putExtra("selected_menu", R.id.menu_live);
        a = Robolectric.buildActivity(ContentsActivity.class, intent).setup().get();
        // Drains the looper so the category and channel lists are filled before the fragment is
        // read and tested.
        idle();
        f = a.liveFragment;
    }

    static View row(BaseGridView grid, int position) {
        // Returns null for a row that is not laid out, so positions passed here must be on screen.
        return grid.findViewHolderForAdapterPosition(position).itemView;
    }

    void click(BaseGridView grid, int position) {
        row(grid, position).performClick();
        idle();
    }

    boolean key(int code) {
        // The release is sent as well so handlers that act on key up see a whole press; only the
        // down event's handled flag is returned.
        boolean handled = a.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, code));
        a.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, code));
        idle();
        return handled;
    }

    String playing() {
        // Throws once playback stops and the player is null, so callers use it only while a
        // channel plays.
        return f.playerFragment.player.getCurrentMediaItem().localConfiguration.uri.toString();
    }

    void plays(String end) {
        assertTrue(playing(), playing().endsWith(end));
    }

    static String shown(View view) {
        return visibleTexts(view, new ArrayList<>()).toString();
    }

    String channels() {
        List<String> names = new ArrayList<>();
        for (Object o : f.channels) names.add(((EPGChannel) o).getName());
        return names.toString();
    }

    String pref(String key) {
        // Keys carry the playlist's suffix; an absent preference reads as an empty string.
        return a.prefs.sharedPreferences.getString(key + PrefsManager.keySuffix, "");
    }

    static int colour(View view) {
        // getCurrent picks the drawable for the view's present state, which must be a
        // ColorDrawable for this cast to hold.
        return ((ColorDrawable) view.getBackground().getCurrent()).getColor();
    }

    View focused() {
        return a.getWindow().getDecorView().findFocus();
    }

    @Test
    public void browseHidesSortsAndAsksPinForProtected() throws Exception {
        open(0, new Intent(), s -> {
            // Hides the News category; the value is a JSON map written in the same form the app
            // reads.
            s.prefs.putString("invisible_live_categories" + PrefsManager.keySuffix, "{\"1News\":\"1\"}");
            s.prefs.putInt(2, "live_channel_sort");
            // Renaming the Kids category to Adults turns it into the one that asks for a PIN.
            ContentRepository.getRealm(s).executeTransaction(r -> ((CategoryModel) r.where(CategoryModel.class)
                    .equalTo("name", "Kids").findFirst()).setCategory_name("Adults"));
        });
        assertEquals(row(f.categoryList, 0), focused());
        // Rows show each visible category's name then its count; News is gone and Adults is listed
        // last.
        assertEquals("[All, 4, Favorites, 0, Recently watched, 0, Sports, 2, Adults, 1]", shown(f.categoryList));
        click(f.categoryList, 3);
        // With sort 2, Sport Extra (channel 3) is listed before Sport Live (channel 2).
        assertEquals("[3, Sport Extra, 2, Sport Live]", shown(f.channelList));

        click(f.categoryList, 4);
        OptionDialog pin = (OptionDialog) ShadowDialog.getLatestDialog();
        pin.pinEdit.setText("1234");
        pin.okButton.performClick();
        // After the first entry, with no idle, the list still holds the Sports channels.
        assertEquals("[Sport Extra, Sport Live]", channels());
        pin.pinEdit.setText("0000");
        pin.okButton.performClick();
        idle();
        // After the second entry and an idle, the protected category's single channel is loaded.
        assertEquals("[Cartoon Time]", channels());
    }

    @Test
    public void clickPlaysInStoredFormatFocusPreviewsMarksRecent() throws Exception {
        // Stream format 2 (HLS) plays .m3u8, 1 (MPEGTS) .ts.
        open(0, new Intent(), s -> {
            s.prefs.saveBoolean("live_auto_play", true);
            // putInt takes the value first; format 2 is stored under the suffixed key before the
            // screen is built.
            s.prefs.putInt(2, "live_stream_format" + PrefsManager.keySuffix);
        });
        click(f.categoryList, 4);
        click(f.channelList, 0);
        plays("/live/demo/demo/2.m3u8");
        assertTrue(row(f.channelList, 0).isSelected());
        // The click records stream id 2 in recent_channels as a JSON map.
        assertEquals("{\"2\":\"1\"}", pref("recent_channels"));
        // Switching to format 1 here affects only the focus preview that follows, which then plays
        // .ts.
        a.prefs.putInt(1, "live_stream_format" + PrefsManager.keySuffix);
        row(f.channelList, 1).requestFocus();
        // The playing row, the focused row and a plain tab each show their own colour; the open tab the playing row's.
        int[] colours = {colour(row(f.channelList, 0)), colour(row(f.channelList, 1)), colour(a.movieButton)};
        // Three distinct colours: playing row, focused row and an unselected tab; the live tab
        // matches the playing row.
        assertEquals(3, Arrays.stream(colours).distinct().count());
        assertEquals(colours[0], colour(a.liveButton));
        // Moving the looper clock by 1.1 s lets the delayed focus preview start on the focused
        // row.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1100));
        plays("/live/demo/demo/3.ts");
    }

    @Test
    public void fullScreenZapsWrapsShowsNowNextAndBackLeaves() throws Exception {
        open(0, new Intent(), s -> { });
        click(f.categoryList, 4);
        click(f.channelList, 0);
        // A second click on the row that is already playing enters full screen and hides the top
        // bar.
        click(f.channelList, 0);
        assertTrue(f.isFullScreen);
        assertEquals(View.GONE, a.findViewById(R.id.top_bar).getVisibility());
        int[] keys = {KeyEvent.KEYCODE_DPAD_RIGHT, KeyEvent.KEYCODE_DPAD_UP, KeyEvent.KEYCODE_CHANNEL_DOWN, KeyEvent.KEYCODE_DPAD_LEFT, KeyEvent.KEYCODE_MEDIA_NEXT};
        // The list holds channels 2 and 3, so every zap key, whichever way it moves, lands on the
        // other channel.
        String[] ids = {"3", "2", "3", "2", "3"};
        for (int i = 0; i < keys.length; i++) {
            assertTrue(key(keys[i]));
            plays("/" + ids[i] + ".ts");
        }
        assertTrue(key(KeyEvent.KEYCODE_DPAD_CENTER));
        AppTestSupport.waitFor(() -> shown(f.infoView).contains("Match Day"));
        // The info starts with the channel number and name and ends with a 12:00 entry for Match
        // Day.
        assertTrue(shown(f.infoView), shown(f.infoView).matches("(?s)\\[3 Sport Extra\n.*12:00 Match Day]"));
        // While the info shows, a zap shows the new channel's.
        key(KeyEvent.KEYCODE_DPAD_RIGHT);
        assertTrue(shown(f.infoView), shown(f.infoView).startsWith("[2 Sport Live"));
        key(KeyEvent.KEYCODE_MEDIA_PLAY_PAUSE);
        assertFalse(f.playerFragment.player.getPlayWhenReady());
        assertTrue(key(KeyEvent.KEYCODE_BACK));
        // BACK in full screen only leaves full screen; the activity keeps running.
        assertFalse(f.isFullScreen || a.isFinishing());
        assertEquals(View.VISIBLE, a.findViewById(R.id.top_bar).getVisibility());
        // A zap in full screen with the info hidden: leaving shows the playing channel's info.
        click(f.channelList, 0);
        key(KeyEvent.KEYCODE_DPAD_RIGHT);
        key(KeyEvent.KEYCODE_BACK);
        assertTrue(shown(f.infoView), shown(f.infoView).startsWith("[3 Sport Extra"));
    }

    @Test
    public void redAndLongClickToggleFavouriteBlueFocusesSearch() throws Exception {
        open(0, new Intent(), s -> { });
        click(f.categoryList, 4);
        click(f.channelList, 1);
        // RED acts on the selected row, channel 3, adding it to fav_channels.
        key(KeyEvent.KEYCODE_PROG_RED);
        assertEquals("{\"3\":\"1\"}", pref("fav_channels"));
        row(f.channelList, 0).performLongClick();
        AlertDialog options = (AlertDialog) ShadowDialog.getLatestDialog();
        // Item 0 of the long-press menu adds channel 2, so both ids are stored.
        shadowOf(options).clickOnItem(0);
        assertEquals("{\"2\":\"1\",\"3\":\"1\"}", pref("fav_channels"));
        key(KeyEvent.KEYCODE_PROG_BLUE);
        assertEquals(a.searchInput, focused());

        // The favourites list drops the row at once; the counts shown again are current.
        f.showCategories(true);
        idle();
        assertTrue(shown(f.categoryList), shown(f.categoryList).contains("Favorites, 2, Recently watched, 1"));
        click(f.categoryList, 1);
        click(f.channelList, 0);
        // RED on a favourite removes it; the list drops that row at once.
        key(KeyEvent.KEYCODE_PROG_RED);
        assertEquals("[3, Sport Extra]", shown(f.channelList));
        // The removed row was playing, so no row is marked as playing any more.
        assertEquals(-1, f.playingPosition);
    }

    @Test
    public void searchFiltersAndEdgeKeysMoveFocus() throws Exception {
        open(0, new Intent(), s -> { });
        click(f.categoryList, 0);
        a.searchInput.setText("SPORT");
        // The search matches regardless of case, so SPORT finds both sport channels.
        assertEquals("[Sport Live, Sport Extra]", channels());
        idle();
        row(f.channelList, 1).requestFocus();
        // UP from the second row is left to normal list movement and is not consumed.
        assertFalse(key(KeyEvent.KEYCODE_DPAD_UP));
        row(f.channelList, 0).requestFocus();
        // UP from the first row is consumed and moves focus to the search box.
        assertTrue(key(KeyEvent.KEYCODE_DPAD_UP));
        assertEquals(a.searchInput, focused());

        row(f.channelList, 0).requestFocus();
        assertTrue(key(KeyEvent.KEYCODE_DPAD_RIGHT));
        assertTrue(f.playerContainer.hasFocus());
        assertTrue(key(KeyEvent.KEYCODE_DPAD_LEFT));
        assertTrue(f.channelList.hasFocus());
        assertTrue(key(KeyEvent.KEYCODE_DPAD_LEFT));
        assertTrue(f.categoryList.hasFocus());
        assertTrue(key(KeyEvent.KEYCODE_DPAD_UP));
        assertTrue(f.categoryHeader.hasFocus());
        assertTrue(key(KeyEvent.KEYCODE_DPAD_UP));
        assertEquals(a.liveButton, focused());
        f.showCategories(true);
        idle();
        // With the categories shown, RIGHT hides them and puts focus on the channel list.
        assertTrue(key(KeyEvent.KEYCODE_DPAD_RIGHT));
        assertEquals(View.GONE, f.categoryList.getVisibility());
        assertTrue(f.channelList.hasFocus());
    }

    @Test
    public void switchingMenusOrBackStopsPlayback() throws Exception {
        open(0, new Intent(), s -> { });
        click(f.categoryList, 0);
        click(f.channelList, 0);
        a.movieButton.performClick();
        idle();
        // Opening the movies menu releases the live player and sets the field to null.
        assertNull(f.playerFragment.player);
        a.liveButton.performClick();
        idle();
        f = a.liveFragment;
        click(f.categoryList, 0);
        click(f.channelList, 0);
        key(KeyEvent.KEYCODE_BACK);
        assertNull(f.playerFragment.player);
        // BACK from the list view releases the player and finishes the activity.
        assertTrue(a.isFinishing());
    }

    @Test
    public void searchExtrasOpenThatChannelOnce() throws Exception {
        // The extras search for sport in All and open the channel at position 1, as the search
        // screen passes them.
        open(0, new Intent().putExtra("key", "sport").putExtra("position", 1).putExtra("category_id", ContentRepository.ALL_ID), s -> { });
        assertEquals("[Sport Extra, Sport Live]", channels());
        plays("/live/demo/demo/2.ts");
        // That channel starts playing, the categories are hidden and its row gets focus.
        assertEquals(View.GONE, f.categoryList.getVisibility());
        assertEquals(row(f.channelList, 1), focused());
        a.movieButton.performClick();
        a.liveButton.performClick();
        idle();
        assertEquals(View.VISIBLE, a.liveFragment.categoryList.getVisibility());
        // After leaving and returning to live, the extras are not applied again: categories show
        // and no channels are loaded.
        assertEquals(0, a.liveFragment.channels.size());
    }

    @Test
    public void m3uChannelPlaysItsEntryUrl() throws Exception {
        open(1, new Intent(), s -> { });
        click(f.categoryList, 0);
        click(f.channelList, 3);
        // An M3U channel plays the URL from its playlist entry, under the playlist's base address.
        assertEquals(AppTestSupport.playlistBase + "/live/demo/demo/4.ts", playing());
    }
}
