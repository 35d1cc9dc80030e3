package app.dialogs;

import android.app.AlertDialog;
import android.content.Context;

import java.util.List;

import callbacks.SeasonSelectListener;

/**
 * The season picker of the series screen: one row a season, the shown one checked.
 */
public final class SeasonDialog {

    public static AlertDialog create(Context context, String title, int selected, List labels, SeasonSelectListener listener) {
        String[] items = new String[labels.size()];
        for (int i = 0; i < items.length; i++) {
            items[i] = String.valueOf(labels.get(i));
        }
        // A pick tells the listener and closes the picker.
        return new AlertDialog.Builder(context)
                .setTitle(title)
                .setSingleChoiceItems(items, selected, (dialog, which) -> {
                    listener.onSelected(which);
                    dialog.dismiss();
                })
                .create();
    }
}
