package app.adapters;

import android.view.View;

import app.base.BaseDialog;
import app.dialogs.GeneralSettingsDialog;

/**
 * Focus of a settings control; kind 4 highlights the autostart row of GeneralSettingsDialog while
 * its switch has focus.
 */
public final class SettingsFocusListener implements View.OnFocusChangeListener {

    public final int kind;
    public final Object target;

    public SettingsFocusListener(int kind, Object target) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public final void onFocusChange(View view, boolean hasFocus) {
        switch (kind) {
            case 4:
                BaseDialog.highlight(((GeneralSettingsDialog) target).autoStartLayout, hasFocus);
                break;
        }
    }
}
