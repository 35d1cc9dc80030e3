/*
 * Shows the details screen for one movie picked from a category list, opened with a playlist key,
 * a list position and an optional category id in its intent. onCreate resolves the category, loads
 * the same filtered movie list the caller used and fills the name, rating, added date and poster
 * from the stored model. Unless direct URL mode is on, it then asks the server for the VOD
 * details. populateDetails must run after movieInfoResponse is set; it fills the description and
 * info line, stores any backdrop path, shows the trailer button when a trailer id exists and
 * requests the cast list. Buttons open the player at the same position, toggle the favourite or
 * open the trailer.
 */
package tv.brilania.ultra.activities;

import common.PrefKeys;

import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import api.ApiFactory;

import app.adapters.CastAdapter2;

import app.tasks.BackdropUpdate;
import app.tasks.RecentFavoriteUpdate;

import app.activities.BaseActivity;

import app.repository.ContentRepository;

import iptv.xciptv.ultra.R;

import io.realm.RealmResults;

import java.util.Date;

import app.prefs.PrefsManager;

import tv.brilania.ultra.apps.HorizontalGridView;
import tv.brilania.ultra.apps.XtreamPlayerAPP;
import tv.brilania.ultra.components.HeartButton;
import tv.brilania.ultra.components.RemoteImageView;
import tv.brilania.ultra.components.TrailerButton;
import tv.brilania.ultra.components.WatchButton;
import tv.brilania.ultra.models.MovieInfo;
import tv.brilania.ultra.models.MovieInfoResponse;
import tv.brilania.ultra.models.MovieModel;

import ui.listeners.ActionCallback;
import ui.listeners.MovieCallback;

import app.utils.AppUtils;

