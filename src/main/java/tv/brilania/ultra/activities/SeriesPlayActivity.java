/*
 * Plays one season of a series, one episode at a time, from the series id, season name and episode
 * index passed in the launching intent. onCreate finds the series in Realm and loads the episode
 * list, either through ContentRepository.loadEpisodes for a direct source or from the settings.
 * playEpisode turns one episode into a one-item playlist, and it is the single entry point used by
 * start-up, end-of-playback, next, previous and episode selection. Every switch first calls
 * saveProgress, which writes the outgoing episode's position into a JSON list in shared
 * preferences and then releases the player and sets it to null.
 */
package tv.brilania.ultra.activities;

import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;

import androidx.fragment.app.FragmentTransaction;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import actions.IndexedAction;

import app.repository.ContentRepository;

import app.dialogs.MediaInfoDialog;

import fragments.PhoneControlFragment;
import fragments.SeriesControlFragment;
import fragments.SearchFragment;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import com.google.android.exoplayer2.MediaItem;
import com.google.android.exoplayer2.MediaMetadata;
import com.google.android.exoplayer2.Player;

import app.prefs.PrefsManager;

import com.google.android.exoplayer2.util.Util;

import app.tasks.RecentFavoriteUpdate;

import toast.ToastHelper;

import tv.brilania.ultra.models.EpisodeModel;
import tv.brilania.ultra.models.SeriesModel;
import tv.brilania.ultra.models.SeriesPositionModel;

import ui.listeners.HostActivity;

import app.utils.AppUtils;

public class SeriesPlayActivity extends HostActivity {
    public SeriesModel series;
    public String seasonName, seriesName, seriesId;
    public int episodeIndex;
    public EpisodeModel episode;
    public List episodes;

    public SeriesControlFragment tvControlFragment;
    public PhoneControlFragment phoneControlFragment;
    public static final int DEFAULT_INDEX = 0;

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Falls back to the first episode when the intent carries no "episode_pos" extra.
        episodeIndex = getIntent().getIntExtra("episode_pos", DEFAULT_INDEX);
        seasonName = getIntent().getStringExtra("season_name");
        seriesId = getIntent().getStringExtra("series_id");

        ContentRepository.realm = ContentRepository.create(this);

        // Precondition: a SeriesModel with this series_id must already be stored, because its name
        // is read on the next line and used as the key for saved positions.
        series = ContentRepository.realm.where(SeriesModel.class).equalTo("series_id", seriesId).findFirst();
        seriesName = series.getName();

        if (settings.isDirectSource()) {
            episodes = ContentRepository.loadEpisodes(this, seriesName, seasonName);
        } else {
            episodes = settings.getEpisodes();
        }

