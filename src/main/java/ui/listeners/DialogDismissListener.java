package ui.listeners;

import android.content.DialogInterface;

import app.dialogs.SubtitleSettingsDialog;

import tv.brilania.ultra.activities.SettingsActivity;
import tv.brilania.ultra.activities.SettingsSecondaryActivity;

/**
 * Runs when a picker closes; kind selects what is refreshed. 1: SettingsActivity's rows and 2:
 * SettingsSecondaryActivity's tiles are labelled again in the (new) language; 3: the subtitle
 * settings show the stored colours.
 */
public final class DialogDismissListener implements DialogInterface.OnDismissListener {

    public final int kind;
    public final Object target;

    public DialogDismissListener(int kind, Object target) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public final void onDismiss(DialogInterface dialog) {
        switch (kind) {
            case 1: {
                SettingsActivity activity = (SettingsActivity) target;
                activity.initStrings();
                activity.bindMenuNames();
                break;
            }
            case 2: {
                SettingsSecondaryActivity activity = (SettingsSecondaryActivity) target;
                activity.initStrings();
                activity.loadItems(false);
                break;
            }
            default:
                ((SubtitleSettingsDialog) target).loadSettings();
                break;
        }
    }
}
