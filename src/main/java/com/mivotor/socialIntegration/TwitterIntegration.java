/*
 * Wraps the Twitter SDK for sign-in, profile lookup and tweet composing. initTwitterSdk must run
 * first, since it initializes the SDK with the app key pair and creates the TwitterAuthClient that
 * both login methods use. loginToTwitter chains three asynchronous steps: authorize, request the
 * email, then verify credentials to get the profile image. Any failure after authorization still
 * falls through to setTwitterData with blanks, so a registration post to addUserV2 follows every
 * successful authorization. authenticateTwitterUser only records the active session and reports
 * through a DataObserver. The instance is a singleton whose activity is replaced on each
 * getInstance call.
 */
package com.mivotor.socialIntegration;

import android.app.Activity;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.text.TextUtils;
import android.util.Base64;
import android.webkit.URLUtil;

import com.android.volley.Request;
import com.mivotor.BaseApplication;
import com.mivotor.BaseConstant;
import com.mivotor.R;
import com.mivotor.api.RequestCode;
import com.mivotor.api.RequestListener;
import com.mivotor.api.RestClient;
import com.mivotor.custom.CustomDialog;
import com.mivotor.enumeration.RegisterBy;
import com.mivotor.helper.PrefHelper;
import com.mivotor.helper.ToastHelper;
import com.mivotor.interfaces.DataObserver;
import com.mivotor.utils.Debug;
import com.mivotor.utils.Util;
import com.twitter.sdk.android.core.Callback;
import com.twitter.sdk.android.core.Result;
import com.twitter.sdk.android.core.Twitter;
import com.twitter.sdk.android.core.TwitterApiClient;
import com.twitter.sdk.android.core.TwitterAuthConfig;
import com.twitter.sdk.android.core.TwitterConfig;
import com.twitter.sdk.android.core.TwitterCore;
import com.twitter.sdk.android.core.TwitterException;
import com.twitter.sdk.android.core.TwitterSession;
import com.twitter.sdk.android.core.identity.TwitterAuthClient;
import com.twitter.sdk.android.core.models.User;
import com.twitter.sdk.android.core.services.AccountService;
import com.twitter.sdk.android.tweetcomposer.TweetComposer;

import java.net.MalformedURLException;
import java.net.URL;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;

public class TwitterIntegration
{
    private static final String TAG = TwitterIntegration.class.getName();

    private static TwitterIntegration twitterIntegration;
    /**
     * Static and overwritten by each getInstance call. authorize, toasts, dialogs and the tweet
     * composer all use the latest caller's activity.
     */
    private static Activity activityContext;

    public static final int DEFAULT_AUTH_TWITTER_REQUEST_CODE = 140;
    public static final int DEFAULT_AUTH_TWITTER_SHARE_REQUEST_CODE = 141;

    public static final String TWITTER_APP_PACKAGE_NAME = "com.twitter.android";
    public static final String TWITTER_ACCESS_TOKEN = "YOUR_TWITTER_ACCESS_TOKEN";
    public static final String TWITTER_KEY = "YOUR_TWITTER_KEY";
    public static final String TWITTER_SECRET = "YOUR_TWITTER_SECRET";

    /**
     * Set by loginToTwitter and by authenticateTwitterUser. It stays null until one of them
     * succeeds.
     */
    public TwitterSession twitterSession;
    public TwitterAuthClient mTwitterAuthClient;

    private TwitterIntegration()
    {
    }

    public static synchronized TwitterIntegration getInstance(Activity context)
    {
        activityContext = context;

        if (twitterIntegration == null)
        {
            twitterIntegration = new TwitterIntegration();
        }

        return twitterIntegration;
    }

