/*
 * Turns incoming Firebase Cloud Messaging pushes into an in-app pop-up or a system notification.
 * onMessageReceived fills a NotificationData from the notification part if present, otherwise from
 * the data map via getData. Both paths end in handleNotification, which opens PopUpActivity while
 * the app is visible and otherwise calls generateNotification to pick a tap target by category
 * type and login state.
 */
package com.mivotor.firebaseNotification;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.util.Log;
import android.webkit.URLUtil;

import androidx.core.app.NotificationCompat;
import androidx.core.content.ContextCompat;

import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;
import com.mivotor.BaseConstant;
import com.mivotor.R;
import com.mivotor.activities.CMActivity;
import com.mivotor.activities.NotificationDetailActivity;
import com.mivotor.activities.PopUpActivity;
import com.mivotor.activities.SplashActivity;
import com.mivotor.enumeration.CategoryType;
import com.mivotor.helper.PrefHelper;
import com.mivotor.models.CustomerDetailsV1;
import com.mivotor.models.NotificationData;
import com.mivotor.utils.MyLifecycleHandler;

import java.util.Calendar;
import java.util.Iterator;
import java.util.Map;

public class MyFirebaseMessagingService extends FirebaseMessagingService {

    private NotificationData notificationData;

    /**
     * A new token goes to FirebaseIDService, which stores and uploads it.
     */
    @Override
    public void onNewToken(String token) {
        // Only the action string is sent; the new token itself is not put in the intent.
        startService(new Intent(this, FirebaseIDService.class).setAction("com.google.firebase.INSTANCE_ID_EVENT"));
    }

    @Override
    public void onMessageReceived(RemoteMessage remoteMessage) {

        notificationData = new NotificationData();
        // A notification part wins: the data map is then ignored, so its title, URL and badge are
        // never read.
        if (remoteMessage.getNotification() != null) {

            String message = remoteMessage.getNotification().getBody();
            notificationData.setMessage(message);
            // Category 0 (NORMAL) sends a tap to SplashActivity in generateNotification; no title
            // is set on this path.
            notificationData.setCategoryId(CategoryType.NORMAL.getType());
            notificationData.setCategoryType(CategoryType.NORMAL.getType());

            Log.e("AAAAAAAAAA","notificationData : "+notificationData);
            handleNotification(notificationData);

        }else if (remoteMessage.getData() != null && !(remoteMessage.getData().isEmpty())){
            // Data-only messages with at least one key are parsed; an empty map shows nothing.
            getData(remoteMessage);
        }

    }

    private void getData(RemoteMessage remoteMessage) {
        notificationData = new NotificationData();

        if (remoteMessage.getData() != null) {
            Map params = remoteMessage.getData();

            if (params.size() > 0) {

                if (params.containsKey(BaseConstant.MESSAGE)) {

                    notificationData.setMessage((String) params.get(BaseConstant.MESSAGE));
                }

                // A missing title falls back to the app name resource.
                if (params.containsKey(BaseConstant.TITLE))
                    notificationData.setTitle((String) params.get(BaseConstant.TITLE));
                else
                    notificationData.setTitle(getString(R.string.app_name));

                // Category values must be decimal integer strings; otherwise parseInt throws here,
                // outside the try below, so nothing is shown and the badge is not updated.
                if (params.containsKey(BaseConstant.CATEGORY_TYPE))
                    notificationData.setCategoryType(Integer.parseInt((String) params.get(BaseConstant.CATEGORY_TYPE)));

                if (params.containsKey(BaseConstant.CATEGORY_ID))
                    notificationData.setCategoryId(Integer.parseInt((String) params.get(BaseConstant.CATEGORY_ID)));

                if (params.containsKey(BaseConstant.URL))
                    notificationData.setUrl((String) params.get(BaseConstant.URL));

                handleNotification(notificationData);

            }

            Iterator iterator = params.keySet().iterator();
            while (iterator.hasNext()) {
                Log.v("TAG-KEY", iterator.next().toString());
            }

            try {
                if (params.containsKey(BaseConstant.BADGE)) {

                    // A badge of "3" stores 3 as the total unread count and broadcasts
                    // ACTION_HOME; a non-numeric badge is caught below and the stored count stays
                    // as it was.
                    int unreadCount = Integer.parseInt((String) params.get(BaseConstant.BADGE));
                    PrefHelper.setInt(PrefHelper.KEY_TOTAL_UNREAD_COUNT, unreadCount);
                    this.sendBroadcast(new Intent(BaseConstant.ACTION_HOME));
                }
            } catch (NumberFormatException e) {
                e.printStackTrace();
            }
        }
    }

