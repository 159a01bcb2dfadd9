/*
 * Shows the signed-in user's profile screen and reacts to taps on its buttons. The screen covers
 * the picture, nick and age, coin balance, active gems, ratings, rankings and traveller location.
 * The user object comes from the host delegate once the view is created and is replaced whenever a
 * user-updated bus event arrives; each time, fillUserInfo redraws every bound view from it. A
 * picture change runs permission check, camera or gallery, activity result, optional EXIF
 * rotation, crop dialog, then JPEG upload through the presenter. Traveller locations are kept as a
 * most-recent-first history that feeds the locations dialog, and bus handlers receive events only
 * between onStart and onStop.
 */
package com.seltavel.chatty.fragment;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.core.app.ActivityCompat;
import androidx.core.content.FileProvider;
import androidx.exifinterface.media.ExifInterface;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.seltavel.chatty.R;
import com.seltavel.chatty.activity.SplashActivity;
import com.seltavel.chatty.bus.RxBus;
import com.seltavel.chatty.bus.event.TravellerAppliedEvent;
import com.seltavel.chatty.bus.event.TravellerLocationSelectedEvent;
import com.seltavel.chatty.bus.event.UserUpdatedEvent;
import com.seltavel.chatty.common.BaseApplication;
import com.seltavel.chatty.common.BaseFragment;
import com.seltavel.chatty.common.GemInventoryItem;
import com.seltavel.chatty.common.GemType;
import com.seltavel.chatty.common.GlideApp;
import com.seltavel.chatty.custom.ImagePickMethodDialog;
import com.seltavel.chatty.data.api.ImagesService;
import com.seltavel.chatty.data.local.DatabaseBridge;
import com.seltavel.chatty.data.model.LocationModel;
import com.seltavel.chatty.data.model.User;
import com.seltavel.chatty.dialogs.BasicInfoUpdateDialog;
import com.seltavel.chatty.dialogs.CropImageDialog;
import com.seltavel.chatty.dialogs.GemInventoryDialog;
import com.seltavel.chatty.dialogs.LocationsDialog;
import com.seltavel.chatty.dialogs.RemoveUserDialog;
import com.seltavel.chatty.presenter.ProfilePresenter;
import com.seltavel.chatty.util.DialogUtil;
import com.seltavel.chatty.util.PermissionUtils;
import com.seltavel.chatty.util.SharedPrefHandler;
import com.seltavel.chatty.util.Util;
import com.seltavel.chatty.view.ProfileView;
import com.getkeepsafe.taptargetview.TapTarget;
import com.getkeepsafe.taptargetview.TapTargetView;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.messaging.FirebaseMessaging;
import com.hwangjr.rxbus.annotation.Subscribe;
import com.hwangjr.rxbus.annotation.Tag;
import com.hwangjr.rxbus.thread.EventThread;

import de.hdodenhof.circleimageview.CircleImageView;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import static android.app.Activity.RESULT_OK;

/**
 * Implements ProfileView so that ProfilePresenter, created in onCreateView with this fragment, can
 * call back into setLastLocations, redirectToLocationSelection, scrollToTop and showError.
 */
public class ProfileFragment extends BaseFragment implements ProfileView {

    //region binding
    @BindView(R.id.civ_profile)
    CircleImageView profileImageView;

    @BindView(R.id.tv_nick_name_age)
    TextView nickAndAgeTextView;

    @BindView(R.id.tv_coin_amount)
    TextView tvCoinAmount;

    @BindView(R.id.tv_active_gems_title)
    TextView tvActiveGemsTitle;

    @BindView(R.id.tv_boost_amount)
    TextView tvBoostAmount;
    @BindView(R.id.iv_boost)
    ImageView ivBoost;
    @BindView(R.id.iv_superstar)
    ImageView ivSuperstar;
    @BindView(R.id.tv_superstar_amount)
    TextView tvSuperstarAmount;
    @BindView(R.id.iv_traveller)
    ImageView ivTraveller;
    @BindView(R.id.tv_traveller_amount)
    TextView tvTravellerAmount;
    @BindView(R.id.iv_shield)
    ImageView ivShield;
    @BindView(R.id.iv_reveal)
    ImageView ivReveal;
    @BindView(R.id.tv_reveal_amount)
    TextView tvRevealAmount;
    @BindView(R.id.iv_blur_drop)
    ImageView ivBlurDrop;
    @BindView(R.id.tv_blurdrop_amount)
    TextView tvBlurDropAmount;

