package tv.brilania.ultra.models;

import java.io.Serializable;

/**
 * One cast member of a TMDB movie's credits.
 */
public class CastModel implements Serializable {

    public int id;
    public String name;
    public String character;
    // Relative TMDB image path, e.g. "/abc.jpg".
    public String profile_path;

    public int getId() { return id; }
    public String getName() { return name; }
    public String getCharacter() { return character; }
    public String getProfile_path() { return profile_path; }
}
