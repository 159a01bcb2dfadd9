/*
 * Hosts the main screen: bottom-navigation tabs, the coin balance, reward ads, in-app coin
 * purchases and continuous location tracking. onCreate wires everything in a fixed order: bound
 * views and the presenter must exist before navigation, the filter dialog and launch-intent
 * handling use them. Location runs as a chain: the permission request leads to a GPS check, then
 * fused updates; each update writes a geohash to Firestore, and reverse geocoding on an io thread
 * pushes the location to UserService and the filter dialog. Purchases go through BillingProcessor,
 * server verification and consumption decided by a status code. currentUser, gemInfos, productList
 * and two parallel screen-name stacks used for analytics are shared across these paths.
 */
package com.seltavel.chatty.activity;

import android.Manifest;
import android.app.ActivityOptions;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.graphics.Typeface;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.core.content.res.ResourcesCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.anjlab.android.iab.v3.BillingProcessor;
import com.anjlab.android.iab.v3.SkuDetails;
import com.anjlab.android.iab.v3.TransactionDetails;
import com.seltavel.chatty.R;
import com.seltavel.chatty.bus.RxBus;
import com.seltavel.chatty.bus.event.DialogDismissedEvent;
import com.seltavel.chatty.bus.event.PurchaseResultEvent;
import com.seltavel.chatty.bus.event.TravellerAppliedEvent;
import com.seltavel.chatty.bus.event.UserPropsUpdatedEvent;
import com.seltavel.chatty.bus.event.UserUpdatedEvent;
import com.seltavel.chatty.common.AppliedFilter;
import com.seltavel.chatty.common.BaseActivity;
import com.seltavel.chatty.common.BaseApplication;
import com.seltavel.chatty.common.BaseFragment;
import com.seltavel.chatty.common.Constants;
import com.seltavel.chatty.common.GemType;
import com.seltavel.chatty.common.HomeDelegate;
import com.seltavel.chatty.common.RewardAdLoadListener;
import com.seltavel.chatty.common.UserPresenceManager;
import com.seltavel.chatty.custom.CustomTypefaceSpan;
import com.seltavel.chatty.custom.FilterDialog;
import com.seltavel.chatty.data.RequestResponseHandler;
import com.seltavel.chatty.data.api.UserService;
import com.seltavel.chatty.data.local.DatabaseBridge;
import com.seltavel.chatty.data.model.Chat;
import com.seltavel.chatty.data.model.GemInfo;
import com.seltavel.chatty.data.model.InAppProduct;
import com.seltavel.chatty.data.model.LocationModel;
import com.seltavel.chatty.data.model.User;
import com.seltavel.chatty.data.model.UserProperty;
import com.seltavel.chatty.deeplink.DeepLinkManager;
import com.seltavel.chatty.dialogs.GetCoinDialog;
import com.seltavel.chatty.dialogs.PurchaseDialog;
import com.seltavel.chatty.dialogs.UseGemDialog;
import com.seltavel.chatty.fragment.MyChatsFragment;
import com.seltavel.chatty.fragment.ProfileFragment;
import com.seltavel.chatty.fragment.SearchFragment;
import com.seltavel.chatty.fragment.StoreFragment;
import com.seltavel.chatty.geohash.GeoHash;
import com.seltavel.chatty.presenter.HomeActivityPresenter;
import com.seltavel.chatty.util.BillingUtils;
import com.seltavel.chatty.util.DialogUtil;
import com.seltavel.chatty.util.FragmentUtils;
import com.seltavel.chatty.util.GemTutorialUtil;
import com.seltavel.chatty.util.GpsUtil;
import com.seltavel.chatty.util.SharedPrefHandler;
import com.seltavel.chatty.util.Util;
import com.seltavel.chatty.view.HomeActivityView;
import com.getkeepsafe.taptargetview.TapTargetView;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.rewarded.RewardItem;
import com.google.android.gms.ads.rewarded.RewardedAd;
import com.google.android.gms.ads.rewarded.RewardedAdCallback;
import com.google.android.gms.ads.rewarded.ServerSideVerificationOptions;
import com.google.android.gms.location.FusedLocationProviderClient;
import com.google.android.gms.location.LocationCallback;
import com.google.android.gms.location.LocationRequest;
import com.google.android.gms.location.LocationResult;
import com.google.android.gms.location.LocationServices;
import com.google.android.gms.location.LocationSettingsRequest;
import com.google.android.gms.maps.MapsInitializer;
import com.google.android.gms.tasks.Task;
import com.google.android.material.bottomnavigation.BottomNavigationItemView;
import com.google.android.material.bottomnavigation.BottomNavigationMenuView;
import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.firestore.FirebaseFirestore;
import com.google.firebase.functions.HttpsCallableResult;
import com.google.firebase.messaging.FirebaseMessaging;
import com.hwangjr.rxbus.annotation.Subscribe;
import com.hwangjr.rxbus.annotation.Tag;
import com.hwangjr.rxbus.thread.EventThread;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Stack;

import timber.log.Timber;

public class HomeActivity extends BaseActivity implements HomeDelegate, HomeActivityView {

    /**
     * Intent extra holding the serialized User; onCreate reads it once, and later values arrive
     * through userUpdated.
     */
    public static final String EXTRA_KEY_USER = "EXTRA_KEY_USER";
    /**
     * onActivityResult turns results with this request code into gpsStatusChanged, with RESULT_OK
     * meaning GPS is on.
     */
    public static final int GPS_REQUEST = 120;

