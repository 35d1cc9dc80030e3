package ui.listeners;

import android.view.View;

import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import tv.brilania.ultra.activities.MovieInfoActivity;
import tv.brilania.ultra.models.CastResponse;
import tv.brilania.ultra.models.MovieInfoResponse;

/**
 * Retrofit callback of {@link MovieInfoActivity}; mode 0 receives the movie's details
 * (get_vod_info), mode 1 its cast (TMDB credits). A failure keeps what the screen shows.
 */
public final class MovieCallback implements Callback {
    public final MovieInfoActivity activity;
    public final int mode;

    public MovieCallback(MovieInfoActivity activity, int mode) {
        this.activity = activity;
        this.mode = mode;
    }

    @Override
    public final void onResponse(Call call, Response response) {
        if (this.activity.isFinishing()) {
            return;
        }
        switch (this.mode) {
            case 0: {
                MovieInfoResponse body = (MovieInfoResponse) response.body();
                // Details are shown, and the credits asked for, only when the reply has an info
                // part.
                if (body != null && body.getInfo() != null) {
                    this.activity.movieInfoResponse = body;
                    MovieInfoActivity.populateDetails(this.activity);
                }
                break;
            }
            case 1: {
                CastResponse body = (CastResponse) response.body();
                List cast = body == null ? null : body.getCast();
                if (cast == null || cast.isEmpty()) {
                    this.activity.castLabel.setVisibility(View.GONE);
                    break;
                }
                this.activity.castLabel.setVisibility(View.VISIBLE);
                this.activity.castAdapter.items = cast;
                this.activity.castAdapter.loaded = Boolean.TRUE;
                this.activity.castAdapter.notifyDataSetChanged();
                break;
            }
        }
    }

    @Override
    public final void onFailure(Call call, Throwable t) {
        switch (this.mode) {
            case 1:
                // Without credits the empty cast row gets no label.
                this.activity.castLabel.setVisibility(View.GONE);
                break;
        }
    }
}
