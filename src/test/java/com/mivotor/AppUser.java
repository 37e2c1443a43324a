/*
 * A JUnit rule and the helper steps that tests use to act as the app's user under Robolectric.
 * Instance methods read and edit the stub server's JSON (server.data), so they work only between
 * before and after; static ones act on the activities, views and dialogs they are given. Almost
 * every step that waits for the app goes through Await, which pumps the main looper until the
 * expected view, dialog, list size or stored value appears, while idle moves the looper's clock a
 * fixed time for animations and delayed posts.
 */
package com.mivotor;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentSender;
import android.content.pm.PackageInfo;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.core.content.FileProvider;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewpager.widget.ViewPager;

import com.google.firebase.FirebaseApp;
import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.mivotor.activities.CMActivity;
import com.mivotor.activities.SplashActivity;
import com.mivotor.adapter.TopUserListPagerAdapter;
import com.mivotor.custom.CustomDialog;
import com.mivotor.graphicsUtils.GraphicsUtil;
import com.mivotor.helper.PrefHelper;
import com.mivotor.models.CustomerDetailsV1;
import com.mivotor.socialIntegration.TwitterIntegration;
import com.mivotor.stub.StubServer;
import com.mivotor.utils.MyLifecycleHandler;
import com.twitter.sdk.android.core.SessionManager;
import com.twitter.sdk.android.core.TwitterSession;
import com.twitter.sdk.android.tweetcomposer.ComposerActivity;

import org.junit.rules.ExternalResource;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.Paths;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import uk.co.deanwild.materialshowcaseview.MaterialShowcaseView;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/**
 * The tests' rule and the steps of the app's user. As a rule ({@code @Rule public final AppUser app =
 * new AppUser();}) it resets the process-wide statics that an earlier test of this JVM left, then
 * starts the stub server ({@link #server}), which it stops after the test.
 */
public final class AppUser extends ExternalResource {

    public StubServer server;

    @Override
    protected void before() throws Exception {
        // The static dialog singleton is dropped so that no dialog state from an earlier test is
        // seen as showing.
        ReflectionHelpers.setStaticField(CustomDialog.class, "instance", null);
        BaseConstant.CM_MESSAGE_CLICKED = false;
        // The Twitter session is cleared both in the SDK's session manager and in the app's own
        // integration object.
        SessionManager.setUpSession(null);
        TwitterIntegration.getInstance(null).twitterSession = null;
        // Firebase instances are cleared so the app can set Firebase up again in this test.
        FirebaseApp.clearInstancesForTest();
        // Screens of earlier tests still count as started.
        ReflectionHelpers.setStaticField(MyLifecycleHandler.class, "started", 0);
        ReflectionHelpers.setStaticField(MyLifecycleHandler.class, "stopped", 0);
        // GraphicsUtil fixed its directories under the external storage of the JVM's first test and
        // FileProvider keeps the roots it first saw: give this test that storage, as a device keeps one.
        ShadowEnvironment.setExternalStorageDirectory(Paths.get(GraphicsUtil.STORAGE_DIRECTORY).getParent());
        ReflectionHelpers.<Map<?, ?>>getStaticField(FileProvider.class, "sCache").clear();
        // The server starts only after the statics are reset; tests reach it through the server
        // field.
        server = StubServer.start();
    }

    @Override
    protected void after() {
        server.stop();
    }

    /** Logs in the stored user of this id (or, one the server does not know, by its id alone). */
    public void login(int userId) {
        JsonObject stored = server.user(userId);
        // An unknown id gets an empty model; otherwise Gson fills the model from the server's
        // stored JSON.
        CustomerDetailsV1 user = stored == null ? new CustomerDetailsV1() : new Gson().fromJson(stored, CustomerDetailsV1.class);
        // Set after parsing so the id holds even for the empty model, e.g. 99 in a test of an
        // unknown user.
        user.setUserId(userId);
        CustomerDetailsV1.saveLoginUserCredentials(user);
    }

