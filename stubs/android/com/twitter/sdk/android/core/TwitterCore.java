// Stand-in for Twitter Kit's com.twitter.sdk.android.core.TwitterCore, for this project's build and tests.
package com.twitter.sdk.android.core;

/**
 * Gives the session manager.
 */
public class TwitterCore {

    /**
     * Made at class load, so no Twitter.initialize call is needed, unlike Twitter Kit, whose
     * getInstance throws IllegalStateException before initialize.
     */
    private static final TwitterCore INSTANCE = new TwitterCore();

    private final SessionManager sessionManager = new SessionManager();

    public static TwitterCore getInstance() {
        return INSTANCE;
    }

    public SessionManager getSessionManager() {
        return sessionManager;
    }
}
