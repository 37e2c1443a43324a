/*
 * Walks the rakhi screens that replace one another in the main activity, with user 1 started and
 * camera and storage permissions granted before every test. The helpers always look up the list
 * currently on screen after idle(0), because each tap swaps the visible fragment. serverMessages
 * filters the server's rakhiMessageList by languageId to give the expected messages in order, and
 * shownMessages reads the visible rows to compare with them. The photo tests write real image
 * files with photo and answer the recorded camera, gallery and crop requests with receiveResult.
 */
package com.mivotor.fragments;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.provider.MediaStore;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonElement;
import com.mivotor.AppUser;
import com.mivotor.Await;
import com.mivotor.BaseConstant;
import com.mivotor.R;
import com.mivotor.activities.CMActivity;
import com.mivotor.activities.CropImageActivity;
import com.mivotor.activities.ShowBannerActivity;
import com.mivotor.helper.PrefHelper;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.fakes.BaseCursor;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import static com.mivotor.AppUser.alert;
import static com.mivotor.AppUser.idle;
import static com.mivotor.AppUser.photo;
import static com.mivotor.AppUser.screenView;
import static com.mivotor.AppUser.tapMenu;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The rakhi flow from the menu: rakhi, message, banner, photo, crop, the finished banner. */
@RunWith(RobolectricTestRunner.class)
public class RakhiListFragmentTest {

    @Rule
    public final AppUser app = new AppUser();

    private CMActivity main;

