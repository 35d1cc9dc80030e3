/*
 * Plain data holder for a person's movie credits: the person's id and the list of movies they
 * appear in.
 */
package tv.brilania.ultra.models;

import java.io.Serializable;
import java.util.List;

/**
 * Reply of TMDB person/{id}/movie_credits.
 */
public class CastMoviesResponse implements Serializable {

    public int id;
    public List<CastMovieModel> cast;

    public int getId() { return id; }
    public List<CastMovieModel> getCast() { return cast; }
}
