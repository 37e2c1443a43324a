package com.mivotor.firebaseNotification;

import android.content.Context;
import android.content.Intent;

import com.google.firebase.FirebaseApp;
import com.google.firebase.FirebaseOptions;
import com.google.firebase.iid.FirebaseInstanceIdService;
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

@RunWith(RobolectricTestRunner.class)
public class FirebaseIDServiceTest {

    @Rule
    public final AppUser app = new AppUser();

    @Test
    public void refreshedTokenIsStoredAndRecordedForTheUser() throws Exception {
        app.login(2);
        Context context = RuntimeEnvironment.getApplication();
        FirebaseApp.initializeApp(context, new FirebaseOptions.Builder().setApplicationId("1:123:android:abc")
                .setApiKey("key").setProjectId("mivotor").setGcmSenderId("123").build());
        // Firebase keeps the token it issued in its store, under the app's version code.
        int versionCode = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionCode;
        context.getSharedPreferences("com.google.android.gms.appid", Context.MODE_PRIVATE).edit().putString("|T|123|*",
                new JSONObject().put("token", "token-2").put("appVersion", String.valueOf(versionCode)).put("timestamp", System.currentTimeMillis()).toString()).commit();
        Robolectric.buildService(FirebaseIDService.class, new Intent(FirebaseInstanceIdService.ACTION_INSTANCE_ID_EVENT)).create().startCommand(0, 1);
        Await.until(() -> app.server.user(2).has("deviceToken"));
        assertEquals("token-2", app.server.user(2).get("deviceToken").getAsString());
        assertEquals("token-2", PrefHelper.getString(PrefHelper.KEY_DEVICE_TOKEN, ""));
    }
}