    /**
     * Logs one Base64 SHA digest per signing certificate of this package. Base64.DEFAULT appends a
     * line break to each value. A missing package or digest algorithm is only printed.
     */
    public void getHashKey()
    {
        try
        {
            PackageInfo info = BaseApplication.getInstance().getPackageManager().getPackageInfo(BaseApplication.getInstance().getPackageName(), PackageManager.GET_SIGNATURES);
            for (Signature signature : info.signatures)
            {
                MessageDigest md = MessageDigest.getInstance("SHA");
                md.update(signature.toByteArray());
                Debug.trace("KeyHash:", Base64.encodeToString(md.digest(), Base64.DEFAULT));
            }
        }
        catch (PackageManager.NameNotFoundException | NoSuchAlgorithmException e)
        {
            e.printStackTrace();
        }
    }

    /**
     * Creates mTwitterAuthClient, so loginToTwitter and authenticateTwitterUser fail with a
     * NullPointerException if they run before this.
     */
    public void initTwitterSdk()
    {
        TwitterConfig twtrConfig = new TwitterConfig.Builder(activityContext)
                .twitterAuthConfig(new TwitterAuthConfig(TWITTER_KEY, TWITTER_SECRET))
                .debug(true)
                .build();
        Twitter.initialize(twtrConfig);
        mTwitterAuthClient = new TwitterAuthClient();
    }

    public void loginToTwitter(final RequestListener requestListener)
    {
        mTwitterAuthClient.authorize(activityContext, new com.twitter.sdk.android.core.Callback<TwitterSession>()
        {
            @Override
            public void success(Result<TwitterSession> result)
            {
                // The session is read from TwitterCore's session manager rather than from
                // result.data.
                twitterSession = TwitterCore.getInstance().getSessionManager().getActiveSession();
                // Final so the nested callbacks can capture the name and id.
                final String userName = twitterSession.getUserName();
                final String socialMediaId = String.valueOf(twitterSession.getUserId());

                // If the email request fails, registration still proceeds with both email and
                // photo empty.
                mTwitterAuthClient.requestEmail(twitterSession, new com.twitter.sdk.android.core.Callback<String>()
                {
                    @Override
                    public void success(Result<String> result)
                    {
                        final String userEmail = result.data;
                        TwitterApiClient twitterApiClient = new TwitterApiClient(twitterSession);

                        AccountService accountService = twitterApiClient.getAccountService();
                        // Arguments are includeEntities, skipStatus and includeEmail. Only
                        // profileImageUrl is taken from the returned User.
                        Call<User> call = accountService.verifyCredentials(true, false, true);
                        call.enqueue(new com.twitter.sdk.android.core.Callback<User>()
                        {
                            @Override
                            public void success(Result<User> userResult)
                            {
                                String userProfilePicURL = userResult.data.profileImageUrl;
                                setTwitterData(socialMediaId, userName, userEmail, userProfilePicURL, requestListener);
                            }

                            @Override
                            public void failure(TwitterException exception)
                            {
                                // A failed profile lookup still registers, with the email but no
                                // photo.
                                setTwitterData(socialMediaId, userName, userEmail, "", requestListener);
                            }
                        });
                    }

                    @Override
                    public void failure(TwitterException exception)
                    {
                        setTwitterData(socialMediaId, userName, "", "", requestListener);
                    }
                });

            }

            @Override
            public void failure(TwitterException exception)
            {
                // On an authorization failure only a toast is shown; requestListener is never
                // called.
                exception.printStackTrace();
                ToastHelper.getInstance(activityContext).displayCustomToast(activityContext.getString(R.string.errorMsgLoginFailed));
            }
        });
    }

