/*
 * OK and Cancel of GeneralSettingsDialog share this class; action chooses the behaviour.
 */
package app.dialogs;

import android.view.View;

/**
 * OK (action 0) stores autostart and the user agent and closes; Cancel (1) closes without
 * storing.
 */
public final class GeneralSettingsClickListener implements View.OnClickListener {

    public final GeneralSettingsDialog dialog;
    public final int action;

    public GeneralSettingsClickListener(GeneralSettingsDialog dialog, int action) {
        this.dialog = dialog;
        this.action = action;
    }

    @Override
    public final void onClick(View view) {
        switch (action) {
            case 0:
                // Values are read from the controls at click time, so nothing is saved while the
                // user edits.
                dialog.settings.saveBoolean("auto_start", dialog.autoStartSwitch.isChecked());
                // trim drops spaces at the start and end, so a field holding only spaces stores an
                // empty string.
                dialog.settings.putString("user_agent", dialog.userAgentEdit.getText().toString().trim());
                dialog.dismiss();
                break;
            // Any action other than 0 only closes the dialog.
            default:
                dialog.dismiss();
                break;
        }
    }
}
