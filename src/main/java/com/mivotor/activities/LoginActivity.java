/*
 * Builds the login screen and routes its clicks: email or phone login and forgot-password each
 * validate the first field before posting through RestClient, while Google and Twitter sign-in go
 * through their integration singletons, whose SDKs are started in onCreate. Answers arrive through
 * the RequestListener callbacks. CUSTOMER_DETAILS and SOCIAL_DETAILS store the user and open
 * CMActivity, and FORGOT_PASSWORD shows the server's message. Errors show an alert or, for an
 * unknown social account, open RegisterActivity. A failed check remembers its field in
 * selectedEditText until the alert's OK focuses it.
 */
package com.mivotor.activities;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Patterns;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.android.volley.Request;
import com.google.android.gms.auth.api.Auth;
import com.google.android.gms.auth.api.signin.GoogleSignInResult;
import com.mivotor.BaseApplication;
import com.mivotor.BaseConstant;
import com.mivotor.R;
import com.mivotor.api.RequestCode;
import com.mivotor.api.RequestListener;
import com.mivotor.api.RestClient;
import com.mivotor.custom.CustomDialog;
import com.mivotor.helper.PrefHelper;
import com.mivotor.helper.ToastHelper;
import com.mivotor.models.CustomerDetailsV1;
import com.mivotor.models.ForgotPasswordModel;
import com.mivotor.socialIntegration.GoogleIntegration;
import com.mivotor.socialIntegration.TwitterIntegration;
import com.mivotor.utils.GenericView;
import com.mivotor.utils.Util;
import com.mivotor.validator.ValidationClass;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Signs in with email or phone and password ("loginV1"), or through Google or Twitter as
 * RegisterActivity does. A social account the server does not know yet ("RegisterRequired") is
 * completed in RegisterActivity from the stored social details.
 */
public class LoginActivity extends AppCompatActivity implements RequestListener {

