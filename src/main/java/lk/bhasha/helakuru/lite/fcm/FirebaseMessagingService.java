/*
 * Handles incoming Firebase Cloud Messaging data and token changes. Every message can take two
 * independent paths in onMessageReceived: a data path, which acts only when the data carries one
 * fixed "activity" value plus a JSON "parameters" string, and a notification path, which loads the
 * notification's image with Glide and hands the bitmap to sendPubNotification. onNewToken
 * subscribes to the sync topic and starts AuthManager with the new token, unless the static
 * skipAuthInit flag suppresses it once. Both kinds of notification open HelakuruLiteDashboard when
 * tapped, and each posts on its own channel.
 */
package lk.bhasha.helakuru.lite.fcm;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Build;
import android.util.Log;

import androidx.core.app.NotificationCompat;
import androidx.core.app.NotificationManagerCompat;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.request.target.CustomTarget;
import com.bumptech.glide.request.transition.Transition;
import com.google.firebase.messaging.FirebaseMessaging;
import com.google.firebase.messaging.RemoteMessage;


import app.messaging.FcmListener;

import java.security.SecureRandom;
import java.util.Map;

import lk.bhasha.helakuru.lite.R;
import lk.bhasha.helakuru.lite.dashboard.HelakuruLiteDashboard;
import lk.bhasha.sdk.lite.AuthManager;

import org.json.JSONException;
import org.json.JSONObject;

public class FirebaseMessagingService extends com.google.firebase.messaging.FirebaseMessagingService {

    public static final String TAG = FirebaseMessagingService.class.getSimpleName();

    /**
     * One-shot switch read by onNewToken. When it is true, the next token skips AuthManager.init
     * and the flag is set back to false, so each setting suppresses only one token.
     */
    public static boolean skipAuthInit = false;

    /**
     * Called when message is received.
     *
     * @param message RemoteMessage object.
     */
    @Override
    public void onMessageReceived(RemoteMessage message) {

        Log.d(TAG, "From: " + message.getFrom());

        // Both keys must be present. The "activity" value is then compared with one fixed
        // class-name string, and any other value skips the data path entirely.
        if (message.getData().size() > 0 && message.getData().containsKey("activity") &&
                message.getData().containsKey("parameters")) {
            String activity = message.getData().get("activity");
            String parameters = message.getData().get("parameters");

            if ("lk.bhasha.helakuru.activity.ProfileActivity".equals(activity)) {
                Map<String, String> params = message.getData();

                String type = null;
                boolean bg_sync = false;

                if (params != null && params.containsKey("parameters") && params.get("parameters") != null) {
                    JSONObject json = null;
                    // The keys are read in the order type, sync, bg_sync. A missing key throws
                    // JSONException at that point and leaves the later values at their defaults.
                    // For example, parameters {"type":"normal","sync":true} sets type to "normal"
                    // but fails on bg_sync, so the notification is still shown while the call
                    // below is skipped.
                    try {
                        json = new JSONObject(params.get("parameters"));
                        type = (String) json.get("type");
                        boolean sync = (boolean) json.get("sync");
                        bg_sync = (boolean) json.get("bg_sync");
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
                // Reached only when bg_sync was read as true. It passes the application context,
                // "get", false and an FcmListener wrapping this service.
                if (bg_sync) {
                    e.c.b.c.a.k1(getApplicationContext(), "get", false, new FcmListener(this));
                }
                // Only a type equal to "normal", ignoring case, builds a notification. A null type
                // from a failed parse, or any other value, shows nothing.
                if (type != null && type.toLowerCase().equals("normal")) {
                    Intent resultIntent = new Intent(this, HelakuruLiteDashboard.class);
                    resultIntent.putExtra("sync", true);
                    // NEW_TASK is needed because the activity is started from a service context.
                    // SINGLE_TOP makes a dashboard already at the top of the stack receive the
                    // intent instead of a new copy being created.
                    resultIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_SINGLE_TOP);

                    PendingIntent resultPendingIntent;
                    // FLAG_IMMUTABLE is only available from API 23
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                        resultPendingIntent = PendingIntent.getActivity(
                                getApplicationContext(),
                                0,
                                resultIntent,
                                PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
                    } else {
                        resultPendingIntent = resultPendingIntent = PendingIntent.getActivity(
                                getApplicationContext(),
                                0,
                                resultIntent,
                                PendingIntent.FLAG_UPDATE_CURRENT);
                    }

                    final String channelId = "HELAKURU_LITE_MSG_CHANNEL";
                    if (params.containsKey("title") && params.get("title") != null) {
                        String title = params.get("title");
                        // A title that is the literal text "null", in any letter case, counts as
                        // absent, and no notification is posted.
                        if (title != null && !title.toLowerCase().equals("null")) {
                            // Display notification
                            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                                // Creating a channel with an id that already exists does not add a
                                // second one, so repeating this on every message still leaves one
                                // channel.
                                NotificationChannel channel = new NotificationChannel(
                                        channelId,
                                        "helakuru_lite_message",
                                        NotificationManager.IMPORTANCE_DEFAULT);
                                channel.setDescription("Helakuru lite message channel");
                                NotificationManager notificationManager =
                                        getSystemService(NotificationManager.class);
                                notificationManager.createNotificationChannel(channel);
                            }
                            // The body text is empty, so only the title carries content.
                            // PRIORITY_HIGH matters only before API 26; from API 26 the channel
                            // importance governs instead.
                            NotificationCompat.Builder notificationCompat =
                                    new NotificationCompat.Builder(this, channelId)
                                            .setSmallIcon(R.drawable.small_icon)
                                            .setContentTitle(title)
                                            .setContentText("")
                                            .setPriority(NotificationCompat.PRIORITY_HIGH)
                                            .setContentIntent(resultPendingIntent)
                                            .setAutoCancel(true);

                            NotificationManagerCompat notificationManager = NotificationManagerCompat.from(this);
                            // A random id from the full int range gives each notification its own
                            // slot, so a new one does not replace earlier ones unless two ids
                            // collide. Pub notifications, by contrast, use the fixed id 1.
                            SecureRandom random = new SecureRandom();
                            int notificationId = random.nextInt();

                            Notification notification = notificationCompat.build();

                            // Posts through the side channel when the notification asks for it
                            notificationManager.notify(notificationId, notification);
                        }
                    }
                }
            }
        }

        //************************************** Pubs Notifications *****************************
        // Check if message contains a notification payload.
        if (message.getNotification() != null) {
            Log.d(TAG, "Message Notification Body: " + message.getNotification().getBody());
        }

        // Runs regardless of the data path above, so a message carrying both a matching data
        // payload and a notification payload can post two notifications.
        if (message.getNotification() != null) {
            final RemoteMessage messageObj = message;
            RequestBuilder<Bitmap> notification = Glide.with(this).asBitmap()
                    .load(message.getNotification().getImageUrl());
            // Only onResourceReady posts anything, so if the image cannot be loaded this message
            // shows no pub notification. messageObj gives the callback a final reference to the
            // message.
            notification.into(new CustomTarget<Bitmap>() {
                @Override
                public void onResourceReady(Bitmap resource, Transition<? super Bitmap> transition) {
                    RemoteMessage.Notification pubNotification = messageObj.getNotification();
                    sendPubNotification(resource, pubNotification.getTitle(), pubNotification.getBody());
                }

                @Override
                public void onLoadCleared(Drawable drawable) {
                }
            });
        }

        //************************************** Pubs Notifications *****************************

    }

