/*
 * Links the home screen to Firestore, callable Cloud Functions and a local store of the selected
 * location. When the view owns a lifecycle, start attaches snapshot listeners to the current user
 * document and the user props collection and subscribes to the selected location; stop removes the
 * two listeners. The other public methods send one-off requests: chat lookups, report reasons and
 * interests cached in Constants, gem info, and callable functions for buying and using gems.
 * Callable results are read as maps whose statusCode 0 means success; any other status shows the
 * map's message.
 */
package com.seltavel.chatty.presenter;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleObserver;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.OnLifecycleEvent;

import com.seltavel.chatty.bus.RxBus;
import com.seltavel.chatty.bus.event.TravellerLocationSelectedEvent;
import com.seltavel.chatty.common.BaseApplication;
import com.seltavel.chatty.common.Constants;
import com.seltavel.chatty.common.DocumentToObjectConverter;
import com.seltavel.chatty.common.GemType;
import com.seltavel.chatty.data.RequestResponseHandler;
import com.seltavel.chatty.data.api.ChatService;
import com.seltavel.chatty.data.api.GemService;
import com.seltavel.chatty.data.api.InterestService;
import com.seltavel.chatty.data.api.ReportService;
import com.seltavel.chatty.data.api.UserService;
import com.seltavel.chatty.data.local.DatabaseBridge;
import com.seltavel.chatty.data.model.Chat;
import com.seltavel.chatty.data.model.GemInfo;
import com.seltavel.chatty.data.model.Interest;
import com.seltavel.chatty.data.model.LocationModel;
import com.seltavel.chatty.data.model.ReportReason;
import com.seltavel.chatty.data.model.User;
import com.seltavel.chatty.data.model.UserProperty;
import com.seltavel.chatty.view.HomeActivityView;
import com.google.android.gms.tasks.Task;
import com.google.firebase.firestore.CollectionReference;
import com.google.firebase.firestore.DocumentReference;
import com.google.firebase.firestore.DocumentSnapshot;
import com.google.firebase.firestore.EventListener;
import com.google.firebase.firestore.FirebaseFirestoreException;
import com.google.firebase.firestore.ListenerRegistration;
import com.google.firebase.firestore.QuerySnapshot;
import com.google.firebase.functions.FirebaseFunctions;
import com.google.firebase.functions.HttpsCallableResult;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import timber.log.Timber;

public class HomeActivityPresenter implements LifecycleObserver {
  private static final String KEY_ITEM = "item";
  private static final String KEY_AMOUNT = "amount";

  private HomeActivityView homeActivityView;
  private DocumentReference currentUserDocument;
  private CollectionReference userPropsQuery;
  /**
   * Subscription to the selected location; it is replaced on every start.
   */
  private Disposable selectedLocationDisposable;

  private ListenerRegistration userListenerRegistration;
  private ListenerRegistration propsListenerRegistration;

  /**
   * Observer registration makes ON_START and ON_STOP call the annotated methods automatically. For
   * a view without a lifecycle, those methods must be called by hand. Both Firestore references
   * are read once here.
   */
  public HomeActivityPresenter(HomeActivityView homeActivityView) {
    this.homeActivityView = homeActivityView;

    if(homeActivityView instanceof LifecycleOwner){
      ((LifecycleOwner) homeActivityView).getLifecycle().addObserver(this);
    }

    currentUserDocument = UserService.getInstance().getCurrentUserDocumentReference();
    userPropsQuery = UserService.getInstance().getUserPropsQuery();
  }

  @OnLifecycleEvent(Lifecycle.Event.ON_START)
  public void registerListener() {
    // A null reference skips its listener, and the matching registration stays null, so stop skips
    // removal too.
    if (currentUserDocument != null) {
      userListenerRegistration = currentUserDocument.addSnapshotListener(userListener);
    }

    if(userPropsQuery != null) {
      propsListenerRegistration = userPropsQuery.addSnapshotListener(userPropsListener);
    }

    // Disposing the earlier subscription keeps repeated starts from stacking subscriptions that
    // would each call setSelectedLocation.
    if (selectedLocationDisposable != null && !selectedLocationDisposable.isDisposed()) {
      selectedLocationDisposable.dispose();
    }

    // The query runs on the io scheduler and results arrive on the main thread, where the view is
    // touched; errors are only logged.
    selectedLocationDisposable = DatabaseBridge.getInstance().getSelectedLocation()
            .observeOn(AndroidSchedulers.mainThread())
            .subscribeOn(Schedulers.io())
            .subscribe(
                    this::setSelectedLocation,
                    Timber::d);
  }

