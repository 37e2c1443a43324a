/*
 * Wraps the Twitter SDK's timeline list adapter so that each tweet row responds to taps only as a
 * whole. getView takes the SDK's row, disables every view inside it, then re-enables the row
 * itself and gives it a click handler. A click records the tweet's item id in the static tweetId
 * and in TweetCallBackReceiver.strTweetId. It then either starts Twitter authentication through
 * the observer or, when a session is already open, reports TWITTER_AUTHENTICATE success to it.
 */
package com.mivotor.adapter;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.mivotor.api.RequestCode;
import com.mivotor.interfaces.DataObserver;
import com.mivotor.socialIntegration.TwitterIntegration;
import com.mivotor.utils.TweetCallBackReceiver;
import com.twitter.sdk.android.core.models.Tweet;
import com.twitter.sdk.android.tweetui.Timeline;
import com.twitter.sdk.android.tweetui.TweetTimelineListAdapter;

public class CustomTweetTimelineListAdapter extends TweetTimelineListAdapter {

    /**
     * Static, so it is shared by all instances and holds the id of the tweet tapped last.
     */
    public static String tweetId,tweetData;
    private Context context;
    private DataObserver dataObserver;

    public CustomTweetTimelineListAdapter(Context context, Timeline<Tweet> timeline, DataObserver dataObserver) {
        super(context, timeline);
        this.context = context;
        this.dataObserver = dataObserver;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View v = super.getView(position, convertView, parent);
        if (v instanceof ViewGroup) {
            disableViewAndSubViews((ViewGroup) v);
        }
        // When the row is a ViewGroup it was disabled along with its children; enabling it again
        // lets only the root receive taps.
        v.setEnabled(true);
        v.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                tweetId = String.valueOf(CustomTweetTimelineListAdapter.this.getItemId(position));
                TweetCallBackReceiver.strTweetId = (String.valueOf(CustomTweetTimelineListAdapter.this.getItemId(position)));
                // context must be an Activity, since it is cast on each click.
                if (TwitterIntegration.getInstance((Activity) context).twitterSession == null) {
                    TwitterIntegration.getInstance((Activity) context).authenticateTwitterUser(dataObserver);
                } else {
                    dataObserver.OnSuccess(RequestCode.TWITTER_AUTHENTICATE);
                }
            }
        });
        return v;
    }

    /**
     * Recurses through nested groups. Groups are only disabled, while leaf views also lose click
     * and long-click handling.
     */
    private void disableViewAndSubViews(ViewGroup v) {
        v.setEnabled(false);
        for (int i = 0; i < v.getChildCount(); i++) {
            View c = v.getChildAt(i);
            if (c instanceof ViewGroup) {
                disableViewAndSubViews((ViewGroup) c);
            } else {
                c.setEnabled(false);
                c.setClickable(false);
                c.setLongClickable(false);
            }
        }
    }
}
