/*
 * Drives the conversation screen by combining messages cached in the local database with Firestore
 * snapshot listeners for new messages, the chat document, the signed-in user and another user's
 * properties. Setup starts in the constructor: once the cache emits, the messages are shown, a
 * query for newer messages is built and the listeners are attached. Lifecycle events attach the
 * listeners on start, drop the message and user listeners on stop, and release the rest on
 * destroy. chatId is shared state; it is set by the constructor, the chat listener or a first
 * message sent through a cloud function. Other actions call cloud functions whose replies carry a
 * statusCode, where 0 means success.
 */
package com.seltavel.chatty.presenter;

import android.text.TextUtils;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleObserver;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.OnLifecycleEvent;

import com.seltavel.chatty.common.BaseApplication;
import com.seltavel.chatty.common.DocumentToObjectConverter;
import com.seltavel.chatty.common.GemType;
import com.seltavel.chatty.data.RequestResponseHandler;
import com.seltavel.chatty.data.api.ChatService;
import com.seltavel.chatty.data.api.UserService;
import com.seltavel.chatty.data.local.DatabaseBridge;
import com.seltavel.chatty.data.model.Chat;
import com.seltavel.chatty.data.model.Message;
import com.seltavel.chatty.data.model.User;
import com.seltavel.chatty.data.model.UserProperty;
import com.seltavel.chatty.view.ConversationView;
import com.google.android.gms.tasks.Task;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.firestore.DocumentReference;
import com.google.firebase.firestore.DocumentSnapshot;
import com.google.firebase.firestore.EventListener;
import com.google.firebase.firestore.ListenerRegistration;
import com.google.firebase.firestore.Query;
import com.google.firebase.firestore.QuerySnapshot;
import com.google.firebase.functions.FirebaseFunctions;
import com.google.firebase.functions.HttpsCallableResult;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import timber.log.Timber;

public class ConversationPresenter implements LifecycleObserver {

    private ConversationView conversationView;
    /**
     * Built only once chatId is known and the cache has emitted. Until then it is null, and
     * onStart skips the messages listener.
     */
    private Query messagesQuery;
    private ListenerRegistration messagesListenerRegistration;
    private ListenerRegistration userListenerRegistration;
    private ListenerRegistration chatListenerRegistration;
    private ListenerRegistration propsListenerRegistration;
    /**
     * Empty means there is no chat yet. The chat reference, the cache load and the message query
     * are all skipped until createChatSuccess sets it.
     */
    private String chatId = "";
    private DocumentReference chatDocumentReference;
    private DocumentReference propsDocumentReference;
    private final DocumentReference currentUserDocument;
    private Disposable disposable;

    /**
     * Errors and documents without data are ignored. Every other snapshot of the signed-in user's
     * document is passed to the view.
     */
    private EventListener<DocumentSnapshot> userListener = (userSnapshot, e) -> {
        if(e == null && userSnapshot.getData() != null){
            User currentUser = DocumentToObjectConverter.convertToObject(userSnapshot, User.class);
            conversationView.userUpdated(currentUser);
        }
    };


    private EventListener<QuerySnapshot> messagesListener = (querySnapshot, error) -> {
        if (error != null) {
            errorReceived(error);
            return;
        }

        List<Message> messages = new ArrayList<>();
        // Reads only the document changes since the previous snapshot, so each snapshot adds just
        // new or changed messages rather than the whole list. Every change type is converted the
        // same way.
        for (int i = 0; i < querySnapshot.getDocumentChanges().size(); i++) {
            Message message = DocumentToObjectConverter.convertToMessage(querySnapshot.getDocumentChanges().get(i).getDocument(), chatId);
            // Messages without a time are kept out of both the database and the view.
            if (message.getTime() != null) {
                messages.add(message);
            }
        }

        if (messages.isEmpty()) return;
        // Stored in the local cache as well as shown, so later cache loads include them.
        DatabaseBridge.getInstance().insertMessages(messages);
        conversationView.addMessages(messages);
    };

    private EventListener<DocumentSnapshot> chatListener = (documentSnapshot, e) -> {
        if(e != null){
            errorReceived(e);
        } else if(documentSnapshot != null){
            Chat chat = DocumentToObjectConverter.convertToObject(documentSnapshot, Chat.class);
            // The chat document's ID replaces chatId. Every chat snapshot also checks again
            // whether a seen request is due.
            chatId = chat.getId();
            conversationView.setChat(chat);
            sendSeenRequest(chat);
        }
    };

