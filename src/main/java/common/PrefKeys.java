package common;

/**
 * Builds preference keys and request paths from their parts.
 */
public class PrefKeys {

    // A StringBuilder started with the key, e.g. "fav_movies", for the playlist suffix.
    public static StringBuilder builder(String key) {
        return new StringBuilder(key);
    }

    // prefix + value + suffix, e.g. "movie/" + id + "/credits?...".
    public static String concat(String prefix, String value, String suffix) {
        return prefix + value + suffix;
    }
}
