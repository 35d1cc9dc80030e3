package fragments;

/**
 * Runs when SortDialog has stored the chosen movie order: the grid is listed again in it.
 */
public final class MovieSortListener implements Runnable {

    public final MovieFragment fragment;

    public MovieSortListener(MovieFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void run() {
        fragment.loadContent();
    }
}
