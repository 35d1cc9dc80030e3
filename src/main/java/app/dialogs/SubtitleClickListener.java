package app.dialogs;

import android.view.View;

/**
 * SubtitleSettingsDialog clicks: 0 the enable switch (stored at once), 1 and 2 the colour button
 * and row (text colour picker), 3 and 4 the background button and row (background picker).
 */
public final class SubtitleClickListener implements View.OnClickListener {

    public final SubtitleSettingsDialog dialog;
    public final int action;

    public SubtitleClickListener(SubtitleSettingsDialog dialog, int action) {
        this.dialog = dialog;
        this.action = action;
    }

    @Override
    public final void onClick(View view) {
        switch (action) {
            case 0:
                dialog.prefs.putBoolean("enable_subtitle", dialog.enableSwitch.isChecked());
                break;
            case 1:
            case 2:
                dialog.showPicker(0);
                break;
            default:
                dialog.showPicker(1);
                break;
        }
    }
}
