// Stand-in for Twitter Kit's com.twitter.sdk.android.core.models.Tweet, for this project's build and tests.
package com.twitter.sdk.android.core.models;

/**
 * A tweet as the API describes it (JSON keys id, text, user).
 */
public class Tweet {

    public final long id;
    public final String text;
    public final User user;

    public Tweet(long id, String text, User user) {
        this.id = id;
        this.text = text;
        this.user = user;
    }
}
