package functions;

/**
 * Callback of the lists: (item, position, clicked). Focus passes clicked false, a click true.
 */
public interface TriConsumer {
    Object accept(Object item, Object position, Object clicked);
}
