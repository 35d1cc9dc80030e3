/*
 * Holds the detail fields of one movie as received, mostly as strings, with two derived getters
 * that cover gaps in the reply: getDescription picks description or else plot, and getBackDropPath
 * picks the first backdrop image. Every other getter returns its field unchanged.
 */
package tv.brilania.ultra.models;

import java.io.Serializable;
import java.util.List;

/**
 * The "info" object of get_vod_info.
 */
public class MovieInfo implements Serializable {

    public String tmdb_id;
    public String name;
    public String o_name;
    public String cover_big;
    public String movie_image;
    public String releasedate;
    public String youtube_trailer;
    public String director;
    public String actors;
    public String cast;
    public String description;
    public String plot;
    public String country;
    public String genre;
    public List<String> backdrop_path;
    /**
     * duration_secs is numeric while duration keeps the server's text; neither is derived from the
     * other here.
     */
    public int duration_secs;
    public String duration;
    public String rating;

    public String getTmdb_id() { return tmdb_id; }
    public String getName() { return name; }
    public String getO_name() { return o_name; }
    public String getCover_big() { return cover_big; }
    public String getMovie_image() { return movie_image; }
    public String getReleasedate() { return releasedate; }
    public String getYoutube_trailer() { return youtube_trailer; }
    public String getDirector() { return director; }
    public String getActors() { return actors; }
    public String getCast() { return cast; }
    public String getCountry() { return country; }
    public String getGenre() { return genre; }
    public int getDuration_secs() { return duration_secs; }
    public String getDuration() { return duration; }
    public String getRating() { return rating; }

    /** The description, or the plot when the server sends only that. */
    public String getDescription() {
        // An empty description counts as missing, so an empty description with plot "Story"
        // returns "Story"; when both are missing the result is whatever plot holds, possibly null.
        return description != null && !description.isEmpty() ? description : plot;
    }

    public String getPlot() { return plot; }

    /** The first backdrop, or null when there is none. */
    public String getBackDropPath() {
        // Guards both a null list and an empty one, so the get(0) below is reached only when an
        // element exists.
        if (backdrop_path == null || backdrop_path.isEmpty()) return null;
        return backdrop_path.get(0);
    }
}
