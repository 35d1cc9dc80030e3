package app.dialogs;

import android.view.View;

/**
 * Decoder check boxes of PlayerSettingsDialog: action 0 chooses the hardware decoder, 1 the
 * software one. The choice is stored at once and both boxes show it.
 */
public final class ClickListener implements View.OnClickListener {

    public final PlayerSettingsDialog dialog;
    public final int action;

    public ClickListener(PlayerSettingsDialog dialog, int action) {
        this.dialog = dialog;
        this.action = action;
    }

    @Override
    public final void onClick(View view) {
        dialog.prefs.putBoolean("is_hardware_decoder", action == 0);
        dialog.loadSettings();
    }
}
