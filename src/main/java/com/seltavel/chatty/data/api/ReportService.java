/*
 * Reads the list of report reasons from a fixed Firestore collection through a lazily created
 * singleton. Each getReasons call starts a new query and returns its Task.
 */
package com.seltavel.chatty.data.api;

import com.google.android.gms.tasks.Task;
import com.google.firebase.firestore.CollectionReference;
import com.google.firebase.firestore.FirebaseFirestore;
import com.google.firebase.firestore.QuerySnapshot;

public class ReportService {
    private static ReportService instance;

    private FirebaseFirestore firestore;
    private CollectionReference reasonsCollectionRef;

    private ReportService() {
        firestore = FirebaseFirestore.getInstance();
        // The path alternates collection, document, collection, and always points at the "en"
        // reasons.
        reasonsCollectionRef = firestore.collection("/reportReasons/languages/en");
    }

    public static ReportService getInstance() {
        if (instance == null) {
            instance = new ReportService();
        }
        return instance;
    }

    public Task<QuerySnapshot> getReasons() {
        return reasonsCollectionRef.get();
    }
}