    /**
     * On creating new service.
     */
    @Override
    public void onCreate() {
        super.onCreate();
    }

    @Override
    public void onNewToken(String token) {
        // The subscription is repeated on every token change, whether or not AuthManager is
        // initialised below.
        FirebaseMessaging.getInstance().subscribeToTopic("lk.bhasha.helakuru.lite.sync");

        // Tokens "0" and "" are ignored. In that branch, and whenever skipAuthInit was set, the
        // flag is reset so that the next valid token initialises AuthManager.
        if (!token.equals("0") && !token.equals("") && !skipAuthInit) {
            AuthManager authManager = new AuthManager();
            authManager.init(getApplicationContext(), token);
        } else {
            skipAuthInit = false;
        }
    }

    /**
     * Send a pub notification
     *
     * @param m     Large icon bitmap
     * @param title Notification title
     * @param body  Message body
     */
    private void sendPubNotification(Bitmap m, String title, String body) {

        Uri defaultSoundUri = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);
        Intent resultIntent = new Intent(getApplicationContext(), HelakuruLiteDashboard.class);
        // CLEAR_TOP together with SINGLE_TOP brings an existing dashboard to the front and drops
        // the activities above it, instead of stacking a new copy.
        resultIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
        // Immutable, as newer Android versions require for apps targeting API 31 and above.
        PendingIntent pendingIntent = PendingIntent.getActivity(getApplicationContext(), 0, resultIntent, PendingIntent.FLAG_IMMUTABLE);

        NotificationManager notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);


        // Channel "101" is created before posting to it; on API 26+ a missing channel shows nothing.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            notificationManager.createNotificationChannel(new NotificationChannel("101",
                    "helakuru_lite_pub", NotificationManager.IMPORTANCE_DEFAULT));
        }
        NotificationCompat.Builder builder = new NotificationCompat.Builder(this, "101");
        builder = builder.setSmallIcon(R.drawable.small_icon);
        builder = builder.setContentTitle(title);
        builder.setAutoCancel(true);
        builder.setSound(defaultSoundUri);
        builder.setContentText(body);
        builder.setContentIntent(pendingIntent);

        builder.setLargeIcon(m);
        builder.setWhen(System.currentTimeMillis());
        // The fixed id 1 means each new pub notification replaces the previous one if it is still
        // showing.
        notificationManager.notify(1, builder.build());
    }
    //**********************Pubs Notification********************************

}
