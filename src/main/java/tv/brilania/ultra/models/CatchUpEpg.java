package tv.brilania.ultra.models;

import java.io.Serializable;
import java.text.SimpleDateFormat;
import java.util.Locale;
import java.util.TimeZone;

/**
 * One programme of get_simple_data_table. Title and description come Base64-encoded; start and
 * end are the server's "yyyy-MM-dd HH:mm:ss", the timestamps Unix seconds.
 */
public class CatchUpEpg implements Serializable {

    public String id;
    public String epg_id;
    public String title;
    public String lang;
    public String start;
    public String end;
    public String description;
    public String channel_id;
    public String start_timestamp;
    public String stop_timestamp;
    public int now_playing;
    public int has_archive;

    public String getId() { return id; }
    public String getEpg_id() { return epg_id; }
    public String getTitle() { return title; }
    public String getLang() { return lang; }
    public String getStart() { return start; }
    public String getEnd() { return end; }
    public String getDescription() { return description; }
    public String getChannel_id() { return channel_id; }
    public String getStart_timestamp() { return start_timestamp; }
    public String getStop_timestamp() { return stop_timestamp; }
    public int getNow_playing() { return now_playing; }
    public int getHas_archive() { return has_archive; }

    /** Length in minutes, from the timestamps or else from start and end. */
    public long getDurationMinutes() {
        try {
            return (Long.parseLong(stop_timestamp) - Long.parseLong(start_timestamp)) / 60L;
        } catch (Exception e) {
        }
        try {
            SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US);
            // The listing's wall-clock times, read without the device zone's daylight saving.
            format.setTimeZone(TimeZone.getTimeZone("UTC"));
            return (format.parse(end).getTime() - format.parse(start).getTime()) / 60000L;
        } catch (Exception e) {
            return 0L;
        }
    }

    /**
     * The archive URL of this programme on an Xtream server:
     * server/timeshift/user/pass/minutes/yyyy-MM-dd:HH-mm/streamId.ts
     */
    public String getUrl(String serverUrl, String username, String password, String streamId) {
        // The listed start as given, "yyyy-MM-dd HH:mm:ss" -> "yyyy-MM-dd:HH-mm".
        String startText = start != null && start.length() >= 16 ? start.substring(0, 10) + ":" + start.substring(11, 16).replace(':', '-') : start;
        String base = serverUrl != null && serverUrl.endsWith("/") ? serverUrl.substring(0, serverUrl.length() - 1) : serverUrl;
        return base + "/timeshift/" + username + "/" + password + "/" + getDurationMinutes() + "/" + startText + "/" + streamId + ".ts";
    }
}
