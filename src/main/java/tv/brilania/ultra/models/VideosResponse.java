/*
 * Plain data holder for a movie's video list: the movie's id and each video entry in results.
 */
package tv.brilania.ultra.models;

import java.io.Serializable;
import java.util.List;

/**
 * Reply of TMDB movie/{id}/videos.
 */
public class VideosResponse implements Serializable {

    public int id;
    public List<VideoModel> results;

    public int getId() { return id; }
    public List<VideoModel> getResults() { return results; }
}
