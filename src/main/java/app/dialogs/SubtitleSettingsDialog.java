/*
 * Edits subtitle preferences: whether subtitles are on, their size, text color, and background
 * color with its alpha. The constructor sets the layout and transparent background and calls init,
 * which binds the views and attaches SubtitleFocusListener and SubtitleClickListener instances
 * whose codes identify each control. loadSettings reads every value back from PrefsManager and
 * repaints the controls, so it is re-run after a size change. Color choices open an
 * OptionPickerDialog through showPicker, with a DialogDismissListener built with code 3 and this
 * dialog attached to it.
 */
package app.dialogs;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.Switch;
import android.widget.TextView;

import iptv.xciptv.ultra.R;

import app.activities.BaseActivity;
import app.base.BaseDialog;
import app.prefs.PrefsManager;
import tv.brilania.ultra.models.WordModels;
import ui.listeners.DialogDismissListener;

public final class SubtitleSettingsDialog extends BaseDialog implements SeekBar.OnSeekBarChangeListener {
    public static final int DEFAULT_VALUE = 0;
    public PrefsManager prefs;
    public TextView sizeLabel;
    public SeekBar sizeSeekBar;
    public Switch enableSwitch;
    public ImageButton colorButton;
    public ImageButton backgroundButton;
    public WordModels words;

    public LinearLayout enableLayout;
    public LinearLayout sizeLayout;
    public LinearLayout colorLayout;
    public LinearLayout backgroundColorLayout;

    public SubtitleSettingsDialog(BaseActivity context) {
        super(context);
        setContentView(R.layout.dlg_subtitle_settings);
        getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        init();
    }

    @Override
    public final void init() {
        super.init();
        prefs = new PrefsManager(getContext());
        words = prefs.getWords();
        TextView headerText = findViewById(R.id.header_text);
        headerText.setText(words.getSubtitle_settings());
        TextView enableText = findViewById(R.id.str_enable_subtitle);
        sizeLabel = findViewById(R.id.txt_subtitle_size);
        TextView sizeText = findViewById(R.id.str_subtitle_size);
        TextView colorText = findViewById(R.id.str_subtitle_color);
        TextView backgroundText = findViewById(R.id.str_subtitle_background);

        sizeLayout = findViewById(R.id.size_layout);
        colorLayout = findViewById(R.id.color_layout);
        backgroundColorLayout = findViewById(R.id.background_color_layout);

        sizeSeekBar = findViewById(R.id.subtitle_size_seek_bar);
        sizeSeekBar.setOnSeekBarChangeListener(this);
        // Focus codes are 0 seek bar, 1 switch, 2 color button, 3 background button.
        sizeSeekBar.setOnFocusChangeListener(new SubtitleFocusListener(this, 0));

        enableLayout = findViewById(R.id.subtitle_enable_layout);
        enableSwitch = findViewById(R.id.subtitle_enable_switch);
        enableSwitch.setOnFocusChangeListener(new SubtitleFocusListener(this, 1));
        // Click codes are 0 for the switch, 1 and 2 for the color button and its row, 3 and 4 for
        // the background button and its row, so each whole row reacts as well as its button.
        enableSwitch.setOnClickListener(new SubtitleClickListener(this, 0));

        colorButton = findViewById(R.id.subtitle_color_button);
        colorButton.setOnClickListener(new SubtitleClickListener(this, 1));
        colorLayout.setOnClickListener(new SubtitleClickListener(this, 2));
        colorButton.setOnFocusChangeListener(new SubtitleFocusListener(this, 2));

        backgroundButton = findViewById(R.id.subtitle_background_button);
        backgroundButton.setOnClickListener(new SubtitleClickListener(this, 3));
        backgroundColorLayout.setOnClickListener(new SubtitleClickListener(this, 4));
        backgroundButton.setOnFocusChangeListener(new SubtitleFocusListener(this, 3));

        loadSettings();
    }

    public final void loadSettings() {
        // Subtitles count as off until the user enables them.
        enableSwitch.setChecked(prefs.preferences.getBoolean("enable_subtitle", false));
        // The label shows the size with a unit suffix, e.g. 18 becomes "18pt".
        sizeLabel.setText(prefs.getSubtitleSize() + "pt");
        // Programmatic progress reports fromUser false, so the listener does not save again or
        // loop back here.
        sizeSeekBar.setProgress(prefs.getSubtitleSize());
        // parseColor throws IllegalArgumentException on a string that is not a valid color such as
        // "#RRGGBB" or "#AARRGGBB".
        colorButton.setColorFilter(Color.parseColor(prefs.getSubtitleColor()));
        String backgroundColor = prefs.getSubtitleBackgroundColor();
        int backgroundAlpha = prefs.getSubtitleBackgroundAlpha();
        int parsedColor = Color.parseColor(backgroundColor);
        // Alpha is stored separately and merged into the parsed color, e.g. "#000000" with alpha
        // 128 gives argb(128, 0, 0, 0), half-transparent black.
        backgroundButton.setColorFilter(Color.argb(backgroundAlpha, Color.red(parsedColor), Color.green(parsedColor), Color.blue(parsedColor)));
    }

    /**
     * action is forwarded unchanged to OptionPickerDialog.
     */
    public final void showPicker(int action) {
        OptionPickerDialog dialog = new OptionPickerDialog(getContext(), action);
        dialog.setOnDismissListener(new DialogDismissListener(3, this));
        dialog.show();
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        if (fromUser) {
            // The new size is saved first so loadSettings reads it back and refreshes the "pt"
            // label.
            prefs.putInt(progress, "subtitle_size");
            loadSettings();
        }
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {
    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {

    }
}
