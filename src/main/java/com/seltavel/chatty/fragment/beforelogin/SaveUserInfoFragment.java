/*
 * Collects a new user's profile (photo, nickname, age, gender, preference and interests) and
 * passes it to SaveUserInfoPresenter. The photo comes from a camera capture or a gallery pick,
 * each started only after its runtime permission check. It then goes through onActivityResult,
 * EXIF rotation for camera shots and a CropImageDialog, and ends as JPEG bytes in
 * profileImageData. Saving has two steps: clickedSave uploads those bytes, and createUser, a
 * SaveUserInfoView callback that receives an image URL, reads the form and asks the presenter to
 * save it. Bound view fields are valid only between onCreateView and onDestroyView.
 */
package com.seltavel.chatty.fragment.beforelogin;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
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
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.Spinner;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.app.ActivityCompat;
import androidx.core.content.FileProvider;
import androidx.exifinterface.media.ExifInterface;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.OnEditorAction;
import butterknife.OnItemSelected;
import butterknife.OnTouch;
import butterknife.Unbinder;

import com.seltavel.chatty.R;
import com.seltavel.chatty.activity.BeforeLoginActivity;
import com.seltavel.chatty.activity.HomeActivity;
import com.seltavel.chatty.adapters.GeneralSpinnerAdapter;
import com.seltavel.chatty.adapters.beforelogin.UserInterestsAdapter;
import com.seltavel.chatty.common.Constants;
import com.seltavel.chatty.custom.ImagePickMethodDialog;
import com.seltavel.chatty.data.model.User;
import com.seltavel.chatty.dialogs.CropImageDialog;
import com.seltavel.chatty.presenter.beforelogin.SaveUserInfoPresenter;
import com.seltavel.chatty.util.DialogUtil;
import com.seltavel.chatty.util.PermissionUtils;
import com.seltavel.chatty.view.SaveUserInfoView;
import com.google.android.material.textfield.TextInputEditText;
import com.google.firebase.auth.FirebaseAuth;
import com.xiaofeng.flowlayoutmanager.FlowLayoutManager;

