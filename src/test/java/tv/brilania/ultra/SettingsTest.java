/*
 * Checks that choices made in the settings dialogs are stored in shared preferences and followed
 * by the screens and the player that read them. settings() loads playlist 0, follows Home's
 * settings tile and keeps the Home controller, the SettingsActivity and its SharedPreferences in
 * fields. open clicks a settings row and returns the dialog it showed. live reopens the live
 * screen from the kept Home and selects a category by name. player builds a fresh player from the
 * current prefs and reads what it was configured with by walking private fields through
 * reflection.
 */
package tv.brilania.ultra;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;
import static tv.brilania.ultra.AppTestSupport.*;

import android.app.Dialog;
import android.content.*;
import android.graphics.Color;
import android.graphics.drawable.*;
import android.os.Looper;
import android.view.View;
import androidx.recyclerview.widget.RecyclerView;
import com.google.android.exoplayer2.SimpleExoPlayer;
import com.google.android.exoplayer2.trackselection.DefaultTrackSelector;
import java.io.File;
import java.time.Duration;
import java.util.*;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.*;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.*;
import org.robolectric.util.ReflectionHelpers;
import app.adapters.LiveChannelViewHolder;
import app.dialogs.*;
import app.repository.ContentRepository;
import app.tasks.RecentFavoriteUpdate;
import app.utils.AppUtils;
import fragments.ChannelListFragment;
import iptv.xciptv.ultra.R;
import tv.brilania.ultra.activities.*;
import tv.brilania.ultra.models.CategoryModel;
import ui.listeners.HostActivity;

/** Settings from Home's tile: dialogs store settings; screens reading them follow. */
@RunWith(RobolectricTestRunner.class)
public class SettingsTest {

    /**
     * Kept as a controller so a test can pause and resume Home to make it read settings again.
     */
    ActivityController<HomeActivity> home;
    SettingsActivity s;
    /**
     * The settings screen's preferences, read directly to check stored values.
     */
    SharedPreferences sp;

    void settings() throws Exception {
        home = Robolectric.buildActivity(HomeActivity.class, shadowOf(loadPlaylist(0)).getNextStartedActivity()).setup();
        home.get().findViewById(R.id.btn_settings).performClick();
        s = Robolectric.buildActivity(SettingsActivity.class, shadowOf(home.get()).getNextStartedActivity()).setup().get();
        sp = s.prefs.sharedPreferences;
    }

    ChannelListFragment live(String category) {
        home.get().findViewById(R.id.menu_live).performClick();
        // A new ContentsActivity on each call, so its live fragment reads the settings as they are
        // now.
        ChannelListFragment live = Robolectric.buildActivity(ContentsActivity.class, shadowOf(home.get()).getNextStartedActivity()).setup().get().liveFragment;
        idle();
        for (int i = 0; i < live.categories.size(); i++)
            if (((CategoryModel) live.categories.get(i)).getName().equals(category)) row(live.categoryList, i).performClick();
        idle();
        return live;
    }

    <T extends Dialog> T open(int row) {
        s.findViewById(row).performClick();
        idle();
        // Unchecked cast to the caller's dialog type; a mismatch throws ClassCastException at the
        // call site.
        return (T) ShadowDialog.getLatestDialog();
    }

    static View row(RecyclerView list, int i) {
        // Null for rows that are not bound, so callers use rows on screen or scroll first.
        return list.findViewHolderForAdapterPosition(i).itemView;
    }

    static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    static String texts(Dialog dialog) {
        return visibleTexts(dialog.getWindow().getDecorView(), new ArrayList<>()).toString();
    }

    Object player(String... path) {
        // Builds the player as the app does, from these prefs and a new track selector.
        SimpleExoPlayer player = HostActivity.buildPlayer(s, s.prefs, new DefaultTrackSelector(s));
        Object value = player;
        // Each name is a field read by reflection from the previous value, e.g. player,
        // internalPlayer, loadControl, maxBufferUs.
        for (String name : path) value = ReflectionHelpers.getField(value, name);
        // The value is read before release; only the value is returned, never the player.
        player.release();
        return value;
    }

