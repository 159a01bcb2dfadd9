/*
 * Backs the profile screen. While the view is started, it observes the last five locations from a
 * local store. It uploads a profile picture and then records that picture's storage path on the
 * user. It also reloads the user after a traveller purchase, to decide whether to open location
 * selection. Every failure shows the same fixed error text.
 */
package com.seltavel.chatty.presenter;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleObserver;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.OnLifecycleEvent;

import com.seltavel.chatty.common.DocumentToObjectConverter;
import com.seltavel.chatty.data.RequestResponseHandler;
import com.seltavel.chatty.data.api.ImagesService;
import com.seltavel.chatty.data.api.UserService;
import com.seltavel.chatty.data.local.DatabaseBridge;
import com.seltavel.chatty.data.model.LocationModel;
import com.seltavel.chatty.data.model.User;
import com.seltavel.chatty.view.ProfileView;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.firestore.DocumentSnapshot;
import com.google.firebase.storage.UploadTask;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.util.List;

import timber.log.Timber;

public class ProfilePresenter implements LifecycleObserver {
  private ProfileView profileView;
  private Disposable lastLocationsDisposable;

  public ProfilePresenter(ProfileView profileView) {
    this.profileView = profileView;

    if (profileView instanceof LifecycleOwner) {
      ((LifecycleOwner) profileView).getLifecycle().addObserver(this);
    }
  }

  /**
   * Disposes any earlier subscription before subscribing again, so a restart never leaves two
   * subscriptions delivering locations.
   */
  @OnLifecycleEvent(Lifecycle.Event.ON_START)
  public void getLastSelectedLocations() {
    if (lastLocationsDisposable != null && !lastLocationsDisposable.isDisposed()) {
      lastLocationsDisposable.dispose();
    }

    // Work runs on the io scheduler and lists reach the view on the main thread; errors are only
    // logged.
    lastLocationsDisposable = DatabaseBridge.getInstance().getLastFiveLocationsObservable()
            .observeOn(AndroidSchedulers.mainThread())
            .subscribeOn(Schedulers.io())
            .subscribe(
                    this::setLastLocations,
                    Timber::d);
  }

  private void setLastLocations(List<LocationModel> locationModels) {
    profileView.setLastLocations(locationModels);
  }

  @OnLifecycleEvent(Lifecycle.Event.ON_STOP)
  public void onStop() {
    if (lastLocationsDisposable != null && !lastLocationsDisposable.isDisposed()) {
      lastLocationsDisposable.dispose();
    }
  }

  public void uploadProfilePicture(byte[] profileImage) {
    RequestResponseHandler.get().sendRequest(ImagesService.getInstance().uploadProfilePhoto(profileImage),
            this::uploadProfilePictureSuccess,
            this::errorOccurred);
  }

  private void uploadProfilePictureSuccess(UploadTask.TaskSnapshot taskSnapshot) {
    // Needs a signed-in user; the path is uid + "/" + file name, so uid "abc" and name "p.jpg"
    // give "abc/p.jpg".
    String path = FirebaseAuth.getInstance().getCurrentUser().getUid() + "/";
    String name = taskSnapshot.getMetadata().getName();
    String picturePath = path + name;

    // The second step's success result is ignored; its failure shows the same generic error as a
    // failed upload.
    RequestResponseHandler.get().sendRequest(UserService.getInstance().updateProfilePicture(picturePath),
            done -> {
              //nothing here
            },
            this::errorOccurred);
  }

  /**
   * The throwable is not used, so the view always shows the fixed text whatever failed.
   */
  private void errorOccurred(Throwable error) {
    profileView.showError("Error occurred");
  }

  public void getUserAfterApplyTraveller() {
    RequestResponseHandler.get().sendRequest(UserService.getInstance().getCurrentUser(),
            this::getUserAfterTravellerSuccess,
            this::errorOccurred);
  }

  /**
   * Redirects only when isTraveller is exactly Boolean.TRUE; a null or false flag does nothing and
   * shows no message.
   */
  private void getUserAfterTravellerSuccess(DocumentSnapshot profile) {
    if (profile != null) {
      User user = DocumentToObjectConverter.convertToObject(profile, User.class);
      if (user.getIsTraveller() != null && user.getIsTraveller().equals(Boolean.TRUE)) {
        profileView.redirectToLocationSelection();
      }
    }
  }
}
