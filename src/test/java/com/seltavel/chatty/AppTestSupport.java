package com.seltavel.chatty;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.google.android.gms.tasks.Task;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.firestore.FirebaseFirestore;
import com.google.firebase.functions.FirebaseFunctions;
import com.seltavel.chatty.activity.ConversationActivity;
import com.seltavel.chatty.activity.HomeActivity;
import com.seltavel.chatty.common.DocumentToObjectConverter;
import com.seltavel.chatty.data.model.User;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.function.BooleanSupplier;

/** Shared steps of the app's tests: waiting for the back end, making users, reading what the screen shows. */
public final class AppTestSupport {

    private static final List<ActivityController<HomeActivity>> HOMES = new ArrayList<>();

    private AppTestSupport() {
    }

    /** Runs the main looper until the condition holds (back-end answers and background work arrive there). */
    public static void waitUntil(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 10000;
        while (true) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) {
                return;
            }
            assertTrue("timed out waiting", System.currentTimeMillis() < end);
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    /** Lets queued work run for a moment, for checks that something did NOT happen. */
    public static void settle() {
        long end = System.currentTimeMillis() + 300;
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    public static <T> T await(Task<T> task) {
        waitUntil(task::isComplete);
        return task.getResult();
    }

    /** Registers an account and its profile through the back end, and leaves it signed in. Returns the uid. */
    public static String signUp(String email, String nick, int age, String gender, String preference) {
        await(FirebaseAuth.getInstance().createUserWithEmailAndPassword(email, "secret1"));
        Map<String, Object> profile = new HashMap<>();
        profile.put("nick", nick);
        profile.put("age", age);
        profile.put("gender", gender);
        profile.put("preference", preference);
        profile.put("profilePicture", "none");
        profile.put("interests", Arrays.asList(1L, 2L));
        await(FirebaseFunctions.getInstance().getHttpsCallable("updateProfile").call(profile));
        return FirebaseAuth.getInstance().getUid();
    }

    /** The user's document read from Firestore, as Splash hands it to Home. */
    public static User user(String uid) {
        return DocumentToObjectConverter.convertToObject(
                await(FirebaseFirestore.getInstance().collection("users").document(uid).get()), User.class);
    }

    public static Map<String, Object> userDoc(String uid) {
        return FirebaseFirestore.getInstance().read("users/" + uid);
    }

    /** Changes one field of users/{uid} as the back end does. */
    public static void setField(String uid, String field, Object value) {
        FirebaseFirestore.getInstance().write("users/" + uid, Collections.singletonMap(field, value), true);
    }

    /** The signed-in user's first message to another (callable sendFirstMessage); returns the new chat's id. */
    public static String firstMessage(String otherUid, String text) {
        Map<String, Object> body = new HashMap<>();
        body.put("otherUserId", otherUid);
        body.put("message", text);
        return (String) ((Map<?, ?>) await(FirebaseFunctions.getInstance().getHttpsCallable("sendFirstMessage")
                .call(body)).getData()).get("chatId");
    }

    /** The id of a chat the user is in (inParticipants), or null. */
    public static String chatOf(String uid) {
        for (Map.Entry<String, Map<String, Object>> chat : FirebaseFirestore.getInstance().readCollection("chats").entrySet()) {
            if (((List<?>) chat.getValue().get("inParticipants")).contains(uid)) return chat.getKey();
        }
        return null;
    }

    /** Opens Home as Splash does, with EXTRA_KEY_USER = the user read from Firestore; closeHomes() closes it. */
    public static HomeActivity openHome(String uid) {
        HOMES.add(Robolectric.buildActivity(HomeActivity.class, new Intent(RuntimeEnvironment.getApplication(),
                HomeActivity.class).putExtra(HomeActivity.EXTRA_KEY_USER, user(uid))).setup());
        settle();
        return HOMES.get(HOMES.size() - 1).get();
    }

    public static void closeHomes() {
        for (ActivityController<HomeActivity> home : HOMES) home.pause().stop().destroy();
        HOMES.clear();
    }

    public static <A extends Activity> A start(Class<A> type, Intent intent) {
        A activity = Robolectric.buildActivity(type, intent).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        return activity;
    }

    /** Waits for the app to start an activity and returns the intent it started. */
    public static Intent nextStartedActivity() {
        Intent[] next = new Intent[1];
        waitUntil(() -> (next[0] = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null);
        return next[0];
    }

    /** Waits for a dialog showing the given text (a message of DialogUtil or any other dialog). */
    public static Dialog waitForDialogWith(String text) {
        Dialog[] found = new Dialog[1];
        waitUntil(() -> {
            for (Dialog dialog : ShadowDialog.getShownDialogs()) {
                if (dialog.isShowing() && contains(dialog.getWindow().getDecorView(), text)) {
                    found[0] = dialog;
                    return true;
                }
            }
            return false;
        });
        return found[0];
    }

    public static void click(Dialog dialog, int id) {
        tap(dialog.findViewById(id));
    }

    /** Clicks like a user: ButterKnife's click debounce is re-enabled by a main-looper post between taps. */
    public static void tap(View view) {
        view.performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Types the text into the conversation's field and taps send. */
    public static void send(ConversationActivity conversation, String text) {
        ((EditText) conversation.findViewById(R.id.et_message)).setText(text);
        tap(conversation.findViewById(R.id.iv_send_button));
    }

    /** The row of a list (or grid) that shows the text, or null. */
    public static View childWith(View list, String text) {
        ViewGroup group = (ViewGroup) list;
        for (int i = 0; i < group.getChildCount(); i++) {
            if (contains(group.getChildAt(i), text)) return group.getChildAt(i);
        }
        return null;
    }

    public static boolean contains(View view, String text) {
        if (view.getVisibility() != View.VISIBLE) {
            return false;
        }
        if (view instanceof TextView && ((TextView) view).getText().toString().contains(text)) {
            return true;
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                if (contains(group.getChildAt(i), text)) {
                    return true;
                }
            }
        }
        return false;
    }
}
