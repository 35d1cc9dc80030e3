/*
 * Drives the app under Robolectric from the splash screen on the Xtream playlist of the server
 * that AppTestSupport starts. The helpers follow the intent each screen starts, build the next
 * activity from it, and click list rows once they are laid out. The tests cover categories and
 * search, a category's channels and the stored selected channel, and the guide's days and
 * programmes. They also cover the guide with no archives, playing an archive with next, previous
 * and info, and the archive URL built by getUrl.
 */
package tv.brilania.ultra;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static tv.brilania.ultra.AppTestSupport.visibleTexts;
import static tv.brilania.ultra.AppTestSupport.waitFor;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import java.time.LocalDate;
import java.time.LocalTime;
import java.time.ZoneOffset;
import java.util.ArrayList;
import java.util.List;
import java.util.TimeZone;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import tv.brilania.ultra.activities.CatchUpActivity;
import tv.brilania.ultra.activities.CatchUpChannelsActivity;
import tv.brilania.ultra.activities.CatchUpEpgActivity;
import tv.brilania.ultra.activities.CatchUpPlayActivity;
import tv.brilania.ultra.activities.HomeActivity;
import tv.brilania.ultra.models.CatchUpEpg;
import tv.brilania.ultra.models.CatchupModel;

/** Catch-up on the Xtream stand-in: categories, channels, the guide by date, playing an archive. */
@RunWith(RobolectricTestRunner.class)
public class CatchUpTest {

