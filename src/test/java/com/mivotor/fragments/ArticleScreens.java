package com.mivotor.fragments;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentSender;
import android.content.pm.PackageInfo;
import android.net.Uri;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.core.content.FileProvider;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.google.gson.Gson;
import com.mivotor.Await;
import com.mivotor.BaseApplication;
import com.mivotor.R;
import com.mivotor.activities.CMActivity;
import com.mivotor.activities.SplashActivity;
import com.mivotor.custom.CustomDialog;
import com.mivotor.graphicsUtils.GraphicsUtil;
import com.mivotor.models.CustomerDetailsV1;
import com.mivotor.socialIntegration.TwitterIntegration;
import com.mivotor.stub.StubServer;
import com.twitter.sdk.android.core.SessionManager;
import com.twitter.sdk.android.core.TwitterSession;
import com.twitter.sdk.android.tweetcomposer.ComposerActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.util.ReflectionHelpers;

import java.nio.file.Paths;
import java.time.Duration;
import java.util.Map;

import uk.co.deanwild.materialshowcaseview.MaterialShowcaseView;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/** The stub server, and the content screens reached as their user reaches them. */
@RunWith(RobolectricTestRunner.class)
public abstract class ArticleScreens {

    protected StubServer server;

    @Before
    public void startServer() throws Exception {
        server = StubServer.start();
    }

    @After
    public void stopServer() {
        SessionManager.setUpSession(null);
        TwitterIntegration.getInstance(null).twitterSession = null;
        server.stop();
    }

