/*
 * Drives the Search tab's user grid under Robolectric. Each test signs other users up, opens Home
 * for a last signed-up user and checks what the grid shows. The cases are paging, the filter
 * dialog, the profile card, the daily reward and the gem banner. Every test starts with no saved
 * filter and closes its Home screens afterwards, so tests do not share filter or screen state.
 */
package com.seltavel.chatty.fragment;

import static com.seltavel.chatty.AppTestSupport.await;
import static com.seltavel.chatty.AppTestSupport.childWith;
import static com.seltavel.chatty.AppTestSupport.click;
import static com.seltavel.chatty.AppTestSupport.closeHomes;
import static com.seltavel.chatty.AppTestSupport.contains;
import static com.seltavel.chatty.AppTestSupport.openHome;
import static com.seltavel.chatty.AppTestSupport.setField;
import static com.seltavel.chatty.AppTestSupport.signUp;
import static com.seltavel.chatty.AppTestSupport.userDoc;
import static com.seltavel.chatty.AppTestSupport.waitForDialogWith;
import static com.seltavel.chatty.AppTestSupport.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.view.View;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.firebase.functions.FirebaseFunctions;
import com.seltavel.chatty.R;
import com.seltavel.chatty.activity.HomeActivity;
import com.seltavel.chatty.util.SharedPrefHandler;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.HashMap;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h2000dp") // a tall screen, so the whole grid is laid out
public class SearchFragmentTest {

    @Before
    public void firstRunFilter() {
        // Clearing the saved filter makes every test see the first-run filter, whatever an earlier
        // test applied.
        SharedPrefHandler.getInstance(RuntimeEnvironment.getApplication()).setLatestAppliedFilter(null);
    }

    @After
    public void tearDown() {
        // Closes the Home screens a test opened, so later tests start without them.
        closeHomes();
    }

    private static View grid(HomeActivity home) {
        return home.findViewById(R.id.rv_users);
    }

    @Test
    public void gridShowsOtherUsersButNotMe() {
        signUp("bob@search.test", "Bob", 30, "m", "f");
        View grid = grid(openHome(signUp("al@search.test", "Al", 26, "m", "m")));
        waitUntil(() -> contains(grid, "Bob, 30"));
        // The signed-in user never appears in their own grid.
        assertFalse(contains(grid, "Al, 26"));
    }

    @Test
    public void scrollingDownLoadsTheNextPage() {
        for (int i = 0; i < 21; i++) {
            String uid = signUp("pat" + i + "@search.test", "Pat" + i, 45, "f", "m");
            // Scores fall from 1000 for Pat0 to 980 for Pat20, which puts the users in a fixed
            // order with Pat20 last.
            setField(uid, "searchScore", 1000L - i);
        }
        RecyclerView grid = openHome(signUp("gil@search.test", "Gil", 46, "m", "f")).findViewById(R.id.rv_users);
        waitUntil(() -> contains(grid, "Pat0, 45"));
        waitUntil(() -> { // a page holds 20 users: Pat20 comes with the second one

            // Scrolled again on each check, because the adapter grows when the next page arrives
            // and the last row moves.
            grid.scrollToPosition(grid.getAdapter().getItemCount() - 1);
            return contains(grid, "Pat20, 45");
        });
    }

    @Test
    public void filterHidesUserOutsideChosenAgeGroup() {
        signUp("cem@search.test", "Cem", 31, "m", "f");
        signUp("dan@search.test", "Dan", 22, "m", "f");
        signUp("fay@search.test", "Fay", 32, "f", "m");
        HomeActivity home = openHome(signUp("eda@search.test", "Eda", 24, "f", "m"));
        View grid = grid(home);
        waitUntil(() -> contains(grid, "Cem, 31") && contains(grid, "Dan, 22"));
        // Eda prefers men, so the first-run filter hides Fay.
        assertFalse(contains(grid, "Fay, 32"));

        home.findViewById(R.id.iv_filter).performClick();
        Dialog filter = waitForDialogWith("Age Groups");
        ((Spinner) filter.findViewById(R.id.sp_location)).setSelection(0); // Everywhere
        filter.findViewById(R.id.rb_other).performClick(); // all genders
        filter.findViewById(R.id.cb_age_group_3).performClick(); // 30 - 34
        click(filter, R.id.btn_apply);
        // With every gender and only ages 30 to 34 allowed, Fay at 32 appears, Dan at 22 goes and
        // Cem at 31 stays.
        waitUntil(() -> contains(grid, "Fay, 32") && !contains(grid, "Dan, 22"));
        assertTrue(contains(grid, "Cem, 31"));
    }

    @Test
    public void tappingUserShowsProfileCard() {
        signUp("gus@search.test", "Gus", 33, "m", "f");
        Map<String, Object> place = new HashMap<>();
        place.put("country", "turkey");
        place.put("city", "izmir");
        // Sent right after Gus signs up, so the place is set on Gus, as the card below shows.
        await(FirebaseFunctions.getInstance().getHttpsCallable("updateProfile").call(place));
        View grid = grid(openHome(signUp("hal@search.test", "Hal", 29, "f", "m")));
        waitUntil(() -> contains(grid, "Gus, 33"));
        childWith(grid, "Gus, 33").performClick();
        // The card's title joins name, age and gender.
        View card = waitForDialogWith("Gus, 33 ,m").getWindow().getDecorView();
        assertTrue(contains(card, "Izmir, Turkey"));
        assertTrue(contains(card, "Music") && contains(card, "Travel"));
    }

    @Test
    public void claimingDailyRewardAddsCoins() {
        String uid = signUp("ivy@search.test", "Ivy", 27, "f", "m");
        HomeActivity home = openHome(uid);
        View grid = grid(home);
        waitUntil(() -> contains(grid, "claim 50 Chattycoins"));
        grid.findViewById(R.id.btn_claim_daily_reward).performClick();
        waitForDialogWith("Chattycoins you claimed are reflected");
        // The 50-coin reward lands on the 100 starting coins, giving 150 in both the document and
        // the coin label.
        assertEquals(150L, userDoc(uid).get("coin"));
        TextView coins = home.findViewById(R.id.tv_coin_amount);
        waitUntil(() -> coins.getText().toString().equals("150"));
    }

    @Test
    public void gemBannerAlternatesBetweenBoostAndTraveller() {
        String uid = signUp("jay@search.test", "Jay", 45, "m", "f");
        // dailyReward is set to 0 before Home opens, and the grid then shows a gem banner, which
        // the test waits for.
        setField(uid, "dailyReward", 0L);
        View first = grid(openHome(uid));
        waitUntil(() -> contains(first, "Use Boost") || contains(first, "Use Traveller"));
        // Whichever banner shows first, a second Home for the same user must show the other.
        String next = contains(first, "Use Boost") ? "Use Traveller" : "Use Boost";
        View second = grid(openHome(uid));
        waitUntil(() -> contains(second, next));
    }
}
