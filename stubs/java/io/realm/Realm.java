// Stand-in for Realm's io.realm.Realm: an in-memory store per configuration, shared by all threads; transactions run synchronously.
package io.realm;

import android.content.Context;

import java.util.ArrayList;
import java.util.Collection;
import java.util.IdentityHashMap;
import java.util.List;

public class Realm {
    static RealmConfiguration defaultConfiguration;

    final Store store;

    Realm(RealmConfiguration configuration) {
        this.store = Store.get(configuration.name);
    }

    public interface Transaction {
        void execute(Realm realm);
    }

    public static synchronized void init(Context context) {
        if (defaultConfiguration == null) {
            defaultConfiguration = new RealmConfiguration.Builder().build();
        }
    }

    public static synchronized void setDefaultConfiguration(RealmConfiguration configuration) {
        defaultConfiguration = configuration;
    }

    public static synchronized Realm getDefaultInstance() {
        if (defaultConfiguration == null) {
            throw new IllegalStateException("Call `Realm.init(Context)` before calling this method.");
        }
        // Each call builds a new Realm over the shared store, and getInstance does the same. Realm
        // instead hands back one cached, reference-counted instance per thread and configuration.
        return new Realm(defaultConfiguration);
    }

    public static Realm getInstance(RealmConfiguration configuration) {
        return new Realm(configuration);
    }

    public <E extends RealmModel> RealmQuery<E> where(Class<E> clazz) {
        return new RealmQuery<>(this, () -> (List<E>) (List<?>) store.snapshot(clazz));
    }

    // One writer at a time, across threads, as in Realm.
    public void beginTransaction() {
        if (store.writeLock.isHeldByCurrentThread()) {
            throw new IllegalStateException("The Realm is already in a write transaction.");
        }
        store.writeLock.lock();
    }

    public void commitTransaction() {
        store.checkInTransaction();
        store.version++;
        store.writeLock.unlock();
        store.changed();
    }

    // Ends the transaction; writes already made are kept (there is no rollback in memory).
    public void cancelTransaction() {
        commitTransaction();
    }

    public boolean isInTransaction() {
        return store.writeLock.isHeldByCurrentThread();
    }

    public void executeTransaction(Transaction transaction) {
        beginTransaction();
        try {
            transaction.execute(this);
        } catch (RuntimeException | Error e) {
            if (isInTransaction()) cancelTransaction();
            throw e;
        }
        commitTransaction();
    }

    public <E extends RealmModel> E copyToRealm(E object) {
        store.checkInTransaction();
        return (E) store.copyIn(object, false, new IdentityHashMap<>());
    }

    public <E extends RealmModel> List<E> copyToRealm(Iterable<E> objects) {
        List<E> result = new ArrayList<>();
        for (E object : objects) result.add(copyToRealm(object));
        return result;
    }

    // An object whose primary key is stored already overwrites that stored object's fields.
    public <E extends RealmModel> E copyToRealmOrUpdate(E object) {
        store.checkInTransaction();
        if (Store.Meta.of(object.getClass()).primaryKey == null) {
            throw new IllegalArgumentException("A RealmObject with no @PrimaryKey cannot be updated: " + object.getClass());
        }
        return (E) store.copyIn(object, true, new IdentityHashMap<>());
    }

    public <E extends RealmModel> List<E> copyToRealmOrUpdate(Iterable<E> objects) {
        List<E> result = new ArrayList<>();
        for (E object : objects) result.add(copyToRealmOrUpdate(object));
        return result;
    }

    // Like copyToRealmOrUpdate; objects of a class without a primary key are added.
    public void insertOrUpdate(Collection<? extends RealmModel> objects) {
        store.checkInTransaction();
        for (RealmModel object : objects) store.copyIn(object, true, new IdentityHashMap<>());
    }

    // A detached copy: changing it changes nothing stored.
    public <E extends RealmModel> E copyFromRealm(E object) {
        Store.Meta meta = Store.Meta.of(object.getClass());
        Object copy = meta.newInstance();
        // Only one level is copied, so a linked model in the copy is the stored object itself.
        // Realm's copyFromRealm copies linked objects as well.
        for (java.lang.reflect.Field field : meta.fields) {
            Store.Meta.write(field, copy, Store.Meta.read(field, object));
        }
        return (E) copy;
    }

    public <E extends RealmModel> List<E> copyFromRealm(Iterable<E> objects) {
        List<E> result = new ArrayList<>();
        for (E object : objects) result.add(copyFromRealm(object));
        return result;
    }

    public void delete(Class<? extends RealmModel> clazz) {
        store.checkInTransaction();
        store.clear(clazz);
    }

    // Nothing to release: the store outlives its Realm instances.
    public void close() {
    }
}
