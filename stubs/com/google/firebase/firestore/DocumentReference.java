// Stand-in for Cloud Firestore's DocumentReference (firebase-firestore, not served): reads, writes and listens to one document.
package com.google.firebase.firestore;

import com.google.android.gms.tasks.Task;

import java.util.Map;

public class DocumentReference {

    private final FirebaseFirestore firestore;
    private final String path;

    DocumentReference(FirebaseFirestore firestore, String path) {
        this.firestore = firestore;
        this.path = path;
    }

    public Task<DocumentSnapshot> get() {
        return FirebaseFirestore.complete(new DocumentSnapshot(path, firestore.read(path)), null);
    }

    public Task<Void> set(Object data) {
        return write(data, false);
    }

    public Task<Void> set(Object data, SetOptions options) {
        // Any non-null SetOptions is a full merge in this stub, unlike Firestore, whose
        // mergeFields options write only the named fields.
        return write(data, options != null);
    }

    public Task<Void> update(String field, Object value) {
        try {
            firestore.update(path, field, value);
            return FirebaseFirestore.complete(null, null);
        } catch (FirebaseFirestoreException e) {
            return FirebaseFirestore.complete(null, e);
        }
    }

    public CollectionReference collection(String collectionPath) {
        return new CollectionReference(firestore, FirebaseFirestore.collectionPath(path + "/" + collectionPath));
    }

    public ListenerRegistration addSnapshotListener(EventListener<DocumentSnapshot> listener) {
        return firestore.listen(path, listener);
    }

    private Task<Void> write(Object data, boolean merge) {
        Object fields = Mapper.serialize(data);
        if (!(fields instanceof Map)) {
            throw new IllegalArgumentException("Invalid data. Data must be a Map<String, Object> or a suitable POJO object");
        }
        firestore.put(path, FirebaseFirestore.asMap(fields), merge);
        return FirebaseFirestore.complete(null, null);
    }
}
