/*
 * Drives the Profile tab end to end under Robolectric. Each test signs a fresh user up, may buy
 * gems through callable functions, opens Home and taps the Profile tab. It then works the tab's
 * views and dialogs and checks both the screen and the user document. The uid and email fields are
 * set by openProfile (or by the test body) and read later by me() and the sign-in checks, so they
 * must be set before either is used. Some tests change server state through call() between a
 * dialog opening and its button being tapped, as another device would.
 */
package com.seltavel.chatty.fragment;

import static com.seltavel.chatty.AppTestSupport.await;
import static com.seltavel.chatty.AppTestSupport.click;
import static com.seltavel.chatty.AppTestSupport.contains;
import static com.seltavel.chatty.AppTestSupport.nextStartedActivity;
import static com.seltavel.chatty.AppTestSupport.openHome;
import static com.seltavel.chatty.AppTestSupport.signUp;
import static com.seltavel.chatty.AppTestSupport.userDoc;
import static com.seltavel.chatty.AppTestSupport.waitForDialogWith;
import static com.seltavel.chatty.AppTestSupport.waitUntil;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.functions.FirebaseFunctions;
import com.google.firebase.storage.FirebaseStorage;
import com.seltavel.chatty.R;
import com.seltavel.chatty.activity.HomeActivity;
import com.seltavel.chatty.activity.SplashActivity;
import com.seltavel.chatty.bus.event.TravellerLocationSelectedEvent;
import com.seltavel.chatty.data.local.DatabaseBridge;
import com.seltavel.chatty.data.model.LocationModel;
import com.seltavel.chatty.presenter.ProfilePresenter;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowLooper;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.TimeUnit;

/** The Profile tab (gems, traveller place, own info, picture, password, history, log out, removal). */
@RunWith(RobolectricTestRunner.class)
public class ProfileFragmentTest {

    /**
     * Set by openProfile or by the test body; me() reads the user document under it.
     */
    private String uid;
    /**
     * Kept for the sign-in checks after a password change, log out or removal.
     */
    private String email;

    /** Signs a new user up, buys the given gems with coins, opens Home as Splash does and selects the Profile tab. */
    private HomeActivity openProfile(String name, String... gems) {
        // The name becomes the address's local part, so each test gets its own account.
        email = name + "@example.com";
        uid = signUp(email, "Profiler", 30, "f", "m");
        // Each gem is bought once, in the order given, and the purchase must return statusCode 0
        // or the test fails here.
        for (String gem : gems) {
            if (gem.equals("traveller")) call("claimReward", null); // 100 + 50 coins: the price of a Traveller
            assertEquals(0, call("purchaseItem", gem).get("statusCode"));
        }
        HomeActivity home = openHome(uid);
        home.findViewById(R.id.profileFragment).performClick();
        // The tab's view exists only after the fragment transaction runs, so this waits rather
        // than reading it at once.
        waitUntil(() -> profile(home).isShown());
        return home;
    }

    /**
     * The cast is unchecked because getData returns Object; callers read statusCode from the map.
     */
    @SuppressWarnings("unchecked")
    private static Map<String, Object> call(String name, String item) {
        // Every call sends the same shape: the item (null for functions that take none) and an
        // amount of 1.
        Map<String, Object> data = new HashMap<>();
        data.put("item", item);
        data.put("amount", 1);
        return (Map<String, Object>) await(FirebaseFunctions.getInstance().getHttpsCallable(name).call(data)).getData();
    }

    /**
     * Searches the fragments attached to Home and fails the test with a clear message when the tab
     * is absent, instead of a later null dereference.
     */
    private static ProfileFragment fragment(HomeActivity home) {
        for (androidx.fragment.app.Fragment f : home.getSupportFragmentManager().getFragments()) {
            if (f instanceof ProfileFragment) return (ProfileFragment) f;
        }
        throw new AssertionError("no Profile tab");
    }

    private static View profile(HomeActivity home) {
        return fragment(home).getView();
    }

    /**
     * The id must name a TextView, or the cast throws.
     */
    private static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    private Map<String, Object> me() {
        return userDoc(uid);
    }

    /** Opens the gem inventory and taps a row (0 Boost, 1 Traveller); returns the "use it" dialog. */
    private static Dialog useGemFromInventory(HomeActivity home, int row) {
        // Rows follow the inventory order, Boost at 0 and Traveller at 1, so callers depend on
        // that order.
        profile(home).findViewById(R.id.tv_use_gem).performClick();
        Dialog inventory = waitForDialogWith("Gem Inventory");
        ((ViewGroup) inventory.findViewById(R.id.rv_gems)).getChildAt(row).performClick();
        // Tapping a row opens a confirm dialog; the caller taps its Apply button.
        return waitForDialogWith("Apply");
    }

