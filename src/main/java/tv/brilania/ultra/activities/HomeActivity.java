/*
 * Builds the home screen: menu tiles and toolbar buttons each get a `HomeMenuClickListener` with
 * this activity and its own integer code, plus date, clock, playlist name, expiry and a
 * notification badge. `setupViews` runs from `onCreate` and again from `onResume` when the app
 * language has changed, so the labels are rebuilt in the new language. `openContents` starts
 * `ContentsActivity` with a menu id and posts `openContentsRunnable` two seconds later. `onResume`
 * and `onDestroy` cancel that post. Back exits the app.
 */
package tv.brilania.ultra.activities;

import android.content.Intent;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextClock;
import android.widget.TextView;
import android.widget.Toast;

import app.tasks.CoverViewTask;

import app.tasks.LoadActivity;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import tv.brilania.ultra.apps.XtreamPlayerAPP;
import tv.brilania.ultra.components.Menu;
import tv.brilania.ultra.models.AppInfoModel;

import listeners.HomeMenuClickListener;
import toast.ToastHelper;
import app.utils.AppUtils;

public class HomeActivity extends LoadActivity {

    public static final int DEFAULT_VALUE = 0;
    public AppInfoModel appInfo;
    /**
     * Compared with the stored "last_seen_notification" time to decide whether the badge is shown.
     */
    public long lastNotificationTime;
    public View coverView;
    public final Handler handler = new Handler();
    /**
     * Posted by `openContents` and removed in `onResume` and `onDestroy`, so it runs only if this
     * activity neither resumes nor is destroyed within the delay.
     */
    public final CoverViewTask openContentsRunnable = new CoverViewTask(22, this);
    /**
     * Cached when the activity is created and compared in `onResume` to spot a language change
     * made elsewhere.
     */
    public String currentLanguage;
    /**
     * Cached copy of the app-wide format; a mismatch in `onResume` triggers a clock update.
     */
    public String timeFormat;
  
    public SimpleDateFormat dateFormat;
    public TextClock clockView;

    /**
     * Needs `appInfo` and `timeFormat` set before it runs, since it reads the notification time
     * and configures the clock. Because it can run more than once, every listener and label is set
     * again on each call.
     */
    public final void setupViews() {
        initStrings();

        Menu liveMenu = findViewById(iptv.xciptv.ultra.R.id.menu_live);
        // Each view gets a different integer code, and the listener uses that code to choose its
        // action.
        liveMenu.setOnClickListener(new HomeMenuClickListener(this, 0));
        liveMenu.setName(strings.getLive_tv());
        clockView = findViewById(iptv.xciptv.ultra.R.id.text_clock);
        coverView = findViewById(iptv.xciptv.ultra.R.id.cover_view);
        coverView.setVisibility(View.GONE);
        // Must come after `clockView` is found just above, because it writes the formats straight
        // into it.
        updateClockFormat();

        Menu vodMenu = findViewById(iptv.xciptv.ultra.R.id.menu_movie);
        vodMenu.setName(strings.getMovies());
        vodMenu.setOnClickListener(new HomeMenuClickListener(this, 6));

        Menu seriesMenu = findViewById(iptv.xciptv.ultra.R.id.menu_series);
        seriesMenu.setName(strings.getSeries());
        seriesMenu.setOnClickListener(new HomeMenuClickListener(this, 7));

        View menuFavorites = findViewById(iptv.xciptv.ultra.R.id.menu_favorites);
        menuFavorites.setOnClickListener(new HomeMenuClickListener(this, 8));

        lastNotificationTime = appInfo.getLastNotificationCreatedTime();

        View notificationButton = findViewById(iptv.xciptv.ultra.R.id.btn_notification);
        notificationButton.setOnClickListener(new HomeMenuClickListener(this, 9));

        // The badge is shown only when the newest notification is later than the stored seen time.
        // With nothing stored, the default 0 makes any positive notification time show it.
        long seenTime = prefs.preferences.getLong("last_seen_notification", 0L);
        if (lastNotificationTime > seenTime) {
            findViewById(iptv.xciptv.ultra.R.id.badge_notification).setVisibility(View.VISIBLE);
        }

        View menuCatchup = findViewById(iptv.xciptv.ultra.R.id.menu_catch_up);
        menuCatchup.setOnClickListener(new HomeMenuClickListener(this, 13));

        View menuPlaylist = findViewById(iptv.xciptv.ultra.R.id.menu_playlist);
        menuPlaylist.setOnClickListener(new HomeMenuClickListener(this, 14));

        View settingsButton = findViewById(iptv.xciptv.ultra.R.id.btn_settings);
        settingsButton.setOnClickListener(new HomeMenuClickListener(this, 1));

        View btnSearch = findViewById(iptv.xciptv.ultra.R.id.btn_search);
        btnSearch.setOnClickListener(new HomeMenuClickListener(this, 2));

        View avatarButton = findViewById(iptv.xciptv.ultra.R.id.btn_user);
        avatarButton.setOnClickListener(new HomeMenuClickListener(this, 3));

        View refreshButton = findViewById(iptv.xciptv.ultra.R.id.btn_refresh);
        refreshButton.setOnClickListener(new HomeMenuClickListener(this, 4));

        View turnOffButton = findViewById(iptv.xciptv.ultra.R.id.btn_turn_off);
        turnOffButton.setOnClickListener(new HomeMenuClickListener(this, 5));

        // Uses the default locale at call time, so after `onResume` switches the locale and calls
        // this again, the date is formatted in the new language.
        dateFormat = new SimpleDateFormat("EEEE, MMM d, yyyy", Locale.getDefault());
        String currentDate = dateFormat.format(new Date());
        TextView txtCurrentDate = findViewById(iptv.xciptv.ultra.R.id.txt_current_date);
        txtCurrentDate.setText(currentDate);

        AppInfoModel.UrlModel urlModel = prefs.getCurrentUrl();

        TextView strPlaylistTv = findViewById(iptv.xciptv.ultra.R.id.str_playlist_name);
        strPlaylistTv.setText(strings.getCurrent_playlist());

        // The playlist name and expiry are filled only when a current URL exists; otherwise those
        // views keep their layout text.
        if (urlModel != null) {
            TextView playlistNameTv = findViewById(iptv.xciptv.ultra.R.id.txt_playlist_name);
            playlistNameTv.setText(urlModel.getName());
        }

        TextView strExpiredTv = findViewById(iptv.xciptv.ultra.R.id.str_expire);
        strExpiredTv.setText(strings.getCurrent_expired());

        if (urlModel != null) {
            String expiryDate = prefs.formatExpiry(urlModel.getUrl());
            TextView expiredTv = findViewById(iptv.xciptv.ultra.R.id.txt_expire);
            expiredTv.setText(expiryDate);
        }

        TextView versionTv = findViewById(iptv.xciptv.ultra.R.id.txt_version_name);
        versionTv.setText("V 1.0.2");
    }

