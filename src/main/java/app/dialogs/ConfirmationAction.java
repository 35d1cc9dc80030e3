package app.dialogs;


import com.bumptech.glide.Glide;

import java.io.File;

import app.activities.BaseActivity;

/**
 * Answers of a settings prompt; kind 5 is clear cache: yes deletes the app's cached files (the
 * image cache among them) and the images held in memory.
 */
public final class ConfirmationAction implements ConfirmationListener {

    public final int kind;
    public final BaseActivity activity;
    public final MessageDialog dialog;

    public ConfirmationAction(int kind, BaseActivity activity, MessageDialog dialog) {
        this.kind = kind;
        this.activity = activity;
        this.dialog = dialog;
    }

    @Override
    public final void onYes() {
        switch (kind) {
            case 5:
                Glide.get(activity).clearMemory();
                deleteContents(activity.getCacheDir());
                deleteContents(activity.getExternalCacheDir());
                dialog.dismiss();
                break;
        }
    }

    @Override
    public final void onNo() {
        dialog.dismiss();
    }

    /**
     * Deletes what the folder holds and keeps the folder itself.
     */
    public static void deleteContents(File dir) {
        if (dir == null || dir.listFiles() == null) {
            return;
        }
        for (File file : dir.listFiles()) {
            if (file.isDirectory()) {
                deleteContents(file);
            }
            file.delete();
        }
    }
}
