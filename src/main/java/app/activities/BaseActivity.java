package app.activities;

import android.os.Bundle;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;

import app.prefs.PrefsManager;

import tv.brilania.ultra.models.WordModels;

/**
 * Base of the content and settings screens. Holds the preferences and the words (labels) of the
 * current language, both ready when a subclass's onCreate continues after super.onCreate.
 */
public class BaseActivity extends AppCompatActivity {

    public PrefsManager prefs;
    public WordModels strings;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        prefs = new PrefsManager(this);
        initStrings();
    }

    /**
     * Reads the words of the stored language again, e.g. after the language was changed.
     */
    public void initStrings() {
        strings = prefs.getWords();
    }

    /**
     * Hides the status and navigation bars; they come back for a moment on a swipe.
     */
    public void setFullScreen() {
        getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
                | View.SYSTEM_UI_FLAG_FULLSCREEN
                | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY);
    }
}
