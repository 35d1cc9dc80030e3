/*
 * Tests the search screen reached from Home's tiles and from a cast member's movie list. fromHome
 * loads the first playlist, optionally sets favourite flags in one Realm transaction, then clicks
 * a tile and builds the SearchActivity that click started. type sets the query and lets the screen
 * update. rows flattens the three result lists and the visibility of their layouts and of the
 * no-result text into one string. click scrolls a result into view, reads its last visible text
 * and clicks it. next then builds whichever activity was started, so chained screens can be
 * checked.
 */
package tv.brilania.ultra;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;
import static tv.brilania.ultra.AppTestSupport.visibleTexts;
import static tv.brilania.ultra.AppTestSupport.waitFor;

import android.app.Activity;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;

import androidx.recyclerview.widget.RecyclerView;

import app.repository.ContentRepository;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import iptv.xciptv.ultra.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import tv.brilania.ultra.activities.CastMoviesActivity;
import tv.brilania.ultra.activities.ContentsActivity;
import tv.brilania.ultra.activities.HomeActivity;
import tv.brilania.ultra.activities.MovieInfoActivity;
import tv.brilania.ultra.activities.SearchActivity;
import tv.brilania.ultra.activities.SeasonActivity;
import tv.brilania.ultra.models.EPGChannel;
import tv.brilania.ultra.models.MovieModel;
import tv.brilania.ultra.models.SeriesModel;

/** Search and favourites on the stand-in Xtream playlist. */
@RunWith(RobolectricTestRunner.class)
public class SearchTest {

    static <T extends Activity> T next(Activity from, Class<T> type) {
        // Consumes the last intent started from the given activity, so each call needs its own
        // start.
        return Robolectric.buildActivity(type, shadowOf(from).getNextStartedActivity()).setup().get();
    }

    // Loads the playlist, marks favourites when asked, and clicks a Home tile that opens SearchActivity.
    static SearchActivity fromHome(int tileId, boolean favourites) throws Exception {
        // Playlist 0 is the Xtream server; its splash goes straight to Home.
        HomeActivity home = next(AppTestSupport.loadPlaylist(0), HomeActivity.class);
        if (favourites) {
            ContentRepository.getRealm(home).executeTransaction(r -> {
                // In one transaction every returned item's flag is rewritten: true for the listed
                // names, false for the rest.
                for (Object o : ContentRepository.getChannels(home, "2000", "", 0)) {
                    ((EPGChannel) o).setIs_favorite(Arrays.asList("Sport Live", "Cartoon Time").contains(((EPGChannel) o).getName()));
                }
                for (Object o : ContentRepository.getMovies(home, "2000", "", 0)) {
                    ((MovieModel) o).setIs_favorite(Arrays.asList("Quiet Fields", "Paper Moon Road").contains(((MovieModel) o).getName()));
                }
                for (Object o : ContentRepository.getSeries(home, "2000", "", 0)) {
                    ((SeriesModel) o).setIs_favorite(((SeriesModel) o).getName().equals("Flat Share"));
                }
            });
        }
        // The tile id chooses search or favourites; either click starts SearchActivity.
        home.findViewById(tileId).performClick();
        return next(home, SearchActivity.class);
    }

    static void type(SearchActivity search, String text) throws Exception {
        ((EditText) search.findViewById(R.id.search_input)).setText(text);
        // The condition is already true; the call only lets the text watcher's filtering run
        // before rows is read.
        waitFor(() -> true);
    }

    static List<String> names(List items) {
        List<String> out = new ArrayList<>();
        for (Object o : items) {
            // Anything that is neither EPGChannel nor MovieModel is cast to SeriesModel.
            out.add(o instanceof EPGChannel ? ((EPGChannel) o).getName() : o instanceof MovieModel ? ((MovieModel) o).getName() : ((SeriesModel) o).getName());
        }
        return out;
    }

    // The row's view at position, scrolled into view; returns the name it shows.
    static String click(RecyclerView row, int position) {
        // Scrolling first makes the RecyclerView bind the holder; for an unbound row
        // findViewHolderForAdapterPosition returns null.
        row.scrollToPosition(position);
        // 300 ms of main-looper time lets the scroll and layout settle.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
        View item = row.findViewHolderForAdapterPosition(position).itemView;
        List<String> texts = visibleTexts(item, new ArrayList<>());
        item.performClick();
        // The last visible text is the name: a live item shows its number then its name, as in
        // "[3, Sport Extra, 2, Sport Live]".
        return texts.get(texts.size() - 1);
    }

    static String rows(SearchActivity s) {
        // Three name lists, then four booleans with no separator: live, movies and series layouts
        // shown, and no-result text shown. A query with no match gives "[] [] []
        // falsefalsefalsetrue".
        return names(s.liveResults) + " " + names(s.moviesResults) + " " + names(s.seriesResults) + " "
                + (s.liveLayout.getVisibility() == View.VISIBLE) + (s.moviesLayout.getVisibility() == View.VISIBLE)
                + (s.seriesLayout.getVisibility() == View.VISIBLE) + (s.noResultText.getVisibility() == View.VISIBLE);
    }

