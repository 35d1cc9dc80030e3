/*
 * Puts translucent full-screen playback controls over a SimpleExoPlayer, passes button presses to
 * a PlayerCallback, and reads position and duration straight from player. showControls makes the
 * controls visible and posts hideControlsTask, which ticks once a second, refreshes the bar and
 * takes 1000 ms off controlsTimer.remaining until it reaches zero and calls hideControls. Key
 * presses and seeks reset that countdown, and touch tracking pauses it. Subclasses swap the layout
 * through getLayoutId and the end-of-countdown step through hideControls. Callers set player, a
 * title and a callback before the dialog is shown.
 */
package fragments;

import android.app.Dialog;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;

import com.google.android.exoplayer2.C;
import com.google.android.exoplayer2.SimpleExoPlayer;
import com.google.android.exoplayer2.util.Util;

import java.util.Formatter;

import iptv.xciptv.ultra.R;

import timer.CountdownTimer;

import ui.listeners.PlayerCallback;

/**
 * Controls over a full-screen player on TV: title, play/pause, previous/next, a seek bar with
 * position and duration, info and search. They close after CONTROLS_TIMEOUT ms without a key.
 */
public class TvControlFragment extends DialogFragment implements SeekBar.OnSeekBarChangeListener {

    public static final long CONTROLS_TIMEOUT = 5000L;
    // Callers set the title or channelName, the playerCallback or callback.
    public String title, channelName;
    /**
     * onCreateView uses callback when playerCallback is null, so setting either one is enough.
     */
    public PlayerCallback playerCallback, callback;
    public SimpleExoPlayer player;

    public TextView titleText;
    public TextView positionText;
    public TextView durationText;
    public SeekBar seekBar;
    public ImageButton playButton;
    public View controlsView;
    public boolean controlsShown;
    public final Handler handler = new Handler(Looper.getMainLooper());
    /**
     * Only duration and remaining are used here; remaining starts at duration and drops by 1000 on
     * each tick.
     */
    public final CountdownTimer controlsTimer = new CountdownTimer(CONTROLS_TIMEOUT);
    /**
     * One builder and formatter are reused by Util.getStringForTime, so each refresh avoids
     * allocating new ones.
     */
    public final StringBuilder timeBuilder = new StringBuilder();
    public final Formatter timeFormatter = new Formatter(timeBuilder);

    /**
     * Runs every second while the controls show: refreshes the seek bar and counts the timer down;
     * at 0 the controls hide.
     */
    public final Runnable hideControlsTask = new Runnable() {
        @Override
        public void run() {
            updateProgress();
            // With 5000 ms, the fifth tick brings remaining to 0 and the controls hide about five
            // seconds after being shown, unless a key resets it.
            controlsTimer.remaining -= 1000;
            if (controlsTimer.remaining <= 0) {
                hideControls();
            } else {
                handler.postDelayed(this, 1000);
            }
        }
    };

