// Stand-in for Realm's io.realm.RealmModel: marker interface of storable classes.
package io.realm;

public interface RealmModel {
}
