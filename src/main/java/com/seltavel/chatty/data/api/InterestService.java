/*
 * Reads interest documents from a Firestore subcollection through one lazily created instance.
 * getInterests returns a pending task for every document in that collection, with no filter or
 * order.
 */
package com.seltavel.chatty.data.api;

import com.google.android.gms.tasks.Task;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.firestore.CollectionReference;
import com.google.firebase.firestore.FirebaseFirestore;
import com.google.firebase.firestore.QuerySnapshot;

public class InterestService {
    private static InterestService instance;

    private FirebaseAuth firebaseAuth;
    private FirebaseFirestore firestore;
    private CollectionReference interestsCollectionRef;

    private InterestService() {
        firebaseAuth = FirebaseAuth.getInstance();
        firestore = FirebaseFirestore.getInstance();
        // The path has three segments: collection "interests", document "languages", then
        // collection "en" under that document.
        interestsCollectionRef = firestore.collection("/interests/languages/en");
    }

    public static InterestService getInstance() {
        if (instance == null) {
            instance = new InterestService();
        }
        return instance;
    }

    public Task<QuerySnapshot> getInterests() {
        return interestsCollectionRef.get();
    }
}