    @BindView(R.id.tv_look_rating)
    TextView tvLookRating;
    @BindView(R.id.tv_talkativeness_rating)
    TextView tvTalkRating;
    @BindView(R.id.tv_sophistication_rating)
    TextView tvSophisticationRating;
    @BindView(R.id.tv_popularity)
    TextView tvPopularityRank;
    @BindView(R.id.tv_wealth_rank)
    TextView tvWealthRank;
    @BindView(R.id.scrollview)
    ScrollView scrollView;
    @BindView(R.id.btn_select_place)
    TextView tvSelectPlace;
    @BindView(R.id.tv_location)
    TextView tvLocation;
    /**
     * Its visibility acts as a flag: locationLayoutClicked opens the selection flow only while
     * this arrow is shown, and fillUserInfo and setLastLocations decide that from the traveller
     * state.
     */
    @BindView(R.id.iv_location_arrow)
    ImageView ivLocationArrow;

    //endregion

    private static final int REQUEST_IMAGE_CAPTURE = 101;
    /**
     * Request codes let onActivityResult and onRequestPermissionsResult tell the camera and
     * gallery flows apart, so the codes within each callback must stay distinct.
     */
    private static final int REQUEST_PICK_IMAGE = 201;
    private static final int REQUEST_CAMERA_PERMISSION = 11;
    private static final int REQUEST_READ_EXTERNAL_STORAGE_PERMISSION = 21;

    /**
     * User currently on screen, set in onViewCreated and replaced by userUpdated; the view-filling
     * methods and most click handlers read it, so it must be set before they run.
     */
    private User user;

    private ProfilePresenter presenter;

    /**
     * Each dialog field keeps the last instance, so opening the same dialog again first dismisses
     * the old one and at most one of each kind is on screen.
     */
    private RemoveUserDialog removeUserDialog;
    private LocationsDialog locationsDialog;
    private BasicInfoUpdateDialog basicInfoUpdateDialog;
    private CropImageDialog cropImageDialog;
    private GemInventoryDialog gemInventoryDialog;

    /**
     * Gem entries handed to GemInventoryDialog; fillInventoryList builds a new list on every call,
     * so a dialog already open keeps the list it was given.
     */
    private List<GemInventoryItem> gemInventoryItems = new ArrayList<>();
    /**
     * Recent traveller locations, most recent first, with the chosen one at index 0 after
     * travellerLocationSelected; null until the presenter or a selection sets it, and the methods
     * below treat null as empty.
     */
    private List<LocationModel> lastSelectedLocations;

    /**
     * An empty arguments bundle is attached, so getArguments returns a bundle rather than null.
     */
    public static ProfileFragment newInstance() {
        ProfileFragment fragment = new ProfileFragment();
        Bundle args = new Bundle();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onStart() {
        super.onStart();
        // The subscriber methods below write to views, so they are registered only while the
        // fragment is started and unregistered again in onStop.
        RxBus.get().register(this);
    }

    @Override
    public void onStop() {
        super.onStop();
        RxBus.get().unregister(this);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_profile, container, false);
        // Views are bound before the presenter is created, since presenter callbacks write to
        // these views.
        ButterKnife.bind(this, view);
        presenter = new ProfilePresenter(this);
        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // fillUserInfo needs both the bound views and the user, so it runs here, once both are
        // available.
        user = delegate.getCurrentUser();
        fillUserInfo();
    }

    public void showTutorial() {
        // showProfileTutorial finds the gem button through getView, so nothing happens until the
        // view exists; the shared-preference flag limits the tutorial to a single showing.
        if (getView() == null) return;

        if (!SharedPrefHandler.getInstance(getActivity()).isProfileTutorialShown()) {
            showProfileTutorial();
        }

    }

    private void showProfileTutorial() {

        TapTarget tapTarget = Util.getTapTarget(getContext(), getView().findViewById(R.id.iv_use_gem), "Gem Inventory", "This is where you can view and use your gems!");
        // Cancelling and tapping the target both mark the tutorial as shown, so either way it will
        // not appear again.
        TapTargetView.showFor(getActivity(), tapTarget, new TapTargetView.Listener() {
            @Override
            public void onTargetCancel(TapTargetView view) {
                super.onTargetCancel(view);
                SharedPrefHandler.getInstance(getContext()).setProfileTutorialShown();
            }

            @Override
            public void onTargetClick(TapTargetView view) {
                super.onTargetClick(view);
                SharedPrefHandler.getInstance(getContext()).setProfileTutorialShown();
            }
        });

    }

