/*
 * Shows the grid-style settings screen: every setting is a tile made from a SettingItemModel
 * holding a type, a localized label and an icon. The tiles go to a SettingsAdapter whose
 * ActionCallback handles the clicks. The grid has three columns: TV devices set them on
 * LiveVerticalGridView directly, and phones use a GridLayoutManager. dispatchKeyEvent sends D-pad
 * up from the top row to the back button.
 */
package tv.brilania.ultra.activities;

import android.os.Bundle;
import android.view.KeyEvent;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;

import app.adapters.SettingsAdapter;

import app.activities.BaseActivity;

import iptv.xciptv.ultra.R;

import java.util.ArrayList;

import listeners.ButtonClickListener;

import app.prefs.PrefsManager;

import selection.ItemSelectedListener;

import tv.brilania.ultra.apps.LiveVerticalGridView;
import tv.brilania.ultra.models.SettingItemModel;

import ui.listeners.ActionCallback;
import ui.listeners.SettingType;

import app.utils.AppUtils;

public class SettingsSecondaryActivity extends BaseActivity {

    public static final int DEFAULT_INDEX = 0;
    /**
     * Sets both the number of grid columns and the top-row check in dispatchKeyEvent, where
     * positions below 3 count as the first row.
     */
    public final int spanCount = 3;

    public TextView titleText;
    public LiveVerticalGridView gridList;
    public SettingsAdapter settingsAdapter;
    public ImageView backButton;
    public PrefsManager settings;

    /**
     * -1 means no position has been recorded yet. Because -1 is below spanCount, D-pad up inside
     * the grid goes to the back button until a position is set.
     */
    public int focusedPosition = -1;

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_settings_secondary);

        settings = new PrefsManager(this);
        AppUtils.applyTheme(this);

        titleText = findViewById(R.id.txt_title);

        backButton = findViewById(R.id.btn_back);
        backButton.setOnClickListener(new ButtonClickListener(5, this));

        gridList = findViewById(R.id.grid_list);
        gridList.setLoop(false);
        int numColumns = spanCount;
        boolean isTv = AppUtils.isTvDevice(this);
        // TV devices use the grid view's own column count, while phones get a RecyclerView
        // GridLayoutManager with a fixed size.
        if (isTv) {
            gridList.setNumColumns(numColumns);
        } else {
            gridList.setLayoutManager(new GridLayoutManager(this, numColumns));
            gridList.setHasFixedSize(true);
        }
        gridList.setOnChildViewHolderSelectedListener(new ItemSelectedListener());
        settingsAdapter = new SettingsAdapter(this, new ActionCallback(this, 3));
        gridList.setAdapter(settingsAdapter);

        // The first load asks the adapter to show focus.
        loadItems(true);
    }

    /**
     * Rebuilds the whole tile list on each call, and the order of additions sets each tile's grid
     * position. With 3 columns, the first row is parental control, live settings and change
     * language. The 18 tiles fill 6 full rows.
     */
    public final void loadItems(boolean showFocus) {

        // The title is set again on every call, so a reload picks up changed strings.
        titleText.setText(strings.getSettings());

        ArrayList items = new ArrayList();

        SettingItemModel parentControl = new SettingItemModel(SettingType.PARENT_CONTROL, strings.getParent_control(), R.drawable.lock);
        items.add(parentControl);

        SettingItemModel liveSettings = new SettingItemModel(SettingType.LIVE_SETTINGS, strings.getLive_setting(), R.drawable.icon_live_setting);
        items.add(liveSettings);

        SettingItemModel changeLanguage = new SettingItemModel(SettingType.CHANGE_LANGUAGE, strings.getChange_language(), R.drawable.language);
        items.add(changeLanguage);

        SettingItemModel subtitleSetting = new SettingItemModel(SettingType.SUBTITLE_SETTINGS, strings.getSubtitle_settings(), R.drawable.ic_subtitle);
        items.add(subtitleSetting);

        SettingItemModel timeFormat = new SettingItemModel(SettingType.TIME_FORMAT, strings.getTime_format(), R.drawable.ic_clock);
        items.add(timeFormat);

        SettingItemModel automaticMode = new SettingItemModel(SettingType.AUTOMATIC, strings.getAutomatic(), R.drawable.ic_automatic);
        items.add(automaticMode);

        SettingItemModel hideLiveCategories = new SettingItemModel(SettingType.HIDE_LIVE, strings.getHide_live_category(), R.drawable.ic_hide);
        items.add(hideLiveCategories);

        SettingItemModel hideVodCategories = new SettingItemModel(SettingType.HIDE_VOD, strings.getHide_vod_category(), R.drawable.ic_hide);
        items.add(hideVodCategories);

        SettingItemModel hideSeriesCategories = new SettingItemModel(SettingType.HIDE_SERIES, strings.getHide_series_category(), R.drawable.ic_hide);
        items.add(hideSeriesCategories);

        SettingItemModel clearHistoryLive = new SettingItemModel(SettingType.CLEAR_CHANNELS, strings.getClear_history_channels(), R.drawable.clear_cache);
        items.add(clearHistoryLive);

        SettingItemModel clearHistoryMovies = new SettingItemModel(SettingType.CLEAR_MOVIES, strings.getClear_history_movies(), R.drawable.clear_cache);
        items.add(clearHistoryMovies);

        SettingItemModel clearHistorySeries = new SettingItemModel(SettingType.CLEAR_SERIES, strings.getClear_history_series(), R.drawable.clear_cache);
        items.add(clearHistorySeries);

        SettingItemModel playerSettings = new SettingItemModel(SettingType.BUILT_IN_PLAYER_SETTINGS, strings.getBuilt_in_player_settings(), R.drawable.icon_settings);
        items.add(playerSettings);

        SettingItemModel updateNow = new SettingItemModel(SettingType.UPDATE_NOW, strings.getUpdate_now(), R.drawable.ic_download);
        items.add(updateNow);

        SettingItemModel clearCache = new SettingItemModel(SettingType.CLEAR_CACHE, strings.getClear_cache(), R.drawable.clear_cache);
        items.add(clearCache);

        // Tiles for the other settings screen's rows that have no tile above.
        items.add(new SettingItemModel(SettingType.CHANGE_THEME, strings.getChange_theme(), R.drawable.icon_settings));
        items.add(new SettingItemModel(SettingType.GENERAL_SETTINGS, strings.getGeneral_settings(), R.drawable.icon_settings));
        items.add(new SettingItemModel(SettingType.CONTACT_US, strings.getContact_us(), R.drawable.ic_info));


        // Both fields are set before refresh, so the adapter redraws with the new list and the new
        // focus mode together.
        settingsAdapter.showFocus = showFocus;
        settingsAdapter.items = items;
        settingsAdapter.refresh();
    }

    @Override
    public final boolean dispatchKeyEvent(KeyEvent event) {
        // Only key-down events are handled here; key-up and all other keys go to the default
        // dispatch.
        if (event.getAction() == KeyEvent.ACTION_DOWN) {
            switch (event.getKeyCode()) {
                case KeyEvent.KEYCODE_DPAD_UP: {
                    // Applies only while the grid holds focus and the recorded position is in the
                    // first row. Otherwise control leaves the switch and falls to
                    // super.dispatchKeyEvent.
                    if (gridList.hasFocus() && focusedPosition < spanCount) {
                        backButton.requestFocus();
                        return true;
                    }
                }
            }
        }

        return super.dispatchKeyEvent(event);
    }
}
