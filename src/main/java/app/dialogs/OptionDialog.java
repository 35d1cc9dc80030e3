/*
 * Guards an action with the parental PIN. On OK the typed PIN is compared with the stored
 * "parental_pin", falling back to ConfirmDialog.DEFAULT_PIN. A match closes the dialog and runs
 * action; a mismatch shows a toast and keeps the dialog open for another try. Cancel closes it and
 * action does not run.
 */
package app.dialogs;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import app.base.BaseDialog;
import app.prefs.PrefsManager;

import iptv.xciptv.ultra.R;

import toast.ToastHelper;

import tv.brilania.ultra.models.WordModels;

/**
 * Asks for the parental PIN (set by ConfirmDialog) before a protected category opens; the right
 * PIN closes the dialog and runs action.
 */
public final class OptionDialog extends BaseDialog implements View.OnClickListener {

    public final Runnable action;
    public PrefsManager prefs;
    public WordModels words;
    public EditText pinEdit;
    public Button okButton;
    public Button cancelButton;

    public OptionDialog(Context context, Runnable action) {
        super(context);
        this.action = action;
        // The layout must be set before init, which finds the field and buttons by id.
        setContentView(R.layout.dlg_pin);
        getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        init();
    }

    @Override
    public final void init() {
        // Paints the themed background before the views are wired.
        super.init();
        prefs = new PrefsManager(getContext());
        words = prefs.getWords();
        ((TextView) findViewById(R.id.header_text)).setText(words.getParent_control());
        pinEdit = findViewById(R.id.txt_pin);
        okButton = findViewById(R.id.btn_ok);
        okButton.setText(words.getOk());
        okButton.setOnClickListener(this);
        cancelButton = findViewById(R.id.btn_cancel);
        cancelButton.setText(words.getCancel());
        cancelButton.setOnClickListener(this);
        // Focus starts in the PIN field so typing can begin at once.
        pinEdit.requestFocus();
    }

    @Override
    public final void onClick(View view) {
        // Any view other than OK closes the dialog, and action never runs on that path.
        if (view.getId() != R.id.btn_ok) {
            dismiss();
            return;
        }
        String storedPin = prefs.sharedPreferences.getString("parental_pin", ConfirmDialog.DEFAULT_PIN);
        // Exact string comparison; e.g. a stored "0000" does not match a typed "0000 ".
        if (storedPin.equals(pinEdit.getText().toString())) {
            // The dialog closes before action runs.
            dismiss();
            action.run();
        } else {
            ToastHelper.makeMessage(getContext(), getContext().getString(R.string.pin_wrong)).show();
        }
    }
}
