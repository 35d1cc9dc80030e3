package ui.listeners;

import android.content.Context;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.ProgressBar;

import com.google.android.exoplayer2.DefaultLoadControl;
import com.google.android.exoplayer2.DefaultRenderersFactory;
import com.google.android.exoplayer2.MediaItem;
import com.google.android.exoplayer2.Player;
import com.google.android.exoplayer2.SimpleExoPlayer;
import com.google.android.exoplayer2.source.DefaultMediaSourceFactory;
import com.google.android.exoplayer2.trackselection.DefaultTrackSelector;
import com.google.android.exoplayer2.ui.StyledPlayerView;
import com.google.android.exoplayer2.upstream.DefaultDataSource;
import com.google.android.exoplayer2.upstream.DefaultHttpDataSource;

import java.util.List;

import app.activities.BaseActivity;
import app.dialogs.ConfirmationListener;
import app.dialogs.MessageDialog;
import app.prefs.PrefsManager;

import iptv.xciptv.ultra.R;

/**
 * Base of the full-screen players (movies, episodes, catch-up). It shows the player view, builds
 * the player from the stored decoder, buffer and user agent settings, routes the remote keys,
 * offers to resume a stored position and releases the player when the screen stops.
 */
public class HostActivity extends BaseActivity {

    // The subclasses name some members differently: settings and sharedPreferenceHelper are
    // prefs, callback and controlCallback are playerCallback.
    public PrefsManager settings, sharedPreferenceHelper;
    public String playlistKey;
    public StyledPlayerView playerView;
    public ProgressBar loadingView;
    public SimpleExoPlayer player;
    public DefaultTrackSelector trackSelector;
    public Player.Listener playerListener, playerHelper;
    public PlayerCallback playerCallback, callback, controlCallback;
    public List<MediaItem> mediaItems, playlist;
    public String streamUrl, currentUrl;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_player);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        playerView = findViewById(R.id.player_view);
        playerView.setUseController(false);
        // A touch on phones opens the controls, like the center key on TV (the player view
        // without its own controller leaves touches to its parent).
        findViewById(R.id.player_layout).setOnClickListener(v -> showControls());
        loadingView = findViewById(R.id.progress_bar);
        settings = sharedPreferenceHelper = prefs;
        playerCallback = callback = controlCallback = new PlayerCallback(this);
    }

    /**
     * Builds a player the way the player settings say: hardware decoder (MediaCodec only) or
     * software decoder (extension decoders preferred), the buffer size in seconds (default 50,
     * ExoPlayer's own maximum buffer) and the user agent of the stream requests.
     */
    public static SimpleExoPlayer buildPlayer(Context context, PrefsManager settings, DefaultTrackSelector trackSelector) {
        boolean hardwareDecoder = settings.preferences.getBoolean("is_hardware_decoder", false);
        int bufferSeconds = Math.max(settings.preferences.getInt("play_buffer_size", 50), 1);
        int maxBufferMs = bufferSeconds * 1000;
        int playbackBufferMs = Math.min(DefaultLoadControl.DEFAULT_BUFFER_FOR_PLAYBACK_MS, maxBufferMs);
        int rebufferMs = Math.min(DefaultLoadControl.DEFAULT_BUFFER_FOR_PLAYBACK_AFTER_REBUFFER_MS, maxBufferMs);
        DefaultLoadControl loadControl = new DefaultLoadControl.Builder()
                .setBufferDurationsMs(Math.min(DefaultLoadControl.DEFAULT_MIN_BUFFER_MS, maxBufferMs), maxBufferMs, playbackBufferMs, rebufferMs)
                .build();
        DefaultRenderersFactory renderersFactory = new DefaultRenderersFactory(context)
                .setExtensionRendererMode(hardwareDecoder ? DefaultRenderersFactory.EXTENSION_RENDERER_MODE_OFF : DefaultRenderersFactory.EXTENSION_RENDERER_MODE_PREFER);
        DefaultHttpDataSource.Factory httpFactory = new DefaultHttpDataSource.Factory().setAllowCrossProtocolRedirects(true);
        String userAgent = settings.getUserAgent();
        if (userAgent != null && !userAgent.isEmpty()) {
            httpFactory.setUserAgent(userAgent);
        }
        return new SimpleExoPlayer.Builder(context, renderersFactory)
                .setTrackSelector(trackSelector)
                .setLoadControl(loadControl)
                .setMediaSourceFactory(new DefaultMediaSourceFactory(new DefaultDataSource.Factory(context, httpFactory)))
                .build();
    }

    public void initPlayer() {
        trackSelector = new DefaultTrackSelector(this);
        player = buildPlayer(this, prefs, trackSelector);
        playerListener = playerCallback;
        player.addListener(playerListener);
        playerView.setPlayer(player);
    }

    /**
     * Plays the given items from the start, making the player first when it was released. A
     * stored position of the item (getResumePosition above 0) is offered back through the resume
     * question: yes seeks there, start over plays from 0.
     */
    public void playMediaItems(List<MediaItem> items) {
        mediaItems = items;
        if (player == null) {
            initPlayer();
        }
        player.setMediaItems(items);
        player.prepare();
        long resumePosition = getResumePosition();
        if (resumePosition > 0) {
            player.setPlayWhenReady(false);
            MessageDialog dialog = new MessageDialog(this, 5);
            dialog.listener = new ConfirmationListener() {
                @Override
                public void onYes() {
                    if (player != null) {
                        player.seekTo(resumePosition);
                        player.setPlayWhenReady(true);
                    }
                }

                @Override
                public void onNo() {
                    if (player != null) {
                        player.setPlayWhenReady(true);
                    }
                }
            };
            dialog.show();
        } else {
            player.setPlayWhenReady(true);
        }
    }

    public void setMediaItems(List<MediaItem> items) {
        playMediaItems(items);
    }

    public void loadPlaylist(List<MediaItem> items) {
        playMediaItems(items);
    }

    /**
     * Stored position of the item now playing in ms; 0 or less plays from the start.
     */
    public long getResumePosition() {
        return getPlaybackTime();
    }

    public long getPlaybackTime() {
        return 0;
    }

    /**
     * Player state from the player listener. The loading circle shows while buffering; the
     * subclasses add what the end of an item (Player.STATE_ENDED) does.
     */
    public void onPlaybackStateChanged(int playbackState) {
        if (loadingView != null) {
            loadingView.setVisibility(playbackState == Player.STATE_BUFFERING ? View.VISIBLE : View.GONE);
        }
        onPlayerEvent(playbackState);
    }

    public void onPlayerEvent(int playbackState) {
        onPlayerKey(playbackState);
    }

    public void onPlayerKey(int playbackState) {
    }

    /**
     * Saves what played (movies, episodes) and releases the player.
     */
    public void savePlaybackState() {
        saveProgress();
    }

    public void saveProgress() {
        releasePlayer();
    }

    public void releasePlayer() {
        if (player != null) {
            player.release();
            player = null;
            playerListener = null;
        }
    }

    public void playNext() {
    }

    public void playPrevious() {
    }

    public void showControls() {
    }

    public void showInfoDialog() {
        showInfo();
    }

    public void showInfo() {
        showMovieDialog();
    }

    public void showMovieDialog() {
    }

    /**
     * Only players that have a list to search (movies, episodes) show one.
     */
    public void showSearch() {
    }

    /**
     * The favourite (movie, series) of the phone controls' heart.
     */
    public void onFavoriteToggle() {
    }

    public void onEpisodeSelected(int episodeIndex) {
    }

    public void exitPlayer() {
        onClose();
    }

    public void onClose() {
        closeControls();
    }

    public void closeControls() {
        finish();
    }

    public void togglePlayPause() {
        if (player != null) {
            player.setPlayWhenReady(!player.getPlayWhenReady());
        }
    }

    /**
     * Remote keys while no controls are shown (the controls take the keys while they are open):
     * center, enter, menu and the arrows open the controls, next/previous and channel up/down
     * switch items, play/pause toggles, info shows the item's details.
     */
    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        if (event.getAction() == KeyEvent.ACTION_DOWN) {
            switch (event.getKeyCode()) {
                case KeyEvent.KEYCODE_DPAD_CENTER:
                case KeyEvent.KEYCODE_ENTER:
                case KeyEvent.KEYCODE_MENU:
                case KeyEvent.KEYCODE_DPAD_UP:
                case KeyEvent.KEYCODE_DPAD_DOWN:
                case KeyEvent.KEYCODE_DPAD_LEFT:
                case KeyEvent.KEYCODE_DPAD_RIGHT:
                    showControls();
                    return true;
                case KeyEvent.KEYCODE_MEDIA_NEXT:
                case KeyEvent.KEYCODE_CHANNEL_UP:
                    playNext();
                    return true;
                case KeyEvent.KEYCODE_MEDIA_PREVIOUS:
                case KeyEvent.KEYCODE_CHANNEL_DOWN:
                    playPrevious();
                    return true;
                case KeyEvent.KEYCODE_MEDIA_PLAY_PAUSE:
                case KeyEvent.KEYCODE_MEDIA_PLAY:
                case KeyEvent.KEYCODE_MEDIA_PAUSE:
                    togglePlayPause();
                    return true;
                case KeyEvent.KEYCODE_INFO:
                    showInfoDialog();
                    return true;
            }
        }
        return super.dispatchKeyEvent(event);
    }

    /**
     * Coming back after onStop plays the same items again; the resume question offers the
     * position saved when the player was released.
     */
    @Override
    public void onRestart() {
        super.onRestart();
        if (player == null && mediaItems != null && !mediaItems.isEmpty()) {
            playMediaItems(mediaItems);
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        savePlaybackState();
    }

    @Override
    public void onDestroy() {
        savePlaybackState();
        super.onDestroy();
    }
}
