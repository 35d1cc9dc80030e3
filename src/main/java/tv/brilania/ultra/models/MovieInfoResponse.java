/*
 * Wraps the movie detail object of a detail reply in a single field.
 */
package tv.brilania.ultra.models;

import java.io.Serializable;

/**
 * Reply of get_vod_info.
 */
public class MovieInfoResponse implements Serializable {

    public MovieInfo info;

    public MovieInfo getInfo() { return info; }
}
