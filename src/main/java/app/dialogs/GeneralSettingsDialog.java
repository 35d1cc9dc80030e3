/*
 * Shows the general settings: an auto-start switch read from the "auto_start" preference and a
 * user-agent field filled from PrefsManager, with OK and Cancel buttons handled by
 * GeneralSettingsClickListener codes 0 and 1. dispatchKeyEvent adds explicit up and down focus
 * moves between the switch, the text field and the buttons.
 */
package app.dialogs;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.KeyEvent;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Switch;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatButton;

import app.adapters.SettingsFocusListener;

import iptv.xciptv.ultra.R;

import app.activities.BaseActivity;

import app.base.BaseDialog;

import java.util.Objects;

import app.prefs.PrefsManager;

import tv.brilania.ultra.models.WordModels;

public final class GeneralSettingsDialog extends BaseDialog {

    public PrefsManager settings;
    public Switch autoStartSwitch;
    public LinearLayout autoStartLayout;
    public EditText userAgentEdit;
    public AppCompatButton cancelButton;
    public AppCompatButton okButton;
    public WordModels words;

    public GeneralSettingsDialog(BaseActivity activity) {
        super(activity);

        setContentView(R.layout.dlg_general_settings);
        // requireNonNull throws at once if the dialog has no window, instead of failing later at
        // setBackgroundDrawable.
        Objects.requireNonNull(getWindow()).setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        init();
    }

    @Override
    public final void init() {
        super.init();

        settings = new PrefsManager(getContext());
        // words is used below with no null check, so getWords must return a value for this dialog
        // to open.
        words = settings.getWords();

        ((TextView) findViewById(R.id.header_text)).setText(words.getGeneral_settings());

        autoStartLayout = findViewById(R.id.auto_start_lay);
        ((TextView) findViewById(R.id.str_auto_start)).setText(words.getAutostart_bootup());
        ((TextView) findViewById(R.id.str_user_agent)).setText(words.getUser_agent());

        userAgentEdit = findViewById(R.id.txt_user_agent);
        userAgentEdit.setText(settings.getUserAgent());
        okButton = findViewById(R.id.btn_ok);
        okButton.setText(words.getOk());
        okButton.setOnClickListener(new GeneralSettingsClickListener(this,0));
        cancelButton = findViewById(R.id.btn_cancel);
        cancelButton.setText(words.getCancel());
        cancelButton.setOnClickListener(new GeneralSettingsClickListener(this,1));
        autoStartSwitch = findViewById(R.id.auto_start_bootup_enable_switch);
        // Code 4 identifies this switch to the shared SettingsFocusListener.
        autoStartSwitch.setOnFocusChangeListener(new SettingsFocusListener(4, this));
        // If reading the preference throws, for example a ClassCastException because "auto_start"
        // holds a non-boolean, the switch starts off.
        boolean autoStart = false;
        try {
            autoStart = settings.preferences.getBoolean("auto_start", false);
        } catch (Exception ignored) {
        }
        autoStartSwitch.setChecked(autoStart);
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        // Only key-down events are handled, so each press moves focus once and the key release is
        // not handled a second time.
        if (event.getAction() == KeyEvent.ACTION_DOWN)
            switch (event.getKeyCode()) {
                // Down from the switch goes to the text field, and returning true consumes the key
                // so the default focus search does not run.
                case KeyEvent.KEYCODE_DPAD_DOWN:
                    if (autoStartSwitch.hasFocus()) {
                        userAgentEdit.requestFocus();
                        return true;
                    }
                    break;

                case KeyEvent.KEYCODE_DPAD_UP:
                    if (userAgentEdit.hasFocus()) {
                        autoStartSwitch.requestFocus();
                        return true;
                    }
                    // Up from either button lands on the text field; every other case falls
                    // through to the normal dispatch.
                    if (okButton.hasFocus() || cancelButton.hasFocus()) {
                        userAgentEdit.requestFocus();
                        return true;
                    }
                    break;
            }
        return super.dispatchKeyEvent(event);
    }

}
