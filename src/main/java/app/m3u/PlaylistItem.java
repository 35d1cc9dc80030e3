package app.m3u;

/**
 * One #EXTINF entry of an M3U playlist: its attributes and the stream URL on the line after it.
 */
public final class PlaylistItem {

    /** Duration after "#EXTINF:", -1 for live streams. */
    public String duration;
    /** The title after the last attribute's comma. */
    public String name;
    public String tvgId;
    public String tvgName;
    public String tvgLogo;
    public String groupTitle;
    public String url;
}
