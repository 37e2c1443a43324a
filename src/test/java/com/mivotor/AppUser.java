package com.mivotor;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.mivotor.activities.CMActivity;
import com.mivotor.graphicsUtils.GraphicsUtil;
import com.mivotor.helper.PrefHelper;
import com.mivotor.models.CustomerDetailsV1;
import com.mivotor.stub.StubServer;

import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;

import java.nio.file.Paths;
import java.time.Duration;

import static org.robolectric.Shadows.shadowOf;

/** What a logged-in user does on the main screen: its drawer, the screens it opens, a WhatsApp share. */
public final class AppUser {

    private AppUser() {
    }

    /** Logs the stored user in, with the prefs that the splash would have set from the server. */
    public static void login(StubServer server, int userId) {
        CustomerDetailsV1 user = new CustomerDetailsV1();
        user.setUserId(userId);
        CustomerDetailsV1.saveLoginUserCredentials(user);
        PrefHelper.setString(PrefHelper.KEY_MENU, server.data.get("menuList").toString());
        PrefHelper.setString("shareTypeList", server.data.get("shareTypeList").toString());
        PrefHelper.setString("sharingVia", server.data.getAsJsonObject("app").get("sharingVia").getAsString());
    }

    /** CMActivity for the stored user, as the splash starts it. */
    public static CMActivity start(StubServer server, int userId) {
        login(server, userId);
        return Robolectric.buildActivity(CMActivity.class).setup().get();
    }

    private static View menuItem(CMActivity main, int menuId) {
        int position = 0;
        while (main.menuList.get(position).getMenuId() != menuId) {
            position++;
        }
        RecyclerView drawer = main.findViewById(R.id.layMainSlidingMenu).findViewById(R.id.recyler_common);
        drawer.scrollToPosition(position);
        shadowOf(Looper.getMainLooper()).idle();
        return drawer.findViewHolderForAdapterPosition(position).itemView;
    }

    /** The unread count on the drawer's notifications item, "" when no badge shows. */
    public static String badge(CMActivity main) {
        View item = menuItem(main, 16);
        return item.findViewById(R.id.layNotificationBadge).getVisibility() == View.VISIBLE
                ? ((TextView) item.findViewById(R.id.txtBadge)).getText().toString() : "";
    }

    /** Taps the drawer's item for this menu id, as a finger would: a touch down and up on it. */
    public static void tapMenu(CMActivity main, int menuId) {
        View item = menuItem(main, menuId);
        View drawer = (View) item.getParent();
        float x = item.getX() + item.getWidth() / 2f;
        float y = item.getY() + item.getHeight() / 2f;
        long now = SystemClock.uptimeMillis();
        drawer.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
        drawer.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, x, y, 0));
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The next screen that this activity starts, once it has started one. */
    public static Intent started(Activity activity) {
        Await.until(() -> shadowOf(activity).peekNextStartedActivity() != null);
        return shadowOf(activity).getNextStartedActivity();
    }

    /**
     * Taps a share icon, then WhatsApp in the share dialog once it has opened, and comes back from
     * WhatsApp having sent (WhatsApp is installed and storage allowed).
     */
    public static void shareOnWhatsApp(Activity host, View shareIcon) {
        PackageInfo whatsApp = new PackageInfo();
        whatsApp.packageName = "com.whatsapp";
        shadowOf(host.getPackageManager()).installPackage(whatsApp);
        shadowOf(host.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        // GraphicsUtil took its path in the first test of this JVM; the FileProvider serves today's.
        ShadowEnvironment.setExternalStorageDirectory(Paths.get(GraphicsUtil.STORAGE_DIRECTORY).getParent());
        shareIcon.performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        ShadowDialog.getLatestDialog().findViewById(R.id.iv_whatsApp).performClick();
        shadowOf(host).receiveResult(shadowOf(host).getNextStartedActivity(), Activity.RESULT_OK, null);
    }
}
