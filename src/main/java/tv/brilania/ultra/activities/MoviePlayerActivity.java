/*
 * Plays the movies of one category in sequence on the player supplied by HostActivity. onCreate
 * rebuilds the same filtered list the details screen used and starts at the index from the intent.
 * Each switch goes through playMovie, which first calls savePlaybackState to record progress and
 * release the current player, then builds a single media item for the chosen movie. Next and
 * previous wrap around the list, and the end of a movie advances to the next one. On-screen
 * controls, search and info are shown as dialog fragments that toggle off when already present.
 */
package tv.brilania.ultra.activities;

import android.net.Uri;
import android.os.Bundle;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import actions.IndexedAction;

import app.tasks.MovieProgressUpdate;
import app.tasks.RecentFavoriteUpdate;

import app.repository.ContentRepository;

import app.dialogs.MediaInfoDialog;

import io.realm.RealmResults;

import java.util.ArrayList;

import fragments.PhoneControlFragment;
import fragments.CategorySearchFragment;
import fragments.TvControlFragment;

import com.google.android.exoplayer2.MediaItem;
import com.google.android.exoplayer2.MediaMetadata;
import com.google.android.exoplayer2.Player;

import app.prefs.PrefsManager;

import com.google.android.exoplayer2.util.Util;

import tv.brilania.ultra.models.CategoryModel;
import tv.brilania.ultra.models.MovieModel;

import ui.listeners.HostActivity;

import app.utils.AppUtils;

public class MoviePlayerActivity extends HostActivity {

    public static final int DEFAULT_INDEX = 0;
    public CategoryModel category;
    /**
     * Shared by the navigation methods, which all bound currentIndex by its size.
     */
    public RealmResults movies;
    public int currentIndex;
    public String categoryId;
    public TvControlFragment tvControls;
    public PhoneControlFragment phoneControls;
    public MovieModel currentMovie;

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The index comes from the "movie_pos" extra, defaulting to DEFAULT_INDEX.
        currentIndex = getIntent().getIntExtra("movie_pos", DEFAULT_INDEX);
        playlistKey = getIntent().getStringExtra("key");
        categoryId = getIntent().getStringExtra("category_id");
        // A blank category id falls back to the saved VOD category; any exception from the read,
        // such as a ClassCastException for a non-string value, leaves it null.
        if (AppUtils.isBlank(categoryId)) {
            // Fall back to the last VOD category stored in the preferences
            String savedCategoryId = null;
            try {
                savedCategoryId = prefs.preferences.getString("vod_category_pos" + PrefsManager.keySuffix, null);
            } catch (Exception e) {
            }
            categoryId = savedCategoryId;
        }
        // category is used by savePlaybackState for the parental check and by the search dialog.
        category = ContentRepository.getCategory(this, "vod_category", categoryId);