    static int modalColor(Dialog dialog) {
        // The modal background is a GradientDrawable whose default colour follows the theme.
        return ((GradientDrawable) dialog.findViewById(R.id.modal_background).getBackground()).getColor().getDefaultColor();
    }

    @Test
    public void parentalPinForProtectedCategory() throws Exception {
        settings();
        CategoryModel adult = new CategoryModel();
        adult.setCategory_id("9");
        adult.setCategory_name("Adult");
        // Adds live category 9, Adult, which asks for the parental PIN when opened.
        ContentRepository.saveCategories(s, List.of(adult), "live_category");
        ConfirmDialog pin = open(R.id.parental_control);
        // 0000 is the PIN in place before the change.
        pin.currentPinEdit.setText("0000");
        pin.newPinEdit.setText("4321");
        pin.confirmPinEdit.setText("4321");
        pin.okButton.performClick();
        ChannelListFragment live = live("Adult");
        // Opening Adult asks for the PIN first.
        OptionDialog ask = (OptionDialog) ShadowDialog.getLatestDialog();
        ask.pinEdit.setText("0000");
        ask.okButton.performClick();
        // The old PIN is refused and no category is selected.
        assertNull(live.categoryId);
        ask.pinEdit.setText("4321");
        ask.okButton.performClick();
        // The new PIN opens category 9.
        assertEquals("9", live.categoryId);
    }

    @Test
    public void liveSettingsFollowedByLiveScreen() throws Exception {
        settings();
        // The first pass cancels and the second confirms; only the confirmed pass stores the
        // choices.
        for (int ok = 0; ok < 2; ok++) {
            LiveChannelSettingsDialog dialog = open(R.id.live_channel_settings);
            dialog.formatList.performItemClick(null, 2, 2);
            dialog.sortList.performItemClick(null, 2, 2);
            dialog.autoPlaySwitch.setChecked(true);
            dialog.archiveIconSwitch.setChecked(true);
            (ok == 0 ? dialog.cancelButton : dialog.okButton).performClick();
            assertEquals(ok == 1, sp.getBoolean("visible_archive_icon", false));
        }
        ChannelListFragment live = live("Sports");
        LiveChannelViewHolder extra = (LiveChannelViewHolder) live.channelList.findViewHolderForAdapterPosition(0);
        // Sport Extra at row 0 still hides the archive icon while row 1 shows it, so the icon
        // depends on the channel as well.
        assertEquals("Sport Extra" + View.GONE, extra.nameView.getText() + "" + extra.archiveView.getVisibility());
        assertEquals(View.VISIBLE, row(live.channelList, 1).findViewById(R.id.image_archive).getVisibility());
        row(live.channelList, 1).requestFocusFromTouch();
        // Two seconds of looper time pass before checking that the focused channel plays.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertTrue(live.playerFragment.url.endsWith("/2.m3u8"));
    }

    @Test
    public void generalSettingsUserAgentInPlayer() throws Exception {
        settings();
        for (int ok = 0; ok < 2; ok++) {
            GeneralSettingsDialog dialog = open(R.id.general_settings);
            dialog.autoStartSwitch.setChecked(true);
            // Surrounding spaces are trimmed when saved.
            dialog.userAgentEdit.setText(" Agent/2 ");
            (ok == 0 ? dialog.cancelButton : dialog.okButton).performClick();
            assertEquals(ok == 1, sp.getBoolean("auto_start", false));
        }
        // The field path leads to the userAgent of the player's base data source factory.
        assertEquals("Agent/2", player("player", "mediaSourceFactory", "dataSourceFactory", "baseDataSourceFactory", "userAgent"));
    }

