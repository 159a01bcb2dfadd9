// Stand-in for Cloud Firestore's SetOptions (firebase-firestore, not served): set() with merge.
package com.google.firebase.firestore;

public final class SetOptions {
    private static final SetOptions MERGE = new SetOptions();

    private SetOptions() {
    }

    public static SetOptions merge() {
        return MERGE;
    }
}