    private void fillUserInfo() {
        setProfilePicture();
        setNameAndAge();
        tvCoinAmount.setText(Util.formatCoinAmount(user.getCoin()));
        setItemAmounts();

        // The city and country line appears only when the user is an active traveller and a
        // location is selected; otherwise the select-place button replaces the arrow and a default
        // label is shown. getIsTraveller is a nullable Boolean, so null counts as not travelling.
        LocationModel currentLocation = delegate.getSelectedLocation();
        if (currentLocation != null && user.getIsTraveller() != null && user.getIsTraveller().equals(Boolean.TRUE)) {
            String locationString = currentLocation.getCity() + ", " + currentLocation.getCountry();
            tvLocation.setText(Util.capitalizeWords(locationString));
            tvSelectPlace.setVisibility(View.GONE);
            ivLocationArrow.setVisibility(View.VISIBLE);
        } else {
            ivLocationArrow.setVisibility(View.GONE);
            tvSelectPlace.setVisibility(View.VISIBLE);
            tvLocation.setText("Your Location");
        }

        tvLookRating.setText(Util.formatRating(user.getLookRating()));
        tvTalkRating.setText(Util.formatRating(user.getTalkRating()));
        tvSophisticationRating.setText(Util.formatRating(user.getSophisticationRating()));
    }

    private void fillInventoryList() {
        // Only boost and traveller entries go into the inventory, each with the user's stock
        // count; the popularity and wealth rank labels are also refreshed here.
        gemInventoryItems = new ArrayList<>();
        gemInventoryItems.add(new GemInventoryItem(GemType.GEM_BOOST, user.getBoost()));
        gemInventoryItems.add(new GemInventoryItem(GemType.GEM_TRAVELLER, user.getTraveller()));
        tvPopularityRank.setText(Util.formatRanking(user.getPopularityRank()));
        tvWealthRank.setText(Util.formatRanking(user.getWealthRank()));
    }

    private void setItemAmounts() {

        fillInventoryList();

        // The boost count and icon appear only while at least one boost is in use; for example,
        // getUsedBoostAmount of 2 shows "x2". The superstar and shield icons are always hidden
        // here.
        tvBoostAmount.setText("x" + user.getUsedBoostAmount());
        tvBoostAmount.setVisibility(user.getUsedBoostAmount() > 0 ? View.VISIBLE : View.GONE);
        ivBoost.setVisibility(user.getUsedBoostAmount() > 0 ? View.VISIBLE : View.GONE);

        ivSuperstar.setVisibility(View.GONE);
        ivTraveller.setVisibility(user.getIsTraveller() != null && user.getIsTraveller().equals(Boolean.TRUE) ? View.VISIBLE : View.GONE);
        ivShield.setVisibility(View.GONE);

        // The active gems title hides only when no boost is in use and the user is not a
        // traveller; either condition alone keeps it visible.
        tvActiveGemsTitle.setVisibility(user.getUsedBoostAmount() <= 0 && (user.getIsTraveller() == null || !user.getIsTraveller().equals(Boolean.TRUE)) ? View.GONE : View.VISIBLE);
    }

    private void setNameAndAge() {
        nickAndAgeTextView.setText(user.getNick() + ", " + user.getAge());
    }

    private void setProfilePicture() {
        // The user's picture value is resolved as a child of the profile photos storage reference,
        // and Glide loads it into the circular view.
        GlideApp.with(this)
                .load(ImagesService.getInstance().getProfilePhotosRef().child(user.getProfilePicture()))
                .into(profileImageView);
    }

    @OnClick(R.id.btn_remove)
    public void removeAccount() {
        // The remove-account dialog opens only once this confirmation is accepted; the null
        // argument means cancelling does nothing.
        DialogUtil.showConfirmationDialog(getContext(), "Warning", "Are you sure you want to remove your account permanently?", this::showRemoveAccountDialog, null);
    }

    private void showRemoveAccountDialog() {
        if (removeUserDialog != null) {
            removeUserDialog.dismiss();
        }
        removeUserDialog = new RemoveUserDialog(getActivity());
        removeUserDialog.show();
    }