  private void setSelectedLocation(LocationModel locationModel) {
    homeActivityView.setSelectedLocation(locationModel);
    // Each emitted location updates the view and is also broadcast on the bus with false as the
    // event's second argument.
    RxBus.get().post("TAG_TRAVELLER_LOCATION_SELECTED", new TravellerLocationSelectedEvent(locationModel, false));
  }

  @OnLifecycleEvent(Lifecycle.Event.ON_STOP)
  public void unregisterListener() {
    if (userListenerRegistration != null) {
      userListenerRegistration.remove();
    }

    if (propsListenerRegistration != null) {
      propsListenerRegistration.remove();
    }
  }

  public void getChatByOtherUserId(String otherUserId) {
    RequestResponseHandler.get().sendRequest(ChatService.getInstance()
            .getChatWithUser(otherUserId), this::getChatSuccess, Timber::d);
  }

  private void getChatSuccess(QuerySnapshot querySnapshot) {
    Chat chat = null;
    if (!querySnapshot.isEmpty()) {
      DocumentSnapshot chatSnapshot = querySnapshot.getDocuments().get(0);
      chat = DocumentToObjectConverter.convertToObject(chatSnapshot, Chat.class);
    }

    homeActivityView.openChatPage(chat);
  }

  public void getReportReasons() {
    RequestResponseHandler.get().sendRequest(ReportService.getInstance()
            .getReasons(), this::getReportReasonsSuccess, this::logError);
  }

  /**
   * Only a non-empty result replaces the cached list, so an empty or null result leaves any
   * earlier list in Constants.
   */
  private void getReportReasonsSuccess(QuerySnapshot querySnapshot) {
    if (querySnapshot != null && !querySnapshot.isEmpty()) {
      Constants.setReportReasonList(DocumentToObjectConverter.convertToObjectList(querySnapshot, ReportReason.class));
    }
  }

  public void getInterests() {
    RequestResponseHandler.get().sendRequest(InterestService.getInstance()
            .getInterests(), this::getInterestsSuccess, this::logError);
  }

  private void getInterestsSuccess(QuerySnapshot querySnapshot) {
    if (querySnapshot != null && !querySnapshot.isEmpty()) {
      Constants.setInterestsList(DocumentToObjectConverter.convertToObjectList(querySnapshot, Interest.class));
    }
  }

  private void logError(Throwable error) {
    Timber.d(error);
  }

  /**
   * Errors and snapshots without data are dropped silently, so the view keeps the last user it
   * received.
   */
  private EventListener<DocumentSnapshot> userListener = (documentSnapshot, e) -> {
    if (e != null || documentSnapshot.getData() == null) {
      return;
    }

    User currentUser = DocumentToObjectConverter.convertToObject(documentSnapshot, User.class);
    homeActivityView.userUpdated(currentUser);
  };

  /**
   * Turns every props snapshot into a map keyed by property id. With duplicate ids, the later
   * property wins. A null list still sends an empty map to the view.
   */
  private EventListener<QuerySnapshot> userPropsListener = new EventListener<QuerySnapshot>() {
    @Override
    public void onEvent(QuerySnapshot querySnapshot, FirebaseFirestoreException e) {
      // Listener errors are ignored without informing the view.
      if (e != null) { return; }

      List<UserProperty> props =
              DocumentToObjectConverter.convertToObjectList(querySnapshot, UserProperty.class);
      Map<String, UserProperty> propsMap = new HashMap<String, UserProperty>();

      if (props != null) {
        for (UserProperty prop : props) {
          propsMap.put(prop.getId(), prop);
        }
      }

      homeActivityView.userPropsUpdated(propsMap);
    }
  };

  /**
   * Reads the chat document once rather than listening to it.
   */
  public void getChatById(String chatId) {
    RequestResponseHandler.get().sendRequest(ChatService.getInstance()
            .getChatById(chatId).get(), this::getChatByIdSuccess, Timber::d);
  }

  /**
   * Any non-null snapshot is converted; the view opens the chat page with null when there is no
   * snapshot.
   */
  private void getChatByIdSuccess(DocumentSnapshot chatSnapshot) {
    Chat chat = null;
    if (chatSnapshot != null) {
      chat = DocumentToObjectConverter.convertToObject(chatSnapshot, Chat.class);
    }

    homeActivityView.openChatPage(chat);
  }