    @Test
    public void playerSettingsReadByPlayer() throws Exception {
        settings();
        PlayerSettingsDialog dialog = open(R.id.built_in_play_settings);
        dialog.hardwareDecoderCheckBox.performClick();
        assertTrue(sp.getBoolean("is_hardware_decoder", false));
        // Calls the seek bar's listener directly as if the user had moved it to 20.
        shadowOf(dialog.bufferSizeSeekBar).getOnSeekBarChangeListener().onProgressChanged(dialog.bufferSizeSeekBar, 20, true);
        // Progress 20 becomes a maximum buffer of 20_000_000 microseconds, 20 seconds.
        assertEquals(20_000_000L, player("player", "internalPlayer", "loadControl", "maxBufferUs"));
    }

    @Test
    public void subtitleSettingsPreviewed() throws Exception {
        settings();
        SubtitleSettingsDialog dialog = open(R.id.subtitle_settings);
        dialog.enableSwitch.performClick();
        dialog.colorLayout.performClick();
        idle();
        // Colour row 2 stores #FFFF00 as the subtitle colour.
        row(((OptionPickerDialog) ShadowDialog.getLatestDialog()).colorList, 2).performClick();
        dialog.backgroundColorLayout.performClick();
        idle();
        OptionPickerDialog picker = (OptionPickerDialog) ShadowDialog.getLatestDialog();
        row(picker.colorList, 3).performClick();
        // Row 3 stores #FF0000 as background, shown in the preview at half alpha as 0x80FF0000.
        assertEquals(0x80FF0000, ((ColorDrawable) picker.preview.getBackground()).getColor());
        assertEquals("true#FFFF00#FF0000", sp.getBoolean("enable_subtitle", false) + sp.getString("subtitle_color", "") + sp.getString("subtitle_background", ""));
    }

    @Test
    public void languageTimeFormatAutomatic() throws Exception {
        settings();
        SortDialog dialog = open(R.id.change_language);
        // Cleared so the check below shows the title was set again after the language change.
        s.titleText.setText("");
        dialog.list.performItemClick(null, 2, 2);
        idle();
        assertEquals("Settings", s.titleText.getText().toString());
        ((SortDialog) open(R.id.time_format)).list.performItemClick(null, 0, 0);
        ((SortDialog) open(R.id.automatic)).list.performItemClick(null, 0, 0);
        // Option 0 of the automatic update list stores 0 under auto_update.
        assertEquals(0, sp.getInt("auto_update", 1));
        // Pausing and resuming Home applies the new locale and clock format.
        home.pause().resume();
        // Language option 2 sets French.
        assertEquals("fr", Locale.getDefault().getLanguage());
        // Time format option 0 is the 12-hour clock.
        assertEquals("hh:mm a", home.get().clockView.getFormat12Hour());
    }

    @Test
    public void themeFollowedByScreens() throws Exception {
        settings();
        ChangeThemeDialog dialog = open(R.id.change_theme);
        row(dialog.themeList, 1).performClick();
        // Theme row 1 is forest, and its colour appears in the dialog before it is confirmed.
        int forest = Color.parseColor("#1e3320");
        assertEquals(forest, modalColor(dialog));
        dialog.yesButton.performClick();
        assertTrue(sp.getString("current_theme_bg_url", "").endsWith("theme-forest.png"));
        // A dialog opened afterwards uses the same colour.
        assertEquals(forest, modalColor(open(R.id.clear_cache)));
    }

    @Test
    public void hiddenCategoriesLeftOutCancelKeeps() throws Exception {
        settings();
        HiddenCategoriesDialog dialog = open(R.id.hide_live_categories);
        // Row 4 is Sports; OK hides it.
        dialog.listView.performItemClick(null, 4, 4);
        dialog.okButton.performClick();
        dialog = open(R.id.hide_live_categories);
        dialog.selectAllButton.performClick();
        dialog.cancelButton.performClick();
        // Only the confirmed selection is stored; select-all followed by cancel leaves the map as
        // it was.
        assertEquals("{\"2Sports\":\"1\"}", AppUtils.getHiddenCategories(s, "live_category").toString());
        String shown = "";
        for (Object category : live("").categories) shown += ((CategoryModel) category).getName();
        // The live screen leaves hidden categories out.
        assertTrue(shown.contains("Kids") && !shown.contains("Sports"));
    }