    @OnClick(R.id.btn_log_out)
    public void clickedLogout() {
        DialogUtil.showConfirmationDialog(getContext(), "Warning", "Are you sure you want to log out?", this::logout, null);
    }

    @Override
    public void setLastLocations(List<LocationModel> locations) {
        // The history is stored first so that later dialogs use it. The arrow then shows only when
        // the user is a traveller, the history is non-empty and the delegate has a selected
        // location; otherwise the select-place button shows.
        this.lastSelectedLocations = locations;

        if (user.getIsTraveller() != null && user.getIsTraveller().equals(Boolean.TRUE) && lastSelectedLocations != null && !lastSelectedLocations.isEmpty() && delegate.getSelectedLocation() != null) {
            tvSelectPlace.setVisibility(View.GONE);
            ivLocationArrow.setVisibility(View.VISIBLE);
        } else {
            ivLocationArrow.setVisibility(View.GONE);
            tvSelectPlace.setVisibility(View.VISIBLE);
        }

    }

    @OnClick(R.id.layout_location)
    public void locationLayoutClicked() {
        // Tapping the row acts only while the arrow is visible, which is the active-traveller
        // state; in other states the separate select-place button handles the tap.
        if (ivLocationArrow.getVisibility() == View.VISIBLE) {
            selectPlaceClicked();
        }
    }

    @Override
    public void redirectToLocationSelection() {
        openLocationSelection();
    }

    private void openLocationSelection() {
        // With no history there is nothing to list, so the map picker opens directly. Otherwise
        // the dialog lists past locations, applies one the user chooses, or moves on to the
        // picker.
        if (lastSelectedLocations == null || lastSelectedLocations.isEmpty()) {
            openPickLocationFragment();
            return;
        }

        if (locationsDialog != null) {
            locationsDialog.dismiss();
        }
        locationsDialog = new LocationsDialog(getActivity(),
                lastSelectedLocations,
                this::applyLocationSelection,
                this::openPickLocationFragment);
        locationsDialog.show();
    }

    @OnClick(R.id.btn_select_place)
    public void selectPlaceClicked() {
        // There are three cases. An active traveller goes straight to location selection, a user
        // holding at least one Traveller gem is asked to use one through the delegate, and anyone
        // else is offered to buy one.
        if (user.getIsTraveller() != null && user.getIsTraveller().equals(Boolean.TRUE)) {
            openLocationSelection();
            return;
        }
        if (user.getTraveller() > 0) {
            delegate.attemptUseGem(GemType.GEM_TRAVELLER);
        } else {
            DialogUtil.showConfirmationDialog(getContext(),
                    "",
                    "If you want to select your location, you need to purchase and use a Traveller gem.",
                    "Get Traveller", "Cancel",
                    delegate::buyTraveller,
                    null);
        }
    }

    private void openPickLocationFragment() {
        // The picker centres on the selected location if there is one, then on the current device
        // location, and otherwise opens with no coordinates.
        if (delegate.getSelectedLocation() != null) {
            delegate.openOverlayFragment(PickLocationFragment.newInstance(delegate.getSelectedLocation().getLatitude(), delegate.getSelectedLocation().getLongitude()));
        } else if (delegate.getCurrentLocation() != null) {
            delegate.openOverlayFragment(PickLocationFragment.newInstance(delegate.getCurrentLocation().getLatitude(), delegate.getCurrentLocation().getLongitude()));
        } else {
            delegate.openOverlayFragment(PickLocationFragment.newInstance());
        }
    }

    private void applyLocationSelection(LocationModel locationModel) {
        // The choice is saved locally with the current time and then passed to the same handler
        // the bus uses, with isNew false, so the existing history entry moves to the front instead
        // of appearing twice.
        DatabaseBridge.getInstance().selectLocation(locationModel.getId(), new Date(System.currentTimeMillis()));
        travellerLocationSelected(new TravellerLocationSelectedEvent(locationModel, false));
    }

