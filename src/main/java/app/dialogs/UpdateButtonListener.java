/*
 * Click handler for the update dialog's buttons: when startDownload is true it starts an
 * ApkDownloadTask tied to the dialog, otherwise it dismisses the dialog.
 */
package app.dialogs;

import android.view.View;

import java.util.Date;

public final class UpdateButtonListener implements View.OnClickListener {
    public final UpdateAppDialog dialog;
    public final boolean startDownload;

    public UpdateButtonListener(UpdateAppDialog dialog, boolean startDownload) {
        this.dialog = dialog;
        this.startDownload = startDownload;
    }

    @Override
    public void onClick(View view) {
        if (startDownload) {
            ApkDownloadTask apkDownloadTask = new ApkDownloadTask(this.dialog);
            // A millisecond timestamp query parameter makes each request URL unique so no cache
            // returns an older APK; the dialog stays open because the task uses its context.
            apkDownloadTask.execute("https://downloads.example/?" + "timestamp" + "=" + new Date().getTime());
        } else
            dialog.dismiss();
    }
}
