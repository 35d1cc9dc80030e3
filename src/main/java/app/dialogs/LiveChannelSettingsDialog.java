/*
 * Shows the live channel settings: a stream format list, a sort list and two switches, each
 * started from its stored preference. Nothing is written while the user changes them.
 * LiveSettingsClickListener with code 0 reads the adapters' selections and the switch states and
 * saves them on OK, and any other code just closes the dialog. Item clicks go to
 * LiveSettingsItemClickListener and switch focus changes go to LiveSettingsFocusListener, with
 * code 0 for format or auto play and 1 for sort or archive icon.
 */
package app.dialogs;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.Switch;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatButton;

import app.adapters.ItemAdapter;

import iptv.xciptv.ultra.R;

import java.util.ArrayList;
import java.util.Objects;

import app.activities.BaseActivity;

import app.base.BaseDialog;

import app.prefs.PrefsManager;

import tv.brilania.ultra.models.WordModels;

import app.utils.AppUtils;

public final class LiveChannelSettingsDialog extends BaseDialog {

    public PrefsManager settings;
    public Switch autoPlaySwitch;
    public Switch archiveIconSwitch;
    public LinearLayout autoPlayLayout;
    public LinearLayout archiveIconLayout;
    public AppCompatButton cancelButton;
    public AppCompatButton okButton;
    public ListView sortList;
    public ItemAdapter sortAdapter;

    public WordModels words;
    public ListView formatList;
    public ItemAdapter formatAdapter;

    public LiveChannelSettingsDialog(BaseActivity context) {
        super(context);

        setContentView(R.layout.dlg_live_channel_settings);
        Objects.requireNonNull(getWindow()).setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        init();
    }

    @Override
    public final void init() {
        super.init();

        settings = new PrefsManager(getContext());
        words = settings.getWords();

        ((TextView) findViewById(R.id.header_text)).setText(words.getLive_setting());

        ((TextView) findViewById(R.id.str_live_stream_format)).setText(words.getLive_stream_format());
        ((TextView) findViewById(R.id.str_live_channel_sort)).setText(words.getLive_sort());
        ((TextView) findViewById(R.id.str_archive_icon)).setText(words.getVisible_archive_icon());
        formatList = findViewById(R.id.format_list);
        sortList = findViewById(R.id.sort_list);

        okButton = findViewById(R.id.btn_ok);
        okButton.setText(words.getOk());
        okButton.setOnClickListener(new LiveSettingsClickListener(this,0));
        cancelButton = findViewById(R.id.btn_cancel);
        cancelButton.setText(words.getCancel());
        cancelButton.setOnClickListener(new LiveSettingsClickListener(this,1));

        // The stored format value is an index into this list: 0 for the default label, 1 for
        // MPEG-TS and 2 for HLS.
        ArrayList formats = new ArrayList<>();
        formats.add(settings.getWords().getString_default());
        formats.add("MPEGTS(.ts)");
        formats.add("HLS(.m3u8)");
        int formatIndex = 0;
        try {
            // This key gets PrefsManager.keySuffix appended while the sort key below does not, and
            // LiveSettingsClickListener writes both under the same keys.
            formatIndex = settings.preferences.getInt("live_stream_format" + PrefsManager.keySuffix, 0);
        } catch (Exception ignored) {
        }
        // The stored index is passed as the adapter's starting selection, and OK later saves
        // selected.get(0).
        formatAdapter = new ItemAdapter(getContext(), formats, formatIndex);
        formatList.setAdapter(formatAdapter);
        formatList.setOnItemClickListener(new LiveSettingsItemClickListener(this,0));

        // Sort options come from AppUtils, and the stored sort index chooses among them, 0 when
        // none is stored.
        ArrayList sortOptions = AppUtils.getSortOptions(getContext());
        int sortIndex = 0;
        try {
            // A stored value that is not an int makes getInt throw, and the sort then starts at 0.
            sortIndex = settings.preferences.getInt("live_channel_sort", 0);
        } catch (Exception ignored) {
        }
        sortAdapter = new ItemAdapter(getContext(), sortOptions, sortIndex);
        sortList.setAdapter(sortAdapter);
        sortList.setOnItemClickListener(new LiveSettingsItemClickListener(this,1));
        autoPlayLayout = findViewById(R.id.live_auto_play_lay);
        autoPlaySwitch = findViewById(R.id.live_auto_play_enable_switch);
        // The switches start from their stored values, or off when nothing is stored.
        autoPlaySwitch.setChecked(settings.preferences.getBoolean("live_auto_play", false));
        autoPlaySwitch.setOnFocusChangeListener(new LiveSettingsFocusListener(this,0));

        archiveIconLayout = findViewById(R.id.archive_icon_lay);
        archiveIconSwitch = findViewById(R.id.archive_icon_enable_switch);
        archiveIconSwitch.setChecked(settings.preferences.getBoolean("visible_archive_icon", false));
        archiveIconSwitch.setOnFocusChangeListener(new LiveSettingsFocusListener(this,1));
    }

}