    /**
     * Builds and posts the same registration JSON shape as the Google flow. Example: photo "" or
     * an ftp address leaves isUrl IS_NOT_URL and photo ""; an https image address sets IS_URL and
     * sends it unchanged.
     */
    private void setTwitterData(String socialMediaId, String userName, String email, String photo, RequestListener requestListener)
    {
        CustomDialog.getInstance().showProgressBar(activityContext, Util.getAppKeyValue(BaseApplication.getInstance(), R.string.lblPleaseWait));

        int registerBy = RegisterBy.TWITTER.getType();

        // Turns a null email into "" so the JSON never carries a null.
        String userEmail = !TextUtils.isEmpty(email) ? email : "";
        int isUrl = BaseConstant.IS_NOT_URL;
        String userProfilePicUrl = "";
        // URLUtil.isNetworkUrl accepts only http and https addresses.
        if (!TextUtils.isEmpty(photo) && URLUtil.isNetworkUrl(photo))
        {
            isUrl = BaseConstant.IS_URL;
            userProfilePicUrl = photo;
        }

        JSONObject dataJson = new JSONObject();
        try
        {
            dataJson.put("languageId", PrefHelper.getInt(PrefHelper.KEY_LANGUAGE_ID, BaseConstant.DEFAULT_VALUE_LANGUAGE_ID));
            dataJson.put("userId", 0);
            dataJson.put("emailAddress", userEmail);
            dataJson.put("name", userName);
            dataJson.put("password", "");
            dataJson.put("phone", "");
            dataJson.put("SocialMediaFlag", registerBy);
            dataJson.put("SocialMediaId", socialMediaId);
            dataJson.put("deviceToken", PrefHelper.getString(PrefHelper.KEY_DEVICE_TOKEN, ""));
            dataJson.put("city", "");
            dataJson.put("postCode", "");
            dataJson.put("aadharNo", "");
            dataJson.put("photo", userProfilePicUrl);
            dataJson.put("isUrl", isUrl);
            dataJson.put("contacted", BaseConstant.IS_NOT_CONTACTED);
            dataJson.put("birthDate", "");
            dataJson.put("vidhanSabhaId", 0);
            // Unlike the Google flow, the linked account ids are read from the preference keys
            // facebookId and TwitterId, defaulting to "".
            dataJson.put("fbuserId", PrefHelper.getString("facebookId", ""));
            dataJson.put("twitteruserId", PrefHelper.getString("TwitterId", ""));
            dataJson.put("appType", BaseConstant.APP_TYPE);

            // Cached before posting, so the JSON is stored regardless of the server outcome.
            PrefHelper.setString("socialDetails", dataJson.toString());
        }
        catch (JSONException e)
        {
            // A JSONException still lets the partly filled object be posted.
            e.printStackTrace();
        }

        CustomDialog.getInstance().hide();
        // Posts with the application context instead of the activity; the response reaches
        // requestListener as RequestCode.SOCIAL_DETAILS.
        RestClient.getInstance().post(BaseApplication.getInstance(), Request.Method.POST, "addUserV2", dataJson, requestListener,
                RequestCode.SOCIAL_DETAILS, true, true);
    }

    public void tweetContentWithDialog(String url, String message)
    {
        // Anything other than an http or https address opens no composer.
        if (URLUtil.isNetworkUrl(url))
        {
            try
            {
                TweetComposer.Builder builder = new TweetComposer.Builder(activityContext).url(new URL(url));
                builder.show();
            }
            catch (MalformedURLException e)
            {
                // A URL that isURLUtil accepts but java.net.URL rejects is only printed.
                e.printStackTrace();
            }
        }
    }

    /**
     * Authorizes without any server post. On success the active session is stored so
     * getCurrentTwitterSession can return it.
     */
    public void authenticateTwitterUser(final DataObserver dataObserver)
    {
        mTwitterAuthClient.authorize(activityContext, new com.twitter.sdk.android.core.Callback<TwitterSession>()
        {
            @Override
            public void success(Result<TwitterSession> result)
            {
                TwitterSession twitterSession = TwitterCore.getInstance().getSessionManager().getActiveSession();
                setCurrentTwitterSession(twitterSession);

                dataObserver.OnSuccess(RequestCode.TWITTER_AUTHENTICATE);
            }

            @Override
            public void failure(TwitterException exception)
            {
                exception.printStackTrace();
                // Failure is reported with an empty message string.
                dataObserver.OnFailure(RequestCode.TWITTER_AUTHENTICATE, "");
            }
        });
    }

    private void setCurrentTwitterSession(TwitterSession twitterSession)
    {
        this.twitterSession = twitterSession;
    }

    /**
     * Returns null until one of the sign-in paths has succeeded.
     */
    public TwitterSession getCurrentTwitterSession()
    {
        return twitterSession;
    }
}
