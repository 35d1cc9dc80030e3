/*
 * Declares the Retrofit endpoints the player uses. Most are GETs on player_api.php that pass the
 * account username and password as query parameters and choose the data with a fixed action in the
 * path. Three GETs take a full URL from the caller, and three POSTs send a caller-built body and
 * parse the reply into ApiResponse. All of these return Call objects, so the caller decides
 * whether to run each one synchronously or enqueue it.
 */
package api;

import java.util.List;

import okhttp3.RequestBody;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Query;
import retrofit2.http.Url;

import tv.brilania.ultra.models.ApiResponse;
import tv.brilania.ultra.models.CastMoviesResponse;
import tv.brilania.ultra.models.CastResponse;
import tv.brilania.ultra.models.CatchUpEpgResponse;
import tv.brilania.ultra.models.CategoryModel;
import tv.brilania.ultra.models.EPGChannel;
import tv.brilania.ultra.models.LoginResponse;
import tv.brilania.ultra.models.MovieInfoResponse;
import tv.brilania.ultra.models.MovieModel;
import tv.brilania.ultra.models.SeriesModel;
import tv.brilania.ultra.models.VideosResponse;

public interface PlayerApi {

    /**
     * The path ends in a bare "?" with no action, so only the credentials are sent. The leading
     * slash resolves the path against the host root and drops any path part of the base URL.
     */
    @GET("/player_api.php?")
    Call<LoginResponse> login(
            @Query("username") String username,
            @Query("password") String password
    );

    @GET("/player_api.php?action=get_live_streams")
    Call<List<EPGChannel>> getLiveStreams(
            @Query("username") String username,
            @Query("password") String password
    );

    @GET("/player_api.php?action=get_short_epg")
    Call<CatchUpEpgResponse> getShortEpg(
            @Query("username") String username,
            @Query("password") String password,
            @Query("stream_id") String streamId
    );

    @GET("/player_api.php?action=get_live_categories")
    Call<List<CategoryModel>> getLiveCategories(
            @Query("username") String username,
            @Query("password") String password
    );

    /**
     * Takes the same parameters and returns the same response type as getShortEpg; only the action
     * differs.
     */
    @GET("/player_api.php?action=get_simple_data_table")
    Call<CatchUpEpgResponse> getSimpleDataTable(
            @Query("username") String username,
            @Query("password") String password,
            @Query("stream_id") String streamId
    );

    @GET("/player_api.php?action=get_vod_categories")
    Call<List<CategoryModel>> getVodCategories(
            @Query("username") String username,
            @Query("password") String password
    );

    @GET("/player_api.php?action=get_vod_streams")
    Call<List<MovieModel>> getVodStreams(
            @Query("username") String username,
            @Query("password") String password
    );

    @GET("/player_api.php?action=get_vod_info")
    Call<MovieInfoResponse> getVodInfo(
            @Query("username") String username,
            @Query("password") String password,
            @Query("vod_id") String vodId
    );

    @GET("/player_api.php?action=get_series_categories")
    Call<List<CategoryModel>> getSeriesCategories(
            @Query("username") String username,
            @Query("password") String password
    );

    @GET("/player_api.php?action=get_series")
    Call<List<SeriesModel>> getSeries(
            @Query("username") String username,
            @Query("password") String password
    );

    /**
     * Returns the raw body as a String through the scalars converter, so parsing the series
     * details is left to the caller.
     */
    @GET("/player_api.php?action=get_series_info")
    Call<String> getSeriesInfo(
            @Query("username") String username,
            @Query("password") String password,
            @Query("series_id") String seriesId
    );

    @GET()
    Call<VideosResponse> getVideos(
            @Url String url
    );

    @GET()
    Call<CastResponse> getCast(
            @Url String url
    );

    @GET()
    Call<CastMoviesResponse> getCastMovies(
            @Url String url
    );

    /**
     * Each of these POSTs sends the given RequestBody as it is; SplashActivity.registerDevice
     * calls postPayloadTwo with a form body.
     */
    @POST("/8Pb8VrSBnL4Vmy6j8549MF5hFCCdxrzc")
    Call<ApiResponse> postPayloadOne(@Body RequestBody ph);

    @POST("/4mIJ2YvhjFyGPgbmCNpKtg9eAUYdRzQR")
    Call<ApiResponse> postPayloadTwo(@Body RequestBody ph);

    @POST("/yVerTRPwCTyktXmAkgU8y3ZxpyscYqFV")
    Call<ApiResponse> postPayloadThree(@Body RequestBody ph);

}
