// Stand-in for Firebase Auth's AuthResult (com.google.firebase:firebase-auth, not served): the user a sign-up or sign-in gave.
package com.google.firebase.auth;

public interface AuthResult {
    FirebaseUser getUser();
}
