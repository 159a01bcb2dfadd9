/*
 * Checks how a notification deep link is routed and how the home screen acts on a pushed intent.
 * With a home screen alive, the link activity finishes and hands the chat id to that home with the
 * single-top flag. With no home screen, it goes through the splash screen instead. Home turns a
 * pushed chat id into a conversation and a pushed page name into a tab. Both tests drain the
 * started-activity queue before the step under test, so each later read sees only what that step
 * launches.
 */
package com.seltavel.chatty.activity;

import static com.seltavel.chatty.AppTestSupport.closeHomes;
import static com.seltavel.chatty.AppTestSupport.firstMessage;
import static com.seltavel.chatty.AppTestSupport.nextStartedActivity;
import static com.seltavel.chatty.AppTestSupport.openHome;
import static com.seltavel.chatty.AppTestSupport.signUp;
import static com.seltavel.chatty.AppTestSupport.start;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.seltavel.chatty.R;
import com.seltavel.chatty.data.model.Chat;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class DeepLinkActivityTest {

    @Test
    public void linkGoesToTheCurrentScreenOrThroughSplash() {
        signUp("link@example.com", "Linda", 29, "f", "m");
        start(SplashActivity.class, new Intent());
        // The splash start leaves the home intent queued, and building HomeActivity from it with
        // setup makes a live home screen for the first half of the test.
        ActivityController<HomeActivity> home = Robolectric.buildActivity(HomeActivity.class, nextStartedActivity()).setup();
        // The loop body is empty on purpose: each getNextStartedActivity call pops one queued
        // intent until none remain.
        while (shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity() != null) {
            // only what the deep link starts is of interest
        }
        Intent link = new Intent(RuntimeEnvironment.getApplication(), DeepLinkActivity.class).putExtra("chatId", "chat9");

        // The link activity only forwards, so it must already be finishing right after start.
        assertTrue(start(DeepLinkActivity.class, link).isFinishing());
        Intent next = nextStartedActivity();
        assertEquals(HomeActivity.class.getName(), next.getComponent().getClassName());
        // The flag is tested as a bit mask, so other flags on the intent do not break the check.
        assertTrue((next.getFlags() & Intent.FLAG_ACTIVITY_SINGLE_TOP) != 0);
        assertEquals("chat9", next.getStringExtra("chatId"));

        // Destroying the home screen leaves no live home, so the same link must now route to
        // SplashActivity while still carrying chatId.
        home.pause().stop().destroy();
        start(DeepLinkActivity.class, link);
        next = nextStartedActivity();
        assertEquals(SplashActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("chat9", next.getStringExtra("chatId"));
    }

    @Test
    public void homeOpensThePushedChatOrPage() {
        String other = signUp("pushed-o@example.com", "Otto", 31, "m", "f");
        String me = signUp("pushed-m@example.com", "Mia", 27, "f", "m");
        // The returned id names a chat between the two accounts, which the push then refers to.
        String chatId = firstMessage(other, "Hi");
        HomeActivity home = openHome(me);
        while (shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity() != null) {
            // only what the push starts is of interest
        }

        // onNewIntent is called directly, the way an intent reaching the already running home is
        // delivered.
        home.onNewIntent(new Intent().putExtra("chatId", chatId));
        Intent next = nextStartedActivity();
        assertEquals(ConversationActivity.class.getName(), next.getComponent().getClassName());
        // The conversation receives a whole Chat object rather than the bare id, and its id must
        // match the pushed one.
        assertEquals(chatId, ((Chat) next.getSerializableExtra("chat")).getId());

        // A page extra of profile must switch the bottom navigation to the profile item.
        home.onNewIntent(new Intent().putExtra("page", "profile"));
        assertEquals(R.id.profileFragment,
                ((BottomNavigationView) home.findViewById(R.id.bottom_navigation)).getSelectedItemId());
        closeHomes();
    }
}
