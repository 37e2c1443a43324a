/*
 * Exercises RegisterActivity for new accounts and for editing a logged-in user's profile. It
 * covers field checks, duplicates reported by the fake server, the date and assembly pickers, and
 * the gallery-to-crop photo flow. Photos are real PNG files written to temp files and handed back
 * through the activity-result path, with CropImageActivity run in between. Success is checked with
 * assertLoggedIn and by reading the user record the fake server stored.
 */
package com.mivotor.activities;

import android.Manifest;
import android.app.Activity;
import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.google.gson.JsonObject;
import com.mivotor.AppUser;
import com.mivotor.R;
import com.mivotor.models.CustomerDetailsV1;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import java.awt.image.BufferedImage;
import java.io.File;

import javax.imageio.ImageIO;

import static com.mivotor.AppUser.alert;
import static com.mivotor.AppUser.assertLoggedIn;
import static com.mivotor.AppUser.forResult;
import static com.mivotor.AppUser.idle;
import static com.mivotor.AppUser.splash;
import static com.mivotor.AppUser.started;
import static com.mivotor.AppUser.tapMenu;
import static com.mivotor.AppUser.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class RegisterActivityTest {

    @Rule
    public final AppUser app = new AppUser();

    /**
     * Types every field of the form. Password and city are fixed, so only name, phone, email and
     * post code vary between calls.
     */
    private static void fill(Activity register, String name, String phone, String email, String postCode) {
        type(register, R.id.edt_name, name);
        type(register, R.id.edt_phoneNo, phone);
        type(register, R.id.edt_email, email);
        type(register, R.id.edt_password, "secret9");
        type(register, R.id.edt_city, "Sagar");
        type(register, R.id.edt_postCode, postCode);
    }

    /** Picks a picture from the gallery and crops it. */
    private static void choosePhoto(RegisterActivity register) throws Exception {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        register.findViewById(R.id.iv_circular_userDp).performClick();
        ListView choices = ((AlertDialog) ShadowDialog.getLatestDialog()).getListView();
        // Position 1 of the chooser list is the gallery entry named in the method's comment.
        choices.performItemClick(null, 1, 1);
        ShadowActivity.IntentForResult pick = forResult(register);
        File picture = File.createTempFile("picture", ".png");
        // A blank 400 by 300 RGB image is enough here; only its file URI travels back in the pick
        // result.
        ImageIO.write(new BufferedImage(400, 300, BufferedImage.TYPE_INT_RGB), "png", picture);
        shadowOf(register).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picture)));
        // Answering the pick must start CropImageActivity for a result. The cropper is built from
        // that same intent, so it works on the chosen file.
        ShadowActivity.IntentForResult crop = forResult(register);
        assertEquals(CropImageActivity.class.getName(), crop.intent.getComponent().getClassName());
        CropImageActivity cropper = Robolectric.buildActivity(CropImageActivity.class, crop.intent).setup().get();
        // A second of idle time lets the cropper load the image before Done is pressed.
        idle(1000);
        cropper.findViewById(R.id.txt_cropDone).performClick();
        // The cropper's own result code and intent are handed to the register screen, as if the
        // crop activity had returned.
        shadowOf(register).receiveResult(crop.intent, shadowOf(cropper).getResultCode(), shadowOf(cropper).getResultIntent());
    }

    @Test
    public void newUserRegistersFromTheLoginScreen() throws Exception {
        // With nobody logged in, splash() must route to LoginActivity.
        Intent intent = splash();
        assertEquals(LoginActivity.class.getName(), intent.getComponent().getClassName());
        Activity login = Robolectric.buildActivity(LoginActivity.class, intent).setup().get();
        login.findViewById(R.id.txt_registerNow).performClick();
        Intent next = started(login);
        RegisterActivity register = Robolectric.buildActivity(RegisterActivity.class, next).setup().get();
        fill(register, "Neha Singh", "9876500011", "neha@example.com", "470001");
        register.findViewById(R.id.rel_dob).performClick();
        DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
        // DatePickerDialog months count from zero, so 4 is May, and the server is expected to
        // store 12/05/1990 as day/month/year.
        picker.updateDate(1990, 4, 12);
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        register.findViewById(R.id.rel_assembly).performClick();
        ListView assemblies = ShadowDialog.getLatestDialog().findViewById(R.id.lv_itemList);
        // Item 1 of the assembly list is North, which the server is expected to record as
        // vidhanSabhaId 2.
        assemblies.performItemClick(null, 1, 1);
        assertEquals("North", ((TextView) register.findViewById(R.id.edt_assemblyName)).getText().toString());
        choosePhoto(register);
        register.findViewById(R.id.btn_register).performClick();
        assertLoggedIn(register, 3);
        JsonObject user = app.server.user(3);
        assertEquals("Neha Singh", user.get("name").getAsString());
        assertEquals("secret9", user.get("password").getAsString());
        assertEquals("12/05/1990", user.get("birthdate").getAsString());
        assertEquals(2, user.get("vidhanSabhaId").getAsInt());
        // The uploaded photo must come back as an image URL on the fake server's host, named for
        // user 3.
        assertEquals(app.server.apiUrl().replace("api/", "images/user3-1.png"), user.get("photo").getAsString());
    }

    @Test
    public void invalidFieldThenTakenEmailAreRefused() {
        RegisterActivity register = Robolectric.buildActivity(RegisterActivity.class).setup().get();
        // The post code "4700" has four digits, so it fails the 6-digit rule.
        fill(register, "Neha Singh", "9876500011", "neha@example.com", "4700");
        register.findViewById(R.id.btn_register).performClick();
        alert("Please enter a valid 6-digit post code").findViewById(R.id.txtOk).performClick();
        // This email differs from user 1's only in letter case, yet the test expects it to be
        // reported as taken.
        fill(register, "Neha Singh", "9876500011", "ASHA@example.com", "470001");
        register.findViewById(R.id.btn_register).performClick();
        alert("This email address is already registered").findViewById(R.id.txtOk).performClick();
        // The phone 9876500001 is already held by a user, so the server must refuse this attempt
        // as well.
        fill(register, "Neha Singh", "9876500001", "neha@example.com", "470001");
        register.findViewById(R.id.btn_register).performClick();
        alert("This phone number is already registered").findViewById(R.id.txtOk).performClick();
        // All three refusals must leave the server with its two starting users.
        assertEquals(2, app.server.data.getAsJsonArray("users").size());
    }

    @Test
    public void editProfileShowsPointsAndSavesChanges() {
        CMActivity main = app.start(1);
        // Opens drawer entry 19. The intent it starts must carry isFromEditProfile, and
        // RegisterActivity built from it shows user 1's data.
        tapMenu(main, 19);
        Intent next = started(main);
        assertTrue(next.getBooleanExtra("isFromEditProfile", false));
        RegisterActivity register = Robolectric.buildActivity(RegisterActivity.class, next).setup().get();
        // Points, the single star element, assembly and birth date are all expected to be
        // prefilled from user 1's record.
        assertEquals("40", ((TextView) register.findViewById(R.id.txt_point)).getText().toString());
        assertEquals(1, ((ViewGroup) register.findViewById(R.id.lin_star)).getChildCount());
        assertEquals("Central", ((TextView) register.findViewById(R.id.edt_assemblyName)).getText().toString());
        assertEquals("15/08/1990", ((TextView) register.findViewById(R.id.edt_dob)).getText().toString());
        type(register, R.id.edt_city, "Sehore");
        // Saving keeps user 1 logged in and updates both the server record and the cached current
        // user. Untouched fields such as the name must keep their values.
        register.findViewById(R.id.btn_register).performClick();
        assertLoggedIn(register, 1);
        assertEquals("Sehore", app.server.user(1).get("city").getAsString());
        assertEquals("Sehore", CustomerDetailsV1.getCurrentLoginUser().getCity());
        assertEquals("Asha Verma", app.server.user(1).get("name").getAsString());
    }

    @Test
    public void aLargeGalleryPhotoReachesTheCropScreenScaledDown() throws Exception {
        RegisterActivity register = Robolectric.buildActivity(RegisterActivity.class).setup().get();
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        register.findViewById(R.id.iv_circular_userDp).performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getListView().performItemClick(null, 1, 1);
        ShadowActivity.IntentForResult pick = forResult(register);
        File picture = File.createTempFile("picture", ".png");
        // The 2000 by 1500 picture must be scaled before it reaches the crop screen. The file
        // named by the crop intent's imagePath is decoded and must be 1000 wide, half the
        // original; the height is not checked.
        ImageIO.write(new BufferedImage(2000, 1500, BufferedImage.TYPE_INT_RGB), "png", picture);
        shadowOf(register).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picture)));
        Bitmap sent = BitmapFactory.decodeFile(forResult(register).intent.getStringExtra("imagePath"));
        assertEquals(1000, sent.getWidth());
    }
}
