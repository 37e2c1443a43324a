// Stand-in for Twitter Kit's session manager (com.twitter.sdk.android.core), for this project's build and tests.
package com.twitter.sdk.android.core;

/**
 * Holds the account signed in on this device. Sign-in itself is not rebuilt: a test signs an
 * account in with {@link #setUpSession(TwitterSession)}.
 */
public class SessionManager {

    private static TwitterSession activeSession;

    /**
     * Signs the given account in (null signs out). TwitterAuthClient.authorize answers this session
     * and fails while there is none.
     */
    public static void setUpSession(TwitterSession session) {
        activeSession = session;
    }

    /**
     * The session is kept only in memory, while Twitter Kit persists sessions across restarts.
     */
    public TwitterSession getActiveSession() {
        return activeSession;
    }
}
