/*
 * Edits the built-in player settings, hardware versus software decoding and buffer size limit, and
 * writes changes straight to preferences. The constructor sets the layout and transparent
 * background and calls init. init binds the localized labels, restores the buffer size into the
 * seek bar, and attaches FocusChangeListener and ClickListener instances whose integer codes tell
 * the listener which control they belong to. loadSettings shows the decoder choice on the two
 * checkboxes, and the dialog itself, as the seek bar listener, saves each size change the user
 * makes.
 */
package app.dialogs;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.google.android.material.checkbox.MaterialCheckBox;

import iptv.xciptv.ultra.R;

import app.activities.BaseActivity;
import app.base.BaseDialog;
import app.prefs.PrefsManager;

import tv.brilania.ultra.models.WordModels;

public final class PlayerSettingsDialog extends BaseDialog implements SeekBar.OnSeekBarChangeListener {
    public TextView softwareDecoderLabel;
    public TextView hardwareDecoderLabel;
    public TextView bufferSizeLabel;
    public TextView bufferSizeValue;
    public SeekBar bufferSizeSeekBar;
    public PrefsManager prefs;
    public WordModels words;

    public MaterialCheckBox hardwareDecoderCheckBox;
    public MaterialCheckBox softwareDecoderCheckBox;

    public LinearLayout hardwareDecoderLayout;
    public LinearLayout softwareDecoderLayout;
    public LinearLayout sizeLayout;

    public PlayerSettingsDialog(BaseActivity context) {
        super(context);
        setContentView(R.layout.dlg_built_in_player_settings);
        getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        init();
    }

    @Override
    public final void init() {
        super.init();
        prefs = new PrefsManager(getContext());
        words = prefs.getWords();

        TextView headerText = findViewById(R.id.header_text);
        headerText.setText(words.getBuilt_in_player_settings());

        hardwareDecoderLayout = findViewById(R.id.hardware_decoder_layout);
        softwareDecoderLayout = findViewById(R.id.software_decoder_layout);
        sizeLayout = findViewById(R.id.size_layout);


        hardwareDecoderLabel = findViewById(R.id.str_hardware_decoder);
        hardwareDecoderLabel.setText(words.getHardware_decoder());
        // A TextView only runs a marquee while selected, so labels set to marquee ellipsizing can
        // scroll.
        hardwareDecoderLabel.setSelected(true);

        softwareDecoderLabel = findViewById(R.id.str_software_decoder);
        softwareDecoderLabel.setText(words.getSoftware_decoder());
        softwareDecoderLabel.setSelected(true);

        bufferSizeValue = findViewById(R.id.txt_buffer_size);
        bufferSizeLabel = findViewById(R.id.str_buffer_size);
        bufferSizeLabel.setText(words.getBuffer_size_limit());
        bufferSizeLabel.setSelected(true);
        bufferSizeSeekBar = findViewById(R.id.buffer_size_seek_bar);
        // Focus codes are 0 for the seek bar, 1 for the hardware checkbox and 2 for the software
        // checkbox.
        bufferSizeSeekBar.setOnFocusChangeListener(new FocusChangeListener(this, 0));
        bufferSizeSeekBar.setOnSeekBarChangeListener(this);
        int bufferSize = 50;
        // getInt throws ClassCastException if the key holds another type; the catch keeps the
        // default of 50.
        try {
            bufferSize = prefs.preferences.getInt("play_buffer_size", 50);
        } catch (Exception e) {
            // keep the default when the stored value cannot be read
        }
        // Setting progress from code reports fromUser false, so onProgressChanged writes nothing
        // back here; SeekBar clamps the value to its max.
        bufferSizeSeekBar.setProgress(bufferSize);
        bufferSizeValue.setText(String.valueOf(bufferSize));


        hardwareDecoderCheckBox = findViewById(R.id.hardware_decoder_checkbox);
        hardwareDecoderCheckBox.setOnFocusChangeListener(new FocusChangeListener(this, 1));
        // Click codes are 0 for hardware and 1 for software.
        hardwareDecoderCheckBox.setOnClickListener(new ClickListener(this, 0));


        softwareDecoderCheckBox = findViewById(R.id.software_decoder_checkbox);
        softwareDecoderCheckBox.setOnFocusChangeListener(new FocusChangeListener(this, 2));
        softwareDecoderCheckBox.setOnClickListener(new ClickListener(this, 1));

        // Runs last because it needs both checkboxes already bound.
        loadSettings();
    }

    public final void loadSettings() {
        boolean isHardwareDecoder = false;
        try {
            // Same fallback as the buffer size: an unreadable value means software decoding.
            isHardwareDecoder = prefs.preferences.getBoolean("is_hardware_decoder", false);
        } catch (Exception e) {
            // keep the default when the stored value cannot be read
        }
        hardwareDecoderCheckBox.setChecked(isHardwareDecoder);
        // The two boxes always show opposite states, so exactly one decoder appears chosen.
        softwareDecoderCheckBox.setChecked(!isHardwareDecoder);
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        // Only user drags are saved; programmatic updates are ignored, which avoids writing during
        // init.
        if (fromUser) {
            // Value comes first, then key; e.g. dragging to 80 stores 80 under "play_buffer_size"
            // and the label reads "80".
            prefs.putInt(progress, "play_buffer_size");
            bufferSizeValue.setText(String.valueOf(progress));
        }
    }

    /**
     * Nothing is needed when a drag starts, since each change is saved in onProgressChanged.
     */
    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {

    }

    /**
     * Nothing is needed when a drag ends, since the last value was already saved.
     */
    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {

    }
}
