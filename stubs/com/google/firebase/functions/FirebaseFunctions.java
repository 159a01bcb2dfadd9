// Stand-in for Cloud Functions for Firebase (com.google.firebase:firebase-functions), not served here: each callable
// runs the server's work (Backend) on the Firestore stand-in as the user signed in to the Auth stand-in; answers on the main looper.
package com.google.firebase.functions;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.TaskExecutors;
import com.google.android.gms.tasks.Tasks;

public class FirebaseFunctions {

    private static FirebaseFunctions instance;
    private final Backend backend = new Backend();

    private FirebaseFunctions() {
    }

    public static synchronized FirebaseFunctions getInstance() {
        if (instance == null) instance = new FirebaseFunctions();
        return instance;
    }

    public HttpsCallableReference getHttpsCallable(String name) {
        return new HttpsCallableReference(this, name);
    }

    Task<HttpsCallableResult> call(String name, Object data) {
        return Tasks.call(TaskExecutors.MAIN_THREAD, () -> new HttpsCallableResult(backend.handle(name, data)));
    }
}
