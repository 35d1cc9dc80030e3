package ui.listeners;

/**
 * What a settings tile opens. ActionCallback mode 3 dispatches on the ordinal, so this order is
 * the order of its cases.
 */
public enum SettingType {
    PARENT_CONTROL,
    LIVE_SETTINGS,
    BUILT_IN_PLAYER_SETTINGS,
    CHANGE_LANGUAGE,
    CHANGE_THEME,
    SUBTITLE_SETTINGS,
    TIME_FORMAT,
    AUTOMATIC,
    CONTACT_US,
    HIDE_LIVE,
    HIDE_VOD,
    HIDE_SERIES,
    CLEAR_CHANNELS,
    CLEAR_MOVIES,
    CLEAR_SERIES,
    GENERAL_SETTINGS,
    UPDATE_NOW,
    CLEAR_CACHE
}
