package app.base;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.view.View;
import android.view.Window;

import app.prefs.PrefsManager;

import iptv.xciptv.ultra.R;

/**
 * Base of the app's dialogs. A subclass sets its layout and then calls init(), which binds its
 * views; the base part paints the layout's modal_background with the stored theme colour.
 */
public class BaseDialog extends Dialog {

    public BaseDialog(Context context) {
        super(context);
        // The screen that opens the dialog owns it (the theme's dismiss listener re-themes it).
        if (context instanceof Activity) {
            setOwnerActivity((Activity) context);
        }
        // The layouts carry their own header, so the window has no title bar.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
    }

    public void init() {
        View modalBackground = findViewById(R.id.modal_background);
        String modalColor = new PrefsManager(getContext()).preferences.getString("current_theme_modal_color", null);
        // Without a stored theme the layout keeps its own background.
        if (modalBackground != null && modalColor != null) {
            modalBackground.setBackground(modalBackground(getContext(), modalColor));
        }
    }

    /**
     * Marks the row of a focused control, as the settings dialogs do on focus changes.
     */
    public static void highlight(View row, boolean focused) {
        row.setBackgroundColor(focused ? 0x33FFFFFF : Color.TRANSPARENT);
    }

    /**
     * The rounded box of a dialog in the given colour, e.g. "#033500".
     */
    public static Drawable modalBackground(Context context, String color) {
        GradientDrawable drawable = new GradientDrawable();
        drawable.setColor(Color.parseColor(color));
        drawable.setCornerRadius(8 * context.getResources().getDisplayMetrics().density);
        return drawable;
    }
}
