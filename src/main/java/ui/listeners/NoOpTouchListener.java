package ui.listeners;

import android.view.MotionEvent;
import android.view.View;

/**
 * Touch listener that consumes nothing, so touches go on to the view's own handling.
 */
public final class NoOpTouchListener implements View.OnTouchListener {
    @Override
    public final boolean onTouch(View v, MotionEvent event) {
        return false;
    }
}
