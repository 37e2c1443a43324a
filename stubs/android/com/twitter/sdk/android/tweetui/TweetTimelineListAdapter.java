// Stand-in for Twitter Kit's com.twitter.sdk.android.tweetui.TweetTimelineListAdapter, for this project's
// build and tests.
package com.twitter.sdk.android.tweetui;

import android.content.Context;
import android.graphics.Typeface;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.twitter.sdk.android.core.Callback;
import com.twitter.sdk.android.core.Result;
import com.twitter.sdk.android.core.TwitterException;
import com.twitter.sdk.android.core.models.Tweet;

import java.util.ArrayList;
import java.util.List;

/**
 * Lists a timeline's tweets (the account's @name over the text), starting to read on creation and
 * reading the next page when the last row is shown, until a page comes back empty or fails.
 * Item ids are tweet ids.
 */
public class TweetTimelineListAdapter extends BaseAdapter {

    private final Context context;
    private final Timeline<Tweet> timeline;
    private final List<Tweet> tweets = new ArrayList<>();
    private boolean loading;
    private boolean reachedEnd;

    public TweetTimelineListAdapter(Context context, Timeline<Tweet> timeline) {
        this.context = context;
        this.timeline = timeline;
        loadNext();
    }

    private void loadNext() {
        loading = true;
        Long maxId = tweets.isEmpty() ? null : tweets.get(tweets.size() - 1).id - 1;
        timeline.next(maxId, new Callback<List<Tweet>>() {
            @Override
            public void success(Result<List<Tweet>> result) {
                loading = false;
                reachedEnd = result.data.isEmpty();
                tweets.addAll(result.data);
                notifyDataSetChanged();
            }

            @Override
            public void failure(TwitterException exception) {
                loading = false;
                reachedEnd = true;
            }
        });
    }

    @Override
    public int getCount() {
        return tweets.size();
    }

    @Override
    public Tweet getItem(int position) {
        return tweets.get(position);
    }

    @Override
    public long getItemId(int position) {
        return tweets.get(position).id;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Rows are two plain TextViews, unlike Twitter Kit, whose rows are full tweet views with
        // avatar, time and media.
        LinearLayout row = (LinearLayout) convertView;
        if (row == null) {
            row = new LinearLayout(context);
            row.setOrientation(LinearLayout.VERTICAL);
            int padding = (int) (12 * context.getResources().getDisplayMetrics().density);
            row.setPadding(padding, padding, padding, padding);
            TextView txtName = new TextView(context);
            txtName.setTypeface(Typeface.DEFAULT_BOLD);
            row.addView(txtName);
            row.addView(new TextView(context));
        }
        Tweet tweet = tweets.get(position);
        ((TextView) row.getChildAt(0)).setText("@" + tweet.user.screenName);
        ((TextView) row.getChildAt(1)).setText(tweet.text);

        if (position == tweets.size() - 1 && !loading && !reachedEnd) {
            loadNext();
        }
        return row;
    }
}
