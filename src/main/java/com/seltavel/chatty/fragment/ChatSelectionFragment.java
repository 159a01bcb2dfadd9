/*
 * Shows the current user's chats as a selectable list for a chosen gem type, with a header naming
 * the gem. The gem type comes from the arguments, the user and property map from the delegate, and
 * the chat list from ChatSelectionPresenter. The presenter calls back through the
 * ChatSelectionView methods to show chats, an empty state, dialogs or a conversation. Between
 * onStart and onStop the fragment listens on RxBus for user and property updates and refreshes the
 * list and gem count. Opening a conversation starts ConversationActivity and then removes this
 * fragment.
 */
package com.seltavel.chatty.fragment;

import android.app.ActivityOptions;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.seltavel.chatty.R;
import com.seltavel.chatty.activity.ConversationActivity;
import com.seltavel.chatty.adapters.chats.MyChatsAdapter;
import com.seltavel.chatty.bus.RxBus;
import com.seltavel.chatty.bus.event.UserPropsUpdatedEvent;
import com.seltavel.chatty.bus.event.UserUpdatedEvent;
import com.seltavel.chatty.common.BaseFragment;
import com.seltavel.chatty.common.GemType;
import com.seltavel.chatty.custom.EqualSpacingItemDecoration;
import com.seltavel.chatty.data.model.Chat;
import com.seltavel.chatty.data.model.Participant;
import com.seltavel.chatty.data.model.User;
import com.seltavel.chatty.data.model.UserProperty;
import com.seltavel.chatty.dialogs.StartChatDialog;
import com.seltavel.chatty.dialogs.UseGemDialog;
import com.seltavel.chatty.presenter.ChatSelectionPresenter;
import com.seltavel.chatty.util.DialogUtil;
import com.seltavel.chatty.view.ChatSelectionView;
import com.hwangjr.rxbus.annotation.Subscribe;
import com.hwangjr.rxbus.annotation.Tag;
import com.hwangjr.rxbus.thread.EventThread;

import java.util.List;
import java.util.Map;

public class ChatSelectionFragment extends BaseFragment implements ChatSelectionView {

    /**
     * Bundle key under which newInstance stores the gem type and onCreate reads it back.
     */
    private static final String ARG_GEM_TYPE = "ARG_GEM_TYPE";

    @BindView(R.id.tv_gem_name) TextView tvGemName;
    @BindView(R.id.iv_gem_image) ImageView ivGemImage;
    @BindView(R.id.tv_item_count) TextView tvItemCount;
    @BindView(R.id.rv_chats) RecyclerView rvChats;
    @BindView(R.id.empty_list_layout) View emptyListLayout;
    private Unbinder unbinder;
    private ChatSelectionPresenter presenter;
    private MyChatsAdapter adapter;
    private GemType gemType;
    /**
     * Property map shared with the adapter; it is replaced whenever a props-updated event arrives.
     */
    private Map<String, UserProperty> userPropertyMap;
    private StartChatDialog startChatDialog;
    private User currentUser;
    private UseGemDialog useGemDialog;

