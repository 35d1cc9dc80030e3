package app.m3u;

import app.header.ParsedHeader;

import java.util.ArrayList;
import java.util.List;

/**
 * A parsed M3U file: its header and the items that got a URL.
 */
public final class M3uPlaylist {

    public ParsedHeader header;
    public List items = new ArrayList();
}
