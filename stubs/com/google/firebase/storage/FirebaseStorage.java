// Stand-in for Cloud Storage for Firebase (com.google.firebase:firebase-storage), not served here: keeps uploaded
// bytes in memory by path for the process; nothing leaves the machine.
package com.google.firebase.storage;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class FirebaseStorage {

    private static FirebaseStorage instance;
    private final Map<String, byte[]> objects = new ConcurrentHashMap<>();

    private FirebaseStorage() {
    }

    public static synchronized FirebaseStorage getInstance() {
        if (instance == null) instance = new FirebaseStorage();
        return instance;
    }

    public StorageReference getReference(String location) {
        return new StorageReference(this, StorageReference.clean(location));
    }

    /** Stand-in internal (read by FirebaseImageLoader): a copy of the bytes stored at the path, or null. */
    public byte[] getStoredBytes(String path) {
        byte[] bytes = objects.get(StorageReference.clean(path));
        return bytes == null ? null : bytes.clone();
    }

    void store(String path, byte[] bytes) {
        objects.put(path, bytes.clone());
    }
}
