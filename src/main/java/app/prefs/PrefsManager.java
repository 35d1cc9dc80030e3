package app.prefs;

import android.content.Context;
import android.content.SharedPreferences;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import tv.brilania.ultra.models.AppInfoModel;
import tv.brilania.ultra.models.CatchUpEpg;
import tv.brilania.ultra.models.EpisodeModel;
import tv.brilania.ultra.models.SelectedChannel;
import tv.brilania.ultra.models.SeriesPositionModel;
import tv.brilania.ultra.models.WordModels;

/**
 * The app's settings in the "PREF" shared preferences: the app info JSON from the backend, the
 * words, the current playlist and its server login, the player and subtitle settings and the
 * series positions. Keys that belong to one playlist end with keySuffix.
 */
public class PrefsManager {

    // Suffix of the per-playlist keys, taken from the current playlist URL (see setPlaylistUrl).
    public static String keySuffix = "";
    // The same per-playlist key under the names some callers use.
    public static String playlistKey = "";
    public static String KEY = "";

    public final SharedPreferences sharedPreferences;
    // The same SharedPreferences under the name most callers use.
    public final SharedPreferences preferences;
    public final Gson gson;
    public final SimpleDateFormat dateFormat;

    public PrefsManager(Context context) {
        this.gson = new Gson();
        this.dateFormat = new SimpleDateFormat("yyyy-MM-dd");
        this.sharedPreferences = context.getSharedPreferences("PREF", Context.MODE_PRIVATE);
        this.preferences = this.sharedPreferences;
        if (keySuffix.isEmpty()) {
            setKeySuffix(this.sharedPreferences.getString("playlist_url", ""));
        }
    }

    // Makes the per-playlist key from the playlist URL: its letters and digits only.
    public static void setKeySuffix(String url) {
        String suffix = url == null ? "" : url.replaceAll("[^A-Za-z0-9]", "");
        keySuffix = suffix;
        playlistKey = suffix;
        KEY = suffix;
    }

    public final void putString(String key, String value) {
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putString(key, value);
        editor.apply();
    }

    public final void putBoolean(String key, boolean value) {
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putBoolean(key, value);
        editor.apply();
    }

    public final void saveBoolean(String key, boolean value) {
        putBoolean(key, value);
    }

    public final void putInt(int value, String key) {
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putInt(key, value);
        editor.apply();
    }

    public final void saveInt(int value, String key) {
        putInt(value, key);
    }

    public final void putLong(long value, String key) {
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putLong(key, value);
        editor.apply();
    }

    public final void saveLong(long value, String key) {
        putLong(value, key);
    }

    // The app info the backend sent, stored by SplashActivity as "app_info"; null before that.
    public final AppInfoModel getAppInfo() {
        String json = sharedPreferences.getString("app_info", null);
        if (json == null || json.isEmpty()) {
            return null;
        }
        try {
            return gson.fromJson(json, AppInfoModel.class);
        } catch (Exception e) {
            return null;
        }
    }

    public final AppInfoModel loadAppInfo() {
        return getAppInfo();
    }

    // The screen words the backend sent, stored as "words"; the model's defaults before that.
    public final WordModels getWords() {
        String json = sharedPreferences.getString("words", null);
        WordModels words = null;
        if (json != null && !json.isEmpty()) {
            try {
                words = gson.fromJson(json, WordModels.class);
            } catch (Exception e) {
                words = null;
            }
        }
        return words == null ? new WordModels() : words;
    }

    public final WordModels getWordModels() {
        return getWords();
    }

    public final WordModels loadStrings() {
        return getWords();
    }

    // The app info's themes; empty without app info.
    public final List getThemes() {
        AppInfoModel appInfo = getAppInfo();
        if (appInfo == null || appInfo.getThemes() == null) {
            return new ArrayList();
        }
        return appInfo.getThemes();
    }

    // The playlist of the app info at the stored position, or null.
    public final AppInfoModel.UrlModel getCurrentUrl() {
        AppInfoModel appInfo = getAppInfo();
        if (appInfo == null || appInfo.getUrlList() == null || appInfo.getUrlList().isEmpty()) {
            return null;
        }
        int position = sharedPreferences.getInt("last_playlist_position", 0);
        if (position < 0 || position >= appInfo.getUrlList().size()) {
            position = 0;
        }
        return appInfo.getUrlList().get(position);
    }

    /**
     * The expiry of the playlist at this URL: the server's exp_date (Unix seconds) stored as
     * "expire_date" + the URL's key when it logged in, else the app info's expiry date part.
     * "Unlimited" when neither is known.
     */
    public final String formatExpiry(String url) {
        String suffix = url == null ? "" : url.replaceAll("[^A-Za-z0-9]", "");
        String expDate = sharedPreferences.getString("expire_date" + suffix, null);
        if (expDate != null && !expDate.isEmpty() && !expDate.equals("null")) {
            try {
                return dateFormat.format(new Date(Long.parseLong(expDate.trim()) * 1000L));
            } catch (Exception e) {
                return expDate;
            }
        }
        AppInfoModel appInfo = getAppInfo();
        if (appInfo != null && appInfo.getExpiredDate() != null && !appInfo.getExpiredDate().isEmpty()) {
            String date = appInfo.getExpiredDate();
            return date.length() > 10 ? date.substring(0, 10) : date;
        }
        return "Unlimited";
    }