    /**
     * Lets onRequestPermissionsResult tell its own location results apart from the codes it
     * forwards to the profile fragment.
     */
    private static final int PERMISSION_REQUEST_LOCATION = 100;
    /**
     * Preferred interval between location updates, 30 s; the fastest interval below lets updates
     * arrive as often as every 15 s.
     */
    private static final long UPDATE_INTERVAL_IN_MILLISECONDS = 30000;
    private static final long FASTEST_UPDATE_INTERVAL_IN_MILLISECONDS = 15000;
    /**
     * Coin pack sizes. Each becomes a product id packageName + ".coins." + amount, for example
     * "….coins.2500". Index i also selects drawable gold_(i+1), and entry 0 sets the baseline
     * price for the discount figures in billingInitialized.
     */
    long[] coinArray = new long[]{1000, 2500, 5000, 10000, 20000, 50000};
    @BindView(R.id.bottom_navigation)
    BottomNavigationView bottomNavigationView;
    @BindView(R.id.tv_coin_amount)
    TextView tvCoinAmount;
    @BindView(R.id.tv_page_title)
    TextView tvTitle;
    @BindView(R.id.top_toolbar_layout)
    View topToolbarLayout;
    @BindView(R.id.iv_filter)
    ImageView filterImageView;
    /**
     * Search, chats and profile fragments are created in initFragments; storeFragment stays null
     * until the store tab is first selected.
     */
    private MyChatsFragment myChatsFragment;
    private SearchFragment searchFragment;
    private ProfileFragment profileFragment;
    private StoreFragment storeFragment;
    /**
     * Set from the launch intent and replaced on every userUpdated; many methods dereference it
     * directly.
     */
    private User currentUser;
    /**
     * Badge view inflated into the My Chats tab by initNavigation; show/hideUnreadMessageIndicator
     * rely on it existing.
     */
    private View notificationView;
    private boolean gpsOk = false;
    private FusedLocationProviderClient fusedLocationProviderClient;
    private Location currentLocation;
    private LocationCallback locationCallback;
    private LocationRequest locationRequest;
    private AppliedFilter appliedFilter;
    private FilterDialog filterDialog;
    private boolean gpsAndPermissionsReady;
    /**
     * Set by startLocationRequest so that repeated GPS-enabled callbacks start the location
     * pipeline only once.
     */
    private boolean locationRequestSent;
    /**
     * Traveller-chosen location; while the user is a traveller and this is non-null,
     * addressRetrieved reports it instead of the geocoded address.
     */
    private LocationModel selectedLocation;
    private PurchaseDialog purchaseDialog;
    private GetCoinDialog getCoinDialog;
    private HomeActivityPresenter presenter;
    private BillingProcessor billingProcessor;
    private List<String> productIdList = new ArrayList<>();
    private List<InAppProduct> productList = new ArrayList<>();
    /**
     * Only the most recent geocoding subscription is kept here; onDestroy disposes it.
     */
    private Disposable lookupDisposable;
    private Map<String, UserProperty> userPropertyMap = new HashMap<>();
    /**
     * Fragment currently shown in the tab container; the next tab switch hides it before showing
     * the target.
     */
    private BaseFragment activeNavigationFragment;
    /**
     * Kept in step with screenClassnamesStack: the top pair is the current screen for analytics.
     * Overlays push, removal pops, and a tab change resets both to one entry.
     */
    private Stack<String> screenNamesStack = new Stack<>();
    private Stack<String> screenClassnamesStack = new Stack<>();
    /**
     * Starts from the cached copy in onCreate and is refreshed by the presenter; getGemPriceValue
     * scans it for prices.
     */
    private List<GemInfo> gemInfos;
    private Typeface boldTypeFace;
    private RewardedAd rewardedAd;
    /**
     * No-argument Handler, bound to the looper of the thread constructing the activity, used only
     * to schedule reward-ad retries.
     */
    private Handler adRewardHandler = new Handler();
    /**
     * Retry task scheduled after an ad load failure; it does nothing once the activity is
     * finishing.
     */
    private Runnable adRewardRunnable = () -> {
        if (isFinishing()) return;
        loadRewardAd();
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Moves the push subscription from the topic named by the uid to the topic uid +
        // "_Android"; the completion listener is empty.
        FirebaseMessaging.getInstance().unsubscribeFromTopic(FirebaseAuth.getInstance().getUid());
        FirebaseMessaging.getInstance().subscribeToTopic(FirebaseAuth.getInstance().getUid() + "_Android")
                .addOnCompleteListener(task -> {
                });
        MapsInitializer.initialize(this);
        setContentView(R.layout.activity_home);
        // Registration lets dialogDismissed receive bus events; onDestroy unregisters.
        RxBus.get().register(this);
        initAdMob();
        initBillingProcessor();
        // Must run before initNavigation, initFilterDialog and showExploreTutorial, which all
        // touch bound views.
        ButterKnife.bind(this);
        initFragments();
        // Without this extra currentUser stays null until the presenter calls userUpdated.
        if (getIntent() != null && getIntent().getSerializableExtra(EXTRA_KEY_USER) != null) {
            currentUser = (User) getIntent().getSerializableExtra(EXTRA_KEY_USER);
        }

        if (currentUser != null) {
            GemTutorialUtil.checkGemTutorial(this, currentUser.getCoin());
            BaseApplication.getAnalyticsWorker().identifyUser(currentUser);
        }
        // Created before checkChatPage, which may call presenter.getChatById for a chatId extra.
        presenter = new HomeActivityPresenter(this);
        // Cached prices make getGemPriceValue usable before presenter.getGemsInfo answers and
        // calls setGemsInfo again with fresh data.
        setGemsInfo(SharedPrefHandler.getInstance(this).getCachedGemInfo());
        presenter.getGemsInfo();
        loadRewardAd();
        initNavigation();
        initFilterDialog();
        checkLocationPermission();
        // Handles chatId or page extras of the launch intent; onNewIntent does the same for later
        // intents.
        checkChatPage(getIntent());
        if (!SharedPrefHandler.getInstance(this).isSearchTutorialShown()) {
            showExploreTutorial();
        }
    }

    /**
     * Three cases: no ad object yet starts a load; a loaded ad is shown; an ad still loading only
     * gets a wait message. Coins are not added locally here; the new balance reaches tvCoinAmount
     * through userUpdated.
     */
    @Override
    public void showRewardAd() {
        if (rewardedAd == null) {
            loadRewardAd();
        } else if (rewardedAd.isLoaded()) {
            RewardedAdCallback adCallback = new RewardedAdCallback() {
                @Override
                public void onUserEarnedReward(@NonNull RewardItem reward) {
                    // Logs the rewarded amount to analytics before telling the user it will show
                    // up in their balance.
                    BaseApplication.getAnalyticsWorker().adReward(reward.getAmount());

                    DialogUtil.showSimpleAlertDialog(HomeActivity.this, R.drawable.ic_chest_large, "Well Done!",
                            reward.getAmount() + " Chattycoins you earned by watching ad are reflected to your current " +
                                    "balance as soon as possible.",
                            "Close");
                }
            };
            rewardedAd.show(HomeActivity.this, adCallback);
            // A RewardedAd object can be shown only once, so a fresh one is created and loaded
            // right after showing; the next call then finds a new ad.
            loadRewardAd();
        } else {
            DialogUtil.showSimpleAlertDialog(this, "Ad is not loaded yet! Please wait for a while before you try " +
                    "again.");
        }
    }

