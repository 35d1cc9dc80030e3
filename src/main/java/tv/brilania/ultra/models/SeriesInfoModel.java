/*
 * Holds a series' detail fields as received, with one derived getter: getBackDropPath returns the
 * first backdrop image or null. Unlike SeriesModel it is not a Realm object and has no setters.
 */
package tv.brilania.ultra.models;

import java.io.Serializable;
import java.util.List;

/**
 * The "info" object of get_series_info.
 */
public class SeriesInfoModel implements Serializable {

    public String name;
    public String cover;
    public String plot;
    public String cast;
    public String director;
    public String genre;
    public String releaseDate;
    public String last_modified;
    public String rating;
    /**
     * The rating arrives twice, as text in rating and as a float on a five-point scale here;
     * nothing in this class converts one into the other.
     */
    public float rating_5based;
    public List<String> backdrop_path;
    public String youtube_trailer;
    public String episode_run_time;
    public String category_id;

    public String getName() { return name; }
    public String getCover() { return cover; }
    public String getPlot() { return plot; }
    public String getCast() { return cast; }
    public String getDirector() { return director; }
    public String getGenre() { return genre; }
    public String getReleaseDate() { return releaseDate; }
    public String getLast_modified() { return last_modified; }
    public String getRating() { return rating; }
    public float getRating_5based() { return rating_5based; }
    public String getYoutube_trailer() { return youtube_trailer; }
    public String getEpisode_run_time() { return episode_run_time; }
    public String getCategory_id() { return category_id; }

    /** The first backdrop, or null when there is none. */
    public String getBackDropPath() {
        // Checks null and empty before get(0), so a reply without backdrops gives null instead of
        // an exception.
        if (backdrop_path == null || backdrop_path.isEmpty()) return null;
        return backdrop_path.get(0);
    }
}
