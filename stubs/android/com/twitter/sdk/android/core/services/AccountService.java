// Stand-in for Twitter Kit's com.twitter.sdk.android.core.services.AccountService, for this project's build and tests.
package com.twitter.sdk.android.core.services;

import com.twitter.sdk.android.core.models.User;

import retrofit2.Call;

/**
 * The signed-in account.
 */
public interface AccountService {

    Call<User> verifyCredentials(Boolean includeEntities, Boolean skipStatus, Boolean includeEmail);
}