    /**
     * Builds a new RewardedAd each call, so any previous instance is replaced. The ad unit id
     * comes from resources, and server-side verification carries the Firebase uid so the reward
     * can be credited to this user on the server.
     */
    private void loadRewardAd() {
        rewardedAd = new RewardedAd(this, getString(R.string.reward_video_ad_id));
        ServerSideVerificationOptions options = new ServerSideVerificationOptions.Builder()
                .setUserId(FirebaseAuth.getInstance().getUid())
                .build();
        rewardedAd.setServerSideVerificationOptions(options);
        RewardAdLoadListener adLoadCallback = new RewardAdLoadListener(
                this::onRewardedVideoAdLoaded,
                this::onRewardedVideoAdFailedToLoad);
        // Devices listed with addTestDevice receive test ads instead of live ones.
        AdRequest adRequest = new AdRequest.Builder()
                .addTestDevice("81BC0A9DABEC2CECB1D5C61492870197")
                .addTestDevice("EB001E4DC6CD96C1D72EF65D2CC79646")
                .addTestDevice("B509D9197F47D9FDACDA565FD87BB100")
                .build();
        rewardedAd.loadAd(adRequest, adLoadCallback);
    }

    /**
     * Removing the pending retry first keeps at most one retry queued, however many failures
     * arrive; the next load attempt runs 45 s later.
     */
    public void onRewardedVideoAdFailedToLoad(int errorCode) {
        adRewardHandler.removeCallbacks(adRewardRunnable);
        adRewardHandler.postDelayed(adRewardRunnable, 45000);
    }

    public void onRewardedVideoAdLoaded() {
        // do nothing
    }

    @Override
    public void showPurchaseDialog() {
        // A dialog already on screen is closed so only one purchase dialog is visible. Its product
        // list is whatever billingInitialized has filled so far, possibly empty.
        if (purchaseDialog != null && purchaseDialog.isShowing()) {
            purchaseDialog.dismiss();
        }
        purchaseDialog = new PurchaseDialog(this, productList, productId -> purchaseRequested(productId));
        purchaseDialog.show();
    }


    /**
     * Love letters are priced per ten: with a unit price of 50 the requirement is 500. A null
     * currentUser counts as able to pay.
     */
    private boolean hasEnoughCoinForPurchase(GemType gemType) {
        int gemCount = 1;
        if (gemType == GemType.GEM_LOVE_LETTER) {
            gemCount = 10;
        }
        // getGemPriceValue returns 0 for a gem missing from gemInfos, which makes the requirement
        // 0 and the check pass.
        long requiredCoinForPurchase = getGemPriceValue(gemType) * gemCount;
        return (currentUser == null || currentUser.getCoin() >= requiredCoinForPurchase);
    }

    @Override
    public void buyBoost() {
        int requiredCoinForBoostPurchase = getGemPriceValue(GemType.GEM_BOOST);
        if (hasEnoughCoinForPurchase(GemType.GEM_BOOST)) {
            presenter.buyItem(GemType.GEM_BOOST, 1, requiredCoinForBoostPurchase);
        } else {
            // Closes the previous coin dialog so repeated taps don't stack dialogs.
            if (getCoinDialog != null) {
                getCoinDialog.dismiss();
            }
            getCoinDialog =
                    new GetCoinDialog(this, productList,
                            getPurchaseCoinMessage(requiredCoinForBoostPurchase - currentUser.getCoin(), "Boost"),
                            productId -> purchaseRequested(productId), this::showRewardAd);
            getCoinDialog.show();
        }
    }

