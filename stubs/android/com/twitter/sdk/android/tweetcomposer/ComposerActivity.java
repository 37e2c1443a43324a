// Stand-in for Twitter Kit's com.twitter.sdk.android.tweetcomposer.ComposerActivity, for this project's build
// and tests: it posts to the Twitter replacement named by the system property mivotor.twitter.url.
package com.twitter.sdk.android.tweetcomposer;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.twitter.sdk.android.core.TwitterApi;
import com.twitter.sdk.android.core.TwitterSession;
import com.twitter.sdk.android.core.models.Tweet;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

/**
 * Shows the tweet's text (editable) and a Tweet button that posts it as the session's
 * account. Then it broadcasts, to this app's package only, {@link #UPLOAD_SUCCESS} with the new
 * tweet's id in {@link #EXTRA_TWEET_ID}, or {@link #UPLOAD_FAILURE}; going back broadcasts
 * {@link #TWEET_COMPOSE_CANCEL}.
 */
public class ComposerActivity extends Activity {

    public static final String UPLOAD_SUCCESS = "com.twitter.sdk.android.tweetcomposer.UPLOAD_SUCCESS";
    public static final String UPLOAD_FAILURE = "com.twitter.sdk.android.tweetcomposer.UPLOAD_FAILURE";
    public static final String TWEET_COMPOSE_CANCEL = "com.twitter.sdk.android.tweetcomposer.TWEET_COMPOSE_CANCEL";
    public static final String EXTRA_TWEET_ID = "EXTRA_TWEET_ID";

    static final String EXTRA_SCREEN_NAME = "EXTRA_SCREEN_NAME";
    static final String EXTRA_TEXT = "EXTRA_TEXT";
    static final String EXTRA_IMAGE = "EXTRA_IMAGE";

    private EditText edtText;
    private Button btnTweet;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        int padding = (int) (16 * getResources().getDisplayMetrics().density);
        root.setPadding(padding, padding, padding, padding);

        edtText = new EditText(this);
        edtText.setText(getIntent().getStringExtra(EXTRA_TEXT));
        root.addView(edtText);

        btnTweet = new Button(this);
        btnTweet.setText("Tweet");
        btnTweet.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                tweet();
            }
        });
        root.addView(btnTweet);

        setContentView(root);
    }

    private void tweet() {
        btnTweet.setEnabled(false);
        final String form;
        try {
            // The image is reduced to a flag and its content is never read or sent, unlike Twitter
            // Kit, which uploads it as media before the status.
            form = "status=" + URLEncoder.encode(edtText.getText().toString(), "UTF-8")
                    + "&screen_name=" + URLEncoder.encode(getIntent().getStringExtra(EXTRA_SCREEN_NAME), "UTF-8")
                    + (getIntent().hasExtra(EXTRA_IMAGE) ? "&image=true" : "");
        } catch (UnsupportedEncodingException e) {
            throw new IllegalStateException(e);
        }
        // The activity posts the tweet and stays open until the answer, unlike Twitter Kit, which
        // hands the tweet to TweetUploadService and closes the composer at once.
        new Thread(new Runnable() {
            @Override
            public void run() {
                Intent result;
                try {
                    Tweet tweet = TwitterApi.GSON.fromJson(TwitterApi.post("statuses/update", form), Tweet.class);
                    result = new Intent(UPLOAD_SUCCESS).putExtra(EXTRA_TWEET_ID, tweet.id);
                } catch (IOException | RuntimeException e) {
                    // The failure broadcast carries no retry intent, unlike Twitter Kit's, which
                    // adds one under EXTRA_RETRY_INTENT.
                    result = new Intent(UPLOAD_FAILURE);
                }
                final Intent broadcast = result;
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        finishWith(broadcast);
                    }
                });
            }
        }).start();
    }

    @Override
    public void onBackPressed() {
        finishWith(new Intent(TWEET_COMPOSE_CANCEL));
    }

    private void finishWith(Intent broadcast) {
        broadcast.setPackage(getPackageName());
        sendBroadcast(broadcast);
        finish();
    }

    /**
     * Makes the intent that opens the composer.
     */
    public static class Builder {

        private final Context context;
        private TwitterSession session;
        private String text;
        private Uri image;

        public Builder(Context context) {
            this.context = context;
        }

        public Builder session(TwitterSession session) {
            this.session = session;
            return this;
        }

        public Builder text(String text) {
            this.text = text;
            return this;
        }

        public Builder image(Uri image) {
            this.image = image;
            return this;
        }

        public Intent createIntent() {
            Intent intent = new Intent(context, ComposerActivity.class)
                    .putExtra(EXTRA_SCREEN_NAME, session.getUserName())
                    .putExtra(EXTRA_TEXT, text);
            if (image != null) {
                intent.putExtra(EXTRA_IMAGE, image);
            }
            return intent;
        }
    }
}
