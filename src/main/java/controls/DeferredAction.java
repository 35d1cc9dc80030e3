package controls;

import android.text.Editable;
import android.text.TextWatcher;

import tv.brilania.ultra.activities.ContentsActivity;
import tv.brilania.ultra.activities.SettingsSecondaryActivity;

import iptv.xciptv.ultra.R;

/**
 * Actions handed to a screen's parts; {@code kind} selects the screen. 22: ContentsActivity's
 * shared search field and focus moves, 24: the settings screen's parental control confirmation.
 */
public final class DeferredAction implements TextWatcher, Runnable {

    public final int kind;
    public final Object target;

    public DeferredAction(int kind, Object target) {
        this.kind = kind;
        this.target = target;
    }

    /**
     * Kind 22: moves focus to the shared search field.
     */
    public final void focusSearch() {
        ((ContentsActivity) target).searchInput.requestFocus();
    }

    /**
     * Kind 22: moves focus to the menu button of the content shown.
     */
    public final void focusMenu() {
        ContentsActivity activity = (ContentsActivity) target;
        switch (activity.selectedMenu) {
            case R.id.menu_movie:
                activity.movieButton.requestFocus();
                break;
            case R.id.menu_series:
                activity.seriesButton.requestFocus();
                break;
            default:
                activity.liveButton.requestFocus();
                break;
        }
    }

    @Override
    public final void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public final void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    /**
     * Kind 22: the typed text filters the list of the fragment shown.
     */
    @Override
    public final void afterTextChanged(Editable s) {
        ContentsActivity activity = (ContentsActivity) target;
        String query = s.toString();
        switch (activity.selectedMenu) {
            case R.id.menu_movie:
                if (activity.movieFragment != null) activity.movieFragment.search(query);
                break;
            case R.id.menu_series:
                if (activity.seriesFragment != null) activity.seriesFragment.search(query);
                break;
            default:
                if (activity.liveFragment != null) activity.liveFragment.search(query);
                break;
        }
    }

    @Override
    public final void run() {
        switch (kind) {
            case 24: // parental control confirmed: the settings tiles are rebuilt
                ((SettingsSecondaryActivity) target).loadItems(true);
                break;
        }
    }
}
