package app.utils;

import android.app.Activity;
import android.app.UiModeManager;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.provider.Settings;
import android.util.Base64;
import android.view.View;
import android.view.WindowManager;
import android.widget.Toast;

import app.prefs.PrefsManager;
import app.repository.ContentRepository;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.CustomTarget;
import com.bumptech.glide.request.transition.Transition;

import io.realm.RealmQuery;

import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Locale;

import org.json.JSONObject;

import toast.ToastHelper;

import tv.brilania.ultra.models.CategoryModel;
import tv.brilania.ultra.models.EPGChannel;
import tv.brilania.ultra.models.MovieModel;
import tv.brilania.ultra.models.SeriesModel;
import tv.brilania.ultra.models.WordModels;

/**
 * Helpers the screens share: device kind and id, window set-up, the stored sort and category
 * settings, stream URLs, trailers, and date and rating text.
 */
public class AppUtils {

    // Live stream extensions by the stored "live_stream_format" index: default, MPEGTS, HLS.
    public static final String[] constants = {"ts", "ts", "m3u8"};

    // ---- device

    public static boolean isTV(Context context) {
        UiModeManager uiModeManager = (UiModeManager) context.getSystemService(Context.UI_MODE_SERVICE);
        if (uiModeManager != null && uiModeManager.getCurrentModeType() == Configuration.UI_MODE_TYPE_TELEVISION) {
            return true;
        }
        PackageManager packageManager = context.getPackageManager();
        return packageManager.hasSystemFeature(PackageManager.FEATURE_LEANBACK)
                || packageManager.hasSystemFeature(PackageManager.FEATURE_TELEVISION);
    }

    public static boolean isTv(Context context) {
        return isTV(context);
    }

    public static boolean isTvDevice(Context context) {
        return isTV(context);
    }

    // The device's Android id, the id the backend registers.
    public static String getDeviceId(Context context) {
        String id = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        return id == null ? "" : id;
    }

    // On TV focus moves with the keys, so a focused row counts as chosen.
    public static boolean shouldSelectOnFocus(Context context) {
        return isTV(context);
    }

    // Phones list the themes in a grid, TV in its own row.
    public static boolean isGridMode(Context context) {
        return !isTV(context);
    }

    // ---- window

