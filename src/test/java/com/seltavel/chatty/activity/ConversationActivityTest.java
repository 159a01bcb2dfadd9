package com.seltavel.chatty.activity;

import static com.seltavel.chatty.AppTestSupport.await;
import static com.seltavel.chatty.AppTestSupport.chatOf;
import static com.seltavel.chatty.AppTestSupport.click;
import static com.seltavel.chatty.AppTestSupport.contains;
import static com.seltavel.chatty.AppTestSupport.firstMessage;
import static com.seltavel.chatty.AppTestSupport.nextStartedActivity;
import static com.seltavel.chatty.AppTestSupport.send;
import static com.seltavel.chatty.AppTestSupport.setField;
import static com.seltavel.chatty.AppTestSupport.settle;
import static com.seltavel.chatty.AppTestSupport.signUp;
import static com.seltavel.chatty.AppTestSupport.start;
import static com.seltavel.chatty.AppTestSupport.tap;
import static com.seltavel.chatty.AppTestSupport.user;
import static com.seltavel.chatty.AppTestSupport.waitForDialogWith;
import static com.seltavel.chatty.AppTestSupport.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.RatingBar;
import android.widget.Spinner;
import android.widget.TextView;

import com.google.firebase.firestore.FirebaseFirestore;
import com.seltavel.chatty.R;
import com.seltavel.chatty.common.Constants;
import com.seltavel.chatty.common.DocumentToObjectConverter;
import com.seltavel.chatty.data.api.ReportService;
import com.seltavel.chatty.data.local.DatabaseBridge;
import com.seltavel.chatty.data.model.Chat;
import com.seltavel.chatty.data.model.Message;
import com.seltavel.chatty.data.model.ReportReason;

