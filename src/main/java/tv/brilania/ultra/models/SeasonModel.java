/*
 * Describes one season, either deserialized from a series-info reply with episode_count and cover
 * mapped onto total and icon, or created by name through the one-argument constructor and filled
 * through setName, setTotal, setCategory_name and setEpisodeModels. The episode list is the only
 * collection and is held by reference.
 */
package tv.brilania.ultra.models;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * One season: an entry of get_series_info's seasons, or a group of stored episodes.
 */
public class SeasonModel implements Serializable {

    public String id;
    public String name;
    /**
     * season_number and air_date come only from the reply; a season built by name leaves them at 0
     * and null.
     */
    public int season_number;
    public String air_date;
    public String overview;
    @SerializedName("episode_count")
    public int total;
    @SerializedName("cover")
    public String icon;
    public String category_name;
    /**
     * Starts empty under both constructors, so getEpisodeModels returns a list rather than null
     * until setEpisodeModels replaces it.
     */
    public List<EpisodeModel> episodeModels = new ArrayList<>();

    public SeasonModel() {
    }

    public SeasonModel(String name) {
        this.name = name;
    }

    public String getId() { return id; }
    public String getName() { return name; }
    public void setName(String name) { this.name = name; }
    public int getSeason_number() { return season_number; }
    public String getAir_date() { return air_date; }
    public String getOverview() { return overview; }
    public int getTotal() { return total; }
    public void setTotal(int total) { this.total = total; }
    public String getIcon() { return icon; }
    public String getCategory_name() { return category_name; }
    public void setCategory_name(String category_name) { this.category_name = category_name; }
    public List<EpisodeModel> getEpisodeModels() { return episodeModels; }
    public void setEpisodeModels(List<EpisodeModel> episodeModels) { this.episodeModels = episodeModels; }
}
