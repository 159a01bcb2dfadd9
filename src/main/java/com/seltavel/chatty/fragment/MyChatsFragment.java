/*
 * Shows two lists, chats and wait list, each in its own RecyclerView inside one ScrollView. The
 * presenter, created with this view, pushes the lists through setChats and setWaitList. Each push
 * rebuilds that list's adapter, updates its title and the shared empty view, and refreshes the
 * delegate's unread indicator. User properties come from the delegate at first and are replaced by
 * RxBus events while the fragment is started.
 */
package com.seltavel.chatty.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.seltavel.chatty.R;
import com.seltavel.chatty.adapters.chats.MyChatsAdapter;
import com.seltavel.chatty.bus.RxBus;
import com.seltavel.chatty.bus.event.UserPropsUpdatedEvent;
import com.seltavel.chatty.common.BaseFragment;
import com.seltavel.chatty.data.model.Chat;
import com.seltavel.chatty.data.model.UserProperty;
import com.seltavel.chatty.presenter.MyChatsPresenter;
import com.seltavel.chatty.util.DialogUtil;
import com.seltavel.chatty.util.Util;
import com.seltavel.chatty.view.MyChatsView;
import com.hwangjr.rxbus.annotation.Subscribe;
import com.hwangjr.rxbus.annotation.Tag;
import com.hwangjr.rxbus.thread.EventThread;

import java.util.List;
import java.util.Map;

public class MyChatsFragment extends BaseFragment implements MyChatsView {
    @BindView(R.id.scrollview)
    ScrollView scrollView;
    @BindView(R.id.rv_chats)
    RecyclerView rvChats;
    @BindView(R.id.rv_wait_list)
    RecyclerView rvWaitList;
    @BindView(R.id.tv_chats_title)
    TextView tvChatsTitle;
    @BindView(R.id.tv_wait_list_title)
    TextView tvWaitListTitle;
    @BindView(R.id.empty_list_layout)
    View emptyListLayout;

    private Unbinder unbinder;
    private MyChatsPresenter presenter;
    /**
     * Shared by both adapters and replaced as a whole on each props event.
     */
    private Map<String, UserProperty> userPropertyMap;
    private MyChatsAdapter chatsAdapter;
    private MyChatsAdapter waitListAdapter;
    /**
     * Each list is null until the presenter first delivers it, and the empty view logic relies on
     * that.
     */
    private List<Chat> chats;
    private List<Chat> waitList;

    public static MyChatsFragment newInstance() {
        Bundle args = new Bundle();
        MyChatsFragment fragment = new MyChatsFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_my_chats, container, false);

        unbinder = ButterKnife.bind(this, view);
        presenter = new MyChatsPresenter(this);

        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // Needs a delegate. The map is read once here and then kept current by userPropsUpdated.
        userPropertyMap = delegate.getUserPropertyMap();
        rvChats.setLayoutManager(new LinearLayoutManager(getContext()));
        // Nested scrolling is off, so the outer ScrollView scrolls both lists as one.
        rvChats.setNestedScrollingEnabled(false);
        rvWaitList.setLayoutManager(new LinearLayoutManager(getContext()));
        rvWaitList.setNestedScrollingEnabled(false);
    }

    @Override
    public void onStart() {
        super.onStart();

        // Events arrive only between onStart and onStop. A change made while the fragment is
        // stopped is missed until the next event.
        RxBus.get().register(this);
    }

    @Override
    public void onStop() {
        super.onStop();

        RxBus.get().unregister(this);
    }

    @Override
    public void setChats(List<Chat> chats) {
        this.chats = chats;
        // A fresh adapter is built on each push, and it takes the user property map current at
        // that moment.
        chatsAdapter = createAdapter(chats);
        rvChats.setAdapter(chatsAdapter);
        // The list must not be null; an empty list hides the section title.
        tvChatsTitle.setVisibility(chats.isEmpty() ? View.GONE : View.VISIBLE);
        chatListsChanged();
    }

    @Override
    public void setWaitList(List<Chat> waitList) {
        this.waitList = waitList;
        waitListAdapter = createAdapter(waitList);
        rvWaitList.setAdapter(waitListAdapter);
        tvWaitListTitle.setVisibility(waitList.isEmpty() ? View.GONE : View.VISIBLE);
        chatListsChanged();
    }

    private MyChatsAdapter createAdapter(List<Chat> chatList) {
        MyChatsAdapter adapter = new MyChatsAdapter(chatList, getContext(), userPropertyMap);
        // Only the chat is passed on; the participant and otherUserId are ignored.
        adapter.setChatSelectionListener((chat, participant, otherUserId) -> delegate.openChatPage(chat));
        return adapter;
    }

    private void chatListsChanged() {
        // The empty view waits for both lists.
        if (chats != null && waitList != null && chats.isEmpty() && waitList.isEmpty()) {
            showNoChats();
        } else {
            emptyListLayout.setVisibility(View.GONE);
        }
        updateUnreadMessageIndicator();
    }

    private void updateUnreadMessageIndicator() {
        if (delegate == null) {
            return;
        }
        // One unseen chat in either list is enough to show the indicator. A null list counts as
        // having none.
        if (hasUnseenChat(chats) || hasUnseenChat(waitList)) {
            delegate.showUnreadMessageIndicator();
        } else {
            delegate.hideUnreadMessageIndicator();
        }
    }

    private boolean hasUnseenChat(List<Chat> chatList) {
        if (chatList == null) {
            return false;
        }
        for (Chat chat : chatList) {
            if (!Util.isChatSeen(chat)) {
                return true;
            }
        }
        return false;
    }

    @Subscribe(
            tags = {
                    @Tag("TAG_USER_PROPS_UPDATED")
            },
            thread = EventThread.MAIN_THREAD
    )
    public void userPropsUpdated(UserPropsUpdatedEvent event) {
        // The map is replaced, not merged. Both existing adapters get the new map and redraw every
        // row.
        userPropertyMap = event.getUserPropertyMap();
        if (chatsAdapter != null) {
            chatsAdapter.setUserPropertyMap(userPropertyMap);
            chatsAdapter.notifyDataSetChanged();
        }
        if (waitListAdapter != null) {
            waitListAdapter.setUserPropertyMap(userPropertyMap);
            waitListAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public void showError(String error) {
        DialogUtil.showSimpleAlertDialog(getContext(), error);
    }

    @Override
    public void showNoChats() {
        // This is also part of MyChatsView. The next push that leaves either list non-empty hides
        // the layout again.
        emptyListLayout.setVisibility(View.VISIBLE);
    }

    @Override
    public void scrollToTop() {
        // The check makes a call after onDestroyView do nothing.
        if (scrollView != null) {
            scrollView.fullScroll(View.FOCUS_UP);
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();

        unbinder.unbind();
    }
}
