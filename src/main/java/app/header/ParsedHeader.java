package app.header;

import java.util.HashMap;
import java.util.Map;

/**
 * Attributes of the #EXTM3U line, e.g. url-tvg="http://host/epg.xml".
 */
public final class ParsedHeader {

    public final Map<String, String> attributes = new HashMap<>();
}
