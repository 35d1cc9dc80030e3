package tv.brilania.ultra.apps;

import android.content.Context;
import android.util.AttributeSet;
import android.view.KeyEvent;

import androidx.leanback.widget.BaseGridView;
import androidx.leanback.widget.VerticalGridView;

/**
 * Leanback vertical grid whose selection can wrap around: with loop set, DOWN on the last item
 * selects the first and UP on the first selects the last.
 */
public class LiveVerticalGridView extends VerticalGridView {
    public boolean loop;

    public LiveVerticalGridView(Context context) {
        super(context);
    }

    public LiveVerticalGridView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public LiveVerticalGridView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public void setLoop(boolean loop) {
        this.loop = loop;
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        if (this.loop && wrapSelection(this, event, KeyEvent.KEYCODE_DPAD_DOWN, KeyEvent.KEYCODE_DPAD_UP)) {
            return true;
        }
        return super.dispatchKeyEvent(event);
    }

    /**
     * Wraps the grid's selection: nextKey on the last item selects the first, previousKey on the
     * first selects the last. Returns whether it did.
     */
    public static boolean wrapSelection(BaseGridView grid, KeyEvent event, int nextKey, int previousKey) {
        if (event.getAction() != KeyEvent.ACTION_DOWN || grid.getAdapter() == null) {
            return false;
        }
        int count = grid.getAdapter().getItemCount();
        int position = grid.getSelectedPosition();
        if (count > 1 && event.getKeyCode() == nextKey && position == count - 1) {
            grid.setSelectedPosition(0);
            return true;
        }
        if (count > 1 && event.getKeyCode() == previousKey && position == 0) {
            grid.setSelectedPosition(count - 1);
            return true;
        }
        return false;
    }
}
