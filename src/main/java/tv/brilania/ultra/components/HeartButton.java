package tv.brilania.ultra.components;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatButton;

/**
 * Favourite toggle: selected shows a full heart (a favourite), unselected an empty one.
 */
public class HeartButton extends AppCompatButton {
    public HeartButton(Context context) {
        this(context, null);
    }

    public HeartButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        setText("\u2661");
    }

    @Override
    public void setSelected(boolean selected) {
        super.setSelected(selected);
        setText(selected ? "\u2665" : "\u2661");
    }
}