    public static ChatSelectionFragment newInstance(GemType gemType) {
        Bundle args = new Bundle();
        ChatSelectionFragment fragment = new ChatSelectionFragment();
        // GemType is stored as a Serializable, so it is restored from the arguments when the
        // fragment is recreated.
        args.putSerializable(ARG_GEM_TYPE, gemType);
        fragment.setArguments(args);
        fragment.setOverlay(true);
        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            // Without arguments gemType stays null, and fillInfo passes that null to the GemType
            // lookups.
            gemType = (GemType) getArguments().getSerializable(ARG_GEM_TYPE);
        }
    }

    @Nullable
    @Override
    public View onCreateView(
            @NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_chat_selection, container, false);
        unbinder = ButterKnife.bind(this, view);
        // The presenter is created per view, before onViewCreated asks it for chats.
        presenter = new ChatSelectionPresenter(this);
        return view;
    }

    @Override
    public void onStart() {
        super.onStart();
        // Registering in onStart and unregistering in onStop means events sent while stopped are
        // not received here.
        RxBus.get().register(this);
    }

    @Override
    public void onStop() {
        super.onStop();
        RxBus.get().unregister(this);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        setUpRecyclerView();
        // The map is read before chats are requested so showChats can hand it to the adapter.
        userPropertyMap = delegate.getUserPropertyMap();
        currentUser = delegate.getCurrentUser();
        fillInfo();
        presenter.getSelectableChats();
    }

    private void setUpRecyclerView() {
        rvChats.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL, false));
        int spacing = getResources().getDimensionPixelSize(R.dimen.spacing_small);
        // The decoration is added once per created view, since setUpRecyclerView runs only from
        // onViewCreated.
        rvChats.addItemDecoration(new EqualSpacingItemDecoration(spacing, 1));
    }

    private void fillInfo() {
        tvGemName.setText(GemType.getName(gemType));
        ivGemImage.setImageResource(GemType.getGemImageResource(gemType));
        fillGemCount();
    }

    @Override
    public void showChats(List<Chat> chats) {
        // The presenter may answer after the view is gone, so results are dropped unless the
        // fragment is still added and has a view.
        if (getView() != null && isAdded()) {
            // A new adapter is built for each result rather than updating the old one, and the
            // header is added before it is attached.
            adapter = new MyChatsAdapter(chats, getContext(), userPropertyMap);
            adapter.addHeaderView(getHeader());
            adapter.setSelectable(true);
            adapter.setChatSelectionListener(this::chatSelected);
            rvChats.setAdapter(adapter);
        }
    }

    private void chatSelected(Chat selectedChat, Participant participant, String otherUserId) {
    }

    private View getHeader() {
        TextView textView =
                (TextView) getLayoutInflater().inflate(R.layout.layout_chat_selection_header, null, false);
        // The header text fills the gem name into chat_selection_page_description.
        textView.setText(getString(R.string.chat_selection_page_description, GemType.getName(gemType)));
        return textView;
    }

    @Override
    public void showNoChats() {
        if (getView() != null && isAdded()) {
            rvChats.setVisibility(View.GONE);
            emptyListLayout.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void showDialog(String message) {
        DialogUtil.showSimpleAlertDialog(getContext(), message);
    }

    @Override
    public void showProfileDialog(User userToShow, UserProperty userProperty) {
        // Only one profile dialog is open at a time: any previous one is dismissed before the new
        // one replaces it.
        if (startChatDialog != null) startChatDialog.dismiss();
        startChatDialog = new StartChatDialog(getActivity(), userToShow, (user) -> startChat(user));
        startChatDialog.show();
    }

    private void startChat(User otherUser) {
        // Reads the current user from the delegate at click time rather than using the cached
        // currentUser field.
        presenter.openChatPage(delegate.getCurrentUser(), otherUser);
    }

    @Override
    public void openChatPage(Chat chat, User currentUser, User otherUser) {
        Intent intent = new Intent(getActivity(), ConversationActivity.class);
        intent.putExtra("chat", chat);
        intent.putExtra("myUser", currentUser);
        intent.putExtra("otherUser", otherUser);
        // Below API 21 the activity starts with default transitions; from 21 on it uses the
        // slide_enter animations.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
            startActivity(intent);
        } else {
            ActivityOptions activityOptions = ActivityOptions
                    .makeCustomAnimation(getContext(), R.anim.slide_enter_in, R.anim.slide_enter_out);
            startActivity(intent, activityOptions.toBundle());
        }
        // The selection page is removed right after the conversation is launched.
        backClicked();
    }

    /**
     * Runs on the main thread, so the adapter can be updated directly. The new map is kept even
     * when no adapter exists yet, so a later showChats uses it.
     */
    @Subscribe(tags = {@Tag("TAG_USER_PROPS_UPDATED")}, thread = EventThread.MAIN_THREAD)
    public void userPropsUpdated(UserPropsUpdatedEvent event) {
        userPropertyMap = event.getUserPropertyMap();
        if (adapter != null) {
            adapter.setUserPropertyMap(userPropertyMap);
            adapter.notifyDataSetChanged();
        }
    }

    @Subscribe(tags = {@Tag("TAG_USER_UPDATED")}, thread = EventThread.MAIN_THREAD)
    public void userUpdated(UserUpdatedEvent event) {
        // The user from the event replaces the cached one before the gem count is redrawn.
        currentUser = event.getUser();
        fillGemCount();
    }

    private void fillGemCount() {
    }

    @OnClick(R.id.iv_back)
    public void backClicked() {
        delegate.removeFragment(this);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        unbinder.unbind();
    }
}