    @Test
    public void viewOwnProfile() {
        // A new user starts with 100 coins and no place, so the location label shows its
        // placeholder.
        View profile = profile(openProfile("view"));
        assertEquals("Profiler, 30", text(profile, R.id.tv_nick_name_age));
        assertEquals("100", text(profile, R.id.tv_coin_amount));
        assertEquals("Your Location", text(profile, R.id.tv_location));
    }

    @Test
    public void useBoost() {
        // openProfile spends all 100 starting coins on this Boost.
        HomeActivity home = openProfile("boost", "boost");
        click(useGemFromInventory(home, 0), R.id.btn_apply);
        // The server records the use in usedBoostAmount and takes the gem from boost; both are
        // read from the document.
        waitUntil(() -> Long.valueOf(1).equals(me().get("usedBoostAmount")));
        assertEquals(0L, me().get("boost"));
        // The tab label changes only after its data arrives, so it is waited on, not asserted.
        waitUntil(() -> "x1".equals(text(profile(home), R.id.tv_boost_amount)));
    }

    @Test
    public void useTravellerAndPickAStoredPlace() {
        LocationModel berlin = new LocationModel();
        berlin.setCountry("germany");
        berlin.setCity("berlin");
        berlin.setDistrict("mitte");
        berlin.setPostalCode("10115");
        // Stored in the local database before Home opens, so the Last Locations dialog has this
        // one entry to offer.
        DatabaseBridge.getInstance().insertLocation(berlin).blockingGet();
        HomeActivity home = openProfile("traveller", "traveller");

        // The first dialog confirms using the Traveller; only after Apply does the list of past
        // places open.
        profile(home).findViewById(R.id.btn_select_place).performClick();
        click(waitForDialogWith("Apply"), R.id.btn_apply);
        Dialog places = waitForDialogWith("Last Locations");
        // Stored lowercase names are shown capitalised, so "berlin" and "germany" appear as
        // "Berlin, Germany".
        waitUntil(() -> contains(places.getWindow().getDecorView(), "Berlin, Germany"));
        ((ViewGroup) places.findViewById(R.id.rv_locations)).getChildAt(0).performClick();
        // Picking the row writes the place and the traveller flag to the user document; the
        // district is not checked.
        waitUntil(() -> "berlin".equals(me().get("city")));
        assertEquals("germany", me().get("country"));
        assertEquals("10115", me().get("postalCode"));
        assertEquals(true, me().get("isTraveller"));
        assertEquals("Berlin, Germany", text(profile(home), R.id.tv_location));
    }

    /** At Home's start the selected place and the last places are read apart, and either read may end first. */
    @Test
    public void travellerPlaceShowsWhicheverStartReadEndsFirst() {
        uid = signUp("travelstart@example.com", "Profiler", 30, "f", "m");
        call("claimReward", null);
        assertEquals(0, call("purchaseItem", "traveller").get("statusCode"));
        // The Traveller is applied on the server before Home opens, so Home starts with a selected
        // place to read.
        assertEquals(0, call("applyTraveller", null).get("statusCode"));
        LocationModel berlin = new LocationModel();
        berlin.setCountry("germany");
        berlin.setCity("berlin");
        // Reassigned to the model insertLocation returns, which is what the events below carry.
        berlin = DatabaseBridge.getInstance().insertLocation(berlin).blockingGet();
        HomeActivity home = openHome(uid);
        ProfileFragment profile = fragment(home);
        View arrow = profile.getView().findViewById(R.id.iv_location_arrow);

        // First order: the last places read ends with null before the selected place arrives;
        // label and arrow must still show the place.
        profile.setLastLocations(null);
        profile.travellerLocationSelected(new TravellerLocationSelectedEvent(berlin, false));
        assertEquals("Berlin, Germany", text(profile.getView(), R.id.tv_location));
        assertEquals(View.VISIBLE, arrow.getVisibility());

        // Second order: Home's selected place is cleared, the last places arrive first and hide
        // the arrow, and the later selected-place event must bring it back.
        home.setSelectedLocation(null);
        profile.setLastLocations(DatabaseBridge.getInstance().getLastFiveLocationsObservable().blockingGet());
        assertEquals(View.GONE, arrow.getVisibility());
        profile.travellerLocationSelected(new TravellerLocationSelectedEvent(berlin, false));
        assertEquals(View.VISIBLE, arrow.getVisibility());
    }

