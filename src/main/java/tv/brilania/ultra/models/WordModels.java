/*
 * Holds the app's on-screen labels as public string fields, each starting as its English text so
 * that any label not supplied later still reads in English. Fields keep their defaults until
 * replaced, and every getter returns the current value. The one piece of logic, getCategoryName,
 * turns the ids of the app-made categories from ContentRepository into the matching labels here
 * and passes every other category name through unchanged.
 */
package tv.brilania.ultra.models;

import app.repository.ContentRepository;

import java.io.Serializable;

/**
 * The app's labels in the device's language, as the backend sends them. Each field holds the
 * English text until the backend's words replace it.
 */
public class WordModels implements Serializable {

    /**
     * Also the label getCategoryName returns for ContentRepository.ALL_ID, so changing this text
     * renames that category too.
     */
    public String all = "All";
    public String app_is_up_to_date = "The app is up to date";
    public String automatic = "Automatic";
    public String autostart_bootup = "Start on boot";
    public String buffer_size_limit = "Buffer size limit";
    public String built_in_player_settings = "Player settings";
    public String cancel = "Cancel";
    public String cast = "Cast";
    public String catch_up = "Catch up";
    public String change_language = "Change language";
    public String change_theme = "Change theme";
    public String clear_cache = "Clear cache";
    public String clear_cache_desc = "Clear the cached images and files?";
    public String clear_channel_header = "Clear recent channels";
    public String clear_history_channels = "Clear channel history";
    public String clear_history_movies = "Clear movie history";
    public String clear_history_series = "Clear series history";
    public String clear_movie_header = "Clear recent movies";
    public String clear_series_header = "Clear recent series";
    public String contact_us = "Contact us";
    public String current_expired = "Expiration";
    public String current_playlist = "Current playlist";
    public String date_added = "Date added";
    public String device_key = "Device key";
    public String director = "Director";
    public String exit = "Exit";
    public String exit_app = "Do you want to exit the app?";
    /**
     * Also returned by getCategoryName for FAVORITE_ID, so this text names the favourites category
     * as well.
     */
    public String favorites = "Favorites";
    public String find_movie = "Find a movie";
    public String general_settings = "General settings";
    public String genre = "Genre";
    public String hardware_decoder = "Hardware decoder";
    public String hide_live_category = "Hide live categories";
    public String hide_series_category = "Hide series categories";
    public String hide_vod_category = "Hide movie categories";
    public String live_setting = "Live settings";
    public String live_sort = "Live sort";
    public String live_stream_format = "Live stream format";
    public String live_tv = "Live TV";
    public String mac_address = "MAC address";
    public String movies = "Movies";
    public String new_software_update_available = "A new software update is available";
    public String no = "No";
    /**
     * Named in camelCase unlike its neighbours, with the getter getNoNotifications.
     */
    public String noNotifications = "No notifications";
    public String no_recently_channels = "No recently watched channels";
    public String no_recently_movies = "No recently watched movies";
    public String no_recently_series = "No recently watched series";
    public String notification_body = "Message";
    public String notification_title = "Title";
    public String notifications = "Notifications";
    public String ok = "OK";
    public String parent_control = "Parental control";
    public String play = "Play";
    public String playback_description = "Choose how to continue playback";
    public String playlists = "Playlists";
    /**
     * Likewise returned by getCategoryName for RECENT_ID, naming the recent category.
     */
    public String recently_watched = "Recently watched";
    public String release_date = "Release date";
    public String reload_portal = "Reload portal";
    public String resume = "Resume";
    public String resume_playback_from_at_position = "Resume playback from the saved position?";
    public String retry = "Retry";
    public String scan_code = "Scan the code";
    public String search = "Search";
    public String select_all = "Select all";
    public String series = "Series";
    public String settings = "Settings";
    public String software_decoder = "Software decoder";
    public String start_over = "Start over";
    public String stop_playback = "Stop playback";
    /**
     * These two carry prefixes rather than the bare words, so their getters are getStr_delete and
     * getString_default.
     */
    public String str_delete = "Delete";
    public String string_default = "Default";
    public String subtitle_settings = "Subtitle settings";
    public String time_format = "Time format";
    public String to_add_manage = "To add or manage playlists, visit the website";
    public String update_now = "Update now";
    public String user_agent = "User agent";
    public String visible_archive_icon = "Show archive icon";
    public String want_delete_playlist = "Do you want to delete this playlist?";
    public String watch_trailer = "Watch trailer";
    public String would_you_like_to_reload_portal = "Would you like to reload the portal?";
    public String yes = "Yes";

