/*
 * Runnable posted to the UI thread that performs one end-of-load action picked by kind. Kind 0
 * shows the play-list error toast, kinds 1 to 3 finish loading with false, and kind 4, 5 or any
 * other kind shows the network error toast.
 */
package app.tasks;

import iptv.xciptv.ultra.R;

import toast.ToastHelper;

public final class UiMessageTask implements Runnable {

    public final int kind;
    public final LoadActivity activity;

    public UiMessageTask(LoadActivity activity, int kind) {
        this.kind = kind;
        this.activity = activity;
    }

    @Override
    public final void run() {
        switch (this.kind) {
            case 0:
                // The text comes from the activity's resources, and the toast uses the application
                // context rather than the activity itself.
                ToastHelper.makeText(this.activity.getApplicationContext(), this.activity.getResources().getString(R.string.play_list_error), 1).show();
                return;
            case 1:
                this.activity.finishLoading(false);
                return;
            case 2:
                this.activity.finishLoading(false);
                return;
            case 3:
                this.activity.finishLoading(false);
                return;
            case 4:
                ToastHelper.makeText(this.activity.getApplicationContext(), this.activity.getResources().getString(R.string.network_error), 0).show();
                return;
            case 5:
                ToastHelper.makeText(this.activity.getApplicationContext(), this.activity.getResources().getString(R.string.network_error), 0).show();
                return;
            default:
                ToastHelper.makeText(this.activity.getApplicationContext(), this.activity.getResources().getString(R.string.network_error), 0).show();
        }
    }
}
