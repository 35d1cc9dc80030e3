/*
 * Builds every toast as a padded, centred TextView over a rounded colour box and wraps it in a
 * Toast of the given duration; callers still have to call show. build does the work, and the other
 * methods only pick its text, duration and colour, so success, error and message toasts differ
 * only in colour and in where the text comes from.
 */
package toast;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.GradientDrawable;
import android.view.Gravity;
import android.widget.TextView;
import android.widget.Toast;

import iptv.xciptv.ultra.R;

/**
 * The app's toasts: white text in the toast font (assets/fonts/toast.ttf) on a rounded green
 * (success), red (error) or grey (message) box.
 */
public class ToastHelper {

    // The toast font, loaded with the first toast.
    public static Typeface typeface;

    public static Toast build(Context context, String text, int duration, int colorRes) {
        // The font is loaded once and kept in the static field; if the asset cannot be read, the
        // default typeface is cached instead and never retried.
        if (typeface == null) {
            try {
                typeface = Typeface.createFromAsset(context.getAssets(), "fonts/toast.ttf");
            } catch (Exception e) {
                typeface = Typeface.DEFAULT;
            }
        }
        // Sizes are in dp scaled to pixels: at density 2.0 the padding is 24 px top and bottom and
        // 48 px at the sides, and the corner radius is 16 px.
        float density = context.getResources().getDisplayMetrics().density;
        TextView textView = new TextView(context);
        textView.setText(text);
        textView.setTextColor(Color.WHITE);
        // 16 is in sp, the default unit of setTextSize.
        textView.setTextSize(16);
        textView.setTypeface(typeface);
        textView.setGravity(Gravity.CENTER);
        int padding = (int) (12 * density);
        textView.setPadding(padding * 2, padding, padding * 2, padding);
        GradientDrawable background = new GradientDrawable();
        background.setColor(context.getResources().getColor(colorRes));
        background.setCornerRadius(8 * density);
        textView.setBackground(background);

        Toast toast = new Toast(context);
        toast.setView(textView);
        toast.setDuration(duration);
        return toast;
    }

    // A message toast.
    public static Toast makeText(Context context, String text, int duration) {
        // Grey box; makeText without a duration, makeMessage, create and createWithDuration all
        // end here, the first three with Toast.LENGTH_SHORT.
        return build(context, text, duration, R.color.toast_info);
    }

    public static Toast makeText(Context context, String text) {
        return makeText(context, text, Toast.LENGTH_SHORT);
    }

    public static Toast makeMessage(Context context, String text) {
        return makeText(context, text, Toast.LENGTH_SHORT);
    }

    public static Toast create(Context context, String text) {
        return makeText(context, text, Toast.LENGTH_SHORT);
    }

    public static Toast createWithDuration(Context context, String text, int duration) {
        return makeText(context, text, duration);
    }

    // The playlist connected.
    public static Toast makeConnectedToast(Context context) {
        // The text comes from R.string.connected, not from the caller.
        return build(context, context.getString(R.string.connected), Toast.LENGTH_SHORT, R.color.toast_success);
    }

    public static Toast createSuccessToast(Context context) {
        return makeConnectedToast(context);
    }

    // An error, e.g. a playlist that failed to load.
    public static Toast makeToast(Context context, String text, int duration) {
        return build(context, text, duration, R.color.toast_error);
    }

    public static Toast createErrorToast(Context context, String text, int duration) {
        return makeToast(context, text, duration);
    }
}
