package tv.brilania.ultra.components;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * Focusable menu tile: the children given in the layout (an icon) followed by the name text.
 */
public class Menu extends LinearLayout {
    public final TextView nameView;

    public Menu(Context context) {
        this(context, null);
    }

    public Menu(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        setGravity(Gravity.CENTER);
        setFocusable(true);
        setClickable(true);
        this.nameView = new TextView(context);
        this.nameView.setGravity(Gravity.CENTER);
        this.nameView.setSingleLine(true);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // Added after the layout's own children, so the name sits below the icon.
        addView(this.nameView, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
    }

    public void setName(String name) {
        if (this.nameView.getParent() == null) {
            addView(this.nameView, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        }
        this.nameView.setText(name);
    }
}
