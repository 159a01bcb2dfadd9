/*
 * Checks DocumentToObjectConverter on query snapshots read back from collections written directly.
 * Users must get their document ids, and messages must get both their chat id and their own id. An
 * empty collection or a null snapshot must yield an empty list.
 */
package com.seltavel.chatty.common;

import static com.seltavel.chatty.AppTestSupport.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.google.firebase.firestore.FirebaseFirestore;
import com.seltavel.chatty.data.model.Message;
import com.seltavel.chatty.data.model.User;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class DocumentToObjectConverterTest {

    private static final FirebaseFirestore DB = FirebaseFirestore.getInstance();

    @Test
    public void usersKeepTheirDocumentIds() {
        DB.write("users/u1", Collections.singletonMap("nick", "One"), false);
        DB.write("users/u2", Collections.singletonMap("nick", "Two"), false);
        List<User> users = DocumentToObjectConverter.convertToObjectList(await(DB.collection("users").get()), User.class);
        assertEquals(2, users.size());
        // The id is not a field in the written map, so it must come from the document path.
        assertEquals("u1", users.get(0).getId());
        assertEquals("One", users.get(0).getNick());
        assertEquals("u2", users.get(1).getId());
    }

    @Test
    public void messagesGetTheirChatAndIdAndEmptyGivesNone() {
        Map<String, Object> doc = new HashMap<>();
        doc.put("from", "u1");
        doc.put("message", "hello");
        doc.put("seen", false);
        DB.write("chats/c1/messages/m1", doc, false);
        // The chat id is passed in because the message document does not store it, and it is
        // copied onto each message.
        List<Message> messages = DocumentToObjectConverter.convertToMessageList(
                await(DB.collection("chats/c1/messages").get()), "c1");
        assertEquals(1, messages.size());
        assertEquals("c1", messages.get(0).getChatId());
        assertEquals("m1", messages.get(0).getId());
        assertEquals("hello", messages.get(0).getMessage());
        // A collection with no documents gives an empty list.
        assertTrue(DocumentToObjectConverter.convertToMessageList(await(DB.collection("chats/c2/messages").get()), "c2").isEmpty());
        // A null snapshot also gives an empty list, not null.
        assertTrue(DocumentToObjectConverter.convertToObjectList(null, User.class).isEmpty());
    }
}
