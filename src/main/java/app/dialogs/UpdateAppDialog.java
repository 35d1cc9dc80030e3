/*
 * Compares the server's version code from the stored app info with a fixed version string. It then
 * shows either an update notice or an up-to-date message, with one button whose label and
 * UpdateButtonListener depend on that result. The work is done in the constructor after init.
 */
package app.dialogs;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import iptv.xciptv.ultra.R;

import app.activities.BaseActivity;

import app.base.BaseDialog;

import app.prefs.PrefsManager;

import tv.brilania.ultra.models.AppInfoModel;
import tv.brilania.ultra.models.WordModels;

import app.utils.AppUtils;

public final class UpdateAppDialog extends BaseDialog {


    public TextView descriptionText;
    public Button actionButton;
    public PrefsManager settings;
    public WordModels words;
    public TextView versionText;
    public TextView downloaderCodeText;
    public TextView updateDescriptionText;

    public UpdateAppDialog(BaseActivity context) {
        super(context);

        setContentView(R.layout.dlg_update_app);
        getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        init();

        settings = new PrefsManager(getContext());
        words = settings.getWords();

        versionText = findViewById(R.id.txt_version);
        descriptionText = findViewById(R.id.txt_description);
        updateDescriptionText = findViewById(R.id.txt_update_description);
        downloaderCodeText = findViewById(R.id.txt_downloader_code);
        AppInfoModel appInfo = settings.getAppInfo();
        versionText.setText("1.0.2");
        // The version string loses its dots and is parsed as a number, so "1.0.2" gives 102; a
        // version code of 103 counts as new and 102 does not.
        boolean newSoftwareAvailable = appInfo.getVersionCode() > Long.parseLong("1.0.2".replaceAll("\\.", ""));
        descriptionText.setText(newSoftwareAvailable ? words.getNew_software_update_available() : words.getApp_is_up_to_date());
        if (newSoftwareAvailable) {
            updateDescriptionText.setVisibility(View.VISIBLE);
            updateDescriptionText.setText(appInfo.getVersion() + "-" + appInfo.getUpdate_description());
        }
        actionButton = findViewById(R.id.btn_yes);
        // The download label is a fixed string, not one taken from words.
        actionButton.setText(newSoftwareAvailable ? "Download" : words.getOk());
        actionButton.setOnClickListener(new UpdateButtonListener(this,newSoftwareAvailable));
        // The downloader code shows only when an update exists and AppUtils enables it.
        if (newSoftwareAvailable && AppUtils.isDownloaderCodeEnabled())
            downloaderCodeText.setVisibility(View.VISIBLE);

    }

}
