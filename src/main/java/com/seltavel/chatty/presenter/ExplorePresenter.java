/*
 * Pages through the "users" Firestore collection ten documents at a time and opens a chat with a
 * chosen user. A call to getUsers(true) loads the first page, and a call to getUsers(false)
 * continues after the cursor lastSnapshot. Each non-empty page moves that cursor to its own last
 * document. An empty page or an error clears the cursor, so later load-more calls return without a
 * request. The chat lookup passes the first matching chat to the view, or null when none exists.
 */
package com.seltavel.chatty.presenter;

import com.seltavel.chatty.common.DocumentToObjectConverter;
import com.seltavel.chatty.data.RequestResponseHandler;
import com.seltavel.chatty.data.api.ChatService;
import com.seltavel.chatty.data.model.Chat;
import com.seltavel.chatty.data.model.User;
import com.seltavel.chatty.view.ExploreView;
import com.google.firebase.firestore.DocumentSnapshot;
import com.google.firebase.firestore.FirebaseFirestore;
import com.google.firebase.firestore.Query;
import com.google.firebase.firestore.QuerySnapshot;

import java.util.List;

public class ExplorePresenter {
  private ExploreView exploreView;
  /**
   * Cursor for paging, holding the last document of the latest page received; null means no
   * further page is requested.
   */
  private DocumentSnapshot lastSnapshot;

  public ExplorePresenter(ExploreView exploreView) {
    this.exploreView = exploreView;
  }

  public void getUsers(boolean isFirst) {
    // Page size is 10: after a first page of 10 users, the next query starts after the 10th
    // document.
    Query query = FirebaseFirestore.getInstance().collection("users").limit(10);

    if (isFirst) {
      RequestResponseHandler.get().sendRequest(query.get(), this::getUsersSuccess, this::getUsersError);
    } else {
      // A null cursor, set before any page loads, after an empty page or after an error, stops
      // here without telling the view.
      if (lastSnapshot == null) return;
      query = query.startAfter(lastSnapshot);
      // Uses the non-locking send, unlike the first page, and routes results to loadMoreUsers
      // instead of showUsers.
      RequestResponseHandler.get().sendRequestWithoutScreenLocking(query.get(), this::loadMoreUsersSuccess, this::getUsersError);
    }
  }

  private void getUsersSuccess(QuerySnapshot querySnapshot) {
    if (!querySnapshot.isEmpty()) {
      List<User> users = DocumentToObjectConverter.convertToObjectList(querySnapshot, User.class);
      // The cursor takes index size - 1, so a page of 10 documents stores the document at index 9.
      lastSnapshot = querySnapshot.getDocuments().get(querySnapshot.size() - 1);
      exploreView.showUsers(users);
    } else {
      lastSnapshot = null;
      exploreView.endLoadMore();
    }
  }

  private void loadMoreUsersSuccess(QuerySnapshot querySnapshot) {
    if (!querySnapshot.isEmpty()) {
      List<User> users = DocumentToObjectConverter.convertToObjectList(querySnapshot, User.class);
      lastSnapshot = querySnapshot.getDocuments().get(querySnapshot.size() - 1);
      exploreView.loadMoreUsers(users);
    } else {
      lastSnapshot = null;
      exploreView.endLoadMore();
    }
  }

  /**
   * Clearing the cursor makes later getUsers(false) calls no-ops until getUsers(true) loads a new
   * first page.
   */
  private void getUsersError(Throwable error) {
    lastSnapshot = null;
    exploreView.endLoadMore();
    exploreView.showError(error.getMessage());
  }

  public void openChatPage(User currentUser, User otherUser) {
    RequestResponseHandler.get().sendRequest(ChatService.getInstance()
            .getChatWithUser(otherUser.getId()), querySnapshot -> getChatPageSuccess(querySnapshot, currentUser, otherUser), this::errorReceived);
  }

  /**
   * Uses only the first document when several chats match; with no match the view receives a null
   * chat.
   */
  private void getChatPageSuccess(QuerySnapshot querySnapshot, User currentUser, User otherUser) {
    Chat chat = null;
    if (!querySnapshot.isEmpty()) {
      DocumentSnapshot chatSnapshot = querySnapshot.getDocuments().get(0);
      chat = DocumentToObjectConverter.convertToObject(chatSnapshot, Chat.class);
    }

    exploreView.openChatPage(chat, currentUser, otherUser);
  }

  private void errorReceived(Throwable throwable) {
    exploreView.showError(throwable.getMessage());
  }
}
