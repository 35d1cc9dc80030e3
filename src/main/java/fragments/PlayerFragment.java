package fragments;

import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;

import androidx.fragment.app.Fragment;

import com.google.android.exoplayer2.MediaItem;
import com.google.android.exoplayer2.PlaybackException;
import com.google.android.exoplayer2.Player;
import com.google.android.exoplayer2.SimpleExoPlayer;
import com.google.android.exoplayer2.trackselection.DefaultTrackSelector;
import com.google.android.exoplayer2.ui.StyledPlayerView;
import com.google.android.exoplayer2.util.Util;

import app.prefs.PrefsManager;

import iptv.xciptv.ultra.R;

import toast.ToastHelper;

import ui.listeners.HostActivity;

/**
 * The live player embedded in the channel list. playUrl plays a channel's stream, stopPlayer
 * releases the player. The player is built with the stored player settings like the full-screen
 * players.
 */
public class PlayerFragment extends Fragment implements Player.Listener {

    public SimpleExoPlayer player;
    public StyledPlayerView playerView;
    public ProgressBar loadingView;
    public PrefsManager settings;
    public String url;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_player, container, false);
        playerView = view.findViewById(R.id.player_view);
        playerView.setUseController(false);
        loadingView = view.findViewById(R.id.progress_bar);
        settings = new PrefsManager(requireContext());
        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // A channel asked for before the view was ready plays now.
        if (url != null) {
            playUrl(url);
        }
    }

    /**
     * Plays the stream, making the player first when there is none. Before the view exists the
     * URL is kept for onViewCreated.
     */
    public void playUrl(String url) {
        this.url = url;
        if (playerView == null) {
            return;
        }
        if (player == null) {
            player = HostActivity.buildPlayer(requireContext(), settings, new DefaultTrackSelector(requireContext()));
            player.addListener(this);
            playerView.setPlayer(player);
        }
        Uri uri = Uri.parse(url);
        String mimeType = Util.getAdaptiveMimeTypeForContentType(Util.inferContentType(uri));
        player.setMediaItem(new MediaItem.Builder().setUri(uri).setMimeType(mimeType).build());
        player.prepare();
        player.setPlayWhenReady(true);
    }

    public void stopPlayer() {
        if (player != null) {
            player.release();
            player = null;
        }
    }

    @Override
    public void onPlaybackStateChanged(int playbackState) {
        loadingView.setVisibility(playbackState == Player.STATE_BUFFERING ? View.VISIBLE : View.GONE);
    }

    @Override
    public void onPlayerError(PlaybackException error) {
        ToastHelper.makeText(requireContext(), error.getErrorCodeName()).show();
    }

    /**
     * Coming back to the screen plays the last channel again.
     */
    @Override
    public void onStart() {
        super.onStart();
        if (player == null && url != null) {
            playUrl(url);
        }
    }

    @Override
    public void onStop() {
        stopPlayer();
        super.onStop();
    }

    @Override
    public void onDestroyView() {
        stopPlayer();
        playerView = null;
        super.onDestroyView();
    }
}
