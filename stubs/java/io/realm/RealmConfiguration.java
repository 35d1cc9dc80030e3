// Stand-in for Realm's io.realm.RealmConfiguration: names the in-memory store a Realm opens.
package io.realm;

public class RealmConfiguration {
    public final String name;

    RealmConfiguration(String name) {
        this.name = name;
    }

    public static class Builder {
        public String name = "default.realm";

        public Builder() {
        }

        public Builder name(String name) {
            this.name = name;
            return this;
        }

        public RealmConfiguration build() {
            return new RealmConfiguration(name);
        }
    }
}
