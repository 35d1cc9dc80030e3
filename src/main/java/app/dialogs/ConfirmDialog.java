/*
 * Changes the parental PIN. The user types the current PIN, then the new PIN twice. On OK the
 * current PIN is checked against the stored one, or DEFAULT_PIN when none is stored, and then the
 * new pair is checked. When both checks pass, the new PIN is stored, the dialog closes and action
 * runs. A failed check shows a toast and leaves the dialog open, and any other button only closes
 * it.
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
 * Parental control: sets the PIN that OptionDialog asks for. The current PIN must be given, and
 * the new one twice; then the PIN is stored under "parental_pin" and action runs.
 */
public final class ConfirmDialog extends BaseDialog implements View.OnClickListener {

    /**
     * Used when "parental_pin" has never been stored; OptionDialog falls back to the same value,
     * so both dialogs accept it until a PIN is saved.
     */
    public static final String DEFAULT_PIN = "0000";

    public final Runnable action;
    public PrefsManager prefs;
    public WordModels words;
    public EditText currentPinEdit;
    public EditText newPinEdit;
    public EditText confirmPinEdit;
    public Button okButton;
    public Button cancelButton;

    public ConfirmDialog(Context context, Runnable action) {
        super(context);
        this.action = action;
        // The layout must be set before init, because init finds its views by id in it.
        setContentView(R.layout.dlg_parent_control);
        getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        init();
    }

    @Override
    public final void init() {
        // super.init paints modal_background in the theme colour before the controls are wired.
        super.init();
        prefs = new PrefsManager(getContext());
        words = prefs.getWords();
        ((TextView) findViewById(R.id.header_text)).setText(words.getParent_control());
        currentPinEdit = findViewById(R.id.txt_current_pin);
        newPinEdit = findViewById(R.id.txt_new_pin);
        confirmPinEdit = findViewById(R.id.txt_confirm_pin);
        okButton = findViewById(R.id.btn_ok);
        okButton.setText(words.getOk());
        okButton.setOnClickListener(this);
        cancelButton = findViewById(R.id.btn_cancel);
        cancelButton.setText(words.getCancel());
        cancelButton.setOnClickListener(this);
        currentPinEdit.requestFocus();
    }

    @Override
    public final void onClick(View view) {
        // Any view other than OK, here Cancel, closes the dialog without storing anything.
        if (view.getId() != R.id.btn_ok) {
            dismiss();
            return;
        }
        String storedPin = prefs.sharedPreferences.getString("parental_pin", DEFAULT_PIN);
        String newPin = newPinEdit.getText().toString();
        // Exact string comparison, so surrounding spaces make the PIN wrong.
        if (!storedPin.equals(currentPinEdit.getText().toString())) {
            ToastHelper.makeMessage(getContext(), getContext().getString(R.string.pin_wrong)).show();
        } else if (newPin.isEmpty() || !newPin.equals(confirmPinEdit.getText().toString())) {
            ToastHelper.makeMessage(getContext(), getContext().getString(R.string.pin_mismatch)).show();
        } else {
            // The PIN is stored before action runs, so action already reads the new value.
            prefs.putString("parental_pin", newPin);
            ToastHelper.makeMessage(getContext(), getContext().getString(R.string.pin_changed)).show();
            dismiss();
            action.run();
        }
    }
}