    private void logout() {
        // The topic name is built from the Firebase uid, so the app must unsubscribe from it
        // before signOut clears the signed-in user.
        SharedPrefHandler.getInstance(getContext()).setLatestAppliedFilter(null);
        FirebaseMessaging.getInstance().unsubscribeFromTopic(FirebaseAuth.getInstance().getUid() + "_Android");
        FirebaseAuth.getInstance().signOut();
        Intent intent = new Intent(getActivity(), SplashActivity.class);
        // These flags start SplashActivity in a new task and clear the old one, so the back stack
        // holding the signed-in screens is discarded.
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        BaseApplication.getAnalyticsWorker().logout();
        getActivity().finish();
        startActivity(intent);
    }

    @OnClick({R.id.btn_edit_profile_pic, R.id.civ_profile})
    public void profilePictureClicked() {
        // The dialog takes the upload callback first and the take-photo callback second; each
        // callback begins with its own permission check.
        new ImagePickMethodDialog(getContext(), this::uploadPhotoClicked, this::takePhotoClicked).show();
    }

    public void takePhotoClicked() {
        checkCameraPermissionAndStart();
    }

    public void uploadPhotoClicked() {
        checkReadExternalStoragePermissionAndStart();
    }

    /**
     * Content URI that the camera app writes the full-size photo to; startCamera sets it and
     * onActivityResult reads the photo back from it.
     */
    private Uri photoURI;

    //region take photo
    private void checkCameraPermissionAndStart() {
        if (!PermissionUtils.checkCameraPermission(getContext())) {
            ActivityCompat.requestPermissions(getActivity(), new String[]{Manifest.permission.CAMERA}, REQUEST_CAMERA_PERMISSION);
        } else {
            startCamera();
        }
    }

    private void startCamera() {
        Intent takePictureIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        // If no app can handle image capture, nothing happens and no error is shown.
        if (takePictureIntent.resolveActivity(getContext().getPackageManager()) != null) {
            File photoFile = null;
            try {
                photoFile = createImageFile();
            } catch (IOException ex) {
                showError("Error occurred");
            }
            // Continue only if the File was successfully created
            if (photoFile != null) {
                // A FileProvider content URI is passed instead of a file path so the camera app
                // can write into this app's pictures directory.
                photoURI = FileProvider.getUriForFile(getContext(),
                        "com.seltavel.chatty.fileprovider",
                        photoFile);
                takePictureIntent.putExtra(MediaStore.EXTRA_OUTPUT, photoURI);
                startActivityForResult(takePictureIntent, REQUEST_IMAGE_CAPTURE);
            }
        }
    }

    /**
     * Absolute path of the latest camera file, which rotateImageIfRequired uses to read the EXIF
     * orientation; gallery picks do not set it.
     */
    private String currentPhotoPath;

    private File createImageFile() throws IOException {
        // Create an image file name
        String timeStamp = new SimpleDateFormat("yyyyMMdd_HHmmss").format(new Date());
        // The prefix is "JPEG_" plus a yyyyMMdd_HHmmss timestamp and "_". createTempFile adds
        // unique characters and the .jpg suffix, so two shots in the same second still get
        // separate files.
        String imageFileName = "JPEG_" + timeStamp + "_";
        File storageDir = getActivity().getExternalFilesDir(Environment.DIRECTORY_PICTURES);
        File image = File.createTempFile(
                imageFileName,  /* prefix */
                ".jpg",         /* suffix */
                storageDir      /* directory */
        );

        // Keep the path for reading the EXIF orientation later
        currentPhotoPath = image.getAbsolutePath();
        return image;
    }
    //endregion

    //region upload photo
    private void checkReadExternalStoragePermissionAndStart() {
        // Without the storage permission the picker is not opened here; onRequestPermissionsResult
        // opens it once the permission is granted.
        if (!PermissionUtils.checkReadExternalStoragePermission(getContext())) {
            ActivityCompat.requestPermissions(getActivity(), new String[]{Manifest.permission.READ_EXTERNAL_STORAGE}, REQUEST_READ_EXTERNAL_STORAGE_PERMISSION);
        } else {
            pickImage();
        }
    }


