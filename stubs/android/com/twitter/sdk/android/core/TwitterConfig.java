// Stand-in for Twitter Kit's com.twitter.sdk.android.core.TwitterConfig, for this project's build and tests.
package com.twitter.sdk.android.core;

import android.content.Context;

/**
 * Settings handed to {@link Twitter#initialize(TwitterConfig)}.
 */
public class TwitterConfig {

    public final Context context;
    public final TwitterAuthConfig authConfig;
    public final boolean debug;

    private TwitterConfig(Builder builder) {
        context = builder.context;
        authConfig = builder.authConfig;
        debug = builder.debug;
    }

    public static class Builder {

        private final Context context;
        private TwitterAuthConfig authConfig;
        private boolean debug;

        public Builder(Context context) {
            // A null context fails here with NullPointerException, where Twitter Kit checks it
            // first and throws IllegalArgumentException.
            this.context = context.getApplicationContext();
        }

        public Builder twitterAuthConfig(TwitterAuthConfig authConfig) {
            this.authConfig = authConfig;
            return this;
        }

        public Builder debug(boolean debug) {
            this.debug = debug;
            return this;
        }

        public TwitterConfig build() {
            return new TwitterConfig(this);
        }
    }
}
