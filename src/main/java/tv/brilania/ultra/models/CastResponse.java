/*
 * Plain data holder for a movie's credits: the movie's id and its list of cast members.
 */
package tv.brilania.ultra.models;

import java.io.Serializable;
import java.util.List;

/**
 * Reply of TMDB movie/{id}/credits.
 */
public class CastResponse implements Serializable {

    public int id;
    public List<CastModel> cast;

    public int getId() { return id; }
    public List<CastModel> getCast() { return cast; }
}
