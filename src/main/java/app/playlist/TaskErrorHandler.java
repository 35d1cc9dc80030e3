package app.playlist;

/**
 * Told when a BaseTask failed.
 */
public interface TaskErrorHandler {

    void onFinished();
}