    /** Logs the user in and runs the splash (version check, menu) into the main screen. */
    protected CMActivity startMain(int userId) {
        CustomerDetailsV1.saveLoginUserCredentials(new Gson().fromJson(server.user(userId), CustomerDetailsV1.class));
        ReflectionHelpers.setStaticField(CustomDialog.class, "instance", null);
        shadowOf(BaseApplication.getInstance()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        // GraphicsUtil fixed its directories under the external storage of the JVM's first test:
        // give this test the same storage, and drop the FileProvider roots cached by an earlier one.
        ShadowEnvironment.setExternalStorageDirectory(Paths.get(GraphicsUtil.STORAGE_DIRECTORY).getParent());
        ReflectionHelpers.<Map<?, ?>>getStaticField(FileProvider.class, "sCache").clear();
        Activity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        Await.until(() -> shadowOf(splash).peekNextStartedActivity() != null);
        return Robolectric.buildActivity(CMActivity.class, shadowOf(splash).getNextStartedActivity()).setup().visible().get();
    }

    /** Taps the drawer's menu item with this id and answers the new screen. */
    protected <T extends Fragment> T tapMenu(CMActivity main, int menuId, Class<T> screen) {
        Fragment before = main.getVisibleFragment();
        main.onClickEvent(main.findViewById(R.id.img_Menu));
        idle(1000);
        RecyclerView drawer = main.findViewById(R.id.recyler_common);
        int[] at = {0};
        while (server.data.getAsJsonArray("menuList").get(at[0]).getAsJsonObject().get("menuId").getAsInt() != menuId) {
            at[0]++;
        }
        drawer.scrollToPosition(at[0]);
        Await.until(() -> drawer.getLayoutManager().findViewByPosition(at[0]) != null);
        View child = drawer.getLayoutManager().findViewByPosition(at[0]);
        long now = SystemClock.uptimeMillis();
        for (int action : new int[]{MotionEvent.ACTION_DOWN, MotionEvent.ACTION_UP}) {
            drawer.dispatchTouchEvent(MotionEvent.obtain(now, now, action, child.getLeft() + 10, child.getTop() + 10, 0));
        }
        Await.until(() -> screen.isInstance(main.getVisibleFragment()) && main.getVisibleFragment() != before);
        return screen.cast(main.getVisibleFragment());
    }

    /** Waits for a fragment of this class on screen and answers its view. */
    protected static View visible(CMActivity main, Class<? extends Fragment> type) {
        Await.until(() -> type.isInstance(main.getVisibleFragment()));
        return main.getVisibleFragment().getView();
    }

    /** Waits until the screen's list shows this many rows besides its footer. */
    protected static RecyclerView rows(View screen, int rows) {
        RecyclerView list = screen.findViewById(R.id.recyler_common);
        Await.until(() -> count(list) == rows && list.findViewHolderForAdapterPosition(0) != null);
        return list;
    }

    protected static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    protected static int count(RecyclerView list) {
        return list.getAdapter() == null ? -1 : list.getAdapter().getItemCount() - 1;
    }

    protected static View row(RecyclerView list, int position) {
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    protected static void idle(long millis) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    /** Drags the pager a page on and lets it settle, as a device's next frames would. */
    protected static void swipeLeft(ViewPager pager) {
        long start = SystemClock.uptimeMillis();
        float y = pager.getHeight() / 2f;
        for (int step = 0; step <= 9; step++) {
            int action = step == 0 ? MotionEvent.ACTION_DOWN : step == 9 ? MotionEvent.ACTION_UP : MotionEvent.ACTION_MOVE;
            pager.dispatchTouchEvent(MotionEvent.obtain(start, start + step * 10, action, pager.getWidth() * (0.9f - step * 0.09f), y, 0));
        }
        idle(1000);
        pager.computeScroll();
        pager.computeScroll();
    }

    protected static int showcases(Activity activity) {
        ViewGroup decor = (ViewGroup) activity.getWindow().getDecorView();
        int count = 0;
        for (int i = 0; i < decor.getChildCount(); i++) {
            count += decor.getChildAt(i) instanceof MaterialShowcaseView ? 1 : 0;
        }
        return count;
    }

    /**
     * Shares what openShare offers to Twitter, WhatsApp and the native chooser in turn, each
     * answering success, and checks that each credits its share type's points.
     */
    protected void shareEverywhere(Activity host, Runnable openShare) throws Exception {
        SessionManager.setUpSession(new TwitterSession(7, "asha_tw", null, ""));
        PackageInfo whatsApp = new PackageInfo();
        whatsApp.packageName = "com.whatsapp";
        shadowOf(host.getPackageManager()).installPackage(whatsApp);
        int points = CustomerDetailsV1.getCurrentLoginUser().getTotalPoint();

        shareOption(openShare, R.id.iv_dialog_twitter);
        Intent composer = shadowOf(host).getNextStartedActivity();
        // The screenshot is attached; the composer's preview of it is left out, as decoding a
        // content URI needs java.io opened to Robolectric on this JDK.
        assertEquals("content", composer.<Uri>getParcelableExtra("EXTRA_IMAGE").getScheme());
        composer.removeExtra("EXTRA_IMAGE");
        ViewGroup form = (ViewGroup) ((ViewGroup) Robolectric.buildActivity(ComposerActivity.class, composer).setup().get()
                .findViewById(android.R.id.content)).getChildAt(0);
        form.getChildAt(form.getChildCount() - 1).performClick();
        credited(points += 5);

        shareOption(openShare, R.id.iv_whatsApp);
        Intent send = shadowOf(host).getNextStartedActivity();
        assertEquals("com.whatsapp", send.getPackage());
        shadowOf(host).receiveResult(send, Activity.RESULT_OK, null);
        credited(points += 3);

        shareOption(openShare, R.id.iv_shareViaIntent);
        IntentSender chosen = shadowOf(host).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_CHOOSER_RESULT_INTENT_SENDER);
        chosen.sendIntent(host, 0, new Intent().putExtra(Intent.EXTRA_CHOSEN_COMPONENT, new ComponentName("com.example.mail", "Compose")), null, null);
        credited(points += 2);
    }

    /** Opens the share dialog and taps an option once they are revealed. */
    protected static void shareOption(Runnable openShare, int id) {
        openShare.run();
        idle(300);
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals(View.VISIBLE, dialog.findViewById(R.id.lin_share_option).getVisibility());
        dialog.findViewById(id).performClick();
    }

    private void credited(int points) {
        Await.until(() -> CustomerDetailsV1.getCurrentLoginUser().getTotalPoint() == points);
        assertEquals(points, server.user(CustomerDetailsV1.getCurrentLoginUser().getUserId()).get("totalPoint").getAsInt());
    }
}
