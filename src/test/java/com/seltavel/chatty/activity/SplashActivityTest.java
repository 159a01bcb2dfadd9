/*
 * Covers SplashActivity and SplashPresenter. It checks where a start routes a signed-out or
 * signed-in user, and the force and minor update dialogs driven by the settings/android document.
 * It checks the version comparison behind those dialogs, the periodic refresh of the user's time
 * field, and analytics event logging. settings writes both version fields to that document, and
 * the After hook blanks them so no test leaves an update pending for the next one.
 */
package com.seltavel.chatty.activity;

import static com.seltavel.chatty.AppTestSupport.click;
import static com.seltavel.chatty.AppTestSupport.nextStartedActivity;
import static com.seltavel.chatty.AppTestSupport.setField;
import static com.seltavel.chatty.AppTestSupport.settle;
import static com.seltavel.chatty.AppTestSupport.signUp;
import static com.seltavel.chatty.AppTestSupport.start;
import static com.seltavel.chatty.AppTestSupport.userDoc;
import static com.seltavel.chatty.AppTestSupport.waitForDialogWith;
import static com.seltavel.chatty.AppTestSupport.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;

import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.firestore.FirebaseFirestore;
import com.seltavel.chatty.R;
import com.seltavel.chatty.common.BaseApplication;
import com.seltavel.chatty.common.UpdateStatus;
import com.seltavel.chatty.data.model.User;
import com.seltavel.chatty.presenter.beforelogin.SplashPresenter;
import com.seltavel.chatty.view.SplashView;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowLooper;

