/*
 * Turns each focus change on a SubtitleSettingsDialog control into a BaseDialog.highlight call on
 * that control's row, passing hasFocus so the row is marked on gain and unmarked on loss; the row
 * fields are read at each event, not when the listener is built.
 */
package app.dialogs;

import android.view.View;

import app.base.BaseDialog;

/**
 * Highlights the SubtitleSettingsDialog row whose control has focus: 0 size, 1 enable, 2 colour,
 * 3 background.
 */
public final class SubtitleFocusListener implements View.OnFocusChangeListener {

    public final SubtitleSettingsDialog dialog;
    public final int action;

    public SubtitleFocusListener(SubtitleSettingsDialog dialog, int action) {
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
                BaseDialog.highlight(dialog.enableLayout, hasFocus);
                break;
            case 2:
                BaseDialog.highlight(dialog.colorLayout, hasFocus);
                break;
            // Any other action lands here, not only 3.
            default:
                BaseDialog.highlight(dialog.backgroundColorLayout, hasFocus);
                break;
        }
    }
}
