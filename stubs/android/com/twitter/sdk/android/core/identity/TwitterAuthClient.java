// Stand-in for Twitter Kit's com.twitter.sdk.android.core.identity.TwitterAuthClient, for this project's
// build and tests. Sign-in is not rebuilt: it answers the account a test signed in (SessionManager.setUpSession).
package com.twitter.sdk.android.core.identity;

import android.app.Activity;
import android.content.Intent;

import com.twitter.sdk.android.core.Callback;
import com.twitter.sdk.android.core.Result;
import com.twitter.sdk.android.core.TwitterCore;
import com.twitter.sdk.android.core.TwitterException;
import com.twitter.sdk.android.core.TwitterSession;

/**
 * Signs the user in to Twitter and asks for the account's e-mail address. Both answer at once, on
 * the caller's thread.
 */
public class TwitterAuthClient {

    public void authorize(Activity activity, Callback<TwitterSession> callback) {
        // The activity is unused and no sign-in screen opens, unlike Twitter Kit, which starts
        // sign-in from it and answers through onActivityResult.
        TwitterSession session = TwitterCore.getInstance().getSessionManager().getActiveSession();
        if (session != null) {
            callback.success(new Result<TwitterSession>(session));
        } else {
            callback.failure(new TwitterException("Twitter sign-in failed: no account signed in"));
        }
    }

    public void requestEmail(TwitterSession session, Callback<String> callback) {
        if (session.getEmail() != null) {
            callback.success(new Result<String>(session.getEmail()));
        } else {
            callback.failure(new TwitterException("The account shares no e-mail address"));
        }
    }

    /**
     * authorize answers without starting an activity, so no result is waiting here.
     */
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
    }
}
