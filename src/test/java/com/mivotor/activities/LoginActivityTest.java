/*
 * Drives LoginActivity under Robolectric against the fake server held by the AppUser rule. It
 * covers password login, field and server errors, forgotten passwords, and Google and Twitter
 * sign-in. Each test types into the screen and clicks, then checks an alert, a toast, or the
 * logged-in state and the user record the server stored. A Google answer is faked by feeding a
 * parcelled account back through the activity-result path, and a Twitter answer by installing a
 * session before the click. Social accounts the server does not know lead to RegisterActivity,
 * which completeRegistration finishes as the new user 3.
 */
package com.mivotor.activities;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Parcel;
import android.widget.TextView;

import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.common.api.CommonStatusCodes;
import com.google.android.gms.common.api.Scope;
import com.google.android.gms.common.api.Status;
import com.google.android.gms.common.internal.safeparcel.SafeParcelWriter;
import com.google.gson.JsonObject;
import com.mivotor.AppUser;
import com.mivotor.R;
import com.mivotor.helper.PrefHelper;
import com.mivotor.models.CustomerDetailsV1;
import com.twitter.sdk.android.core.SessionManager;
import com.twitter.sdk.android.core.TwitterSession;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;

import static com.mivotor.AppUser.alert;
import static com.mivotor.AppUser.assertLoggedIn;
import static com.mivotor.AppUser.forResult;
import static com.mivotor.AppUser.started;
import static com.mivotor.AppUser.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class LoginActivityTest {

    @Rule
    public final AppUser app = new AppUser();

    /**
     * A fresh instance is built before every test by setUp, so one test's screen state never
     * carries into the next.
     */
    private LoginActivity login;

    @Before
    public void setUp() {
        // setup() drives the activity through create, start and resume, so its views exist and
        // accept clicks.
        login = Robolectric.buildActivity(LoginActivity.class).setup().get();
    }

    /**
     * Fills both fields and presses the login button; callers read the outcome afterwards from an
     * alert or from assertLoggedIn.
     */
    private void logIn(String emailOrPhone, String password) {
        type(login, R.id.edt_email, emailOrPhone);
        type(login, R.id.edt_password, password);
        login.findViewById(R.id.btn_login).performClick();
    }

    @Test
    public void emailAndPasswordLogIn() {
        // The token is stored before logging in because the test then expects the server's copy of
        // user 1 to carry it as deviceToken.
        PrefHelper.setString(PrefHelper.KEY_DEVICE_TOKEN, "token-1");
        logIn("asha@example.com", "secret1");
        assertLoggedIn(login, 1);
        assertEquals("Asha Verma", CustomerDetailsV1.getCurrentLoginUser().getName());
        assertEquals("token-1", app.server.user(1).get("deviceToken").getAsString());
    }

    @Test
    public void loginChecksFieldsThenTheServerAnswers() {
        // Each refused attempt raises an alert that must be dismissed with its OK button before
        // the next try. The order is empty fields, a known email with the wrong password, an
        // unknown email, and finally a phone number with its password, which logs in as user 2.
        logIn("", "");
        alert("Please enter your email address or phone number").findViewById(R.id.txtOk).performClick();
        logIn("asha@example.com", "secret2");
        alert("The password is incorrect").findViewById(R.id.txtOk).performClick();
        logIn("nobody@example.com", "secret1");
        alert("No account is registered with this email address or phone number").findViewById(R.id.txtOk).performClick();
        logIn("9876500002", "secret2");
        assertLoggedIn(login, 2);
    }

    @Test
    public void forgotPasswordAnswersKnownAndUnknownEmails() {
        // Forgot-password uses the address already typed in the email field, so the field is set
        // before each click.
        type(login, R.id.edt_email, "ravi@example.com");
        login.findViewById(R.id.txt_forgotPassword).performClick();
        alert("Your password has been sent to ravi@example.com").findViewById(R.id.txtOk).performClick();
        type(login, R.id.edt_email, "nobody@example.com");
        login.findViewById(R.id.txt_forgotPassword).performClick();
        alert("No account is registered with this email address").findViewById(R.id.txtOk).performClick();
    }

    /** Plays Google Play services: answers the sign-in intent (request 9001) with this result. */
    private void googleAnswers(Intent result) {
        login.findViewById(R.id.iv_google_plus).performClick();
        ShadowActivity.IntentForResult signIn = forResult(login);
        assertEquals(9001, signIn.requestCode);
        shadowOf(login).receiveResult(signIn.intent, Activity.RESULT_OK, result);
    }

    /** The account as Play services sends it, parcelled. */
    private static Intent googleAccount(String id, String givenName, String familyName, String email, String photo) {
        // Builds a GoogleSignInAccount the way it arrives over a parcel: each value goes under a
        // numbered field id inside one object header, and the id string is written twice, under 2
        // and 9.
        Parcel parcel = Parcel.obtain();
        int header = SafeParcelWriter.beginObjectHeader(parcel);
        SafeParcelWriter.writeInt(parcel, 1, 3);
        SafeParcelWriter.writeString(parcel, 2, id, false);
        SafeParcelWriter.writeString(parcel, 4, email, false);
        SafeParcelWriter.writeParcelable(parcel, 6, photo == null ? null : Uri.parse(photo), 0, false);
        // Expiry in seconds, set 3600 seconds past the current time.
        SafeParcelWriter.writeLong(parcel, 8, System.currentTimeMillis() / 1000 + 3600);
        SafeParcelWriter.writeString(parcel, 9, id, false);
        SafeParcelWriter.writeTypedList(parcel, 10, new ArrayList<Scope>(), false);
        SafeParcelWriter.writeString(parcel, 11, givenName, false);
        SafeParcelWriter.writeString(parcel, 12, familyName, false);
        SafeParcelWriter.finishObjectHeader(parcel, header);
        // Writing leaves the position at the end of the data, so it is rewound to 0 for
        // createFromParcel to read from the start.
        parcel.setDataPosition(0);
        return new Intent().putExtra("googleSignInAccount", GoogleSignInAccount.CREATOR.createFromParcel(parcel));
    }

    @Test
    public void googleSignInOfAKnownAccountLogsIn() {
        // A cancelled status in place of an account must give the failure toast and no login.
        // After that, an account the fake server already holds as user 2 logs straight in.
        googleAnswers(new Intent().putExtra("googleSignInStatus", new Status(CommonStatusCodes.CANCELED)));
        assertEquals("Login failed. Please try again.", ShadowToast.getTextOfLatestToast());
        googleAnswers(googleAccount("google-ravi", "Ravi", "Kumar", "ravi@example.com", null));
        assertLoggedIn(login, 2);
    }

    /** The screen opened for a social account the server does not know: the user completes it. */
    private RegisterActivity completeRegistration(String phone) {
        // The intent LoginActivity started for the unknown account is replayed into a real
        // RegisterActivity. Only phone, city and post code are typed, so name and email must come
        // from the social account. Saving logs in as user 3, the next number after the two users
        // the server starts with.
        Intent next = started(login);
        assertEquals(RegisterActivity.class.getName(), next.getComponent().getClassName());
        RegisterActivity register = Robolectric.buildActivity(RegisterActivity.class, next).setup().get();
        type(register, R.id.edt_phoneNo, phone);
        type(register, R.id.edt_city, "Ujjain");
        type(register, R.id.edt_postCode, "456001");
        register.findViewById(R.id.btn_register).performClick();
        assertLoggedIn(register, 3);
        return register;
    }

    @Test
    public void googleSignInOfANewAccountRegisters() {
        // Replacing "api/" with an image path gives a photo URL on the fake server's host, which
        // the stored record must repeat exactly.
        String photo = app.server.apiUrl().replace("api/", "images/neha.png");
        googleAnswers(googleAccount("google-neha", "Neha", "Singh", "neha@example.com", photo));
        RegisterActivity register = completeRegistration("9876500011");
        // The name field joins the given and family names, and the email field is disabled because
        // the address came from Google.
        assertEquals("Neha Singh", ((TextView) register.findViewById(R.id.edt_name)).getText().toString());
        assertFalse(register.findViewById(R.id.edt_email).isEnabled());
        JsonObject user = app.server.user(3);
        assertEquals("google-neha", user.get("SocialMediaId").getAsString());
        // Google sign-ups are expected to be stored with flag 3; the Twitter test below expects 2.
        assertEquals(3, user.get("SocialMediaFlag").getAsInt());
        assertEquals("neha@example.com", user.get("emailAddress").getAsString());
        assertEquals("Ujjain", user.get("city").getAsString());
        assertEquals(photo, user.get("photo").getAsString());
    }

    @Test
    public void twitterSignInOfAKnownAccountLogsIn() {
        // With no Twitter session the click fails with a toast. After user 1 is given flag 2 and
        // id "7001", a session with the numeric id 7001 logs in as user 1, so the session id is
        // matched against the stored string.
        login.findViewById(R.id.iv_dialog_twitter).performClick();
        assertEquals("Login failed. Please try again.", ShadowToast.getTextOfLatestToast());
        app.server.user(1).addProperty("SocialMediaFlag", 2);
        app.server.user(1).addProperty("SocialMediaId", "7001");
        SessionManager.setUpSession(new TwitterSession(7001, "asha_v", null, null));
        login.findViewById(R.id.iv_dialog_twitter).performClick();
        assertLoggedIn(login, 1);
    }

    @Test
    public void twitterSignInOfANewAccountRegisters() {
        String photo = app.server.apiUrl().replace("api/", "images/kiran.png");
        SessionManager.setUpSession(new TwitterSession(7007, "kiran_t", "kiran@example.com", photo));
        login.findViewById(R.id.iv_dialog_twitter).performClick();
        RegisterActivity register = completeRegistration("9876500012");
        // A Twitter sign-up fills the name with the screen name, and its numeric id is stored as
        // the string "7007".
        assertEquals("kiran_t", ((TextView) register.findViewById(R.id.edt_name)).getText().toString());
        JsonObject user = app.server.user(3);
        assertEquals("7007", user.get("SocialMediaId").getAsString());
        assertEquals(2, user.get("SocialMediaFlag").getAsInt());
        assertEquals("kiran@example.com", user.get("emailAddress").getAsString());
        assertEquals(photo, user.get("photo").getAsString());
    }
}
