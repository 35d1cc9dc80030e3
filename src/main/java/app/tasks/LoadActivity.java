package app.tasks;

import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import actions.IndexedAction;

import api.ApiFactory;
import api.PlayerApi;

import app.activities.BaseActivity;
import app.dialogs.MessageDialog;
import app.playlist.LoadListTask;
import app.playlist.PlaylistLoadTask;
import app.prefs.PrefsManager;
import app.repository.ContentRepository;
import app.utils.AppUtils;

import fb.ResponseCallback;

import io.realm.Realm;

import java.net.URL;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Set;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import tv.brilania.ultra.apps.XtreamPlayerAPP;
import tv.brilania.ultra.models.AppInfoModel;
import tv.brilania.ultra.models.CategoryModel;
import tv.brilania.ultra.models.LoginResponse;

import ui.listeners.RepositoryTask;

/**
 * Base of the screens that load a playlist (splash, home, playlists). An Xtream server is loaded
 * by openPlaylistUrl through login and the CategoryCallback chain, a direct M3U by openUrl through
 * PlaylistLoadTask; both end in finishLoading.
 */
public class LoadActivity extends BaseActivity {

    /** True while a playlist loads. */
    public static boolean loading = false;

    public XtreamPlayerAPP app;
    public Realm realm;
    /** Stores the lists the Xtream chain receives, after the callback that got them. */
    public final Handler listEvents = new Handler(Looper.getMainLooper());
    /** Format of the last-update day. */
    public SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd");

    public String username;
    public String password;
    public PlayerApi playerApi;

    public PlaylistLoadTask playlistTask;
    public LoadListTask liveTask;
    public LoadListTask movieTask;
    public LoadListTask seriesTask;
    /** Category key ("millis!@#%Name") to category name, of the M3U list being stored. */
    public HashMap categoryMap = new HashMap();
    /** Series name to its episodes, of the M3U list being stored. */
    public HashMap seriesMap = new HashMap();

    public static void setLoading(boolean isLoading) {
        loading = isLoading;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        app = XtreamPlayerAPP.getInstance();
        realm = ContentRepository.getRealm(this);
    }

    /**
     * Loads the stored playlist at last_playlist_position. Server playlists are fetched again only
     * when AppUtils.needsReload says so; otherwise the stored content is used.
     */
    public final void loadPlaylist(AppInfoModel appInfoModel){
        int position = 0;
        try {
            position = prefs.sharedPreferences.getInt("last_playlist_position", 0);
        } catch (Exception e) {
        }
        // A stored position past the end falls back to 0. For example, with 3 URLs and a stored 5,
        // it is reset to 0 and saved.
        if((appInfoModel.getUrlList().size() - 1) < position) {
            SharedPreferences.Editor editor = prefs.sharedPreferences.edit();
            editor.putInt("last_playlist_position", 0);
            editor.apply();
            position = 0;
        }
        String url = appInfoModel.getUrlList().get(position).getUrl();
        String[] parts = url.split("/");
        // Three URL shapes count as server playlists: credentials in the query,
        // "/playlist/user/pass", or at least five "/"-separated parts. Anything else is opened
        // directly.
        if ((url.contains("username=") && url.contains("password=")) || url.contains("/playlist/") || parts.length >= 5) {
            prefs.setDirectUrl(false);
            prefs = new PrefsManager(this);

            try {
                URL urlObj = new URL(url);
                String baseUrl = urlObj.getProtocol() + "://" + urlObj.getAuthority();
                SharedPreferences.Editor editor = prefs.sharedPreferences.edit();
                editor.putString("server_url", baseUrl);
                editor.apply();

                if (url.contains("username=") && url.contains("password=")) {
                    Uri uri = Uri.parse(url);
                    String query = uri.getQuery();
                    String[] params = query.split("&");
                    for (String param : params) {
                        String[] keyValue = param.split("=");
                        // Pairs without exactly one "=" are skipped, so a value that itself
                        // contains "=" is ignored.
                        if (keyValue.length == 2) {
                            String key = keyValue[0];
                            String value = keyValue[1];
                            if (key.equalsIgnoreCase("username")) {
                                username = value;
                            } else if (key.equalsIgnoreCase("password")) {
                                password = value;
                            } else if (key.equalsIgnoreCase("type")) {
                            } else if (key.equalsIgnoreCase("output")) {
                            }
                        }
                    }
                } else if (url.contains("/playlist/")) {
                    String[] urlParts = url.split("/playlist/")[1].split("/");
                    username = urlParts[0];
                    password = urlParts[1];
                } else if (parts.length >= 5) {
                    username = parts[3];
                    password = parts[4];
                }

                if (AppUtils.needsReload(this, url)) {
                    ContentRepository.reset(this);
                    prefs.setPlaylistUrl(url);
                    prefs.putLong(System.currentTimeMillis(), "last_loaded_time");

                    openPlaylistUrl(url);
                } else {
                    long timeOffset = 0L;
                    try {
                        // The key is spelled "sever_time_offset". Reads must use that exact
                        // spelling to find the stored value.
                        timeOffset = prefs.sharedPreferences.getLong("sever_time_offset", 0L);
                    } catch (Exception e) {
                    }
                    XtreamPlayerAPP.timeOffset = timeOffset;
                    prefs.setPlaylistUrl(url);
                    navigateNext(true);
                }
                // Returning here skips the failure route. Any exception above, such as a malformed
                // URL or missing path parts, falls through to navigateNext(false).
                return;
            } catch (Exception e) {
                e.printStackTrace();
            }
            navigateNext(false);
        }else{
            prefs.setDirectUrl(true);
            //directly open the url
            openUrl(url);
        }
    }