    /**
     * The label of a category: the app's own categories (ContentRepository's ALL_ID, FAVORITE_ID,
     * RECENT_ID) get their word, any other keeps its name.
     */
    public String getCategoryName(String id, String name) {
        // Checks run in the order all, favourites, recent, and the first match returns; an id
        // matching none, e.g. a server id "12" named "Sports", returns "Sports" as given.
        if (ContentRepository.ALL_ID.equals(id)) return all;
        if (ContentRepository.FAVORITE_ID.equals(id)) return favorites;
        if (ContentRepository.RECENT_ID.equals(id)) return recently_watched;
        // Server category names come back unchanged, so they stay in whatever language the server
        // used.
        return name;
    }

    /**
     * Each getter returns the live field, so it reflects any replacement made after construction.
     */
    public String getAll() { return all; }
    public String getApp_is_up_to_date() { return app_is_up_to_date; }
    public String getAutomatic() { return automatic; }
    public String getAutostart_bootup() { return autostart_bootup; }
    public String getBuffer_size_limit() { return buffer_size_limit; }
    public String getBuilt_in_player_settings() { return built_in_player_settings; }
    public String getCancel() { return cancel; }
    public String getCast() { return cast; }
    public String getCatch_up() { return catch_up; }
    public String getChange_language() { return change_language; }
    public String getChange_theme() { return change_theme; }
    public String getClear_cache() { return clear_cache; }
    public String getClear_cache_desc() { return clear_cache_desc; }
    public String getClear_channel_header() { return clear_channel_header; }
    public String getClear_history_channels() { return clear_history_channels; }
    public String getClear_history_movies() { return clear_history_movies; }
    public String getClear_history_series() { return clear_history_series; }
    public String getClear_movie_header() { return clear_movie_header; }
    public String getClear_series_header() { return clear_series_header; }
    public String getContact_us() { return contact_us; }
    public String getCurrent_expired() { return current_expired; }
    public String getCurrent_playlist() { return current_playlist; }
    public String getDate_added() { return date_added; }
    public String getDevice_key() { return device_key; }
    public String getDirector() { return director; }
    public String getExit() { return exit; }
    public String getExit_app() { return exit_app; }
    public String getFavorites() { return favorites; }
    public String getFind_movie() { return find_movie; }
    public String getGeneral_settings() { return general_settings; }
    public String getGenre() { return genre; }
    public String getHardware_decoder() { return hardware_decoder; }
    public String getHide_live_category() { return hide_live_category; }
    public String getHide_series_category() { return hide_series_category; }
    public String getHide_vod_category() { return hide_vod_category; }
    public String getLive_setting() { return live_setting; }
    public String getLive_sort() { return live_sort; }
    public String getLive_stream_format() { return live_stream_format; }
    public String getLive_tv() { return live_tv; }
    public String getMac_address() { return mac_address; }
    public String getMovies() { return movies; }
    public String getNew_software_update_available() { return new_software_update_available; }
    public String getNo() { return no; }
    public String getNoNotifications() { return noNotifications; }
    public String getNo_recently_channels() { return no_recently_channels; }
    public String getNo_recently_movies() { return no_recently_movies; }
    public String getNo_recently_series() { return no_recently_series; }
    public String getNotification_body() { return notification_body; }
    public String getNotification_title() { return notification_title; }
    public String getNotifications() { return notifications; }
    public String getOk() { return ok; }
    public String getParent_control() { return parent_control; }
    public String getPlay() { return play; }
    public String getPlayback_description() { return playback_description; }
    public String getPlaylists() { return playlists; }
    public String getRecently_watched() { return recently_watched; }
    public String getRelease_date() { return release_date; }
    public String getReload_portal() { return reload_portal; }
    public String getResume() { return resume; }
    public String getResume_playback_from_at_position() { return resume_playback_from_at_position; }
    public String getRetry() { return retry; }
    public String getScan_code() { return scan_code; }
    public String getSearch() { return search; }
    public String getSelect_all() { return select_all; }
    public String getSeries() { return series; }
    public String getSettings() { return settings; }
    public String getSoftware_decoder() { return software_decoder; }
    public String getStart_over() { return start_over; }
    public String getStop_playback() { return stop_playback; }
    public String getStr_delete() { return str_delete; }
    public String getString_default() { return string_default; }
    public String getSubtitle_settings() { return subtitle_settings; }
    public String getTime_format() { return time_format; }
    public String getTo_add_manage() { return to_add_manage; }
    public String getUpdate_now() { return update_now; }
    public String getUser_agent() { return user_agent; }
    public String getVisible_archive_icon() { return visible_archive_icon; }
    public String getWant_delete_playlist() { return want_delete_playlist; }
    public String getWatch_trailer() { return watch_trailer; }
    public String getWould_you_like_to_reload_portal() { return would_you_like_to_reload_portal; }
    /**
     * Each field above has a getter of the same name here; a new label follows the same pair of a
     * field holding English text and a getter.
     */
    public String getYes() { return yes; }
}
