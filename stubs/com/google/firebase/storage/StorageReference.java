// Stand-in for Cloud Storage's StorageReference (firebase-storage, not served): a path in the in-memory bucket.
package com.google.firebase.storage;

import com.google.android.gms.tasks.TaskExecutors;
import com.google.android.gms.tasks.Tasks;

/**
 * Unlike Cloud Storage, which uploads in the background and can fail, putBytes in this stub stores
 * the bytes before it returns, and its task only ever succeeds.
 */
public class StorageReference {

    private final FirebaseStorage storage;
    private final String path;

    StorageReference(FirebaseStorage storage, String path) {
        this.storage = storage;
        this.path = path;
    }

    public StorageReference child(String pathString) {
        if (pathString == null || clean(pathString).isEmpty()) {
            throw new IllegalArgumentException("childName cannot be null or empty");
        }
        return new StorageReference(storage, clean(path + "/" + pathString));
    }

    public UploadTask putBytes(byte[] bytes) {
        if (bytes == null) throw new IllegalArgumentException("bytes cannot be null");
        storage.store(path, bytes);
        UploadTask.TaskSnapshot snapshot = new UploadTask.TaskSnapshot(new StorageMetadata(path.substring(path.lastIndexOf('/') + 1)));
        return new UploadTask(Tasks.call(TaskExecutors.MAIN_THREAD, () -> snapshot));
    }

    public String getPath() {
        return "/" + path;
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof StorageReference && ((StorageReference) o).path.equals(path);
    }

    @Override
    public int hashCode() {
        return path.hashCode();
    }

    static String clean(String path) {
        String p = path == null ? "" : path.replaceAll("/+", "/");
        while (p.startsWith("/")) p = p.substring(1);
        while (p.endsWith("/")) p = p.substring(0, p.length() - 1);
        return p;
    }
}
