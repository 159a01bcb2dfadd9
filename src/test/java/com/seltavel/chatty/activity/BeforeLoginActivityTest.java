/*
 * Drives BeforeLoginActivity's fragments the way a user would, by typing into fields, picking
 * spinner positions and tapping, and then checks the result in four places: the fragment in
 * fragment_container, the Firebase Auth user, the intent started next, and the stored users
 * document. Every helper goes through the activity field and screen(), which idles the main looper
 * before reading the current fragment, so each step sees the effect of the step before it.
 * Rejected input is checked by waiting for the dialog that carries the message and closing it with
 * its positive button before the next attempt.
 */
package com.seltavel.chatty.activity;

import static com.seltavel.chatty.AppTestSupport.await;
import static com.seltavel.chatty.AppTestSupport.click;
import static com.seltavel.chatty.AppTestSupport.nextStartedActivity;
import static com.seltavel.chatty.AppTestSupport.signUp;
import static com.seltavel.chatty.AppTestSupport.start;
import static com.seltavel.chatty.AppTestSupport.userDoc;
import static com.seltavel.chatty.AppTestSupport.waitForDialogWith;
import static com.seltavel.chatty.AppTestSupport.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.google.firebase.auth.FirebaseAuth;
import com.seltavel.chatty.R;
import com.seltavel.chatty.data.model.User;
import com.seltavel.chatty.dialogs.CropImageDialog;
import com.seltavel.chatty.fragment.AgreementFragment;
import com.seltavel.chatty.fragment.beforelogin.LoginFragment;
import com.seltavel.chatty.fragment.beforelogin.RegisterFragment;
import com.seltavel.chatty.fragment.beforelogin.SaveUserInfoFragment;
import com.theartofdev.edmodo.cropper.CropImageView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.lang.reflect.Field;
import java.util.Arrays;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class BeforeLoginActivityTest {

    /**
     * Set by openRegister or by start() before any helper runs; type, choose, tap and screen() all
     * read this activity's fragment manager.
     */
    private BeforeLoginActivity activity;

    @Test
    public void registerOpensProfileForm() {
        openRegister();
        register("new@example.com", "secret1", "secret1");
        // Polled rather than checked once, because the account creation answers asynchronously;
        // the signed-in user has no profile yet, so the form is expected instead of Home.
        waitUntil(() -> screen() instanceof SaveUserInfoFragment);
        assertEquals("new@example.com", FirebaseAuth.getInstance().getCurrentUser().getEmail());
    }

    @Test
    public void loginGoesHomeWithTheUser() {
        signUp("login@example.com", "Logan", 33, "m", "f");
        FirebaseAuth.getInstance().signOut();
        openRegister();
        // tv_login switches the register fragment to the login fragment inside the same activity.
        tap(R.id.tv_login);
        assertTrue(screen() instanceof LoginFragment);
        login("login@example.com", "secret1");
        Intent next = nextStartedActivity();
        assertEquals(HomeActivity.class.getName(), next.getComponent().getClassName());
        // Home receives the user read from the profile, so the nick passed to signUp comes back in
        // the extra.
        assertEquals("Logan", ((User) next.getSerializableExtra("EXTRA_KEY_USER")).getNick());
    }

    @Test
    public void newProfileIsSavedAndGoesHome() throws Exception {
        // Creates an account without any users document, so Splash has a signed-in user who has no
        // profile.
        await(FirebaseAuth.getInstance().createUserWithEmailAndPassword("form@example.com", "secret1"));
        String uid = FirebaseAuth.getInstance().getUid();
        // Splash's started intent is then used to open BeforeLoginActivity, so the form arrives
        // the way it does on a real launch.
        start(SplashActivity.class, new Intent());
        activity = start(BeforeLoginActivity.class, nextStartedActivity());
        assertTrue(screen() instanceof SaveUserInfoFragment);
        pickPhoto();
        type(R.id.et_nickname, "Nora");
        // The assertions below expect age position 7 to be stored as 24, gender position 1 as "f"
        // and looking-for position 2 as "m".
        choose(R.id.sp_age, 7);
        choose(R.id.sp_gender, 1);
        choose(R.id.sp_looking_for, 2);
        RecyclerView interests = screen().getView().findViewById(R.id.rv_interests);
        // A RecyclerView creates no rows until it is measured and laid out; measure(0, 0) is
        // UNSPECIFIED with size 0, and a 1000x1000 layout binds enough rows for getChildAt(0) to
        // exist.
        interests.measure(0, 0);
        interests.layout(0, 0, 1000, 1000);
        TextView chip = interests.getChildAt(0).findViewById(R.id.tv_interest);
        // Selects the first interest; the stored interests are expected to be exactly [1].
        chip.performClick();
        tap(R.id.btn_continue);
        Intent next = nextStartedActivity();
        assertEquals(HomeActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("Nora", ((User) next.getSerializableExtra("EXTRA_KEY_USER")).getNick());
        Map<String, Object> doc = userDoc(uid);
        assertEquals("Nora", doc.get("nick"));
        assertEquals(24L, ((Number) doc.get("age")).longValue());
        assertEquals("f", doc.get("gender"));
        assertEquals("m", doc.get("preference"));
        // The picture is stored under a path that begins with the user's uid and a slash.
        assertTrue(((String) doc.get("profilePicture")).startsWith(uid + "/"));
        assertEquals(Arrays.asList(1L), doc.get("interests"));
    }

    @Test
    public void privacyAndTermsShowTheirPages() {
        openRegister();
        tap(R.id.tv_privacy_policy);
        assertAgreement("Privacy Policy", "https://legal.example/privacy-policy-mobile.html");
        // Back from an agreement page returns to the register fragment it was opened from.
        tap(R.id.iv_back);
        assertTrue(screen() instanceof RegisterFragment);
        tap(R.id.tv_terms);
        assertAgreement("Terms of Service", "https://legal.example/terms-of-service-mobile.html");
    }

    @Test
    public void registerInputChecks() {
        openRegister();
        // Each invalid input shows its own message; dismissing it clears that dialog before the
        // next attempt is typed over the same fields.
        register("", "secret1", "secret1");
        dismiss("Not a valid e-mail");
        register("a@example.com", "secret1", "secret2");
        dismiss("Typed passwords don't match");
        register("a@example.com", "abc", "abc");
        dismiss("Password should be at least 6 characters");
        // The account is created through the back end, which also signs it in, so registering the
        // same e-mail again must fail with the auth error.
        signUp("taken@example.com", "Taken", 40, "o", "o");
        register("taken@example.com", "secret1", "secret1");
        dismiss("Auth Error");
        assertTrue(screen() instanceof RegisterFragment);
    }

    @Test
    public void loginInputChecks() {
        signUp("checks@example.com", "Checker", 25, "f", "m");
        await(FirebaseAuth.getInstance().createUserWithEmailAndPassword("noprofile@example.com", "secret1"));
        FirebaseAuth.getInstance().signOut();
        openRegister();
        tap(R.id.tv_login);
        login("not-an-email", "secret1");
        dismiss("Not a valid e-mail");
        login("checks@example.com", "");
        dismiss("Password should be at least 6 characters");
        // A well-formed but wrong password reaches Firebase Auth and comes back with its error,
        // and no one is left signed in.
        login("checks@example.com", "wrong12");
        dismiss("The password is invalid");
        assertNull(FirebaseAuth.getInstance().getCurrentUser());
        // An account without a profile document logs in to the profile form instead of Home.
        login("noprofile@example.com", "secret1");
        waitUntil(() -> screen() instanceof SaveUserInfoFragment);
    }

    @Test
    public void profileFormChecks() throws Exception {
        openRegister();
        register("checkform@example.com", "secret1", "secret1");
        waitUntil(() -> screen() instanceof SaveUserInfoFragment);
        // The form checks the picture first, then the nick, age and gender; each failure is
        // dismissed and the next field filled, so every message is reached in turn.
        tap(R.id.btn_continue);
        dismiss("Select a profile picture");
        pickPhoto();
        // Two letters and six digits break both limits that the message states.
        type(R.id.et_nickname, "Al123456");
        tap(R.id.btn_continue);
        dismiss("Nick should contain at least 3 alphabetic characters. It can't contain more than 5 digits.");
        type(R.id.et_nickname, "Alice");
        tap(R.id.btn_continue);
        dismiss("Please select age");
        choose(R.id.sp_age, 10);
        tap(R.id.btn_continue);
        dismiss("Please select gender");
        // Because validation stopped at the gender check, no users document exists for the new
        // uid.
        assertNull(userDoc(FirebaseAuth.getInstance().getUid()));
    }

    @Test
    public void backOnProfileFormSignsOut() {
        openRegister();
        register("back@example.com", "secret1", "secret1");
        waitUntil(() -> screen() instanceof SaveUserInfoFragment);
        // System back and the toolbar back (iv_back) both ask for confirmation: the negative
        // button keeps the form, the positive one signs out and returns to the register fragment.
        activity.onBackPressed();
        click(waitForDialogWith("abandon your register process?"), R.id.btn_negative);
        assertTrue(screen() instanceof SaveUserInfoFragment);
        tap(R.id.iv_back);
        click(waitForDialogWith("abandon your register process?"), R.id.btn_positive);
        assertNull(FirebaseAuth.getInstance().getCurrentUser());
        waitUntil(() -> screen() instanceof RegisterFragment);
    }

    private void openRegister() {
        // Signs out first so the activity starts in the same state whatever the earlier steps of
        // the test left signed in.
        FirebaseAuth.getInstance().signOut();
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), BeforeLoginActivity.class)
                .putExtra(BeforeLoginActivity.KEY_FIRST_FRAGMENT_OPENED, BeforeLoginActivity.REGISTER_FRAGMENT);
        activity = start(BeforeLoginActivity.class, intent);
    }

    private void register(String email, String password, String repeat) {
        type(R.id.et_email, email);
        type(R.id.et_password, password);
        type(R.id.et_password_repeat, repeat);
        tap(R.id.btn_register);
    }

    private void login(String email, String password) {
        type(R.id.et_email, email);
        type(R.id.et_password, password);
        tap(R.id.btn_login);
    }

    /** Gallery pick -> crop dialog. Robolectric has no face detector, so after "Save" reports no face the
     *  dialog's own crop result is handed to the form as the dialog does when a face is found. */
    private void pickPhoto() throws Exception {
        // Granted up front so the app's READ_EXTERNAL_STORAGE check passes and choosing the
        // gallery goes straight to the picker.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE);
        tap(R.id.cl_photo_not_selected);
        click(ShadowDialog.getLatestDialog(), R.id.cl_from_gallery);
        // A blank 400x300 PNG written to a temp file is returned as the picked image.
        File file = File.createTempFile("face", ".png");
        try (FileOutputStream out = new FileOutputStream(file)) {
            Bitmap.createBitmap(400, 300, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        // The gallery intent is taken from the activity's started-for-result queue and answered
        // with RESULT_OK and the file's URI, which opens the crop dialog.
        Intent pick = shadowOf(activity).getNextStartedActivityForResult().intent;
        shadowOf(activity).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(file)));
        CropImageDialog crop = (CropImageDialog) ShadowDialog.getLatestDialog();
        click(crop, R.id.tv_save);
        dismiss("No faces available in your selection.");
        Field listener = CropImageDialog.class.getDeclaredField("photoCroppedListener");
        listener.setAccessible(true);
        CropImageView cropView = crop.findViewById(R.id.crop_imageview);
        ((CropImageDialog.PhotoCroppedListener) listener.get(crop)).photoCropped(cropView.getCroppedImage(800, 800));
        crop.dismiss();
        // The "no photo" placeholder turns GONE only once the form has received a picture.
        assertEquals(View.GONE, screen().getView().findViewById(R.id.cl_photo_not_selected).getVisibility());
    }

    private void assertAgreement(String title, String url) {
        assertTrue(screen() instanceof AgreementFragment);
        View view = screen().getView();
        assertEquals(title, ((TextView) view.findViewById(R.id.tv_title)).getText().toString());
        assertEquals(url, shadowOf((WebView) view.findViewById(R.id.web_view)).getLastLoadedUrl());
    }

    /**
     * Idles first so pending fragment transactions and posted work finish before the fragment is
     * read.
     */
    private Fragment screen() {
        shadowOf(Looper.getMainLooper()).idle();
        return activity.getSupportFragmentManager().findFragmentById(R.id.fragment_container);
    }

    /**
     * Sets text without idling; the tap that follows idles the looper.
     */
    private void type(int id, String text) {
        ((EditText) screen().getView().findViewById(id)).setText(text);
    }

    private void choose(int id, int position) {
        ((Spinner) screen().getView().findViewById(id)).setSelection(position);
    }

    /**
     * Looks the id up inside the current fragment's view, not the whole activity, then idles so
     * the click's effects are applied.
     */
    private void tap(int id) {
        screen().getView().findViewById(id).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Fails through waitUntil's ten-second limit if no showing dialog contains the message.
     */
    private static void dismiss(String message) {
        click(waitForDialogWith(message), R.id.btn_positive);
    }
}
