// Stand-in for Twitter Kit's com.twitter.sdk.android.tweetcomposer.TweetComposer, for this project's build and tests.
package com.twitter.sdk.android.tweetcomposer;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import java.net.URL;

/**
 * Tweets a link without a signed-in session, through Twitter's web intent page.
 */
public class TweetComposer {

    public static class Builder {

        private final Context context;
        private URL url;

        public Builder(Context context) {
            this.context = context;
        }

        public Builder url(URL url) {
            this.url = url;
            return this;
        }

        public void show() {
            // Always opens this web page and passes only the url, unlike Twitter Kit, which first
            // tries the installed Twitter app.
            Uri page = Uri.parse("https://twitter.com/intent/tweet").buildUpon()
                    .appendQueryParameter("url", url.toString())
                    .build();
            context.startActivity(new Intent(Intent.ACTION_VIEW, page));
        }
    }
}
