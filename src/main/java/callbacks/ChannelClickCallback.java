package callbacks;

import tv.brilania.ultra.models.EPGChannel;

/**
 * Channel row events: focus (clicked and longClick false), click, or long click.
 */
public interface ChannelClickCallback {
    void onChannelAction(EPGChannel channel, Integer position, Boolean clicked, Boolean longClick);
}
