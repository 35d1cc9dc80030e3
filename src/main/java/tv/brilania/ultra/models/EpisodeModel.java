package tv.brilania.ultra.models;

import app.m3u.PlaylistItem;

import com.google.gson.annotations.SerializedName;

import io.realm.RealmObject;
import io.realm.annotations.PrimaryKey;

import java.io.Serializable;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * One episode: an entry of get_series_info's episodes, or an M3U series entry. M3U episodes are
 * stored in Realm, grouped later by series_name and season_name.
 */
public class EpisodeModel extends RealmObject implements Serializable {

    // "Name S01 E02", "Name s1e2", "Name S01.E02".
    public static final Pattern EPISODE_NAME = Pattern.compile("^(.*?)[\\s._-]*[Ss](\\d{1,3})[\\s._-]*[Ee](\\d{1,4})");

    @SerializedName(value = "stream_id", alternate = {"id"})
    public String stream_id;
    public String title;
    public int episode_num;
    public String container_extension;
    @SerializedName(value = "season_name", alternate = {"season"})
    public String season_name;
    public String series_name;
    public String category_name;
    public String stream_icon;
    // Stream URL of an M3U entry; server episodes build theirs from stream_id.
    @PrimaryKey
    public String url;

    /**
     * Returns null for an entry without a URL. Series and season come from an "S01 E02" mark in
     * the title; without one the entry is season 1 of a series named by the whole title.
     */
    public static EpisodeModel fromM3UItem(PlaylistItem item) {
        if (item == null || item.url == null || item.url.isEmpty()) return null;
        EpisodeModel episode = new EpisodeModel();
        episode.title = item.name != null && !item.name.isEmpty() ? item.name : item.tvgName;
        episode.stream_icon = item.tvgLogo;
        episode.category_name = item.groupTitle;
        episode.url = item.url;
        String path = item.url.split("\\?")[0];
        int dot = path.lastIndexOf('.');
        if (dot > path.lastIndexOf('/')) episode.container_extension = path.substring(dot + 1);
        int slash = path.lastIndexOf('/');
        episode.stream_id = dot > slash ? path.substring(slash + 1, dot) : path.substring(slash + 1);
        String title = episode.title == null ? "" : episode.title.trim();
        Matcher m = EPISODE_NAME.matcher(title);
        if (m.find() && !m.group(1).trim().isEmpty()) {
            episode.series_name = m.group(1).trim();
            episode.season_name = "Season " + Integer.parseInt(m.group(2));
            episode.episode_num = Integer.parseInt(m.group(3));
        } else {
            episode.series_name = title;
            episode.season_name = "Season 1";
        }
        return episode;
    }

    public String getStream_id() { return stream_id; }
    public void setStream_id(String stream_id) { this.stream_id = stream_id; }
    public String getTitle() { return title; }
    public int getEpisode_num() { return episode_num; }
    public String getContainer_extension() { return container_extension; }
    public String getSeason_name() { return season_name; }
    public String getSeries_name() { return series_name; }
    public String getCategory_name() { return category_name; }
    public String getStream_icon() { return stream_icon; }
    public String getUrl() { return url; }
}