    private void pickImage() {
        Intent intent = new Intent();
        intent.setType("image/*");
        intent.setAction(Intent.ACTION_GET_CONTENT);
        // ACTION_GET_CONTENT with an image MIME filter, wrapped in a chooser, lets the user pick
        // from any app that offers images; the result comes back with REQUEST_PICK_IMAGE.
        startActivityForResult(Intent.createChooser(intent, "Select Picture"), REQUEST_PICK_IMAGE);
    }
    //endregion

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // Each request asks for a single permission, so only the first grant result is checked; a
        // denial or an empty result array stops the flow without a message.
        switch (requestCode) {
            case REQUEST_CAMERA_PERMISSION: {
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    startCamera();
                }
            }
            break;
            case REQUEST_READ_EXTERNAL_STORAGE_PERMISSION: {
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    pickImage();
                }
            }
            break;
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        Bitmap bitmap = null;
        // Camera results are read from photoURI, where the capture intent wrote them, and rotated
        // according to EXIF; gallery results come from the returned data URI and are not rotated.
        // On IOException the bitmap stays null and imageSelected shows an error. Other request
        // codes and cancelled results are ignored.
        if (requestCode == REQUEST_IMAGE_CAPTURE && resultCode == RESULT_OK) {
            try {
                bitmap = MediaStore.Images.Media.getBitmap(getActivity().getContentResolver(), photoURI);
                bitmap = rotateImageIfRequired(bitmap);
            } catch (IOException e) {
                e.printStackTrace();
            }
            imageSelected(bitmap);
        } else if (requestCode == REQUEST_PICK_IMAGE && resultCode == RESULT_OK) {

            try {
                bitmap = MediaStore.Images.Media.getBitmap(getActivity().getContentResolver(), data.getData());
            } catch (IOException e) {
                e.printStackTrace();
            }
            imageSelected(bitmap);
        }
    }

    private Bitmap rotateImageIfRequired(Bitmap bitmap) throws IOException {
        // The EXIF data is read from the camera file path. For example, ORIENTATION_ROTATE_90
        // turns the bitmap by 90 degrees so the photo appears upright, while NORMAL, UNDEFINED or
        // any other value returns it unchanged.
        ExifInterface exifInterface = new ExifInterface(currentPhotoPath);
        int orientation = exifInterface.getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_UNDEFINED);

        switch (orientation) {

            case ExifInterface.ORIENTATION_ROTATE_90:
                return rotateImage(bitmap, 90);

            case ExifInterface.ORIENTATION_ROTATE_180:
                return rotateImage(bitmap, 180);

            case ExifInterface.ORIENTATION_ROTATE_270:
                return rotateImage(bitmap, 270);

            case ExifInterface.ORIENTATION_NORMAL:
            default:
                return bitmap;
        }
    }

    private Bitmap rotateImage(Bitmap bitmap, int degree) {
        Matrix matrix = new Matrix();
        matrix.postRotate(degree);
        // createBitmap applies the rotation with filtering, and width and height swap for 90 and
        // 270 degrees. The source is recycled afterwards, so callers must use only the returned
        // bitmap.
        Bitmap rotatedImg = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
        bitmap.recycle();
        return rotatedImg;
    }

    @OnClick({R.id.btn_edit, R.id.btn_edit_user_info})
    public void showBasicInfoUpdateDialog() {
        if (basicInfoUpdateDialog != null) {
            basicInfoUpdateDialog.dismiss();
        }
        basicInfoUpdateDialog = new BasicInfoUpdateDialog(getActivity(), user);
        basicInfoUpdateDialog.show();
    }

    private void imageSelected(Bitmap bitmap) {
        // A null bitmap means loading failed in onActivityResult, so an error is shown in place of
        // the crop step.
        if (bitmap != null) {
            if (cropImageDialog != null) {
                cropImageDialog.dismiss();
            }
            cropImageDialog = new CropImageDialog(getContext(), bitmap, this::imageCropped);
            cropImageDialog.show();
        } else {
            showError("Error occurred");
        }
    }

    private void imageCropped(Bitmap bitmap) {
        // The cropped image is shown at once, before the upload; it is then encoded as JPEG at
        // quality 100 and the bytes go to the presenter.
        profileImageView.setImageBitmap(bitmap);
        if (bitmap != null) {
            ByteArrayOutputStream bao = new ByteArrayOutputStream();
            bitmap.compress(Bitmap.CompressFormat.JPEG, 100, bao);
            byte[] byteArray = bao.toByteArray();
            presenter.uploadProfilePicture(byteArray);
        } else {
            showError("Error occurred");
        }
    }

    @OnClick(R.id.btn_change_password)
    public void changePasswordClicked() {
        delegate.openOverlayFragment(ChangePasswordFragment.newInstance());
    }

    @OnClick(R.id.btn_purchase_history)
    public void purchaseHistoryClicked() {
        delegate.openOverlayFragment(PurchaseHistoryFragment.newInstance());
    }

    @OnClick(R.id.btn_privacy)
    public void privacyPolicyClicked() {
        // Each agreement screen opens as an overlay with its own title and a fixed page address.
        delegate.openOverlayFragment(AgreementFragment.newInstance("Privacy Policy", "https://legal.example/privacy-policy-mobile.html"));
    }

    @OnClick(R.id.btn_terms)
    public void termsClicked() {
        delegate.openOverlayFragment(AgreementFragment.newInstance("Terms of Service", "https://legal.example/terms-of-service-mobile.html"));
    }


    @OnClick({R.id.btn_get_boost,
            R.id.layout_boost,
            R.id.btn_get_reveal,
            R.id.btn_get_blurdrop,
            R.id.btn_get_shield})
    void openStore() {
        // All of these get-gem buttons and the boost row lead to the store tab instead of acting
        // directly.
        delegate.redirectToTab(R.id.storeFragment);
    }

    @OnClick({R.id.btn_use_gem,
            R.id.layout_active_gems})
    void openGemInventory() {
        if (gemInventoryDialog != null) {
            gemInventoryDialog.dismiss();
        }
        // The dialog gets the list built in fillInventoryList and uses the delegate to apply the
        // gem the user chooses.
        gemInventoryDialog = new GemInventoryDialog(getActivity(), gemInventoryItems, delegate::attemptUseGem);
        gemInventoryDialog.show();
    }

    @Subscribe(tags = {@Tag("TAG_USER_UPDATED")}, thread = EventThread.MAIN_THREAD)
    public void userUpdated(UserUpdatedEvent event) {
        // The new user replaces the old one, and every view is redrawn from it.
        this.user = event.getUser();
        fillUserInfo();
    }

    @Subscribe(tags = {@Tag("TAG_TRAVELLER_APPLIED")}, thread = EventThread.MAIN_THREAD)
    public void travellerApplied(TravellerAppliedEvent event) {
        // Only asks the presenter to fetch the user after a Traveller gem is applied; nothing on
        // screen is changed here directly.
        presenter.getUserAfterApplyTraveller();
    }

    @Subscribe(tags = {@Tag("TAG_TRAVELLER_LOCATION_SELECTED")}, thread = EventThread.MAIN_THREAD)
    public void travellerLocationSelected(TravellerLocationSelectedEvent event) {

        LocationModel selectedLocation = event.getLocationModel();
        if (lastSelectedLocations == null) {
            lastSelectedLocations = new ArrayList<>();
        }
        LocationModel locationToRemove = null;
        for (LocationModel location : lastSelectedLocations) {
            // Entries are unselected unless they match the chosen id in a non-new event; that
            // matching entry is removed so it can be reinserted at the front.
            if (event.isNew() || selectedLocation.getId() != location.getId()) {
                location.setSelected(false);
            } else {
                locationToRemove = location;
            }
        }
        if (locationToRemove != null) {
            lastSelectedLocations.remove(locationToRemove);
        }

        // Trimming to four entries before the insert caps the history at five. Picking a new F
        // from [A,B,C,D,E] drops E and gives [F,A,B,C,D]. Choosing C again with isNew false
        // removes C, leaving four entries, and gives [C,A,B,D,E].
        if (lastSelectedLocations.size() > 4) {
            for (int i = lastSelectedLocations.size() - 1; i >= 4; i--) {
                lastSelectedLocations.remove(i);
            }
        }
        selectedLocation.setSelected(true);
        lastSelectedLocations.add(0, selectedLocation);

        // The delegate gets the selection before setLastLocations runs, because that method checks
        // delegate.getSelectedLocation to decide whether the arrow shows.
        delegate.setSelectedLocation(selectedLocation);
        setLastLocations(lastSelectedLocations);

        tvLocation.setText(Util.capitalizeWords(selectedLocation.getCity() + ", " + selectedLocation.getCountry()));
    }

    @Override
    public void scrollToTop() {
        // fullScroll with FOCUS_UP moves the scroll view to its top.
        scrollView.fullScroll(View.FOCUS_UP);
    }


    @Override
    public void showError(String message) {
        // Errors are shown as a simple alert on the fragment's context.
        DialogUtil.showSimpleAlertDialog(getContext(), message);
    }
}
