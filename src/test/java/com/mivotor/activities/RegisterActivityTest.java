package com.mivotor.activities;

import android.Manifest;
import android.app.Activity;
import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.mivotor.R;
import com.mivotor.models.CustomerDetailsV1;
import com.mivotor.stub.StubServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import java.awt.image.BufferedImage;
import java.io.File;
import java.time.Duration;

import javax.imageio.ImageIO;

import static com.mivotor.activities.LoginActivityTest.alert;
import static com.mivotor.activities.LoginActivityTest.assertLoggedIn;
import static com.mivotor.activities.LoginActivityTest.forResult;
import static com.mivotor.activities.LoginActivityTest.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class RegisterActivityTest {

    private StubServer server;

    @Before
    public void setUp() throws Exception {
        server = StubServer.start();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    private static void settle() {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
    }

    /** The splash leads on to the next screen, which starts. */
    private static Activity fromSplash(Class<? extends Activity> next) {
        Intent intent = StartTest.nextScreen(Robolectric.buildActivity(SplashActivity.class).setup().get());
        assertEquals(next.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(next, intent).setup().get();
    }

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
        choices.performItemClick(null, 1, 1);
        ShadowActivity.IntentForResult pick = forResult(register);
        File picture = File.createTempFile("picture", ".png");
        ImageIO.write(new BufferedImage(400, 300, BufferedImage.TYPE_INT_RGB), "png", picture);
        shadowOf(register).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picture)));
        ShadowActivity.IntentForResult crop = forResult(register);
        assertEquals(CropImageActivity.class.getName(), crop.intent.getComponent().getClassName());
        CropImageActivity cropper = Robolectric.buildActivity(CropImageActivity.class, crop.intent).setup().get();
        settle();
        cropper.findViewById(R.id.txt_cropDone).performClick();
        shadowOf(register).receiveResult(crop.intent, shadowOf(cropper).getResultCode(), shadowOf(cropper).getResultIntent());
    }

    @Test
    public void newUserRegistersFromTheLoginScreen() throws Exception {
        Activity login = fromSplash(LoginActivity.class);
        login.findViewById(R.id.txt_registerNow).performClick();
        Intent next = StartTest.nextScreen(login);
        RegisterActivity register = Robolectric.buildActivity(RegisterActivity.class, next).setup().get();
        fill(register, "Neha Singh", "9876500011", "neha@example.com", "470001");
        register.findViewById(R.id.rel_dob).performClick();
        DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
        picker.updateDate(1990, 4, 12);
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        register.findViewById(R.id.rel_assembly).performClick();
        ListView assemblies = ShadowDialog.getLatestDialog().findViewById(R.id.lv_itemList);
        assemblies.performItemClick(null, 1, 1);
        assertEquals("North", ((TextView) register.findViewById(R.id.edt_assemblyName)).getText().toString());
        choosePhoto(register);
        register.findViewById(R.id.btn_register).performClick();
        assertLoggedIn(register, 3);
        JsonObject user = server.user(3);
        assertEquals("Neha Singh", user.get("name").getAsString());
        assertEquals("secret9", user.get("password").getAsString());
        assertEquals("12/05/1990", user.get("birthdate").getAsString());
        assertEquals(2, user.get("vidhanSabhaId").getAsInt());
        assertEquals(server.apiUrl().replace("api/", "images/user3-1.png"), user.get("photo").getAsString());
    }

    @Test
    public void invalidFieldThenTakenEmailAreRefused() {
        RegisterActivity register = Robolectric.buildActivity(RegisterActivity.class).setup().get();
        fill(register, "Neha Singh", "9876500011", "neha@example.com", "4700");
        register.findViewById(R.id.btn_register).performClick();
        assertEquals("Please enter a valid 6-digit post code", alert());
        fill(register, "Neha Singh", "9876500011", "ASHA@example.com", "470001");
        register.findViewById(R.id.btn_register).performClick();
        assertEquals("This email address is already registered", alert());
        fill(register, "Neha Singh", "9876500001", "neha@example.com", "470001");
        register.findViewById(R.id.btn_register).performClick();
        assertEquals("This phone number is already registered", alert());
        assertEquals(2, server.data.getAsJsonArray("users").size());
    }

    /** Opens the drawer and taps the item with this menu id. */
    private static void tapMenu(CMActivity main, int menuId) {
        main.findViewById(R.id.img_Menu).performClick();
        settle();
        RecyclerView drawer = main.findViewById(R.id.recyler_common);
        int position = 0;
        while (main.menuList.get(position).getMenuId() != menuId) {
            position++;
        }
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

    @Test
    public void editProfileShowsPointsAndSavesChanges() {
        CustomerDetailsV1.saveLoginUserCredentials(new Gson().fromJson(server.user(1), CustomerDetailsV1.class));
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        CMActivity main = (CMActivity) fromSplash(CMActivity.class);
        tapMenu(main, 19);
        Intent next = StartTest.nextScreen(main);
        assertTrue(next.getBooleanExtra("isFromEditProfile", false));
        RegisterActivity register = Robolectric.buildActivity(RegisterActivity.class, next).setup().get();
        assertEquals("40", ((TextView) register.findViewById(R.id.txt_point)).getText().toString());
        assertEquals(1, ((ViewGroup) register.findViewById(R.id.lin_star)).getChildCount());
        assertEquals("Central", ((TextView) register.findViewById(R.id.edt_assemblyName)).getText().toString());
        assertEquals("15/08/1990", ((TextView) register.findViewById(R.id.edt_dob)).getText().toString());
        type(register, R.id.edt_city, "Sehore");
        register.findViewById(R.id.btn_register).performClick();
        assertLoggedIn(register, 1);
        assertEquals("Sehore", server.user(1).get("city").getAsString());
        assertEquals("Sehore", CustomerDetailsV1.getCurrentLoginUser().getCity());
        assertEquals("Asha Verma", server.user(1).get("name").getAsString());
    }
}