    /** The prefs that the splash of an earlier start stored from the server. */
    public void splashRan() {
        // Each pref holds the server's value as JSON text, in the form the splash stores it;
        // sharingVia is a plain string.
        PrefHelper.setString(PrefHelper.KEY_MENU, server.data.get("menuList").toString());
        PrefHelper.setString("shareTypeList", server.data.get("shareTypeList").toString());
        PrefHelper.setString("sharingVia", server.data.getAsJsonObject("app").get("sharingVia").getAsString());
    }

    /** The user, storage allowed, starts the app: the splash leads to the main screen, its home loaded. */
    public CMActivity start(int userId) {
        // Logging in first makes the splash lead to the main screen, which the assert below
        // checks.
        login(userId);
        shadowOf(BaseApplication.getInstance()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        Intent next = splash();
        assertEquals(CMActivity.class.getName(), next.getComponent().getClassName());
        CMActivity main = Robolectric.buildActivity(CMActivity.class, next).setup().get();
        // Waits until the shared progress dialog is hidden, then gives a second of looper time to
        // delayed posts and animations.
        Await.until(() -> !CustomDialog.getInstance().isDialogShowing());
        idle(1000);
        return main;
    }

    /** The server's menu item of this id. */
    public JsonObject menu(int menuId) {
        // A linear scan of the server's menuList; a missing id fails the test.
        for (JsonElement menu : server.data.getAsJsonArray("menuList")) {
            if (menu.getAsJsonObject().get("menuId").getAsInt() == menuId) {
                return menu.getAsJsonObject();
            }
        }
        throw new AssertionError("no menu " + menuId);
    }

    public void addUser(int userId, String name, int totalPoint, int monthlyTotalPoint) {
        JsonObject user = new JsonObject();
        user.addProperty("userId", userId);
        user.addProperty("name", name);
        user.addProperty("totalPoint", totalPoint);
        user.addProperty("monthlyTotalPoint", monthlyTotalPoint);
        // The user joins the stub server's users array with both point totals set.
        server.data.getAsJsonArray("users").add(user);
    }

    /** Runs the main looper for this time: answers, delayed posts, animations, layout. */
    public static void idle(long millis) {
        // idleFor moves the main looper's clock and runs every task due by then; idle(0) runs only
        // what is due now.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    /** Runs the splash and answers the screen that it starts. */
    public static Intent splash() {
        // setup takes the splash through create, start and resume before the wait for its next
        // screen.
        return started(Robolectric.buildActivity(SplashActivity.class).setup().get());
    }

    /** The next screen that this activity starts, once it has started one. */
    public static Intent started(Activity activity) {
        // peek waits without taking the intent; getNext then takes it, so a second call waits for
        // a later start.
        Await.until(() -> shadowOf(activity).peekNextStartedActivity() != null);
        return shadowOf(activity).getNextStartedActivity();
    }

    /** The activity this one started for a result. */
    public static ShadowActivity.IntentForResult forResult(Activity activity) {
        // The plain queue's copy is taken too, so a later started() does not answer this same
        // screen.
        shadowOf(activity).getNextStartedActivity();
        return shadowOf(activity).getNextStartedActivityForResult();
    }

    /** The user is saved and the main screen opens. */
    public static void assertLoggedIn(Activity activity, int userId) {
        assertEquals(CMActivity.class.getName(), started(activity).getComponent().getClassName());
        assertEquals(userId, CustomerDetailsV1.getCurrentLoginUser().getUserId());
    }

    /** The latest dialog, once it shows an alert with this text. */
    public static Dialog alert(String text) {
        // The latest dialog may at first be a progress dialog; only a showing one with txtAlert
        // ends the wait.
        Await.until(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing()
                && ShadowDialog.getLatestDialog().findViewById(R.id.txtAlert) != null);
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals(text, text(dialog.getWindow().getDecorView(), R.id.txtAlert));
        return dialog;
    }

    /** A JPEG picture of this size, written to this file. */
    public static File photo(File file, int width, int height) throws Exception {
        // A blank ARGB bitmap compressed at JPEG quality 90; the stream is closed even when
        // writing fails.
        file.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        return file;
    }

    public static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    public static void type(Activity activity, int id, String text) {
        ((EditText) activity.findViewById(id)).setText(text);
    }

    /** The drawer's item of this menu id, scrolled into view. */
    private static View menuItem(CMActivity main, int menuId) {
        int position = 0;
        // The drawer rows follow main.menuList, so the index of the id there is the row position;
        // an absent id runs past the list's end.
        while (main.menuList.get(position).getMenuId() != menuId) {
            position++;
        }
        return row(main.findViewById(R.id.layMainSlidingMenu).findViewById(R.id.recyler_common), position);
    }

    /** Opens the drawer with the menu icon and taps the item of this menu id through the window. */
    public static void tapMenu(CMActivity main, int menuId) {
        // The menu icon opens the drawer; the second of idle lets its slide finish before
        // positions are read.
        main.findViewById(R.id.img_Menu).performClick();
        idle(1000);
        View item = menuItem(main, menuId);
        int[] xy = new int[2];
        item.getLocationInWindow(xy);
        // The centre of the item in window coordinates: an item at (0, 400) sized 300 by 100 is
        // tapped at (150, 450).
        float x = xy[0] + item.getWidth() / 2f;
        float y = xy[1] + item.getHeight() / 2f;
        // Dispatching through the decor view makes the touch pass through the drawer's own touch
        // handling, as a finger would, instead of calling the row's click listener directly.
        View window = main.getWindow().getDecorView();
        long now = SystemClock.uptimeMillis();
        window.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
        // The up follows the down by 50 ms at the same point, so it reads as a tap rather than a
        // drag.
        window.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, x, y, 0));
        // Lets the drawer close and the chosen screen load.
        idle(1000);
    }