    @Test
    public void applyBoostRefusedByTheServerShowsItsMessage() {
        HomeActivity home = openProfile("boostrefused", "boost");
        Dialog use = useGemFromInventory(home, 0);
        assertEquals(0, call("applyBoost", null).get("statusCode")); // the Boost is used up on another device
        // The dialog was opened while the gem was still owned, so only the server can refuse this
        // tap.
        click(use, R.id.btn_apply);
        waitForDialogWith("You don't have a Boost gem.");
    }

    @Test
    public void applyTravellerRefusedByTheServerShowsItsMessage() {
        HomeActivity home = openProfile("travelrefused", "traveller");
        Dialog use = useGemFromInventory(home, 1);
        // Uses the Traveller on the server while the dialog stays open, as in the Boost case.
        assertEquals(0, call("applyTraveller", null).get("statusCode"));
        click(use, R.id.btn_apply);
        waitForDialogWith("You don't have a Traveller gem.");
    }

    @Test
    public void editBasicInfo() {
        HomeActivity home = openProfile("edit");
        profile(home).findViewById(R.id.iv_edit_nick_name).performClick();
        Dialog dialog = waitForDialogWith("Edit Basic Info");
        ((TextView) dialog.findViewById(R.id.et_nickname)).setText("Renamed");
        click(dialog, R.id.btn_save);
        waitUntil(() -> "Renamed".equals(me().get("nick")));
        // Only the nickname changes; age, gender and preference keep the values signUp gave, with
        // age read back as a Long.
        assertEquals(30L, me().get("age"));
        assertEquals("f", me().get("gender"));
        assertEquals("m", me().get("preference"));
        waitUntil(() -> "Renamed, 30".equals(text(profile(home), R.id.tv_nick_name_age)));
    }

    @Test
    public void changeProfilePicture() {
        HomeActivity home = openProfile("picture");
        // The storage permission is granted first, so the tap goes on to the gallery chooser
        // checked below.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE);
        profile(home).findViewById(R.id.iv_change_profile_picture).performClick();
        click(waitForDialogWith("Choose from Gallery"), R.id.cl_from_gallery);
        // The gallery choice starts a chooser for result, and its intent is reused below to
        // deliver the answer.
        ShadowActivity.IntentForResult chooser = shadowOf(home).getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_CHOOSER, chooser.intent.getAction());
        Uri picked = Uri.parse("content://media/external/images/media/7");
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        // A blank 300 by 300 bitmap, encoded as PNG, is what the content resolver serves for the
        // picked URI.
        Bitmap.createBitmap(300, 300, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, png);
        shadowOf(home.getContentResolver()).registerInputStream(picked, new ByteArrayInputStream(png.toByteArray()));
        // Returns the picked URI with RESULT_OK, which opens the crop dialog.
        shadowOf(home).receiveResult(chooser.intent, Activity.RESULT_OK, new Intent().setData(picked));
        // A blank picture has no face, so the crop dialog refuses it.
        click(waitForDialogWith("Save"), R.id.tv_save);
        waitForDialogWith("No faces available in your selection.");