    /**
     * `menuType` is passed as the "selected_menu" extra, which `ContentsActivity` reads and falls
     * back to the live menu when absent.
     */
    public final void openContents(int menuType) {
        Intent intent = new Intent(this, ContentsActivity.class);
        intent.putExtra("selected_menu", menuType);
        startActivity(intent);

        handler.postDelayed(openContentsRunnable, 2000);
    }

    /**
     * `appInfo`, `currentLanguage` and `timeFormat` are read before `setupViews`, which depends on
     * all three.
     */
    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(iptv.xciptv.ultra.R.layout.activity_home);
        AppUtils.applyTheme(this);

        appInfo = prefs.getAppInfo();
        currentLanguage = AppUtils.getLanguage(this);
        timeFormat = XtreamPlayerAPP.timeFormat;

        prefs.preferences.getString("current_theme_bg_url", null);

        setupViews();
    }

    /**
     * The 12-hour slot gets the format only when it is exactly "hh:mm a", and the unused slot is
     * set to null. For "HH:mm", the 24-hour format becomes "HH:mm" and the 12-hour one is null.
     * `refreshTime` exists only from API 30, hence the version check.
     */
    public final void updateClockFormat() {
        boolean is12HourFormat = timeFormat.equals("hh:mm a");
        clockView.setFormat12Hour(is12HourFormat ? timeFormat : null);
        clockView.setFormat24Hour(!is12HourFormat ? timeFormat : null);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            clockView.refreshTime();
        }
    }

    @Override
    public final void onResume() {
        super.onResume();
        // Returning here cancels any pending delayed task and hides the cover so the home screen
        // is visible again.
        handler.removeCallbacks(openContentsRunnable);
        if (coverView != null) {
            coverView.setVisibility(View.GONE);
        }

        String newLang = AppUtils.getLanguage(this);
        // On a language change, the default locale and the resource configuration are both
        // switched before the strings are reloaded and `setupViews` rebuilds the labels and date.
        if (!currentLanguage.equals(newLang)) {
            Locale locale = new Locale(newLang);
            Locale.setDefault(locale);
            Resources resources = getResources();
            Configuration config = resources.getConfiguration();
            config.setLocale(locale);
            resources.updateConfiguration(config, resources.getDisplayMetrics());

            currentLanguage = AppUtils.getLanguage(this);
            strings = prefs.loadStrings();

            setupViews();
        }

        // Only the clock is refreshed here, because a format change needs no other view rebuilt.
        if (!timeFormat.equals(XtreamPlayerAPP.timeFormat)) {
            timeFormat = XtreamPlayerAPP.timeFormat;
            updateClockFormat();
        }
        prefs.preferences.getString("current_theme_bg_url", null);

    }

    /**
     * Shows the shared connected toast on success, and otherwise a short toast asking the user to
     * check the URL.
     */
    @Override
    public final void showUrlCheckResult(boolean result) {
        Toast toast;
        if (result) {
            toast = ToastHelper.makeConnectedToast(this);
        } else {
            toast = ToastHelper.makeToast(this, getString(iptv.xciptv.ultra.R.string.pls_check_your_url), Toast.LENGTH_SHORT);
        }
        toast.show();
    }

    /**
     * Back on key-down calls `exitApp` and is consumed; every other key goes to the default
     * dispatch.
     */
    @Override
    public final boolean dispatchKeyEvent(KeyEvent event) {
        if (event.getAction() == KeyEvent.ACTION_DOWN) {
            switch (event.getKeyCode()) {
                case KeyEvent.KEYCODE_BACK:
                    exitApp();
                    return true;
            }
        }
        return super.dispatchKeyEvent(event);
    }

    /**
     * Removing the callback stops the handler from running the task against a destroyed activity.
     */
    @Override
    public final void onDestroy() {
        handler.removeCallbacks(openContentsRunnable);
        super.onDestroy();
    }

}
