package tv.brilania.ultra.models;

import com.google.gson.annotations.SerializedName;

import io.realm.RealmObject;

import java.io.Serializable;

/**
 * One category of live, movie or series content (type "live_category", "vod_category" or
 * "series_category"). Custom categories (all, favourites, recent) are made by the app.
 */
public class CategoryModel extends RealmObject implements Serializable {

    @SerializedName("category_id")
    public String id;
    @SerializedName("category_name")
    public String name;
    public int parent_id;
    public String type;
    public boolean is_hidden;
    public boolean is_custom;
    // Number of channels with an EPG in this category.
    public int epg_channels;

    public String getId() { return id; }
    public void setCategory_id(String id) { this.id = id; }
    public String getName() { return name; }
    public void setCategory_name(String name) { this.name = name; }
    public String getType() { return type; }
    public void setType(String type) { this.type = type; }
    public boolean isHidden() { return is_hidden; }
    public void setHidden(boolean hidden) { this.is_hidden = hidden; }
    public boolean getIsCustomCategory() { return is_custom; }
    public void setIsCustomCategory(boolean custom) { this.is_custom = custom; }
    public int getEpg_channels() { return epg_channels; }
    public void setEpg_channels(int epg_channels) { this.epg_channels = epg_channels; }
}
