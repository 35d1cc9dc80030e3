package fragments;

/**
 * Runs when SortDialog has stored the chosen series order: the grid is listed again in it.
 */
public final class SeriesSortListener implements Runnable {

    public final SeriesFragment fragment;

    public SeriesSortListener(SeriesFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void run() {
        fragment.loadContent();
    }
}