        // Playback starts only when AppUtils.isValidIndex accepts the index for this list size;
        // otherwise a toast is shown and no player is loaded.
        if (AppUtils.isValidIndex(episodes.size(), episodeIndex)) {
            if (settings.isDirectSource()) {
                ((EpisodeModel) episodes.get(episodeIndex)).getTitle();
            } else {
                episodes = settings.getEpisodes();
            }
            playEpisode(episodeIndex);
        } else {
            ToastHelper.makeText(this, "Incorrect episode index").show();
        }
    }

    @Override
    public final void onClose() {
        if (phoneControlFragment != null) phoneControlFragment.dismiss();
        if (tvControlFragment != null) tvControlFragment.dismiss();
        finish();
    }

    @Override
    public final void onPlayerEvent(int playbackState) {
        super.onPlayerEvent(playbackState);
        // playback ended
        if (playbackState == Player.STATE_ENDED) {
            // When an episode finishes, play moves on to the next one; the last episode has
            // nowhere to go, so it is replayed. With 10 episodes: index 4 becomes 5, and index 9
            // stays 9.
            episodeIndex = episodeIndex < episodes.size() - 1 ? episodeIndex + 1 : episodeIndex;
            playEpisode(episodeIndex);
        }
    }


    public final void playEpisode(int episodePos) {
        // Runs before episodeIndex and episode are overwritten, so the position saved belongs to
        // the episode being left. On the first call, episode is still null, so nothing is saved.
        saveProgress();

        this.episodeIndex = episodePos;
        episode = (EpisodeModel) episodes.get(episodePos);

        if (settings.isDirectSource()) {
            // A direct source stores a full URL per episode; otherwise the URL is built from the
            // "series" type, the stream id and the container extension.
            currentUrl = episode.getUrl();
        } else {
            currentUrl = AppUtils.buildStreamUrl(
                    this,
                    "series",
                    episode.getStream_id(),
                    episode.getContainer_extension()
            );
        }

        playlist = new ArrayList<>();
        Uri uri = Uri.parse(currentUrl);
        // ExoPlayer infers the content type from the URI, for example an .m3u8 path maps to the
        // HLS MIME type. For a plain file the adaptive lookup returns null and no MIME type is
        // forced.
        String mimeType = Util.getAdaptiveMimeTypeForContentType(Util.inferContentType(uri));

        MediaItem.Builder itemBuilder = new MediaItem.Builder();
        itemBuilder.setUri(uri);
        MediaMetadata.Builder metadataBuilder = new MediaMetadata.Builder();
        metadataBuilder.setTitle("title");
        itemBuilder.setMediaMetadata(metadataBuilder.build());
        itemBuilder.setMimeType(mimeType);
        playlist.add(itemBuilder.build());
        loadPlaylist(playlist);
    }

    @Override
    public final long getResumePosition() {
        // Positions are stored per series name and looked up by season and episode title; -1 is
        // returned when this series has no saved record.
        SeriesPositionModel positionModel = settings.getSeriesPosition(seriesName);
        if (positionModel != null) {
            return positionModel.getCurrentPosition(seasonName, episode.getTitle());
        }
        return -1;
    }

    @Override
    public final void onFavoriteToggle() {
        // The message is chosen from the favorite flag before the update transaction runs, so it
        // describes the change about to be made.
        ToastHelper.makeText(this, series.isIs_favorite() ? "This series removed from favorite" : "This series added to favorite").show();
        ContentRepository.realm = ContentRepository.create(this);
        ContentRepository.realm.executeTransaction(new RecentFavoriteUpdate(1, this, seriesId));
    }

    @Override
    public final void playNext() {
        // Wraps forward: with 10 episodes, index 9 goes back to 0.
        episodeIndex = episodeIndex < episodes.size() - 1 ? episodeIndex + 1 : DEFAULT_INDEX;
        playEpisode(episodeIndex);
    }

    @Override
    public final void playPrevious() {
        // Wraps backward: index 0 becomes size - 1 (9 for 10 episodes), and index 3 becomes 2.
        episodeIndex = (episodeIndex > 0 ? episodeIndex : episodes.size()) - 1;
        playEpisode(episodeIndex);
    }

    @Override
    public final void showControls() {
        // Each call toggles the control overlay. If a fragment with the tag is already attached,
        // it is removed; otherwise a new one is shown. TV devices get the control with the episode
        // list and season, while phones get the one with the favorite flag.
        FragmentManager manager = getSupportFragmentManager();
        if (AppUtils.isTvDevice(this)) {
            FragmentTransaction transaction = manager.beginTransaction();
            Fragment f = manager.findFragmentByTag("fragment_series_video_player_tv_control");
            if (f != null) {
                transaction.remove(f);
                transaction.commit();
            } else {
                SeriesControlFragment fragment = new SeriesControlFragment();
                fragment.title = episode.getTitle();
                fragment.callback = callback;
                fragment.episodeIndex = episodeIndex;
                fragment.episodes = episodes;
                fragment.seasonName = seasonName;
                fragment.player = player;
                tvControlFragment = fragment;

                tvControlFragment.show(manager, "fragment_series_video_player_tv_control");
            }

        } else {
            FragmentTransaction transaction = manager.beginTransaction();
            Fragment f = manager.findFragmentByTag("fragment_series_video_player_phone_control");
            if (f != null) {
                transaction.remove(f);
                transaction.commit();
            } else {
                PhoneControlFragment fragment = new PhoneControlFragment();
                fragment.title = episode.getTitle();
                fragment.isFavorite = series.isIs_favorite();
                fragment.callback = callback;
                fragment.player = player;
                phoneControlFragment = fragment;
                phoneControlFragment.show(manager, "fragment_series_video_player_phone_control");
            }
        }

    }

    @Override
    public final void showInfo() {
        new MediaInfoDialog(this, series).show();
    }

    @Override
    public final void showSearch() {
        // Uses the same toggle as showControls: a second call removes the search fragment instead
        // of opening another.
        FragmentManager manager = getSupportFragmentManager();
        FragmentTransaction transaction = manager.beginTransaction();
        Fragment f = manager.findFragmentByTag("fragment_search");
        if (f != null) {
            transaction.remove(f);
            transaction.commit();
        } else {
            SearchFragment searchFragment = new SearchFragment();
            searchFragment.episodes = episodes;
            searchFragment.seasonName = seasonName;
            searchFragment.episodeIndex = episodeIndex;
            searchFragment.listener = new IndexedAction(21, this, searchFragment);
            searchFragment.show(manager, "fragment_search");
        }
    }

    @Override
    public final void onEpisodeSelected(int episodeIndex) {
        // Goes through playEpisode, so the progress of the current episode is saved before the
        // jump.
        playEpisode(episodeIndex);
    }

    @Override
    public final void saveProgress() {
        // Without a player there is no position to read and nothing to release.
        if (player == null) {
            return;
        }

        if (episode != null) {

            // Keep the position only when it is away from the start and the end
            boolean isSeen = player.getCurrentPosition() > 5000L && player.getCurrentPosition() + 5000L < player.getDuration();

            SeriesPositionModel positionModel = settings.getSeriesPosition(seriesName);
            if (positionModel == null) {
                positionModel = new SeriesPositionModel();
            }

            positionModel.setRecentEpisodeData(
                    seriesName,
                    seasonName,
                    episode.getTitle(),
                    episodes.indexOf(episode),
                    isSeen ? player.getCurrentPosition() : 0L,
                    player.getDuration()
            );

            // Removes every stored record with the same series name before appending, so the list
            // holds one record per series, with the latest one at the end.
            List<SeriesPositionModel> list = settings.getSeriesPositions();
            Iterator it = list.iterator();
            while (it.hasNext()) {
                SeriesPositionModel p = (SeriesPositionModel) it.next();
                if (p.getSeriesName().equals(positionModel.getSeriesName())) {
                    it.remove();
                }
            }

            list.add(positionModel);
            SharedPreferences.Editor editor = settings.preferences.edit();
            // The whole list is written back as JSON under this key, and commit writes it at once,
            // before the player is released.
            editor.putString("series_position_model" + PrefsManager.KEY, settings.gson.toJson(list));
            editor.commit();
        }

        // The player is released even when no episode was set, so a new one has to be provided
        // before loadPlaylist plays again.
        player.release();
        player = null;
        playerHelper = null;
    }

}