    /**
     * Holds either an email address or a phone number; both login and forgot-password read it.
     */
    private EditText edtEmail;
    private EditText edtPassword;
    /**
     * Holds the field that last failed validation; the alert's OK focuses it.
     */
    private EditText selectedEditText;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Both SDKs are initialised before the layout exists, so they are ready before any sign-in
        // click.
        GoogleIntegration.getInstance(this).initGoogleSdk();
        TwitterIntegration.getInstance(this).initTwitterSdk();
        setContentView(R.layout.ac_login);
        init();
    }

    private void init() {
        TextView txtLogin = GenericView.findViewById(this, R.id.txt_login);
        edtEmail = GenericView.findViewById(this, R.id.edt_email);
        edtPassword = GenericView.findViewById(this, R.id.edt_password);
        Button btnLogin = GenericView.findViewById(this, R.id.btn_login);
        TextView txtForgotPassword = GenericView.findViewById(this, R.id.txt_forgotPassword);
        TextView txtOrLoginWith = GenericView.findViewById(this, R.id.txt_orLoginWith);
        TextView txtNotMember = GenericView.findViewById(this, R.id.txt_notMember);
        TextView txtRegisterNow = GenericView.findViewById(this, R.id.txt_registerNow);
        txtLogin.setTypeface(BaseApplication.mTypefaceMap.get("fonts/firesans_bold.ttf"));
        edtEmail.setTypeface(BaseApplication.mTypefaceMap.get("fonts/firesans_regular.ttf"));
        edtPassword.setTypeface(BaseApplication.mTypefaceMap.get("fonts/firesans_regular.ttf"));
        btnLogin.setTypeface(BaseApplication.mTypefaceMap.get("fonts/firesans_bold.ttf"));
        txtForgotPassword.setTypeface(BaseApplication.mTypefaceMap.get("fonts/firesans_regular.ttf"));
        txtOrLoginWith.setTypeface(BaseApplication.mTypefaceMap.get("fonts/firesans_regular.ttf"));
        txtNotMember.setTypeface(BaseApplication.mTypefaceMap.get("fonts/firesans_regular.ttf"));
        txtRegisterNow.setTypeface(BaseApplication.mTypefaceMap.get("fonts/firesans_bold.ttf"));
        // Touches on the root layout outside an input hide the keyboard.
        Util.setupOutSideTouchHideKeyboard(findViewById(R.id.rel_parent));
    }

    public void onClickEvent(View view) {
        switch (view.getId()) {
            case R.id.btn_login:
                // Nothing is posted unless every check passes; a failure has already shown its
                // alert.
                if (validateLogin()) {
                    callLoginAPI();
                }
                break;

            case R.id.txt_forgotPassword:
                // Forgot-password reads the same first field, but with its own stricter check.
                if (validateForgotPassword()) {
                    callForgotPasswordAPI();
                }
                break;

            case R.id.iv_google_plus:
                // Without a connection the SDK is never started; an alert with an OK button
                // explains why.
                if (Util.checkInternetConnection()) {
                    GoogleIntegration.getInstance(this).logInToGoogle(this);
                } else {
                    CustomDialog.getInstance().showAlert(this, Util.getAppKeyValue(this, R.string.errorMsgInternetConnUnavailable), false, Util.getAppKeyValue(this, R.string.lblOk));
                }
                break;

            case R.id.iv_dialog_twitter:
                if (Util.checkInternetConnection()) {
                    TwitterIntegration.getInstance(this).loginToTwitter(this);
                } else {
                    CustomDialog.getInstance().showAlert(this, Util.getAppKeyValue(this, R.string.errorMsgInternetConnUnavailable), false, Util.getAppKeyValue(this, R.string.lblOk));
                }
                break;

            case R.id.txt_registerNow:
                // LoginActivity is not finished here, so Back from registration returns to it.
                startActivity(new Intent(this, RegisterActivity.class));
                overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_left);
                break;

            case R.id.txtOk:
                // txtOk is the alert's OK button: the dialog closes first, then the failed field
                // gets focus.
                CustomDialog.getInstance().hide();
                focusSelectedEditText();
                break;

            default:
                break;
        }
    }

    /**
     * The first field takes an email address or a phone number: text with only digits is sent as
     * "phone", anything else must be a valid email and is sent as "emailAddress".
     */
    private void callLoginAPI() {
        String emailOrPhone = edtEmail.getText().toString().trim();
        boolean isPhone = TextUtils.isDigitsOnly(emailOrPhone);
        JSONObject jsonUserRequest = new JSONObject();
        try {
            jsonUserRequest.put("languageId", PrefHelper.getInt(PrefHelper.KEY_LANGUAGE_ID, BaseConstant.DEFAULT_VALUE_LANGUAGE_ID));
            // The unused key is still sent as an empty string, so the body always holds both
            // "emailAddress" and "phone".
            jsonUserRequest.put("emailAddress", isPhone ? "" : emailOrPhone);
            jsonUserRequest.put("phone", isPhone ? emailOrPhone : "");
            // The password is trimmed the same way validateLogin measured it.
            jsonUserRequest.put("password", edtPassword.getText().toString().trim());
            // An empty string goes when no device token has been stored.
            jsonUserRequest.put("deviceToken", PrefHelper.getString(PrefHelper.KEY_DEVICE_TOKEN, ""));
            jsonUserRequest.put("appType", BaseConstant.APP_TYPE);
            // The two trailing true flags show the progress dialog and add the authentication
            // header; CUSTOMER_DETAILS picks how ResponseManager parses the answer and which
            // branch of onRequestComplete handles it.
            RestClient.getInstance().post(this, Request.Method.POST, "loginV1", jsonUserRequest, this, RequestCode.CUSTOMER_DETAILS, true, true);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    private void callForgotPasswordAPI() {
        JSONObject jsonRequest = new JSONObject();
        try {
            jsonRequest.put("languageId", PrefHelper.getInt(PrefHelper.KEY_LANGUAGE_ID, BaseConstant.DEFAULT_VALUE_LANGUAGE_ID));
            jsonRequest.put("emailAddress", edtEmail.getText().toString().trim());
            // The FORGOT_PASSWORD answer is parsed as a ForgotPasswordModel, whose message
            // onRequestComplete shows.
            RestClient.getInstance().post(this, Request.Method.POST, "ForgotPassword", jsonRequest, this, RequestCode.FORGOT_PASSWORD, true, true);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Checks run in order and stop at the first failure, so only one alert appears; e.g. "12ab" is
     * neither all digits nor an email and fails on the second check.
     */
    private boolean validateLogin() {
        String emailOrPhone = edtEmail.getText().toString().trim();
        if (ValidationClass.isEmpty(emailOrPhone)) {
            displayErrorAndRequestFocus(edtEmail, Util.getAppKeyValue(this, R.string.errorMsgEnterEmailOrPhone));
            return false;
        } else if (!TextUtils.isDigitsOnly(emailOrPhone) && !ValidationClass.matchPattern(emailOrPhone, Patterns.EMAIL_ADDRESS.pattern())) {
            displayErrorAndRequestFocus(edtEmail, Util.getAppKeyValue(this, R.string.errorMsgEnterValidEmail));
            return false;
        } else if (ValidationClass.isEmpty(edtPassword.getText().toString().trim())) {
            displayErrorAndRequestFocus(edtPassword, Util.getAppKeyValue(this, R.string.str_enter_password));
            return false;
        } else if (!ValidationClass.checkMinLength(edtPassword.getText().toString().trim(), BaseConstant.PASSWORD_LENGTH_6)) {
            displayErrorAndRequestFocus(edtPassword, Util.getAppKeyValue(this, R.string.errorMsgMinLengthForPassword));
            return false;
        }
        return true;
    }

    /**
     * The reset goes to an email address, so the first field must hold one.
     */
    private boolean validateForgotPassword() {
        if (ValidationClass.isEmpty(edtEmail.getText().toString().trim())) {
            displayErrorAndRequestFocus(edtEmail, Util.getAppKeyValue(this, R.string.errorMsgEnterEmail));
            return false;
        } else if (!ValidationClass.matchPattern(edtEmail.getText().toString().trim(), Patterns.EMAIL_ADDRESS.pattern())) {
            displayErrorAndRequestFocus(edtEmail, Util.getAppKeyValue(this, R.string.errorMsgEnterValidEmail));
            return false;
        }
        return true;
    }

    private void displayErrorAndRequestFocus(EditText editText, String msg) {
        // The field is only remembered; focus moves when the alert's OK runs
        // focusSelectedEditText.
        selectedEditText = editText;
        CustomDialog.getInstance().showAlert(this, msg, false, getString(R.string.str_btn_ok));
    }

    private void focusSelectedEditText() {
        if (selectedEditText != null) {
            final EditText editText = selectedEditText;
            // Clearing the field first makes a later OK, e.g. on a server alert, do nothing but
            // close the dialog.
            selectedEditText = null;
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    editText.requestFocus();
                    Util.showKeyboard(editText);
                }
            }, 200);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            // Google sign-in result
            case GoogleIntegration.DEFAULT_AUTH_GOOGLE_REQUEST_CODE:
                GoogleSignInResult result = Auth.GoogleSignInApi.getSignInResultFromIntent(data);
                // On success the integration saves the Google account data; any failure, including
                // a cancelled sign-in, shows the login-failed toast.
                if (result.isSuccess()) {
                    GoogleIntegration.getInstance(this).saveGooglePlusLoginData(result);
                } else {
                    ToastHelper.getInstance(this).displayCustomToast(getString(R.string.errorMsgLoginFailed));
                }
                break;

            // Twitter login result
            case TwitterIntegration.DEFAULT_AUTH_TWITTER_REQUEST_CODE:
                // The Twitter result is handed to the SDK's auth client, which finishes the login
                // through its own callback.
                TwitterIntegration.getInstance(this).mTwitterAuthClient.onActivityResult(requestCode, resultCode, data);
                break;

            default:
                break;
        }
    }

    /**
     * A signed-in user is stored and CMActivity opens in a fresh task, so Back cannot return here.
     */
    @Override
    public void onRequestComplete(RequestCode requestCode, Object response) {
        switch (requestCode) {
            case CUSTOMER_DETAILS:
            case SOCIAL_DETAILS:
                // Both request codes arrive parsed as CustomerDetailsV1, so one cast serves email
                // and social login.
                CustomerDetailsV1.saveLoginUserCredentials((CustomerDetailsV1) response);
                // Stored social details are cleared once a login succeeds; they are only needed
                // when registration is required.
                PrefHelper.setString("socialDetails", "");
                Intent cmIntent = new Intent(this, CMActivity.class);
                cmIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                startActivity(cmIntent);
                overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_left);
                finish();
                break;

            case FORGOT_PASSWORD:
                // The server's message is shown verbatim in an alert; the fields are left as they
                // were.
                CustomDialog.getInstance().showAlert(this, ((ForgotPasswordModel) response).getMessage(), false, getString(R.string.str_btn_ok));
                break;

            default:
                break;
        }
    }

    @Override
    public void onRequestError(String msg, int statusCode, RequestCode requestCode) {
        // "RegisterRequired" on a social sign-in means the account does not exist yet.
        // RegisterActivity prefills its form from the social details GoogleIntegration or
        // TwitterIntegration stored before posting.
        if (requestCode == RequestCode.SOCIAL_DETAILS && msg.equalsIgnoreCase("RegisterRequired")) {
            Intent intent = new Intent(this, RegisterActivity.class);
            intent.putExtra("isRegisterRequired", true);
            // LoginActivity stays in the back stack beneath the registration screen.
            startActivity(intent);
            overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_left);
        } else {
            CustomDialog.getInstance().showAlert(this, msg, false, getString(R.string.str_btn_ok));
        }
    }
}