    @Test
    public void searchTileListsMatchesInThreeRowsOnEachChange() throws Exception {
        SearchActivity search = fromHome(R.id.btn_search, false);
        assertEquals("the empty query lists everything, newest first",
                "[Cartoon Time, Sport Extra, Sport Live, News One] [Iron Harbor, Last Signal, Quiet Fields, Paper Moon Road]"
                        + " [Flat Share, Harbor Police] truetruetruefalse", rows(search));
        // Matching ignores case: OR finds both Sport channels, Iron Harbor and Harbor Police, and
        // flat later finds Flat Share.
        type(search, "OR");
        assertEquals("[Sport Extra, Sport Live] [Iron Harbor] [Harbor Police] truetruetruefalse", rows(search));
        assertEquals("both channels side by side in the row", "[3, Sport Extra, 2, Sport Live]", visibleTexts(search.liveList, new ArrayList<>()).toString());
        type(search, "zzz");
        assertEquals("[] [] [] falsefalsefalsetrue", rows(search));
        type(search, "flat");
        // Empty rows are hidden one by one; the no-result text shows only when all three are
        // empty.
        assertEquals("[] [] [Flat Share] falsefalsetruefalse", rows(search));
    }

    @Test
    public void findMovieSearchesForTheCastMovieTitle() throws Exception {
        HomeActivity home = next(AppTestSupport.loadPlaylist(0), HomeActivity.class);
        // Cast id 501 has Iron Harbor as its first listed movie.
        CastMoviesActivity cast = Robolectric.buildActivity(CastMoviesActivity.class,
                new android.content.Intent(home, CastMoviesActivity.class).putExtra("cast_id", "501")).setup().get();
        // The cast's movies arrive asynchronously; wait until the adapter holds any.
        waitFor(() -> cast.adapter.getItemCount() > 0);
        click(cast.moviesList, 0);
        // With a movie selected, this button starts search with the movie's title as the query.
        cast.findMovieButton.performClick();
        SearchActivity search = next(cast, SearchActivity.class);
        assertEquals("Iron Harbor", search.searchInput.getText().toString());
        // Only the movies row is shown.
        assertEquals("[] [Iron Harbor] [] falsetruefalsefalse", rows(search));
    }

    @Test
    public void favouritesTileListsOnlyFavourites() throws Exception {
        SearchActivity favourites = fromHome(R.id.menu_favorites, true);
        // The favourites tile reuses SearchActivity with another title.
        assertEquals("Favorites", favourites.titleText.getText().toString());
        // Only flagged items appear, in the same order as the full lists.
        assertEquals("[Cartoon Time, Sport Live] [Quiet Fields, Paper Moon Road] [Flat Share] truetruetruefalse", rows(favourites));
        type(favourites, "sport");
        // Typing filters within the favourites only.
        assertEquals("[Sport Live] [] [] truefalsefalsefalse", rows(favourites));
    }

    @Test
    public void resultsOpenTheSameItemOnItsScreen() throws Exception {
        SearchActivity search = fromHome(R.id.btn_search, false);
        type(search, "or");
        // With query or, live position 0 is Sport Extra and position 1 is Sport Live.
        assertEquals("Sport Live", click(search.liveList, 1));
        ContentsActivity contents = next(search, ContentsActivity.class);
        waitFor(() -> true);
        fragments.ChannelListFragment live = contents.liveFragment;
        // The opened live list plays the chosen channel, and the player URL ends in that channel's
        // stream path.
        assertEquals("Sport Live", ((EPGChannel) live.channels.get(live.playingPosition)).getName());
        assertEquals(true, live.playerFragment.url.endsWith("/live/demo/demo/2.ts"));

        // next consumes one start per call, so results can be clicked one after another on the
        // same search screen.
        assertEquals("Iron Harbor", click(search.moviesList, 0));
        assertEquals("Iron Harbor", next(search, MovieInfoActivity.class).nameText.getText().toString());
        assertEquals("Harbor Police", click(search.seriesList, 0));
        assertEquals("Harbor Police", next(search, SeasonActivity.class).nameText.getText().toString());
    }

    @Test
    public void favouritesTypeCodeRebuildsTheFavouriteListOnTheOpenedScreen() throws Exception {
        SearchActivity favourites = fromHome(R.id.menu_favorites, true);
        // Position 1 of the favourites differs from position 1 of all items: only the type code finds it.
        assertEquals("Sport Live", click(favourites.liveList, 1));
        fragments.ChannelListFragment live = next(favourites, ContentsActivity.class).liveFragment;
        // The opened list holds only the two favourites with Sport Live at index 1; in the full
        // list index 1 is Sport Extra.
        assertEquals("[Cartoon Time, Sport Live] 1", names(live.channels) + " " + live.playingPosition);
        assertEquals("Paper Moon Road", click(favourites.moviesList, 1));
        // Paper Moon Road is index 1 of the favourite movies but index 3 of all movies.
        assertEquals("Paper Moon Road", next(favourites, MovieInfoActivity.class).currentMovie.getName());
    }
}
