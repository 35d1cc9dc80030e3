package app.data;

/**
 * Result holder of the movie and series modes of LoadListTask; their list is returned directly.
 */
public final class DataHolder {
}
