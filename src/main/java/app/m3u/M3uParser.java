package app.m3u;

import app.header.ParsedHeader;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Parses #EXTM3U and #EXTINF lines. currentItem is the item whose URL line is still expected.
 */
public final class M3uParser {

    public static M3uParser instance;

    /** Attributes as key="value", e.g. tvg-logo="http://host/a.png". */
    public static final Pattern ATTRIBUTE = Pattern.compile("([\\w-]+)=\"([^\"]*)\"");

    public PlaylistItem currentItem;

    /**
     * Reads the attributes of the #EXTM3U line, given without its tag.
     */
    public static ParsedHeader parseHeader(String header) {
        ParsedHeader parsedHeader = new ParsedHeader();
        if (header == null) {
            return parsedHeader;
        }
        Matcher matcher = ATTRIBUTE.matcher(header);
        while (matcher.find()) {
            parsedHeader.attributes.put(matcher.group(1), matcher.group(2));
        }
        return parsedHeader;
    }

    /**
     * Reads an #EXTINF line given without its tag, e.g.
     * -1 tvg-id="n1" tvg-logo="http://host/n1.png" group-title="News",News One
     */
    public static PlaylistItem parseItem(String info) {
        PlaylistItem item = new PlaylistItem();
        if (info == null) {
            return item;
        }
        // The title follows the first comma outside quotes.
        int comma = -1;
        boolean quoted = false;
        for (int i = 0; i < info.length(); i++) {
            char ch = info.charAt(i);
            if (ch == '"') {
                quoted = !quoted;
            } else if (ch == ',' && !quoted) {
                comma = i;
                break;
            }
        }
        String attributes = comma == -1 ? info : info.substring(0, comma);
        item.name = comma == -1 ? "" : info.substring(comma + 1).trim();
        String[] parts = attributes.trim().split("\\s+", 2);
        item.duration = parts[0];
        Matcher matcher = ATTRIBUTE.matcher(attributes);
        while (matcher.find()) {
            String value = matcher.group(2);
            switch (matcher.group(1).toLowerCase()) {
                case "tvg-id":
                    item.tvgId = value;
                    break;
                case "tvg-name":
                    item.tvgName = value;
                    break;
                case "tvg-logo":
                    item.tvgLogo = value;
                    break;
                case "group-title":
                    item.groupTitle = value;
                    break;
            }
        }
        return item;
    }
}
