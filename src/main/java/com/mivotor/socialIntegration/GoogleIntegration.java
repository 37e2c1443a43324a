/*
 * Wraps Google Sign-In for whichever activity last called getInstance. initGoogleSdk builds the
 * GoogleApiClient that every other method passes to Auth.GoogleSignInApi, so it must run before
 * silent sign-in, interactive sign-in, sign-out or revoke. logInToGoogle stores the caller's
 * RequestListener and launches the sign-in screen with request code 9001. The activity's result is
 * then handed to saveGooglePlusLoginData, which turns the account into a registration JSON, caches
 * it in preferences under socialDetails and posts it to addUserV2. The stored listener receives
 * that response.
 */
package com.mivotor.socialIntegration;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;

import com.android.volley.Request;
import com.google.android.gms.auth.api.Auth;
import com.google.android.gms.auth.api.signin.GoogleSignInOptions;
import com.google.android.gms.auth.api.signin.GoogleSignInResult;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.OptionalPendingResult;
import com.google.android.gms.common.api.ResultCallback;
import com.google.android.gms.common.api.Status;
import com.mivotor.BaseApplication;
import com.mivotor.BaseConstant;
import com.mivotor.R;
import com.mivotor.api.RequestCode;
import com.mivotor.api.RequestListener;
import com.mivotor.api.RestClient;
import com.mivotor.custom.CustomDialog;
import com.mivotor.enumeration.RegisterBy;
import com.mivotor.helper.PrefHelper;
import com.mivotor.interfaces.DataObserver;
import com.mivotor.utils.Debug;
import com.mivotor.utils.Util;

import org.json.JSONException;
import org.json.JSONObject;

public class GoogleIntegration
{
    private static final String TAG = GoogleIntegration.class.getName();

    /**
     * Single process-wide instance, created lazily by getInstance and never cleared.
     */
    private static GoogleIntegration googleIntegration;
    /**
     * Static and overwritten on every getInstance call, so dialogs and startActivityForResult
     * always use the most recent caller's activity.
     */
    private static Activity activityContext;

    /**
     * Public so the hosting activity's onActivityResult can recognise the sign-in result and pass
     * it to saveGooglePlusLoginData.
     */
    public static final int DEFAULT_AUTH_GOOGLE_REQUEST_CODE = 9001;
    private static final int DEFAULT_AUTH_GOOGLE_SHARE_REQUEST_CODE = 9002;

    private static final String GOOGLE_SHARE_CONTENT_TYPE_TEXT = "text/plain";
    private static final String GOOGLE_SHARE_CONTENT_TYPE_IMAGE = "image/*";
    private static final String GOOGLE_PLUS_APP_PACKAGE_NAME = "com.google.android.apps.plus";

    private DataObserver dataObserver;
    /**
     * Written by logInToGoogle and read later by saveGooglePlusLoginData, so a login must come
     * first for the addUserV2 response to reach a listener.
     */
    private RequestListener requestListener;
    public GoogleApiClient mGoogleApiClient;

    private GoogleIntegration()
    {
    }

    /**
     * Synchronized so two threads cannot both see null and create two instances. The activity
     * reference is replaced even when the instance already exists.
     */
    public static synchronized GoogleIntegration getInstance(Activity context)
    {
        activityContext = context;

        if (googleIntegration == null)
        {
            googleIntegration = new GoogleIntegration();
        }

        return googleIntegration;
    }

    public GoogleApiClient getGoogleApiClient()
    {
        return mGoogleApiClient;
    }

    /**
     * requestIdToken attaches an ID token for the web client id held in resources. The client is
     * built on the application context rather than the activity.
     */
    public void initGoogleSdk()
    {
        // Configure sign-in to request the user's ID, email address, and basic
        // profile. ID and basic profile are included in DEFAULT_SIGN_IN.
        GoogleSignInOptions gso = new GoogleSignInOptions.Builder(GoogleSignInOptions.DEFAULT_SIGN_IN)
                .requestEmail()
                .requestIdToken(BaseApplication.getInstance().getString(R.string.google_default_web_client_id))
                .requestProfile()
                .build();

        mGoogleApiClient = new GoogleApiClient.Builder(BaseApplication.getInstance())
                .addApi(Auth.GOOGLE_SIGN_IN_API, gso)
                .build();
    }

    public void onStartGoogle()
    {
        // Tries to reuse cached credentials without showing any UI.
        OptionalPendingResult<GoogleSignInResult> opr = Auth.GoogleSignInApi.silentSignIn(mGoogleApiClient);
        if (opr.isDone())
        {
            // If the user's cached credentials are valid, the OptionalPendingResult will be "done"
            // and the GoogleSignInResult will be available instantly.
            GoogleSignInResult result = opr.get();
        }
        else
        {
            // Otherwise wait for the silent sign-in attempt to complete.
            opr.setResultCallback(new ResultCallback<GoogleSignInResult>()
            {
                @Override
                public void onResult(GoogleSignInResult googleSignInResult)
                {
                    // Hides the shared progress dialog once the asynchronous attempt finishes,
                    // whatever its outcome.
                    CustomDialog.getInstance().hide();
                }
            });
        }
    }

