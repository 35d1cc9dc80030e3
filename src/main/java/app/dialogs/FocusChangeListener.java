/*
 * Highlights a row of PlayerSettingsDialog while its control has focus and clears the highlight
 * when focus leaves; action chooses the row.
 */
package app.dialogs;

import android.view.View;

import app.base.BaseDialog;

/**
 * Highlights the row of PlayerSettingsDialog whose control has focus: 0 buffer size, 1 hardware
 * decoder, 2 software decoder.
 */
public final class FocusChangeListener implements View.OnFocusChangeListener {

    public final PlayerSettingsDialog dialog;
    public final int action;

    public FocusChangeListener(PlayerSettingsDialog dialog, int action) {
        this.dialog = dialog;
        this.action = action;
    }

    @Override
    public final void onFocusChange(View view, boolean hasFocus) {
        switch (action) {
            case 0:
                BaseDialog.highlight(dialog.sizeLayout, hasFocus);
                break;
            case 1:
                BaseDialog.highlight(dialog.hardwareDecoderLayout, hasFocus);
                break;
            // Catches 2 and any other value, so an unknown action highlights the software decoder
            // row.
            default:
                BaseDialog.highlight(dialog.softwareDecoderLayout, hasFocus);
                break;
        }
    }
}