    private void handleNotification(NotificationData notificationData) {

        // In the foreground no system notification is posted; NEW_TASK is needed to start an
        // activity from a service, and CLEAR_TOP clears activities above an existing
        // PopUpActivity.
        if (MyLifecycleHandler.isApplicationVisible()) {
            Intent intent = new Intent(MyFirebaseMessagingService.this, PopUpActivity.class);
            intent.putExtra("showCategoryDescription", notificationData);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            startActivity(intent);
        } else {
            generateNotification(notificationData);
        }
    }

    private void generateNotification(NotificationData notificationData) {
        Intent intent;

        String CHANNEL_ID = "Toiles_CH_01";
        String CHANNEL_NAME = "Channel human readable title";

        NotificationCompat.Builder builder;
        NotificationManager manager;


        // On API 26 and later the channel's default importance governs; PRIORITY_HIGH applies only
        // on older versions.
        builder = new NotificationCompat.Builder(MyFirebaseMessagingService.this, CHANNEL_ID)
                .setSmallIcon(R.mipmap.ic_app)
                .setColor(ContextCompat.getColor(this, R.color.colorPrimaryDark))
                .setContentTitle(notificationData.getTitle())
                .setWhen(Calendar.getInstance().getTimeInMillis())
                .setContentText(notificationData.getMessage())
                .setAutoCancel(true)
                .setPriority(NotificationCompat.PRIORITY_HIGH);

        manager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);

        // Channels exist only from API 26; re-creating an existing channel does not reset its user
        // settings.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            NotificationChannel chan = new NotificationChannel(CHANNEL_ID, CHANNEL_NAME, NotificationManager.IMPORTANCE_DEFAULT);
            manager.createNotificationChannel(chan);
        }

        // Removes every notification this app posted earlier, so only the newest remains even
        // though each gets its own id.
        manager.cancelAll();

        // NORMAL (0) opens SplashActivity with the data whether or not the URL is a network URL;
        // when logged in, any other type opens CMActivity for POLL (8) and
        // NotificationDetailActivity otherwise, so type 1 gives NotificationDetailActivity. When
        // logged out, it opens SplashActivity without the data.
        if (notificationData.getCategoryType() == CategoryType.NORMAL.getType() && !URLUtil.isNetworkUrl(notificationData.getUrl())) {
            intent = new Intent(MyFirebaseMessagingService.this, SplashActivity.class);
            intent.putExtra("showCategoryDescription", notificationData);

        } else if (notificationData.getCategoryType() == CategoryType.NORMAL.getType() && URLUtil.isNetworkUrl(notificationData.getUrl())) {
            intent = new Intent(MyFirebaseMessagingService.this, SplashActivity.class);
            intent.putExtra("showCategoryDescription", notificationData);

        } else {

            if (CustomerDetailsV1.isLoggedIn() ) {

                if(notificationData.getCategoryType() == CategoryType.POLL.getType()) {

                    intent = new Intent(MyFirebaseMessagingService.this, CMActivity.class);
                }
                else{
                    intent = new Intent(MyFirebaseMessagingService.this, NotificationDetailActivity.class);
                }

                intent.putExtra("showCategoryDescription", notificationData);

            } else {
                intent = new Intent(MyFirebaseMessagingService.this, SplashActivity.class);
            }
        }


        // setFlags replaces instead of adding, so only NEW_TASK and CLEAR_TASK from the next line
        // remain: a tap starts a fresh task with the target activity at its root.
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        PendingIntent pIntent = PendingIntent.getActivity(this, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT);
        builder.setContentIntent(pIntent);

        Notification n = builder.build();
        n.defaults |= Notification.DEFAULT_SOUND;
        n.defaults |= Notification.DEFAULT_VIBRATE;
        n.flags |= Notification.FLAG_AUTO_CANCEL;
        // The millisecond clock cast to int keeps its low 32 bits, which may be negative; the id
        // only has to differ between notifications.
        int notificationId = (int) System.currentTimeMillis();

        NotificationManager notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
        notificationManager.notify(notificationId, n);

    }
}
