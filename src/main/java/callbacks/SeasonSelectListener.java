package callbacks;

import app.adapters.PlaylistAdapter;

import tv.brilania.ultra.SplashActivity;
import tv.brilania.ultra.activities.PlayListActivity;
import tv.brilania.ultra.activities.SeasonActivity;
import tv.brilania.ultra.models.SeasonModel;

/**
 * A choice made in a dialog, by kind. 27: the activation dialog on the splash screen (0 checks
 * the activation again, any other value exits). 28: the add-playlist dialog saved the playlist at
 * that position, so the playlist screen shows the stored list again. 29: the season dialog picked
 * that season.
 */
public final class SeasonSelectListener {

    public final int kind;
    public final Object target;

    public SeasonSelectListener(int kind, Object target) {
        this.kind = kind;
        this.target = target;
    }

    public final void onSelected(int position) {
        switch (this.kind) {
            case 27: {
                SplashActivity activity = (SplashActivity) this.target;
                if (position == 0) {
                    activity.registerDevice();
                } else {
                    activity.exitApp();
                }
                return;
            }
            case 28: {
                PlayListActivity activity = (PlayListActivity) this.target;
                activity.appInfo = activity.settings.loadAppInfo();
                activity.urlList = activity.appInfo.getUrlList();
                activity.playlistAdapter = new PlaylistAdapter(activity, activity.urlList);
                activity.playlistAdapter.selectedIndex = activity.settings.preferences.getInt("last_playlist_position", 0);
                activity.playListGrid.setAdapter(activity.playlistAdapter);
                if (position >= 0 && position < activity.urlList.size()) {
                    activity.playListGrid.setSelection(position);
                }
                return;
            }
            default: {
                SeasonActivity activity = (SeasonActivity) this.target;
                activity.selectedSeason = position;
                activity.showSeason((SeasonModel) activity.seasons.get(position));
            }
        }
    }
}
