/*
 * One-choice list whose options, current choice and storage key depend on mode. init fills an
 * ItemAdapter with the options for the mode, marks the stored choice and scrolls to it. A row
 * click calls choose, which stores the choice, closes the dialog and runs listener. listener is
 * read only in choose, so it can be set any time after construction, but before the user clicks.
 */
package app.dialogs;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.widget.ListView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import app.adapters.ItemAdapter;
import app.base.BaseDialog;
import app.prefs.PrefsManager;
import app.utils.AppUtils;

import iptv.xciptv.ultra.R;

import tv.brilania.ultra.apps.XtreamPlayerAPP;
import tv.brilania.ultra.models.WordModels;

/**
 * One-choice list. Modes: 0 automatic playlist update ("auto_update": 0 off, 1 a day, 2 a week,
 * which AppUtils.needsReload reads), 1 movie order, 2 series order (the content screens), 3
 * language, 4 time format (the settings). A click stores the choice, closes the dialog and runs
 * listener when one is set.
 */
public final class SortDialog extends BaseDialog {

    /**
     * Parallel to LANGUAGE_NAMES: the name at an index is shown and the code at the same index is
     * stored; e.g. a click on row 2, "Français", stores "fr". Adding a language means changing
     * both lists in step.
     */
    public static final List<String> LANGUAGE_CODES = Arrays.asList("en", "es", "fr", "de", "it", "pt", "tr", "ar");
    public static final List<String> LANGUAGE_NAMES = Arrays.asList("English", "Español", "Français", "Deutsch", "Italiano", "Português", "Türkçe", "العربية");
    /**
     * The values stored for the time format. Their order must match R.array.time_format_options,
     * because choose maps a row position straight to an index in this list.
     */
    public static final List<String> TIME_FORMATS = Arrays.asList("hh:mm a", "HH:mm");

    public final int mode;
    /**
     * Optional; while it is null, nothing runs after a choice.
     */
    public Runnable listener;
    public PrefsManager prefs;
    public WordModels words;
    public TextView headerText;
    public ListView list;
    public ItemAdapter adapter;

    public SortDialog(Context context, int mode) {
        super(context);
        this.mode = mode;
        setContentView(R.layout.dlg_sort);
        getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        init();
    }

    @Override
    public final void init() {
        super.init();
        prefs = new PrefsManager(getContext());
        words = prefs.getWords();
        headerText = findViewById(R.id.header_text);
        list = findViewById(R.id.list);

        ArrayList options;
        int selected;
        // In modes 0 to 2 the stored int is itself the row index, so the option arrays must keep
        // the order of the stored values.
        switch (mode) {
            case 0:
                headerText.setText(words.getAutomatic());
                options = new ArrayList<>(Arrays.asList(getContext().getResources().getStringArray(R.array.auto_update_options)));
                // Defaults to 1 when nothing is stored, so the daily row is marked.
                selected = prefs.sharedPreferences.getInt("auto_update", 1);
                break;
            case 1:
                headerText.setText(words.getMovies());
                options = AppUtils.getSortOptions(getContext());
                selected = AppUtils.getMovieSetting(getContext());
                break;
            case 2:
                headerText.setText(words.getSeries());
                options = AppUtils.getSortOptions(getContext());
                selected = AppUtils.getSeriesSetting(getContext());
                break;
            case 3:
                headerText.setText(words.getChange_language());
                options = new ArrayList<>(LANGUAGE_NAMES);
                // A stored code missing from LANGUAGE_CODES gives -1, and no row is marked.
                selected = LANGUAGE_CODES.indexOf(AppUtils.getLanguage(getContext()));
                break;
            // Any mode other than 0 to 3 is the time format list.
            default:
                headerText.setText(words.getTime_format());
                options = new ArrayList<>(Arrays.asList(getContext().getResources().getStringArray(R.array.time_format_options)));
                // Reads the app-wide XtreamPlayerAPP.timeFormat instead of the preference; choose
                // keeps the two in step.
                selected = TIME_FORMATS.indexOf(XtreamPlayerAPP.timeFormat);
                break;
        }
        adapter = new ItemAdapter(getContext(), options, selected);
        list.setAdapter(adapter);
        list.setOnItemClickListener((parent, view, position, id) -> choose(position));
        list.requestFocus();
        // A negative index is not passed to setSelection, so the list then opens at its top.
        if (selected >= 0) {
            list.setSelection(selected);
        }
    }

    /**
     * Stores the option at position for this mode, closes and tells the listener.
     */
    public final void choose(int position) {
        switch (mode) {
            case 0:
                // saveInt takes the value first and the key second.
                prefs.saveInt(position, "auto_update");
                break;
            case 1:
                prefs.saveInt(position, "movie_sort");
                break;
            case 2:
                prefs.saveInt(position, "series_sort");
                break;
            case 3:
                prefs.putString("language", LANGUAGE_CODES.get(position));
                break;
            default:
                prefs.putString("time_format", TIME_FORMATS.get(position));
                // The static field is updated together with the preference, so code that reads it
                // sees the new format at once.
                XtreamPlayerAPP.timeFormat = TIME_FORMATS.get(position);
                break;
        }
        // The dialog closes in every mode before listener runs.
        dismiss();
        if (listener != null) {
            listener.run();
        }
    }
}
