/*
 * Holds one FirebaseAuth instance behind a lazily created singleton. It passes email and password
 * sign-in and account creation straight through, returning the Tasks unchanged so callers can
 * attach their own completion handling.
 */
package com.seltavel.chatty.data.api;

import com.google.android.gms.tasks.Task;
import com.google.firebase.auth.AuthResult;
import com.google.firebase.auth.FirebaseAuth;

public class AuthenticationService {
    private static AuthenticationService instance;

    private FirebaseAuth firebaseAuth;

    private AuthenticationService() {
        // FirebaseAuth is fetched once and reused for every call.
        firebaseAuth = FirebaseAuth.getInstance();
    }

    public static AuthenticationService getInstance() {
        if (instance == null) {
            instance = new AuthenticationService();
        }
        return instance;
    }

    public Task<AuthResult> signInWithEmailAndPassword(String email, String password) {
        return firebaseAuth.signInWithEmailAndPassword(email, password);
    }

    public Task<AuthResult> createUserWithEmailAndPassword(String email, String password) {
        return firebaseAuth.createUserWithEmailAndPassword(email, password);
    }
}
