/*
 * Follows the app's start from the splash screen: splash() returns the intent the splash leads to,
 * which is checked and then built as the next activity. The update, maintenance and error tests
 * change the "app" object in the server data before building SplashActivity, then press a button
 * on the alert whose text they name. Logging in user 1 switches the route from LoginActivity to
 * CMActivity.
 */
package com.mivotor.activities;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.mivotor.AppUser;
import com.mivotor.Await;
import com.mivotor.R;
import com.mivotor.fragments.HomeFragment;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import static com.mivotor.AppUser.alert;
import static com.mivotor.AppUser.splash;
import static com.mivotor.AppUser.started;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class StartTest {

    @Rule
    public final AppUser app = new AppUser();

    @Test
    public void loggedOutStartReachesLogin() {
        // With no login the splash leads to LoginActivity; its email and password fields show the
        // layout was inflated.
        Intent next = splash();
        assertEquals(LoginActivity.class.getName(), next.getComponent().getClassName());
        Activity login = Robolectric.buildActivity(LoginActivity.class, next).setup().get();
        assertNotNull(login.findViewById(R.id.edt_email));
        assertNotNull(login.findViewById(R.id.edt_password));
    }

    @Test
    public void loggedInStartReachesMainScreen() {
        // Logging in before splash() is what sends the start to CMActivity instead.
        app.login(1);
        Intent next = splash();
        assertEquals(CMActivity.class.getName(), next.getComponent().getClassName());
        CMActivity main = Robolectric.buildActivity(CMActivity.class, next).setup().get();
        assertTrue(main.getVisibleFragment() instanceof HomeFragment);
        assertEquals(View.VISIBLE, main.imgLogo.getVisibility());
        assertNotNull(main.findViewById(R.id.tv_txtProfile));
        RecyclerView drawer = main.findViewById(R.id.recyler_common);
        // There is one drawer row per entry of the server's menuList, so adding a menu item to the
        // data changes this count.
        assertEquals(app.server.data.getAsJsonArray("menuList").size(), drawer.getAdapter().getItemCount());
        // The message text arrives after a request, so it is polled rather than read once.
        Await.until(() -> "Events".equals(((TextView) main.findViewById(R.id.txt_CmMsg)).getText().toString()));
    }

    @Test
    public void optionalUpdateNoContinues() {
        // Raising latestCode makes the splash offer an update that can be declined. No continues
        // to login, since no user is logged in.
        app.server.data.getAsJsonObject("app").addProperty("latestCode", 27);
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        alert("A new version of the app is available.").findViewById(R.id.txtNo).performClick();
        assertEquals(LoginActivity.class.getName(), started(splash).getComponent().getClassName());
    }

    @Test
    public void forcedUpdateOkOpensTheStore() {
        // Raising lowestSupportedCode makes the update forced, and OK opens the store's details
        // page for the package instead of continuing.
        app.server.data.getAsJsonObject("app").addProperty("lowestSupportedCode", 27);
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        alert("A new version of the app is available.").findViewById(R.id.txtOk).performClick();
        Intent store = started(splash);
        assertEquals(Intent.ACTION_VIEW, store.getAction());
        assertEquals("market://details?id=com.mivotor", store.getDataString());
    }

    @Test
    public void maintenanceOkClosesTheApp() {
        // During maintenance the alert's only way out is OK, which finishes the splash.
        app.server.data.getAsJsonObject("app").addProperty("maintenance", true);
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        alert("The app is under maintenance. Please come back later.").findViewById(R.id.txtOk).performClick();
        assertTrue(splash.isFinishing());
    }

    @Test
    public void serverErrorShowsItsMessage() {
        // Removing the app object makes the version call fail, and the alert shows the server's
        // error text naming checkAppVersionV3.
        app.server.data.remove("app");
        Robolectric.buildActivity(SplashActivity.class).setup();
        alert("Server error in checkAppVersionV3");
    }
}
