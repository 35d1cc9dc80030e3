package tv.brilania.ultra.models;

import java.io.Serializable;

/**
 * The last watched episode of one series, stored in the preferences as JSON under the series
 * name.
 */
public class SeriesPositionModel implements Serializable {

    public String seriesName;
    public String seasonName;
    public String episodeName;
    // Index of the episode in its season.
    public int episodePosition;
    // Playback position and duration in ms.
    public long position;
    public long duration;

    public void setRecentEpisodeData(String seriesName, String seasonName, String episodeName, int episodePosition, long position, long duration) {
        this.seriesName = seriesName;
        this.seasonName = seasonName;
        this.episodeName = episodeName;
        this.episodePosition = episodePosition;
        this.position = position;
        this.duration = duration;
    }

    /** The saved position when that season and episode are the last watched one, else 0. */
    public long getCurrentPosition(String seasonName, String episodeName) {
        if (seasonName != null && seasonName.equals(this.seasonName)
                && episodeName != null && episodeName.equals(this.episodeName)) {
            return position;
        }
        return 0L;
    }

    public String getSeriesName() { return seriesName; }
    public String getSeasonName() { return seasonName; }
    public String getEpisodeName() { return episodeName; }
    public int getEpisodePosition() { return episodePosition; }
    public long getPosition() { return position; }
    public long getDuration() { return duration; }
}