        // What the crop dialog hands on for a picture with a face: JPEG bytes to the Profile's presenter.
        byte[] jpeg = {(byte) 0xFF, (byte) 0xD8, 1, 2, 3, (byte) 0xFF, (byte) 0xD9};
        // Calls the presenter directly, since the crop dialog refuses the blank picture and never
        // reaches the upload.
        new ProfilePresenter(fragment(home)).uploadProfilePicture(jpeg);
        // The upload stores in profilePicture a name that begins with the uid and a slash.
        waitUntil(() -> String.valueOf(me().get("profilePicture")).startsWith(uid + "/"));
        // The bytes stored under profile_pics/ plus that name must match the upload exactly.
        assertArrayEquals(jpeg, FirebaseStorage.getInstance().getStoredBytes("profile_pics/" + me().get("profilePicture")));
    }

    private View openChangePassword(HomeActivity home) {
        profile(home).findViewById(R.id.tv_change_password).performClick();
        // Change password opens as a page in Home's full-screen overlay, not as a dialog.
        View page = home.findViewById(R.id.fl_home_full_overlay);
        // The page's fields exist only once the overlay fragment is inflated.
        waitUntil(() -> page.findViewById(R.id.et_current_password) != null);
        return page;
    }

    /**
     * Leaves the page open, so one page can take several tries in a row.
     */
    private static void submitPasswords(View page, String current, String next, String repeat) {
        ((TextView) page.findViewById(R.id.et_current_password)).setText(current);
        ((TextView) page.findViewById(R.id.et_new_password)).setText(next);
        ((TextView) page.findViewById(R.id.et_new_password_repeat)).setText(repeat);
        page.findViewById(R.id.btn_change_password).performClick();
    }

    @Test
    public void changePassword() {
        View page = openChangePassword(openProfile("password"));
        // "secret1" is the password the account was created with, as the checks below also rely
        // on.
        submitPasswords(page, "secret1", "newSecret", "newSecret");
        waitForDialogWith("Password successfully changed!");
        // Signing out and back in with the new password proves the account changed, not only the
        // message.
        FirebaseAuth.getInstance().signOut();
        assertNotNull(await(FirebaseAuth.getInstance().signInWithEmailAndPassword(email, "newSecret")));
    }

    @Test
    public void changePasswordChecks() {
        View page = openChangePassword(openProfile("pwchecks"));
        // The checks run in this order: empty current, empty new, repeats differing (here only in
        // the case of the last letter), then a wrong current password.
        submitPasswords(page, "", "", "");
        waitForDialogWith("Please enter your current password");
        submitPasswords(page, "secret1", "", "");
        waitForDialogWith("Please enter your new password");
        submitPasswords(page, "secret1", "newSecret", "newSecreT");
        waitForDialogWith("Passwords you entered don't match!");
        submitPasswords(page, "wrong1", "newSecret", "newSecret");
        waitForDialogWith("Your password is not valid!");
        // After every refusal the original password must still sign in.
        FirebaseAuth.getInstance().signOut();
        assertNotNull(await(FirebaseAuth.getInstance().signInWithEmailAndPassword(email, "secret1")));
    }

    @Test
    public void purchaseHistoryListsAGemPurchase() {
        HomeActivity home = openProfile("history", "boost");
        profile(home).findViewById(R.id.tv_purchase_history).performClick();
        View page = home.findViewById(R.id.fl_home_full_overlay);
        // The row shows the count x1, the gem name and -100, the Boost's price in coins.
        waitUntil(() -> contains(page, "x1"));
        assertTrue(contains(page, "Boost"));
        assertTrue(contains(page, "-100"));

        // Back before a first page arrives: the page that comes after the view is gone is dropped.
        PurchaseHistoryFragment history = (PurchaseHistoryFragment) home.getSupportFragmentManager().findFragmentById(R.id.fl_home_full_overlay);
        // Back pops the page, and idling the main looper for a second lets the pop and view
        // teardown finish.
        home.onBackPressed();
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        assertNull(history.getView());
        // A page arriving after the view is gone must be dropped; the test fails if this call
        // throws.
        history.showItems(new ArrayList<>());
    }

    @Test
    public void logOut() {
        HomeActivity home = openProfile("logout");
        profile(home).findViewById(R.id.tv_log_out).performClick();
        click(waitForDialogWith("Are you sure you want to log out?"), R.id.btn_positive);
        Intent next = nextStartedActivity();
        assertEquals(SplashActivity.class.getName(), next.getComponent().getClassName());
        // The Splash starts with CLEAR_TASK, so no earlier screen stays on the back stack.
        assertTrue((next.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TASK) != 0);
        assertNull(FirebaseAuth.getInstance().getCurrentUser());
        assertTrue(home.isFinishing());
    }

    @Test
    public void removeAccount() {
        HomeActivity home = openProfile("remove");
        profile(home).findViewById(R.id.tv_remove_account).performClick();
        // The first dialog only confirms; the second one asks for the password.
        click(waitForDialogWith("remove your account permanently?"), R.id.btn_positive);
        Dialog remove = waitForDialogWith("Enter your password to remove your account permanently.");
        ((TextView) remove.findViewById(R.id.et_current_password)).setText("wrong1");
        click(remove, R.id.btn_remove_user);
        waitForDialogWith("Your password is not valid!");
        // The wrong password leaves the user document in place.
        assertNotNull(me());

        ((TextView) remove.findViewById(R.id.et_current_password)).setText("secret1");
        click(remove, R.id.btn_remove_user);
        assertEquals(SplashActivity.class.getName(), nextStartedActivity().getComponent().getClassName());
        assertNull(me());
        assertNull(FirebaseAuth.getInstance().getCurrentUser());
        // continueWith turns the sign-in outcome into a boolean, so the failed sign-in is asserted
        // instead of raised.
        assertFalse(await(FirebaseAuth.getInstance().signInWithEmailAndPassword(email, "secret1").continueWith(t -> t.isSuccessful())));
    }
}
