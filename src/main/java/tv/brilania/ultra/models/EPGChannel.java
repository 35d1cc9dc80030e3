/*
 * Describes one live channel, either parsed by Gson from the server's channel list or built from
 * an M3U playlist entry by fromM3UItem, and kept as a Realm object keyed on stream_id. Server
 * channels get their fields from the JSON, with epg_channel_id mapped onto id. M3U channels get
 * name, logo, EPG id, group and URL copied from the playlist item, plus a stream_id cut from the
 * URL's last segment. The favourite and recent flags are app state stored beside the server data
 * and changed only through their setters.
 */
package tv.brilania.ultra.models;

import app.m3u.PlaylistItem;

import com.google.gson.annotations.SerializedName;

import io.realm.RealmObject;
import io.realm.annotations.PrimaryKey;

import java.io.Serializable;

/**
 * One live channel: an entry of get_live_streams or of an M3U playlist. Stored in Realm.
 */
public class EPGChannel extends RealmObject implements Serializable {

    public int num;
    public String name;
    public String stream_type;
    /**
     * Realm primary key, so it must be unique among stored channels; M3U entries whose URLs end in
     * the same file name yield the same value here.
     */
    @PrimaryKey
    public String stream_id;
    public String stream_icon;
    // EPG id of the channel (tvg-id in an M3U playlist).
    @SerializedName("epg_channel_id")
    public String id;
    public String added;
    public String category_id;
    public String category_name;
    public String custom_sid;
    /**
     * tv_archive and tv_archive_duration come only from the server listing; fromM3UItem leaves
     * both at 0.
     */
    public int tv_archive;
    public int tv_archive_duration;
    // Stream URL of an M3U entry; server channels build theirs from stream_id.
    public String url;
    public boolean is_favorite;
    public boolean is_recent;

    /** Returns null for an entry without a URL. LoadListTask renumbers stream_id. */
    public static EPGChannel fromM3UItem(PlaylistItem item) {
        if (item == null || item.url == null || item.url.isEmpty()) return null;
        EPGChannel channel = new EPGChannel();
        // Falls back to tvgName when the entry's display name is null or empty.
        channel.name = item.name != null && !item.name.isEmpty() ? item.name : item.tvgName;
        channel.stream_type = "live";
        channel.stream_icon = item.tvgLogo;
        channel.id = item.tvgId;
        channel.category_name = item.groupTitle;
        channel.url = item.url;
        // The URL's last segment without extension, e.g. "123" of ".../123.ts".
        String path = item.url.split("\\?")[0];
        // lastIndexOf returns -1 when there is no slash, so the start index becomes 0 and the
        // whole path is kept.
        String last = path.substring(path.lastIndexOf('/') + 1);
        // Only the last dot is cut, so a segment 12.34.ts gives 12.34, and a segment without a dot
        // is used whole.
        channel.stream_id = last.contains(".") ? last.substring(0, last.lastIndexOf('.')) : last;
        return channel;
    }

    public int getNum() { return num; }
    public void setNum(int num) { this.num = num; }
    public String getName() { return name; }
    public void setName(String name) { this.name = name; }
    public String getStream_type() { return stream_type; }
    public String getStream_id() { return stream_id; }
    public void setStream_id(String stream_id) { this.stream_id = stream_id; }
    public String getStream_icon() { return stream_icon; }
    public void setStream_icon(String stream_icon) { this.stream_icon = stream_icon; }
    public String getId() { return id; }
    public String getAdded() { return added; }
    public String getCategory_id() { return category_id; }
    public void setCategory_id(String category_id) { this.category_id = category_id; }
    public String getCategory_name() { return category_name; }
    public void setCategory_name(String category_name) { this.category_name = category_name; }
    public int getTv_archive() { return tv_archive; }
    public int getTv_archive_duration() { return tv_archive_duration; }
    public String getUrl() { return url; }
    public void setUrl(String url) { this.url = url; }
    public boolean is_favorite() { return is_favorite; }
    public void setIs_favorite(boolean is_favorite) { this.is_favorite = is_favorite; }
    public boolean isIs_recent() { return is_recent; }
    public void setIs_recent(boolean is_recent) { this.is_recent = is_recent; }
}