    /**
     * Loads the selected playlist again, e.g. after a new selection or a refresh (both zero
     * last_loaded_time first, so a server playlist is fetched anew).
     */
    public void reloadPlaylist() {
        loadPlaylist(prefs.getAppInfo());
    }

    /**
     * Logs in to the Xtream server saved as server_url with username and password, then runs the
     * CategoryCallback chain: VOD, live and series categories, live streams, VOD streams, series.
     */
    public void openPlaylistUrl(String url) {
        setLoading(true);
        SharedPreferences.Editor editor = prefs.sharedPreferences.edit();
        editor.putString("username", username);
        editor.putString("password", password);
        editor.apply();
        playerApi = ApiFactory.create(prefs.getServerUrl() + "/");
        playerApi.login(username, password).enqueue(new Callback<LoginResponse>() {
            @Override
            public void onResponse(Call<LoginResponse> call, Response<LoginResponse> response) {
                LoginResponse login = response.body();
                // A wrong user or password answers auth 0.
                if (login == null || login.getUser_info() == null || login.getUser_info().getAuth() != 1) {
                    finishLoading(false);
                    return;
                }
                // Read back by PrefsManager.formatExpiry for this playlist.
                prefs.putString("expire_date" + PrefsManager.playlistKey, login.getUser_info().getExp_date());
                if (login.getServer_info() != null) {
                    // Server time minus device time in whole minutes (a whole-second stamp's lag is noise), added to server stamps.
                    long offset = Math.round((login.getServer_info().getTimestamp_now() * 1000.0 - System.currentTimeMillis()) / 60000.0) * 60000L;
                    prefs.putLong(offset, "sever_time_offset");
                    XtreamPlayerAPP.timeOffset = offset;
                }
                playerApi.getVodCategories(username, password).enqueue(new CategoryCallback(LoadActivity.this, 0));
            }

            @Override
            public void onFailure(Call<LoginResponse> call, Throwable th) {
                finishLoading(false);
            }
        });
    }

    public final void continueAfterVodCategories() {
        playerApi.getLiveCategories(username, password).enqueue(new CategoryCallback(this, 1));
    }

    public final void continueAfterLiveCategories() {
        playerApi.getSeriesCategories(username, password).enqueue(new CategoryCallback(this, 2));
    }

    public final void continueAfterSeriesCategories() {
        playerApi.getLiveStreams(username, password).enqueue(new CategoryCallback(this, 3));
    }

    public final void continueAfterKindTwoList() {
        playerApi.getVodStreams(username, password).enqueue(new CategoryCallback(this, 4));
    }

    public final void continueAfterKindOneList() {
        playerApi.getSeries(username, password).enqueue(new CategoryCallback(this, 5));
    }

    /**
     * Downloads and stores a direct M3U playlist. A newer load silences an older one.
     */
    public void openUrl(String url) {
        setLoading(true);
        prefs.setPlaylistUrl(url);
        PlaylistLoadTask previous = playlistTask;
        if (previous != null && !previous.done) {
            previous.skipResult = true;
            previous.cancel(true);
        }
        PlaylistLoadTask task = new PlaylistLoadTask(url);
        playlistTask = task;
        task.successCallback = new LoadFinishedCallback(this, 0);
        task.failureCallback = new LoadFinishedCallback(this, 1);
        task.offlineCallback = new LoadFinishedCallback(this, 1);
        task.start();
    }

    /**
     * End of every load: true when the playlist is stored.
     */
    public final void finishLoading(boolean result) {
        setLoading(false);
        // Queued behind the lists the Xtream chain posted, so they are stored first.
        listEvents.post(() -> navigateNext(result));
    }

    /**
     * Where a screen goes after a load; screens that stay report the result. A reloaded playlist
     * gets its marks and the app's own categories back, as when the splash screen opens home.
     */
    public void navigateNext(boolean isNext) {
        if (isNext) {
            realm.executeTransaction(new RepositoryTask(2, prefs));
            realm.executeTransaction(new IndexedAction(23, prefs, this));
        }
        showLoadResult(isNext);
    }

    public void showLoadResult(boolean result) {
        showUrlCheckResult(result);
    }

    /** Screens that tell the user the load result override this. */
    public void showUrlCheckResult(boolean result) {
    }

    /** Asks whether to leave the app; yes exits. */
    public void showExitDialog() {
        MessageDialog dialog = new MessageDialog(this, 2);
        dialog.listener = new ResponseCallback(this);
        dialog.show();
    }

    public final void exitApp() {
        finishAffinity();
    }

    /** Opens the screen and closes this one. */
    public final void openActivity(Class activityClass) {
        startActivity(new Intent(this, activityClass));
        finish();
    }

    /** Deletes the stored categories of that type (live_category, vod_category, series_category). */
    public final void clearCategories(String type) {
        realm.executeTransaction(r -> r.where(CategoryModel.class).equalTo("type", type).findAll().deleteAllFromRealm());
    }

    /**
     * Stores the M3U categories from their keys: the key is the category id, its categoryMap
     * value the name.
     */
    public final void saveCategories(Set keys, String type) {
        List categories = new ArrayList();
        for (Object key : keys) {
            CategoryModel category = new CategoryModel();
            category.setCategory_id((String) key);
            category.setCategory_name((String) categoryMap.get(key));
            categories.add(category);
        }
        ContentRepository.saveCategories(this, categories, type);
    }

    /** The key categoryMap holds for that category name, or null. */
    public final String findCategoryKey(String name) {
        for (Object key : categoryMap.keySet()) {
            Object value = categoryMap.get(key);
            if (value == null ? name == null : value.equals(name)) {
                return (String) key;
            }
        }
        return null;
    }
}
