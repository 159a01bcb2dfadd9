// Stand-in for Firebase Auth (com.google.firebase:firebase-auth), not served here: e-mail/password accounts kept in
// memory for the process, one signed-in user; results come as Tasks on the main looper.
package com.google.firebase.auth;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.TaskExecutors;
import com.google.android.gms.tasks.Tasks;
import com.google.firebase.FirebaseException;

import java.util.HashMap;
import java.util.Locale;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.Callable;
import java.util.regex.Pattern;

public class FirebaseAuth {

    private static final Pattern EMAIL = Pattern.compile("[^@\\s]+@[^@\\s]+\\.[^@\\s]+");
    private static FirebaseAuth instance;

    private final Map<String, FirebaseUser> users = new HashMap<>();   // by lower-case e-mail
    private final Map<String, String> passwords = new HashMap<>();     // by uid
    private FirebaseUser currentUser;

    private FirebaseAuth() {
    }

    /**
     * No FirebaseApp is involved in this stub. The library's getInstance goes through the default
     * FirebaseApp and throws IllegalStateException when that app was not initialized.
     */
    public static synchronized FirebaseAuth getInstance() {
        if (instance == null) instance = new FirebaseAuth();
        return instance;
    }

    public synchronized FirebaseUser getCurrentUser() {
        return currentUser;
    }

    public synchronized String getUid() {
        return currentUser == null ? null : currentUser.getUid();
    }

    public synchronized void signOut() {
        currentUser = null;
    }

    public Task<AuthResult> createUserWithEmailAndPassword(String email, String password) {
        return run(() -> {
            synchronized (this) {
                if (email == null || !EMAIL.matcher(email.trim()).matches()) {
                    // Every failure in this stub is a plain FirebaseException. Firebase Auth fails
                    // these tasks with FirebaseAuthException subclasses (invalid credentials, user
                    // collision, weak password, invalid user), so instanceof checks against those
                    // never match here.
                    throw new FirebaseException("The email address is badly formatted.");
                }
                checkStrength(password);
                String key = email.trim().toLowerCase(Locale.US);
                if (users.containsKey(key)) {
                    throw new FirebaseException("The email address is already in use by another account.");
                }
                FirebaseUser user = new FirebaseUser(this, UUID.randomUUID().toString().replace("-", ""), key);
                users.put(key, user);
                passwords.put(user.getUid(), password);
                currentUser = user;
                return () -> user;
            }
        });
    }

    public Task<AuthResult> signInWithEmailAndPassword(String email, String password) {
        return run(() -> {
            synchronized (this) {
                FirebaseUser user = email == null ? null : users.get(email.trim().toLowerCase(Locale.US));
                if (user == null) {
                    throw new FirebaseException("There is no user record corresponding to this identifier. The user may have been deleted.");
                }
                if (password == null || !password.equals(passwords.get(user.getUid()))) {
                    throw new FirebaseException("The password is invalid or the user does not have a password.");
                }
                currentUser = user;
                return () -> user;
            }
        });
    }

    synchronized void checkPassword(FirebaseUser user, AuthCredential credential) throws FirebaseException {
        if (!passwords.containsKey(user.getUid())) {
            throw new FirebaseException("There is no user record corresponding to this identifier. The user may have been deleted.");
        }
        if (credential == null || credential.email == null || !credential.email.trim().equalsIgnoreCase(user.getEmail())) {
            throw new FirebaseException("The supplied credentials do not correspond to the previously signed in user.");
        }
        if (credential.password == null || !credential.password.equals(passwords.get(user.getUid()))) {
            throw new FirebaseException("The password is invalid or the user does not have a password.");
        }
    }

    synchronized void changePassword(FirebaseUser user, String password) throws FirebaseException {
        if (!passwords.containsKey(user.getUid())) {
            throw new FirebaseException("There is no user record corresponding to this identifier. The user may have been deleted.");
        }
        checkStrength(password);
        passwords.put(user.getUid(), password);
    }

    synchronized void deleteAccount(FirebaseUser user) {
        passwords.remove(user.getUid());
        users.remove(user.getEmail().toLowerCase(Locale.US));
    }

    private static void checkStrength(String password) throws FirebaseException {
        if (password == null || password.length() < 6) {
            throw new FirebaseException("The given password is invalid. [ Password should be at least 6 characters ]");
        }
    }

    <T> Task<T> run(Callable<T> work) {
        return Tasks.call(TaskExecutors.MAIN_THREAD, work);
    }
}