    @Before
    public void setUp() {
        main = app.start(1);
        // Granting the permissions up front lets the camera and gallery choices go straight to
        // their intents.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA,
                Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE);
    }

    /** Opens the drawer and taps the Rakhi item (menuId 25). */
    private RecyclerView openRakhi() {
        tapMenu(main, 25);
        return list();
    }

    /** The list of the screen on view. */
    private RecyclerView list() {
        // idle(0) comes before the lookup, so a pending fragment change has taken place and the
        // new screen's list is returned.
        idle(0);
        return screenView(main, R.id.recyler_common);
    }

    /** The row at this position of the list on view, scrolled to. */
    private View row(int position) {
        return AppUser.row(list(), position);
    }

    /** Taps a rakhi, waits for the messages and taps one. */
    private void chooseRakhiAndMessage(int rakhi, int message) {
        openRakhi();
        row(rakhi).performClick();
        // Messages arrive from the server after the rakhi tap, so rows are awaited before one is
        // tapped.
        Await.until(() -> list().getChildCount() > 0);
        row(message).performClick();
    }

    private List<String> serverMessages(int languageId) {
        List<String> messages = new ArrayList<>();
        for (JsonElement message : app.server.data.getAsJsonArray("rakhiMessageList")) {
            // Only messages in the requested language are kept, in server order, and the screen
            // must show exactly these.
            if (message.getAsJsonObject().get("languageId").getAsInt() == languageId) {
                messages.add(message.getAsJsonObject().get("message").getAsString());
            }
        }
        return messages;
    }

    private List<String> shownMessages() {
        // The wait covers the message load; the tv_rakhimessage texts are then read in child
        // order.
        Await.until(() -> list().getChildCount() > 0);
        List<String> shown = new ArrayList<>();
        for (int i = 0; i < list().getChildCount(); i++) {
            shown.add(((TextView) list().getChildAt(i).findViewById(R.id.tv_rakhimessage)).getText().toString());
        }
        return shown;
    }

    private static int resourceOf(ImageView view) {
        // The drawable's shadow records the resource id it was created from, which tells which
        // rakhi or banner image a view shows.
        return shadowOf(view.getDrawable()).getCreatedFromResId();
    }

    @Test
    public void chooseRakhi() {
        assertEquals(4, openRakhi().getAdapter().getItemCount());
        assertEquals(main.getString(R.string.SelectRakhi), main.mTxtTitle.getText().toString());
        assertEquals(R.drawable.rakhi1, resourceOf(row(0).findViewById(R.id.iv_imgrakhi)));
        assertEquals(R.drawable.rakhi4, resourceOf(row(3).findViewById(R.id.iv_imgrakhi)));
        // Choosing the fourth rakhi stores its drawable id under KEY_RAKHI_IMAGE and moves on to
        // the message screen; list() is called only so that change settles.
        row(3).performClick();
        list();
        assertEquals(R.drawable.rakhi4, PrefHelper.getInt(BaseConstant.KEY_RAKHI_IMAGE, 0));
        assertTrue(main.getVisibleFragment() instanceof RakhiMessage);
        assertEquals(main.getString(R.string.SelectMessage), main.mTxtTitle.getText().toString());
    }

    @Test
    public void chooseMessage() {
        openRakhi().getChildAt(0).performClick();
        // With no language set in this test, the first rakhi's messages must be those of language
        // 1.
        assertEquals(serverMessages(1), shownMessages());
        row(1).performClick();
        RecyclerView banners = list();
        assertTrue(main.getVisibleFragment() instanceof RakhiBannerFragment);
        assertEquals(main.getString(R.string.SelectBanner), main.mTxtTitle.getText().toString());
        // The banner screen offers five banners, each carrying the chosen message, here the second
        // one, at index 1.
        assertEquals(5, banners.getAdapter().getItemCount());
        assertEquals(serverMessages(1).get(1), ((TextView) banners.getChildAt(0).findViewById(R.id.tv_rakhi_message1)).getText().toString());
    }

    @Test
    public void messagesComeInTheUsersLanguage() {
        // Storing language id 2 before opening the screen switches the messages to those with
        // languageId 2.
        PrefHelper.setInt(PrefHelper.KEY_LANGUAGE_ID, 2);
        openRakhi().getChildAt(0).performClick();
        assertEquals(serverMessages(2), shownMessages());
    }

    @Test
    public void failedMessagesSaySo() {
        // Without rakhiMessageList the message request fails; after OK on the error alert, no
        // dialog may stay open.
        app.server.data.remove("rakhiMessageList");
        openRakhi().getChildAt(0).performClick();
        alert("Server error in getMessagesForRakhi").findViewById(R.id.txtOk).performClick();
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            assertFalse(dialog.isShowing());
        }
    }

    @Test
    public void makeBannerWithCameraPhoto() throws Exception {
        // A camera activity is registered for ACTION_IMAGE_CAPTURE so the capture intent has an
        // activity to resolve to.
        ResolveInfo camera = new ResolveInfo();
        camera.activityInfo = new ActivityInfo();
        camera.activityInfo.packageName = "com.android.camera";
        camera.activityInfo.name = "Camera";
        shadowOf(main.getPackageManager()).addResolveInfoForIntent(new Intent(MediaStore.ACTION_IMAGE_CAPTURE), camera);
        // Rakhi index 2, message 0 and then banner index 1 are what the finished banner is checked
        // against: rakhi3, the first message and banner2.
        chooseRakhiAndMessage(2, 0);
        row(1).performClick();
        // Item 1 of the source dialog is the camera; the gallery tests use item 0.
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1);
        IntentForResult capture = shadowOf(main).getNextStartedActivityForResult();
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, capture.intent.getAction());
        // The camera's part is played by writing a 400 by 300 photo to the path the app kept in
        // BaseConstant.currentPhotoPath, before RESULT_OK is sent.
        photo(new File(BaseConstant.currentPhotoPath), 400, 300);
        shadowOf(main).receiveResult(capture.intent, Activity.RESULT_OK, null);

        // The capture result leads to a CropImageActivity request; the cropper is built from it,
        // Done is tapped, and its result intent is handed back to main as the crop's result.
        IntentForResult crop = shadowOf(main).getNextStartedActivityForResult();
        CropImageActivity cropper = Robolectric.buildActivity(CropImageActivity.class, crop.intent).setup().get();
        cropper.findViewById(R.id.txt_cropDone).performClick();
        assertEquals(Activity.RESULT_OK, shadowOf(cropper).getResultCode());
        shadowOf(main).receiveResult(crop.intent, Activity.RESULT_OK, shadowOf(cropper).getResultIntent());

        ShowBannerActivity banner = Robolectric.buildActivity(ShowBannerActivity.class, shadowOf(main).getNextStartedActivity()).setup().get();
        ImageView photo = banner.findViewById(R.id.profile_image);
        // The photo loads later, so the loop idles until the drawable is 240 wide, and it must
        // then also be 240 high.
        Await.until(() -> {
            idle(100);
            return photo.getDrawable().getIntrinsicWidth() == 240;
        });
        assertEquals(240, photo.getDrawable().getIntrinsicHeight());
        assertEquals(R.drawable.rakhi3, resourceOf(banner.findViewById(R.id.iv_rakhi)));
        assertEquals(R.drawable.banner2, resourceOf(banner.findViewById(R.id.iv_banner)));
        TextView message = banner.findViewById(R.id.tv_rakhi_message);
        assertEquals(serverMessages(1).get(0), message.getText().toString());
        View box = banner.findViewById(R.id.rl_banner);
        // The message sits at fractions of the banner box: left at 24% and width 75% of its width,
        // top at 43% and height 10% of its height; a 1000 by 800 box gives left 240, width 750,
        // top 344 and height 80.
        assertEquals(Math.round(box.getWidth() * .24f), message.getLeft());
        assertEquals(Math.round(box.getHeight() * .43f), message.getTop());
        assertEquals(Math.round(box.getWidth() * .75f), message.getWidth());
        assertEquals(Math.round(box.getHeight() * .10f), message.getHeight());
    }

    @Test
    public void galleryPhotoGoesToTheCrop() throws Exception {
        chooseRakhiAndMessage(0, 0);
        row(0).performClick();
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);
        IntentForResult pick = shadowOf(main).getNextStartedActivityForResult();
        // The gallery request is a chooser whose EXTRA_INTENT holds the ACTION_PICK intent.
        assertEquals(Intent.ACTION_PICK, pick.intent.<Intent>getParcelableExtra(Intent.EXTRA_INTENT).getAction());
        File picked = photo(new File(main.getCacheDir(), "picked.jpg"), 300, 500);
        // The pick is answered with a file uri; a 300 by 500 photo reaches the crop at its own
        // size, saved at the path in the imagePath extra.
        shadowOf(main).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picked)));
        Intent crop = shadowOf(main).getNextStartedActivityForResult().intent;
        assertEquals(CropImageActivity.class.getName(), crop.getComponent().getClassName());
        Bitmap toCrop = BitmapFactory.decodeFile(crop.getStringExtra("imagePath"));
        assertEquals(300, toCrop.getWidth());
        assertEquals(500, toCrop.getHeight());
    }

    /** Picks from the gallery, for the first banner, the picture of this uri. */
    private void pickFromGallery(Uri picture) {
        // Row 0 is the first banner and item 0 of the source dialog is the gallery; the pick
        // request is taken from main and answered with the given uri.
        row(0).performClick();
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);
        shadowOf(main).receiveResult(shadowOf(main).getNextStartedActivityForResult().intent, Activity.RESULT_OK, new Intent().setData(picture));
    }

    @Test
    public void largeGalleryPhotoIsScaledDownAndOneWithoutAFileIsSkipped() throws Exception {
        chooseRakhiAndMessage(0, 0);
        // A 1600 by 2000 photo reaches the crop as 400 by 500, each side divided by 4, so its 4:5
        // shape is kept.
        pickFromGallery(Uri.fromFile(photo(new File(main.getCacheDir(), "large.jpg"), 1600, 2000)));
        Bitmap toCrop = BitmapFactory.decodeFile(shadowOf(main).getNextStartedActivityForResult().intent.getStringExtra("imagePath"));
        assertEquals(400, toCrop.getWidth());
        assertEquals(500, toCrop.getHeight());

        Uri cloud = Uri.parse("content://com.example.photos/images/7");
        // Through this cursor the content uri resolves to a row whose only column holds null, so
        // the picture has no file path.
        shadowOf(main.getContentResolver()).setCursor(cloud, new BaseCursor() {
            public boolean moveToFirst() { return true; }
            public int getColumnIndex(String column) { return 0; }
            public String getString(int column) { return null; }
            public void close() { }
        });
        pickFromGallery(cloud);
        // With no file path, the request started next must not be for the cropper.
        assertNotEquals(CropImageActivity.class.getName(), shadowOf(main).peekNextStartedActivityForResult().intent.getComponent().getClassName());
    }
}
