// Stand-in for Twitter Kit's com.twitter.sdk.android.tweetui.UserTimeline, for this project's build and tests:
// it reads statuses/user_timeline from the Twitter replacement named by the system property mivotor.twitter.url.
package com.twitter.sdk.android.tweetui;

import android.os.Handler;
import android.os.Looper;

import com.google.gson.reflect.TypeToken;
import com.twitter.sdk.android.core.Callback;
import com.twitter.sdk.android.core.Result;
import com.twitter.sdk.android.core.TwitterApi;
import com.twitter.sdk.android.core.TwitterException;
import com.twitter.sdk.android.core.models.Tweet;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.List;

/**
 * The tweets of one account, newest first.
 */
public class UserTimeline implements Timeline<Tweet> {

    private final String screenName;
    private final Integer maxItemsPerRequest;

    private UserTimeline(String screenName, Integer maxItemsPerRequest) {
        this.screenName = screenName;
        this.maxItemsPerRequest = maxItemsPerRequest;
    }

    @Override
    public void next(Long maxId, final Callback<List<Tweet>> callback) {
        final String query;
        try {
            // No count is sent unless maxItemsPerRequest was set, whereas Twitter Kit's builder
            // defaults it to 30.
            query = "statuses/user_timeline?screen_name=" + URLEncoder.encode(screenName, "UTF-8")
                    + (maxItemsPerRequest != null ? "&count=" + maxItemsPerRequest : "")
                    + (maxId != null ? "&max_id=" + maxId : "");
        } catch (UnsupportedEncodingException e) {
            throw new IllegalStateException(e);
        }
        final Handler mainHandler = new Handler(Looper.getMainLooper());
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    final List<Tweet> tweets = TwitterApi.GSON.fromJson(TwitterApi.get(query),
                            new TypeToken<List<Tweet>>() {
                            }.getType());
                    mainHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            callback.success(new Result<List<Tweet>>(tweets));
                        }
                    });
                } catch (final IOException | RuntimeException e) {
                    mainHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            callback.failure(new TwitterException(e.getMessage(), e));
                        }
                    });
                }
            }
        }).start();
    }

    public static class Builder {

        private String screenName;
        private Integer maxItemsPerRequest;

        public Builder() {
        }

        public Builder screenName(String screenName) {
            this.screenName = screenName;
            return this;
        }

        public Builder maxItemsPerRequest(Integer maxItemsPerRequest) {
            this.maxItemsPerRequest = maxItemsPerRequest;
            return this;
        }

        public UserTimeline build() {
            return new UserTimeline(screenName, maxItemsPerRequest);
        }
    }
}