    /**
     * Bolds three parts of the message, each found by its first indexOf. For needed 180 and
     * "Boost" the text is "You need 180 more Chattycoins to get a Boost Gem!", and the spans cover
     * [9,12), [18,29) and [39,44). The prefix "You need " has no digits, so the first match of the
     * number is the number itself.
     */
    private SpannableStringBuilder getPurchaseCoinMessage(long needed, String gemType) {
        String fullMessage = "You need " + needed + " more Chattycoins to get a " + gemType + " Gem!";
        SpannableStringBuilder neededBuilder = new SpannableStringBuilder(fullMessage);
        neededBuilder.setSpan(new CustomTypefaceSpan(getBoldTypeface())
                , fullMessage.indexOf(String.valueOf(needed))
                , fullMessage.indexOf(String.valueOf(needed)) + String.valueOf(needed).length()
                , Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        neededBuilder.setSpan(new CustomTypefaceSpan(getBoldTypeface())
                , fullMessage.indexOf("Chattycoins")
                , fullMessage.indexOf("Chattycoins") + "Chattycoins".length()
                , Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        neededBuilder.setSpan(new CustomTypefaceSpan(getBoldTypeface())
                , fullMessage.indexOf(gemType)
                , fullMessage.indexOf(gemType) + gemType.length()
                , Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        return neededBuilder;
    }

    /**
     * The bold font is created on first use and reused by all three spans of every later message.
     */
    private Typeface getBoldTypeface() {
        if (boldTypeFace == null) {
            boldTypeFace = Typeface.create(ResourcesCompat.getFont(this, R.font.niramit_bold), Typeface.NORMAL);
        }
        return boldTypeFace;
    }

    @Override
    public void buyTraveller() {
        int requiredCoinForTravellerPurchase = getGemPriceValue(GemType.GEM_TRAVELLER);
        if (hasEnoughCoinForPurchase(GemType.GEM_TRAVELLER)) {
            presenter.buyItem(GemType.GEM_TRAVELLER, 1, requiredCoinForTravellerPurchase);
        } else {
            if (getCoinDialog != null) {
                getCoinDialog.dismiss();
            }
            getCoinDialog =
                    new GetCoinDialog(this, productList,
                            getPurchaseCoinMessage(requiredCoinForTravellerPurchase - currentUser.getCoin(),
                                    "Traveller"),
                            productId -> purchaseRequested(productId), this::showRewardAd);
            getCoinDialog.show();
        }
    }

    @Override
    public void showUseGemView(GemType gemType) {
        // Love letters never open the use dialog from here; the other gem types route the dialog's
        // choice to useGem.
        if (gemType != GemType.GEM_LOVE_LETTER) {
            UseGemDialog dialog = new UseGemDialog(this, gemType, null, null,
                    (type, transferCount) -> useGem(type, transferCount));
            dialog.show();
        }
    }

    /**
     * transferCount is not passed on. Boost and Traveller map to the matching presenter calls, and
     * any other type does nothing.
     */
    private void useGem(GemType type, int transferCount) {
        if (type == GemType.GEM_BOOST) {
            presenter.useBoost();
        } else if (type == GemType.GEM_TRAVELLER) {
            presenter.useTraveller();
        }
    }

    @Override
    public void attemptUseGem(GemType gemType) {
        if (gemType == GemType.GEM_BOOST) {
            if (currentUser.getBoost() > 0) {
                showUseGemView(gemType);
            } else {
                DialogUtil.showConfirmationDialog(this, "Get Boost Gem",
                        "Currently you don't have Boost Gem. Do you want to get a Boost Gem in exchange of " +
                                getGemPriceValue(GemType.GEM_BOOST) + " Chattycoins?",
                        "Get Boost", "Cancel", R.drawable.ic_boost_me, () -> buyBoost(), null);
            }
        } else if (gemType == GemType.GEM_TRAVELLER) {
            if (currentUser.getTraveller() > 0) {
                showUseGemView(gemType);
            } else {
                DialogUtil.showConfirmationDialog(this, "Get Traveller Gem",
                        "Currently you don't have Traveller Gem. Do you want to get a Traveller Gem in exchange of " +
                                getGemPriceValue(GemType.GEM_TRAVELLER) + " Chattycoins?",
                        "Get Traveller", "Cancel", R.drawable.ic_traveller, () -> buyTraveller(), null);
            }
        }
    }

    @Override
    public void showProfileToPickLocation() {
        // Switches tabs only when the profile tab isn't already selected, then posts
        // TAG_TRAVELLER_APPLIED for its subscribers.
        if (bottomNavigationView.getSelectedItemId() != R.id.profileFragment) {
            redirectToTab(R.id.profileFragment);
        }
        RxBus.get().post("TAG_TRAVELLER_APPLIED", new TravellerAppliedEvent());
    }

    @Override
    public void setGemsInfo(List<GemInfo> gemInfos) {
        this.gemInfos = gemInfos;
        // Persisted so the next onCreate starts with these prices before the presenter responds.
        SharedPrefHandler.getInstance(this).setGemInfos(gemInfos);
    }

    /**
     * Linear search matching the GemType value against GemInfo ids; the first match wins, and 0
     * means not found.
     */
    private int getGemPriceValue(GemType gemType) {
        String searchKey = gemType.getValue();
        for (int i = 0; i < gemInfos.size(); i++) {
            GemInfo gemInfo = gemInfos.get(i);
            if (searchKey.equals(gemInfo.getId())) {
                return gemInfo.getPrice();
            }
        }
        return 0;
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Replaces the stored intent so later getIntent calls see the new extras, not the launch
        // ones.
        setIntent(intent);
        checkChatPage(intent);
    }

    /**
     * A chatId extra takes precedence over a page extra; the chat is resolved through the
     * presenter rather than opened directly.
     */
    private void checkChatPage(Intent intent) {
        if (intent == null) {
            return;
        }
        Bundle bundle = intent.getExtras();
        if (bundle != null && bundle.containsKey("chatId")) {
            String chatId = bundle.getString("chatId");
            presenter.getChatById(chatId);
        } else if (bundle != null && bundle.containsKey("page")) {
            redirectToPage(bundle.getString("page"));
        }
    }

    /**
     * Only the value "profile" is recognised; any other page is ignored.
     */
    private void redirectToPage(String page) {
        if (page.equals("profile")) {
            redirectToTab(R.id.profileFragment);
        }
    }

    @Override
    public void openChatPage(Chat chat) {
        Intent intent = new Intent(this, ConversationActivity.class);
        intent.putExtra("chat", chat);
        // Below Lollipop the conversation starts without the custom slide animation.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
            startActivity(intent);
        } else {
            ActivityOptions options = ActivityOptions.makeCustomAnimation(this, R.anim.slide_enter_in,
                    R.anim.slide_enter_out);
            startActivity(intent, options.toBundle());
        }
    }

    private void initAdMob() {
        MobileAds.initialize(this, initializationStatus -> {
            Timber.d("Admob Initialized! status:" + initializationStatus.toString());
        });
    }

    /**
     * The request goes out only when neither fine nor coarse location is granted; holding either
     * one goes straight to the GPS check. The request's answer arrives in
     * onRequestPermissionsResult.
     */
    public void checkLocationPermission() {
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION)
                != PackageManager.PERMISSION_GRANTED && ContextCompat.checkSelfPermission(this,
                Manifest.permission.ACCESS_COARSE_LOCATION) !=
                PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions(this,
                    new String[]{Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION},
                    PERMISSION_REQUEST_LOCATION);
        } else {
            checkGpsStatus();
        }
    }

    private void checkGpsStatus() {
        GpsUtil.getInstance().turnGPSOn(this, this::gpsStatusChanged);
    }

    /**
     * Reached from GpsUtil's callback and from onActivityResult for GPS_REQUEST. Only an enabled
     * state can start updates, and only the first time; the eligibility flag goes to a showing
     * filter dialog either way.
     */
    public void gpsStatusChanged(boolean isGPSEnable) {
        if (isGPSEnable) {
            gpsAndPermissionsReady = true;
            if (!locationRequestSent) {
                startLocationRequest();
            }
        }
        sendLocationPermissionResultsToFilterDialog(isGPSEnable);
    }

    /**
     * A hidden or not-yet-created filter dialog is skipped, and it gets the value only on the next
     * callback.
     */
    private void sendLocationPermissionResultsToFilterDialog(boolean isEligible) {
        if (filterDialog != null && filterDialog.isShowing()) {
            filterDialog.setEligibleForLocationSearch(isEligible);
        }
    }

    private void sendLocationUpdatesToFilterDialog(String country, String city, String district, String postal) {
        if (filterDialog != null && filterDialog.isShowing()) {
            filterDialog.setSelectedAddress(country, city, district, postal);
        }
    }

