/*
 * Wraps the Firestore "chats" collection for the signed-in user. It builds queries for that user's
 * chats, split by the isActive flag, and finds a one-to-one chat by a participant hash. It also
 * creates chats under random UUID ids, writes messages into each chat's "messages" subcollection,
 * and removes the user from a chat's participant list. Each user-based call reads the current uid
 * from FirebaseAuth at the moment it runs. One lazily created instance holds the auth, Firestore
 * and collection handles.
 */
package com.seltavel.chatty.data.api;

import com.seltavel.chatty.custom.CreateChatListener;
import com.seltavel.chatty.data.model.Chat;
import com.seltavel.chatty.data.model.Message;
import com.seltavel.chatty.data.model.Participant;
import com.seltavel.chatty.data.model.User;
import com.google.android.gms.tasks.Task;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.firestore.CollectionReference;
import com.google.firebase.firestore.DocumentReference;
import com.google.firebase.firestore.FirebaseFirestore;
import com.google.firebase.firestore.Query;
import com.google.firebase.firestore.QuerySnapshot;
import com.google.firebase.firestore.SetOptions;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.UUID;

public class ChatService {

    private static final String TIME_KEY = "time";
    public static final String ACTIVE_KEY = "isActive";
    private static final String ACTIVE_PARTICIPANTS_KEY = "activeParticipants";
    /**
     * Array of user ids: every list query filters on it with whereArrayContains, and leaveChat
     * rewrites it.
     */
    private static final String PARTICIPANTS_KEY = "inParticipants";

    private static ChatService instance;

    private FirebaseAuth firebaseAuth;
    private FirebaseFirestore firestore;
    private CollectionReference chatsCollectionRef;

    /**
     * Built on the first call and reused afterwards, so all callers share one collection handle.
     */
    public static ChatService getInstance() {
        if (instance == null) {
            instance = new ChatService();
        }
        return instance;
    }

    private ChatService() {
        firebaseAuth = FirebaseAuth.getInstance();
        firestore = FirebaseFirestore.getInstance();
        chatsCollectionRef = firestore.collection("chats");
    }

    public Query getMyActiveChatsQuery() {
        // getCurrentUser() is used without a null check, so a signed-in user is a precondition
        // here and in the other uid-based methods.
        String currentUserId = firebaseAuth.getCurrentUser().getUid();
        return chatsCollectionRef
                .whereArrayContains(PARTICIPANTS_KEY, currentUserId)
                .orderBy(TIME_KEY, Query.Direction.DESCENDING)
                .whereEqualTo(ACTIVE_KEY, true);
    }

    /**
     * Same filters and order as the active query, except that isActive must be false.
     */
    public Query getWaitlistQuery() {
        String currentUserId = firebaseAuth.getCurrentUser().getUid();
        return chatsCollectionRef
                .whereArrayContains(PARTICIPANTS_KEY, currentUserId)
                .orderBy(TIME_KEY, Query.Direction.DESCENDING)
                .whereEqualTo(ACTIVE_KEY, false);
    }

    public Task<QuerySnapshot> getMyActiveChats() {
        return getMyActiveChatsQuery().get();
    }

    public Task<QuerySnapshot> getMyWaitList() {
        return getWaitlistQuery().get();
    }

    public Task<QuerySnapshot> getChatWithUser(String userId) {
        return getChatWithUserQuery(userId).get();
    }

    /**
     * The two ids are put in sorted order so that both users build the same string. For example,
     * with myId "b7" and userId "a3", compareTo is positive and the hash is "a3_b7"; from the
     * other side, myId "a3" and userId "b7" also give "a3_b7".
     */
    public Query getChatWithUserQuery(String userId) {
        String myId = firebaseAuth.getCurrentUser().getUid();
        String hash;
        if (myId.compareTo(userId) > 0) {
            hash = userId + "_" + myId;
        } else {
            hash = myId + "_" + userId;
        }
        return chatsCollectionRef.whereEqualTo("participantHash", hash);
    }

    public DocumentReference getChatById(String chatId) {
        return chatsCollectionRef.document(chatId);
    }

    /**
     * The id list and the participant map are both keyed by user id. If both users had the same
     * id, the list would hold it twice while the map kept one entry. The listener is called before
     * the write is even issued, so being notified does not mean the document was stored.
     */
    public Task<Void> createChatWithUser(User currentUser, User otherUser, CreateChatListener listener) {
        List<String> participantIds = new ArrayList<>();
        participantIds.add(currentUser.getId());
        participantIds.add(otherUser.getId());
        HashMap<String, Participant> participants = new HashMap<>();
        participants.put(currentUser.getId(), createParticipant(currentUser));
        participants.put(otherUser.getId(), createParticipant(otherUser));
        Chat chat = new Chat(participantIds, participants);
        String newChatId = UUID.randomUUID().toString();
        if(listener != null) listener.chatCreated((Chat) chat.withId(newChatId));
        // The id is a fresh UUID, so the merge in practice creates a new document.
        return chatsCollectionRef.document(newChatId)
                .set(chat, SetOptions.merge());
    }

    private Participant createParticipant(User user) {
        return new Participant(user.getNick(), user.getProfilePicture());
    }

    public CollectionReference getMessagesCollectionRef(String chatId) {
        return chatsCollectionRef.document(chatId).collection("messages");
    }

    /**
     * Writes to the same path that getMessagesCollectionRef returns, and each call stores a new
     * document under a random UUID.
     */
    public Task<Void> sendMessageToChat(String chatId, Message message) {
        return chatsCollectionRef.document(chatId)
                .collection("messages")
                .document(UUID.randomUUID().toString())
                .set(message);
    }

    public Task<Void> leaveChat(Chat chat) {
        // Works on a copy, so the passed Chat's own list is left as it was. remove(Object) drops
        // only the first matching uid, and if the uid is absent the same list is written back.
        // isActive is not touched.
        List<String> inParticipants = new ArrayList<>(chat.getInParticipants());
        inParticipants.remove(firebaseAuth.getCurrentUser().getUid());
        return chatsCollectionRef.document(chat.getId()).update(PARTICIPANTS_KEY, inParticipants);
    }

    /**
     * Same filters and order as getMyActiveChatsQuery, but it runs the query at once.
     */
    public Task<QuerySnapshot> getSelectableChats() {
        String currentUserId = firebaseAuth.getCurrentUser().getUid();
        return chatsCollectionRef
                .whereArrayContains(PARTICIPANTS_KEY, currentUserId)
                .orderBy(TIME_KEY, Query.Direction.DESCENDING)
                .whereEqualTo(ACTIVE_KEY, true)
                .get();
    }
}
