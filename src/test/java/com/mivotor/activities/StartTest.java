package com.mivotor.activities;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.mivotor.Await;
import com.mivotor.R;
import com.mivotor.fragments.HomeFragment;
import com.mivotor.models.CustomerDetailsV1;
import com.mivotor.stub.StubServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class StartTest {

    private StubServer server;

    @Before
    public void setUp() throws Exception {
        server = StubServer.start();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    static Intent nextScreen(Activity activity) {
        Await.until(() -> shadowOf(activity).peekNextStartedActivity() != null);
        return shadowOf(activity).getNextStartedActivity();
    }

    private static Dialog alert(String text) {
        Await.until(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals(text, ((TextView) dialog.findViewById(R.id.txtAlert)).getText().toString());
        return dialog;
    }

    @Test
    public void loggedOutStartReachesLogin() {
        Intent next = nextScreen(Robolectric.buildActivity(SplashActivity.class).setup().get());
        assertEquals(LoginActivity.class.getName(), next.getComponent().getClassName());
        Activity login = Robolectric.buildActivity(LoginActivity.class, next).setup().get();
        assertNotNull(login.findViewById(R.id.edt_email));
        assertNotNull(login.findViewById(R.id.edt_password));
    }

    @Test
    public void loggedInStartReachesMainScreen() {
        CustomerDetailsV1 user = new CustomerDetailsV1();
        user.setUserId(1);
        CustomerDetailsV1.saveLoginUserCredentials(user);
        Intent next = nextScreen(Robolectric.buildActivity(SplashActivity.class).setup().get());
        assertEquals(CMActivity.class.getName(), next.getComponent().getClassName());
        CMActivity main = Robolectric.buildActivity(CMActivity.class, next).setup().get();
        assertTrue(main.getVisibleFragment() instanceof HomeFragment);
        assertEquals(View.VISIBLE, main.imgLogo.getVisibility());
        assertNotNull(main.findViewById(R.id.tv_txtProfile));
        RecyclerView drawer = main.findViewById(R.id.recyler_common);
        assertEquals(server.data.getAsJsonArray("menuList").size(), drawer.getAdapter().getItemCount());
        Await.until(() -> "Events".equals(((TextView) main.findViewById(R.id.txt_CmMsg)).getText().toString()));
    }

    @Test
    public void optionalUpdateNoContinues() {
        server.data.getAsJsonObject("app").addProperty("latestCode", 27);
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        alert("A new version of the app is available.").findViewById(R.id.txtNo).performClick();
        assertEquals(LoginActivity.class.getName(), nextScreen(splash).getComponent().getClassName());
    }

    @Test
    public void forcedUpdateOkOpensTheStore() {
        server.data.getAsJsonObject("app").addProperty("lowestSupportedCode", 27);
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        alert("A new version of the app is available.").findViewById(R.id.txtOk).performClick();
        Intent store = nextScreen(splash);
        assertEquals(Intent.ACTION_VIEW, store.getAction());
        assertEquals("market://details?id=com.mivotor", store.getDataString());
    }

    @Test
    public void maintenanceOkClosesTheApp() {
        server.data.getAsJsonObject("app").addProperty("maintenance", true);
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        alert("The app is under maintenance. Please come back later.").findViewById(R.id.txtOk).performClick();
        assertTrue(splash.isFinishing());
    }

    @Test
    public void serverErrorShowsItsMessage() {
        server.data.remove("app");
        Robolectric.buildActivity(SplashActivity.class).setup();
        alert("Server error in checkAppVersionV3");
    }
}
