/*
 * Walks the chat list flows end to end. It opens a conversation from the search grid and creates
 * the chat with the first message. It checks the waitlist and chat list in MyChatsFragment along
 * with the unread badge. It also checks MyChatsAdapter rebinding a row to a chat without a
 * picture. The flow tests start HomeActivity and then ConversationActivity by hand from each
 * queued intent. They poll views or the chats documents because the data does not appear at once.
 */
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
import static com.seltavel.chatty.AppTestSupport.settle;
import static com.seltavel.chatty.AppTestSupport.signUp;
import static com.seltavel.chatty.AppTestSupport.start;
import static com.seltavel.chatty.AppTestSupport.tap;
import static com.seltavel.chatty.AppTestSupport.waitForDialogWith;
import static com.seltavel.chatty.AppTestSupport.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseViewHolder;
import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.firestore.FirebaseFirestore;
import com.seltavel.chatty.R;
import com.seltavel.chatty.activity.ConversationActivity;
import com.seltavel.chatty.activity.HomeActivity;
import com.seltavel.chatty.adapters.chats.MyChatsAdapter;
import com.seltavel.chatty.data.api.ImagesService;
import com.seltavel.chatty.data.model.Chat;
import com.seltavel.chatty.data.model.Participant;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.ByteArrayOutputStream;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class MyChatsFragmentTest {

    // Search grid -> profile card -> "send message" -> conversation without a chat -> the first message creates
    // it. (Here, not with the conversation tests: the grid shows the first 20 users, and those tests make many.)
    @Test
    public void firstMessageCreatesTheChat() {
        String bob = signUp("j13o@example.com", "Bobj13", 30, "m", "f");
        String me = signUp("j13m@example.com", "Annj13", 28, "f", "m");
        // The search grid of the signed-in account must list the other account by its nick.
        View grid = openHome(me).findViewById(R.id.rv_users);
        waitUntil(() -> contains(grid, "Bobj13"));
        tap(childWith(grid, "Bobj13"));
        // Tapping the grid cell opens a profile dialog, found by the nick, whose send message
        // button starts the conversation.
        click(waitForDialogWith("Bobj13"), R.id.btn_send_message);
        Intent intent = nextStartedActivity();
        assertEquals(ConversationActivity.class.getName(), intent.getComponent().getClassName());
        // The conversation opens with no chat extra, so the chat exists only once the first send
        // creates it.
        assertNull(intent.getSerializableExtra("chat"));

        ConversationActivity activity = start(ConversationActivity.class, intent);
        send(activity, "Hello Bob");
        String[] chatId = new String[1];
        // The assignment inside the lambda stores chatOf's result in the one-slot array and stops
        // waiting once it is non-null.
        waitUntil(() -> (chatId[0] = chatOf(me)) != null);
        Map<String, Object> chat = FirebaseFirestore.getInstance().read("chats/" + chatId[0]);
        // Participants are listed sender first, then receiver.
        assertEquals(Arrays.asList(me, bob), chat.get("inParticipants"));
        assertEquals("Hello Bob", ((Map<?, ?>) chat.get("lastMessage")).get("message"));
        waitUntil(() -> contains(activity.findViewById(R.id.rv_messages), "Hello Bob"));
        // After sending, the input is cleared and the open chat is recorded in the static
        // activeChatId.
        assertEquals("", ((EditText) activity.findViewById(R.id.et_message)).getText().toString());
        assertEquals(chatId[0], ConversationActivity.activeChatId);
    }

    // Bob's first message puts the chat on my waitlist with the unread badge; a tap opens it. The badge follows
    // Util.isChatSeen: unseen from Bob -> shown; seen (opening the chat) -> hidden; my own unseen answer -> hidden.
    @Test
    public void myChatsListsTheChatAndTheUnreadBadge() {
        String me = signUp("j15m@example.com", "Annj15", 28, "f", "m");
        signUp("j15o@example.com", "Bobj15", 30, "m", "f");
        // The last signed-up account writes the first message to me, and signing in again makes me
        // the current user once more.
        String chatId = firstMessage(me, "Hi Ann");
        await(FirebaseAuth.getInstance().signInWithEmailAndPassword("j15m@example.com", "secret1"));

        HomeActivity home = openHome(me);
        View badge = home.findViewById(R.id.notification_view);
        ((BottomNavigationView) home.findViewById(R.id.bottom_navigation)).setSelectedItemId(R.id.myChatsFragment);
        View waitList = home.findViewById(R.id.rv_wait_list);
        // The unanswered chat sits on the waitlist, showing the other user's nick and the last
        // text.
        waitUntil(() -> childWith(waitList, "Bobj15") != null && contains(waitList, "Hi Ann"));
        assertEquals(View.VISIBLE, badge.getVisibility());

        tap(childWith(waitList, "Bobj15"));
        Intent intent = nextStartedActivity();
        assertEquals(ConversationActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals(chatId, ((Chat) intent.getSerializableExtra("chat")).getId());
        ConversationActivity conversation = start(ConversationActivity.class, intent);
        // Opening the conversation marks the other user's message as seen, which hides the badge.
        waitUntil(() -> badge.getVisibility() == View.GONE);

        // After my reply the chat appears in rv_chats, and my own unseen message keeps the badge
        // hidden.
        send(conversation, "Hello Bob");
        View chats = home.findViewById(R.id.rv_chats);
        waitUntil(() -> contains(chats, "Hello Bob"));
        assertEquals(View.GONE, badge.getVisibility());
    }

    // A chat row bound again to a chat whose other user has no picture shows the placeholder, not the last photo.
    @Test
    public void reusedRowWithoutPictureShowsThePlaceholder() {
        signUp("rowm@example.com", "Annrow", 28, "f", "m");
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        // A 40 by 40 PNG uploaded as bob.png gives the first chat a real picture to load.
        Bitmap.createBitmap(40, 40, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, png);
        await(ImagesService.getInstance().getProfilePhotosRef().child("bob.png").putBytes(png.toByteArray()));
        Chat withPicture = new Chat(Collections.singletonList("bob"), Collections.singletonMap("bob", new Participant("Bob", "bob.png")));
        Chat without = new Chat(Collections.singletonList("carl"), Collections.singletonMap("carl", new Participant("Carl", null)));
        Context context = RuntimeEnvironment.getApplication();
        // The adapter is built directly, outside any fragment, so one view holder can be bound
        // twice without scrolling.
        MyChatsAdapter adapter = new MyChatsAdapter(Arrays.asList(withPicture, without), context, new HashMap<>());
        RecyclerView list = new RecyclerView(context);
        list.setLayoutManager(new LinearLayoutManager(context));
        // A single row holder is created for the first item's view type and reused for both
        // positions.
        BaseViewHolder row = adapter.onCreateViewHolder(list, adapter.getItemViewType(0));
        ImageView picture = row.getView(R.id.civ_profile);
        adapter.onBindViewHolder(row, 0);
        // The loaded photo must replace the drawable, and the check excludes the placeholder
        // resource.
        waitUntil(() -> picture.getDrawable() instanceof BitmapDrawable
                && shadowOf(picture.getDrawable()).getCreatedFromResId() != R.drawable.placeholder);
        adapter.onBindViewHolder(row, 1);
        // settle lets any pending load from the first bind finish, so a late photo landing on the
        // reused row would show up in the assertion.
        settle();
        assertEquals(R.drawable.placeholder, shadowOf(picture.getDrawable()).getCreatedFromResId());
    }
}
