/*
 * Drives a token refresh through Firebase's own receiver to the app's services, and checks the
 * token reaches both the user's server record and the local preferences. The order matters:
 * Firebase is initialised, its stored token is written, the broadcast is sent and the main looper
 * idled, then the messaging service and the ID service are each built from the intent the step
 * before started. The second test presets an older token and reruns the first to show it gets
 * overwritten.
 */
package com.mivotor.firebaseNotification;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;

import com.google.firebase.FirebaseApp;
import com.google.firebase.FirebaseOptions;
import com.google.firebase.iid.FirebaseInstanceIdReceiver;
import com.mivotor.AppUser;
import com.mivotor.Await;
import com.mivotor.helper.PrefHelper;

import org.json.JSONObject;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class FirebaseIDServiceTest {

    @Rule
    public final AppUser app = new AppUser();

    @Test
    public void aNewTokenFromFirebaseIsStoredAndRecordedForTheUser() throws Exception {
        app.login(2);
        Application context = RuntimeEnvironment.getApplication();
        // Firebase must be initialised in this process before its receiver and services run; the
        // options only need to be well formed.
        FirebaseApp.initializeApp(context, new FirebaseOptions.Builder().setApplicationId("1:123:android:abc")
                .setApiKey("key").setProjectId("mivotor").setGcmSenderId("123").build());
        // Firebase keeps the token it issued in its store, under the app's version code, then hands it
        // to its receiver, which starts the app's messaging service.
        int versionCode = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionCode;
        // commit writes synchronously, so the entry is in place before the receiver reads it.
        context.getSharedPreferences("com.google.android.gms.appid", Context.MODE_PRIVATE).edit().putString("|T|123|*",
                new JSONObject().put("token", "token-2").put("appVersion", String.valueOf(versionCode)).put("timestamp", System.currentTimeMillis()).toString()).commit();
        context.sendBroadcast(new Intent(context, FirebaseInstanceIdReceiver.class).setAction("com.google.firebase.MESSAGING_EVENT")
                .putExtra("wrapped_intent", new Intent("com.google.firebase.messaging.NEW_TOKEN").putExtra("token", "token-2")));
        // Idling the main looper delivers the broadcast, so the receiver has started the messaging
        // service before it is fetched.
        shadowOf(Looper.getMainLooper()).idle();
        // startCommand hands the new-token intent to the messaging service, which then starts
        // FirebaseIDService; the next line waits for that start.
        Robolectric.buildService(MyFirebaseMessagingService.class, shadowOf(context).getNextStartedService()).create().startCommand(0, 1);
        Await.until(() -> shadowOf(context).peekNextStartedService() != null);
        Robolectric.buildService(FirebaseIDService.class, shadowOf(context).getNextStartedService()).create().startCommand(0, 1);
        // Polled because the server record may be written after startCommand returns.
        Await.until(() -> app.server.user(2).has("deviceToken"));
        assertEquals("token-2", app.server.user(2).get("deviceToken").getAsString());
        assertEquals("token-2", PrefHelper.getString(PrefHelper.KEY_DEVICE_TOKEN, ""));
    }

    @Test
    public void aRefreshedTokenReplacesTheOneStoredBefore() throws Exception {
        // The same flow must replace this earlier token, not keep it.
        PrefHelper.setString(PrefHelper.KEY_DEVICE_TOKEN, "token-1");
        aNewTokenFromFirebaseIsStoredAndRecordedForTheUser();
    }
}
