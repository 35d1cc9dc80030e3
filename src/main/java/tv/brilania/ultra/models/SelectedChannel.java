package tv.brilania.ultra.models;

import java.io.Serializable;

/**
 * The catch-up channel picked on the channel list, stored in the preferences for the guide and
 * player screens.
 */
public class SelectedChannel implements Serializable {

    public String stream_id;
    public String logo;
    public String channel_name;
    public String channel_num;
    public String archive_duration;
    // The channel's EPG id.
    public String id;

    public SelectedChannel() {
    }

    public SelectedChannel(String stream_id, String logo, String channel_name, String channel_num, String archive_duration, String id) {
        this.stream_id = stream_id;
        this.logo = logo;
        this.channel_name = channel_name;
        this.channel_num = channel_num;
        this.archive_duration = archive_duration;
        this.id = id;
    }

    public String getStream_id() { return stream_id; }
    public String getLogo() { return logo; }
    public String getChannel_name() { return channel_name; }
    public String getChannel_num() { return channel_num; }
    public String getArchive_duration() { return archive_duration; }
    public String getId() { return id; }
}
