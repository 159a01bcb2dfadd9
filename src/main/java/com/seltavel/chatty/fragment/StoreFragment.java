/*
 * Shows the store page: coin balance, counts of owned gems and gem prices, with buttons that hand
 * rewarded ads, coin purchases and gem purchases to the host delegate. On view creation, prices
 * are first filled from the prefs cache; then the presenter is asked for fresh gem info, which
 * returns through setGemsInfo and is written back to the cache. User figures come from the
 * delegate at first and then from TAG_USER_UPDATED events while the fragment is started. A
 * two-step tap-target tutorial runs until its second step is tapped or dismissed.
 */
package com.seltavel.chatty.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.seltavel.chatty.R;
import com.seltavel.chatty.bus.RxBus;
import com.seltavel.chatty.bus.event.UserUpdatedEvent;
import com.seltavel.chatty.common.BaseFragment;
import com.seltavel.chatty.common.GemType;
import com.seltavel.chatty.data.model.GemInfo;
import com.seltavel.chatty.data.model.User;
import com.seltavel.chatty.presenter.StorePresenter;
import com.seltavel.chatty.util.SharedPrefHandler;
import com.seltavel.chatty.util.Util;
import com.seltavel.chatty.view.StoreView;
import com.getkeepsafe.taptargetview.TapTarget;
import com.getkeepsafe.taptargetview.TapTargetView;
import com.hwangjr.rxbus.annotation.Subscribe;
import com.hwangjr.rxbus.annotation.Tag;
import com.hwangjr.rxbus.thread.EventThread;

import java.util.List;

public class StoreFragment extends BaseFragment implements StoreView {
    @BindView(R.id.scrollview) ScrollView scrollView;
    @BindView(R.id.tv_get_coins_title) TextView tvGetCoinsTitle;
    @BindView(R.id.tv_get_coins_description) TextView tvGetCoinsDescription;
    @BindView(R.id.tv_coin_amount) TextView tvCoinAmount;
    @BindView(R.id.tv_love_letter_count) TextView tvLoveLetterCount;
    @BindView(R.id.tv_boost_count) TextView tvBoostCount;
    @BindView(R.id.tv_traveller_count) TextView tvTravellerCount;
    @BindView(R.id.tv_love_letter_price) TextView tvLoveLetterPrice;
    @BindView(R.id.tv_boost_price) TextView tvBoostPrice;
    @BindView(R.id.tv_traveller_price) TextView tvTravellerPrice;

    private StorePresenter presenter;
    private Unbinder unbinder;
    /**
     * Latest gem list read by getGemPrice. setGemsInfo assigns it before any lookup.
     */
    private List<GemInfo> gemInfos;

    public static StoreFragment newInstance() {
        Bundle args = new Bundle();
        StoreFragment fragment = new StoreFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_store, container, false);

        unbinder = ButterKnife.bind(this, view);
        presenter = new StorePresenter(this);