    public int getLayoutId() {
        return R.layout.fragment_tv_control;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A translucent full-screen theme keeps the video visible behind the controls.
        setStyle(STYLE_NO_TITLE, android.R.style.Theme_Translucent_NoTitleBar_Fullscreen);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(getLayoutId(), container, false);
        if (playerCallback == null) {
            playerCallback = callback;
        }
        controlsView = view.findViewById(R.id.controls_layout);
        titleText = view.findViewById(R.id.txt_title);
        positionText = view.findViewById(R.id.txt_position);
        durationText = view.findViewById(R.id.txt_duration);
        seekBar = view.findViewById(R.id.seek_bar);
        playButton = view.findViewById(R.id.btn_play);
        // title wins over channelName; if both are null, the text stays empty.
        titleText.setText(title != null ? title : channelName);
        titleText.setSelected(true);
        seekBar.setOnSeekBarChangeListener(this);
        playButton.setOnClickListener(v -> {
            playerCallback.togglePlayPause();
            updateProgress();
        });
        view.findViewById(R.id.btn_previous).setOnClickListener(v -> {
            // The activity makes a new player and title for the next item: the controls close.
            dismiss();
            playerCallback.playPrevious();
        });
        view.findViewById(R.id.btn_next).setOnClickListener(v -> {
            dismiss();
            playerCallback.playNext();
        });
        View infoButton = view.findViewById(R.id.btn_info);
        // Only some layouts have info and search buttons, so each is wired only when present.
        if (infoButton != null) {
            infoButton.setOnClickListener(v -> playerCallback.showInfo());
        }
        View searchButton = view.findViewById(R.id.btn_search);
        if (searchButton != null) {
            searchButton.setOnClickListener(v -> {
                dismiss();
                playerCallback.showSearch();
            });
        }
        return view;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Dialog dialog = super.onCreateDialog(savedInstanceState);
        // Every key shows the controls again and restarts the countdown.
        dialog.setOnKeyListener((d, keyCode, event) -> {
            if (event.getAction() == KeyEvent.ACTION_DOWN) {
                if (!controlsShown) {
                    showControls(Boolean.TRUE);
                }
                // A key press while the controls are shown only restarts the countdown.
                controlsTimer.remaining = controlsTimer.duration;
            }
            // Returning false passes the key on to the focused view, so one press both resets the
            // countdown and acts.
            return false;
        });
        return dialog;
    }

    @Override
    public void onStart() {
        super.onStart();
        showControls(Boolean.TRUE);
        playButton.requestFocus();
    }

    @Override
    public void onStop() {
        // Removing the task stops the ticks from touching the views once the dialog is no longer
        // visible.
        handler.removeCallbacks(hideControlsTask);
        controlsTimer.cancel();
        super.onStop();
    }

    /**
     * TRUE shows the controls and restarts the countdown; FALSE hides them (the fragment stays).
     */
    public void showControls(Boolean show) {
        controlsShown = show;
        // Alpha 0 keeps the views laid out and focusable, which is how SeriesControlFragment keeps
        // its episode list usable while hidden.
        controlsView.setAlpha(show ? 1f : 0f);
        // Removing before posting keeps at most one tick chain running.
        handler.removeCallbacks(hideControlsTask);
        if (show) {
            controlsTimer.remaining = controlsTimer.duration;
            updateProgress();
            handler.postDelayed(hideControlsTask, 1000);
        }
    }

    /**
     * At the end of the countdown the controls close.
     */
    public void hideControls() {
        dismiss();
    }

    public void updateProgress() {
        SimpleExoPlayer player = this.player;
        // Nothing updates before the view exists or when no player is set.
        if (player == null || playButton == null) {
            return;
        }
        playButton.setImageResource(player.getPlayWhenReady() ? android.R.drawable.ic_media_pause : android.R.drawable.ic_media_play);
        long duration = player.getDuration();
        long position = player.getCurrentPosition();
        positionText.setText(Util.getStringForTime(timeBuilder, timeFormatter, position));
        // Streams with an unknown duration get an empty duration label and a bar with max 0.
        if (duration == C.TIME_UNSET) {
            durationText.setText("");
            seekBar.setMax(0);
            return;
        }
        durationText.setText(Util.getStringForTime(timeBuilder, timeFormatter, duration));
        // The bar counts in seconds: a 90500 ms duration gives max 90, and a 45200 ms position
        // gives progress 45.
        seekBar.setMax((int) (duration / 1000));
        seekBar.setProgress((int) (position / 1000));
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        // Moving the bar (touch or left/right on TV) seeks, in seconds.
        if (fromUser && player != null) {
            // Progress 45 seeks to 45000 ms; only user changes seek, so setProgress in
            // updateProgress never triggers a seek.
            player.seekTo(progress * 1000L);
            controlsTimer.remaining = controlsTimer.duration;
        }
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {
        // The countdown pauses while a finger drags the bar; on release, showControls restarts it
        // from the full timeout.
        handler.removeCallbacks(hideControlsTask);
    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
        showControls(Boolean.TRUE);
    }
}