import io.reactivex.plugins.RxJavaPlugins;
import io.reactivex.schedulers.TestScheduler;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.lang.reflect.Field;
import java.util.Arrays;
import java.util.Collection;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class ConversationActivityTest {

    /**
     * Read and written directly through its read, write and readCollection helpers, so tests can
     * look at or change documents without going through the screen.
     */
    private final FirebaseFirestore db = FirebaseFirestore.getInstance();
    /**
     * Filled in by chatIntent; the coins test sets only me and keeps the other uid locally.
     */
    private String me;
    private String other;
    private String chatId;

    /** Signs up the other user and me (left signed in) and gives us a chat with my first message. */
    private Intent chatIntent(String tag) {
        // The other user is signed up first because signUp leaves the last account signed in, and
        // that account must be me, the sender of the first message.
        other = signUp(tag + "o@example.com", "Bob" + tag, 30, "m", "f");
        me = signUp(tag + "m@example.com", "Ann" + tag, 28, "f", "m");
        chatId = firstMessage(other, "Hi");
        // The chat is read back and converted, so the Intent carries it under "chat" together with
        // my User under "myUser", the two extras the screen is opened with.
        Chat chat = DocumentToObjectConverter.convertToObject(await(db.collection("chats").document(chatId).get()), Chat.class);
        return new Intent(RuntimeEnvironment.getApplication(), ConversationActivity.class)
                .putExtra("chat", chat).putExtra("myUser", user(me));
    }

    private ConversationActivity openChat(String tag) {
        return start(ConversationActivity.class, chatIntent(tag));
    }

    private void menu(ConversationActivity activity, int item) {
        // Tapping the profile header opens the menu; the second tap picks an item from it.
        tap(activity.findViewById(R.id.cl_profile_layout));
        tap(activity.findViewById(item));
    }

    private Object prop(String field) {
        // Flags about the other user live at users/{me}/userProps/{other}; before the first flag
        // is written that document is absent, and null is returned.
        Map<String, Object> props = db.read("users/" + me + "/userProps/" + other);
        return props == null ? null : props.get(field);
    }

    /** How many snapshot listeners the Firestore stand-in is running. */
    private int listeners() throws Exception {
        Field registrations = FirebaseFirestore.class.getDeclaredField("registrations");
        registrations.setAccessible(true);
        // Tests compare this count before opening and after closing a screen; they must match.
        return ((Collection<?>) registrations.get(db)).size();
    }

    private static Map<String, Object> message(String from, String text, long time) {
        Map<String, Object> message = new HashMap<>();
        message.put("from", from);
        message.put("message", text);
        message.put("seen", false);
        // Stored as a Date; callers pass times after "now" so the written message is newer than
        // those already in the chat.
        message.put("time", new Date(time));
        return message;
    }

    // Sending writes chats/{id}/messages, the list shows it; the other user's message appears and is cached.
    @Test
    public void readAndSendMessages() {
        ConversationActivity activity = openChat("j14");
        View list = activity.findViewById(R.id.rv_messages);
        // "Hi" is the first message that chatIntent sent.
        waitUntil(() -> contains(list, "Hi"));
        send(activity, "How are you?");
        // The sent message must be stored with from set to me, not only shown in the list.
        waitUntil(() -> db.readCollection("chats/" + chatId + "/messages").values().stream()
                .anyMatch(m -> "How are you?".equals(m.get("message")) && me.equals(m.get("from"))));
        waitUntil(() -> contains(list, "How are you?"));

        // The reply is written with a fixed id and a time one second ahead, so the listener
        // delivers it as the newest message.
        db.write("chats/" + chatId + "/messages/fromBob", message(other, "Fine, thanks", System.currentTimeMillis() + 1000), false);
        waitUntil(() -> contains(list, "Fine, thanks"));
        waitUntil(() -> {
            // The reply must also reach the local message cache for this chat, not only the list.
            for (Message m : DatabaseBridge.getInstance().getAllMessagesObservable(chatId).blockingGet()) {
                if ("Fine, thanks".equals(m.getMessage())) return true;
            }
            return false;
        });
    }

    @Test
    public void blockAndUnblock() {
        ConversationActivity activity = openChat("j18");
        menu(activity, R.id.tv_block);
        // Blocking asks for confirmation, naming the other user's nick.
        click(waitForDialogWith("Are you sure you want to block Bobj18?"), R.id.btn_positive);
        waitUntil(() -> Boolean.TRUE.equals(prop("isBlocked")));
        TextView block = activity.findViewById(R.id.tv_block);
        waitUntil(() -> "Unblock".equals(block.getText().toString()));
        // While the other user is blocked, the message field is hidden.
        assertEquals(View.GONE, activity.findViewById(R.id.et_message).getVisibility());
        // The second tap unblocks with no dialog waited for, and the flag becomes false instead of
        // being removed.
        menu(activity, R.id.tv_block);
        waitUntil(() -> Boolean.FALSE.equals(prop("isBlocked")));
    }

    @Test
    public void muteNotifications() {
        ConversationActivity activity = openChat("j19");
        menu(activity, R.id.tv_mute_notifications);
        waitUntil(() -> Boolean.TRUE.equals(prop("isMuted")));
        TextView mute = activity.findViewById(R.id.tv_mute_notifications);
        // The label flips once the muted flag has come back to the screen.
        waitUntil(() -> "Unmute notifications".equals(mute.getText().toString()));
    }

    // The rating button shows after ratingThreshold messages; saving writes the other user's ratings.
    @Test
    public void rateTheOtherUser() {
        ConversationActivity activity = openChat("j20");
        long now = System.currentTimeMillis();
        // Writes threshold minus one messages, even i from me and odd i from the other user;
        // together with "Hi" that is exactly the threshold. For a threshold of 10, m1 to m9 plus
        // "Hi" make 10.
        for (int i = 1; i < Constants.getRatingThreshold(); i++) {
            db.write("chats/" + chatId + "/messages/m" + i, message(i % 2 == 0 ? me : other, "m" + i, now + i), false);
        }
        View rate = activity.findViewById(R.id.btn_rate_this_user);
        waitUntil(() -> rate.getVisibility() == View.VISIBLE);
        tap(rate);
        // The tap only opens the rating sheet; nothing is saved until btn_save_rating.
        assertEquals(View.VISIBLE, activity.findViewById(R.id.cl_rating_bottom_sheet).getVisibility());
        ((RatingBar) activity.findViewById(R.id.chatty_rating)).setRating(4);
        ((RatingBar) activity.findViewById(R.id.witty_rating)).setRating(3);
        ((RatingBar) activity.findViewById(R.id.flirty_rating)).setRating(5);
        tap(activity.findViewById(R.id.btn_save_rating));
        waitUntil(() -> activity.findViewById(R.id.cl_rating_bottom_sheet).getVisibility() == View.GONE);
        // chatty, witty and flirty map to talkRating, sophisticationRating and lookRating; the
        // values must match exactly because this is the only rating the other user has.
        Map<String, Object> rated = db.read("users/" + other);
        assertEquals(4.0, ((Number) rated.get("talkRating")).doubleValue(), 0);
        assertEquals(3.0, ((Number) rated.get("sophisticationRating")).doubleValue(), 0);
        assertEquals(5.0, ((Number) rated.get("lookRating")).doubleValue(), 0);
        // Once the rating is saved, the button hides again.
        waitUntil(() -> rate.getVisibility() == View.GONE);
    }

    /** Opens the report dialog with the reasons Home loads from the back end at its start. */
    private Dialog openReportDialog(String tag) {
        // Loads the reasons into Constants directly, as Home would, because Home is never opened
        // here.
        Constants.setReportReasonList(DocumentToObjectConverter.convertToObjectList(
                await(ReportService.getInstance().getReasons()), ReportReason.class));
        menu(openChat(tag), R.id.tv_report);
        // The dialog title is "Report " followed by the other user's nick, which is "Bob" plus the
        // tag.
        return waitForDialogWith("Report Bob" + tag);
    }

    @Test
    public void reportUser() {
        Dialog dialog = openReportDialog("j21");
        ((Spinner) dialog.findViewById(R.id.sp_reason)).setSelection(3);
        ((EditText) dialog.findViewById(R.id.et_message)).setText("Asks for money");
        click(dialog, R.id.btn_report);
        waitUntil(() -> db.readCollection("reports").values().stream().anyMatch(r -> other.equals(r.get("reported"))
                && me.equals(r.get("reporter")) && "Asks for money".equals(r.get("message"))
                && ((Number) r.get("reasonId")).longValue() == 3));
    }

    @Test
    public void reportChecksReasonThenMessage() {
        Dialog dialog = openReportDialog("rep");
        ((EditText) dialog.findViewById(R.id.et_message)).setText("text");
        // The reason is checked before the message: with text present but no reason chosen, the
        // reason error comes first.
        click(dialog, R.id.btn_report);
        click(waitForDialogWith("Please select the reason."), R.id.btn_positive);
        ((Spinner) dialog.findViewById(R.id.sp_reason)).setSelection(1);
        ((EditText) dialog.findViewById(R.id.et_message)).setText("");
        // With a reason chosen and the text now empty, the message error appears, the report
        // dialog stays open and no report is stored.
        click(dialog, R.id.btn_report);
        waitForDialogWith("Message cannot be empty!");
        assertTrue(dialog.isShowing());
        assertTrue(db.readCollection("reports").values().stream().noneMatch(r -> other.equals(r.get("reported"))));
    }

    @Test
    public void viewTheOtherUsersProfile() {
        ConversationActivity activity = openChat("j22");
        menu(activity, R.id.tv_view_profile);
        Intent intent = nextStartedActivity();
        assertEquals(UserProfileActivity.class.getName(), intent.getComponent().getClassName());
        UserProfileActivity profile = start(UserProfileActivity.class, intent);
        // The profile header shows the other user's nick, "Bob" plus the tag.
        assertTrue(contains(profile.findViewById(R.id.float_header_view), "Bobj22"));
    }

    @Test
    public void leaveConversationCloses() {
        ConversationActivity activity = openChat("j23");
        menu(activity, R.id.tv_leave_conversation);
        // Leaving finishes the screen at once, while removing me from the chat completes
        // afterwards.
        assertTrue(activity.isFinishing());
        waitUntil(() -> chatOf(me) == null);
        // Leaving removes me only from inParticipants; participants keeps both uids, in the order
        // me then other.
        assertEquals(Arrays.asList(me, other), db.read("chats/" + chatId).get("participants"));
    }

    // sendFirstMessage answering a non-zero statusCode shows its message; the user can send again afterwards.
    @Test
    public void firstMessageWithTooFewCoinsShowsTheMessage() {
        String bob = signUp("coinso@example.com", "Bobcoins", 30, "m", "f");
        me = signUp("coinsm@example.com", "Anncoins", 28, "f", "m");
        setField(me, "coin", 5L);
        // With no chat yet, the screen is opened with otherUser instead of a chat extra.
        ConversationActivity activity = start(ConversationActivity.class, new Intent()
                .putExtra("myUser", user(me)).putExtra("otherUser", user(bob)));
        send(activity, "Hello");
        // With 5 coins and 10 needed, sendFirstMessage answers with a non-zero statusCode and no
        // chat is created.
        click(waitForDialogWith("You need 10 Chattycoins to send a first message."), R.id.btn_positive);
        assertNull(chatOf(me));

        setField(me, "coin", 50L);
        // After the coins are raised to 50, the send button is tapped again without retyping, and
        // this time a chat is created.
        tap(activity.findViewById(R.id.iv_send_button));
        waitUntil(() -> chatOf(me) != null);
    }

    @Test
    public void activeChatIdSetWhileResumedOnly() {
        ActivityController<ConversationActivity> controller =
                Robolectric.buildActivity(ConversationActivity.class, chatIntent("act")).setup();
        // activeChatId holds the chat's id only while the screen is resumed; pausing clears it and
        // resuming sets it again.
        assertEquals(chatId, ConversationActivity.activeChatId);
        controller.pause();
        assertNull(ConversationActivity.activeChatId);
        controller.resume();
        assertEquals(chatId, ConversationActivity.activeChatId);
        controller.pause().stop().destroy();
    }

    // The cached messages' answer restarts the screen's listeners after ON_START has started them: they are
    // replaced, not doubled, and a screen closed before that answer starts none. Closing leaves none running.
    @Test
    public void listenersAreReplacedAndEndWithTheScreen() throws Exception {
        Intent intent = chatIntent("lst");
        // Baseline taken after the sign-ups and the first message, so only the screen's own
        // listeners change the count.
        int before = listeners();
        ActivityController<ConversationActivity> controller = Robolectric.buildActivity(ConversationActivity.class, intent).setup();
        View list = controller.get().findViewById(R.id.rv_messages);
        waitUntil(() -> contains(list, "Hi"));
        // Closing the screen must stop every listener it started, bringing the count back to the
        // baseline.
        controller.pause().stop().destroy();
        settle();
        assertEquals(before, listeners());

        TestScheduler io = new TestScheduler(); // the cached messages answer only after the screen is closed
        // Every io-scheduled task now waits on this TestScheduler, so the cached messages answer
        // only at triggerActions.
        RxJavaPlugins.setIoSchedulerHandler(scheduler -> io);
        try {
            Robolectric.buildActivity(ConversationActivity.class, intent).setup().pause().stop().destroy();
        } finally {
            // Restored in finally so later tests get the normal io scheduler even if the lifecycle
            // steps throw.
            RxJavaPlugins.setIoSchedulerHandler(null);
        }
        Thread late = new Thread(io::triggerActions); // off the main thread, as Room wants
        late.start();
        late.join();
        // The late answer arrives after the screen is destroyed and must start no listeners, so
        // the count stays at the baseline.
        settle();
        assertEquals(before, listeners());
    }
}
