/*
 * Reads user documents from the Firestore "users" collection and their "userProps" subcollections.
 * All profile writes go through the callable function "updateProfile" instead of touching the user
 * document directly: each update method packs its fields into a map and calls it, and createUser
 * passes a caller-built map the same way. getCurrentUser and getCurrentUserDocumentReference
 * return null when nobody is signed in, while the other uid-based methods expect a signed-in user.
 * Purchase history comes from a separate top-level collection filtered by uid.
 */
package com.seltavel.chatty.data.api;

import com.google.android.gms.tasks.Task;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.firestore.CollectionReference;
import com.google.firebase.firestore.DocumentReference;
import com.google.firebase.firestore.DocumentSnapshot;
import com.google.firebase.firestore.FirebaseFirestore;
import com.google.firebase.firestore.Query;
import com.google.firebase.functions.FirebaseFunctions;
import com.google.firebase.functions.HttpsCallableReference;
import com.google.firebase.functions.HttpsCallableResult;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class UserService {

    private static UserService instance;

    private FirebaseAuth firebaseAuth;
    private CollectionReference usersCollectionReference;

    public static UserService getInstance() {
        if (instance == null) {
            instance = new UserService();
        }
        return instance;
    }

    private UserService() {
        firebaseAuth = FirebaseAuth.getInstance();
        FirebaseFirestore firestore = FirebaseFirestore.getInstance();
        usersCollectionReference = firestore.collection("users");
    }

    /**
     * Returns null rather than a failed task when signed out, so callers must check for null
     * before adding listeners.
     */
    public Task<DocumentSnapshot> getCurrentUser() {
        DocumentReference reference = getCurrentUserDocumentReference();
        if (reference == null) return null;
        return reference.get();
    }

    public Task<DocumentSnapshot> getUserById(String id) {
        return usersCollectionReference.document(id)
                .get();
    }

    public DocumentReference getCurrentUserDocumentReference() {
        if (firebaseAuth.getCurrentUser() == null) {
            return null;
        } else {
            return usersCollectionReference.document(firebaseAuth.getCurrentUser().getUid());
        }
    }

    /**
     * Sends only a "time" entry set to the device clock in milliseconds. The function receives the
     * same payload shape as every other profile update.
     */
    public Task<HttpsCallableResult> setUserActiveTime() {
        Map<String, Object> data = new HashMap<>();
        data.put("time", System.currentTimeMillis());
        return updateProfileReference()
                .call(data);
    }

    public Task<HttpsCallableResult> updateProfilePicture(String path) {
        Map<String, Object> data = new HashMap<>();
        data.put("profilePicture", path);
        return updateProfileReference()
                .call(data);
    }

    /**
     * The gender preference goes out under the key "preference", not the parameter's name. age is
     * boxed into an Integer inside the map.
     */
    public Task<HttpsCallableResult> updateUserInfo(String nick, int age, String gender, String genderPreference, List<Long> interests) {
        Map<String, Object> data = new HashMap<>();
        data.put("nick", nick);
        data.put("age", age);
        data.put("gender", gender);
        data.put("preference", genderPreference);
        data.put("interests", interests);
        return updateProfileReference()
                .call(data);
    }

    public Task<HttpsCallableResult> createUser(Map<String, Object> profileMap) {
        return updateProfileReference()
                .call(profileMap);
    }

    /**
     * A new callable reference is fetched from the default FirebaseFunctions instance on every
     * call, so all profile writes share the one function name.
     */
    private HttpsCallableReference updateProfileReference() {
        return FirebaseFunctions.getInstance()
                .getHttpsCallable("updateProfile");
    }

    public Task<HttpsCallableResult> updateUserLocationInfo(String country, String city, String district, String postalCode) {
        Map<String, Object> data = new HashMap<>();
        data.put("country", country);
        data.put("city", city);
        data.put("district", district);
        data.put("postalCode", postalCode);
        return updateProfileReference()
                .call(data);
    }

    /**
     * Returns the current user's whole userProps subcollection. A CollectionReference is also a
     * Query, so callers can filter it or listen to it.
     */
    public CollectionReference getUserPropsQuery() {
        String id = firebaseAuth.getCurrentUser().getUid();
        return usersCollectionReference.document(id)
                .collection("userProps");
    }

    public DocumentReference getUserPropsDocumentReference(String userPropId) {
        String userId = firebaseAuth.getCurrentUser().getUid();
        return usersCollectionReference.document(userId)
                .collection("userProps")
                .document(userPropId);
    }

    /**
     * Same path as getUserPropsDocumentReference, but it runs a single read and returns the
     * pending snapshot.
     */
    public Task<DocumentSnapshot> getUserProps(String propId) {
        String id = firebaseAuth.getCurrentUser().getUid();
        return usersCollectionReference.document(id)
                .collection("userProps")
                .document(propId)
                .get();
    }

    /**
     * Keeps only the current user's purchases, with the newest time first.
     */
    public Query getPurchaseHistoryQuery() {
        FirebaseFirestore firestore = FirebaseFirestore.getInstance();
        return firestore.collection("purchaseHistory")
                .whereEqualTo("userId", firebaseAuth.getCurrentUser().getUid())
                .orderBy("time", Query.Direction.DESCENDING);
    }
}
