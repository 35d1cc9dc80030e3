package ui.listeners;

import android.app.Dialog;
import android.content.DialogInterface;

import app.utils.AppUtils;

/**
 * Runs when the theme dialog closes; kind 1 shows the stored theme's background on the screen
 * that opened it.
 */
public final class ThemeDismissListener implements DialogInterface.OnDismissListener {

    public final int kind;

    public ThemeDismissListener(int kind) {
        this.kind = kind;
    }

    @Override
    public final void onDismiss(DialogInterface dialog) {
        switch (kind) {
            case 1:
                AppUtils.applyTheme(((Dialog) dialog).getOwnerActivity());
                break;
        }
    }
}
