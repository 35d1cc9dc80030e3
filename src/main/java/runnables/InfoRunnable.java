/*
 * Carries one piece of UI-thread work, chosen by kind, together with the screen it acts on and the
 * reply data it uses. run casts target and data to the types that kind expects, and kinds other
 * than 22 do nothing.
 */
package runnables;

import com.bumptech.glide.Glide;

import tv.brilania.ultra.activities.SeasonActivity;
import tv.brilania.ultra.models.SeriesInfoModel;

/**
 * UI-thread work after a reply; {@code kind} tells which. 22: SeasonActivity shows the series
 * info's backdrop and fills the fields the stored series left empty.
 */
public final class InfoRunnable implements Runnable {
    public final int kind;
    public final Object target;
    public final Object data;

    public InfoRunnable(int kind, Object target, Object data) {
        this.kind = kind;
        this.target = target;
        this.data = data;
    }

    @Override
    public final void run() {
        switch (this.kind) {
            case 22: {
                SeasonActivity activity = (SeasonActivity) this.target;
                SeriesInfoModel info = (SeriesInfoModel) this.data;
                // A screen that is closing or already gone is left alone, since Glide refuses to
                // load into a destroyed activity.
                if (activity.isFinishing() || activity.isDestroyed()) {
                    return;
                }
                // The backdrop is always replaced, but each text field below takes the reply's
                // value only when the field is empty and the value is not null, so text already
                // shown wins.
                activity.backdropUrl = info.getBackDropPath();
                Glide.with(activity).load(activity.backdropUrl).into(activity.themeBackground);
                if (isEmpty(activity.descriptionText.getText()) && info.getPlot() != null) {
                    activity.descriptionText.setText(info.getPlot());
                }
                if (isEmpty(activity.genreText.getText()) && info.getGenre() != null) {
                    activity.genreText.setText(info.getGenre());
                }
                if (isEmpty(activity.directorText.getText()) && info.getDirector() != null) {
                    activity.directorText.setText(info.getDirector());
                }
                if (isEmpty(activity.releaseDateText.getText()) && info.getReleaseDate() != null) {
                    activity.releaseDateText.setText(info.getReleaseDate());
                }
                break;
            }
        }
    }

    /**
     * True for null or zero length; a single space is not empty.
     */
    public static boolean isEmpty(CharSequence text) {
        return text == null || text.length() == 0;
    }
}