    private EventListener<DocumentSnapshot> propsListener = (documentSnapshot, e) -> {
        if(e == null){
            if(documentSnapshot != null && documentSnapshot.getData() != null) {
                UserProperty userProperty = DocumentToObjectConverter.convertToObject(documentSnapshot, UserProperty.class);
                conversationView.updateUserProperty(userProperty);
            } else{
                conversationView.updateUserProperty(null);
            }
        }
    };

    public ConversationPresenter(ConversationView conversationView, String chatId, String userId) {
        this.conversationView = conversationView;
        // Registers for lifecycle events only when the view is a LifecycleOwner. Otherwise the
        // lifecycle methods run only when called directly, as loadCachedMessages does with
        // onStart.
        if(conversationView instanceof LifecycleOwner){
            ((LifecycleOwner)conversationView).getLifecycle().addObserver(this);
        }
        this.chatId = chatId;
        createChatReference();
        loadCachedMessages();
        // userId selects whose properties document propsListener watches.
        propsDocumentReference = UserService.getInstance().getUserPropsDocumentReference(userId);
        currentUserDocument = UserService.getInstance().getCurrentUserDocumentReference();
    }

    public void sendSeenRequest(Chat chat){
        String currentUserId = FirebaseAuth.getInstance().getUid();
        // A seen request is sent only for a signed-in user and an unseen chat whose last message,
        // if there is one, came from someone else. The reply is ignored.
        if(currentUserId != null && chat != null &&  !chat.getSeen() && (chat.getLastMessage() == null || !currentUserId.equals(chat.getLastMessage().getFrom()))){
            Map<String,Object> body = new HashMap<>();
            body.put("chatId", chat.getId());
            FirebaseFunctions.getInstance().getHttpsCallable("setChatSeen").call(body).addOnCompleteListener(task -> {});
        }
    }

    private void loadCachedMessages() {
        if(!TextUtils.isEmpty(chatId)) {

            // The cache read runs on the io scheduler and is delivered on the main thread. Each
            // emission shows the cached messages, builds the query for newer ones and calls
            // onStart. ON_START may already have passed while messagesQuery was still null, so the
            // listener would otherwise never attach.
            disposable = DatabaseBridge.getInstance().getAllMessagesObservable(chatId)
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribeOn(Schedulers.io())
                            .subscribe(messages -> {
                                conversationView.showMessages(messages);
                                // An empty cache requests the whole messages collection. Otherwise
                                // only messages whose time is strictly after the first cached
                                // message's time are requested.
                                if(messages.isEmpty()){
                                    createMessagesRef(null);
                                } else {
                                    createMessagesRef(messages.get(0).getTime());
                                }
                                onStart();
                            }, e -> errorReceived(e));
        }
    }

    private void createChatReference() {
        if(!TextUtils.isEmpty(chatId)){
            chatDocumentReference = ChatService.getInstance().getChatById(chatId);
        }
    }

    private void createMessagesRef(Date lastItemDate) {
        if(!TextUtils.isEmpty(chatId)) {
            messagesQuery = ChatService.getInstance().getMessagesCollectionRef(chatId);
            if (lastItemDate != null) {
                messagesQuery = messagesQuery.whereGreaterThan("time", lastItemDate);
            }
        }
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_START)
    public void onStart() {
        if (messagesQuery != null) {
            // Each setup removes the previous registration first. onStart runs on ON_START and
            // again after each cache emission and each chat creation, and would otherwise stack
            // duplicate listeners.
            if (messagesListenerRegistration != null) {
                messagesListenerRegistration.remove();
            }
            messagesListenerRegistration = messagesQuery.orderBy("time", Query.Direction.DESCENDING)
                    .addSnapshotListener(messagesListener);
        }
        if(currentUserDocument != null){
            if (userListenerRegistration != null) {
                userListenerRegistration.remove();
            }
            userListenerRegistration = currentUserDocument.addSnapshotListener(userListener);
        }
        setChatListener();
        setPropsListener();
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_STOP)
    public void unregisterListener() {
        // Only the message and user listeners stop with the screen; the chat and props listeners
        // stay until onDestroy.
        if (messagesListenerRegistration != null) {
            messagesListenerRegistration.remove();
        }
        if(userListenerRegistration != null){
            userListenerRegistration.remove();
        }
    }

