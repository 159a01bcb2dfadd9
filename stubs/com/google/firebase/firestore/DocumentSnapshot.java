// Stand-in for Cloud Firestore's DocumentSnapshot (firebase-firestore, not served): one document's id and fields at a moment.
package com.google.firebase.firestore;

import java.util.Map;

public class DocumentSnapshot {

    private final String path;
    private final Map<String, Object> data; // null when the document does not exist

    DocumentSnapshot(String path, Map<String, Object> data) {
        this.path = path;
        this.data = data;
    }

    public String getId() {
        return FirebaseFirestore.id(path);
    }

    public Map<String, Object> getData() {
        return FirebaseFirestore.copyOf(data);
    }

    public <T> T toObject(Class<T> valueType) {
        return data == null ? null : Mapper.toObject(data, valueType);
    }

    Map<String, Object> fields() {
        return data;
    }
}
