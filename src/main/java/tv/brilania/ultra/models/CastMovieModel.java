package tv.brilania.ultra.models;

import java.io.Serializable;

/**
 * One movie of a TMDB person's movie_credits.
 */
public class CastMovieModel implements Serializable {

    public int id;
    public String title;
    public String original_title;
    public String overview;
    // yyyy-MM-dd
    public String release_date;
    public String poster_path;
    public String backdrop_path;
    // 0..10
    public float vote_average;
    public String character;

    public int getId() { return id; }
    public String get_Title() { return title; }
    public String get_Original_title() { return original_title; }
    public String get_Overview() { return overview; }
    public String get_Release_date() { return release_date; }
    /** TMDB gives bare paths ("/abc.jpg"): the images are served under image.tmdb.org. */
    public String getPoster_path() { return imageUrl("w300", poster_path); }
    public String get_Backdrop_path() { return imageUrl("w1280", backdrop_path); }
    public String getCharacter() { return character; }

    static String imageUrl(String size, String path) {
        return path == null || path.isEmpty() ? path : "https://image.tmdb.org/t/p/" + size + path;
    }

    /** TMDB's 10-point vote as a 5-point rating. */
    public float getRating_5based() { return vote_average / 2f; }
}
