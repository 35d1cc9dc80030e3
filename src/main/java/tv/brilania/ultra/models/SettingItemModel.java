package tv.brilania.ultra.models;

import ui.listeners.SettingType;

/**
 * One tile of the settings screen: what it opens, its caption and icon.
 */
public class SettingItemModel {

    public SettingType id;
    public String name;
    public int icon;

    public SettingItemModel(SettingType id, String name, int icon) {
        this.id = id;
        this.name = name;
        this.icon = icon;
    }

    public SettingType getId() { return id; }
    public String getName() { return name; }
    public int getIcon() { return icon; }
}
