/*
 * Builds the list-style settings screen: it inflates the layout, applies the theme, and attaches a
 * MenuClickListener to the back button and to each menu row. Each listener gets its own integer
 * code, 0 through 18 with no code repeated, and MenuClickListener uses that code to tell which row
 * was clicked. Once every row is found, bindMenuNames fills in the title and the row labels from
 * the localized strings.
 */
package tv.brilania.ultra.activities;

import android.os.Bundle;
import android.widget.ImageView;
import android.widget.TextView;

import app.activities.BaseActivity;

import iptv.xciptv.ultra.R;

import app.prefs.PrefsManager;

import tv.brilania.ultra.components.Menu;

import ui.listeners.MenuClickListener;

import app.utils.AppUtils;

public class SettingsActivity extends BaseActivity {

    //Layout Items
    public TextView titleText;
    public Menu liveChannelSettingsMenu;
    public Menu parentControlMenu;
    public Menu generalSettingsMenu;
    public Menu clearCacheMenu;
    public Menu subtitleSettingsMenu;
    public Menu changeLanguageMenu;
    public Menu changeThemeMenu;
    public Menu updateNowMenu;
    public Menu clearHistoryChannelsMenu;
    public Menu clearHistoryMoviesMenu;
    public Menu clearHistorySeriesMenu;
    public Menu hideLiveCategoriesMenu;
    public Menu hideVodCategoriesMenu;
    public Menu hideSeriesCategoriesMenu;
    public Menu timeFormatMenu;
    public Menu automaticMenu;
    public Menu contactUsMenu;
    public Menu builtInPlaySettingsMenu;

    /**
     * Created in onCreate, so it is null before that point.
     */
    public PrefsManager settings;
    public static final int DEFAULT_INDEX = 0;

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Precondition: activity_settings must contain every id looked up below as a Menu view
        // (and the back button as an ImageView), since each result is used at once without a null
        // check.
        setContentView(R.layout.activity_settings);

        settings = new PrefsManager(this);
        AppUtils.applyTheme(this);

        titleText = findViewById(R.id.txt_title);

        ImageView backButton = findViewById(R.id.btn_back);
        // The back button uses code 0 (DEFAULT_INDEX), and the menu rows use 1 to 18.
        backButton.setOnClickListener(new MenuClickListener(this, DEFAULT_INDEX));

        parentControlMenu = findViewById(R.id.parental_control);
        parentControlMenu.setOnClickListener(new MenuClickListener(this, 10));
        // Parental control is the first row to get focus, which gives a starting point for D-pad
        // navigation.
        parentControlMenu.requestFocus();

        liveChannelSettingsMenu = findViewById(R.id.live_channel_settings);
        liveChannelSettingsMenu.setOnClickListener(new MenuClickListener(this, 11));

        generalSettingsMenu = findViewById(R.id.general_settings);
        generalSettingsMenu.setOnClickListener(new MenuClickListener(this, 12));

        clearCacheMenu = findViewById(R.id.clear_cache);
        clearCacheMenu.setOnClickListener(new MenuClickListener(this, 13));

        changeLanguageMenu = findViewById(R.id.change_language);
        changeLanguageMenu.setOnClickListener(new MenuClickListener(this, 14));

        changeThemeMenu = findViewById(R.id.change_theme);
        changeThemeMenu.setOnClickListener(new MenuClickListener(this, 15));

        updateNowMenu = findViewById(R.id.update_now);
        updateNowMenu.setOnClickListener(new MenuClickListener(this, 16));

        subtitleSettingsMenu = findViewById(R.id.subtitle_settings);
        subtitleSettingsMenu.setOnClickListener(new MenuClickListener(this, 17));

        hideLiveCategoriesMenu = findViewById(R.id.hide_live_categories);
        hideLiveCategoriesMenu.setOnClickListener(new MenuClickListener(this, 18));

        hideVodCategoriesMenu = findViewById(R.id.hide_vod_categories);
        // From here the codes restart at 1 and run up to 9, so the codes do not follow the order
        // of the rows on screen.
        hideVodCategoriesMenu.setOnClickListener(new MenuClickListener(this, 1));

        hideSeriesCategoriesMenu = findViewById(R.id.hide_series_categories);
        hideSeriesCategoriesMenu.setOnClickListener(new MenuClickListener(this, 2));

        clearHistoryChannelsMenu = findViewById(R.id.clear_history_channels);
        clearHistoryChannelsMenu.setOnClickListener(new MenuClickListener(this, 3));

        clearHistoryMoviesMenu = findViewById(R.id.clear_history_movies);
        clearHistoryMoviesMenu.setOnClickListener(new MenuClickListener(this, 4));

        clearHistorySeriesMenu = findViewById(R.id.clear_history_series);
        clearHistorySeriesMenu.setOnClickListener(new MenuClickListener(this, 5));

        timeFormatMenu = findViewById(R.id.time_format);
        timeFormatMenu.setOnClickListener(new MenuClickListener(this, 6));

        automaticMenu = findViewById(R.id.automatic);
        automaticMenu.setOnClickListener(new MenuClickListener(this, 7));

        contactUsMenu = findViewById(R.id.contact_us);
        contactUsMenu.setOnClickListener(new MenuClickListener(this, 8));

        builtInPlaySettingsMenu = findViewById(R.id.built_in_play_settings);
        builtInPlaySettingsMenu.setOnClickListener(new MenuClickListener(this, 9));

        // Runs last because bindMenuNames reads every menu field and would fail on any that was
        // not yet assigned.
        bindMenuNames();
    }

    /**
     * Labels come from the inherited strings object, so calling this again updates the visible
     * text without rebinding the listeners.
     */
    public final void bindMenuNames() {
        titleText.setText(strings.getSettings());
        parentControlMenu.setName(strings.getParent_control());
        liveChannelSettingsMenu.setName(strings.getLive_setting());
        generalSettingsMenu.setName(strings.getGeneral_settings());
        clearCacheMenu.setName(strings.getClear_cache());
        changeLanguageMenu.setName(strings.getChange_language());
        changeThemeMenu.setName(strings.getChange_theme());
        updateNowMenu.setName(strings.getUpdate_now());
        subtitleSettingsMenu.setName(strings.getSubtitle_settings());
        hideLiveCategoriesMenu.setName(strings.getHide_live_category());
        hideVodCategoriesMenu.setName(strings.getHide_vod_category());
        hideSeriesCategoriesMenu.setName(strings.getHide_series_category());
        clearHistoryChannelsMenu.setName(strings.getClear_history_channels());
        clearHistoryMoviesMenu.setName(strings.getClear_history_movies());
        clearHistorySeriesMenu.setName(strings.getClear_history_series());
        timeFormatMenu.setName(strings.getTime_format());
        automaticMenu.setName(strings.getAutomatic());
        contactUsMenu.setName(strings.getContact_us());
        builtInPlaySettingsMenu.setName(strings.getBuilt_in_player_settings());
    }

}
