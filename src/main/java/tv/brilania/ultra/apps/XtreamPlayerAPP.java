package tv.brilania.ultra.apps;

import android.app.Application;
import android.content.Context;

import app.prefs.PrefsManager;

import io.realm.Realm;

import java.util.ArrayList;
import java.util.List;

/**
 * The application: the app-wide context, the time format and server time offset the screens
 * show times with, and the items of the last direct M3U playlist read.
 */
public class XtreamPlayerAPP extends Application {

    public static XtreamPlayerAPP instance;
    public static Context appContext;
    // "HH:mm" or "hh:mm a", as stored under "time_format"; never null.
    public static String timeFormat = "HH:mm";
    // Server time less device time in ms ("sever_time_offset").
    public static long timeOffset;

    // The M3U items BaseTask split into live, movies and series.
    public List liveItems = new ArrayList();
    public List movieItems = new ArrayList();
    public List seriesItems = new ArrayList();

    public static XtreamPlayerAPP getInstance() {
        return instance;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
        appContext = getApplicationContext();
        Realm.init(this);
        PrefsManager prefs = new PrefsManager(this);
        String format = prefs.sharedPreferences.getString("time_format", "HH:mm");
        timeFormat = format == null || format.isEmpty() ? "HH:mm" : format;
        timeOffset = prefs.sharedPreferences.getLong("sever_time_offset", 0L);
    }
}
