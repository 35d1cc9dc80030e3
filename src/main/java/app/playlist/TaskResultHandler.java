package app.playlist;

/**
 * Receives a BaseTask's result; BaseTask routes it by the handler's kind.
 */
public interface TaskResultHandler {
}
