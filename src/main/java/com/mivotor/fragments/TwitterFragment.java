/*
 * Lists a Twitter user timeline in a ListView through the Twitter SDK and can open the tweet
 * composer to share a tweet. onCreate starts the SDK and builds a timeline of up to 10 tweets per
 * request. onActivityCreated binds that timeline through CustomTweetTimelineListAdapter, which is
 * given this fragment as its DataObserver. When the adapter reports TWITTER_AUTHENTICATE success,
 * shareWithTwitter opens the composer with a prepared message. onActivityResult forwards login
 * results to the SDK auth client.
 */
package com.mivotor.fragments;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.mivotor.R;
import com.mivotor.activities.CMActivity;
import com.mivotor.adapter.CustomTweetTimelineListAdapter;
import com.mivotor.api.RequestCode;
import com.mivotor.custom.CustomDialog;
import com.mivotor.helper.PrefHelper;
import com.mivotor.interfaces.DataObserver;
import com.mivotor.listener.IViewClick;
import com.mivotor.socialIntegration.TwitterIntegration;
import com.mivotor.utils.GenericView;
import com.mivotor.utils.TweetCallBackReceiver;
import com.twitter.sdk.android.core.Callback;
import com.twitter.sdk.android.core.TwitterSession;
import com.twitter.sdk.android.core.models.Tweet;
import com.twitter.sdk.android.tweetcomposer.ComposerActivity;
import com.twitter.sdk.android.tweetui.TweetTimelineListAdapter;
import com.twitter.sdk.android.tweetui.UserTimeline;

/**
 * Twitter Fragment
 */
@SuppressWarnings("all")
public class TwitterFragment extends Fragment implements IViewClick, DataObserver {

    UserTimeline userTimeline;
    TweetTimelineListAdapter adapter;
    private DataObserver dataObserver;
    private TextView txtNoTweet;
    private ListView lvTweetList;
    private CMActivity parent;
    private Callback<Tweet> actionCallBack;

    @Override
    public void onCreate(Bundle savedInstanceState) {

        //Twitter Init
        parent = (CMActivity) getActivity();
        // The SDK is started before the timeline builder below uses it.
        TwitterIntegration.getInstance(parent).initTwitterSdk();

        // Hides the host's footer while this fragment is created.
        parent.relFooter.setVisibility(View.GONE);

        super.onCreate(savedInstanceState);
        // dataObserver is handed to the list adapter, so its outcomes come back through OnSuccess
        // and OnFailure here.
        dataObserver = this;
        // The progress dialog opened here is hidden in onActivityCreated once the timeline is
        // bound.
        CustomDialog.getInstance().showProgressBar(parent, parent.getString(R.string.lblPleaseWait));

        //Get user timeline
        userTimeline = new UserTimeline.Builder()
                .screenName("ExampleLeader")
                .maxItemsPerRequest(10)
                .build();


    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.frag_twitter, container, false);
    }

    @Override
    public void onActivityCreated(Bundle bundle) {
        super.onActivityCreated(bundle);

        //Components
        txtNoTweet = GenericView.findViewById(getActivity(), R.id.txt_noTweet);
        // Both views are found through the activity rather than through this fragment's view.
        lvTweetList = GenericView.findViewById(getActivity(), R.id.lv_tweetList);

        // userTimeline is assigned in onCreate, which runs before this method.
        if (userTimeline != null) {
            CustomDialog.getInstance().hide();
            setAdapter(new CustomTweetTimelineListAdapter(parent, userTimeline, dataObserver));

        } else {
            lvTweetList.setVisibility(View.GONE);
            txtNoTweet.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onClickEvent(View view) {
        switch (view.getId()) {

        }
    }

    @Override
    public void OnSuccess(RequestCode requestCode) {
        switch (requestCode) {

            case TWITTER_AUTHENTICATE:
                // After authentication succeeds, sharing uses the SDK's current session.
                shareWithTwitter(TwitterIntegration.getInstance(parent).getCurrentTwitterSession());
                break;
        }
    }

    @Override
    public void OnFailure(RequestCode requestCode, String errorMessage) {
        switch (requestCode) {

        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only the Twitter auth request code is forwarded to the SDK auth client. Other results
        // are left to the default handling.
        if (requestCode == TwitterIntegration.DEFAULT_AUTH_TWITTER_REQUEST_CODE) {
            // Forward the Twitter auth result to the auth client
            TwitterIntegration.getInstance(parent).mTwitterAuthClient.onActivityResult(requestCode, resultCode, data);
        }
    }

    /**
     * Set adapter to listView
     *
     * @param listAdapter : CustomTweetTimelineListAdapter
     */
    private void setAdapter(CustomTweetTimelineListAdapter listAdapter) {
        lvTweetList.setAdapter(listAdapter);
    }

    /**
     * Builds the share text and opens the SDK composer with the given session.
     */
    private void shareWithTwitter(TwitterSession twitterSession) {
        //Mark that the tweet callback is expected from this fragment
        TweetCallBackReceiver.isFromTwitterFragment = true;

        // The link uses the static tweetId field of CustomTweetTimelineListAdapter, so it points
        // to whichever tweet was last stored there.
        String message = "Check out @ExampleLeader's Tweet: \nhttps://twitter.com/ExampleLeader/status/" + CustomTweetTimelineListAdapter.tweetId;

        //Append the sharing-via text, if any
        if (!TextUtils.isEmpty(PrefHelper.getString("sharingVia", ""))) {
            // The "sharingVia" preference is added on its own line only when it is non-empty.
            message = message + "\n" + PrefHelper.getString("sharingVia", "");
        }


        // The composer intent carries the session and the prefilled text. The user can still edit
        // the text before posting.
        Intent intent = new ComposerActivity.Builder(getActivity()).session(twitterSession).text(message).createIntent();
        startActivity(intent);

    }

}
