// Stand-in for Realm's io.realm.OrderedRealmCollection: the list type RealmRecyclerViewAdapter shows (RealmResults is one).
package io.realm;

import java.util.List;

public interface OrderedRealmCollection<E> extends List<E> {
}