    @Test
    public void clearHistoryOfRecentOnly() throws Exception {
        settings();
        // With no recent movies no bulk dialog opens and a toast is shown instead.
        assertFalse(open(R.id.clear_history_movies) instanceof BulkActionDialog);
        assertNotNull(ShadowToast.getLatestToast());
        // After these two updates the clear-history list holds two channels.
        for (String id : new String[]{"1", "3"}) ContentRepository.getRealm(s).executeTransaction(new RecentFavoriteUpdate(5, s, id));
        for (int all = 0; all < 2; all++) {
            BulkActionDialog dialog = open(R.id.clear_history_channels);
            // The first pass lists 2 and the second 1.
            assertEquals(2 - all, dialog.listView.getAdapter().getCount());
            // The first pass removes one chosen row; the second selects all that remain.
            if (all == 0) dialog.listView.performItemClick(null, 0, 0);
            else dialog.selectAllButton.performClick();
            dialog.okButton.performClick();
            assertEquals(1 - all, ContentRepository.getRecentChannels(s, "", 0).size());
        }
    }

    @Test
    public void clearCacheDeletesFiles() throws Exception {
        settings();
        new File(s.getCacheDir(), "1.png").createNewFile();
        ((MessageDialog) open(R.id.clear_cache)).yesButton.performClick();
        // The cache directory must be empty afterwards.
        assertEquals(0, s.getCacheDir().list().length);
    }

    @Test
    public void updateDownloadsAndInstalls() throws Exception {
        settings();
        UpdateAppDialog dialog = open(R.id.update_now);
        // The dialog shows the current version 1.0.2 and the offered 1.0.3.
        assertTrue(texts(dialog).contains("1.0.2, A new software update is available, 1.0.3-"));
        dialog.actionButton.performClick();
        waitFor(() -> shadowOf(s).peekNextStartedActivity() != null);
        // The downloaded file goes to the installer through a content URI from the app's file
        // provider.
        assertEquals("content://iptv.xciptv.ultra.provider/downloads/iptv_xciptvultra.apk", shadowOf(s).getNextStartedActivity().getDataString());
        // A download from an unreachable port ends with the Update Failed toast.
        new ApkDownloadTask(dialog).execute("https://downloads.example:1/");
        waitFor(() -> ShadowToast.getTextOfLatestToast() != null);
        assertEquals("Update Failed", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void contactUsShowsDevice() throws Exception {
        settings();
        // The contact dialog shows the device key from the stored app info.
        assertTrue(texts(open(R.id.contact_us)).contains("Device key: " + s.prefs.getAppInfo().getDevice_key()));
    }

    @Test
    public void tilesOpenWhatRowsOpen() throws Exception {
        settings();
        // Builds the tile version of settings without an intent.
        SettingsSecondaryActivity tiles = Robolectric.buildActivity(SettingsSecondaryActivity.class).setup().get();
        String opened = "";
        // Each tile is scrolled into view before clicking, because unbound rows have no holder.
        for (int i = 0; i < tiles.settingsAdapter.getItemCount(); i++) {
            tiles.gridList.scrollToPosition(i);
            idle();
            row(tiles.gridList, i).performClick();
            idle();
            Dialog dialog = ShadowDialog.getLatestDialog();
            // A tile whose dialog is not showing records "-"; other names drop the word Dialog.
            opened += (dialog.isShowing() ? dialog.getClass().getSimpleName().replace("Dialog", "") : "-") + " ";
            dialog.dismiss();
        }
        // Three tiles show no dialog. The last tile's dialog name is empty once Dialog is removed,
        // which leaves two spaces at the end.
        assertEquals("Confirm LiveChannelSettings Sort SubtitleSettings Sort Sort HiddenCategories HiddenCategories HiddenCategories "
                + "- - - PlayerSettings UpdateApp Message ChangeTheme GeneralSettings  ", opened);
    }
}
