/*
 * Leaves beforeTextChanged and onTextChanged empty, so subclasses implement only afterTextChanged,
 * where they can branch on kind.
 */
package watchers;

import android.text.TextWatcher;

/**
 * TextWatcher whose subclasses react only after the text changed.
 */
public abstract class BaseTextWatcher implements TextWatcher {
    public final int kind;

    public BaseTextWatcher(int kind) {
        this.kind = kind;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }
}
