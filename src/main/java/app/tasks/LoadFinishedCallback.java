/*
 * Completion handler that maps its own kind to a UiMessageTask kind and posts that task to the UI
 * thread: 1 becomes 2, 4 stays 4, 6 becomes 5 and any other value becomes 6.
 */
package app.tasks;

import app.playlist.TaskErrorHandler;
import app.playlist.TaskResultHandler;

public final class LoadFinishedCallback implements TaskResultHandler, TaskErrorHandler {

    public final int kind;
    public final LoadActivity activity;

    public LoadFinishedCallback(LoadActivity activity, int kind) {
        this.kind = kind;
        this.activity = activity;
    }

    public final void onFinished() {
        switch (this.kind) {
            case 1:
                this.activity.runOnUiThread(new UiMessageTask(this.activity, 2));
                // The loading flag is cleared on the calling thread right after posting, so it may
                // already be false before the UI task has run.
                LoadActivity.setLoading(false);
                return;
            case 4:
                this.activity.runOnUiThread(new UiMessageTask(this.activity, 4));
                LoadActivity.setLoading(false);
                return;
            case 6:
                this.activity.runOnUiThread(new UiMessageTask(this.activity, 5));
                LoadActivity.setLoading(false);
                return;
            default:
                this.activity.runOnUiThread(new UiMessageTask(this.activity, 6));
                LoadActivity.setLoading(false);
        }
    }
}
