package com.seltavel.chatty.activity;

import static com.seltavel.chatty.AppTestSupport.nextStartedActivity;
import static com.seltavel.chatty.AppTestSupport.signUp;
import static com.seltavel.chatty.AppTestSupport.start;
import static org.junit.Assert.assertEquals;

import android.content.Intent;

import com.google.firebase.auth.FirebaseAuth;
import com.seltavel.chatty.data.model.User;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class SplashActivityTest {

    @Test
    public void freshStartOpensRegister() {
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
        assertEquals("Splashy", ((User) next.getSerializableExtra("EXTRA_KEY_USER")).getNick());
    }
}
