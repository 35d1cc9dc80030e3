// Stand-in for Realm's io.realm.RealmQuery: conditions on fields (read by reflection), evaluated over the stored objects.
package io.realm;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.Locale;
import java.util.function.BiPredicate;
import java.util.function.Predicate;
import java.util.function.Supplier;

public class RealmQuery<E> {
    final Realm realm;
    final Supplier<List<E>> source;
    // Conditions are joined with AND.
    Predicate<Object> condition = object -> true;
    Comparator<Object> order;

    RealmQuery(Realm realm, Supplier<List<E>> source) {
        this.realm = realm;
        this.source = source;
    }

    /**
     * The field name and the argument's type are checked only when an object is tested, so a query
     * over a class with nothing stored never throws. Realm checks both when the condition is
     * added.
     */
    RealmQuery<E> add(String fieldName, BiPredicate<java.lang.reflect.Field, Object> test) {
        condition = condition.and(object -> {
            java.lang.reflect.Field field = Store.Meta.of(object.getClass()).field(fieldName);
            return test.test(field, Store.Meta.read(field, object));
        });
        return this;
    }

    static Class<?> boxed(Class<?> type) {
        if (!type.isPrimitive()) return type;
        if (type == int.class) return Integer.class;
        if (type == long.class) return Long.class;
        if (type == boolean.class) return Boolean.class;
        if (type == double.class) return Double.class;
        if (type == float.class) return Float.class;
        if (type == short.class) return Short.class;
        if (type == byte.class) return Byte.class;
        return Character.class;
    }

    // The argument must suit the field's type, as in Realm ("type mismatch" otherwise).
    static void checkType(java.lang.reflect.Field field, Object value) {
        if (value == null) return;
        Class<?> type = boxed(field.getType());
        boolean ok = value instanceof Number ? Number.class.isAssignableFrom(type) : type.isInstance(value);
        if (!ok) {
            throw new IllegalArgumentException("Field '" + field.getName() + "': type mismatch. Was " + type.getSimpleName()
                    + ", given " + value.getClass().getSimpleName() + ".");
        }
    }

    static int compare(Object a, Object b) {
        if (a == null || b == null) return a == null ? (b == null ? 0 : -1) : 1;
        if (a instanceof String) {
            int c = ((String) a).compareToIgnoreCase((String) b);
            return c != 0 ? c : ((String) a).compareTo((String) b);
        }
        if (a instanceof Double || a instanceof Float || b instanceof Double || b instanceof Float) {
            return Double.compare(((Number) a).doubleValue(), ((Number) b).doubleValue());
        }
        if (a instanceof Number) return Long.compare(((Number) a).longValue(), ((Number) b).longValue());
        return ((Comparable<Object>) a).compareTo(b);
    }

    static boolean equal(Object fieldValue, Object value) {
        if (value == null || fieldValue == null) return value == fieldValue;
        if (value instanceof Number) return compare(fieldValue, value) == 0;
        return value.equals(fieldValue);
    }

    static String lower(String s, Case casing) {
        return casing == Case.INSENSITIVE ? s.toLowerCase(Locale.ROOT) : s;
    }

    RealmQuery<E> equal(String fieldName, Object value) {
        return add(fieldName, (field, v) -> {
            checkType(field, value);
            return equal(v, value);
        });
    }

    public RealmQuery<E> equalTo(String fieldName, String value) {
        return equal(fieldName, value);
    }

    public RealmQuery<E> equalTo(String fieldName, Integer value) {
        return equal(fieldName, value);
    }

    public RealmQuery<E> equalTo(String fieldName, Boolean value) {
        return equal(fieldName, value);
    }

    public RealmQuery<E> notEqualTo(String fieldName, String value) {
        return add(fieldName, (field, v) -> {
            checkType(field, value);
            return !equal(v, value);
        });
    }

    // No values match nothing.
    public RealmQuery<E> in(String fieldName, String[] values) {
        return add(fieldName, (field, v) -> {
            for (String value : values) {
                checkType(field, value);
                if (equal(v, value)) return true;
            }
            return false;
        });
    }

    // Case.INSENSITIVE compares lower-cased text.
    public RealmQuery<E> contains(String fieldName, String value, Case casing) {
        return add(fieldName, (field, v) -> {
            checkType(field, value);
            return v != null && value != null && lower((String) v, casing).contains(lower(value, casing));
        });
    }

    // Strings sort without regard to case first; null comes first in ascending order. A later
    // sort orders what the earlier ones leave equal.
    public RealmQuery<E> sort(String fieldName, Sort sortOrder) {
        Comparator<Object> next = (a, b) -> compare(Store.Meta.read(Store.Meta.of(a.getClass()).field(fieldName), a),
                Store.Meta.read(Store.Meta.of(b.getClass()).field(fieldName), b));
        if (sortOrder == Sort.DESCENDING) next = next.reversed();
        order = order == null ? next : order.thenComparing(next);
        return this;
    }

    List<E> evaluate() {
        List<E> result = new ArrayList<>();
        for (E object : source.get()) {
            if (condition.test(object)) result.add(object);
        }
        if (order != null) result.sort(order);
        return result;
    }

    public RealmResults<E> findAll() {
        return new RealmResults<>(realm, this::evaluate);
    }

    public E findFirst() {
        List<E> result = evaluate();
        return result.isEmpty() ? null : result.get(0);
    }

    public long count() {
        return evaluate().size();
    }
}
