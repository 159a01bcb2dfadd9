/*
 * Uploads raw image bytes to Firebase Storage under the "profile_pics" folder, filed per user. It
 * also exposes that folder's reference so callers can resolve stored paths. One lazily created
 * instance holds the auth and storage handles.
 */
package com.seltavel.chatty.data.api;

import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.storage.FirebaseStorage;
import com.google.firebase.storage.StorageReference;
import com.google.firebase.storage.UploadTask;

public class ImagesService {

    private static ImagesService instance;

    private FirebaseAuth firebaseAuth;
    private StorageReference profilePhotosRef;

    private ImagesService() {
        firebaseAuth = FirebaseAuth.getInstance();
        FirebaseStorage firebaseStorage = FirebaseStorage.getInstance();
        profilePhotosRef = firebaseStorage.getReference("profile_pics");
    }

    public static ImagesService getInstance() {
        if(instance == null) {
            instance = new ImagesService();
        }
        return instance;
    }

    public UploadTask uploadProfilePhoto(byte[] bytes) {
        String id = firebaseAuth.getCurrentUser().getUid();
        // The key is uid/millis: user "u1" uploading at 5000 ms gives "u1/5000". Each upload
        // therefore becomes a new object instead of replacing an older one.
        String key = id + "/" + System.currentTimeMillis();
        return profilePhotosRef.child(key)
                .putBytes(bytes);
    }

    public StorageReference getProfilePhotosRef() {
        return profilePhotosRef;
    }
}
