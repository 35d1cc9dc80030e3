package base;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import app.base.BaseDialog;
import app.dialogs.ListItemClickListener;
import app.prefs.PrefsManager;

import iptv.xciptv.ultra.R;

import tv.brilania.ultra.models.WordModels;

/**
 * A titled list with OK, Cancel and Select all. context and words are set before init() runs, so
 * a subclass's init can use them; init runs from this constructor and again wherever a subclass
 * calls it.
 */
public abstract class ListBaseDialog extends BaseDialog {

    public Context context;
    public WordModels words;
    public TextView titleText;
    public ListView listView;
    public Button okButton;
    public Button cancelButton;
    public Button selectAllButton;

    public ListBaseDialog(Context context) {
        super(context);
        this.context = context;
        words = new PrefsManager(context).getWords();
        setContentView(R.layout.dlg_list);
        getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        init();
    }

    @Override
    public void init() {
        super.init();
        titleText = findViewById(R.id.txt_title);
        listView = findViewById(R.id.list);
        okButton = findViewById(R.id.btn_ok);
        cancelButton = findViewById(R.id.btn_cancel);
        selectAllButton = findViewById(R.id.btn_select_all);
        // Kinds 0, 1 and 4 of the list listener are OK, Cancel and Select all.
        okButton.setOnClickListener(new ListItemClickListener(this, 0));
        cancelButton.setOnClickListener(new ListItemClickListener(this, 1));
        selectAllButton.setOnClickListener(new ListItemClickListener(this, 4));
        if (words != null) {
            okButton.setText(words.getOk());
            cancelButton.setText(words.getCancel());
            selectAllButton.setText(words.getSelect_all());
        }
        okButton.requestFocus();
    }

    /** OK: acts on the chosen rows. */
    public abstract void onConfirm();

    /** Cancel: closes without acting. */
    public void onCancel() {
        dismiss();
    }

    /** Select all. */
    public abstract void refresh();
}