    public void logInToGoogle(RequestListener listener)
    {
        requestListener = listener;

        // mGoogleApiClient must already have been built by initGoogleSdk. The result comes back
        // through the activity's onActivityResult with DEFAULT_AUTH_GOOGLE_REQUEST_CODE.
        Intent signInIntent = Auth.GoogleSignInApi.getSignInIntent(mGoogleApiClient);
        activityContext.startActivityForResult(signInIntent, DEFAULT_AUTH_GOOGLE_REQUEST_CODE);
    }

    public void logOutToGoogle()
    {
        Auth.GoogleSignInApi.signOut(mGoogleApiClient).setResultCallback(
                new ResultCallback<Status>()
                {
                    @Override
                    public void onResult(Status status)
                    {
                        status.isSuccess();
                    }
                });
    }

    private void revokeAccessGoogle()
    {
        Auth.GoogleSignInApi.revokeAccess(mGoogleApiClient).setResultCallback(
                new ResultCallback<Status>()
                {
                    @Override
                    public void onResult(Status status)
                    {
                    }
                });
    }

    public void saveGooglePlusLoginData(GoogleSignInResult googleSignInResult)
    {
        if (googleSignInResult.getSignInAccount() != null)
        {
            CustomDialog.getInstance().showProgressBar(activityContext, Util.getAppKeyValue(BaseApplication.getInstance(), R.string.lblPleaseWait));

            String firstName = googleSignInResult.getSignInAccount().getGivenName();
            String lastName = googleSignInResult.getSignInAccount().getFamilyName();
            // A missing given or family name is concatenated as the text "null", e.g. a null given
            // name with family name Smith gives "null Smith".
            String username = firstName + BaseConstant.SPACE + lastName;
            String email = googleSignInResult.getSignInAccount().getEmail();
            int registerBy = RegisterBy.GOOGLE.getType();
            String socialMediaId = googleSignInResult.getSignInAccount().getId();
            String photo = "";

            Uri photoUri = googleSignInResult.getSignInAccount().getPhotoUrl();

            // isUrl tells the server whether photo holds a URL. A null Uri or one whose string is
            // empty leaves photo as "" and isUrl as IS_NOT_URL.
            int isUrl = BaseConstant.IS_NOT_URL;
            if (photoUri != null && photoUri.toString().length() > 0)
            {
                photo = String.valueOf(photoUri);
                isUrl = BaseConstant.IS_URL;
            }

            JSONObject dataJson = new JSONObject();
            try
            {
                dataJson.put("languageId", PrefHelper.getInt(PrefHelper.KEY_LANGUAGE_ID, BaseConstant.DEFAULT_VALUE_LANGUAGE_ID));
                // Fields that Google sign-in cannot supply are sent as empty strings or 0; only
                // name, email, id and photo come from the account.
                dataJson.put("userId", 0);
                dataJson.put("emailAddress", email);
                dataJson.put("name", username);
                dataJson.put("password", "");
                dataJson.put("phone", "");
                dataJson.put("SocialMediaFlag", registerBy);
                dataJson.put("SocialMediaId", socialMediaId);
                dataJson.put("deviceToken", PrefHelper.getString(PrefHelper.KEY_DEVICE_TOKEN, ""));
                dataJson.put("city", "");
                dataJson.put("postCode", "");
                dataJson.put("aadharNo", "");
                dataJson.put("photo", photo);
                dataJson.put("isUrl", isUrl);
                dataJson.put("contacted", BaseConstant.IS_NOT_CONTACTED);
                dataJson.put("birthDate", "");
                dataJson.put("vidhanSabhaId", 0);
                dataJson.put("appType", BaseConstant.APP_TYPE);
                dataJson.put("fbuserId", "");
                dataJson.put("twitteruserId", "");

                // Cached before the request is sent, so the JSON is stored whether or not the post
                // later succeeds.
                PrefHelper.setString("socialDetails", dataJson.toString());
            }
            catch (JSONException e)
            {
                // On a JSONException the partly filled object is still posted below.
                e.printStackTrace();
            }

            CustomDialog.getInstance().hide();
            // The server reply goes to the listener stored by logInToGoogle, tagged
            // RequestCode.SOCIAL_DETAILS.
            RestClient.getInstance().post(activityContext, Request.Method.POST, "addUserV2", dataJson, requestListener,
                    RequestCode.SOCIAL_DETAILS, true, true);
        }
        else
        {
            // Without an account no request is sent and the listener is never called.
            Debug.trace(TAG, "GoogleSignInResult.getSignInAccount() has no details");
        }
    }

}
