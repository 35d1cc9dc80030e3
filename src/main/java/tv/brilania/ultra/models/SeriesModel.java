/*
 * Describes one series as a Realm object keyed on series_id, filled from the series list JSON or
 * built with its setters. The JSON may name the poster cover or stream_icon, both landing in
 * stream_icon, and the trailer youtube_trailer, landing in youtube. The favourite and recent flags
 * and the backdrop URL are app state kept beside the catalogue fields and changed only through
 * setters.
 */
package tv.brilania.ultra.models;

import com.google.gson.annotations.SerializedName;

import io.realm.RealmObject;
import io.realm.annotations.PrimaryKey;

import java.io.Serializable;

/**
 * One series: an entry of get_series, or built from an M3U playlist's episodes. Stored in Realm.
 */
public class SeriesModel extends RealmObject implements Serializable {

    public int num;
    public String name;
    /**
     * Realm primary key; a series built with setters needs a unique series_id set through
     * setSeries_id before it is stored.
     */
    @PrimaryKey
    public String series_id;
    /**
     * Either name in the reply fills this field, so list and info shapes both supply the poster.
     */
    @SerializedName(value = "cover", alternate = {"stream_icon"})
    public String stream_icon;
    public String plot;
    public String cast;
    public String director;
    public String genre;
    public String releaseDate;
    public String last_modified;
    public String rating;
    public float rating_5based;
    /**
     * Stored as youtube, so its getter is getYoutube rather than a name matching the JSON key.
     */
    @SerializedName("youtube_trailer")
    public String youtube;
    public String episode_run_time;
    public String category_id;
    public String category_name;
    public String backdrop_url;
    /**
     * is_favorite and is_recent start false and change only through their setters in this class.
     */
    public boolean is_favorite;
    public boolean is_recent;

    public int getNum() { return num; }
    public void setNum(int num) { this.num = num; }
    public String getName() { return name; }
    public void setName(String name) { this.name = name; }
    public String getSeries_id() { return series_id; }
    public void setSeries_id(String series_id) { this.series_id = series_id; }
    public String getStream_icon() { return stream_icon; }
    public void setStream_icon(String stream_icon) { this.stream_icon = stream_icon; }
    public String getPlot() { return plot; }
    public String getCast() { return cast; }
    public String getDirector() { return director; }
    public String getGenre() { return genre; }
    public String getReleaseDate() { return releaseDate; }
    public String getLast_modified() { return last_modified; }
    public String getRating() { return rating; }
    public float getRating_5based() { return rating_5based; }
    public String getYoutube() { return youtube; }
    public String getEpisode_run_time() { return episode_run_time; }
    public String getCategory_id() { return category_id; }
    public void setCategory_id(String category_id) { this.category_id = category_id; }
    public String getCategory_name() { return category_name; }
    public void setCategory_name(String category_name) { this.category_name = category_name; }
    public String getBackDropUrl() { return backdrop_url; }
    public void setBackdrop_url(String backdrop_url) { this.backdrop_url = backdrop_url; }
    public boolean isIs_favorite() { return is_favorite; }
    public void setIs_favorite(boolean is_favorite) { this.is_favorite = is_favorite; }
    public boolean isIs_recent() { return is_recent; }
    public void setIs_recent(boolean is_recent) { this.is_recent = is_recent; }
}
