/*
 * Downloads an APK from the URL given to execute into the app's external files directory and then
 * opens the system package installer on it. onPreExecute shows a non-cancelable spinner,
 * doInBackground streams the response to disk in 4096-byte chunks and publishes percentages,
 * onProgressUpdate turns the dialog determinate, and onPostExecute dismisses it and either shows a
 * failure toast or starts the install intent. apkFile is set on the background thread and read
 * later in onPostExecute. The String result is null on success and the exception text on failure.
 */
package app.dialogs;

import android.annotation.SuppressLint;
import android.app.ProgressDialog;
import android.content.Intent;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.widget.Toast;

import androidx.core.content.FileProvider;

import com.google.firebase.perf.network.FirebasePerfUrlConnection;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

import tv.brilania.ultra.apps.XtreamPlayerAPP;

/**
 * Apk download task
 */
@SuppressWarnings("deprecation")
public final class ApkDownloadTask extends AsyncTask<String, Integer, String> {
    public final UpdateAppDialog dialog;
    public File apkFile;
    public ProgressDialog progressDialog;

    public ApkDownloadTask(UpdateAppDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onPreExecute() {
        progressDialog = new ProgressDialog(dialog.getContext());
        progressDialog.setMessage("Downloading latest version");
        progressDialog.setIndeterminate(true);
        progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        // Back presses cannot dismiss the dialog, so it stays up until onPostExecute closes it.
        progressDialog.setCancelable(false);
        progressDialog.show();
    }

    @SuppressLint("WrongThread")
    @Override
    public String doInBackground(String... sUrl) {
        InputStream input = null;
        FileOutputStream output = null;
        HttpURLConnection connection = null;
        try {
            URL url = new URL(sUrl[0]);
            // The connection is wrapped for Firebase Performance monitoring; the cast needs an
            // http or https URL, and any other scheme fails here and is reported through the catch
            // block.
            connection = (HttpURLConnection) FirebasePerfUrlConnection.instrument(url.openConnection());
            connection.setConnectTimeout(60000);
            connection.connect();
            // This is -1 when the server sends no length, which the check before publishProgress
            // guards against.
            int contentLength = connection.getContentLength();
            input = connection.getInputStream();
            apkFile = new File(XtreamPlayerAPP.getInstance().getExternalFilesDir(null), "iptv_xciptvultra.apk");
            // A leftover file from an earlier attempt is removed first; opening the stream with
            // append false would also truncate it.
            if (apkFile.exists())
                apkFile.delete();
            output = new FileOutputStream(apkFile, false);
            byte[] data = new byte[4096];
            long total = 0;
            int count;
            while ((count = input.read(data)) != -1) {
                // Cancellation is checked once per chunk, so a cancelled task stops after at most
                // one more 4096-byte read.
                if (isCancelled()) {
                    input.close();
                    break;
                }
                total += count;
                // Percent is computed in long to avoid overflow, e.g. 2048 of 8192 bytes gives
                // 2048*100/8192 = 25.
                if (contentLength > 0)
                    publishProgress((int) (total * 100 / contentLength));
                output.write(data, 0, count);
            }
        } catch (Exception e) {
            e.printStackTrace();
            // Returning the exception text makes onPostExecute take the failure branch; HTTP error
            // statuses also end up here because getInputStream throws for them.
            return e.toString();
        } finally {
            try {
                // Close failures are swallowed so they cannot replace the result already chosen.
                if (output != null)
                    output.close();
                if (input != null)
                    input.close();
            } catch (IOException ignored) {
            }
            if (connection != null)
                connection.disconnect();
        }
        // Null signals success to onPostExecute, including a loop that ended early after
        // cancellation.
        return null;
    }

    @Override
    public void onProgressUpdate(Integer... progress) {
        // The first progress value switches the dialog out of indeterminate mode so the percentage
        // shows.
        progressDialog.setIndeterminate(false);
        progressDialog.setMax(100);
        progressDialog.setProgress(progress[0]);
    }

    @Override
    public void onPostExecute(String result) {
        progressDialog.dismiss();
        if (result != null) {
            Toast.makeText(dialog.getContext(), "Update Failed", Toast.LENGTH_SHORT).show();
            return;
        }
        UpdateAppDialog dialogObject = this.dialog;
        File file = this.apkFile;
        Intent intent = new Intent(Intent.ACTION_VIEW);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            Uri apkUri = FileProvider.getUriForFile(dialogObject.getContext(), "iptv.xciptv.ultra.provider", file);
            intent.setDataAndType(apkUri, "application/vnd.android.package-archive");
            // NEW_TASK is set because the installer is started from the dialog's context rather
            // than directly from an activity.
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        } else {
            intent.setDataAndType(Uri.fromFile(file), "application/vnd.android.package-archive");
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        dialogObject.getContext().startActivity(intent);
    }
}
