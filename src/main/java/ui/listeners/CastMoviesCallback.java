/*
 * Handles the two Retrofit answers of the cast movies screen. In mode 0 it hides the progress bar,
 * shows the content, replaces the adapter's items with the cast's movies and passes the first
 * movie to the adapter's listener as a click at position 0. In the videos mode it keeps the first
 * video in activity.video for the trailer button. A missing body or a transport failure finishes
 * the activity in either mode.
 */
package ui.listeners;

import android.view.View;

import java.util.List;

import app.adapters.CastAdapter2;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import tv.brilania.ultra.activities.CastMoviesActivity;
import tv.brilania.ultra.models.CastMovieModel;
import tv.brilania.ultra.models.CastMoviesResponse;
import tv.brilania.ultra.models.VideoModel;
import tv.brilania.ultra.models.VideosResponse;

/**
 * Retrofit callback of {@link CastMoviesActivity}; mode 0 receives the cast's movies, any other mode
 * the selected movie's videos. Any failure or error status closes the activity.
 */
public final class CastMoviesCallback implements Callback {

    public final int mode;
    public final CastMoviesActivity activity;
    public CastMoviesCallback(CastMoviesActivity activity, int mode) {
        this.mode = mode; this.activity = activity;
    }

    @Override
    public final void onResponse(final Call call, final Response response) {
        // An error status has no body and is handled as a failure.
        if (response.body() == null) {
            onFailure(call, null);
            return;
        }
        switch (mode) {
            case 0: { // CAST
                CastMoviesActivity castMoviesActivity = activity;
                castMoviesActivity.progressBar.setVisibility(View.GONE);
                castMoviesActivity.contentLayout.setVisibility(View.VISIBLE);
                CastAdapter2 adapter = castMoviesActivity.adapter;
                final List<CastMovieModel> casts = ((CastMoviesResponse) response.body()).getCast();
                // The items are replaced and loaded is set before notifyDataSetChanged, so the
                // refresh draws the new list.
                adapter.items = casts; adapter.loaded = Boolean.TRUE; adapter.notifyDataSetChanged();
                if (!casts.isEmpty()) {
                    Boolean bool = Boolean.TRUE;
                    Integer i = 0;
                    // The first movie is selected as if it were clicked, so the detail panel fills
                    // without user input; an empty list leaves the panel as it was.
                    adapter.listener.accept(casts.get(0), i, bool);
                }
                break;
            }
            default: { // videos
                CastMoviesActivity castMoviesActivity = activity;
                final List<VideoModel> videos = ((VideosResponse) response.body()).getResults();
                if (!videos.isEmpty()) {
                    // An empty result leaves activity.video unchanged, which is null when the
                    // latest selection cleared it, so the trailer button then does nothing.
                    castMoviesActivity.video = videos.get(0);
                }
                break;
            }
        }
    }

    @Override
    public final void onFailure(final Call call, final Throwable t) {
        // Both modes close the screen, including when onResponse forwards a missing body here with
        // a null Throwable.
        switch (mode) {
            case 0: { final CastMoviesActivity _this = activity;
                _this.finish();
                break;
            }
            default: { final CastMoviesActivity _this = activity;
                _this.finish();
                break;
            }
        }
    }
}
