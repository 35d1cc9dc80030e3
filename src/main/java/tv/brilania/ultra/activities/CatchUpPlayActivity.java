/*
 * Plays recorded catch-up programmes of one channel on top of the player host it extends. onCreate
 * reads the selected channel and the stored catch-up EPG list from preferences, takes the start
 * index from the item_pos extra, and plays that entry. playEpg builds a single MediaItem from the
 * entry's stream URL and passes it to the inherited playMediaItems. playNext and playPrevious move
 * position through the list with wrap-around. Controls appear as a fragment shown by tag, using
 * the TV or phone variant by device type, and a second showControls call removes the open one.
 */
package tv.brilania.ultra.activities;

import android.net.Uri;
import android.opengl.GLSurfaceView;
import android.os.Bundle;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.google.android.exoplayer2.MediaItem;
import com.google.android.exoplayer2.MediaMetadata;
import com.google.android.exoplayer2.Player;
import com.google.android.exoplayer2.SimpleExoPlayer;
import com.google.android.exoplayer2.util.Util;

import ui.listeners.HostActivity;
import ui.listeners.PlayerCallback;

import java.util.ArrayList;
import java.util.List;

import app.dialogs.MovieInfoDialog;

import fragments.PhoneControlFragment;
import fragments.TvControlFragment;

import tv.brilania.ultra.models.CatchUpEpg;
import tv.brilania.ultra.models.SelectedChannel;

import app.utils.AppUtils;

public class CatchUpPlayActivity extends HostActivity {
   public PhoneControlFragment phoneControls;
   /**
    * Raw list of CatchUpEpg entries from preferences; position indexes into it, and every
    * navigation method assumes it is non-empty.
    */
   public List epgList;
   public CatchUpEpg currentEpg;
   public SelectedChannel channel;
   /**
    * Index of the entry now playing; it starts from item_pos, which defaults to 0.
    */
   public int position = 0;
   public TvControlFragment tvControls;

   @Override
   public final void exitPlayer() {
      // Each control fragment is dismissed only if it was created; then the activity finishes.
      if(this.phoneControls != null) {
         this.phoneControls.dismiss();
      }

      if(this.tvControls != null) {
         this.tvControls.dismiss();
      }

      this.finish();
   }

   public final void playEpg(int position) {
      this.currentEpg = (CatchUpEpg)this.epgList.get(position);
      // The stream URL is derived per entry from the server URL, the credentials and the channel's
      // stream id, and is stored in the inherited streamUrl.
      streamUrl = this.currentEpg.getUrl(sharedPreferenceHelper.getServerUrl(), sharedPreferenceHelper.getUserName(), sharedPreferenceHelper.getPassword(), this.channel.getStream_id());
      // A fresh list replaces any previous mediaItems, so only this entry is passed to
      // playMediaItems.
      mediaItems = new ArrayList<>();
      // inferContentType picks the format from the URL; for example, an .m3u8 path gives HLS.
      // getAdaptiveMimeTypeForContentType maps that format to its MIME type, or to null for a
      // non-adaptive stream.
      String mimeType = Util.getAdaptiveMimeTypeForContentType(Util.inferContentType(Uri.parse(streamUrl)));
      mediaItems.add((new MediaItem.Builder()).setUri(Uri.parse(streamUrl)).setMediaMetadata((new MediaMetadata.Builder()).setTitle("title").build()).setMimeType(mimeType).build());
      this.playMediaItems(mediaItems);
   }

   @Override
   public final void playNext() {
      // With 5 entries, positions 0 to 3 advance by one and position 4 wraps to 0.
      if(this.position < this.epgList.size() - 1) {
         ++this.position;
      } else {
         this.position = 0;
      }

      this.playEpg(this.position);
   }

   @Override
   public final void playPrevious() {
      int index;
      // With 5 entries, position 3 gives index 3 and plays entry 2, while position 0 gives index 5
      // and plays entry 4, the last one.
      if(this.position > 0) {
         index = this.position;
      } else {
         index = this.epgList.size();
      }

      this.position = index - 1;
      this.playEpg(this.position);
   }

   @Override
   public final void onPlaybackStateChanged(int playbackState) {
      super.onPlaybackStateChanged(playbackState);
      // 4: playback ended
      if(playbackState == Player.STATE_ENDED) {
         this.releasePlayer();
         if(playerView.getVideoSurfaceView() instanceof GLSurfaceView) {
            ((GLSurfaceView)playerView.getVideoSurfaceView()).onResume();
         }
      }

   }

   @Override
   public final void releasePlayer() {
      // Clearing player and trackSelector makes a second call do nothing and lets other code test
      // player for null.
      if(player != null) {
         player.release();
         player = null;
         trackSelector = null;
      }
   }

   @Override
   public final void showControls() {
      Fragment existing;
      // The tag lookup makes showControls a toggle: if a control fragment with that tag exists, it
      // is removed; otherwise a new one is built and shown.
      if(AppUtils.isTv(this)) {
         FragmentManager manager = this.getSupportFragmentManager();
         FragmentTransaction transaction = manager.beginTransaction();
         existing = manager.findFragmentByTag("fragment_catch_up_video_player_tv_control");
         if(existing != null) {
            transaction.remove(existing);
            transaction.commit();
         } else {
            String channelName = this.channel.getChannel_name();
            SimpleExoPlayer videoPlayer = player;
            PlayerCallback playerCallback = controlCallback;
            TvControlFragment fragment = new TvControlFragment();
            // The fragment receives the channel name, the inherited control callback and the
            // current player through its fields before show; if the player was released, that
            // player is null.
            fragment.channelName = channelName;
            fragment.playerCallback = playerCallback;
            fragment.player = videoPlayer;
            this.tvControls = fragment;
            this.tvControls.show(manager, "fragment_catch_up_video_player_tv_control");
         }
      } else {
         FragmentManager manager = this.getSupportFragmentManager();
         FragmentTransaction transaction = manager.beginTransaction();
         existing = manager.findFragmentByTag("fragment_catch_up_video_player_phone_control");
         if(existing != null) {
            transaction.remove(existing);
            transaction.commit();
         } else {
            String channelName = this.channel.getChannel_name();
            SimpleExoPlayer videoPlayer = player;
            PlayerCallback playerCallback = controlCallback;
            PhoneControlFragment fragment = new PhoneControlFragment();
            fragment.channelName = channelName;
            fragment.playerCallback = playerCallback;
            fragment.player = videoPlayer;
            this.phoneControls = fragment;
            this.phoneControls.show(manager, "fragment_catch_up_video_player_phone_control");
         }
      }

   }

   @Override
   public final void showInfoDialog() {
      // The dialog gets the channel and the entry now playing, so it follows position after next
      // or previous.
      MovieInfoDialog dialog = new MovieInfoDialog(this, this.channel, this.currentEpg);
      dialog.show();
   }

   @Override
   public final void onCreate(Bundle savedInstanceState) {
      super.onCreate(savedInstanceState);
      // Channel and epgList must be set before playEpg, which reads both; an item_pos outside the
      // stored list makes get throw.
      this.channel = sharedPreferenceHelper.getSelectedChannel();
      this.position = this.getIntent().getIntExtra("item_pos", 0);
      this.epgList = sharedPreferenceHelper.getCatchUpEpgs();
      this.currentEpg = (CatchUpEpg)this.epgList.get(this.position);
      this.playEpg(this.position);
   }
}