    /**
     * getNextStartedActivity consumes the intent, so each call checks one new screen; building
     * from that intent passes its extras on to the new activity.
     */
    static <T extends Activity> T next(Activity from, Class<T> type) {
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertEquals(type.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    static void click(RecyclerView list, int position) throws Exception {
        // Rows exist only after layout on the main looper. waitFor runs it for up to 200 rounds of
        // 50 ms; a row still missing after that makes the click throw, which fails the test.
        waitFor(() -> list.findViewHolderForAdapterPosition(position) != null);
        list.findViewHolderForAdapterPosition(position).itemView.performClick();
    }

    /**
     * Collects visible non-empty texts from the whole window in view-tree order, so screen headers
     * come before list rows.
     */
    static List<String> texts(Activity activity) {
        return visibleTexts(activity.getWindow().getDecorView(), new ArrayList<>());
    }

    // Home's catch-up tile opens the categories.
    static CatchUpActivity categories() throws Exception {
        // Position 0 is the Xtream playlist.
        SplashActivity splash = AppTestSupport.loadPlaylist(0);
        HomeActivity home = next(splash, HomeActivity.class);
        home.findViewById(iptv.xciptv.ultra.R.id.menu_catch_up).performClick();
        return next(home, CatchUpActivity.class);
    }

    // The category at position opens its channels; the channel at 0 opens the guide.
    static CatchUpEpgActivity guide(int category) throws Exception {
        CatchUpActivity categories = categories();
        click(categories.channelGrid, category);
        CatchUpChannelsActivity channels = next(categories, CatchUpChannelsActivity.class);
        click(channels.channelGrid, 0);
        CatchUpEpgActivity guide = next(channels, CatchUpEpgActivity.class);
        // showGuide hides the progress bar on both the reply and the failure path, so this waits
        // for the guide to be settled either way.
        waitFor(() -> guide.progressBar.getVisibility() != View.VISIBLE);
        return guide;
    }

    @Test
    public void categoriesWithArchiveChannelsAndSearch() throws Exception {
        CatchUpActivity activity = categories();
        waitFor(() -> activity.channelGrid.getChildCount() == 2);
        List<String> shown = texts(activity);
        System.out.println("Catch-up: " + shown);
        // Only the last four texts are checked: each category row shows a name and a count, and
        // the texts in front of them belong to the header and search field.
        assertEquals(List.of("News", "1", "Sports", "1"), shown.subList(shown.size() - 4, shown.size()));
        // Setting the text runs the search filter; "spo" leaves only the Sports row.
        activity.searchInput.setText("spo");
        waitFor(() -> activity.channelGrid.getChildCount() == 1);
        shown = texts(activity);
        System.out.println("Catch-up 'spo': " + shown);
        assertEquals(List.of("Sports", "1"), shown.subList(shown.size() - 2, shown.size()));
    }

    @Test
    public void channelsOfCategoryAndSearchAndPick() throws Exception {
        CatchUpActivity categories = categories();
        click(categories.channelGrid, 1);
        CatchUpChannelsActivity activity = next(categories, CatchUpChannelsActivity.class);
        waitFor(() -> activity.channelGrid.getChildCount() == 1);
        System.out.println("Channels: " + texts(activity));
        // The whole screen is compared exactly: the category's title, then its only channel row.
        assertEquals(List.of("Sports", "2 Sport Live"), texts(activity));
        activity.searchInput.setText("news");
        // No channel of this category matches "news", so the adapter becomes empty.
        waitFor(() -> activity.channelGrid.getChildCount() == 0);
        assertEquals(0, activity.adapter.getItemCount());
        // After "live" the row reappears; click waits until it is laid out, then stores the
        // channel in prefs and starts the guide.
        activity.searchInput.setText("live");
        click(activity.channelGrid, 0);
        assertEquals("Sport Live", activity.prefs.getSelectedChannel().getChannel_name());
        assertEquals("2", activity.prefs.getSelectedChannel().getStream_id());
        assertEquals(CatchUpEpgActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void guideListsDatesNewestFirstAndTheChosenDaysProgrammes() throws Exception {
        CatchUpEpgActivity activity = guide(0);
        System.out.println("Guide: " + texts(activity));
        // Today's first archive (00:00-06:00) has ended only from 06:00 UTC.
        int days = LocalTime.now(ZoneOffset.UTC).getHour() >= 6 ? 2 : 1;
        assertEquals(days, activity.dateAdapter.getItemCount());
        // Days are listed newest first, so yesterday, the oldest, is the last entry.
        CatchupModel yesterday = (CatchupModel) activity.dateItems.get(days - 1);
        assertEquals(LocalDate.now(ZoneOffset.UTC).minusDays(1).toString(), yesterday.getDate());
        click(activity.dateList, days - 1);
        // Yesterday's two archived programmes fill the programme list.
        waitFor(() -> activity.epgList.getChildCount() == 2);
        List<String> shown = texts(activity);
        System.out.println("Guide, " + yesterday.getName() + ": " + shown);
        assertTrue(shown.containsAll(List.of("06:00 - 08:00", "Morning News", "20:00 - 21:00", "Evening News")));
        // Clicking a day marks it as selected in the day adapter.
        assertEquals(days - 1, activity.dateAdapter.selectedPosition);
    }

    @Test
    public void guideWithoutListingsSaysSo() throws Exception {
        CatchUpEpgActivity activity = guide(1);
        System.out.println("Guide of Sport Live: " + texts(activity) + ", toast " + ShadowToast.getTextOfLatestToast());
        // This channel has no archived listings, so showGuide takes its empty path: a toast, no
        // days and a focusable back button.
        assertEquals("No EPG", ShadowToast.getTextOfLatestToast());
        assertEquals(0, activity.dateAdapter.getItemCount());
        assertTrue(activity.backButton.isFocusable());
    }

    @Test
    public void programmePlaysItsArchiveWrapsAndShowsItsInfo() throws Exception {
        CatchUpEpgActivity guide = guide(0);
        // The last date is the oldest day, yesterday, whose programmes are known from the guide
        // test.
        String day = ((CatchupModel) guide.dateItems.get(guide.dateItems.size() - 1)).getDate();
        click(guide.dateList, guide.dateItems.size() - 1);
        // Row 1 is the later programme, because programmes are sorted by start. The day's two
        // programmes are stored in prefs for next and previous.
        click(guide.epgList, 1);
        assertEquals(2, guide.prefs.getCatchUpEpgs().size());
        CatchUpPlayActivity activity = next(guide, CatchUpPlayActivity.class);
        String archive = AppTestSupport.playlistBase + "/timeshift/demo/demo/";
        System.out.println("Plays " + uri(activity));
        // The URL is made of base, timeshift, user, password, minutes, date:HH-MM and stream id.
        // 20:00 to 21:00 gives 60 minutes and a start of 20-00.
        assertEquals(archive + "60/" + day + ":20-00/1.ts", uri(activity));
        // From the last programme, next wraps to the first, 06:00 to 08:00, which gives 120
        // minutes.
        activity.playNext();
        assertEquals(archive + "120/" + day + ":06-00/1.ts", uri(activity));
        activity.playPrevious();
        // From the first programme, previous wraps back to position 1.
        assertEquals(1, activity.position);
        activity.showInfoDialog();
        List<String> info = visibleTexts(ShadowDialog.getLatestDialog().getWindow().getDecorView(), new ArrayList<>());
        System.out.println("Info: " + info);
        // The info dialog shows the channel name, the programme title and its description.
        assertTrue(info.containsAll(List.of("News One", "Evening News", "The day in review.")));
    }

    static String uri(CatchUpPlayActivity activity) {
        // Reads the URI of the media item the player currently holds.
        return activity.player.getCurrentMediaItem().localConfiguration.uri.toString();
    }

    @Test
    public void archiveUrlFromServerCredentialsMinutesListedStartAndStream() {
        CatchUpEpg epg = new CatchUpEpg();
        // Without timestamps, the minutes come from start and end: 02:30 to 03:15 gives 45.
        epg.start = "2026-03-29 02:30:00";
        epg.end = "2026-03-29 03:15:00";
        TimeZone zone = TimeZone.getDefault();
        // The listed start is kept even where the device's zone skips that hour.
        TimeZone.setDefault(TimeZone.getTimeZone("Europe/Berlin"));
        try {
            // The start's own text gives the "02-30" part, not a time converted through the device
            // zone. A base that ends in "/" gets no second slash.
            assertEquals("http://s:8080/timeshift/u/p/45/2026-03-29:02-30/7.ts", epg.getUrl("http://s:8080/", "u", "p", "7"));
        } finally {
            TimeZone.setDefault(zone);
        }
        // The timestamps give the minutes when present.
        epg.start_timestamp = "1000";
        // 4600 − 1000 = 3600 seconds, which is 60 minutes and overrides the 45 from start and end.
        // A base without "/" gets one added.
        epg.stop_timestamp = "4600";
        assertEquals("http://s/timeshift/u/p/60/2026-03-29:02-30/7.ts", epg.getUrl("http://s", "u", "p", "7"));
    }
}
