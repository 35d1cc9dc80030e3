package ui.listeners;

import app.prefs.PrefsManager;
import app.repository.ContentRepository;

import io.realm.Realm;

/**
 * Realm transaction by kind. Kind 2 marks the stored favourites and recent items (with the
 * movies' progress) on the loaded playlist, as the home screen opens.
 */
public final class RepositoryTask implements Realm.Transaction {

    public final int kind;
    public final PrefsManager prefs;

    public RepositoryTask(int kind, PrefsManager prefs) {
        this.kind = kind;
        this.prefs = prefs;
    }

    @Override
    public final void execute(Realm realm) {
        switch (this.kind) {
            default:
                ContentRepository.restoreMarks(this.prefs, realm);
        }
    }
}
