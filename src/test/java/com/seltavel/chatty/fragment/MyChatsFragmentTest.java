package com.seltavel.chatty.fragment;

import static com.seltavel.chatty.AppTestSupport.await;
import static com.seltavel.chatty.AppTestSupport.click;
import static com.seltavel.chatty.AppTestSupport.contains;
import static com.seltavel.chatty.AppTestSupport.nextStartedActivity;
import static com.seltavel.chatty.AppTestSupport.signUp;
import static com.seltavel.chatty.AppTestSupport.start;
import static com.seltavel.chatty.AppTestSupport.waitForDialogWith;
import static com.seltavel.chatty.AppTestSupport.waitUntil;
import static com.seltavel.chatty.activity.ConversationActivityTest.tap;
import static com.seltavel.chatty.activity.ConversationActivityTest.user;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.firestore.FirebaseFirestore;
import com.google.firebase.functions.FirebaseFunctions;
import com.seltavel.chatty.R;
import com.seltavel.chatty.activity.ConversationActivity;
import com.seltavel.chatty.activity.HomeActivity;
import com.seltavel.chatty.data.model.Chat;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class MyChatsFragmentTest {

    private static View rowWith(View list, String text) {
        ViewGroup group = (ViewGroup) list;
        for (int i = 0; i < group.getChildCount(); i++) {
            if (contains(group.getChildAt(i), text)) return group.getChildAt(i);
        }
        return null;
    }

    private static String chatOf(String uid) {
        for (Map.Entry<String, Map<String, Object>> chat : FirebaseFirestore.getInstance().readCollection("chats").entrySet()) {
            if (((List<?>) chat.getValue().get("inParticipants")).contains(uid)) return chat.getKey();
        }
        return null;
    }

    private static void send(ConversationActivity activity, String text) {
        ((EditText) activity.findViewById(R.id.et_message)).setText(text);
        tap(activity.findViewById(R.id.iv_send_button));
    }

    // J13: Search grid -> profile card -> "send message" -> conversation without a chat -> the first message creates
    // it. (Here, not with the conversation tests: the grid shows the first 20 users, and those tests make many.)
    @Test
    public void firstMessageCreatesTheChat() {
        String bob = signUp("j13o@example.com", "Bobj13", 30, "m", "f");
        String me = signUp("j13m@example.com", "Annj13", 28, "f", "m");
        HomeActivity home = start(HomeActivity.class, new Intent().putExtra(HomeActivity.EXTRA_KEY_USER, user(me)));
        View grid = home.findViewById(R.id.rv_users);
        waitUntil(() -> contains(grid, "Bobj13"));
        tap(rowWith(grid, "Bobj13"));
        click(waitForDialogWith("Bobj13"), R.id.btn_send_message);
        Intent intent = nextStartedActivity();
        assertEquals(ConversationActivity.class.getName(), intent.getComponent().getClassName());
        assertNull(intent.getSerializableExtra("chat"));

        ConversationActivity activity = start(ConversationActivity.class, intent);
        send(activity, "Hello Bob");
        String[] chatId = new String[1];
        waitUntil(() -> (chatId[0] = chatOf(me)) != null);
        Map<String, Object> chat = FirebaseFirestore.getInstance().read("chats/" + chatId[0]);
        assertEquals(Arrays.asList(me, bob), chat.get("inParticipants"));
        assertEquals("Hello Bob", ((Map<?, ?>) chat.get("lastMessage")).get("message"));
        waitUntil(() -> contains(activity.findViewById(R.id.rv_messages), "Hello Bob"));
        assertEquals("", ((EditText) activity.findViewById(R.id.et_message)).getText().toString());
        assertEquals(chatId[0], ConversationActivity.activeChatUserId);
    }

    // J15: Bob's first message puts the chat on my waitlist with the unread badge; a tap opens it. The badge follows
    // Util.isChatSeen: unseen from Bob -> shown; seen (opening the chat) -> hidden; my own unseen answer -> hidden.
    @Test
    public void myChatsListsTheChatAndTheUnreadBadge() {
        String me = signUp("j15m@example.com", "Annj15", 28, "f", "m");
        String bob = signUp("j15o@example.com", "Bobj15", 30, "m", "f");
        Map<String, Object> body = new HashMap<>();
        body.put("otherUserId", me);
        body.put("message", "Hi Ann");
        String chatId = (String) ((Map<?, ?>) await(FirebaseFunctions.getInstance().getHttpsCallable("sendFirstMessage")
                .call(body)).getData()).get("chatId");
        await(FirebaseAuth.getInstance().signInWithEmailAndPassword("j15m@example.com", "secret1"));

        HomeActivity home = start(HomeActivity.class, new Intent().putExtra(HomeActivity.EXTRA_KEY_USER, user(me)));
        View badge = home.findViewById(R.id.notification_view);
        ((BottomNavigationView) home.findViewById(R.id.bottom_navigation)).setSelectedItemId(R.id.myChatsFragment);
        View waitList = home.findViewById(R.id.rv_wait_list);
        waitUntil(() -> rowWith(waitList, "Bobj15") != null && contains(waitList, "Hi Ann"));
        assertEquals(View.VISIBLE, badge.getVisibility());

        tap(rowWith(waitList, "Bobj15"));
        Intent intent = nextStartedActivity();
        assertEquals(ConversationActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals(chatId, ((Chat) intent.getSerializableExtra("chat")).getId());
        ConversationActivity conversation = start(ConversationActivity.class, intent);
        waitUntil(() -> badge.getVisibility() == View.GONE);

        send(conversation, "Hello Bob");
        View chats = home.findViewById(R.id.rv_chats);
        waitUntil(() -> contains(chats, "Hello Bob"));
        assertEquals(View.GONE, badge.getVisibility());
    }
}
