/*
 * Drives HomeActivity under Robolectric through four areas. It checks tab switching and back
 * navigation along with the coin counter. It checks the one-time coach marks over the search
 * screen and turns a location fix into geohash and address fields on the user document. It also
 * checks that the search score is recomputed when home opens. Each test signs up a user, opens
 * home for that id, and polls the views or the user document until the expected value appears;
 * tearDown closes home screens after every test so none carries over.
 */
package com.seltavel.chatty.activity;

import static com.seltavel.chatty.AppTestSupport.closeHomes;
import static com.seltavel.chatty.AppTestSupport.openHome;
import static com.seltavel.chatty.AppTestSupport.setField;
import static com.seltavel.chatty.AppTestSupport.settle;
import static com.seltavel.chatty.AppTestSupport.signUp;
import static com.seltavel.chatty.AppTestSupport.userDoc;
import static com.seltavel.chatty.AppTestSupport.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.getkeepsafe.taptargetview.TapTargetView;
import com.google.android.gms.location.LocationCallback;
import com.google.android.gms.location.LocationResult;
import com.seltavel.chatty.R;
import com.seltavel.chatty.fragment.MyChatsFragment;
import com.seltavel.chatty.fragment.ProfileFragment;
import com.seltavel.chatty.fragment.SearchFragment;
import com.seltavel.chatty.fragment.StoreFragment;
import com.seltavel.chatty.util.SharedPrefHandler;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class HomeActivityTest {

    @After
    public void tearDown() {
        closeHomes();
    }

    /**
     * Returns the visibility of the first attached fragment of the given class, and false when
     * none is attached, so a tab that was never opened counts as hidden.
     */
    private static boolean shown(HomeActivity home, Class<? extends Fragment> type) {
        for (Fragment f : home.getSupportFragmentManager().getFragments()) if (type.isInstance(f)) return f.isVisible();
        return false;
    }

    /**
     * settle runs after the click so the fragment switch has happened before any assertion looks
     * at it.
     */
    private static void click(HomeActivity home, int id) {
        home.findViewById(id).performClick();
        settle();
    }

    @Test
    public void tabsCoinCounterAndBack() {
        String uid = signUp("tabs@example.com", "Tabby", 28, "f", "m");
        setField(uid, "coin", 1250L);
        HomeActivity home = openHome(uid);
        TextView coins = home.findViewById(R.id.tv_coin_amount);
        // 1250 coins must read 1.250, with a dot grouping thousands; waitUntil polls because the
        // text is not set at once.
        waitUntil(() -> coins.getText().toString().equals("1.250"));
        assertTrue(shown(home, SearchFragment.class));

        click(home, R.id.myChatsFragment);
        assertTrue(shown(home, MyChatsFragment.class) && !shown(home, SearchFragment.class));
        // The filter icon belongs to the search tab and is GONE on the others.
        assertEquals(View.GONE, home.findViewById(R.id.iv_filter).getVisibility());

        // Tapping the coin amount opens the store and also sets the page title.
        click(home, R.id.tv_coin_amount);
        assertTrue(shown(home, StoreFragment.class) && !shown(home, MyChatsFragment.class));
        assertEquals("Store", ((TextView) home.findViewById(R.id.tv_page_title)).getText().toString());

        click(home, R.id.profileFragment);
        assertTrue(shown(home, ProfileFragment.class) && !shown(home, StoreFragment.class));
        // On the profile tab the whole top toolbar is INVISIBLE, which keeps its space, rather
        // than GONE.
        assertEquals(View.INVISIBLE, home.findViewById(R.id.top_toolbar_layout).getVisibility());

        // Back from a non-search tab returns to search instead of leaving, and a second back on
        // search finishes the activity.
        home.onBackPressed();
        settle();
        assertTrue(shown(home, SearchFragment.class) && !shown(home, ProfileFragment.class));
        assertEquals(View.VISIBLE, home.findViewById(R.id.iv_filter).getVisibility());
        home.onBackPressed();
        assertTrue(home.isFinishing());
    }

    /**
     * The main looper is advanced two seconds so a delayed coach mark has time to appear. The mark
     * is then looked for among the direct children of the decor view, giving null if none is
     * there.
     */
    private static TapTargetView coachMark(HomeActivity home) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        ViewGroup decor = (ViewGroup) home.getWindow().getDecorView();
        for (int i = 0; i < decor.getChildCount(); i++) {
            if (decor.getChildAt(i) instanceof TapTargetView) return (TapTargetView) decor.getChildAt(i);
        }
        return null;
    }

    private static String coachMarkTitle(HomeActivity home) throws Exception {
        TapTargetView mark = coachMark(home);
        // The title text is read through reflection from the declared field named title.
        Field title = TapTargetView.class.getDeclaredField("title");
        title.setAccessible(true);
        // The reflective lookup runs before the null check, so a renamed field fails the test even
        // when no mark is showing.
        return mark == null ? null : title.get(mark).toString();
    }

    /** Taps the middle of the target the coach mark points at. */
    private static void tapCoachMark(HomeActivity home, int targetId) {
        View target = home.findViewById(targetId);
        int[] at = new int[2];
        target.getLocationInWindow(at);
        // Centre of the target in window coordinates: a 100 by 40 view at (20, 300) gives x = 20 +
        // 50 = 70 and y = 300 + 20 = 320.
        float x = at[0] + target.getWidth() / 2f, y = at[1] + target.getHeight() / 2f;
        long now = SystemClock.uptimeMillis();
        TapTargetView mark = coachMark(home);
        // A down event followed by an up event 50 ms later at the same point form one tap inside
        // the target area, which advances the sequence rather than dismissing it from outside.
        mark.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
        mark.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, x, y, 0));
        settle();
    }

    @Test
    public void searchCoachMarksShowOnce() throws Exception {
        String uid = signUp("coach@example.com", "Coachy", 33, "m", "f");
        HomeActivity home = openHome(uid);
        assertEquals("Filter Users", coachMarkTitle(home));
        tapCoachMark(home, R.id.iv_filter);
        // Tapping the filter target moves the sequence on to the coin coach mark.
        assertEquals("Chattycoins", coachMarkTitle(home));
        tapCoachMark(home, R.id.cl_coin_layout);
        assertNull(coachMarkTitle(home));
        // After the last mark the shown flag is stored in preferences, so a second home opening
        // for the same user must not start with the filter mark again.
        assertTrue(SharedPrefHandler.getInstance(home).isSearchTutorialShown());
        assertNotEquals("Filter Users", coachMarkTitle(openHome(uid)));
    }

    /** The phone's reverse geocoder, answering one address for any point. */
    @Implements(Geocoder.class)
    public static class ReverseGeocoder {
        @Implementation
        protected List<Address> getFromLocation(double latitude, double longitude, int maxResults) {
            Address address = new Address(Locale.US);
            address.setCountryName("Turkey");
            address.setAdminArea("İzmir");
            address.setSubAdminArea("Konak");
            address.setPostalCode("35250");
            return Collections.singletonList(address);
        }
    }

    @Test
    @Config(shadows = ReverseGeocoder.class)
    public void locationFixUpdatesGeoHashAndAddress() throws Exception {
        // Both location permissions are granted up front so the location path can run without a
        // permission prompt.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION,
                Manifest.permission.ACCESS_COARSE_LOCATION);
        String uid = signUp("gps@example.com", "Gipsy", 41, "f", "m");
        HomeActivity home = openHome(uid);
        home.gpsStatusChanged(true); // GpsUtil's answer when location is on (no Play services here to ask)
        Location fix = new Location("fused");
        fix.setLatitude(57.64911);
        fix.setLongitude(10.40744);
        // The fix is fed straight into home's private locationCallback field through reflection,
        // bypassing any location provider.
        Field callback = HomeActivity.class.getDeclaredField("locationCallback");
        callback.setAccessible(true);
        ((LocationCallback) callback.get(home)).onLocationResult(LocationResult.create(Collections.singletonList(fix)));
        // The city is expected as plain izmir, so stored names are lower-cased and the dotted
        // capital comes out as a plain i; the country becomes turkey and the district becomes
        // konak.
        waitUntil(() -> "izmir".equals(userDoc(uid).get("city")));
        Map<String, Object> user = userDoc(uid);
        // The geohash can only come from the fix's coordinates, since the geocoder answer carries
        // none.
        assertEquals("u4pruydqqvj8", user.get("geoHash"));
        assertEquals("turkey", user.get("country"));
        assertEquals("konak", user.get("district"));
        assertEquals("35250", user.get("postalCode"));
    }

    @Test
    public void resumeRecomputesSearchScore() {
        String uid = signUp("score@example.com", "Scorer", 35, "m", "f");
        // The setup is one boost two days old (2 × 86400000 ms), usedBoostAmount 1 and searchScore
        // 200. Opening home must bring the score down to 100 and the used count to 0.
        setField(uid, "boostTimes", Collections.singletonList(new Date(System.currentTimeMillis() - 2 * 86400000L)));
        setField(uid, "usedBoostAmount", 1L);
        setField(uid, "searchScore", 200L);
        openHome(uid);
        waitUntil(() -> ((Number) userDoc(uid).get("searchScore")).longValue() == 100L);
        assertEquals(0L, ((Number) userDoc(uid).get("usedBoostAmount")).longValue());
    }
}
