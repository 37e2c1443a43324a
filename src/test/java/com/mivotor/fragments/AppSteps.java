package com.mivotor.fragments;

import android.app.Activity;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.mivotor.Await;
import com.mivotor.R;
import com.mivotor.activities.CMActivity;
import com.mivotor.activities.SplashActivity;
import com.mivotor.models.CustomerDetailsV1;
import com.mivotor.stub.StubServer;

import org.robolectric.Robolectric;

import java.time.Duration;

import static org.robolectric.Shadows.shadowOf;

/** What a user of the main screen does, for the tests of its screens. */
final class AppSteps {

    private AppSteps() {
    }

    /** User 1 starts the app: the splash (version check, menu) leads to the main screen. */
    static CMActivity startLoggedIn() {
        CustomerDetailsV1 user = new CustomerDetailsV1();
        user.setUserId(1);
        CustomerDetailsV1.saveLoginUserCredentials(user);
        Activity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        Await.until(() -> shadowOf(splash).peekNextStartedActivity() != null);
        CMActivity main = Robolectric.buildActivity(CMActivity.class, shadowOf(splash).getNextStartedActivity()).setup().get();
        settle();
        return main;
    }

    /** Lets a second pass on the main looper: delayed posts, animations, layout. */
    static void settle() {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
    }

    /** Opens the drawer and taps the item of this menu id. */
    static void tapMenu(StubServer server, CMActivity main, int menuId) {
        main.findViewById(R.id.img_Menu).performClick();
        settle();
        RecyclerView drawer = main.findViewById(R.id.layMainSlidingMenu).findViewById(R.id.recyler_common);
        int position = server.data.getAsJsonArray("menuList").asList().indexOf(menu(server, menuId));
        drawer.scrollToPosition(position);
        settle();
        View item = drawer.getLayoutManager().findViewByPosition(position);
        float x = item.getLeft() + item.getWidth() / 2f;
        float y = item.getTop() + item.getHeight() / 2f;
        long now = SystemClock.uptimeMillis();
        drawer.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
        drawer.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, x, y, 0));
        settle();
    }

    /** The server's menu item of this id. */
    static JsonObject menu(StubServer server, int menuId) {
        for (JsonElement menu : server.data.getAsJsonArray("menuList")) {
            if (menu.getAsJsonObject().get("menuId").getAsInt() == menuId) {
                return menu.getAsJsonObject();
            }
        }
        throw new AssertionError("no menu " + menuId);
    }

    /** The view of the shown fragment (the screen under the header), for ids that the drawer also has. */
    static <T extends View> T screenView(CMActivity main, int id) {
        Fragment shown = main.getVisibleFragment();
        return shown.getView().findViewById(id);
    }

    /** The row at this position of a list, scrolled into view. */
    static View row(RecyclerView list, int position) {
        list.scrollToPosition(position);
        settle();
        return list.getLayoutManager().findViewByPosition(position);
    }
}
