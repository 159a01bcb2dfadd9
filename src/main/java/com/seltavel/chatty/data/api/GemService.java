/*
 * Gives one lazily created access point to the Firestore "gems" collection. getAllGemInfo returns
 * a pending task for a single unfiltered, unordered read of every document in that collection.
 */
package com.seltavel.chatty.data.api;

import com.google.android.gms.tasks.Task;
import com.google.firebase.firestore.CollectionReference;
import com.google.firebase.firestore.FirebaseFirestore;
import com.google.firebase.firestore.QuerySnapshot;

public class GemService {

    private static GemService instance;

    private FirebaseFirestore firestore;
    private CollectionReference gemsCollectionRef;

    private GemService() {
        firestore = FirebaseFirestore.getInstance();
        gemsCollectionRef = firestore.collection("gems");
    }

    public static GemService getInstance() {
        if (instance == null) {
            instance = new GemService();
        }
        return instance;
    }

    public Task<QuerySnapshot> getAllGemInfo() {
        return gemsCollectionRef
                .get();
    }
}