        return view;
    }

    @Override
    public void onStart() {
        super.onStart();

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

        // The cached list is shown first so prices appear before the presenter answers.
        // setGemsInfo also writes the list back to the cache.
        setGemsInfo(SharedPrefHandler.getInstance(getContext()).getCachedGemInfo());
        presenter.getGemsInfo();

        setUserInfo(delegate.getCurrentUser());

        // The flag is set only when the second step ends, so leaving during the first step shows
        // the tutorial again next time.
        if (!SharedPrefHandler.getInstance(getActivity()).isStoreTutorialShown()) {
            showAdTutorial();
        }
    }

    private void setCoinInfo(long coinAmount) {
        // Example: 0 coins shows the "get" title and description and hides the amount. 120 coins
        // shows the "my" title and the formatted amount. The amount text is set in both cases.
        tvGetCoinsDescription.setVisibility(coinAmount > 0 ? View.GONE : View.VISIBLE);
        tvCoinAmount.setVisibility(coinAmount > 0 ? View.VISIBLE : View.GONE);

        tvGetCoinsTitle.setText(coinAmount > 0 ? R.string.my_blurcoins_text : R.string.get_blurcoins_text);
        tvCoinAmount.setText(Util.formatCoinAmount(coinAmount));
    }

    private void showAdTutorial() {
        // getView is available here because this runs from onViewCreated.
        TapTarget watchVideoTarget = Util.getTapTarget(getContext(), getView().findViewById(R.id.tv_watch_video), "Earn Chattycoins", "Watch Ad Videos and Get 50 Chattycoins for each video! Chattycoins can be used to send the first messages or to purchase useful gems listed below!");
        TapTargetView.showFor(getActivity(), watchVideoTarget, new TapTargetView.Listener() {
            @Override
            public void onTargetCancel(TapTargetView view) {
                super.onTargetCancel(view);

                // Dismissing or tapping the first step both lead to the purchase step.
                showPurchaseTutorial();
            }

            @Override
            public void onTargetClick(TapTargetView view) {
                super.onTargetClick(view);

                showPurchaseTutorial();
            }
        });
    }

    private void showPurchaseTutorial() {
        TapTarget getCoinsTarget = Util.getTapTarget(getContext(), getView().findViewById(R.id.btn_get_coins), "Purchase Chattycoins", "You can purchase great Chattycoin packages! Chattycoins can be used to send the first messages or to purchase useful gems listed below!");
        TapTargetView.showFor(getActivity(), getCoinsTarget, new TapTargetView.Listener() {
            @Override
            public void onTargetCancel(TapTargetView view) {
                super.onTargetCancel(view);

                // The tutorial is marked as shown whether the last step is dismissed or tapped.
                SharedPrefHandler.getInstance(getContext()).setStoreTutorialShown();
            }

            @Override
            public void onTargetClick(TapTargetView view) {
                super.onTargetClick(view);

                SharedPrefHandler.getInstance(getContext()).setStoreTutorialShown();
            }
        });
    }

    @OnClick(R.id.btn_watch_video)
    void showRewardVideo() {
        delegate.showRewardAd();
    }

    @OnClick(R.id.btn_get_coins)
    void showPurchaseDialog() {
        delegate.showPurchaseDialog();
    }

    @Override
    public void setGemsInfo(List<GemInfo> gemInfos) {
        this.gemInfos = gemInfos;

        SharedPrefHandler.getInstance(getContext()).setGemInfos(gemInfos);

        tvLoveLetterPrice.setText(getGemPrice(GemType.GEM_LOVE_LETTER));
        tvBoostPrice.setText(getGemPrice(GemType.GEM_BOOST));
        tvTravellerPrice.setText(getGemPrice(GemType.GEM_TRAVELLER));
    }

    /**
     * Scans gemInfos for the entry whose id equals the gem type's value and formats its price.
     * Love letters are priced for ten, so a price of 30 shows 300. If no entry matches, the empty
     * string leaves the price text blank.
     */
    private String getGemPrice(GemType gemType) {
        final String gemId = gemType.getValue();

        for (int i = 0; i < gemInfos.size(); i++) {
            GemInfo gemInfo = gemInfos.get(i);

            if (gemId.equals(gemInfo.getId())) {
                if (gemType == GemType.GEM_LOVE_LETTER) {
                    // Love letter price is shown for 10 letters
                    return Util.formatCoinAmount(gemInfo.getPrice() * 10);
                } else {
                    return Util.formatCoinAmount(gemInfo.getPrice());
                }
            }
        }

        return "";
    }

    @OnClick(R.id.btn_get_boost)
    void buyBoost() {
        delegate.buyBoost();
    }

    @OnClick(R.id.btn_get_traveller)
    void buyTraveller() {
        delegate.buyTraveller();
    }

    @Subscribe(
            tags = {
                    @Tag("TAG_USER_UPDATED")
            },
            thread = EventThread.MAIN_THREAD
    )
    public void userUpdated(UserUpdatedEvent event) {
        setUserInfo(event.getUser());
    }

    private void setUserInfo(User user) {
        setCoinInfo(user.getCoin());
        tvLoveLetterCount.setText(getItemCountText(user.getLoveletter()));
        tvBoostCount.setText(getItemCountText(user.getBoost()));
        tvTravellerCount.setText(getItemCountText(user.getTraveller()));
    }

    private String getItemCountText(int itemCount) {
        // Example: 3 gives "x3". Zero, or any value below it, gives "None".
        return itemCount > 0 ? "x" + itemCount : "None";
    }

    @Override
    public void scrollToTop() {
        // FOCUS_UP scrolls the content to its top edge.
        scrollView.fullScroll(ScrollView.FOCUS_UP);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();

        unbinder.unbind();
    }
}
