package tv.brilania.ultra.models;

import java.io.Serializable;

/**
 * One video of TMDB movie/{id}/videos, e.g. a trailer with site "YouTube" and its key.
 */
public class VideoModel implements Serializable {

    public String id;
    public String key;
    public String name;
    public String site;
    public String type;

    public String getId() { return id; }
    public String getKey() { return key; }
    public String getName() { return name; }
    public String getSite() { return site; }
    public String getType() { return type; }
}
