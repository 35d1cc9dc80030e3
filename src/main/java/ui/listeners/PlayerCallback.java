/*
 * Forwards the player's state changes and the control buttons' actions to the HostActivity it was
 * built with, which holds the logic. HostActivity makes one instance in onCreate, and initPlayer
 * adds it to each new player.
 */
package ui.listeners;

import com.google.android.exoplayer2.PlaybackException;
import com.google.android.exoplayer2.Player;

import toast.ToastHelper;

/**
 * Listens to the player of a HostActivity and carries the control buttons (TV and phone controls)
 * back to it.
 */
public class PlayerCallback implements Player.Listener {

    public final HostActivity activity;

    public PlayerCallback(HostActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onPlaybackStateChanged(int playbackState) {
        activity.onPlaybackStateChanged(playbackState);
    }

    @Override
    public void onPlayerError(PlaybackException error) {
        // An error only shows its code name as a toast. Nothing here retries or releases the
        // player.
        ToastHelper.makeText(activity, error.getErrorCodeName()).show();
    }

    public void playNext() {
        activity.playNext();
    }

    public void playPrevious() {
        activity.playPrevious();
    }

    public void togglePlayPause() {
        activity.togglePlayPause();
    }

    public void showInfo() {
        activity.showInfoDialog();
    }

    public void showSearch() {
        activity.showSearch();
    }

    public void toggleFavorite() {
        activity.onFavoriteToggle();
    }

    public void close() {
        activity.exitPlayer();
    }
}
