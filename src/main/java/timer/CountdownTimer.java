package timer;

/**
 * Counts the time left before the player controls hide. The owner counts remaining down; a reset
 * sets it back to duration.
 */
public final class CountdownTimer {

    public long duration;
    public long remaining;

    public CountdownTimer(long duration) {
        this.duration = duration;
        this.remaining = duration;
    }

    public final void cancel() {
        remaining = 0;
    }
}
