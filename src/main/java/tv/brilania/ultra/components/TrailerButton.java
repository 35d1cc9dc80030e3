package tv.brilania.ultra.components;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatButton;

/**
 * Button that opens the trailer; labelled "Trailer" unless the layout gives a text.
 */
public class TrailerButton extends AppCompatButton {
    public TrailerButton(Context context) {
        this(context, null);
    }

    public TrailerButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        if (getText().length() == 0) {
            setText("Trailer");
        }
    }
}