    // Full screen, screen kept on, and the chosen language applied.
    public static void prepareActivity(Activity activity) {
        activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        activity.getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_FULLSCREEN
                | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY);
        Locale locale = new Locale(getLanguage(activity));
        Locale.setDefault(locale);
        Configuration config = activity.getResources().getConfiguration();
        config.setLocale(locale);
        activity.getResources().updateConfiguration(config, activity.getResources().getDisplayMetrics());
    }

    public static void init(Activity activity) {
        prepareActivity(activity);
    }

    public static void applyWindowSettings(Activity activity) {
        prepareActivity(activity);
    }

    // prepareActivity plus the chosen theme's background image behind the screen.
    public static void applyTheme(Activity activity) {
        prepareActivity(activity);
        String url = new PrefsManager(activity).sharedPreferences.getString("current_theme_bg_url", null);
        if (url == null || url.isEmpty()) {
            return;
        }
        Glide.with(activity).load(url).into(new CustomTarget<Drawable>() {
            @Override
            public void onResourceReady(Drawable resource, Transition<? super Drawable> transition) {
                activity.getWindow().setBackgroundDrawable(resource);
            }

            @Override
            public void onLoadCleared(Drawable placeholder) {
            }
        });
    }

    // The language code chosen in the settings ("language"); the device's when none was chosen.
    public static String getLanguage(Context context) {
        String language = new PrefsManager(context).sharedPreferences.getString("language", "");
        return language == null || language.isEmpty() ? Locale.getDefault().getLanguage() : language;
    }

    // ---- settings

    // Sort codes (ContentRepository.sort): 0 playlist order, 1 newest added, 2 A-Z, 3 Z-A.
    public static ArrayList getSortOptions(Context context) {
        ArrayList options = new ArrayList();
        WordModels words = new PrefsManager(context).getWords();
        options.add(words.getString_default());
        options.add(words.getDate_added());
        options.add("A-Z");
        options.add("Z-A");
        return options;
    }

    public static int getLiveSetting(Context context) {
        return new PrefsManager(context).sharedPreferences.getInt("live_channel_sort", 0);
    }

    public static int getSortType(Context context) {
        return getLiveSetting(context);
    }

    public static int getMovieSetting(Context context) {
        return new PrefsManager(context).sharedPreferences.getInt("movie_sort", 0);
    }

    public static int getSeriesSetting(Context context) {
        return new PrefsManager(context).sharedPreferences.getInt("series_sort", 0);
    }

    // Focusing a channel plays it when autoplay is on.
    public static boolean isPreviewEnabled(Context context) {
        return new PrefsManager(context).sharedPreferences.getBoolean("live_auto_play", false);
    }

    // The app-info flag that shows the downloader code with an update.
    public static boolean isDownloaderCodeEnabled() {
        return true;
    }

    // Adult categories ask for the parental PIN.
    public static boolean isProtectedCategory(String name) {
        if (name == null) {
            return false;
        }
        String lower = name.toLowerCase(Locale.ROOT);
        return lower.contains("adult") || lower.contains("xxx") || lower.contains("18+") || lower.contains("+18");
    }

    public static boolean isParentalCategory(String name) {
        return isProtectedCategory(name);
    }

    // The stored hidden set of a category type: id + name -> "1" (HiddenCategoriesDialog).
    public static JSONObject getHiddenCategories(Context context, String type) {
        String key;
        switch (type) {
            case "vod_category":
                key = "invisible_vod_categories";
                break;
            case "series_category":
                key = "invisible_series_categories";
                break;
            default:
                key = "invisible_live_categories";
        }
        try {
            return new JSONObject(new PrefsManager(context).sharedPreferences.getString(key + PrefsManager.keySuffix, "{}"));
        } catch (Exception e) {
            return new JSONObject();
        }
    }

    // The number of items in a category, as its row shows it.
    public static String getChannelCountText(CategoryModel category) {
        Class kind;
        if ("vod_category".equals(category.getType())) {
            kind = MovieModel.class;
        } else if ("series_category".equals(category.getType())) {
            kind = SeriesModel.class;
        } else {
            kind = EPGChannel.class;
        }
        RealmQuery query = io.realm.Realm.getDefaultInstance().where(kind);
        ContentRepository.filter(query, category.getId(), "");
        return String.valueOf(query.count());
    }

    /**
     * True when the stored playlist must be loaded again: another URL, a reload asked for
     * (last_loaded_time 0), nothing stored, or a load older than the automatic update setting
     * ("auto_update": 0 off, 1 a day, 2 a week).
     */
    public static boolean needsReload(Context context, String url) {
        PrefsManager prefs = new PrefsManager(context);
        if (!url.equals(prefs.getPlaylistUrl())) {
            return true;
        }
        long lastLoaded = prefs.sharedPreferences.getLong("last_loaded_time", 0L);
        if (lastLoaded == 0L) {
            return true;
        }
        int autoUpdate = prefs.sharedPreferences.getInt("auto_update", 1);
        long day = 24L * 60 * 60 * 1000;
        if (autoUpdate > 0 && System.currentTimeMillis() - lastLoaded > (autoUpdate == 1 ? day : 7 * day)) {
            return true;
        }
        return ContentRepository.getRealm(context).where(CategoryModel.class).count() == 0;
    }

    // ---- text

    public static boolean isBlank(String text) {
        return text == null || text.trim().isEmpty();
    }

    public static boolean isEmpty(String text) {
        return text == null || text.isEmpty();
    }

    public static boolean isIndexValid(int size, int index) {
        return index >= 0 && index < size;
    }

    public static boolean isValidIndex(int size, int index) {
        return isIndexValid(size, index);
    }

    // An EPG title or description as shown: the server sends them Base64 (UTF-8); text that is
    // not Base64 is shown as given, none as "".
    public static String toDisplayText(String text) {
        if (text == null) {
            return "";
        }
        try {
            return new String(Base64.decode(text, Base64.DEFAULT), StandardCharsets.UTF_8);
        } catch (IllegalArgumentException e) {
            return text;
        }
    }

    // The rating with one decimal, e.g. "4.25" gives "4.3"; other text as given.
    public static String formatRating(String rating) {
        try {
            return String.format(Locale.US, "%.1f", Float.parseFloat(rating));
        } catch (Exception e) {
            return rating == null ? "" : rating;
        }
    }

    /**
     * Dates come as Unix seconds (Xtream's added) or as text in the format (TMDB gives only
     * yyyy-MM-dd, tried too). Unreadable text gives the epoch.
     */
    public static Date parseDate(String format, String text) {
        if (text == null || text.trim().isEmpty()) {
            return new Date(0L);
        }
        String value = text.trim();
        if (value.matches("\\d+")) {
            return new Date(Long.parseLong(value) * 1000L);
        }
        try {
            return new SimpleDateFormat(format, Locale.US).parse(value);
        } catch (Exception e) {
        }
        try {
            return new SimpleDateFormat("yyyy-MM-dd", Locale.US).parse(value);
        } catch (Exception e) {
            return new Date(0L);
        }
    }

    public static String formatDate(long time, String format) {
        return new SimpleDateFormat(format, Locale.getDefault()).format(new Date(time));
    }

    // A file name made from a playlist URL.
    public static String toFileName(String url) {
        return url == null ? "playlist" : url.replaceAll("[^A-Za-z0-9]", "_");
    }

    // ---- URLs

    /**
     * A server stream: server/kind/user/password/id.extension, kind "live", "movie" or "series".
     * A live stream without an extension takes the stored stream format.
     */
    public static String buildStreamUrl(Context context, String kind, String streamId, String extension) {
        PrefsManager prefs = new PrefsManager(context);
        if (isEmpty(extension)) {
            int format = prefs.sharedPreferences.getInt("live_stream_format" + PrefsManager.keySuffix, 0);
            extension = constants[format >= 0 && format < constants.length ? format : 0];
        }
        return prefs.getServerUrl() + "/" + kind + "/" + prefs.getUsername() + "/" + prefs.getPassword() + "/" + streamId + "." + extension;
    }

    // The page where this device's playlists are managed.
    public static String getBaseUrl(Context context) {
        PrefsManager prefs = new PrefsManager(context);
        String mac = prefs.getAppInfo() == null ? "" : prefs.getAppInfo().getMacAddress();
        return "https://api.player.example/?mac=" + (mac == null ? "" : mac);
    }

    // A QR image of the text.
    public static String buildQrUrl(String text) {
        try {
            return "https://api.qrserver.com/v1/create-qr-code/?size=300x300&data=" + URLEncoder.encode(text, "UTF-8");
        } catch (Exception e) {
            return "https://api.qrserver.com/v1/create-qr-code/?size=300x300&data=" + text;
        }
    }

    public static void openUrl(Context context, String url) {
        try {
            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            ToastHelper.makeText(context, "No app can open this link", Toast.LENGTH_SHORT).show();
        }
    }

    // A YouTube video by key: the YouTube app, else the web page.
    public static void openYoutube(Context context, String key) {
        try {
            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("vnd.youtube:" + key));
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            openUrl(context, "https://www.youtube.com/watch?v=" + key);
        }
    }

    // A trailer given as a YouTube key or a full link; a toast when there is none.
    public static void openTrailer(Context context, String trailer) {
        if (isBlank(trailer)) {
            ToastHelper.makeText(context, "This movie does not have trailer", Toast.LENGTH_SHORT).show();
        } else if (trailer.startsWith("http")) {
            openUrl(context, trailer);
        } else {
            openYoutube(context, trailer.trim());
        }
    }
}