  public void getGemsInfo() {
    RequestResponseHandler.get().sendRequest(GemService.getInstance()
            .getAllGemInfo(), this::getGemsInfoSuccess, Timber::d);
  }

  /**
   * Only a non-empty gem list reaches the view; otherwise nothing is shown.
   */
  private void getGemsInfoSuccess(QuerySnapshot querySnapshot) {
    if (querySnapshot != null && !querySnapshot.getDocuments().isEmpty()) {
      List<GemInfo> gemsInfo = DocumentToObjectConverter
              .convertToObjectList(querySnapshot, GemInfo.class);
      homeActivityView.setGemsInfo(gemsInfo);
    }
  }

  /**
   * Only the item value and amount go to the function; totalToPay is kept for the analytics call
   * after success.
   */
  public void buyItem(GemType gemType, int amountToBuy, int totalToPay) {
    HashMap<String, Object> data = new HashMap<>();
    data.put(KEY_ITEM, gemType.getValue());
    data.put(KEY_AMOUNT, amountToBuy);

    Task<HttpsCallableResult> task = FirebaseFunctions.getInstance()
            .getHttpsCallable("purchaseItem").call(data);

    RequestResponseHandler.get().sendRequest(task, result -> buyItemSuccess(result, gemType,
            amountToBuy, totalToPay), this::errorReceived);
  }

  /**
   * A result that is not a map is ignored with no view update.
   */
  private void buyItemSuccess(HttpsCallableResult result, GemType gemType, int amount, int payment) {
    if (result.getData() instanceof Map) {
      Map<String, Object> res = (Map<String, Object>) result.getData();

      // The int cast expects statusCode to be present as an Integer.
      if (((int) res.get("statusCode")) == 0) {
        BaseApplication.getAnalyticsWorker().purchaseGem(gemType.getValue(), amount, payment);
        homeActivityView.showUseGemView(gemType);
      } else {
        homeActivityView.showError(res.get("message").toString());
      }
    }
  }

  /**
   * Calls the function with no payload; success is reported to analytics as one boost applied.
   */
  public void useBoost() {
    Task<HttpsCallableResult> task = FirebaseFunctions.getInstance()
            .getHttpsCallable("applyBoost").call();
    RequestResponseHandler.get().sendRequest(task,
            result -> applyGemSuccess(result, GemType.GEM_BOOST),
            this::errorReceived);
  }

  private void applyGemSuccess(HttpsCallableResult result, GemType gemType) {
    if (result.getData() instanceof Map) {
      Map<String, Object> res = (Map<String, Object>) result.getData();

      if (((int) res.get("statusCode")) == 0) {
        BaseApplication.getAnalyticsWorker().applyGem(gemType.getValue(), 1);
      } else {
        homeActivityView.showError(res.get("message").toString());
      }
    }
  }

  private void errorReceived(Throwable throwable) {
    homeActivityView.showError(throwable.getMessage());
  }

  public void useTraveller() {
    Task<HttpsCallableResult> task = FirebaseFunctions.getInstance()
            .getHttpsCallable("applyTraveller").call();
    RequestResponseHandler.get().sendRequest(task,
            this::applyTravellerSuccess,
            this::errorReceived);
  }

  private void applyTravellerSuccess(HttpsCallableResult result) {
    if (result.getData() instanceof Map) {
      Map<String, Object> res = (Map<String, Object>) result.getData();

      // Checking containsKey first sends a response without statusCode to the error branch, which
      // shows its message.
      if (res.containsKey("statusCode") && (int) res.get("statusCode") == 0) {
        homeActivityView.showProfileToPickLocation();
        BaseApplication.getAnalyticsWorker().applyGem(GemType.GEM_TRAVELLER.getValue(),1);
      } else {
        homeActivityView.showError(res.get("message").toString());
      }
    }
  }

  public void checkSearchScore() {
    Task<HttpsCallableResult> task = FirebaseFunctions.getInstance()
            .getHttpsCallable("checkSearchScore").call();

    // Sent without screen locking; the result is discarded and failures are only logged.
    RequestResponseHandler.get().sendRequestWithoutScreenLocking(task, result -> {
              // nothing is done with the result...
            },
            Timber::d);
  }
}
