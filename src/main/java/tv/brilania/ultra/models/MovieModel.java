/*
 * Describes one movie, either parsed by Gson from the server's movie list or built from an M3U
 * playlist entry by fromM3UItem, and kept as a Realm object keyed on stream_id. Beside the
 * catalogue fields it holds app state changed through setters: favourite and recent flags, a
 * backdrop URL, and the watched percent and position. Server movies get stream_id and extension
 * from the JSON, the latter mapped from container_extension. M3U movies get name, logo, group and
 * URL from the playlist item, plus an extension parsed from the URL.
 */
package tv.brilania.ultra.models;

import app.m3u.PlaylistItem;

import com.google.gson.annotations.SerializedName;

import io.realm.RealmObject;
import io.realm.annotations.PrimaryKey;

import java.io.Serializable;

/**
 * One movie: an entry of get_vod_streams or of an M3U playlist. Stored in Realm, with the
 * favourite, recent and playback progress state.
 */
public class MovieModel extends RealmObject implements Serializable {

    public int num;
    public String name;
    public String stream_type;
    /**
     * Realm primary key; fromM3UItem leaves it null, so the caller has to give each M3U movie its
     * own stream_id before they are stored under this key.
     */
    @PrimaryKey
    public String stream_id;
    public String stream_icon;
    public String rating;
    public float rating_5based;
    // Unix seconds for server movies.
    public String added;
    public String category_id;
    public String category_name;
    @SerializedName("container_extension")
    public String extension;
    public String custom_sid;
    public String direct_source;
    // Stream URL of an M3U entry; server movies build theirs from stream_id.
    public String url;
    public String backdrop_url;
    public boolean is_favorite;
    public boolean is_recent;
    // Watched percent and position in ms.
    public int progress;
    public long time;

    /** Returns null for an entry without a URL. The extension is taken from the URL's end. */
    public static MovieModel fromM3UItem(PlaylistItem item) {
        if (item == null || item.url == null || item.url.isEmpty()) return null;
        MovieModel movie = new MovieModel();
        // Uses tvgName when the entry's display name is null or empty.
        movie.name = item.name != null && !item.name.isEmpty() ? item.name : item.tvgName;
        movie.stream_type = "movie";
        movie.stream_icon = item.tvgLogo;
        movie.category_name = item.groupTitle;
        movie.url = item.url;
        // Cutting at '?' first keeps a query string out of the extension, e.g. .../film.mkv?t=1
        // gives mkv.
        String path = item.url.split("\\?")[0];
        int dot = path.lastIndexOf('.');
        // The dot must come after the last slash, so .../v1.2/film gives no extension and the
        // field stays null.
        if (dot > path.lastIndexOf('/')) movie.extension = path.substring(dot + 1);
        return movie;
    }

    public int getNum() { return num; }
    public void setNum(int num) { this.num = num; }
    public String getName() { return name; }
    public void setName(String name) { this.name = name; }
    public String getStream_id() { return stream_id; }
    public void setStream_id(String stream_id) { this.stream_id = stream_id; }
    public String getStream_icon() { return stream_icon; }
    public void setStream_icon(String stream_icon) { this.stream_icon = stream_icon; }
    public String getRating() { return rating; }
    public float getRating_5based() { return rating_5based; }
    public String getAdded() { return added; }
    public String getCategory_id() { return category_id; }
    public void setCategory_id(String category_id) { this.category_id = category_id; }
    public String getCategory_name() { return category_name; }
    public void setCategory_name(String category_name) { this.category_name = category_name; }
    public String getExtension() { return extension; }
    public String getUrl() { return url; }
    public String getBackDropUrl() { return backdrop_url; }
    public void setBackdrop_url(String backdrop_url) { this.backdrop_url = backdrop_url; }
    public boolean isIs_favorite() { return is_favorite; }
    public void setIs_favorite(boolean is_favorite) { this.is_favorite = is_favorite; }
    public boolean isIs_recent() { return is_recent; }
    public void setIs_recent(boolean is_recent) { this.is_recent = is_recent; }
    public int getProgress() { return progress; }
    public void setProgress(int progress) { this.progress = progress; }
    public long getTime() { return time; }
    public void setTime(long time) { this.time = time; }
}
