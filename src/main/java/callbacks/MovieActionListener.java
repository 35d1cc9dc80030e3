package callbacks;

import functions.TriConsumer;

/**
 * Item callback of the series grid (MovieAdapter2): (series, position, clicked).
 */
public interface MovieActionListener extends TriConsumer {
}
