// Stand-in for Cloud Firestore's CollectionReference (firebase-firestore, not served): a query over all the collection's documents.
package com.google.firebase.firestore;

public class CollectionReference extends Query {

    CollectionReference(FirebaseFirestore firestore, String path) {
        super(firestore, path);
    }

    public DocumentReference document(String documentPath) {
        if (documentPath == null || documentPath.isEmpty()) {
            throw new IllegalArgumentException("Provided document path must not be null or empty.");
        }
        return new DocumentReference(firestore, FirebaseFirestore.documentPath(path + "/" + documentPath));
    }
}
