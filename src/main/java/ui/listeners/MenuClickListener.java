/*
 * Turns a click on one SettingsActivity row into its action. onClick handles a few codes directly
 * and returns. Every other code goes through settingType, which maps it to a SettingType. That
 * type is wrapped in a new SettingItemModel and passed to an ActionCallback, so these rows run the
 * same path as the settings tiles. settingType is static and keeps no state, so it can be called
 * on its own.
 */
package ui.listeners;

import android.view.View;

import app.dialogs.ConfirmDialog;
import app.dialogs.SortDialog;

import tv.brilania.ultra.activities.SettingsActivity;
import tv.brilania.ultra.models.SettingItemModel;

/**
 * A row of SettingsActivity, told apart by its code: 0 back, 10 parental control, 14 change
 * language; every other row opens what the settings tile of the same SettingType opens
 * (ActionCallback mode 3).
 */
public final class MenuClickListener implements View.OnClickListener {

    public final SettingsActivity activity;
    public final int code;

    public MenuClickListener(SettingsActivity activity, int code) {
        this.activity = activity;
        this.code = code;
    }

    @Override
    public final void onClick(View view) {
        switch (code) {
            case 0:
                activity.finish();
                return;
            case 10:
                // bindMenuNames is handed to the parental control dialog as its callback, so the
                // row labels can be rebound from there.
                new ConfirmDialog(activity, activity::bindMenuNames).show();
                return;
            case 14: {
                SortDialog dialog = new SortDialog(activity, 3);
                // Kind 1 re-reads the strings and rebinds the row names when the language picker
                // closes, so a newly chosen language shows at once.
                dialog.setOnDismissListener(new DialogDismissListener(1, activity));
                dialog.show();
                return;
            }
        }
        // Position -1 with clicked TRUE makes the callback act as on a click that has no list
        // position. For example, code 7 becomes SettingType.AUTOMATIC.
        new ActionCallback(activity, 3).accept(new SettingItemModel(settingType(code), null, 0), -1, Boolean.TRUE);
    }

    /**
     * The SettingType of a row code.
     */
    public static SettingType settingType(int code) {
        switch (code) {
            case 1:
                return SettingType.HIDE_VOD;
            case 2:
                return SettingType.HIDE_SERIES;
            case 3:
                return SettingType.CLEAR_CHANNELS;
            case 4:
                return SettingType.CLEAR_MOVIES;
            case 5:
                return SettingType.CLEAR_SERIES;
            case 6:
                return SettingType.TIME_FORMAT;
            case 7:
                return SettingType.AUTOMATIC;
            case 8:
                return SettingType.CONTACT_US;
            case 9:
                return SettingType.BUILT_IN_PLAYER_SETTINGS;
            case 11:
                return SettingType.LIVE_SETTINGS;
            case 12:
                return SettingType.GENERAL_SETTINGS;
            case 13:
                return SettingType.CLEAR_CACHE;
            case 15:
                return SettingType.CHANGE_THEME;
            case 16:
                return SettingType.UPDATE_NOW;
            case 17:
                return SettingType.SUBTITLE_SETTINGS;
            // Codes without a case, including 0, 10, 14 and any unknown code, fall back to
            // HIDE_LIVE. onClick returns before reaching here for 0, 10 and 14.
            default:
                return SettingType.HIDE_LIVE;
        }
    }
}
