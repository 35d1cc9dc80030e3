// Part of the in-memory Realm stand-in (no Realm counterpart): the data of one RealmConfiguration, shared by every thread.
package io.realm;

import android.os.Handler;
import android.os.Looper;

import io.realm.annotations.Ignore;
import io.realm.annotations.PrimaryKey;

import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.IdentityHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.locks.ReentrantLock;

final class Store {
    static final Map<String, Store> stores = new HashMap<>();
    static final Map<Class<?>, Meta> metas = new ConcurrentHashMap<>();

    final Map<Class<?>, List<Object>> tables = new HashMap<>();
    final Map<Class<?>, Map<Object, Object>> keys = new HashMap<>();
    final Set<Object> stored = Collections.newSetFromMap(new IdentityHashMap<>());
    final ReentrantLock writeLock = new ReentrantLock();
    // Change listeners and the looper each runs on.
    final Map<Runnable, Looper> listeners = new ConcurrentHashMap<>();
    // Raised on every write and every commit; RealmResults re-run their query when it moved.
    volatile long version;
    // The version each looper thread has been handed (see changed()).
    final Map<Looper, Long> delivered = new HashMap<>();

    static synchronized Store get(String name) {
        return stores.computeIfAbsent(name, n -> new Store());
    }

    void checkInTransaction() {
        if (!writeLock.isHeldByCurrentThread()) {
            throw new IllegalStateException("Cannot modify managed objects outside of a write transaction.");
        }
    }

    // As in Realm, a commit reaches other looper threads through their looper: their results keep
    // the data they had until then, then change together with the listeners' call. The committing
    // thread, a thread in a write transaction and threads without a looper see changes at once.
    void changed() {
        Looper mine = Looper.myLooper();
        Set<Looper> loopers = new HashSet<>(listeners.values());
        synchronized (this) {
            loopers.addAll(delivered.keySet());
            if (mine != null) delivered.put(mine, version);
        }
        for (Looper looper : loopers) {
            new Handler(looper).post(() -> {
                synchronized (this) {
                    delivered.put(looper, version);
                }
                listeners.forEach((listener, on) -> {
                    if (on == looper) listener.run();
                });
            });
        }
    }

    synchronized long visible(Looper looper) {
        if (looper == null || writeLock.isHeldByCurrentThread()) return version;
        Long seen = delivered.get(looper);
        if (seen == null) delivered.put(looper, seen = version);
        return seen;
    }

    synchronized List<Object> snapshot(Class<?> cls) {
        List<Object> table = tables.get(cls);
        return table == null ? new ArrayList<>() : new ArrayList<>(table);
    }

    // Stores a copy of object (and of the models it links to) and returns the stored copy.
    // With update, an object whose primary key is already stored has its fields overwritten instead.
    synchronized Object copyIn(Object object, boolean update, Map<Object, Object> done) {
        if (object == null) return null;
        if (stored.contains(object)) return object;
        Object copied = done.get(object);
        if (copied != null) return copied;
        Meta meta = Meta.of(object.getClass());
        Object target = null;
        Map<Object, Object> index = null;
        Object key = null;
        if (meta.primaryKey != null) {
            index = keys.computeIfAbsent(meta.cls, c -> new HashMap<>());
            key = Meta.read(meta.primaryKey, object);
            target = index.get(key);
            if (target != null && !update) {
                throw new IllegalArgumentException("Primary key value already exists: " + key + " in " + meta.cls.getSimpleName());
            }
        }
        boolean added = target == null;
        if (added) target = meta.newInstance();
        done.put(object, target);
        for (Field field : meta.fields) {
            Object value = Meta.read(field, object);
            if (value instanceof RealmModel) value = copyIn(value, update, done);
            Meta.write(field, target, value);
        }
        if (added) {
            tables.computeIfAbsent(meta.cls, c -> new ArrayList<>()).add(target);
            stored.add(target);
            if (index != null) index.put(key, target);
        }
        version++;
        return target;
    }

    synchronized void removeAll(Collection<?> objects) {
        Set<Object> gone = Collections.newSetFromMap(new IdentityHashMap<>());
        for (Object object : objects) {
            if (stored.remove(object)) gone.add(object);
        }
        if (gone.isEmpty()) return;
        // Links from other stored objects to a removed object are left as they are. Realm sets
        // such links to null or drops them from lists.
        for (Map.Entry<Class<?>, List<Object>> entry : tables.entrySet()) {
            entry.getValue().removeIf(gone::contains);
            Map<Object, Object> index = keys.get(entry.getKey());
            if (index != null) index.values().removeIf(gone::contains);
        }
        version++;
    }

    synchronized void clear(Class<?> cls) {
        List<Object> table = tables.remove(cls);
        keys.remove(cls);
        if (table != null) stored.removeAll(table);
        version++;
    }

    // The stored fields of one model class, read and written by reflection.
    static final class Meta {
        final Class<?> cls;
        final List<Field> fields = new ArrayList<>();
        final Map<String, Field> byName = new HashMap<>();
        Field primaryKey;
        Constructor<?> constructor;

        static Meta of(Class<?> cls) {
            return metas.computeIfAbsent(cls, Meta::new);
        }

        Meta(Class<?> cls) {
            this.cls = cls;
            for (Class<?> c = cls; c != null && c != RealmObject.class && c != Object.class; c = c.getSuperclass()) {
                for (Field field : c.getDeclaredFields()) {
                    int mod = field.getModifiers();
                    if (Modifier.isStatic(mod) || Modifier.isTransient(mod) || field.isSynthetic()) continue;
                    field.setAccessible(true);
                    // Fields marked @Ignore can still be queried by name here, although stored
                    // copies never receive their values. Realm rejects queries on them as unknown
                    // fields.
                    byName.putIfAbsent(field.getName(), field);
                    if (field.isAnnotationPresent(Ignore.class)) continue;
                    fields.add(field);
                    if (primaryKey == null && field.isAnnotationPresent(PrimaryKey.class)) primaryKey = field;
                }
            }
        }

        Field field(String name) {
            Field field = byName.get(name);
            if (field == null) {
                throw new IllegalArgumentException("Invalid query: field '" + name + "' not found in class '" + cls.getSimpleName() + "'.");
            }
            return field;
        }

        Object newInstance() {
            try {
                if (constructor == null) {
                    constructor = cls.getDeclaredConstructor();
                    constructor.setAccessible(true);
                }
                return constructor.newInstance();
            } catch (ReflectiveOperationException e) {
                throw new IllegalStateException("Class " + cls.getName() + " needs a no-argument constructor", e);
            }
        }

        static Object read(Field field, Object object) {
            try {
                return field.get(object);
            } catch (IllegalAccessException e) {
                throw new IllegalStateException(e);
            }
        }

        static void write(Field field, Object object, Object value) {
            try {
                field.set(object, value);
            } catch (IllegalAccessException e) {
                throw new IllegalStateException(e);
            }
        }
    }
}
