package app.tasks;

import android.view.View;

import tv.brilania.ultra.activities.HomeActivity;

/**
 * Runnables the home screen posts. 22: 2 s after openContents, while the content screen is in
 * front, covers the home screen; onResume uncovers it.
 */
public final class CoverViewTask implements Runnable {

    public final int kind;
    public final HomeActivity activity;

    public CoverViewTask(int kind, HomeActivity activity) {
        this.kind = kind;
        this.activity = activity;
    }

    @Override
    public final void run() {
        switch (this.kind) {
            default:
                if (this.activity.coverView != null) {
                    this.activity.coverView.setVisibility(View.VISIBLE);
                }
        }
    }
}
