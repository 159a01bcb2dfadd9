/*
 * Keeps the chats screen in step with two live Firestore queries, the active chats and the wait
 * list. When the view owns a lifecycle, start attaches a snapshot listener to each query and stop
 * removes both. Every snapshot becomes a Chat list for the matching view method, and listener
 * errors go to showError.
 */
package com.seltavel.chatty.presenter;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleObserver;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.OnLifecycleEvent;

import com.seltavel.chatty.common.DocumentToObjectConverter;
import com.seltavel.chatty.data.api.ChatService;
import com.seltavel.chatty.data.model.Chat;
import com.seltavel.chatty.view.MyChatsView;
import com.google.firebase.firestore.EventListener;
import com.google.firebase.firestore.ListenerRegistration;
import com.google.firebase.firestore.Query;
import com.google.firebase.firestore.QuerySnapshot;

import java.util.ArrayList;
import java.util.List;

public class MyChatsPresenter implements LifecycleObserver {
  private MyChatsView myChatsView;
  private Query chatsQuery;
  boolean isPending = false;
  private ListenerRegistration chatListenerRegistration;
  private ListenerRegistration waitListListenerRegistration;
  private Query waitListQuery;

  /**
   * Both queries are fetched once here; a null query gets no listener on start.
   */
  public MyChatsPresenter(MyChatsView myChatsView) {
    this.myChatsView = myChatsView;

    if(myChatsView instanceof LifecycleOwner) {
      ((LifecycleOwner) myChatsView).getLifecycle().addObserver(this);
    }

    this.chatsQuery = ChatService.getInstance().getMyActiveChatsQuery();
    this.waitListQuery = ChatService.getInstance().getWaitlistQuery();
  }

  @OnLifecycleEvent(Lifecycle.Event.ON_START)
  public void registerListener() {
    if (chatsQuery != null) {
      chatListenerRegistration = chatsQuery.addSnapshotListener(chatsListener);
    }

    if (waitListQuery != null) {
      waitListListenerRegistration = waitListQuery.addSnapshotListener(waitListListener);
    }
  }

  @OnLifecycleEvent(Lifecycle.Event.ON_STOP)
  public void unregisterListener() {
    if (chatListenerRegistration != null) {
      chatListenerRegistration.remove();
    }

    if (waitListListenerRegistration != null) {
      waitListListenerRegistration.remove();
    }
  }

  private void getChatsSuccess(QuerySnapshot querySnapshot) {
    // An empty snapshot still sends an empty list, so the view clears chats that are no longer
    // active.
    if (!querySnapshot.isEmpty()) {
      List<Chat> chats = DocumentToObjectConverter.convertToObjectList(querySnapshot, Chat.class);

      myChatsView.setChats(chats);
    } else {
      myChatsView.setChats(new ArrayList<>());
    }
  }

  private void getWaitListSuccess(QuerySnapshot querySnapshot) {
    // Same rule as the chat list: an empty wait list is pushed as an empty list, not skipped.
    if (!querySnapshot.isEmpty()) {
      List<Chat> chats = DocumentToObjectConverter.convertToObjectList(querySnapshot, Chat.class);

      myChatsView.setWaitList(chats);
    } else {
      myChatsView.setWaitList(new ArrayList<>());
    }
  }

  private void errorReceived(Throwable throwable) {
    myChatsView.showError(throwable.getMessage());
  }

  /**
   * Firestore delivers either a snapshot or an error; on error the value is never read.
   */
  private EventListener<QuerySnapshot> chatsListener = (value, e) -> {
    if (e != null) {
      errorReceived(e);
    } else {
      getChatsSuccess(value);
    }
  };

  private EventListener<QuerySnapshot> waitListListener = (value, e) -> {
    if (e != null) {
      errorReceived(e);
    } else {
      getWaitListSuccess(value);
    }
  };
}
