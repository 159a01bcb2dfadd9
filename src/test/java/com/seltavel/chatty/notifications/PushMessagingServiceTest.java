/*
 * Robolectric test that feeds FCM data messages to PushMessagingService and checks what gets
 * posted. The title and text come from the data's title and message fields. The tap intent targets
 * DeepLinkActivity and carries chatId or page. A push for the chat held in
 * ConversationActivity.activeChatId posts nothing. The test then fires each notification's
 * PendingIntent and runs DeepLinkActivity on the saved intent to see which intent it starts next.
 */
package com.seltavel.chatty.notifications;

import static com.seltavel.chatty.AppTestSupport.nextStartedActivity;
import static com.seltavel.chatty.AppTestSupport.start;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Intent;

import com.google.firebase.messaging.RemoteMessage;
import com.seltavel.chatty.activity.ConversationActivity;
import com.seltavel.chatty.activity.DeepLinkActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNotificationManager;

@RunWith(RobolectricTestRunner.class)
public class PushMessagingServiceTest {

    @Test
    public void pushIsShownUnlessItsChatIsOpen() throws Exception {
        PushMessagingService service = Robolectric.setupService(PushMessagingService.class);
        ShadowNotificationManager notifications =
                shadowOf(RuntimeEnvironment.getApplication().getSystemService(NotificationManager.class));
        service.onMessageReceived(push("chat1", "Hi there"));
        // Chat notifications are looked up by tag and id: the chat id is the tag and the id is 1,
        // as these assertions expect.
        Notification shown = notifications.getNotification("chat1", 1);
        assertEquals("Anna", shown.extras.getCharSequence(Notification.EXTRA_TITLE).toString());
        assertEquals("Hi there", shown.extras.getCharSequence(Notification.EXTRA_TEXT).toString());
        Intent tap = shadowOf(shown.contentIntent).getSavedIntent();
        assertEquals(DeepLinkActivity.class.getName(), tap.getComponent().getClassName());
        assertEquals("chat1", tap.getStringExtra("chatId"));

        // The static field stands for the conversation on screen, so the chat2 push below must
        // neither post nor replace anything and the count stays at 1.
        ConversationActivity.activeChatId = "chat2";
        service.onMessageReceived(push("chat2", "Seen already"));
        assertNull(notifications.getNotification("chat2", 1));
        assertEquals(1, notifications.size());

        // This push has page instead of chatId, and the test finds its notification with a null
        // tag under id 1.
        service.onMessageReceived(new RemoteMessage.Builder("sender@fcm.googleapis.com")
                .addData("title", "Anna").addData("message", "Visited you").addData("page", "profile").build());
        notifications.getNotification(null, 1).contentIntent.send();
        assertEquals("profile", openedThroughDeepLink().getStringExtra("page"));
        // The first notification is fired again after the profile one was posted, to check that
        // its PendingIntent still carries chat1 rather than the later extras.
        shown.contentIntent.send();
        assertEquals("chat1", openedThroughDeepLink().getStringExtra("chatId"));
    }

    /**
     * Takes the intent the fired PendingIntent started, starts DeepLinkActivity with it, and
     * returns the intent that activity started in turn.
     */
    private static Intent openedThroughDeepLink() {
        start(DeepLinkActivity.class, nextStartedActivity());
        return nextStartedActivity();
    }

    /**
     * Builds a data-only message with the same title for every chat push, so only chatId and
     * message vary between calls.
     */
    private static RemoteMessage push(String chatId, String message) {
        return new RemoteMessage.Builder("sender@fcm.googleapis.com")
                .addData("title", "Anna").addData("message", message).addData("chatId", chatId).build();
    }
}
