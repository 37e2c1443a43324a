// Stand-in for Twitter Kit's com.twitter.sdk.android.core.models.User, for this project's build and tests.
package com.twitter.sdk.android.core.models;

/**
 * A Twitter account as the API describes it (JSON keys screen_name, profile_image_url).
 */
public class User {

    public final String screenName;
    public final String profileImageUrl;

    public User(String screenName, String profileImageUrl) {
        this.screenName = screenName;
        this.profileImageUrl = profileImageUrl;
    }
}
