package listeners;

import android.app.Activity;
import android.view.View;

import app.adapters.NotificationItemViewHolder;
import app.utils.AppUtils;

/**
 * Button clicks, by kind. 3: the playlist screen's open-website button opens the page where the
 * device's playlists are managed. 5: a back button closes its screen. 7: a notification row shows
 * its whole message, or two lines again.
 */
public final class ButtonClickListener implements View.OnClickListener {

    public final int kind;
    public final Object target;

    public ButtonClickListener(int kind, Object target) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public final void onClick(View view) {
        switch (this.kind) {
            case 3: {
                Activity activity = (Activity) this.target;
                AppUtils.openUrl(activity, AppUtils.getBaseUrl(activity));
                return;
            }
            case 5:
                ((Activity) this.target).finish();
                return;
            default: {
                NotificationItemViewHolder holder = (NotificationItemViewHolder) this.target;
                holder.messageView.setMaxLines(holder.messageView.getMaxLines() == 2 ? Integer.MAX_VALUE : 2);
            }
        }
    }
}
