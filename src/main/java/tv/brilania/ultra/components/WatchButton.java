package tv.brilania.ultra.components;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatButton;

import tv.brilania.ultra.models.SeriesPositionModel;

/**
 * Play button. With a saved series position it names the episode playback resumes at.
 */
public class WatchButton extends AppCompatButton {
    public String name;
    public SeriesPositionModel positionModel;

    public WatchButton(Context context) {
        this(context, null);
    }

    public WatchButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.name = getText().length() == 0 ? "Play" : getText().toString();
        setText(this.name);
    }

    public void setName(String name) {
        this.name = name;
        setPositionModel(this.positionModel);
    }

    /**
     * A null model shows the name alone; otherwise the name and the saved episode, counted from 1.
     */
    public void setPositionModel(SeriesPositionModel positionModel) {
        this.positionModel = positionModel;
        if (positionModel == null) {
            setText(this.name);
        } else {
            setText(this.name + " - Episode " + (positionModel.getEpisodePosition() + 1));
        }
    }
}
