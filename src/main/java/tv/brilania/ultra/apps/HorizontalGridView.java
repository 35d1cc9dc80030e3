package tv.brilania.ultra.apps;

import android.content.Context;
import android.util.AttributeSet;
import android.view.KeyEvent;

/**
 * Leanback horizontal grid whose selection can wrap around: with loop set, RIGHT on the last item
 * selects the first and LEFT on the first selects the last.
 */
public class HorizontalGridView extends androidx.leanback.widget.HorizontalGridView {
    public boolean loop;

    public HorizontalGridView(Context context) {
        super(context);
    }

    public HorizontalGridView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public HorizontalGridView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public void setLoop(boolean loop) {
        this.loop = loop;
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        if (this.loop && LiveVerticalGridView.wrapSelection(this, event, KeyEvent.KEYCODE_DPAD_RIGHT, KeyEvent.KEYCODE_DPAD_LEFT)) {
            return true;
        }
        return super.dispatchKeyEvent(event);
    }
}