import java.util.Date;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class SplashActivityTest {

    @Test
    public void freshStartOpensRegister() {
        // Signed out, the splash must open BeforeLoginActivity on the register fragment; the -1
        // default makes a missing extra fail.
        FirebaseAuth.getInstance().signOut();
        start(SplashActivity.class, new Intent());
        Intent next = nextStartedActivity();
        assertEquals(BeforeLoginActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(BeforeLoginActivity.REGISTER_FRAGMENT, next.getIntExtra(BeforeLoginActivity.KEY_FIRST_FRAGMENT_OPENED, -1));
    }

    @Test
    public void signedInUserWithProfileGoesHome() {
        signUp("splash@example.com", "Splashy", 30, "f", "m");
        start(SplashActivity.class, new Intent());
        Intent next = nextStartedActivity();
        assertEquals(HomeActivity.class.getName(), next.getComponent().getClassName());
        // The home intent carries the signed-up user's profile, checked here by its nick.
        assertEquals("Splashy", ((User) next.getSerializableExtra("EXTRA_KEY_USER")).getNick());
    }

    @Test
    public void updateDialogs() {
        FirebaseAuth.getInstance().signOut();
        // A force version of 1.0.4 with no minor version must bring up the force dialog.
        settings("1.0.4", "");
        SplashActivity splash = start(SplashActivity.class, new Intent());
        Dialog force = waitForDialogWith(splash.getString(R.string.force_update_warning_text));
        // Back does not dismiss the force dialog; it must still be showing.
        force.onBackPressed();
        assertTrue(force.isShowing());
        click(force, R.id.btn_positive);
        // The positive button opens the app's store page by market URI. After settling nothing
        // else is launched, so the splash does not go on to login.
        assertEquals("market://details?id=com.seltavel.chatty", nextStartedActivity().getDataString());
        settle();
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());

        // With force 1.0.0 and minor 1.0.4 only the minor dialog shows, and its negative button
        // skips the update and continues to BeforeLoginActivity.
        settings("1.0.0", "1.0.4");
        splash = start(SplashActivity.class, new Intent());
        click(waitForDialogWith(splash.getString(R.string.minor_update_warning_text)), R.id.btn_negative);
        assertEquals(BeforeLoginActivity.class.getName(), nextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void updateVersionComparison() {
        FirebaseAuth.getInstance().signOut();
        // Each row gives the force version, the minor version and the expected outcome. Versions
        // compare part by part as numbers, so 1.0.10 is above 1.0.3 and 2 is above any 1.x. Force
        // is checked before minor, as the 1.1 / 2.0.0 row shows. Empty fields or a missing
        // document fall through to login, because the user is signed out.
        String[][] cases = {{"", "", "login"}, {"1.0.3", "1.0.3", "login"}, {"0.9.9", "1.0.2", "login"},
                {"1.0.4", "", "FORCE"}, {"1.1", "2.0.0", "FORCE"}, {"2", "", "FORCE"},
                {"1.0.3", "1.0.10", "MINOR"}, {"", "1.1", "MINOR"}, {null, null, "login"}};
        for (String[] c : cases) {
            if (c[0] == null) FirebaseFirestore.getInstance().delete("settings/android"); // no settings document
            else settings(c[0], c[1]);
            // A one-slot array lets the anonymous view record its answer, with update outcomes
            // stored as the UpdateStatus name.
            String[] outcome = new String[1];
            // The presenter reports through these view callbacks, and getInterests starts its
            // flow.
            new SplashPresenter(new SplashView() {
                public void redirectToHomePage(User user) { outcome[0] = "home"; }
                public void redirectToRegisterPage() { outcome[0] = "register"; }
                public void redirectToLoginPage() { outcome[0] = "login"; }
                public void showError() { outcome[0] = "error"; }
                public void updateStatusReceived(UpdateStatus status) { outcome[0] = status.name(); }
            }).getInterests();
            waitUntil(() -> outcome[0] != null);
            // The message names the row, e.g. 1.0.3 / 1.0.10, so a failing case can be identified.
            assertEquals(c[0] + " / " + c[1], c[2], outcome[0]);
        }
    }

    @Test
    public void signedInStartKeepsPresence() {
        String uid = signUp("presence@example.com", "Present", 28, "m", "f");
        Date old = new Date(0);
        // time is set to the epoch so that any refresh shows up as a change.
        setField(uid, "time", old);
        start(SplashActivity.class, new Intent());
        nextStartedActivity();
        waitUntil(() -> !old.equals(userDoc(uid).get("time")));
        // The field is reset after the first refresh. Idling 19 minutes must leave it untouched,
        // and one more minute, 20 in all, must write it again.
        setField(uid, "time", old);
        ShadowLooper.idleMainLooper(19, TimeUnit.MINUTES);
        settle();
        assertEquals(old, userDoc(uid).get("time"));
        ShadowLooper.idleMainLooper(1, TimeUnit.MINUTES);
        waitUntil(() -> !old.equals(userDoc(uid).get("time")));
    }

    @Test
    public void screenIsReportedToAnalytics() {
        FirebaseAuth.getInstance().signOut();
        start(SplashActivity.class, new Intent());
        // The success line is the only signal of delivery, and it must come without any failure
        // line or main-thread warning.
        waitUntil(() -> ShadowLog.getLogsForTag("ANALYTICS").stream().anyMatch(l -> l.msg.equals("Event sent successfully!")));
        assertFalse(ShadowLog.getLogsForTag("ANALYTICS").stream().anyMatch(l -> l.msg.equals("Event sending failed!")));
        assertFalse(ShadowLog.getLogs().stream().anyMatch(l -> l.msg.contains("must be called from the main thread")));

        // two events in a row: the second does not cancel the first before it is sent
        settle();
        // Counting from this baseline, a login and a logout sent back to back must both arrive,
        // and settling afterwards must not add a third.
        long sent = sentEvents();
        BaseApplication.getAnalyticsWorker().login("two@example.com");
        BaseApplication.getAnalyticsWorker().logout();
        waitUntil(() -> sentEvents() == sent + 2);
        settle();
        assertEquals(sent + 2, sentEvents());
    }

    /**
     * Counts success lines under the ANALYTICS tag; the log keeps growing during a test, so
     * callers compare against a baseline.
     */
    private static long sentEvents() {
        return ShadowLog.getLogsForTag("ANALYTICS").stream().filter(l -> l.msg.equals("Event sent successfully!")).count();
    }

    @After
    public void noUpdatePending() {
        settings("", "");
    }

    /**
     * Writes both fields, force first and minor second, into settings/android; an empty string
     * means that kind of update is not requested.
     */
    private static void settings(String force, String minor) {
        Map<String, Object> settings = new HashMap<>();
        settings.put("androidForceUpdate", force);
        settings.put("androidMinorUpdate", minor);
        FirebaseFirestore.getInstance().write("settings/android", settings, true);
    }
}
