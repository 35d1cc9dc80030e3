package helpers;

/**
 * A StringBuilder started with a preference key, to which a suffix is appended.
 */
public class StringHelper {

    public static StringBuilder builderOf(String text) {
        return new StringBuilder(text);
    }
}