    /**
     * Checks permission again because it runs after asynchronous GPS callbacks. The callback and
     * the request must be built before startLocationUpdates passes them to the client.
     */
    private void startLocationRequest() {
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION)
                != PackageManager.PERMISSION_GRANTED && ContextCompat.checkSelfPermission(this,
                Manifest.permission.ACCESS_COARSE_LOCATION) !=
                PackageManager.PERMISSION_GRANTED) {
            return;
        }
        // Marked sent before anything else so a second GPS-enabled callback cannot start a second
        // pipeline.
        locationRequestSent = true;
        fusedLocationProviderClient = LocationServices.getFusedLocationProviderClient(this);

        createLocationCallback();
        createLocationRequest();
        buildLocationSettingsRequest();
        startLocationUpdates();
    }

    private void pushToScreenStacks(BaseFragment fragment) {
        screenNamesStack.push(fragment.getScreenName());
        screenClassnamesStack.push(fragment.getClassName());
    }

    /**
     * Restores the last applied filter from prefs. On first run it builds a default from the
     * user's preference and persists it, which requires currentUser to be set. The dialog's apply
     * callback goes to filterApplied.
     */
    private void initFilterDialog() {
        appliedFilter = SharedPrefHandler.getInstance(this).getLatestAppliedFilter();
        if (appliedFilter == null) {
            appliedFilter = new AppliedFilter(new ArrayList<>(), 1, currentUser.getPreference());
            SharedPrefHandler.getInstance(this).setLatestAppliedFilter(appliedFilter);
        }
        filterDialog = new FilterDialog(this, filter -> filterApplied(filter));
    }

    /**
     * Tapping or dismissing the filter target both move on to the coin tutorial. The shown flag is
     * set only after that second step, so if the process dies in between, both steps repeat on the
     * next onCreate.
     */
    private void showExploreTutorial() {
        TapTargetView.showFor(this, Util.getTapTarget(this, filterImageView, "Filter Users", "Use this button to " +
                        "filter users to find the best match for you!")
                , new TapTargetView.Listener() {
                    @Override
                    public void onTargetCancel(TapTargetView view) {
                        super.onTargetCancel(view);
                        showCoinTutorial();
                    }

                    @Override
                    public void onTargetClick(TapTargetView view) {
                        super.onTargetClick(view);
                        showCoinTutorial();
                    }
                });
    }

    private void showCoinTutorial() {
        TapTargetView.showFor(this, Util.getTapTarget(this, findViewById(R.id.cl_coin_layout), "Chattycoins",
                "Here you can see the amount of Chattycoins. Chattycoins can be used to send the first messages or " +
                        "to purchase useful gems!")
                , new TapTargetView.Listener() {
                    @Override
                    public void onTargetCancel(TapTargetView view) {
                        super.onTargetCancel(view);
                        // Cancel and click both mark the tutorial shown, so it never appears again
                        // whichever way the user closes it.
                        SharedPrefHandler.getInstance(HomeActivity.this).setSearchTutorialShown();
                    }

                    @Override
                    public void onTargetClick(TapTargetView view) {
                        super.onTargetClick(view);
                        SharedPrefHandler.getInstance(HomeActivity.this).setSearchTutorialShown();

                    }
                });
    }

    /**
     * Keeps the filter for the next openFilterDialog, broadcasts it on TAG_FILTER_APPLIED and
     * persists it so initFilterDialog restores it after restart.
     */
    private void filterApplied(AppliedFilter appliedFilter) {
        this.appliedFilter = appliedFilter;
        RxBus.get().post("TAG_FILTER_APPLIED", appliedFilter);
        SharedPrefHandler.getInstance(this).setLatestAppliedFilter(appliedFilter);
    }

    /**
     * All three tabs are added to one container up front, with chats and profile hidden, so tab
     * switches only hide and show and each fragment keeps its state. The screen stacks start with
     * the search screen.
     */
    private void initFragments() {
        searchFragment = SearchFragment.newInstance();
        myChatsFragment = MyChatsFragment.newInstance();
        profileFragment = ProfileFragment.newInstance();

        activeNavigationFragment = searchFragment;
        getSupportFragmentManager().beginTransaction()
                .add(R.id.fragment_container, searchFragment)
                .commitAllowingStateLoss();
        getSupportFragmentManager().beginTransaction()
                .add(R.id.fragment_container, myChatsFragment)
                .hide(myChatsFragment)
                .commitAllowingStateLoss();
        getSupportFragmentManager().beginTransaction()
                .add(R.id.fragment_container, profileFragment)
                .hide(profileFragment)
                .commitAllowingStateLoss();

        pushToScreenStacks(searchFragment);
    }

    @Override
    public void showUnreadMessageIndicator() {
        // Valid only after initNavigation has inflated the badge into the My Chats item.
        notificationView.setVisibility(View.VISIBLE);
    }

    @Override
    public void hideUnreadMessageIndicator() {
        notificationView.setVisibility(View.GONE);
    }

    private void initNavigation() {
        // A null tint keeps the icons' own colours instead of tinting them by selection state.
        bottomNavigationView.setItemIconTintList(null);
        bottomNavigationView.setItemIconSizeRes(R.dimen.dp_40);
        // Child 0 of the navigation view is its menu view; the item at index 1 is the My Chats
        // tab.
        BottomNavigationMenuView bottomNavigationMenuView =
                (BottomNavigationMenuView) bottomNavigationView.getChildAt(0);
        // My Chats Tab
        View v = bottomNavigationMenuView.getChildAt(1);
        BottomNavigationItemView itemView = (BottomNavigationItemView) v;
        // With attachToRoot true, inflate returns the item view itself, hence the lookup of the
        // badge inside it.
        View badge = LayoutInflater.from(this).inflate(R.layout.layout_message_notification, itemView, true);
        notificationView = badge.findViewById(R.id.notification_view);
        notificationView.setVisibility(View.GONE);

        bottomNavigationView.setOnNavigationItemSelectedListener(item -> {
            // INVISIBLE rather than GONE keeps the toolbar's space on the profile tab; the filter
            // button only appears on search.
            topToolbarLayout.setVisibility(item.getItemId() == R.id.profileFragment ? View.INVISIBLE : View
                    .VISIBLE);
            tvTitle.setText(item.getTitle());
            filterImageView.setVisibility(item.getItemId() == R.id.searchFragment ? View.VISIBLE : View.GONE);
            boolean result = true;
            boolean isTabChanged = false;
            FragmentManager fragmentManager = getSupportFragmentManager();
            FragmentTransaction ft;
            // Each case hides the active fragment, shows the target or adds it if it was never
            // created, and records it as active.
            switch (item.getItemId()) {
                case R.id.myChatsFragment:
                    isTabChanged = activeNavigationFragment != myChatsFragment;
                    ft = fragmentManager
                            .beginTransaction()
                            .hide(activeNavigationFragment);
                    if (myChatsFragment == null) {
                        myChatsFragment = MyChatsFragment.newInstance();
                        ft.add(R.id.fragment_container, myChatsFragment);
                    } else {
                        ft = ft.show(myChatsFragment);
                    }
                    ft.commitAllowingStateLoss();
                    activeNavigationFragment = myChatsFragment;
                    break;
                case R.id.searchFragment:
                    isTabChanged = activeNavigationFragment != searchFragment;
                    // When search is already active this one transaction hides and shows it,
                    // leaving it visible.
                    fragmentManager
                            .beginTransaction()
                            .hide(activeNavigationFragment)
                            .show(searchFragment)
                            .commitAllowingStateLoss();
                    activeNavigationFragment = searchFragment;
                    break;
                case R.id.profileFragment:
                    isTabChanged = activeNavigationFragment != profileFragment;
                    ft = fragmentManager
                            .beginTransaction()
                            .hide(activeNavigationFragment);
                    if (profileFragment == null) {
                        profileFragment = ProfileFragment.newInstance();
                        ft.add(R.id.fragment_container, profileFragment);
                    } else {
                        ft = ft.show(profileFragment);
                    }
                    ft.commitAllowingStateLoss();
                    activeNavigationFragment = profileFragment;
                    // Called on every profile selection, not just the first.
                    profileFragment.showTutorial();
                    break;
                case R.id.storeFragment:
                    isTabChanged = activeNavigationFragment != storeFragment;
                    ft = fragmentManager
                            .beginTransaction()
                            .hide(activeNavigationFragment);
                    if (storeFragment == null) {
                        storeFragment = StoreFragment.newInstance();
                        ft.add(R.id.fragment_container, storeFragment);
                    } else {
                        ft = ft.show(storeFragment);
                    }
                    ft.commitAllowingStateLoss();
                    activeNavigationFragment = storeFragment;
                    break;
                default:
                    // Returning false for an unknown id rejects the selection.
                    result = false;
                    break;
            }

            // A real tab change resets the screen stacks to the new tab and reports it.
            // Reselecting the current tab scrolls it to the top instead.
            if (isTabChanged) {
                screenNamesStack.clear();
                screenClassnamesStack.clear();
                pushToScreenStacks(activeNavigationFragment);
                sendScreenAnalytics();
            } else if (result) {
                activeNavigationFragment.scrollToTop();
            }

            return result;
        });
    }

    private void sendScreenAnalytics() {
        // Reports the top of both stacks; nothing is sent while either stack is empty.
        if (!screenNamesStack.isEmpty() && !screenClassnamesStack.isEmpty()) {
            BaseApplication.getAnalyticsWorker().setCurrentScreen(this, screenNamesStack.peek(),
                    screenClassnamesStack.peek());
        }
    }

    //region GPS Status
    private void createLocationCallback() {
        // Each update keeps the latest fix, writes its geohash string to the "geoHash" field of
        // users/{uid} in Firestore, then starts reverse geocoding of that fix.
        locationCallback = new LocationCallback() {
            @Override
            public void onLocationResult(LocationResult locationResult) {
                super.onLocationResult(locationResult);
                currentLocation = locationResult.getLastLocation();

                FirebaseFirestore.getInstance().collection("users")
                        .document(FirebaseAuth.getInstance().getCurrentUser().getUid())
                        .update("geoHash",
                                GeoHash.fromCoordinates(currentLocation.getLatitude(), currentLocation.getLongitude())
                                        .toString());
                lookupAddress(); // will reload address
            }
        };
    }

    /**
     * The Geocoder runs on the subscribing thread with Locale.US and takes the first of at most
     * one result. An IOException yields null, and RxJava 2 turns a null from fromCallable into an
     * error, as it does an empty result list. Both cases end in addressRetrieved(null).
     */
    private Observable<Address> getLookupAddressObservable() {
        return Observable.fromCallable(() -> {
            Geocoder geocoder;
            geocoder = new Geocoder(HomeActivity.this, Locale.US);
            Address address = null;
            try {
                address = geocoder.getFromLocation(currentLocation.getLatitude(), currentLocation
                        .getLongitude(), 1).get(0);
            } catch (IOException e) {
                Timber.d(e);
            }
            return address;
        });
    }

    private void lookupAddress() {
        // Geocodes on an io thread and delivers on the main thread, where addressRetrieved touches
        // dialogs.
        lookupDisposable = getLookupAddressObservable()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(this::addressRetrieved,
                        throwable -> {
                            Timber.d(throwable);
                            addressRetrieved(null);
                        });
    }

    @Override
    public Location getCurrentLocation() {
        return currentLocation;
    }

    @Override
    public LocationModel getSelectedLocation() {
        return selectedLocation;
    }

    @Override
    public void setSelectedLocation(LocationModel selectedLocation) {
        // Only travellers can set a non-null location, while null is accepted from anyone. A
        // selection is pushed at once through addressRetrieved(null); clearing it re-geocodes the
        // current fix when one exists.
        if (selectedLocation != null && currentUser.getIsTraveller() != Boolean.TRUE) {
            return;
        }
        this.selectedLocation = selectedLocation;
        if (this.selectedLocation != null) {
            addressRetrieved(null);
        } else if (currentLocation != null) {
            lookupAddress();
        }
    }

    private void addressRetrieved(Address address) {
        Task<HttpsCallableResult> updateLocationTask;
        // A traveller with a selection sends the selected location unchanged. Everyone else sends
        // the geocoded address lowercased through Util.toEnglishLowercase.
        if (currentUser.getIsTraveller() != null &&
                currentUser.getIsTraveller().equals(Boolean.TRUE) &&
                selectedLocation != null) {

            updateLocationTask = UserService.getInstance().updateUserLocationInfo(selectedLocation.getCountry(),
                    selectedLocation.getCity(), selectedLocation.getDistrict(), selectedLocation.getPostalCode());
            sendLocationUpdatesToFilterDialog(selectedLocation.getCountry(),
                    selectedLocation.getCity(),
                    selectedLocation.getDistrict(), selectedLocation.getPostalCode());
        } else {
            // Without an address the filter dialog gets blanks and no location update goes to the
            // server.
            if (address == null) {
                sendLocationUpdatesToFilterDialog("", "", "", "");
                return;
            }
            updateLocationTask = UserService.getInstance().updateUserLocationInfo(Util.toEnglishLowercase(address
                            .getCountryName()),
                    Util.toEnglishLowercase(address.getAdminArea()),
                    Util.toEnglishLowercase(address.getSubAdminArea()),
                    Util.toEnglishLowercase(address.getPostalCode()));
            // The dialog's postal field falls back to the sub-admin area when the postal code is
            // empty, while the server update above sends the raw postal code.
            sendLocationUpdatesToFilterDialog(Util.toEnglishLowercase(address.getCountryName()),
                    Util.toEnglishLowercase(address.getAdminArea()),
                    Util.toEnglishLowercase(address.getSubAdminArea()),
                    Util.toEnglishLowercase(TextUtils.isEmpty(address.getPostalCode()) ? address.getSubAdminArea() :
                            address.getPostalCode()));
        }

        // The call doesn't lock the screen; the success result is ignored and failures are only
        // logged.
        RequestResponseHandler.get().sendRequestWithoutScreenLocking(updateLocationTask, result -> {
        }, Timber::d);
    }

    @OnClick({R.id.tv_coin_amount, R.id.tv_coin_title, R.id.iv_coin_icon})
    public void goToStore() {
        redirectToTab(R.id.storeFragment);
    }

    @Override
    public List<InAppProduct> getProductList() {
        return productList;
    }

    private void createLocationRequest() {
        locationRequest = new LocationRequest();
        // Sets the desired interval for active location updates. This interval is
        // inexact. You may not receive updates at all if no location sources are available, or
        // you may receive them slower than requested. You may also receive updates faster than
        // requested if other applications are requesting location at a faster interval.
        locationRequest.setInterval(UPDATE_INTERVAL_IN_MILLISECONDS);

        // Sets the fastest rate for active location updates. This interval is exact, and your
        // application will never receive updates faster than this value.
        locationRequest.setFastestInterval(FASTEST_UPDATE_INTERVAL_IN_MILLISECONDS);

        // High accuracy, and no update until the device has moved at least 100 metres.
        locationRequest.setPriority(LocationRequest.PRIORITY_HIGH_ACCURACY);

        locationRequest.setSmallestDisplacement(100);
    }

    private void buildLocationSettingsRequest() {
        LocationSettingsRequest.Builder builder = new LocationSettingsRequest.Builder();
        builder.addLocationRequest(locationRequest);
    }


    /**
     * Appends without clearing; billingInitialized reads only the first coinArray.length entries.
     */
    private void fillProductIdList() {
        String groupId = getPackageName() + ".coins";
        for (int i = 0; i < coinArray.length; i++) {
            productIdList.add(groupId + "." + coinArray[i]);
        }
    }

    private void initBillingProcessor() {
        // The license key comes from resources, and each billing callback is forwarded to a
        // private method. Restored purchase history is ignored here.
        billingProcessor = new BillingProcessor(this, getString(R.string.in_app_license_key), new BillingProcessor.IBillingHandler() {
            @Override
            public void onProductPurchased(@NonNull String productId, @Nullable TransactionDetails details) {
                productPurchased(productId, details);
            }

            @Override
            public void onPurchaseHistoryRestored() {

            }

            @Override
            public void onBillingError(int errorCode, @Nullable Throwable error) {
                billingErrorOccurred(error);
            }

            @Override
            public void onBillingInitialized() {
                billingInitialized();
            }
        });
    }

    /**
     * The purchase result comes back through onActivityResult, where handleActivityResult triggers
     * onProductPurchased.
     */
    private void purchaseRequested(String productId) {
        if (billingProcessor.isInitialized()) {
            billingProcessor.purchase(this, productId);
        } else {
            DialogUtil.showSimpleAlertDialog(this, "Error occurred!");
        }
    }

    /**
     * BillingUtils verifies the purchase; success leads to inAppPurchaseSuccess, and failure shows
     * the exception message.
     */
    private void productPurchased(String productId, @Nullable TransactionDetails details) {
        BillingUtils.verifyPurchase(productId, details,
                (result, productIdValue) -> inAppPurchaseSuccess(result, productIdValue),
                e -> showError(e.getMessage()));
    }

    private void inAppPurchaseSuccess(HttpsCallableResult result, String productId) {
        // The coin amount is the text after the last dot, so "….coins.5000" gives "5000".
        String coinAmount = productId.substring(productId.lastIndexOf(".") + 1);
        if (result == null || result.getData() == null) {
            RxBus.get().post("TAG_PURCHASE_RESULT", new PurchaseResultEvent(false));
            return;
        }
        Map<String, Object> data = (Map<String, Object>) result.getData();
        // statusCode stays -1 when the response lacks it. 0 consumes and confirms. 1 or 2 consumes
        // but reports failure. Any other value leaves the purchase owned, so billingInitialized
        // verifies it again on the next start.
        int statusCode = -1;
        if (data != null && data.get("statusCode") != null) {
            statusCode = (int) data.get("statusCode");
        }
        if (statusCode == 0) {
            billingProcessor.consumePurchase(productId);

            DialogUtil.showSimpleAlertDialog(this, R.drawable.ic_chest_large, "Well Done!",
                    coinAmount + " Chattycoins you bought are reflected to your balance.", "Close");
        } else {
            if (statusCode == 1 || statusCode == 2) {
                billingProcessor.consumePurchase(productId);
            }
            DialogUtil.showSimpleAlertDialog(this, R.drawable.ic_chest_large, "Well Done!",
                    "Purchase can't be verified. Please try again later.", "Close");
        }
    }

    /**
     * With no Throwable the failed event asks subscribers not to show an error dialog.
     */
    private void billingErrorOccurred(Throwable error) {
        PurchaseResultEvent resultEvent = new PurchaseResultEvent(false);
        if (error == null) {
            resultEvent.setShowErrorDialog(false);
        }
        RxBus.get().post("TAG_PURCHASE_RESULT", resultEvent);
    }

    private void billingInitialized() {
        // Owned products are purchases not yet consumed; each is verified again before the
        // catalogue is built.
        if (isFinishing()) return;
        List<String> purchasedProducts = billingProcessor.listOwnedProducts();
        for (String productId : purchasedProducts) {
            TransactionDetails details = billingProcessor.getPurchaseTransactionDetails(productId);
            productPurchased(productId, details);
        }

        fillProductIdList();
        productList.clear();
        Resources resources = getResources();
        double unitPrice = 0;
        for (int i = 0; i < productIdList.size(); i++) {
            if (i >= coinArray.length || i >= productIdList.size()) {
                break;
            }
            String productId = productIdList.get(i);
            // If any listing is missing the method returns, leaving productList partly filled and
            // not persisted.
            SkuDetails details = billingProcessor.getPurchaseListingDetails(productId);
            if (details == null) {
                return;
            }
            InAppProduct inAppProduct = new InAppProduct();
            inAppProduct.setId(productId);
            inAppProduct.setCoinAmount(Util.formatCoinAmount(coinArray[i]));

            if (i == 0) {
                // Baseline price per coin is the first pack's price plus 10%. For 1000 coins at
                // 1.00 that is 0.0011, so the first pack shows (1 - 0.001/0.0011)·100 = 9%, and
                // 5000 coins at 4.00 show 27%. Truncation to int drops fractions, and results of 0
                // or below show no discount.
                unitPrice = details.priceValue * 1.1d / coinArray[i];
            }
            int percentage;
            percentage = (int) ((1 - details.priceValue / coinArray[i] / unitPrice) * 100);
            String discount = (percentage <= 0) ? "" : Integer.toString(percentage);
            inAppProduct.setDiscount(discount);
            // Resolved by name as gold_1 to gold_6; getIdentifier returns 0 when no such drawable
            // exists.
            inAppProduct.setDrawable(resources.getIdentifier("gold_" + (i + 1), "drawable", getPackageName()));
            inAppProduct.setPriceText(details.priceText);
            productList.add(inAppProduct);
        }

        // Only a non-empty list replaces the persisted products.
        if (productList != null && !productList.isEmpty()) {
            SharedPrefHandler.getInstance(HomeActivity.this).setInAppProducts(productList);
        }
    }

    @Subscribe(
            tags = {
                    @Tag("TAG_DIALOG_DISMISSED")
            },
            thread = EventThread.MAIN_THREAD
    )
    public void dialogDismissed(DialogDismissedEvent event) {
        sendScreenAnalytics();
    }

    //endregion GPS Status

    private void startLocationUpdates() {
        // Runs from startLocationRequest and on every onResume. The client stays null until
        // startLocationRequest has run, so an earlier onResume does nothing. Callbacks arrive on
        // the calling thread's looper.
        if (ActivityCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION)
                != PackageManager.PERMISSION_GRANTED && ActivityCompat.checkSelfPermission(this,
                Manifest.permission.ACCESS_COARSE_LOCATION) !=
                PackageManager.PERMISSION_GRANTED) {
            return;
        }
        if (fusedLocationProviderClient != null) {
            fusedLocationProviderClient.requestLocationUpdates(locationRequest,
                    locationCallback, Looper.myLooper());
        }
    }

    /**
     * Pairs with onPause so no updates arrive while the activity is in the background.
     */
    private void stopLocationUpdates() {
        if (fusedLocationProviderClient == null) {
            return;
        }
        fusedLocationProviderClient.removeLocationUpdates(locationCallback)
                .addOnCompleteListener(this, task -> {

                });
    }

    @Override
    public void redirectToTab(int itemId) {
        // setSelectedItemId goes through the same selection listener as a user tap, with the same
        // fragment switching and analytics.
        bottomNavigationView.setSelectedItemId(itemId);
    }

    @Override
    public void userUpdated(User updatedUser) {
        // The previous traveller flag is captured before currentUser is replaced so a change can
        // be detected below.
        Boolean previousIsTraveller = currentUser != null ? currentUser.getIsTraveller() : null;
        currentUser = updatedUser;
        tvCoinAmount.setText(Util.formatCoinAmount(updatedUser.getCoin()));
        RxBus.get().post("TAG_USER_UPDATED", new UserUpdatedEvent(updatedUser));
        // A user who is not a traveller has stored locations deselected. If the flag changed, for
        // example from TRUE to FALSE, the selection is cleared, which re-geocodes the current fix.
        if (currentUser.getIsTraveller() != Boolean.TRUE) {
            DatabaseBridge.getInstance().deselectLocations();
            if (previousIsTraveller != updatedUser.getIsTraveller()) {
                setSelectedLocation(null);
            }
        }
    }

    @Override
    public void userPropsUpdated(Map<String, UserProperty> userPropertyMap) {
        // Kept for getUserPropertyMap and broadcast on TAG_USER_PROPS_UPDATED.
        this.userPropertyMap = userPropertyMap;
        RxBus.get().post("TAG_USER_PROPS_UPDATED", new UserPropsUpdatedEvent(userPropertyMap));
    }

    @Override
    public Map<String, UserProperty> getUserPropertyMap() {
        return userPropertyMap;
    }

    @Override
    public User getCurrentUser() {
        return currentUser;
    }

    @OnClick(R.id.iv_filter)
    public void openFilterDialog() {
        // Opens the dialog with the filter last applied or restored in initFilterDialog.
        filterDialog.show(appliedFilter);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Each resume refreshes the search score and restarts location updates. Report reasons and
        // interests are fetched only while the lists in Constants are empty, then the current
        // screen is reported.
        presenter.checkSearchScore();
        startLocationUpdates();
        if (Constants.getReportReasonList() == null || Constants.getReportReasonList().isEmpty()) {
            presenter.getReportReasons();
        }
        if (Constants.getInterestsList() == null || Constants.getInterestsList().isEmpty()) {
            presenter.getInterests();
        }
        sendScreenAnalytics();
    }

    @Override
    protected void onPause() {
        super.onPause();
        stopLocationUpdates();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions,
                                           @NonNull int[] grantResults) {
        // Codes other than location are forwarded to the profile fragment. For location only
        // grantResults[0], the fine-location entry, is checked: granted goes to the GPS check,
        // otherwise the filter dialog is told location search is unavailable.
        if (requestCode != PERMISSION_REQUEST_LOCATION) {
            if (profileFragment != null) {
                profileFragment.onRequestPermissionsResult(requestCode, permissions, grantResults);
            }
        } else if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            checkGpsStatus();
        } else {
            sendLocationPermissionResultsToFilterDialog(false);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Billing gets the first look at every result; when it handles one, the method returns
        // without calling super.
        boolean result = billingProcessor.handleActivityResult(requestCode, resultCode, data);
        if (result) {
            return;
        }
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case GPS_REQUEST:
                gpsStatusChanged(resultCode == RESULT_OK);
                break;
            default:
                break;
        }
    }

    @Override
    public void openOverlayFragment(BaseFragment fragment) {
        // Overlays go into the full-screen container above the tabs and become the current
        // analytics screen.
        FragmentUtils.addFragmentToActivity(getSupportFragmentManager(), fragment, R.id.fl_home_full_overlay);
        pushToScreenStacks(fragment);
        sendScreenAnalytics();
    }

    @Override
    public void removeFragment(BaseFragment fragment) {
        // Removes the fragment with back-slide animations, pops the stacks when not empty and
        // reports the screen underneath.
        FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();
        fragmentTransaction.setCustomAnimations(R.anim.slide_back_in, R.anim.slide_back_out, R.anim.slide_enter_in,
                R.anim.slide_enter_out);
        fragmentTransaction.remove(fragment);
        fragmentTransaction.commitAllowingStateLoss();

        if (!screenNamesStack.isEmpty()) {
            screenNamesStack.pop();
        }

        if (!screenClassnamesStack.isEmpty()) {
            screenClassnamesStack.pop();
        }
        sendScreenAnalytics();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Undoes onCreate's registrations: bus, pending geocoding, presence tracking, billing and
        // the deep-link manager.
        RxBus.get().unregister(this);
        if (lookupDisposable != null) {
            lookupDisposable.dispose();
        }
        UserPresenceManager.getInstance().stop();
        billingProcessor.release();
        DeepLinkManager.get().destroy();
    }

    @Override
    public void showError(String errorMessage) {
        DialogUtil.showSimpleAlertDialog(this, errorMessage);
    }

    @Override
    public void onBackPressed() {
        // Back closes an attached overlay first, then returns to the search tab, and only from
        // search finishes the activity.
        Fragment fragment = getSupportFragmentManager().findFragmentById(R.id.fl_home_full_overlay);
        if (fragment instanceof BaseFragment && fragment.isAdded()) {
            removeFragment((BaseFragment) fragment);
        } else {
            if (bottomNavigationView.getSelectedItemId() != R.id.searchFragment) {
                redirectToTab(R.id.searchFragment);
            } else {
                finish();
            }
        }
    }
}
