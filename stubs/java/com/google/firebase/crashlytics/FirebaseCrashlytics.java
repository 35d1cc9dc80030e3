// Stand-in for Firebase's com.google.firebase.crashlytics.FirebaseCrashlytics: keeps the user id, reports nothing.
package com.google.firebase.crashlytics;

public class FirebaseCrashlytics {
    static final FirebaseCrashlytics instance = new FirebaseCrashlytics();

    public String userId;

    public static FirebaseCrashlytics getInstance() {
        return instance;
    }

    public void setUserId(String identifier) {
        this.userId = identifier;
    }
}
