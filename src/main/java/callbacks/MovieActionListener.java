package callbacks;

import functions.TriConsumer;

/**
 * Item callback of the series grid (SeriesAdapter): (series, position, clicked).
 */
public interface MovieActionListener extends TriConsumer {
}
