// Stand-in for Twitter Kit's com.twitter.sdk.android.core.TwitterSession, for this project's build and tests.
package com.twitter.sdk.android.core;

/**
 * A signed-in Twitter account. The stand-in's session also carries what the sign-in service knows
 * of the account: its e-mail address (null when it shares none) and its profile picture.
 */
public class TwitterSession {

    private final long userId;
    private final String userName;
    private final String email;
    private final String profileImageUrl;

    /**
     * Takes no auth token, unlike Twitter Kit's constructor, which takes a TwitterAuthToken along
     * with the id and name.
     */
    public TwitterSession(long userId, String userName, String email, String profileImageUrl) {
        this.userId = userId;
        this.userName = userName;
        this.email = email;
        this.profileImageUrl = profileImageUrl;
    }

    public long getUserId() {
        return userId;
    }

    public String getUserName() {
        return userName;
    }

    public String getEmail() {
        return email;
    }

    public String getProfileImageUrl() {
        return profileImageUrl;
    }
}
