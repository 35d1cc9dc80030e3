package app.playlist;

/**
 * Request for an M3U playlist file.
 */
public final class PlaylistRequest extends UrlRequest {

    public PlaylistRequest(String url) {
        super(url);
    }
}
