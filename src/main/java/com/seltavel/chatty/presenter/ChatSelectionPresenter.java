/*
 * Presenter for the chat selection screen. It loads the chats a user can pick, spends items on
 * another user through the applyBlurdrop cloud function, and looks up the existing chat with a
 * chosen user. Each request goes through RequestResponseHandler with a success and an error
 * callback, and results are passed back to ChatSelectionView. A successful blurdrop starts a chain
 * of lookups: first the other user, then that user's properties, ending in the profile dialog. A
 * failure at any step shows its message in a dialog.
 */
package com.seltavel.chatty.presenter;

import com.seltavel.chatty.common.BaseApplication;
import com.seltavel.chatty.common.DocumentToObjectConverter;
import com.seltavel.chatty.common.GemType;
import com.seltavel.chatty.data.RequestResponseHandler;
import com.seltavel.chatty.data.api.ChatService;
import com.seltavel.chatty.data.api.UserService;
import com.seltavel.chatty.data.model.Chat;
import com.seltavel.chatty.data.model.User;
import com.seltavel.chatty.data.model.UserProperty;
import com.seltavel.chatty.view.ChatSelectionView;
import com.google.android.gms.tasks.Task;
import com.google.firebase.firestore.DocumentSnapshot;
import com.google.firebase.firestore.QuerySnapshot;
import com.google.firebase.functions.FirebaseFunctions;
import com.google.firebase.functions.HttpsCallableResult;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import timber.log.Timber;

public class ChatSelectionPresenter {

    private ChatSelectionView chatSelectionView;

    public ChatSelectionPresenter(ChatSelectionView chatSelectionView) {
        this.chatSelectionView = chatSelectionView;
    }

    public void getSelectableChats(){
        RequestResponseHandler.get().sendRequest(ChatService.getInstance().getSelectableChats(), querySnapshot -> getSelectableChatsSuccess(querySnapshot), throwable -> getSelectableChatsError(throwable));
    }

    private void getSelectableChatsSuccess(QuerySnapshot querySnapshot) {
        // A null snapshot and a snapshot with no documents both show the empty state, as does a
        // request error.
        if (querySnapshot != null && !querySnapshot.getDocuments().isEmpty()) {
            List<Chat> chats = DocumentToObjectConverter.convertToObjectList(querySnapshot, Chat.class);
            chatSelectionView.showChats(chats);
        } else {
            chatSelectionView.showNoChats();
        }
    }

    private void getSelectableChatsError(Throwable throwable) {
        Timber.d(throwable);
        chatSelectionView.showNoChats();
    }

    public void applyBlurdrop(String currentUserId, String otherUserId, int amount){
        Map<String, Object> body = new HashMap<>();
        body.put("userId", currentUserId);
        body.put("otherUserId", otherUserId);
        body.put("itemAmount", amount);
        // The callable receives both user IDs and the amount; its reply is expected to carry
        // statusCode and message.
        Task<HttpsCallableResult> task = FirebaseFunctions.getInstance().getHttpsCallable("applyBlurdrop").call(body);
        // A success is always recorded in analytics as a love-letter gem with the requested
        // amount.
        RequestResponseHandler.get().sendRequest(task, result -> applyBlurdropSuccess(result, otherUserId, GemType.GEM_LOVE_LETTER, amount), throwable -> errorOccurred(throwable));
    }

    private void applyBlurdropSuccess(HttpsCallableResult result, String otherUserId, GemType gemType, int amount) {
        // Replies that are not a map are ignored. statusCode 0 means success; any other code shows
        // the server's message and stops the chain.
        if (result.getData() instanceof Map) {
            Map<String, Object> data = (Map) result.getData();
            if (((Integer) data.get("statusCode")) != 0) {
                chatSelectionView.showDialog(data.get("message").toString());
            } else{
                BaseApplication.getAnalyticsWorker().applyGem(gemType.getValue(), amount);
                // Loads the other user and then that user's properties, which opens the profile
                // dialog.
                getUser(otherUserId);
            }
        }
    }

    private void getUser(String userId) {
        RequestResponseHandler.get().sendRequest(UserService.getInstance().getUserById(userId), snapshot -> getUserSuccess(snapshot), throwable -> errorOccurred(throwable));
    }

    private void getUserSuccess(DocumentSnapshot documentSnapshot) {
        // A null snapshot ends the chain without any view update; the same holds for null
        // properties.
        if (documentSnapshot != null) {
            User user = DocumentToObjectConverter.convertToObject(documentSnapshot,User.class);
            getUserProps(user);
        }
    }

    private void getUserProps(User user) {
        RequestResponseHandler.get().sendRequest(UserService.getInstance().getUserProps(user.getId()), snapshot -> getUserPropsSuccess(snapshot, user), throwable -> errorOccurred(throwable));
    }

    private void getUserPropsSuccess(DocumentSnapshot userProps, User user) {
        if (userProps != null) {
            UserProperty userProperty = DocumentToObjectConverter.convertToObject(userProps, UserProperty.class);
            chatSelectionView.showProfileDialog(user, userProperty);
        }
    }

    public void openChatPage(User currentUser, User otherUser) {
        RequestResponseHandler.get().sendRequest(ChatService.getInstance().getChatWithUser(otherUser.getId()), snapshot -> getChatPageSuccess(snapshot, currentUser, otherUser), throwable -> errorOccurred(throwable));
    }

    private void getChatPageSuccess(QuerySnapshot snapshot, User currentUser, User otherUser) {
        Chat chat = null;
        // Only the first matching chat is used. When none exists, the view gets a null chat
        // together with both users.
        if(!snapshot.isEmpty()){
            chat = DocumentToObjectConverter.convertToObject(snapshot.getDocuments().get(0), Chat.class);
        }
        chatSelectionView.openChatPage(chat, currentUser, otherUser);
    }

    private void errorOccurred(Throwable throwable) {
        Timber.d(throwable);
        chatSelectionView.showDialog(throwable.getMessage());
    }
}
