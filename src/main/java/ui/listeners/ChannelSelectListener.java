/*
 * Routes channel focus, click and long-click events from three channel lists by mode. The catch-up
 * list saves the chosen channel and opens its guide, search results pass the query and position on
 * to the contents screen, and the channel list fragment shows options, plays a channel, switches
 * to full screen or moves focus.
 */
package ui.listeners;

import android.content.Intent;

import iptv.xciptv.ultra.R;

import tv.brilania.ultra.activities.CatchUpChannelsActivity;
import tv.brilania.ultra.activities.CatchUpEpgActivity;
import tv.brilania.ultra.activities.ContentsActivity;
import tv.brilania.ultra.activities.SearchActivity;
import tv.brilania.ultra.models.EPGChannel;
import tv.brilania.ultra.models.SelectedChannel;

import callbacks.ChannelClickCallback;

import fragments.ChannelListFragment;

import app.utils.AppUtils;

/**
 * Handles channel focus, click and long click events of several channel lists; {@code mode} selects the list.
 */
public final class ChannelSelectListener implements ChannelClickCallback {

    public final int mode;
    public final Object target;
    public ChannelSelectListener(int mode, Object target) {
        this.mode = mode; this.target = target;
    }

    @Override
    public final void onChannelAction(final EPGChannel channel, final Integer position, final Boolean clicked, final Boolean longClick) {
        switch (mode) {
            case 0: { // catch-up channels
                final CatchUpChannelsActivity activity = (CatchUpChannelsActivity) target;
                // The row is recorded on every event, focus or click, before the click check.
                activity.focusRow = position;
                // The guide Intent carries no extras; the channel is saved through prefs as a
                // SelectedChannel first, with its number stored as text.
                if (clicked) { activity.prefs.saveSelectedChannel(new SelectedChannel(channel.getStream_id(), channel.getStream_icon(), channel.getName(), String.valueOf(channel.getNum()), "", channel.getId())); activity.startActivity(new Intent(activity, CatchUpEpgActivity.class)); }
                break;
            }
            case 1: { // search results
                final SearchActivity activity2 = (SearchActivity) target;
                if (clicked) {
                    final Intent intent = new Intent(activity2, ContentsActivity.class);
                    // Extras open ContentsActivity on the live menu with the search key, the
                    // clicked position and the search's typeCode as category_id.
                    intent.putExtra("selected_menu", R.id.menu_live);
                    intent.putExtra("key", activity2.query);
                    intent.putExtra("position", position);
                    intent.putExtra("category_id", activity2.typeCode);
                    activity2.startActivity(intent);
                }
                break;
            }
            default: { // channel list (channels)
                final ChannelListFragment frag2 = (ChannelListFragment) target;
                // A long click is checked first and shows options even when the fragment is
                // locked, while a locked fragment ignores clicks and focus.
                if (longClick) {
                    frag2.showChannelOptions(position);
                } else if (clicked) {
                    if (!frag2.locked) {
                        // Clicking the channel already playing, matched case-insensitively against
                        // the stream id at that position in the fragment's own list, goes full
                        // screen instead of restarting it; any other channel first cancels a
                        // pending preview when previews are enabled, then plays.
                        if (frag2.currentStreamId != null && frag2.currentStreamId.equalsIgnoreCase(((EPGChannel) frag2.channels.get(position)).getStream_id())) {
                            frag2.setFullScreen(true);
                        } else {
                            if (AppUtils.isPreviewEnabled(frag2.context)) {
                                frag2.previewHandler.removeCallbacks(frag2.previewRunnable);
                            }
                            frag2.playChannel(position);
                        }
                    }
                } else if (!frag2.locked) {
                    frag2.focusChannel(position);
                }
                break;
            }
        }
    }
}
