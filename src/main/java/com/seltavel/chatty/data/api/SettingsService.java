/*
 * Builds one shared instance on first use and keeps a Firestore reference to the "android"
 * document of the "settings" collection; getSettings returns the pending read Task for the caller
 * to attach listeners to.
 */
package com.seltavel.chatty.data.api;

import com.google.android.gms.tasks.Task;
import com.google.firebase.firestore.DocumentReference;
import com.google.firebase.firestore.DocumentSnapshot;
import com.google.firebase.firestore.FirebaseFirestore;

public class SettingsService {
    private static SettingsService instance;

    private FirebaseFirestore firestore;
    private DocumentReference settingsDocumentRef;

    private SettingsService() {
        firestore = FirebaseFirestore.getInstance();
        settingsDocumentRef = firestore.collection("settings").document("android");
    }

    public static SettingsService getInstance() {
        if (instance == null) {
            instance = new SettingsService();
        }
        return instance;
    }

    public Task<DocumentSnapshot> getSettings() {
        // Each call starts a new read of the document; nothing is cached in this class.
        return settingsDocumentRef.get();
    }
}
