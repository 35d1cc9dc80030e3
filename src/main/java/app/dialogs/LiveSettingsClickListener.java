/*
 * Handles the OK and Cancel buttons of LiveChannelSettingsDialog. Code 0 saves the chosen format,
 * the sort order and both switches, then closes the dialog; any other code closes it without
 * saving.
 */
package app.dialogs;

import android.content.SharedPreferences;
import android.view.View;

import java.util.ArrayList;

import app.prefs.PrefsManager;

public final class LiveSettingsClickListener implements View.OnClickListener {

    public final int action;
    public final LiveChannelSettingsDialog dialog;
    public LiveSettingsClickListener(LiveChannelSettingsDialog dialog,int action) {
        this.action = action;
        this.dialog = dialog;
    }

    @Override
    public final void onClick(View view) {
        switch (action) {
            default:
                dialog.dismiss();
                break;

            case 0:
                // Each adapter's selected list must hold at least one index, and its first entry
                // is the choice that is saved.
                dialog.settings.saveInt(((ArrayList<Integer>) dialog.formatAdapter.selected).get(0), "live_stream_format" + PrefsManager.keySuffix);
                int sortIndex = ((ArrayList<Integer>) dialog.sortAdapter.selected).get(0);
                // The sort index is written through a plain editor under the unsuffixed key the
                // dialog reads.
                SharedPreferences.Editor editor = dialog.settings.preferences.edit();
                editor.putInt("live_channel_sort", sortIndex);
                editor.apply();
                dialog.settings.saveBoolean("live_auto_play", dialog.autoPlaySwitch.isChecked());
                dialog.settings.saveBoolean("visible_archive_icon", dialog.archiveIconSwitch.isChecked());

                dialog.dismiss();
                break;
        }
    }
}
