package app.dialogs;

import android.view.View;

/**
 * Yes (action 0) stores the theme chosen in ChangeThemeDialog, its background URL and modal
 * colour; No (1) closes without storing.
 */
public final class ThemeDialogClickListener implements View.OnClickListener {

    public final ChangeThemeDialog dialog;
    public final int action;

    public ThemeDialogClickListener(ChangeThemeDialog dialog, int action) {
        this.dialog = dialog;
        this.action = action;
    }

    @Override
    public final void onClick(View view) {
        switch (action) {
            case 0:
                dialog.prefs.putString("current_theme_bg_url", dialog.currentBgUrl);
                dialog.prefs.putString("current_theme_modal_color", dialog.modalColor);
                dialog.dismiss();
                break;
            default:
                dialog.dismiss();
                break;
        }
    }
}