    private void setChatListener() {
        if (chatDocumentReference != null) {
            if (chatListenerRegistration != null) {
                chatListenerRegistration.remove();
            }

            chatListenerRegistration = chatDocumentReference.addSnapshotListener(chatListener);
        }
    }

    private void setPropsListener() {
        if (propsDocumentReference != null) {
            if (propsListenerRegistration != null) {
                propsListenerRegistration.remove();
            }
            propsListenerRegistration = propsDocumentReference.addSnapshotListener(propsListener);
        }
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_DESTROY)
    public void onDestroy() {
        // Ends the cache subscription, so a late emission cannot call onStart after destruction.
        if (disposable != null) {
            disposable.dispose();
        }
        if (messagesListenerRegistration != null) {
            messagesListenerRegistration.remove();
        }
        if (chatListenerRegistration != null) {
            chatListenerRegistration.remove();
        }
        if (propsListenerRegistration != null) {
            propsListenerRegistration.remove();
        }
    }

    public void sendMessage(String messageText) {
        // A signed-in user is required, since getCurrentUser() is dereferenced directly.
        String uid = FirebaseAuth.getInstance().getCurrentUser().getUid();
        Message message = new Message(uid, messageText, false);
        // The success callback does nothing. New messages reach the view only through
        // messagesListener.
        RequestResponseHandler.get().sendRequestWithoutScreenLocking(ChatService.getInstance().sendMessageToChat(chatId, message), result -> sendMessageSuccess(result), throwable -> errorReceived(throwable));
    }

    private void sendMessageSuccess(Void result) {

    }

    private void errorReceived(Throwable throwable) {
        conversationView.showError(throwable.getMessage());
    }

    public void createChatAndSendMessage(String otherUserId, String message){
        Map<String, Object> body = new HashMap<>();
        body.put("otherUserId", otherUserId);
        body.put("message", message);
        Task<HttpsCallableResult> task = FirebaseFunctions.getInstance().getHttpsCallable("sendFirstMessage").call(body);
        RequestResponseHandler.get().sendRequest(task, result -> createChatSuccess(result), throwable -> errorOccurred(throwable));
    }

    private void createChatSuccess(HttpsCallableResult result) {
        if (result.getData() != null) {
            Map<String, Object> data = (Map) result.getData();
            // On statusCode 0 the reply's chatId drives the same setup as the constructor: cache
            // load, chat reference, an unbounded message query and listener registration.
            // createChatReference must run before onStart, or the chat listener will not attach.
            if (((Integer) data.get("statusCode")) == 0) {
                chatId = data.get("chatId").toString();
                loadCachedMessages();
                createChatReference();
                createMessagesRef(null); //listen first message
                onStart();
            } else {
                errorReceived(new Throwable(data.get("message").toString()));
            }
        } else {
            errorReceived(new Throwable("sdfsdfsf"));
        }
    }


    public void getUser(String userId) {
        RequestResponseHandler.get().sendRequest(UserService.getInstance().getUserById(userId), snapshot -> getUserSuccess(snapshot), throwable -> errorReceived(throwable));
    }

    private void getUserSuccess(DocumentSnapshot documentSnapshot) {
        // A null snapshot is reported through showError with a Throwable that has no message.
        if (documentSnapshot == null) {
            errorReceived(new Throwable());
            return;
        }
        User user = DocumentToObjectConverter.convertToObject(documentSnapshot,User.class);
        conversationView.showProfile(user);
    }

    private void applyRevealSuccess(HttpsCallableResult result, GemType gemType, int amount) {
        if (result.getData() instanceof Map) {
            Map<String, Object> data = (Map) result.getData();
            if (((Integer) data.get("statusCode")) != 0) {
               conversationView.showDialog(data.get("message").toString());
            } else{
                BaseApplication.getAnalyticsWorker().applyGem(gemType.getValue(), amount);
            }
        }
    }