        movies = ContentRepository.getMovies(this, categoryId, playlistKey, AppUtils.getMovieSetting(this));
        // Starting playback here also runs savePlaybackState, which returns at once while no
        // player exists yet.
        playMovie(currentIndex);

    }

    @Override
    public final long getPlaybackTime() {
        // Needs a current movie, which playMovie sets only for a valid index.
        return currentMovie.getTime();
    }

    @Override
    public final void playNext() {
        // Wraps to the first movie after the last: with 5 movies, index 4 becomes 0.
        currentIndex = currentIndex < movies.size() - 1 ? currentIndex + 1 : DEFAULT_INDEX;
        playMovie(currentIndex);
    }

    @Override
    public final void playPrevious() {
        // Wraps to the last movie before the first: with 5 movies, index 0 becomes 4.
        currentIndex = currentIndex > DEFAULT_INDEX ? currentIndex - 1 : movies.size() - 1;
        playMovie(currentIndex);
    }

    @Override
    public final void onPlayerKey(int playbackState) {
        super.onPlayerKey(playbackState);
        switch (playbackState) {
            // the current movie has ended, move on to the next one
            case Player.STATE_ENDED:
                savePlaybackState();
                // On the last movie the index is left unchanged, so the same movie is loaded
                // again; the savePlaybackState call in playMovie is then a no-op because the
                // player was already released here.
                if (currentIndex < movies.size() - 1) {
                    currentIndex++;
                }
                playMovie(currentIndex);
                break;
        }
    }

    @Override
    public final void savePlaybackState() {
        // Returning when no player exists makes repeated calls harmless, since every successful
        // call ends by releasing and clearing the player.
        if (player == null) {
            return;
        }
        // Nothing is recorded without a current movie and a category, but the player is still
        // released.
        if (currentMovie != null && category != null) {
            String movieCategoryId = currentMovie.getCategory_id();
            boolean parentalLocked;
            // For a normal category its own name decides the parental lock; a custom category can
            // mix movies, so the movie's own category is looked up and a missing one counts as not
            // locked.
            if (!category.getIsCustomCategory()) {
                parentalLocked = AppUtils.isParentalCategory(category.getName());
            } else {
                CategoryModel movieCategory = ContentRepository.getCategory(this, "vod_category", movieCategoryId);
                parentalLocked = movieCategory != null && AppUtils.isParentalCategory(movieCategory.getName());
            }
            if (!parentalLocked) {
                // Progress is kept only more than 5 s in and at least 5 s before the end; for
                // example at 60000 ms of 120000 ms, percent is 60000*100/120000 = 50 and the
                // position 60000 is stored.
                if (player.getCurrentPosition() > 5000L && player.getCurrentPosition() + 5000L < player.getDuration()) {
                    int percent = (int) (player.getCurrentPosition() * 100L / player.getDuration());
                    String streamId = currentMovie.getStream_id();
                    long playbackTime = player.getCurrentPosition();
                    (ContentRepository.instance = ContentRepository.create(this)).executeTransaction(new MovieProgressUpdate(percent, playbackTime, this, streamId));
                } else {
                    // Near the start or the end no position is stored; instead a
                    // RecentFavoriteUpdate with mode 0 runs for the movie.
                    String streamId = currentMovie.getStream_id();
                    (ContentRepository.instance = ContentRepository.create(this)).executeTransaction(new RecentFavoriteUpdate(0, this, streamId));
                }
            }
        }
        // Releasing and clearing the player and its listener here is what lets playMovie install a
        // fresh player for the next item.
        player.release();
        player = null;
        playerListener = null;
    }

    @Override
    public final void showControls() {
        // TV and phone use separate fragment tags and classes; calling again while one is shown
        // removes it, so each call toggles the controls.
        if (AppUtils.isTv(this)) {
            FragmentManager fragmentManager = getSupportFragmentManager();
            FragmentTransaction transaction = fragmentManager.beginTransaction();
            Fragment prev = fragmentManager.findFragmentByTag("fragment_movies_video_player_tv_control");
            if (prev != null) {
                transaction.remove(prev);
                transaction.commit();
            } else {
                String title = currentMovie.getName();
                TvControlFragment controls = new TvControlFragment();
                controls.title = title;
                controls.playerCallback = playerCallback;
                controls.player = player;
                tvControls = controls;
                controls.show(fragmentManager, "fragment_movies_video_player_tv_control");
            }
            return;
        }
        FragmentManager fragmentManager = getSupportFragmentManager();
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        Fragment prev = fragmentManager.findFragmentByTag("fragment_movies_video_player_phone_control");
        if (prev != null) {
            transaction.remove(prev);
            transaction.commit();
        } else {
            String title = currentMovie.getName();
            // Only the phone controls receive the favourite state, matching onFavoriteToggle being
            // driven from them.
            boolean isFavorite = currentMovie.isIs_favorite();
            PhoneControlFragment controls = new PhoneControlFragment();
            controls.title = title;
            controls.isFavorite = isFavorite;
            controls.playerCallback = playerCallback;
            controls.player = player;
            phoneControls = controls;
            controls.show(fragmentManager, "fragment_movies_video_player_phone_control");
        }
    }

    @Override
    public final void showSearch() {
        FragmentManager fragmentManager = getSupportFragmentManager();
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        // Same toggle as the controls: an existing search dialog is removed, otherwise a new one
        // is opened for the current category.
        Fragment prev = fragmentManager.findFragmentByTag("fragment_search");
        if (prev != null) {
            transaction.remove(prev);
            transaction.commit();
        } 
        else {
            CategorySearchFragment searchFragment = new CategorySearchFragment();
            searchFragment.category = category;
            searchFragment.mode = 1;
            searchFragment.listener = new IndexedAction(20, this, searchFragment);
            searchFragment.show(fragmentManager, "fragment_search");
        }
    }

    @Override
    public final void onFavoriteToggle() {
        // The phone controls' heart toggles the movie's favourite (fav_movies).
        String streamId = currentMovie.getStream_id();
        (ContentRepository.instance = ContentRepository.create(this)).executeTransaction(new RecentFavoriteUpdate(2, this, streamId));
    }

    @Override
    public final void showMovieDialog() {
        MediaInfoDialog mediaInfoDialog = new MediaInfoDialog(this, currentMovie);
        mediaInfoDialog.show();
    }

    public final void playMovie(int index) {
        // Saving first records progress for the outgoing movie and releases its player before the
        // new media is set.
        savePlaybackState();
        mediaItems = new ArrayList<>();
        // An invalid index leaves mediaItems empty, setMediaItems uncalled and currentMovie
        // pointing at the previous movie.
        boolean validIndex = AppUtils.isIndexValid(movies.size(), index);
        if (validIndex) {
            currentMovie = (MovieModel) movies.get(index);
            // Direct URL mode plays the URL stored on the movie; otherwise the URL is built from
            // the "movie" type, stream id and file extension.
            streamUrl = prefs.isDirectUrlMode() ? currentMovie.getUrl() : AppUtils.buildStreamUrl(this, "movie", currentMovie.getStream_id(), currentMovie.getExtension());
            currentMovie.getStream_icon();

            // The MIME type is inferred from the URL, for example the HLS type for an .m3u8
            // address, and is null for non-adaptive streams.
            String mimeType = Util.getAdaptiveMimeTypeForContentType(Util.inferContentType(Uri.parse(streamUrl)));
            MediaItem.Builder movieItem = new MediaItem.Builder();
            movieItem.setUri(Uri.parse(streamUrl));
            MediaMetadata.Builder metadataBuilder = new MediaMetadata.Builder();
            metadataBuilder.setTitle("title");
            movieItem.setMediaMetadata(metadataBuilder.build());
            movieItem.setMimeType(mimeType);
            mediaItems.add(movieItem.build());
            setMediaItems(mediaItems);
        }
    }

    /**
     * Dismisses whichever control dialogs were created before closing the activity.
     */
    @Override
    public final void closeControls() {
        if (phoneControls != null) {
            phoneControls.dismiss();
        }
        if (tvControls != null) {
            tvControls.dismiss();
        }
        finish();
    }
}
