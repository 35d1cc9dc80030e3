/*
 * Handles the cast movies screen's buttons by action number: 0 closes the screen, 1 searches for
 * the selected movie's original title, and any other value opens the trailer kept in
 * activity.video.
 */
package ui.listeners;

import android.content.Intent;
import android.view.View;
import android.widget.Toast;

import toast.ToastHelper;

import tv.brilania.ultra.activities.CastMoviesActivity;
import tv.brilania.ultra.activities.SearchActivity;
import tv.brilania.ultra.models.VideoModel;

import app.utils.AppUtils;

public final class MovieActionClickListener implements View.OnClickListener {

    public final int action;
    public final CastMoviesActivity activity;
    public MovieActionClickListener(CastMoviesActivity activity, int action) {
        this.action = action; this.activity = activity;
    }
    @Override
    public final void onClick(View view) {
        switch (action) {
            case 0: { // Close
                activity.finish();
                break;
            }
            case 1: { // Search
                // Before any movie is selected the search button does nothing.
                if (activity.castMovie != null) {
                    Intent intent = new Intent(activity, SearchActivity.class);
                    intent.putExtra("key", activity.castMovie.get_Original_title());
                    activity.startActivity(intent);
                }
                break;
            }
            default: { // Trailer
                // Only sites named youtube or vimeo, compared case-insensitively, are handled; a
                // video from another site, or no video because the request is pending or found
                // none, leaves the button without effect.
                VideoModel video = activity.video;
                if (video != null) {
                    if (video.getSite().equalsIgnoreCase("youtube")) {
                        AppUtils.openYoutube(activity, activity.video.getKey());
                    } else if (activity.video.getSite().equalsIgnoreCase("vimeo")) {
                        String key = activity.video.getKey();
                        // A vimeo video with an empty key shows a toast instead of opening a link
                        // without an id.
                        if (AppUtils.isEmpty(key)) {
                            ToastHelper.makeText(activity, "This movie does not have trailer", Toast.LENGTH_LONG).show();
                        } else {
                            AppUtils.openUrl(activity, "https://vimeo.com/" + key);
                        }
                    }
                }
                break;
            }
        }
    }
}
