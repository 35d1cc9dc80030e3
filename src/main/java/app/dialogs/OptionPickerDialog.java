/*
 * Subtitle colour picker. A preview shows the stored text and background colours, and below it is
 * one row of COLORS tiles with the current colour for pickerMode checked. Clicks on a tile go to
 * an ActionCallback with mode 5, which stores the colour and updates the preview. OK only closes
 * the dialog.
 */
package app.dialogs;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.widget.Button;
import android.widget.TextView;

import androidx.leanback.widget.VerticalGridView;

import java.util.Arrays;

import app.adapters.WordAdapter;
import app.base.BaseDialog;
import app.prefs.PrefsManager;

import iptv.xciptv.ultra.R;

import tv.brilania.ultra.models.WordModels;

import ui.listeners.ActionCallback;

/**
 * Subtitle colour picker. pickerMode 0 picks the text colour, any other the background colour; a
 * click stores it and updates the preview (ActionCallback mode 5).
 */
public final class OptionPickerDialog extends BaseDialog {

    /**
     * Uppercase hex strings; the stored colour is upper-cased before matching, so a stored
     * "#ffffff" still checks the first tile.
     */
    public static final String[] COLORS = {"#FFFFFF", "#000000", "#FFFF00", "#FF0000", "#00FF00", "#00FFFF", "#0000FF", "#FF00FF", "#808080"};

    public final int pickerMode;
    public PrefsManager preferences;
    public WordModels words;
    public TextView preview;
    /**
     * Stored alpha of the subtitle background, combined in init with the stored colour's red,
     * green and blue.
     */
    public int backgroundAlpha;
    public VerticalGridView colorList;
    public WordAdapter adapter;
    public Button okButton;

    public OptionPickerDialog(Context context, int pickerMode) {
        super(context);
        this.pickerMode = pickerMode;
        setContentView(R.layout.dlg_option_picker);
        getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        init();
    }

    @Override
    public final void init() {
        super.init();
        preferences = new PrefsManager(getContext());
        words = preferences.getWords();
        backgroundAlpha = preferences.getSubtitleBackgroundAlpha();
        ((TextView) findViewById(R.id.header_text)).setText(words.getSubtitle_settings());

        // The preview shows the stored colours until a new one is clicked.
        preview = findViewById(R.id.txt_preview);
        preview.setTextColor(Color.parseColor(preferences.getSubtitleColor()));
        int background = Color.parseColor(preferences.getSubtitleBackgroundColor());
        // The stored colour's own alpha is dropped; e.g. background "#FF0000" with alpha 128 gives
        // argb(128, 255, 0, 0).
        preview.setBackground(new ColorDrawable(Color.argb(backgroundAlpha, Color.red(background), Color.green(background), Color.blue(background))));

        // The tile to check comes from the text colour in mode 0 and from the background colour in
        // any other mode.
        String current = pickerMode == 0 ? preferences.getSubtitleColor() : preferences.getSubtitleBackgroundColor();
        colorList = findViewById(R.id.list);
        // The column count equals the colour count, so all nine tiles sit in one row.
        colorList.setNumColumns(COLORS.length);
        // A stored colour outside COLORS gives indexOf -1, so no tile is checked until one is
        // clicked.
        adapter = new WordAdapter(Arrays.asList(COLORS), Arrays.asList(COLORS).indexOf(current.toUpperCase()), new ActionCallback(this, 5));
        colorList.setAdapter(adapter);

        okButton = findViewById(R.id.btn_ok);
        okButton.setText(words.getOk());
        okButton.setOnClickListener(view -> dismiss());
        // Focus starts on the colour row so the remote can move between tiles right away.
        colorList.requestFocus();
    }
}
