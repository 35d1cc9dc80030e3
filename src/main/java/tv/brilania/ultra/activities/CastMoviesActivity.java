/*
 * Shows the movies a cast member has appeared in. onCreate binds the detail views and wires the
 * back, find-movie and trailer buttons. It then requests the person's movie credits from a remote
 * movie API, using the cast_id intent extra and the app language, and continues without waiting
 * for the reply. The grid gets an empty CastAdapter2 right away, so it starts blank; nothing in
 * onCreate adds items to it. The grid layout depends on the device: TV keeps the
 * HorizontalGridView's own layout, and other devices get a single horizontal row.
 */
package tv.brilania.ultra.activities;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatButton;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.activities.BaseActivity;

import ui.listeners.ActionCallback;
import ui.listeners.CastMoviesCallback;
import ui.listeners.MovieActionClickListener;

import app.adapters.CastAdapter2;

import iptv.xciptv.ultra.R;

import java.util.ArrayList;

import api.ApiFactory;

import tv.brilania.ultra.apps.HorizontalGridView;
import tv.brilania.ultra.components.RemoteImageView;
import tv.brilania.ultra.models.CastMovieModel;
import tv.brilania.ultra.models.VideoModel;

import app.utils.AppUtils;

public class CastMoviesActivity extends BaseActivity {

    // --------------------------------------------------------------------------
    // Static Constants
    // --------------------------------------------------------------------------
    public static final int INITIAL_INDEX   = 0;

    // --------------------------------------------------------------------------
    // View References
    // --------------------------------------------------------------------------
    public ConstraintLayout contentLayout;
    public HorizontalGridView moviesList;
    public RemoteImageView movieImage;
    public ImageView themeBackground;
    public TextView nameText;
    public TextView dateAddedText;
    public TextView descriptionText;
    public RatingBar ratingBar;
    public TextView ratingText;
    public View overlayView;
    public AppCompatButton findMovieButton;
    public AppCompatButton watchTrailerButton;
    public RelativeLayout progressBar;

    // --------------------------------------------------------------------------
    // Data Members
    // --------------------------------------------------------------------------
    public CastAdapter2 adapter;
    public CastMovieModel castMovie;
    public VideoModel    video;

    // --------------------------------------------------------------------------
    // Lifecycle
    // --------------------------------------------------------------------------

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be inflated before any findViewById below; otherwise each lookup returns
        // null and the casts or setText calls fail.
        setContentView(R.layout.activity_cast_movies);
        AppUtils.prepareActivity(this);

        this.contentLayout   = (ConstraintLayout) this.findViewById(R.id.content_lay);
        this.overlayView     = this.findViewById(R.id.overlay);
        this.progressBar     = (RelativeLayout) this.findViewById(R.id.progress_bar);
        this.movieImage      = (RemoteImageView) this.findViewById(R.id.image_movie);
        this.themeBackground = (ImageView) this.findViewById(R.id.theme_background);

        this.nameText        = (TextView) this.findViewById(R.id.txt_name);
        this.dateAddedText   = (TextView) this.findViewById(R.id.txt_date_added);
        this.descriptionText = (TextView) this.findViewById(R.id.txt_description);
        this.ratingBar       = (RatingBar) this.findViewById(R.id.rating_bar);
        this.ratingText      = (TextView) this.findViewById(R.id.txt_rating);
        this.findMovieButton = (AppCompatButton) this.findViewById(R.id.btn_find_movie);
        this.watchTrailerButton = (AppCompatButton) this.findViewById(R.id.btn_watch_trailer);
        this.moviesList      = (HorizontalGridView) this.findViewById(R.id.movies_list);

        ImageView btnBack = (ImageView) this.findViewById(R.id.btn_back);
        // The back, find-movie and trailer buttons share MovieActionClickListener and differ only
        // in the integer passed with this activity: 0, 1 and 2 respectively.
        btnBack.setOnClickListener(new MovieActionClickListener(this, 0));

        // Button captions come from the strings object available to this activity rather than from
        // layout resources.
        this.findMovieButton.setText(strings.getFind_movie());
        this.findMovieButton.setOnClickListener(new MovieActionClickListener(this, 1));

        this.watchTrailerButton.setText(strings.getWatch_trailer());
        this.watchTrailerButton.setOnClickListener(new MovieActionClickListener(this, 2));

        this.moviesList.setLoop(false);

        // Build the API URL for this cast's filmography and fire the request.
        String castId     = this.getIntent().getStringExtra("cast_id");
        // With castId 123 and language en, the relative URL becomes person/123/movie_credits
        // followed by the api_key query and &language=en, and it is resolved against the base URL
        // given to ApiFactory.create. A missing extra makes castId null, which StringBuilder
        // appends as the text null.
        String castApiUrl = new StringBuilder()
            .append("person/")
            .append(castId)
            .append("/movie_credits")
            .append("?api_key=YOUR_TMDB_API_KEY")
            .append("&language=")
            .append(AppUtils.getLanguage(this))
            .toString();

        // enqueue starts the request asynchronously and hands the result to a CastMoviesCallback
        // tagged 0; the request is started before the adapter below exists.
        ApiFactory.create("https://api.themoviedb.org/3/")
            .getCastMovies(castApiUrl)
            .enqueue(new CastMoviesCallback(this, 0));

        // The adapter starts with an empty raw ArrayList, and item actions are routed to an
        // ActionCallback tagged 0.
        this.adapter = new CastAdapter2(this, new ArrayList(), new ActionCallback(this, 0));

        // On non-TV devices, a GridLayoutManager with one span in HORIZONTAL orientation lays all
        // items out in a single scrolling row.
        if (!AppUtils.isTv(this)) {
            this.moviesList.setLayoutManager(new GridLayoutManager(this, 1, RecyclerView.HORIZONTAL, false));
        }

        this.moviesList.setAdapter(this.adapter);
    }
}
