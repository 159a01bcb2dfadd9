// Stand-in for Cloud Firestore's DocumentChange (firebase-firestore, not served): a document added to, changed in or removed from a query result.
package com.google.firebase.firestore;

public class DocumentChange {

    private final DocumentSnapshot document;

    DocumentChange(DocumentSnapshot document) {
        this.document = document;
    }

    public DocumentSnapshot getDocument() {
        return document;
    }
}
