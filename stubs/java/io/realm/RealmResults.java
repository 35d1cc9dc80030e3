// Stand-in for Realm's io.realm.RealmResults: a live List of query results; it re-runs its query after the store changed (on a looper thread once its looper is told).
package io.realm;

import android.os.Looper;

import java.util.AbstractList;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;
import java.util.function.Supplier;

public class RealmResults<E> extends AbstractList<E> implements OrderedRealmCollection<E> {
    final Realm realm;
    final Supplier<List<E>> query;
    // Results belong to the thread that made them; on a looper thread they change when its looper is told.
    final Looper looper = Looper.myLooper();
    List<E> data;
    long version = -1;

    RealmResults(Realm realm, Supplier<List<E>> query) {
        this.realm = realm;
        this.query = query;
    }

    synchronized List<E> current() {
        long now = realm.store.visible(looper);
        if (data == null || now != version) {
            version = now;
            data = query.get();
        }
        return data;
    }

    @Override
    public E get(int location) {
        return current().get(location);
    }

    @Override
    public int size() {
        return current().size();
    }

    // Iteration runs over a snapshot, so writes made while looping do not shift it.
    @Override
    public Iterator<E> iterator() {
        return Collections.unmodifiableList(new ArrayList<>(current())).iterator();
    }

    public boolean deleteAllFromRealm() {
        realm.store.checkInTransaction();
        List<E> list = current();
        if (list.isEmpty()) return false;
        realm.store.removeAll(list);
        return true;
    }
}