    /** Taps the drawer's item of this menu id and answers the new screen of this class. */
    public static <T extends Fragment> T openMenu(CMActivity main, int menuId, Class<T> screen) {
        // The screen before the tap is kept so that a screen of the same class already showing
        // does not end the wait.
        Fragment before = main.getVisibleFragment();
        tapMenu(main, menuId);
        Await.until(() -> screen.isInstance(main.getVisibleFragment()) && main.getVisibleFragment() != before);
        return screen.cast(main.getVisibleFragment());
    }

    /** The unread count on the drawer's notifications item, "" when no badge shows. */
    public static String badge(CMActivity main) {
        // 16 is the menu id the tests open as Notifications.
        View item = menuItem(main, 16);
        return item.findViewById(R.id.layNotificationBadge).getVisibility() == View.VISIBLE ? text(item, R.id.txtBadge) : "";
    }

    /** Waits for a fragment of this class on screen and answers its view. */
    public static View visible(CMActivity main, Class<? extends Fragment> type) {
        Await.until(() -> type.isInstance(main.getVisibleFragment()));
        return main.getVisibleFragment().getView();
    }

    /** The view of the shown fragment (the screen under the header), for ids that the drawer also has. */
    public static <T extends View> T screenView(CMActivity main, int id) {
        return main.getVisibleFragment().getView().findViewById(id);
    }

    /** Waits until the screen's list shows this many rows besides its footer. */
    public static RecyclerView rows(View screen, int rows) {
        RecyclerView list = screen.findViewById(R.id.recyler_common);
        // The first row's holder is awaited too, since the adapter's count can be right before the
        // rows are laid out.
        Await.until(() -> count(list) == rows && list.findViewHolderForAdapterPosition(0) != null);
        return list;
    }

    /** The rows of a list besides its footer, -1 before it has an adapter. */
    public static int count(RecyclerView list) {
        // One adapter item is the footer, so 11 items make 10 rows.
        return list.getAdapter() == null ? -1 : list.getAdapter().getItemCount() - 1;
    }

