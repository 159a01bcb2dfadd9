/*
 * Shows other users in a paged, three-column staggered grid, filled from results that
 * SearchPresenter sends back through the SearchView callbacks. onViewCreated reads the last saved
 * filter and the delegate's user and property data, then asks the presenter for the first page.
 * Each full result goes to showUsers, which rebuilds the layout manager, the adapter and at most
 * one header: the daily-reward card, the boost banner or the traveller banner. loadMoreUsers and
 * endLoadMore extend or close paging. Bus events for filters, user changes and user properties
 * arrive on the main thread between onStart and onStop, and replace the shared appliedFilter,
 * currentUser and userPropertyMap fields.
 */
package com.seltavel.chatty.fragment;

import android.app.ActivityOptions;
import android.content.Intent;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.seltavel.chatty.R;
import com.seltavel.chatty.activity.ConversationActivity;
import com.seltavel.chatty.adapters.explore.UsersAdapter;
import com.seltavel.chatty.bus.RxBus;
import com.seltavel.chatty.bus.event.UserPropsUpdatedEvent;
import com.seltavel.chatty.bus.event.UserUpdatedEvent;
import com.seltavel.chatty.common.AppliedFilter;
import com.seltavel.chatty.common.BaseApplication;
import com.seltavel.chatty.common.BaseFragment;
import com.seltavel.chatty.common.GemType;
import com.seltavel.chatty.custom.CustomLoadMoreView;
import com.seltavel.chatty.custom.ExploreItemDecoration;
import com.seltavel.chatty.custom.LoadingDialog;
import com.seltavel.chatty.custom.explore.CustomStaggeredLayoutManager;
import com.seltavel.chatty.data.model.Chat;
import com.seltavel.chatty.data.model.User;
import com.seltavel.chatty.data.model.UserProperty;
import com.seltavel.chatty.dialogs.StartChatDialog;
import com.seltavel.chatty.presenter.SearchPresenter;
import com.seltavel.chatty.util.DialogUtil;
import com.seltavel.chatty.util.SharedPrefHandler;
import com.seltavel.chatty.view.SearchView;
import com.google.firebase.functions.FirebaseFunctions;
import com.hwangjr.rxbus.annotation.Subscribe;
import com.hwangjr.rxbus.annotation.Tag;
import com.hwangjr.rxbus.thread.EventThread;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class SearchFragment extends BaseFragment implements SearchView {
    @BindView(R.id.refresh_layout)
    SwipeRefreshLayout refreshLayout;
    @BindView(R.id.rv_users)
    RecyclerView usersRecyclerView;
    @BindView(R.id.cl_empty_list)
    View emptyListLayout;

    private UsersAdapter adapter;
    private Unbinder unbinder;
    private SearchPresenter presenter;
    private LoadingDialog loadingDialog;
    /**
     * Replaced on every showUsers call. It always receives the same header count (0 or 1) as
     * itemDecoration whenever header views are added or removed, so the two stay in step with the
     * adapter's headers.
     */
    private CustomStaggeredLayoutManager layoutManager;
    private ExploreItemDecoration itemDecoration;

    /**
     * The filter used for every request: the first load, pull-to-refresh and load-more. It starts
     * from the value saved in prefs and is replaced by TAG_FILTER_APPLIED events.
     */
    private AppliedFilter appliedFilter;
    private Map<String, UserProperty> userPropertyMap;
    private User currentUser;

    /**
     * Header views are inflated against the recycler view without being attached. showUsers or
     * userUpdated adds at most one of them to the adapter at a time.
     */
    private View rewardLayout;
    private View boostLayout;
    private View travellerLayout;
    private TextView tvRewardDescription;
    /**
     * Maps a daily reward amount to its chest drawable. The keys run from 50 to 250 in steps of
     * 50; any other amount falls back to the generic chest in setDailyRewardImage.
     */
    private Map<Integer, Integer> dailyRewardMap = new HashMap<>();

    public static SearchFragment newInstance() {
        Bundle args = new Bundle();
        SearchFragment fragment = new SearchFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Filled before any view exists, so the map is ready the first time setDailyRewardImage
        // runs.
        fillDailyRewardMap();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_search, container, false);

        // Binding must happen before the presenter can call back into the bound views. The
        // unbinder is kept so onDestroyView can release them.
        unbinder = ButterKnife.bind(this, view);
        presenter = new SearchPresenter(this);

        return view;
    }

    @Override
    public void onStart() {
        super.onStart();

        // Paired with the unregister in onStop, so the @Subscribe methods below run only while the
        // fragment is started.
        RxBus.get().register(this);
    }

    @Override
    public void onStop() {
        super.onStop();

        RxBus.get().unregister(this);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        appliedFilter = SharedPrefHandler.getInstance(getContext()).getLatestAppliedFilter();
        userPropertyMap = delegate.getUserPropertyMap();
        currentUser = delegate.getCurrentUser();
        int itemSpacing = getResources().getDimensionPixelSize(R.dimen.spacing_small);
        itemDecoration = new ExploreItemDecoration(getContext(), itemSpacing, 3);
        // true is passed here, on refresh and on a filter change. Only the load-more listener
        // passes false. Results come back through showUsers.
        presenter.getUsers(true, appliedFilter);
        loadingDialog = new LoadingDialog(getActivity());

        setUpRefreshingLayout();
    }

    /**
     * Both banners are inflated again on each setUpRecyclerView call; showUsers then picks which
     * one, if any, becomes the header.
     */
    private void setUpGemBanners() {
        setBoostBanner();
        setTravellerBanner();
    }

    private void setBoostBanner() {
        boostLayout = getLayoutInflater().inflate(R.layout.layout_search_page_gem_banner, usersRecyclerView, false);

        ImageView ivGemImage = boostLayout.findViewById(R.id.iv_gem_image);
        TextView tvGemDescription = boostLayout.findViewById(R.id.tv_gem_description);
        Button btnGetGem = boostLayout.findViewById(R.id.btn_get_gem);

        ivGemImage.setImageResource(R.drawable.ic_boost_me);
        tvGemDescription.setText("Hey, would you like to be more visible?");
        btnGetGem.setText("Use Boost");
        btnGetGem.setOnClickListener(v -> delegate.attemptUseGem(GemType.GEM_BOOST));
    }

    private void setTravellerBanner() {
        travellerLayout = getLayoutInflater().inflate(R.layout.layout_search_page_gem_banner, usersRecyclerView, false);

        ImageView ivGemImage = travellerLayout.findViewById(R.id.iv_gem_image);
        TextView tvGemDescription = travellerLayout.findViewById(R.id.tv_gem_description);
        Button btnGetGem = travellerLayout.findViewById(R.id.btn_get_gem);

        ivGemImage.setImageResource(R.drawable.ic_traveller);
        tvGemDescription.setText("Wanna see people in new places?");
        btnGetGem.setText("Use Traveller");
        btnGetGem.setOnClickListener(v -> delegate.attemptUseGem(GemType.GEM_TRAVELLER));
    }

    private void fillDailyRewardMap() {
        dailyRewardMap.put(50, R.drawable.tricoins_50);
        dailyRewardMap.put(100, R.drawable.tricoins_100);
        dailyRewardMap.put(150, R.drawable.tricoins_150);
        dailyRewardMap.put(200, R.drawable.tricoins_200);
        dailyRewardMap.put(250, R.drawable.tricoins_250);
    }

    private void setUpRefreshingLayout() {
        refreshLayout.setColorSchemeColors(Color.parseColor("#620bef"));
        refreshLayout.setOnRefreshListener(() -> {
            // The pull spinner is stopped at once. The reload runs without it, and its result
            // arrives through showUsers.
            refreshLayout.setRefreshing(false);
            presenter.getUsers(true, appliedFilter);
        });
    }

    /**
     * Runs on every full load. It swaps in a new three-span vertical layout manager and
     * re-inflates the reward card and both banners, filling the card from currentUser.
     */
    private void setUpRecyclerView() {
        // Removing the decoration before adding it again keeps repeated calls from stacking the
        // same spacing twice.
        usersRecyclerView.removeItemDecoration(itemDecoration);
        layoutManager = new CustomStaggeredLayoutManager(3, StaggeredGridLayoutManager.VERTICAL);
        usersRecyclerView.setLayoutManager(layoutManager);
        usersRecyclerView.addItemDecoration(itemDecoration);

        rewardLayout = getLayoutInflater().inflate(R.layout.layout_daily_reward, usersRecyclerView, false);
        rewardLayout.findViewById(R.id.btn_claim_daily_reward).setOnClickListener(v -> claimDailyReward());

        tvRewardDescription = rewardLayout.findViewById(R.id.tv_description);

        // This must come after rewardLayout and tvRewardDescription are assigned. Otherwise the
        // null guards in both setters return early and the card stays empty.
        setDailyRewardImage(currentUser.getDailyReward());
        setDailyRewardText(currentUser.getConsecutiveDailyRewardClaim(), currentUser.getDailyReward());
        setUpGemBanners();
    }

    /**
     * Known amounts (for example 100) show the day count and the matching chest with no padding.
     * Any other amount, such as 0 or 75, hides the day count and shows the generic chest padded by
     * spacing_normal on both sides. The null guard covers userUpdated running before any
     * showUsers.
     */
    private void setDailyRewardImage(int dailyReward) {
        if (rewardLayout == null) {
            return;
        }

        TextView tvDayCount = rewardLayout.findViewById(R.id.tv_day_count);
        ImageView ivChest = rewardLayout.findViewById(R.id.iv_chest);

        tvDayCount.setText(getString(R.string.day_count_text, currentUser.getConsecutiveDailyRewardClaim()));

        if (dailyRewardMap.containsKey(dailyReward)) {
            tvDayCount.setVisibility(View.VISIBLE);
            ivChest.setPadding(0, 0, 0, 0);
            ivChest.setImageResource(dailyRewardMap.get(dailyReward));
        } else {
            tvDayCount.setVisibility(View.GONE);

            int paddingPixel = getResources().getDimensionPixelSize(R.dimen.spacing_normal);
            ivChest.setPadding(paddingPixel, 0, paddingPixel, 0);
            ivChest.setImageResource(R.drawable.ic_chest);
        }
    }

    private void setDailyRewardText(int consecutiveDaysCount, int dailyReward) {
        if (tvRewardDescription == null) {
            return;
        }

        // Example: a streak of 1 with a reward of 50 uses the single-argument text with 50. A
        // streak of 3 with 150 uses the multiple text with both 3 and 150.
        if (consecutiveDaysCount <= 1) {
            // If there are no consecutive streaks there should be no needs of including number of streaks
            tvRewardDescription.setText(getString(R.string.daily_reward_description, dailyReward));
        } else {
            tvRewardDescription.setText(getString(R.string.daily_reward_description_multiple, consecutiveDaysCount, dailyReward));
        }
    }

    /**
     * Calls the claimReward callable with no payload and shows the loading dialog until it
     * completes. The dialog is dismissed in both the error and the success branch. currentUser is
     * not changed here; the header changes only when a TAG_USER_UPDATED event brings a different
     * reward value.
     */
    private void claimDailyReward() {
        loadingDialog.show();

        // The amount is captured before the call, so analytics logs the reward as it was at claim
        // time even if currentUser is replaced before completion.
        final int oldDailyReward = currentUser.getDailyReward();
        FirebaseFunctions.getInstance()
                .getHttpsCallable("claimReward")
                .call()
                .addOnCompleteListener(task -> {
                    if (task.getException() != null) {
                        DialogUtil.showSimpleAlertDialog(getContext(), task.getException().toString());
                    } else {
                        BaseApplication.getAnalyticsWorker().dailyReward(oldDailyReward);
                        DialogUtil.showSimpleAlertDialog(getContext(), R.drawable.ic_chest_large, "Well Done!", "Chattycoins you claimed are reflected to your current balance as soon as possible.", "Close");
                    }
                    loadingDialog.dismiss();
                });
    }

    @Override
    public void showUsers(List<User> users) {
        // The empty-state view is only toggled; the grid and its header are still rebuilt below.
        if (users == null || users.isEmpty()) {
            emptyListLayout.setVisibility(View.VISIBLE);
        } else {
            emptyListLayout.setVisibility(View.GONE);
        }

        if (adapter != null) {
            // Detaches the header views from the previous adapter before a new adapter is built
            // around them.
            adapter.removeAllHeaderView();
        }

        // This must run before the header choice below, because it inflates rewardLayout,
        // boostLayout and travellerLayout.
        setUpRecyclerView();
        adapter = new UsersAdapter(users, userPropertyMap, user -> showStartChatDialog(user));
        adapter.setEnableLoadMore(true);
        adapter.setLoadMoreView(new CustomLoadMoreView());
        // Next pages are requested with false and come back through loadMoreUsers or endLoadMore.
        adapter.setOnLoadMoreListener(() -> presenter.getUsers(false, appliedFilter), usersRecyclerView);
        // Drops view holders cached for the previous adapter, so none are reused with the new one.
        usersRecyclerView.getRecycledViewPool().clear();

        // A positive daily reward always wins the header slot over both gem banners.
        if (currentUser.getDailyReward() > 0) {
            itemDecoration.setHeaderCount(1);
            layoutManager.setHeaderCount(1);
            adapter.addHeaderView(rewardLayout);
        } else {
            SharedPrefHandler sharedPrefHandler = SharedPrefHandler.getInstance(getContext());
            // canBeTraveller is true unless getIsTraveller is exactly Boolean.TRUE, so null counts
            // as "can be". canBoost needs fewer than 3 used boosts, plus either the prefs flag or
            // an existing traveller. Example: a non-traveller with 1 boost used gets the boost
            // banner when the flag is true and the traveller banner when it is false. A traveller
            // with 3 boosts used gets no header, and the count is set to 0.
            final boolean canBeTraveller = currentUser.getIsTraveller() != Boolean.TRUE;
            final boolean canBoost = currentUser.getUsedBoostAmount() < 3 && (sharedPrefHandler.getShowBoostBanner() || !canBeTraveller);

            itemDecoration.setHeaderCount((canBeTraveller || canBoost) ? 1 : 0);
            layoutManager.setHeaderCount((canBeTraveller || canBoost) ? 1 : 0);

            if (canBoost) {
                this.adapter.addHeaderView(boostLayout);
            } else if (canBeTraveller) {
                this.adapter.addHeaderView(travellerLayout);
            }

            // The toggle runs even when no banner is added. A non-traveller with fewer than 3
            // boosts therefore alternates between the two banners across reloads.
            sharedPrefHandler.toggleShowBoostBanner(); // Switch the banner to the opposite on every call
        }

        usersRecyclerView.setAdapter(adapter);
        adapter.notifyDataSetChanged();
    }

    private void showStartChatDialog(User otherUser) {
        new StartChatDialog(getActivity(), otherUser, user -> openConversation(user)).show();
    }

    private void openConversation(User otherUser) {
        // The presenter resolves the chat and calls back openChatPage.
        presenter.openChatPage(currentUser, otherUser);
    }

    @Override
    public void openChatPage(Chat chat, User currentUser, User otherUser) {
        Intent intent = new Intent(getActivity(), ConversationActivity.class);
        intent.putExtra("chat", chat);
        intent.putExtra("myUser", currentUser);
        intent.putExtra("otherUser", otherUser);
        // Below Lollipop the activity starts without the custom slide animation bundle.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
            startActivity(intent);
        } else {
            startActivity(intent, ActivityOptions.makeCustomAnimation(getContext(), R.anim.slide_enter_in, R.anim.slide_enter_out).toBundle());
        }
    }

    @Subscribe(
            tags = {
                    @Tag("TAG_USER_PROPS_UPDATED")
            },
            thread = EventThread.MAIN_THREAD
    )
    public void userPropsUpdated(UserPropsUpdatedEvent event) {
        // The map is stored even without an adapter, so the next showUsers builds the adapter with
        // it.
        userPropertyMap = event.getUserPropertyMap();
        if (adapter != null) {
            adapter.setUserPropertyMap(userPropertyMap);
            adapter.notifyDataSetChanged();
        }
    }

    @Subscribe(
            tags = {
                    @Tag("TAG_FILTER_APPLIED")
            },
            thread = EventThread.MAIN_THREAD
    )
    public void filterApplied(AppliedFilter event) {
        // Stored so that later refreshes and load-more pages use the new filter. It is not written
        // to prefs here.
        appliedFilter = event;

        presenter.getUsers(true, event);
    }

    @Subscribe(
            tags = {
                    @Tag("TAG_USER_UPDATED")
            },
            thread = EventThread.MAIN_THREAD
    )
    public void userUpdated(UserUpdatedEvent event) {
        User updatedUser = event.getUser();

        if (adapter != null) {
            // Headers are rebuilt only when the reward amount changes. The comparison uses the old
            // currentUser, so it must come before the assignment below.
            if (updatedUser.getDailyReward() != currentUser.getDailyReward()) {
                adapter.removeAllHeaderView();

                // Same banner choice and flag toggle as in showUsers, evaluated for the updated
                // user.
                if (updatedUser.getDailyReward() == 0) {
                    SharedPrefHandler sharedPrefHandler = SharedPrefHandler.getInstance(getContext());
                    final boolean canBeTraveller = updatedUser.getIsTraveller() != Boolean.TRUE;
                    final boolean canBoost = updatedUser.getUsedBoostAmount() < 3 && (sharedPrefHandler.getShowBoostBanner() || !canBeTraveller);

                    itemDecoration.setHeaderCount((canBeTraveller || canBoost) ? 1 : 0);
                    layoutManager.setHeaderCount((canBeTraveller || canBoost) ? 1 : 0);

                    if (canBoost) {
                        this.adapter.addHeaderView(boostLayout);
                    } else if (canBeTraveller) {
                        this.adapter.addHeaderView(travellerLayout);
                    }

                    sharedPrefHandler.toggleShowBoostBanner(); // Switch the banner to the opposite on every call
                } else {
                    itemDecoration.setHeaderCount(1);
                    layoutManager.setHeaderCount(1);
                    adapter.addHeaderView(rewardLayout);
                }

                adapter.notifyDataSetChanged();
            }
        }

        currentUser = updatedUser;
        // Text and image are refreshed even when the headers were left alone. Both setters return
        // early if no reward card has been inflated yet.
        setDailyRewardText(currentUser.getConsecutiveDailyRewardClaim(), currentUser.getDailyReward());
        setDailyRewardImage(currentUser.getDailyReward());
    }

    @Override
    public void loadMoreUsers(List<User> users) {
        adapter.addData(users);
        // loadMoreComplete lets the adapter ask for the next page once the user scrolls near the
        // end again.
        adapter.loadMoreComplete();
        adapter.notifyDataSetChanged();
    }

    @Override
    public void endLoadMore() {
        if (adapter != null) {
            adapter.loadMoreComplete();
            // loadMoreEnd marks that no further pages exist. The null guard covers a call before
            // the first showUsers.
            adapter.loadMoreEnd();
            adapter.notifyDataSetChanged();
        }
    }

    @Override
    public void scrollToTop() {
        // usersRecyclerView is null after onDestroyView unbinds, and the layout manager is null
        // before the first showUsers.
        if (usersRecyclerView == null || usersRecyclerView.getLayoutManager() == null) {
            return;
        }

        usersRecyclerView.getLayoutManager().scrollToPosition(0);
    }

    @Override
    public void showError(String errorMessage) {
        DialogUtil.showSimpleAlertDialog(getContext(), errorMessage);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();

        // Unbinding nulls the bound view fields. A second unbind on the same binding throws
        // IllegalStateException.
        unbinder.unbind();
    }
}