import de.hdodenhof.circleimageview.CircleImageView;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class SaveUserInfoFragment extends Fragment  implements SaveUserInfoView {

    @BindView(R.id.iv_profile)
    CircleImageView profileImageView;
    @BindView(R.id.et_nickname)
    TextInputEditText nickEditText;
    @BindView(R.id.sp_age)
    Spinner ageSpinner;
    @BindView(R.id.sp_gender)
    Spinner genderSpinner;
    @BindView(R.id.sp_looking_for)
    Spinner lookingForSpinner;
    @BindView(R.id.rv_interests)
    RecyclerView interestsRecyclerView;
    @BindView(R.id.cl_photo_not_selected)
    View photoNotSelectedLayout;

    private UserInterestsAdapter userInterestsAdapter;
    private SaveUserInfoPresenter presenter;

    private Unbinder unbinder;
    private CropImageDialog cropImageDialog;
    /**
     * Stays null until a crop succeeds; clickedSave refuses to go on while it is null, and a
     * failed crop resets it to null.
     */
    private byte[] profileImageData=null;

    /**
     * The two activity request codes tell the camera and gallery results apart in
     * onActivityResult; the permission codes play the same role in onRequestPermissionsResult.
     */
    private static final int REQUEST_IMAGE_CAPTURE = 101;
    private static final int REQUEST_PICK_IMAGE = 201;
    private static final int REQUEST_CAMERA_PERMISSION = 11;  // Unique CAMERA permission request code (can be any)
    private static final int REQUEST_READ_EXTERNAL_STORAGE_PERMISSION = 21;  // Unique READ_EXTERNAL_STORAGE permission request code (can be any)

    public SaveUserInfoFragment() {
    }

    public static SaveUserInfoFragment newInstance() {
        // The Bundle is empty; the fragment reads no arguments.
        Bundle args = new Bundle();
        SaveUserInfoFragment fragment = new SaveUserInfoFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_introduction, container, false);
        // Views must be bound before the presenter or any setup touches the annotated fields; the
        // Unbinder is kept so onDestroyView can release them.
        unbinder = ButterKnife.bind(this, view);
        presenter=new SaveUserInfoPresenter(this);
        return view;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Runs after onCreateView, so the spinners and recycler are already bound.
        setUpAgeSpinner();
        setUpGenderSpinner();
        setUpInterestsRecyclerView();
    }

    private void setUpAgeSpinner(){

        List<String> spinnerArray =  new ArrayList<>();
        // Position 0 is a placeholder; getAge maps it to 0 instead of parsing it.
        spinnerArray.add("Please Select");
        // Ages 18 to 80 inclusive fill positions 1 to 63, so position 1 is "18" and position 63 is
        // "80".
        for(int i=18;i<=80;i++){
            String age=Integer.toString(i);
            spinnerArray.add(age);
        }

        GeneralSpinnerAdapter adapter = new GeneralSpinnerAdapter(
                this.getContext(),spinnerArray,"Age",R.drawable.ic_age);
        ageSpinner.setAdapter(adapter);
    }

    private void setUpGenderSpinner(){

        // createUser uses the selected position as an index into Constants.GENDERS, so this order
        // and the placeholder at position 0 must line up with that list.
        List<String> spinnerArray =  new ArrayList<>();
        spinnerArray.add("Please Select");
        spinnerArray.add("Female");
        spinnerArray.add("Male");
        spinnerArray.add("Other");

        GeneralSpinnerAdapter genderAdapter = new GeneralSpinnerAdapter(
                this.getContext(),spinnerArray,"Gender", R.drawable.ic_gender);

        genderSpinner.setAdapter(genderAdapter);

        // Same list and positions as the gender spinner, with a different label and icon, for the
        // preference spinner.
        GeneralSpinnerAdapter lookingForAdapter = new GeneralSpinnerAdapter(
                this.getContext(),spinnerArray,"Interested In", R.drawable.ic_preference);

        lookingForSpinner.setAdapter(lookingForAdapter);
    }

    private void setUpInterestsRecyclerView(){
        FlowLayoutManager flowLayoutManager = new FlowLayoutManager();
        flowLayoutManager.setAutoMeasureEnabled(true);
        interestsRecyclerView.setLayoutManager(flowLayoutManager);
        // The adapter keeps track of which interests are chosen; createUser reads them through
        // getSelectedList.
        userInterestsAdapter=new UserInterestsAdapter(Constants.getInterestsList());
        interestsRecyclerView.setAdapter(userInterestsAdapter);
    }

    @OnClick(R.id.btn_continue)
    public void clickedSave() {
        // Blocks the upload until a cropped picture exists, because the presenter is given the raw
        // bytes.
        if(profileImageData==null){
            showError("Select a profile picture");
        }else{
            presenter.uploadProfilePicture(profileImageData);
        }
    }

    @Override
    public void createUser(String profileImageUrl) {
        // Reads the current form state at the moment the image URL arrives; nothing is validated
        // here beyond what getAge and the index lookups do.
        String nickName=nickEditText.getText().toString().trim();
        int age=getAge();
        String gender= Constants.GENDERS.get(genderSpinner.getSelectedItemPosition());
        String interestedIn=Constants.GENDERS.get(lookingForSpinner.getSelectedItemPosition());
        presenter.saveUserInfo(nickName,age,gender,interestedIn,profileImageUrl,userInterestsAdapter.getSelectedList());
    }

    @OnClick(R.id.iv_back)
    public void backClicked() {
        // Only the confirm action leads to goBack; the null cancel action leaves the form as it
        // is.
        DialogUtil.showConfirmationDialog(getContext(),"Warning",
                "Are you sure you want to go back and abandon your register process?","Yes","Cancel",
                ()->goBack(),null);

    }

    private void goBack() {
        FragmentActivity fragmentActivity=getActivity();
        // Sign-out and navigation happen only when hosted by BeforeLoginActivity; in any other
        // host the confirmation does nothing.
        if(fragmentActivity instanceof BeforeLoginActivity){
            FirebaseAuth.getInstance().signOut();
            ((BeforeLoginActivity) fragmentActivity).goBack();
        }
    }

    private int getAge(){
        // The placeholder at position 0 gives 0; otherwise the item text is parsed, so selecting
        // "25" yields 25.
        if(ageSpinner.getSelectedItemPosition()==0) return 0;
        return Integer.parseInt(ageSpinner.getSelectedItem().toString());
    }

    @OnEditorAction(R.id.et_nickname)
    boolean clickedKeyboardNext(int actionId) {

        // Moves from the nickname field straight to the age spinner; returning true consumes the
        // action, while false lets other IME actions keep their default handling.
        if (actionId == EditorInfo.IME_ACTION_NEXT) {
            hideKeyboard();
            nickEditText.clearFocus();
            ageSpinner.performClick();
            return true;
        }
        return false;
    }

    @OnTouch({R.id.sp_age,R.id.sp_gender,R.id.sp_looking_for})
    boolean spinnerTouched(){
        // Returning false leaves the touch unconsumed, so the spinner still opens after the
        // keyboard is hidden.
        hideKeyboard();
        return false;
    }

    @OnItemSelected({R.id.sp_age,R.id.sp_gender,R.id.sp_looking_for})
    void spinnerItemSelected(Spinner spinner, int position) {
        hideKeyboard();
    }

    /**
     * Uses the nickname field's window token, since that field is the only text input that can
     * have raised the keyboard.
     */
    private void hideKeyboard() {
        ( (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE))
                .hideSoftInputFromWindow(nickEditText.getWindowToken(), 0);
    }

    /**
     * photoURI is set by startCamera and read back in onActivityResult; currentPhotoPath is set by
     * createImageFile and read by rotateImageIfRequired.
     */
    private Uri photoURI;
    private String currentPhotoPath;

    @OnClick({R.id.iv_profile, R.id.cl_photo_not_selected})
    public void profilePictureClicked(){
        // The first callback opens the gallery flow and the second opens the camera flow.
        ImagePickMethodDialog imagePickMethodDialog=new ImagePickMethodDialog(getContext(),
                this::uploadPhotoClicked,
                this::takePhotoClicked);

        imagePickMethodDialog.show();
    }
    public void takePhotoClicked() {
        checkCameraPermissionAndStart();
    }
    public void uploadPhotoClicked() {
        checkReadExternalStoragePermissionAndStart();
    }

    private void checkCameraPermissionAndStart(){
        // Without the permission the request is made; on a grant, onRequestPermissionsResult
        // restarts the flow by calling startCamera.
        if (!PermissionUtils.checkCameraPermission(getContext())) {
            ActivityCompat.requestPermissions(
                    getActivity(),
                    new String[]{Manifest.permission.CAMERA},
                    REQUEST_CAMERA_PERMISSION);
        }else{
            startCamera();
        }
    }

    private void startCamera(){
        Intent takePictureIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        // If no app can handle image capture, the method returns without any feedback.
        if (takePictureIntent.resolveActivity(getContext().getPackageManager()) != null) {
            // Create the File where the photo should go
            File photoFile = null;
            try {
                // An IOException leaves photoFile null, so no capture is started and an error is shown.
                photoFile = createImageFile();
            } catch (IOException ex) {
                showError("Error occurred");
            }
            // Continue only if the File was successfully created
            if (photoFile != null) {
                // The authority string must match the FileProvider declared for the app, or
                // getUriForFile fails.
                photoURI = FileProvider.getUriForFile(getContext(),
                        "com.seltavel.chatty.fileprovider",
                        photoFile);
                // With EXTRA_OUTPUT the camera writes the full-size image to this file, which is
                // why onActivityResult loads from photoURI and ignores the returned intent.
                takePictureIntent.putExtra(MediaStore.EXTRA_OUTPUT, photoURI);
                startActivityForResult(takePictureIntent, REQUEST_IMAGE_CAPTURE);
            }
        }
    }

    private File createImageFile() throws IOException {
        // Create an image file name
        String timeStamp = new SimpleDateFormat("yyyyMMdd_HHmmss").format(new Date());
        String imageFileName = "JPEG_" + timeStamp + "_";
        // App-specific external pictures directory; createTempFile adds a unique part between the
        // prefix and the ".jpg" suffix, so two shots in the same second do not collide.
        File storageDir = getActivity().getExternalFilesDir(Environment.DIRECTORY_PICTURES);
        File image = File.createTempFile(
                imageFileName,  /* prefix */
                ".jpg",         /* suffix */
                storageDir      /* directory */
        );

        // Path is read later to apply the EXIF orientation
        currentPhotoPath = image.getAbsolutePath();
        return image;
    }

    private void checkReadExternalStoragePermissionAndStart(){
        if (!PermissionUtils.checkReadExternalStoragePermission(getContext())) {
            ActivityCompat.requestPermissions(
                    getActivity(),
                    new String[]{Manifest.permission.READ_EXTERNAL_STORAGE},
                    REQUEST_READ_EXTERNAL_STORAGE_PERMISSION);
        }else{
            pickImage();
        }
    }

    private void pickImage(){
        //Permission is already available
        Intent intent = new Intent();
        // ACTION_GET_CONTENT with an image MIME type, wrapped in a chooser; the picked content URI
        // comes back in the result intent.
        intent.setType("image/*");
        intent.setAction(Intent.ACTION_GET_CONTENT);
        startActivityForResult(Intent.createChooser(intent, "Select Picture"), REQUEST_PICK_IMAGE);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // An empty grantResults array means the request was cancelled, so both branches check the
        // length before reading index 0.
        switch (requestCode) {
            case REQUEST_CAMERA_PERMISSION: {
                // If request is cancelled, the result arrays are empty.
                if (grantResults.length > 0
                        && grantResults[0] == PackageManager.PERMISSION_GRANTED ) {
                    startCamera();
                }
                break;
            }
            case REQUEST_READ_EXTERNAL_STORAGE_PERMISSION:
                // If request is cancelled, the result arrays are empty.
                if (grantResults.length > 0
                        && grantResults[0] == PackageManager.PERMISSION_GRANTED ) {
                    pickImage();
                }
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        // bitmap stays null if loading fails, and imageSelected then shows an error instead of
        // opening the crop dialog.
        Bitmap bitmap=null;
        if (requestCode == REQUEST_IMAGE_CAPTURE && resultCode == Activity.RESULT_OK) {
            try {
                // The camera wrote its image to photoURI, so the full image is loaded from there;
                // only camera shots are passed through EXIF rotation.
                bitmap = MediaStore.Images.Media.getBitmap(getActivity().getContentResolver(), photoURI);
                bitmap = rotateImageIfRequired(bitmap);
            } catch (IOException e) {
                e.printStackTrace();
            }

            imageSelected(bitmap);
        }else if (requestCode == REQUEST_PICK_IMAGE && resultCode == Activity.RESULT_OK) {
            try {
                // The gallery result carries the chosen image as the intent's data URI.
                bitmap = MediaStore.Images.Media.getBitmap(getActivity().getContentResolver(), data.getData());
            } catch (IOException e) {
                e.printStackTrace();
            }
            imageSelected(bitmap);
        }
    }

    private Bitmap rotateImageIfRequired(Bitmap img) throws IOException {

        // EXIF is read from the file path recorded in createImageFile, not from the loaded bitmap.
        ExifInterface exifInterface = new ExifInterface(currentPhotoPath);
        int orientation = exifInterface.getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_UNDEFINED);

        // Only the three pure rotations are corrected; normal, undefined and mirrored orientations
        // return the bitmap unchanged.
        switch (orientation) {
            case ExifInterface.ORIENTATION_ROTATE_90:
                return rotateImage(img, 90);
            case ExifInterface.ORIENTATION_ROTATE_180:
                return rotateImage(img, 180);
            case ExifInterface.ORIENTATION_ROTATE_270:
                return rotateImage(img, 270);
            case ExifInterface.ORIENTATION_NORMAL:
            default:
                return img;
        }
    }

    private Bitmap rotateImage(Bitmap img, int degree) {
        Matrix matrix = new Matrix();
        matrix.postRotate(degree);
        // Rotating swaps width and height for 90 and 270 degrees, e.g. 4000x3000 becomes
        // 3000x4000; filtering smooths the resampled pixels.
        Bitmap rotatedImg = Bitmap.createBitmap(img, 0, 0, img.getWidth(), img.getHeight(), matrix, true);
        // The input bitmap is recycled, so callers must use only the returned bitmap afterwards.
        img.recycle();
        return rotatedImg;
    }

    private void imageSelected(Bitmap bitmap){
        if(bitmap!=null) {
            // Dismisses any earlier crop dialog so only one is ever showing.
            if(cropImageDialog!=null) cropImageDialog.dismiss();
            cropImageDialog= new CropImageDialog(getContext(),bitmap,this::imageCropped);
            cropImageDialog.show();
        }else{
            showError("Error occurred");
        }
    }

    private void imageCropped(Bitmap bitmap) {
        // The preview and the hidden placeholder are updated before the null check; without a bitmap the
        // placeholder is shown again.
        profileImageView.setImageBitmap(bitmap);
        photoNotSelectedLayout.setVisibility(View.GONE);
        if(bitmap!=null) {
            ByteArrayOutputStream baos = new ByteArrayOutputStream();
            // Quality 100 keeps the most detail; these bytes are what clickedSave uploads.
            bitmap.compress(Bitmap.CompressFormat.JPEG, 100, baos);
            profileImageData = baos.toByteArray();
        }else{
            profileImageData=null;
            photoNotSelectedLayout.setVisibility(View.VISIBLE);
            showError("Error occurred");
        }
    }

    @Override
    public void showError(String message) {
        // All presenter and local errors go through one simple alert dialog.
        DialogUtil.showSimpleAlertDialog(getContext(),message);
    }

    @Override
    public void redirectToHomePage(User user) {
        Intent intent=new Intent(getActivity(), HomeActivity.class);
        intent.putExtra(HomeActivity.EXTRA_KEY_USER,user);
        startActivity(intent);
        // Finishing the current activity keeps Back from returning to the registration flow.
        getActivity().finish();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Clears every bound field and listener; the view fields must not be used after this
        // point.
        unbinder.unbind();
    }
}