    /** The row at this position of a list, scrolled into view. */
    public static View row(RecyclerView list, int position) {
        Await.until(() -> list.getAdapter() != null);
        // Scrolls and runs due layout so the row has a view holder when it is read.
        list.scrollToPosition(position);
        idle(0);
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    /** Pulls the screen's list down: its spinner shows and the screen refreshes. */
    public static SwipeRefreshLayout pull(View screen) {
        SwipeRefreshLayout pull = screen.findViewById(R.id.swipeRefreshLayout);
        // setRefreshing only shows the spinner; the listener, read from the private mListener
        // field, is called directly as a pull gesture would call it.
        pull.setRefreshing(true);
        ReflectionHelpers.<SwipeRefreshLayout.OnRefreshListener>getField(pull, "mListener").onRefresh();
        return pull;
    }

    /**
     * With this server list gone, a scroll to the end of the screen's list shows the error and a
     * later scroll loads the next page, this many rows in all; a pull then stops its spinner. The
     * list is back on the server afterwards.
     */
    public void failedPageAndPullAreAskedAgain(View screen, String serverList, int rows) {
        RecyclerView list = screen.findViewById(R.id.recyler_common);
        TextView noData = screen.findViewById(R.id.tv_txtNoData);
        // Removing the list makes the page request fail; the removed value is kept to put back.
        JsonElement all = server.data.remove(serverList);
        // A 10000 px scroll reaches the list's end and asks for the next page.
        list.scrollBy(0, 10000);
        Await.until(() -> noData.getVisibility() == View.VISIBLE);
        server.data.add(serverList, all);
        // Up and then down again, so reaching the end once more asks for the page again.
        list.scrollBy(0, -10000);
        list.scrollBy(0, 10000);
        // The full row count together with the error text gone shows that the retry worked.
        Await.until(() -> count(list) == rows && noData.getVisibility() == View.GONE);

        // Removed again so the pull's refresh fails too, and the spinner must still stop.
        server.data.remove(serverList);
        SwipeRefreshLayout spinner = pull(screen);
        Await.until(() -> !spinner.isRefreshing());
        server.data.add(serverList, all);
    }

    /** The rows of the leaderboard's tab on screen, "name points stars", scrolled down until all have loaded. */
    public static List<String> leaderboard(CMActivity main, int users) {
        ViewPager pager = main.findViewById(R.id.view_pager_topUser);
        RecyclerView list = ((TopUserListPagerAdapter) pager.getAdapter()).getCurrentFragment().getView().findViewById(R.id.recyler_common);
        Await.until(() -> list.getAdapter() != null);
        // The adapter's count includes the footer, so it must reach users + 1; each scroll must
        // add items or Await times out, e.g. when the server has fewer users.
        while (list.getAdapter().getItemCount() < users + 1) {
            int count = list.getAdapter().getItemCount();
            list.scrollBy(0, 10000);
            Await.until(() -> list.getAdapter().getItemCount() > count);
        }
        List<String> rows = new ArrayList<>();
        for (int i = 0; i < users; i++) {
            View row = row(list, i);
            // Each row reads "name points stars", the stars being the number of child views in
            // lin_star.
            rows.add(text(row, R.id.txt_userName) + " " + text(row, R.id.txt_point) + " " + ((ViewGroup) row.findViewById(R.id.lin_star)).getChildCount());
        }
        return rows;
    }

    /** Drags the pager a page on and lets it settle, as a device's next frames would. */
    public static void swipeLeft(ViewPager pager) {
        long start = SystemClock.uptimeMillis();
        float y = pager.getHeight() / 2f;
        // Ten events 10 ms apart, a down, eight moves and an up, from 90% of the width leftward by
        // 9% per step; at width 1000, x goes 900, 810 and so on down to 90.
        for (int step = 0; step <= 9; step++) {
            int action = step == 0 ? MotionEvent.ACTION_DOWN : step == 9 ? MotionEvent.ACTION_UP : MotionEvent.ACTION_MOVE;
            pager.dispatchTouchEvent(MotionEvent.obtain(start, start + step * 10, action, pager.getWidth() * (0.9f - step * 0.09f), y, 0));
        }
        // The idle moves the clock past the settle animation, and each computeScroll applies the
        // scroller's position at that time, as the next frames would.
        idle(1000);
        pager.computeScroll();
        pager.computeScroll();
    }

    /**
     * Counts showcase overlays attached directly to the decor view; overlays nested deeper are not
     * counted.
     */
    public static int showcases(Activity activity) {
        ViewGroup decor = (ViewGroup) activity.getWindow().getDecorView();
        int count = 0;
        for (int i = 0; i < decor.getChildCount(); i++) {
            count += decor.getChildAt(i) instanceof MaterialShowcaseView ? 1 : 0;
        }
        return count;
    }

    public static void installWhatsApp(Activity host) {
        PackageInfo whatsApp = new PackageInfo();
        whatsApp.packageName = "com.whatsapp";
        // A package named com.whatsapp in the shadow package manager makes WhatsApp look installed
        // to the app.
        shadowOf(host.getPackageManager()).installPackage(whatsApp);
    }

    /** Opens the share dialog and taps an option once they are revealed. */
    public static void shareOption(Runnable openShare, int id) {
        openShare.run();
        // Half a second for the share options to be revealed before the assert.
        idle(500);
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals(View.VISIBLE, dialog.findViewById(R.id.lin_share_option).getVisibility());
        dialog.findViewById(id).performClick();
    }

    /** Shares on WhatsApp (installed) through the share dialog, and comes back from WhatsApp having sent. */
    public static void shareOnWhatsApp(Activity host, Runnable openShare) {
        installWhatsApp(host);
        shareOption(openShare, R.id.iv_whatsApp);
        // The next started intent must be the send to WhatsApp; answering it with RESULT_OK stands
        // for the return from a sent message.
        Intent send = shadowOf(host).getNextStartedActivity();
        assertEquals("com.whatsapp", send.getPackage());
        shadowOf(host).receiveResult(send, Activity.RESULT_OK, null);
    }

    /** The user picks this app in the system's chooser, which tells the app through the chooser's sender. */
    public static void choose(Activity host, Intent chooser, ComponentName app) throws Exception {
        // The chooser carries the sender the app gave it; sending it with EXTRA_CHOSEN_COMPONENT
        // reports the chosen app as the system does.
        IntentSender chosen = chooser.getParcelableExtra(Intent.EXTRA_CHOOSER_RESULT_INTENT_SENDER);
        chosen.sendIntent(host, 0, new Intent().putExtra(Intent.EXTRA_CHOSEN_COMPONENT, app), null, null);
    }

    /** Tweets from the Twitter composer opened with this intent. */
    public static void tweet(Intent composer) {
        ViewGroup form = (ViewGroup) ((ViewGroup) Robolectric.buildActivity(ComposerActivity.class, composer).setup().get()
                .findViewById(android.R.id.content)).getChildAt(0);
        // The last child of the composer's form is clicked to send the tweet.
        form.getChildAt(form.getChildCount() - 1).performClick();
    }

    /**
     * Shares what openShare offers to Twitter, WhatsApp and the native chooser in turn, each
     * answering success, and checks that each credits its share type's points.
     */
    public void shareEverywhere(Activity host, Runnable openShare) throws Exception {
        // Sets a Twitter session in the SDK's session manager before the share.
        SessionManager.setUpSession(new TwitterSession(7, "asha_tw", null, ""));
        installWhatsApp(host);
        // The baseline: each credited() call expects the running total, e.g. 100 goes to 105 after
        // Twitter, 108 after WhatsApp and 110 after the chooser.
        int points = CustomerDetailsV1.getCurrentLoginUser().getTotalPoint();

        shareOption(openShare, R.id.iv_dialog_twitter);
        Intent composer = shadowOf(host).getNextStartedActivity();
        // The screenshot is attached.
        assertEquals("content", composer.<Uri>getParcelableExtra("EXTRA_IMAGE").getScheme());
        tweet(composer);
        credited(points += 5);

        shareOnWhatsApp(host, openShare);
        credited(points += 3);

        shareOption(openShare, R.id.iv_shareViaIntent);
        choose(host, shadowOf(host).getNextStartedActivity(), new ComponentName("com.example.mail", "Compose"));
        credited(points += 2);
    }

    private void credited(int points) {
        // Waits for the app's stored user to show the total, then checks that the stub server's
        // record agrees.
        Await.until(() -> CustomerDetailsV1.getCurrentLoginUser().getTotalPoint() == points);
        assertEquals(points, server.user(CustomerDetailsV1.getCurrentLoginUser().getUserId()).get("totalPoint").getAsInt());
    }
}
