/*
 * Turns incoming Firebase Cloud Messaging data messages into system notifications that open
 * DeepLinkActivity with the message data as extras. onMessageReceived drops messages for the chat
 * currently open in ConversationActivity. It then either builds the notification straight away or,
 * when a picture URL is present, hands off to NotificationTask, which downloads the image off the
 * main thread and calls sendNotification with it. Notifications are tagged by chat ID, so a new
 * push for a chat replaces that chat's earlier one.
 */
package com.seltavel.chatty.notifications;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import androidx.core.app.NotificationCompat;

import com.seltavel.chatty.R;
import com.seltavel.chatty.activity.ConversationActivity;
import com.seltavel.chatty.activity.DeepLinkActivity;
import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.Map;

public class PushMessagingService extends FirebaseMessagingService {

    /**
     * Keys read from the message's data payload.
     */
    private static final String KEY_PICTURE_URL = "pictureUrl";
    private static final String KEY_TITLE = "title";
    private static final String KEY_MESSAGE = "message";
    private static final String KEY_LAUNCH_URL = "launchUrl";

    /**
     * The builder and the channel created on Android O and later share this ID; on those versions
     * a notification is shown only on a channel that exists.
     */
    private static final String CHANNEL_ID = "def_channel_id_blur";

    @Override
    public void onMessageReceived(RemoteMessage message) {
        super.onMessageReceived(message);
        if (message == null) return;
        Map<String, String> data = message.getData();


        if(data == null) return;
        // ConversationActivity.activeChatId is a static field naming the open chat. A push whose
        // chatId matches it is dropped, so no notification appears for the chat the user is
        // looking at. A null activeChatId never matches.
        if(ConversationActivity.activeChatId != null && ConversationActivity.activeChatId.equals(data.get("chatId"))){
            return;
        }

        if (data.containsKey(KEY_PICTURE_URL)) {
            // The AsyncTask is created and executed on the main thread through this handler,
            // because onMessageReceived runs on a background thread.
            Handler handler = new Handler(Looper.getMainLooper());

            handler.post(new Runnable() {
                @Override
                public void run() {
                    NotificationTask notificationTask = new NotificationTask(PushMessagingService.this, data);
                    // If the download fails, the task still posts the notification, only without
                    // the big picture.
                    notificationTask.execute(data.get(KEY_PICTURE_URL));
                }
            });

        } else {
            sendNotification(data, null);
        }

    }

    @Override
    public void onNewToken(String token) {
    }

    private void sendNotification(Map<String, String> data, Bitmap bigPicture) {

        Intent intent = new Intent(this, DeepLinkActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        // Each data entry becomes a string extra, so DeepLinkActivity receives the whole payload.
        intent.putExtras(convertData(data));
        PendingIntent pendingIntent = PendingIntent.getActivity(this, data.hashCode() /* Request code: one per notification's data */, intent,
                PendingIntent.FLAG_ONE_SHOT);

        NotificationCompat.Builder notificationBuilder = new NotificationCompat.Builder(this, CHANNEL_ID)
                .setColor(Color.parseColor("#620bef"))
                .setSmallIcon(R.drawable.notification_thumbnail)
                .setContentTitle(getTitle(data))
                .setContentText(getBody(data))
                .setAutoCancel(true)
                .setContentIntent(pendingIntent)
                .setVibrate(new long[]{1000, 1000, 1000, 1000, 1000})
                .setLights(Color.RED, 3000, 3000)
                .setSound(Uri.parse("uri://message_sound.mp3"));


        // Only a downloaded image switches the notification to BigPictureStyle, with the
        // transparent icon as large icon; otherwise it stays a plain text notification.
        if (bigPicture != null) {
            notificationBuilder =
                    notificationBuilder.setLargeIcon(BitmapFactory.decodeResource(getResources(),
                            R.drawable.icon_transparent))
                            .setStyle(new NotificationCompat.BigPictureStyle()
                                    .bigPicture(bigPicture));
        }

        NotificationManager notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);

        // Channels exist only from Android O. Creating a channel whose ID already exists does not
        // add a second one, so this can run for every notification.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            NotificationChannel channel = new NotificationChannel(CHANNEL_ID, "Default channel", NotificationManager.IMPORTANCE_DEFAULT);
            if(notificationManager != null) {
                notificationManager.createNotificationChannel(channel);
            }
        }

        Notification notification = notificationBuilder.build();
        // Adds the system default vibration and sound flags on top of what the builder set.
        notification.defaults |= Notification.DEFAULT_VIBRATE;
        notification.defaults |= Notification.DEFAULT_SOUND;
        if(notificationManager != null) {
            // The tag and the fixed ID 1 together identify the notification. A new push for the
            // same chatId replaces the earlier one, while different chats each keep their own.
            // Pushes without a chatId share a null tag and replace each other.
            notificationManager.notify(data.get("chatId"), 1, notification);
        }
    }

    private String getTitle(Map<String, String> data) {
        if (data.containsKey(KEY_TITLE)) {
            return data.get(KEY_TITLE);
        } else {
            return null;
        }
    }

    /**
     * Falls back to the alert key when message is absent; with neither key the text is null.
     */
    private String getBody(Map<String, String> data) {
        if (data.containsKey(KEY_MESSAGE)) {
            return data.get(KEY_MESSAGE);
        } else if (data.containsKey("alert")) {
            return data.get("alert");
        } else {
            return null;
        }
    }

    /**
     * Null data yields an empty Bundle.
     */
    private Bundle convertData(Map<String, String> data) {
        Bundle bundle = new Bundle();

        if(data != null) {
            for (Map.Entry<String, String> entry : data.entrySet()) {
                bundle.putString(entry.getKey(), entry.getValue());
            }
        }
        return bundle;
    }

    /**
     * Downloads the picture named by the first execute argument, then posts the notification for
     * the captured data on the main thread.
     */
    private class NotificationTask extends AsyncTask<String, Void, Bitmap> {

        String message;
        Context ctx;
        Map<String, String> data;

        public NotificationTask(Context ctx, Map<String, String> data) {
            this.ctx = ctx;
            this.data = data;
        }

        @Override
        protected Bitmap doInBackground(String... params) {
            URL url = null;
            Bitmap bitmap = null;
            try {
                // A malformed URL or an I/O failure is logged and leaves bitmap null. decodeStream
                // also returns null for bytes it cannot decode.
                url = new URL(params[0]);
                HttpURLConnection connection = (HttpURLConnection) url.openConnection();
                connection.setDoInput(true);
                connection.connect();
                InputStream inputStream = connection.getInputStream();
                bitmap = BitmapFactory.decodeStream(inputStream);
                inputStream.close();
                connection.disconnect();
            } catch (MalformedURLException e) {
                e.printStackTrace();
            } catch (IOException e) {
                e.printStackTrace();
            }
            return bitmap;
        }

        @Override
        protected void onPostExecute(Bitmap bitmap) {
            super.onPostExecute(bitmap);
            try {
                // Exceptions from building or posting the notification are logged rather than
                // thrown.
                sendNotification(data, bitmap);
            }catch (Exception e){
                e.printStackTrace();
            }
        }
    }
}
