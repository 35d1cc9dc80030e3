/*
 * Turns a home-screen click into the action its code names: opening a content section through the
 * HomeActivity, starting another screen, showing the account or notification dialog, exiting, or
 * asking before a reload. Each listener is bound to one HomeActivity and one code when it is
 * built, and onClick dispatches on that code. For code 4 the same object also serves as the
 * confirmation dialog's listener, so the reload runs in onYes only after the user agrees.
 */
package listeners;

import android.content.Intent;
import android.view.View;

import androidx.appcompat.app.AlertDialog;

import app.dialogs.ConfirmationListener;
import app.dialogs.MediaInfoDialog;
import app.dialogs.MessageDialog;

import iptv.xciptv.ultra.R;

import tv.brilania.ultra.activities.CatchUpActivity;
import tv.brilania.ultra.activities.HomeActivity;
import tv.brilania.ultra.activities.PlayListActivity;
import tv.brilania.ultra.activities.SearchActivity;
import tv.brilania.ultra.activities.SettingsActivity;
import tv.brilania.ultra.models.AppInfoModel;

/**
 * Clicks on the home screen, by code: 0 live TV, 1 settings, 2 search, 3 user, 4 refresh,
 * 5 turn off, 6 movies, 7 series, 8 favourites, 9 notifications, 13 catch-up, 14 playlists.
 */
public final class HomeMenuClickListener implements View.OnClickListener, ConfirmationListener {

    /**
     * The home screen that every branch works through for its section opener, preferences, strings
     * and app info.
     */
    public final HomeActivity activity;
    /**
     * Fixed at construction, one listener per menu item, so a click never changes which action
     * runs.
     */
    public final int code;

    public HomeMenuClickListener(HomeActivity activity, int code) {
        this.activity = activity;
        this.code = code;
    }

    @Override
    public final void onClick(View view) {
        switch (this.code) {
            case 0:
                activity.openContents(R.id.menu_live);
                return;
            case 1:
                activity.startActivity(new Intent(activity, SettingsActivity.class));
                return;
            case 2:
                activity.startActivity(new Intent(activity, SearchActivity.class));
                return;
            case 3: {
                // The account this device uses: its MAC address, device key, playlist and expiry.
                AppInfoModel.UrlModel urlModel = activity.prefs.getCurrentUrl();
                // With no current playlist stored, only the MAC address and device key are shown;
                // with one, its name and expiry follow on two more lines.
                String message = activity.strings.getMac_address() + ": " + activity.appInfo.getMacAddress()
                        + "\n" + activity.strings.getDevice_key() + ": " + activity.appInfo.getDevice_key();
                if (urlModel != null) {
                    message += "\n" + activity.strings.getCurrent_playlist() + ": " + urlModel.getName()
                            + "\n" + activity.strings.getCurrent_expired() + ": " + activity.prefs.formatExpiry(urlModel.getUrl());
                }
                new AlertDialog.Builder(activity).setMessage(message).show();
                return;
            }
            case 4: {
                // Asks first; yes loads the current playlist again.
                MessageDialog dialog = new MessageDialog(activity, 4);
                // Set before show, so the dialog's answer comes back to onYes or onNo of this same
                // listener.
                dialog.listener = this;
                dialog.show();
                return;
            }
            case 5:
                activity.exitApp();
                return;
            case 6:
                activity.openContents(R.id.menu_movie);
                return;
            case 7:
                activity.openContents(R.id.menu_series);
                return;
            case 8: {
                Intent intent = new Intent(activity, SearchActivity.class);
                intent.putExtra("is_favorites", true);
                activity.startActivity(intent);
                return;
            }
            case 9:
                // The dialog is shown before the seen time is stored; putLong takes the value
                // first and the key second.
                new MediaInfoDialog(activity).show();
                // Seen now, so the badge goes until a newer notification arrives.
                activity.prefs.putLong(activity.lastNotificationTime, "last_seen_notification");
                activity.findViewById(R.id.badge_notification).setVisibility(View.GONE);
                return;
            case 13:
                activity.startActivity(new Intent(activity, CatchUpActivity.class));
                return;
            // Code 14 and any other code not listed above open the playlist screen.
            default:
                activity.startActivity(new Intent(activity, PlayListActivity.class));
        }
    }

    /** Yes to the reload question of code 4: the current playlist is fetched again. */
    @Override
    public final void onYes() {
        // Zeroed before reloadPlaylist runs, so anything that reads "last_loaded_time" during the
        // reload sees 0.
        this.activity.prefs.saveLong(0L, "last_loaded_time");
        this.activity.reloadPlaylist();
    }

    /**
     * Declining leaves the playlist and the stored load time as they are.
     */
    @Override
    public final void onNo() {
    }
}
