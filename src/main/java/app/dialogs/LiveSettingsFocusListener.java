package app.dialogs;

import android.view.View;

import app.base.BaseDialog;

/**
 * Highlights the autoplay row (action 0) or the archive icon row (1) while its switch has focus.
 */
public final class LiveSettingsFocusListener implements View.OnFocusChangeListener {

    public final LiveChannelSettingsDialog dialog;
    public final int action;

    public LiveSettingsFocusListener(LiveChannelSettingsDialog dialog, int action) {
        this.dialog = dialog;
        this.action = action;
    }

    @Override
    public final void onFocusChange(View view, boolean hasFocus) {
        BaseDialog.highlight(action == 0 ? dialog.autoPlayLayout : dialog.archiveIconLayout, hasFocus);
    }
}
