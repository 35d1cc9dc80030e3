package tv.brilania.ultra.components;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatButton;

/**
 * Button that opens the season picker and shows the name of the season on screen.
 */
public class SeasonListButton extends AppCompatButton {
    public SeasonListButton(Context context) {
        this(context, null);
    }

    public SeasonListButton(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setName(String name) {
        setText(name);
    }
}
