/*
 * Exercises the social screens against the test's servers. setUp posts two statuses as
 * ExampleLeader through TwitterApi, so the Twitter list has rows before the app starts. The first
 * test goes from the home page's Facebook and Twitter tiles to the social menu's tabs. On the way
 * it checks the URL the WebView loads, the order of the tweet list, that sharing a tweet opens the
 * composer only once a session exists, and that posting from it credits points. The second test
 * binds FacebookPostAdapter rows directly, with no app screen, to check that a reused row shows
 * only the bound post's fields.
 */
package com.mivotor.fragments;

import android.app.Activity;
import android.content.Intent;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.FrameLayout;
import android.widget.ListView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.tabs.TabLayout;
import com.google.gson.Gson;
import com.mivotor.AppUser;
import com.mivotor.Await;
import com.mivotor.R;
import com.mivotor.activities.CMActivity;
import com.mivotor.adapter.FacebookPostAdapter;
import com.mivotor.models.FacebookPostModel;
import com.twitter.sdk.android.core.SessionManager;
import com.twitter.sdk.android.core.TwitterApi;
import com.twitter.sdk.android.core.TwitterSession;
import com.twitter.sdk.android.tweetcomposer.ComposerActivity;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;

import static com.mivotor.AppUser.idle;
import static com.mivotor.AppUser.tapMenu;
import static com.mivotor.AppUser.tweet;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class SocialFragmentTest {

    @Rule
    public final AppUser app = new AppUser();

    @Before
    public void setUp() throws Exception {
        TwitterApi.post("statuses/update", "status=Welcome+to+the+campaign&screen_name=ExampleLeader");
        TwitterApi.post("statuses/update", "status=Vote+on+Sunday&screen_name=ExampleLeader");
    }

    private static ListView tweets(CMActivity main, int count) {
        idle(1000);
        ListView list = main.findViewById(R.id.lv_tweetList);
        // The wait is for the exact count, not just for an adapter, so the caller sees the full
        // answer: 2 rows after setUp's posts, and 3 once the shared tweet has been posted too.
        Await.until(() -> list.getAdapter() != null && list.getAdapter().getCount() == count);
        idle(1000);
        return list;
    }

    private static String text(ListView list, int position) {
        // Child 1 of a row is read as the TextView holding the tweet. position indexes the visible
        // children of the ListView, so only rows on screen can be read.
        return ((TextView) ((ViewGroup) list.getChildAt(position)).getChildAt(1)).getText().toString();
    }

    /** Taps a tweet; answers the composer's intent, or null when none opened. */
    private static Intent share(CMActivity main, ListView list, int position) {
        list.getChildAt(position).performClick();
        return shadowOf(main).getNextStartedActivity();
    }

    @Test
    public void facebookAndTwitterPagesShareTweets() {
        // The expected link is read from entry 6 of the server's homepageContentList before the
        // app starts.
        String facebookLink = app.server.data.getAsJsonArray("homepageContentList").get(6).getAsJsonObject().get("link").getAsString();
        CMActivity main = app.start(1);
        Await.until(() -> main.findViewById(R.id.lnr_FB).isShown());
        main.findViewById(R.id.lnr_FB).performClick();
        idle(1000);
        assertEquals(facebookLink, shadowOf((WebView) main.findViewById(R.id.webViewSocial)).getLastLoadedUrl());
        main.onBackPressed();
        idle(1000);
        Await.until(() -> main.findViewById(R.id.lnr_Twitter).isShown());
        main.findViewById(R.id.lnr_Twitter).performClick();
        ListView list = tweets(main, 2);
        // The list is newest first, so the second status posted in setUp heads it.
        assertEquals("Vote on Sunday", text(list, 0));

        // With no session, tapping a tweet starts nothing. The same tap after setUpSession opens
        // the composer with the share text.
        assertNull(share(main, list, 0));
        SessionManager.setUpSession(new TwitterSession(7, "ExampleLeader", null, ""));
        Intent composer = share(main, list, 0);
        assertEquals("Check out @ExampleLeader's Tweet: \nhttps://twitter.com/ExampleLeader/status/2\nShared via MiVotor",
                composer.getStringExtra("EXTRA_TEXT"));
        tweet(composer);
        // The server must credit user 1 with 5 points for the tweet, taking the total from 40 to
        // 45.
        Await.until(() -> app.server.user(1).get("totalPoint").getAsInt() == 40 + 5);

        main.onBackPressed();
        idle(1000);
        // Menu entry 12 opens the social tabs. The first tab loads the menu's first social link,
        // and tab 1 is Twitter.
        tapMenu(main, 12);
        assertEquals(app.menu(12).getAsJsonArray("social").get(0).getAsJsonObject().get("link").getAsString(),
                shadowOf((WebView) main.findViewById(R.id.webViewSocial)).getLastLoadedUrl());
        TabLayout tabs = main.findViewById(R.id.tab_layout_social);
        assertEquals("Twitter", tabs.getTabAt(1).getText());
        tabs.getTabAt(1).select();
        // There are three rows now, because the composed tweet was posted and sits first. Row 2 is
        // therefore the oldest status. Its share still opens the composer because SessionManager's
        // session is static and stays set.
        list = tweets(main, 3);
        assertEquals(composer.getStringExtra("EXTRA_TEXT"), text(list, 0));
        assertEquals(ComposerActivity.class.getName(), share(main, list, 2).getComponent().getClassName());
    }

    @Test
    public void facebookPostRowsShowEachPostsOwnTimeAndText() {
        // A bare set-up Activity hosts the adapter, so no app screen or server is involved.
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        FacebookPostAdapter adapter = new FacebookPostAdapter(host, Arrays.asList(new Gson().fromJson(
                "[{createdTime: '01/01/2020', description: 'Rally on Sunday'}, {}]", FacebookPostModel[].class)), false);
        RecyclerView.ViewHolder row = adapter.createViewHolder(new FrameLayout(host), adapter.getItemViewType(0));
        adapter.bindViewHolder(row, 0);
        assertEquals("Rally on Sunday", AppUser.text(row.itemView, R.id.txt_description));
        assertFalse(AppUser.text(row.itemView, R.id.txt_createdTime).isEmpty());
        // Rebinding the same holder to the empty post must clear both texts rather than keep the
        // first post's.
        adapter.bindViewHolder(row, 1);
        assertEquals("", AppUser.text(row.itemView, R.id.txt_createdTime) + AppUser.text(row.itemView, R.id.txt_description));
    }
}
