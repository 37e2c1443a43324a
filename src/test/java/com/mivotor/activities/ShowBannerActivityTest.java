/*
 * Tests the banner screen for logged-in user 1. setUp builds it from a 200 by 200 cropped photo, a
 * banner drawable and a message, and every test drives that one activity. The upload test polls
 * the server's stored record. The share tests click a share icon and read the image back through
 * the content uri it sends. The offline test removes the active network before clicking.
 * assertSendsTheBanner is the shared check: the image must match the on-screen box size and carry
 * the share text built from the preference set in setUp.
 */
package com.mivotor.activities;

import android.Manifest;
import android.app.Application;
import android.app.Dialog;
import android.content.ComponentName;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.view.View;
import android.widget.TextView;

import com.google.gson.JsonArray;
import com.mivotor.AppUser;
import com.mivotor.Await;
import com.mivotor.BaseConstant;
import com.mivotor.R;
import com.mivotor.helper.PrefHelper;
import com.mivotor.utils.CustomBroadCast;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.util.List;

import static com.mivotor.AppUser.choose;
import static com.mivotor.AppUser.idle;
import static com.mivotor.AppUser.installWhatsApp;
import static com.mivotor.AppUser.photo;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The finished rakhi banner: its upload and its shares. */
@RunWith(RobolectricTestRunner.class)
public class ShowBannerActivityTest {

    /**
     * The rule logs users in and holds the server data that the tests read back; JUnit needs it to
     * be public.
     */
    @Rule
    public final AppUser app = new AppUser();

    private Application application;
    private ShowBannerActivity banner;

    @Before
    public void setUp() throws Exception {
        application = RuntimeEnvironment.getApplication();
        // The login must come before the activity is built, since the stored upload is expected to
        // carry userId 1.
        app.login(1);
        // The share text asserted below, " via MiVotor\n", depends on this preference, so changing
        // one means changing the other.
        PrefHelper.setString("sharingVia", "via MiVotor");
        // Granted before the activity starts, so writing the banner image out is not refused.
        shadowOf(application).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        // photo writes a 200 by 200 image to the cache dir, and its path goes in as IMAGE_PATH.
        File photo = photo(new File(application.getCacheDir(), "cropped.jpg"), 200, 200);
        Intent intent = new Intent(application, ShowBannerActivity.class)
                .putExtra("IMAGE_PATH", photo.getAbsolutePath())
                .putExtra("bannerImage", R.drawable.banner4)
                .putExtra(BaseConstant.KEY_RAKHI_MESSAGE, "Happy Rakhi");
        // setup() runs create, start, resume and layout, so rl_banner has its measured size before
        // the tests compare against it.
        banner = Robolectric.buildActivity(ShowBannerActivity.class, intent).setup().get();
    }

    /** The image a share sends, read through its content uri: the banner as it is shown. */
    private void assertSendsTheBanner(Intent share) throws Exception {
        assertEquals(Intent.ACTION_SEND, share.getAction());
        Uri stream = share.getParcelableExtra(Intent.EXTRA_STREAM);
        Bitmap sent = BitmapFactory.decodeStream(application.getContentResolver().openInputStream(stream));
        View box = banner.findViewById(R.id.rl_banner);
        // Both dimensions must match the laid-out box, which shows the rendered banner was sent
        // rather than the source photo or the drawable.
        assertEquals(box.getWidth(), sent.getWidth());
        assertEquals(box.getHeight(), sent.getHeight());
        assertEquals(" via MiVotor\n", share.getStringExtra(Intent.EXTRA_TEXT));
    }

    @Test
    public void uploadStoresTheBanner() {
        idle(5000);
        JsonArray stored = app.server.data.getAsJsonArray("rakhiImages");
        // Polled until exactly one entry appears, rather than assuming the upload has finished
        // when idle returns.
        Await.until(() -> stored.size() == 1);
        View box = banner.findViewById(R.id.rl_banner);
        assertEquals(1, stored.get(0).getAsJsonObject().get("userId").getAsInt());
        // The stored width and height must equal the on-screen box, the same size the share path
        // sends.
        assertEquals(box.getWidth(), stored.get(0).getAsJsonObject().get("width").getAsInt());
        assertEquals(box.getHeight(), stored.get(0).getAsJsonObject().get("height").getAsInt());
    }

    @Test
    public void shareToWhatsApp() throws Exception {
        // Installed before the click, so the icon has a package to target.
        installWhatsApp(banner);
        banner.findViewById(R.id.iv_whatsApp).performClick();
        // The share is started for a result, so it is read from the for-result queue and not from
        // getNextStartedActivity.
        IntentForResult sent = shadowOf(banner).getNextStartedActivityForResult();
        assertEquals("com.whatsapp", sent.intent.getPackage());
        assertSendsTheBanner(sent.intent);
    }

    @Test
    public void shareThroughTheChooser() throws Exception {
        banner.findViewById(R.id.iv_shareViaIntent).performClick();
        // The chooser wraps the real send intent in EXTRA_INTENT, and that inner intent gets the
        // same banner checks.
        Intent chooser = shadowOf(banner).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        assertSendsTheBanner(chooser.getParcelableExtra(Intent.EXTRA_INTENT));
        ComponentName chat = new ComponentName("com.example.chat", "com.example.chat.Share");
        // choose simulates picking a target. The app is then told through a broadcast to
        // CustomBroadCast that carries EXTRA_CHOSEN_COMPONENT.
        choose(banner, chooser, chat);
        idle(0);
        List<Intent> broadcasts = shadowOf(application).getBroadcastIntents();
        // Only the latest broadcast is checked, since others may have been sent earlier in the
        // run.
        Intent told = broadcasts.get(broadcasts.size() - 1);
        assertEquals(CustomBroadCast.class.getName(), told.getComponent().getClassName());
        assertEquals(chat, told.getParcelableExtra(Intent.EXTRA_CHOSEN_COMPONENT));
    }

    @Test
    public void withoutConnectionOkClosesTheAlert() {
        // With no active network the connectivity check fails, so the share click shows the alert
        // instead of starting anything.
        shadowOf(application.getSystemService(ConnectivityManager.class)).setActiveNetworkInfo(null);
        banner.findViewById(R.id.iv_shareViaIntent).performClick();
        Dialog alert = ShadowDialog.getLatestDialog();
        assertTrue(alert.isShowing());
        assertEquals(banner.getString(R.string.errorMsgInternetConnUnavailable), ((TextView) alert.findViewById(R.id.txtAlert)).getText().toString());
        alert.findViewById(R.id.txtOk).performClick();
        assertFalse(alert.isShowing());
        // Pressing OK must only close the alert and must not start an activity afterwards.
        assertNull(shadowOf(banner).getNextStartedActivity());
    }
}
