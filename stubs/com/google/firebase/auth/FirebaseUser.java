// Stand-in for Firebase Auth's FirebaseUser (firebase-auth, not served): an account of the in-memory Auth stand-in.
package com.google.firebase.auth;

import com.google.android.gms.tasks.Task;

public class FirebaseUser {
    private final FirebaseAuth auth;
    private final String uid;
    private final String email;

    FirebaseUser(FirebaseAuth auth, String uid, String email) {
        this.auth = auth;
        this.uid = uid;
        this.email = email;
    }

    public String getUid() {
        return uid;
    }

    public String getEmail() {
        return email;
    }

    public Task<Void> reauthenticate(AuthCredential credential) {
        return auth.run(() -> {
            auth.checkPassword(this, credential);
            return null;
        });
    }

    public Task<Void> updatePassword(String password) {
        return auth.run(() -> {
            auth.changePassword(this, password);
            return null;
        });
    }

    /** Deletes the account (as the server's account removal does); the session on this device lasts until signOut. */
    public Task<Void> delete() {
        auth.deleteAccount(this);
        return auth.run(() -> null);
    }
}
