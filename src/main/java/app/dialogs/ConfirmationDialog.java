/*
 * Shows a two-button yes/no dialog whose labels come from the stored words, and routes both clicks
 * through ConfirmationClickListener with code 0 for yes and 1 for no.
 */
package app.dialogs;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.widget.Button;
import android.widget.TextView;

import iptv.xciptv.ultra.R;

import app.base.BaseDialog;

import app.prefs.PrefsManager;

import tv.brilania.ultra.models.WordModels;

public abstract class ConfirmationDialog extends BaseDialog {


    public TextView titleText, descriptionText;
    public Button yesButton, noButton;
    public ConfirmationListener listener;
    public WordModels words;

    public ConfirmationDialog(Context context) {
        super(context);
        // The layout is set before init because init looks up the views by id.
        setContentView(R.layout.dlg_confirmation);
        getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        init();
    }

    public void init() {
        super.init();
        words = new PrefsManager(getContext()).getWords();
        titleText = findViewById(R.id.txt_title);
        descriptionText = findViewById(R.id.txt_description);

        yesButton = findViewById(R.id.btn_yes);
        noButton = findViewById(R.id.btn_no);

        yesButton.setOnClickListener(new ConfirmationClickListener(this,0));
        noButton.setOnClickListener(new ConfirmationClickListener(this,1));
        // With no stored words the buttons keep the layout's own text.
        if (words != null) {
            yesButton.setText(words.getYes());
            noButton.setText(words.getNo());
        }
        // Yes gets focus first, so pressing select right away picks yes.
        yesButton.requestFocus();
    }

}
