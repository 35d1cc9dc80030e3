package app.dialogs;

import android.view.View;

/**
 * Yes (action 0) and no (action 1) of a ConfirmationDialog: the dialog closes and its listener,
 * when set, hears the answer.
 */
public final class ConfirmationClickListener implements View.OnClickListener {

    public final ConfirmationDialog dialog;
    public final int action;

    public ConfirmationClickListener(ConfirmationDialog dialog, int action) {
        this.dialog = dialog;
        this.action = action;
    }

    @Override
    public final void onClick(View view) {
        dialog.dismiss();
        if (dialog.listener == null) {
            return;
        }
        switch (action) {
            case 0:
                dialog.listener.onYes();
                break;
            default:
                dialog.listener.onNo();
                break;
        }
    }
}