public class MovieInfoActivity extends BaseActivity implements View.OnClickListener {
    public static final int DEFAULT_INDEX = 0;
    public TextView nameText;
    public WatchButton watchButton;
    public HeartButton favoriteButton;
    public TrailerButton trailerButton;
    public TextView dateAddedText;
    public TextView infoText;
    public TextView descriptionText;
    public RatingBar ratingBar;
    public RemoteImageView movieImage;
    public TextView ratingText;
    public TextView castLabel;
    public HorizontalGridView castList;
    public CastAdapter2 castAdapter;
    public MovieInfoResponse movieInfoResponse;
    /**
     * Movies of the resolved category and playlist; position indexes into this list and is checked
     * against its size before use.
     */
    public RealmResults movies;
    /**
     * Index of the shown movie in movies; defaults to DEFAULT_INDEX when the intent carries no
     * "position" extra.
     */
    public int position = 0;
    public String playlistKey = "";
    public MovieModel currentMovie;
    public String categoryId;
    public String streamId;
    /**
     * Starts as the backdrop stored on the model and is replaced by the backdrop path from the
     * details response.
     */
    public String backDropUrl;

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_vod_info);
        AppUtils.init(this);
        movieImage = findViewById(R.id.image_movie);
        ImageView backButton = findViewById(R.id.btn_back);
        backButton.setOnClickListener(this);
        ImageView themeBackground = findViewById(R.id.theme_background);

        watchButton = findViewById(R.id.btn_watch);
        watchButton.setName(strings.getPlay());
        watchButton.setOnClickListener(this);
        watchButton.requestFocus();

        trailerButton = findViewById(R.id.btn_trailer);
        trailerButton.setOnClickListener(this);

        favoriteButton = findViewById(R.id.btn_favorite);
        favoriteButton.setOnClickListener(this);

        nameText = findViewById(R.id.txt_name);

        TextView dateAddedLabel = findViewById(R.id.label_date_added);
        dateAddedLabel.setText(strings.getDate_added());


        infoText = findViewById(R.id.txt_info);
        dateAddedText = findViewById(R.id.txt_date_added);
        descriptionText = findViewById(R.id.txt_description);
        ratingBar = findViewById(R.id.rating_bar);
        ratingText = findViewById(R.id.txt_rating);

        castLabel = findViewById(R.id.label_cast);
        castLabel.setText(strings.getCast());

        castList = findViewById(R.id.cast_list);
        castList.setLoop(false);

        if (!AppUtils.isTv(this)) {
            castList.setHasFixedSize(true);
            castList.setLayoutManager(new GridLayoutManager(this, 1, RecyclerView.HORIZONTAL, false));
        }

        castList.setPreserveFocusAfterLayout(true);


        playlistKey = getIntent().getStringExtra("key");
        // The position is only meaningful against the list rebuilt below from the same category,
        // playlist key and movie setting, so all three must match what the caller used.
        position = getIntent().getIntExtra("position", DEFAULT_INDEX);
        categoryId = getIntent().getStringExtra("category_id");
        // A blank category id falls back to the saved VOD category; the try block swallows
        // exceptions from the read, such as SharedPreferences throwing ClassCastException when the
        // key holds a non-string, leaving the id null.
        if (AppUtils.isBlank(categoryId)) {
            // Fall back to the last VOD category stored in the preferences
            String savedCategoryId = null;
            try {
                savedCategoryId = prefs.preferences.getString("vod_category_pos" + PrefsManager.keySuffix, null);
            } catch (Exception e) {
            }
            categoryId = savedCategoryId;
        }

        playlistKey = getIntent().getStringExtra("key");
        movies = ContentRepository.getMovies(this, categoryId, playlistKey, AppUtils.getMovieSetting(this));

        castAdapter = new CastAdapter2(this, new ActionCallback(this, 2));
        castList.setAdapter(castAdapter);

        // An out-of-range position leaves currentMovie null and every view empty, and no details
        // request is made.
        boolean validIndex = AppUtils.isIndexValid(movies.size(), position);
        if (validIndex) {
            currentMovie = (MovieModel) movies.get(position);
            streamId = currentMovie.getStream_id();

            nameText.setText(currentMovie.getName());
            nameText.setSelected(true);
            favoriteButton.setSelected(currentMovie.isIs_favorite());
            // The model's rating is already on a five-point scale, so it feeds the RatingBar
            // directly and the same value is formatted for the text.
            ratingBar.setRating(currentMovie.getRating_5based());
            ratingText.setText(AppUtils.formatRating(String.valueOf(currentMovie.getRating_5based())));
            Date date = AppUtils.parseDate("yyyy-MM-dd HH:mm:ss", currentMovie.getAdded());
            // The added time is shifted by XtreamPlayerAPP.timeOffset milliseconds before only the
            // date part is formatted, so an offset can move the shown date to the next or previous
            // day.
            dateAddedText.setText(AppUtils.formatDate(date.getTime() + XtreamPlayerAPP.timeOffset, "yyyy-MM-dd "));

            movieImage.setAttributes(currentMovie.getStream_icon());

            // In direct URL mode the method returns before the backdrop and server request, so the
            // cast label is hidden and description, info and trailer stay unset.
            if (prefs.isDirectUrlMode()) {
                castLabel.setVisibility(View.GONE);
                return;
            }

            backDropUrl = currentMovie.getBackDropUrl();

            // Asks the configured server for this stream's details with the stored credentials;
            // the response is handled by a MovieCallback built with tag 0.
            ApiFactory.create(prefs.getServerUrl()).getVodInfo(prefs.getUsername(), prefs.getPassword(), streamId)
                    .enqueue(new MovieCallback(this, 0));
        }
    }

    /**
     * Static helper that reads movieInfoResponse from the given activity, so that field must be
     * set before the call; it dereferences getInfo() without a null check.
     */
    public static void populateDetails(MovieInfoActivity movieInfoActivity) {
        MovieInfo info = movieInfoActivity.movieInfoResponse.getInfo();

        movieInfoActivity.backDropUrl = movieInfoActivity.movieInfoResponse.getInfo().getBackDropPath();
        // A non-null backdrop path is written to the stored movie in a repository transaction;
        // ContentRepository.instance is replaced with a freshly created repository for it.
        if (movieInfoActivity.backDropUrl != null) {
            (ContentRepository.instance = ContentRepository.create(movieInfoActivity)).executeTransaction(new BackdropUpdate(0, movieInfoActivity.currentMovie.getStream_id(), movieInfoActivity.backDropUrl));
        }
        movieInfoActivity.descriptionText.setText(info.getDescription());
        // Release date, genre and duration are joined with single spaces into one line.
        movieInfoActivity.infoText.setText(info.getReleasedate() + " " + info.getGenre() + " " + info.getDuration());

        // The trailer button stays hidden unless the trailer id is both non-null and non-empty.
        if (movieInfoActivity.movieInfoResponse.getInfo().getYoutube_trailer() != null && !movieInfoActivity.movieInfoResponse.getInfo().getYoutube_trailer().isEmpty()) {
            movieInfoActivity.trailerButton.setVisibility(View.VISIBLE);
        }
        // Builds the TMDB v3 credits path from the movie's TMDB id; the cast response is handled
        // by a MovieCallback built with tag 1.
        String creditsPath = PrefKeys.concat("movie/", info.getTmdb_id(), "/credits?api_key=YOUR_TMDB_API_KEY");
        ApiFactory.create("https://api.themoviedb.org/3/").getCast(creditsPath)
                .enqueue(new MovieCallback(movieInfoActivity, 1));
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        // Every key event, including DPAD down, still goes on to the default dispatch below.
        if (event.getAction() == KeyEvent.ACTION_DOWN) {
            switch (event.getKeyCode()) {
                case KeyEvent.KEYCODE_DPAD_DOWN: {
                    break;
                }
            }
        }
        return super.dispatchKeyEvent(event);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_back:
                finish();
                break;
            case R.id.btn_watch:
                // The player receives the same playlist key, position (as "movie_pos") and
                // category id, so it can rebuild the same list and start at the same movie.
                Intent intent = new Intent(this, MoviePlayerActivity.class);
                intent.putExtra("key", playlistKey);
                intent.putExtra("movie_pos", position);
                intent.putExtra("category_id", categoryId);
                startActivity(intent);
                break;
            case R.id.btn_favorite:
                if (currentMovie != null) {
                    // The button shows the flipped state at once, before the transaction that
                    // updates the stored movie runs.
                    favoriteButton.setSelected(!currentMovie.isIs_favorite());
                    String streamId = currentMovie.getStream_id();
                    (ContentRepository.instance = ContentRepository.create(this)).executeTransaction(new RecentFavoriteUpdate(2, this, streamId));
                }
                break;
            case R.id.btn_trailer:
                // Passes null when the details have not arrived yet.
                AppUtils.openTrailer(this, movieInfoResponse != null ? movieInfoResponse.getInfo().getYoutube_trailer() : null);
                break;
            default:
                break;
        }

    }
}
