package app.adapters;

import android.view.View;

/** Focus handler of the notification rows; {@code kind} tells which row it serves. */
public final class NotificationFocusListener implements View.OnFocusChangeListener {
    public final int kind;
    public final Object holder;

    public NotificationFocusListener(int kind, Object holder) {
        this.kind = kind;
        this.holder = holder;
    }

    @Override
    public final void onFocusChange(View v, boolean hasFocus) {
        switch (this.kind) {
            case 0:
                // The focused row scrolls its long title as a marquee.
                NotificationItemViewHolder vh = (NotificationItemViewHolder) this.holder;
                vh.titleView.setSelected(hasFocus);
                break;
        }
    }
}
