// Stand-in for Cloud Functions for Firebase (com.google.firebase:firebase-functions), not served here: each callable
// runs the server's work (Backend) on the Firestore stand-in as the user signed in to the Auth stand-in; answers on the main looper.
package com.google.firebase.functions;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.TaskExecutors;
import com.google.android.gms.tasks.Tasks;

import java.util.List;
import java.util.Map;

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
        return Tasks.call(TaskExecutors.MAIN_THREAD, () -> new HttpsCallableResult(backend.handle(name, encodable(data))));
    }

    // The data goes to the server as JSON, so, as in the SDK, anything else fails the call.
    private static Object encodable(Object value) {
        if (value instanceof Map) for (Object item : ((Map<?, ?>) value).values()) encodable(item);
        else if (value instanceof List) for (Object item : (List<?>) value) encodable(item);
        else if (value != null && !(value instanceof Number || value instanceof Boolean || value instanceof String))
            throw new IllegalArgumentException("Object cannot be encoded in JSON: " + value);
        return value;
    }
}
