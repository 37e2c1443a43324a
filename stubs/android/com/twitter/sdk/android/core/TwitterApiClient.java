// Stand-in for Twitter Kit's com.twitter.sdk.android.core.TwitterApiClient, for this project's build and tests.
package com.twitter.sdk.android.core;

import com.twitter.sdk.android.core.models.User;
import com.twitter.sdk.android.core.services.AccountService;

import java.util.concurrent.Callable;

import retrofit2.Call;

/**
 * Twitter API services on behalf of one session.
 */
public class TwitterApiClient {

    private final TwitterSession session;

    public TwitterApiClient(TwitterSession session) {
        this.session = session;
    }

    public AccountService getAccountService() {
        return new AccountService() {
            @Override
            public Call<User> verifyCredentials(Boolean includeEntities, Boolean skipStatus, Boolean includeEmail) {
                // Ignores all three flags and sends nothing: the User comes from the session,
                // unlike Twitter Kit, which calls account/verify_credentials.
                return new LocalCall<User>(new Callable<User>() {
                    @Override
                    public User call() {
                        return new User(session.getUserName(), session.getProfileImageUrl());
                    }
                });
            }
        };
    }
}
