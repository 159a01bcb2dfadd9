// Stand-in for Cloud Firestore's FieldValue (firebase-firestore, not served): the server-timestamp sentinel, stored as the server time.
package com.google.firebase.firestore;

public class FieldValue {
    private static final FieldValue SERVER_TIMESTAMP = new FieldValue();

    private FieldValue() {
    }

    public static FieldValue serverTimestamp() {
        return SERVER_TIMESTAMP;
    }
}
