/*
 * Builds a Firestore query over the users collection from an optional filter, pages its results 20
 * at a time for the search screen, and opens a chat with a chosen user. getUsers adds the filter
 * conditions, then either starts fresh or continues after lastSnapshot, the last document of the
 * previous page. The success handlers convert documents to User, drop the signed-in user and users
 * with status 2, and pass the list to the view. An empty page or an error clears the cursor and
 * ends load-more. openChatPage looks up a chat with the chosen user and opens the chat page with
 * it, or with null when none is found.
 */
package com.seltavel.chatty.presenter;

import android.text.TextUtils;

import com.seltavel.chatty.common.AppliedFilter;
import com.seltavel.chatty.common.DocumentToObjectConverter;
import com.seltavel.chatty.data.RequestResponseHandler;
import com.seltavel.chatty.data.api.ChatService;
import com.seltavel.chatty.data.model.Chat;
import com.seltavel.chatty.data.model.User;
import com.seltavel.chatty.view.SearchView;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.firestore.DocumentSnapshot;
import com.google.firebase.firestore.FirebaseFirestore;
import com.google.firebase.firestore.Query;
import com.google.firebase.firestore.QuerySnapshot;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class SearchPresenter {

    private static final String KEY_AMOUNT = "amount", KEY_ITEM = "item";

    private SearchView searchView;

    /**
     * Cursor for the next page: the last fetched document, or null when paging has ended or
     * failed.
     */
    private DocumentSnapshot lastSnapshot;

    public SearchPresenter(SearchView searchView) {
        this.searchView = searchView;
    }

    public void getUsers(boolean isFirstRequest, AppliedFilter filter) {
        Query query = FirebaseFirestore.getInstance().collection("users");

        if (filter != null) {
            // Age groups are matched with whereIn, and a null or empty list adds no condition.
            if (filter.getAgeGroups() != null && !filter.getAgeGroups().isEmpty()) {
                query = query.whereIn("ageGroup", filter.getAgeGroups());
            }
            if (!TextUtils.isEmpty(filter.getSelectedGender())) {
                query = query.whereEqualTo("gender", filter.getSelectedGender());
            }
            // Location levels are cumulative: selection 1 filters by country only, 2 adds city, 3
            // adds district, 4 adds postal code; 0 or below adds no location condition.
            if (filter.getLocationSearchSelection() >= 1) {
                query = query.whereEqualTo("country", filter.getCountry());
                if (filter.getLocationSearchSelection() >= 2) {
                    query = query.whereEqualTo("city", filter.getCity());
                }
                if (filter.getLocationSearchSelection() >= 3) {
                    query = query.whereEqualTo("district", filter.getDistrict());
                }
                if (filter.getLocationSearchSelection() >= 4) {
                    query = query.whereEqualTo("postalCode", filter.getPostalCode());
                }
            }
            // The range condition and the ordering use the same field, searchScore, as Firestore
            // requires when a range filter is combined with orderBy; with a filter, only users
            // scoring 0 or more match.
            query = query.whereGreaterThanOrEqualTo("searchScore", 0);
            query = query.orderBy("searchScore", Query.Direction.DESCENDING).limit(20);
        } else {
            query = query.orderBy("searchScore", Query.Direction.DESCENDING).limit(20);
        }

        // The first page locks the screen; later pages load without locking it.
        if (isFirstRequest) {
            RequestResponseHandler.get().sendRequest(query.get(), snapshot -> this.getUsersSuccess(snapshot), error -> this.getUsersError(error));
        } else if (lastSnapshot != null) {
            // Continuing needs a cursor; without one a non-first call sends nothing.
            query = query.startAfter(lastSnapshot);
            RequestResponseHandler.get().sendRequestWithoutScreenLocking(query.get(), snapshot -> this.loadMoreUsersSuccess(snapshot), error -> this.getUsersError(error));
        }


    }

    /**
     * Edits the list in place: removes the first entry whose id equals the signed-in uid, then
     * every user whose status is 2. The break right after the removal ends the for-each loop, so
     * the list is not iterated again after it changes; the second pass removes through the
     * iterator itself.
     */
    private void removeCurrentUser(List<User> users) {
        String uid = FirebaseAuth.getInstance().getUid();
        for (User user : users) {
            if (uid.equals(user.getId())) {
                users.remove(user);
                break;
            }
        }
        for (Iterator<User> iterator = users.iterator(); iterator.hasNext(); ) {
            if (iterator.next().getStatus() == 2) {
                iterator.remove();
            }
        }
    }

    private void getUsersSuccess(QuerySnapshot snapshot) {
        if (!snapshot.isEmpty()) {
            List<User> users = DocumentToObjectConverter.convertToObjectList(snapshot, User.class);
            // The cursor is taken before filtering, so the next page starts after the last fetched
            // document even when that user is removed below.
            this.lastSnapshot = snapshot.getDocuments().get(snapshot.size() - 1);
            removeCurrentUser(users);
            searchView.showUsers(users);
        } else {
            // An empty first page still sends the view an empty list before ending load-more.
            searchView.showUsers(new ArrayList<>());
            this.lastSnapshot = null;
            searchView.endLoadMore();
        }
    }

    private void loadMoreUsersSuccess(QuerySnapshot snapshot) {
        if (!snapshot.isEmpty()) {
            List<User> users = DocumentToObjectConverter.convertToObjectList(snapshot, User.class);
            this.lastSnapshot = snapshot.getDocuments().get(snapshot.size() - 1);
            removeCurrentUser(users);
            searchView.loadMoreUsers(users);
        } else {
            this.lastSnapshot = null;
            searchView.endLoadMore();
        }
    }

    private void getUsersError(Throwable t) {
        this.lastSnapshot = null;
        searchView.endLoadMore();
        searchView.showError(t.getMessage());
    }

    public void openChatPage(User currentUser, User openedUser) {
        RequestResponseHandler.get().sendRequest(ChatService.getInstance().getChatWithUser(openedUser.getId()), snapshot -> this.getChatPageSuccess(snapshot, currentUser, openedUser), error -> this.errorReceived(error));
    }

    /**
     * Uses only the first matching chat document; with no match, chat stays null and the view
     * opens the page with null.
     */
    private void getChatPageSuccess(QuerySnapshot querySnapshot, User currentUser, User userToChatWith) {
        Chat chat = null;
        if (!querySnapshot.isEmpty()) {
            chat = DocumentToObjectConverter.convertToObject(querySnapshot.getDocuments().get(0), Chat.class);
        }
        searchView.openChatPage(chat, currentUser, userToChatWith);
    }

    /**
     * Chat lookup failures only show the message and leave the search cursor untouched.
     */
    private void errorReceived(Throwable t) {
        searchView.showError(t.getMessage());
    }

}