    private void setStatusSuccess(HttpsCallableResult result) {
        if (result.getData() instanceof Map) {
            Map<String, Object> data = (Map) result.getData();
            // Block and mute replies show the server message only on a nonzero statusCode; a
            // success changes nothing in the view.
            if (((Integer) data.get("statusCode")) != 0) {
                conversationView.showDialog(data.get("message").toString());
            }
        }
    }

    /**
     * Unlike errorReceived, this also logs the throwable and shows its message in a dialog rather
     * than through showError.
     */
    private void errorOccurred(Throwable throwable) {
        Timber.d(throwable);
        conversationView.showDialog(throwable.getMessage());
    }

    public void blockUser(String otherUserId, boolean isBlocked){
        Map<String,Object> body = new HashMap<>();
        body.put("otherUserId", otherUserId);
        body.put("isBlocked",isBlocked);
        Task<HttpsCallableResult> task = FirebaseFunctions.getInstance().getHttpsCallable("setBlockStatus").call(body);
        RequestResponseHandler.get().sendRequest(task ,result -> setStatusSuccess(result)  ,throwable -> {
            errorOccurred(throwable);
        });
    }

    public void rateUser(String otherUserId, int talkRating, int lookRating, int sophisticationRating){
        Map<String,Object> body = new HashMap<>();
        body.put("otherUserId", otherUserId);
        body.put("talkRating",talkRating);
        body.put("lookRating",lookRating);
        body.put("sophisticationRating",sophisticationRating);
        Task<HttpsCallableResult> task = FirebaseFunctions.getInstance().getHttpsCallable("setUserRatings").call(body);
        RequestResponseHandler.get().sendRequest(task ,result -> rateUserSuccess(result)  ,throwable -> {
            errorOccurred(throwable);
        });
    }

    private void rateUserSuccess(HttpsCallableResult result) {
        if (result.getData() instanceof Map) {
            Map<String, Object> data = (Map) result.getData();
            // statusCode 0 closes the rating view.
            if (((Integer) data.get("statusCode")) != 0) {
                conversationView.showDialog(data.get("message").toString());
            } else{
                conversationView.closeRatingView();
            }
        }
    }

    public void muteUser(String otherUserId, boolean isMuted){
        Map<String,Object> body = new HashMap<>();
        body.put("otherUserId", otherUserId);
        body.put("isMuted",isMuted);
        Task<HttpsCallableResult> task = FirebaseFunctions.getInstance().getHttpsCallable("setMuteStatus").call(body);
        RequestResponseHandler.get().sendRequest(task ,result -> setStatusSuccess(result),throwable -> errorOccurred(throwable));
    }

    public void getChatByOtherUserId(String otherUserId) {
        RequestResponseHandler.get().sendRequest(ChatService.getInstance().getChatWithUser(otherUserId), snapshot -> getChatSuccess(snapshot), throwable -> errorOccurred(throwable));
    }

    public void getChatById(String chatId) {
        // Reads the chat document once instead of listening to it. A null snapshot gives the view
        // a null chat.
        RequestResponseHandler.get().sendRequest(ChatService.getInstance().getChatById(chatId).get(), snapshot -> getChatByIdSuccess(snapshot), throwable -> errorOccurred(throwable));
    }

    private void getChatByIdSuccess(DocumentSnapshot snapshot) {
        Chat chat = null;
        if(snapshot != null){
            chat = DocumentToObjectConverter.convertToObject(snapshot, Chat.class);
        }
        conversationView.openChatPage(chat);
    }

    private void getChatSuccess(QuerySnapshot snapshot) {
        Chat chat = null;
        // When no chat with that user exists, the view receives null; otherwise the first match is
        // used.
        if(!snapshot.isEmpty()){
            chat = DocumentToObjectConverter.convertToObject(snapshot.getDocuments().get(0), Chat.class);
        }
        conversationView.openChatPage(chat);
    }

    public void reportUser(String reportedId, String message, long reasonId){
        Map<String,Object> body = new HashMap<>();
        body.put("reported", reportedId);
        body.put("reasonId",reasonId);
        body.put("message",message);
        Task<HttpsCallableResult> task = FirebaseFunctions.getInstance().getHttpsCallable("reportUser").call(body);
        // A report reply is handled like a rating reply, so a success also closes the rating view.
        RequestResponseHandler.get().sendRequest(task ,result -> rateUserSuccess(result),throwable -> errorOccurred(throwable));
    }
}
