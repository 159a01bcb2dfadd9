package com.seltavel.chatty.fragment;

import static com.seltavel.chatty.AppTestSupport.await;
import static com.seltavel.chatty.AppTestSupport.chatOf;
import static com.seltavel.chatty.AppTestSupport.childWith;
import static com.seltavel.chatty.AppTestSupport.click;
import static com.seltavel.chatty.AppTestSupport.contains;
import static com.seltavel.chatty.AppTestSupport.firstMessage;
import static com.seltavel.chatty.AppTestSupport.nextStartedActivity;
import static com.seltavel.chatty.AppTestSupport.openHome;
import static com.seltavel.chatty.AppTestSupport.send;
import static com.seltavel.chatty.AppTestSupport.signUp;
import static com.seltavel.chatty.AppTestSupport.start;
import static com.seltavel.chatty.AppTestSupport.tap;
import static com.seltavel.chatty.AppTestSupport.waitForDialogWith;
import static com.seltavel.chatty.AppTestSupport.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;

import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.firestore.FirebaseFirestore;
import com.seltavel.chatty.R;
import com.seltavel.chatty.activity.ConversationActivity;
import com.seltavel.chatty.activity.HomeActivity;
import com.seltavel.chatty.data.model.Chat;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class MyChatsFragmentTest {

    // J13: Search grid -> profile card -> "send message" -> conversation without a chat -> the first message creates
    // it. (Here, not with the conversation tests: the grid shows the first 20 users, and those tests make many.)
    @Test
    public void firstMessageCreatesTheChat() {
        String bob = signUp("j13o@example.com", "Bobj13", 30, "m", "f");
        String me = signUp("j13m@example.com", "Annj13", 28, "f", "m");
        View grid = openHome(me).findViewById(R.id.rv_users);
        waitUntil(() -> contains(grid, "Bobj13"));
        tap(childWith(grid, "Bobj13"));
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
        signUp("j15o@example.com", "Bobj15", 30, "m", "f");
        String chatId = firstMessage(me, "Hi Ann");
        await(FirebaseAuth.getInstance().signInWithEmailAndPassword("j15m@example.com", "secret1"));

        HomeActivity home = openHome(me);
        View badge = home.findViewById(R.id.notification_view);
        ((BottomNavigationView) home.findViewById(R.id.bottom_navigation)).setSelectedItemId(R.id.myChatsFragment);
        View waitList = home.findViewById(R.id.rv_wait_list);
        waitUntil(() -> childWith(waitList, "Bobj15") != null && contains(waitList, "Hi Ann"));
        assertEquals(View.VISIBLE, badge.getVisibility());

        tap(childWith(waitList, "Bobj15"));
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