    public final String getServerUrl() {
        return sharedPreferences.getString("server_url", "");
    }

    public final String getUsername() {
        return sharedPreferences.getString("username", "");
    }

    public final String getUserName() {
        return getUsername();
    }

    public final String getPassword() {
        return sharedPreferences.getString("password", "");
    }

    // A direct M3U playlist (true) or an Xtream server login (false).
    public final void setDirectUrl(boolean direct) {
        putBoolean("is_direct_url", direct);
    }

    public final boolean isDirectUrlMode() {
        return sharedPreferences.getBoolean("is_direct_url", false);
    }

    public final boolean isDirectSource() {
        return isDirectUrlMode();
    }

    public final boolean isLocalSource() {
        return isDirectUrlMode();
    }

    // MediaInfoDialog asks the server only when this is false, so it is the direct-playlist flag.
    public final boolean isLoggedIn() {
        return isDirectUrlMode();
    }

    // Stores the current playlist URL and makes it the per-playlist key.
    public final void setPlaylistUrl(String url) {
        putString("playlist_url", url);
        setKeySuffix(url);
    }

    public final String getPlaylistUrl() {
        return sharedPreferences.getString("playlist_url", "");
    }

    // The day (yyyy-MM-dd) the current playlist was last loaded.
    public final void setLastUpdate(String date) {
        putString("last_update" + keySuffix, date);
    }

    public final String getUserAgent() {
        return sharedPreferences.getString("user_agent", "");
    }

    public final int getSubtitleSize() {
        return sharedPreferences.getInt("subtitle_size", 20);
    }

    public final String getSubtitleColor() {
        return sharedPreferences.getString("subtitle_color", "#FFFFFF");
    }

    public final String getSubtitleBackgroundColor() {
        return sharedPreferences.getString("subtitle_background", "#000000");
    }

    // Half-transparent unless stored otherwise (0 would hide the chosen background).
    public final int getSubtitleBackgroundAlpha() {
        return sharedPreferences.getInt("subtitle_background_alpha", 128);
    }

    // Every series' last watched episode of this playlist; SeriesPlayActivity saves the list.
    public final List<SeriesPositionModel> getSeriesPositions() {
        String json = sharedPreferences.getString("series_position_model" + keySuffix, null);
        List<SeriesPositionModel> list = null;
        if (json != null && !json.isEmpty()) {
            try {
                list = gson.fromJson(json, new TypeToken<ArrayList<SeriesPositionModel>>() {}.getType());
            } catch (Exception e) {
                list = null;
            }
        }
        return list == null ? new ArrayList<>() : list;
    }

    public final SeriesPositionModel getSeriesPosition(String seriesName) {
        for (SeriesPositionModel model : getSeriesPositions()) {
            if (model.getSeriesName() != null && model.getSeriesName().equals(seriesName)) {
                return model;
            }
        }
        return null;
    }

    // The season's episodes SeasonActivity handed to the player as "current_movies".
    public final List<EpisodeModel> getEpisodes() {
        String json = sharedPreferences.getString("current_movies", null);
        List<EpisodeModel> list = null;
        if (json != null && !json.isEmpty()) {
            try {
                list = gson.fromJson(json, new TypeToken<ArrayList<EpisodeModel>>() {}.getType());
            } catch (Exception e) {
                list = null;
            }
        }
        return list == null ? new ArrayList<>() : list;
    }

    // The catch-up channel chosen on the channel list, for the guide and the player.
    public final void saveSelectedChannel(SelectedChannel channel) {
        putString("selected_channel", gson.toJson(channel));
    }

    public final SelectedChannel getSelectedChannel() {
        String json = sharedPreferences.getString("selected_channel", null);
        if (json == null || json.isEmpty()) {
            return null;
        }
        try {
            return gson.fromJson(json, SelectedChannel.class);
        } catch (Exception e) {
            return null;
        }
    }

    // The chosen day's archived programmes, which the catch-up player steps through.
    public final void saveCatchUpEpgs(List<CatchUpEpg> epgs) {
        putString("catch_up_epgs", gson.toJson(epgs));
    }

    public final List<CatchUpEpg> getCatchUpEpgs() {
        String json = sharedPreferences.getString("catch_up_epgs", null);
        List<CatchUpEpg> list = null;
        if (json != null && !json.isEmpty()) {
            try {
                list = gson.fromJson(json, new TypeToken<ArrayList<CatchUpEpg>>() {}.getType());
            } catch (Exception e) {
                list = null;
            }
        }
        return list == null ? new ArrayList<>() : list;
    }
}
