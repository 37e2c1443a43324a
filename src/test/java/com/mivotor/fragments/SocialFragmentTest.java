package com.mivotor.fragments;

import android.content.Intent;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ListView;
import android.widget.TextView;

import com.google.android.material.tabs.TabLayout;
import com.mivotor.Await;
import com.mivotor.R;
import com.mivotor.activities.CMActivity;
import com.mivotor.socialIntegration.TwitterIntegration;
import com.mivotor.stub.StubServer;
import com.twitter.sdk.android.core.SessionManager;
import com.twitter.sdk.android.core.TwitterApi;
import com.twitter.sdk.android.core.TwitterSession;
import com.twitter.sdk.android.tweetcomposer.ComposerActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import static com.mivotor.fragments.AppSteps.settle;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class SocialFragmentTest {

    private StubServer server;

    @Before
    public void setUp() throws Exception {
        server = StubServer.start();
        TwitterIntegration.getInstance(null).twitterSession = null;
        TwitterApi.post("statuses/update", "status=Welcome+to+the+campaign&screen_name=ExampleLeader");
        TwitterApi.post("statuses/update", "status=Vote+on+Sunday&screen_name=ExampleLeader");
    }

    @After
    public void tearDown() {
        SessionManager.setUpSession(null);
        server.stop();
    }

    private static ListView tweets(CMActivity main, int count) {
        settle();
        ListView list = main.findViewById(R.id.lv_tweetList);
        Await.until(() -> list.getAdapter() != null && list.getAdapter().getCount() == count);
        settle();
        return list;
    }

    private static String text(ListView list, int position) {
        return ((TextView) ((ViewGroup) list.getChildAt(position)).getChildAt(1)).getText().toString();
    }

    /** Taps a tweet; answers the composer's intent, or null when none opened. */
    private static Intent share(CMActivity main, ListView list, int position) {
        list.getChildAt(position).performClick();
        return shadowOf(main).getNextStartedActivity();
    }

    @Test
    public void facebookAndTwitterPagesShareTweets() {
        String facebookLink = server.data.getAsJsonArray("homepageContentList").get(6).getAsJsonObject().get("link").getAsString();
        CMActivity main = AppSteps.startLoggedIn();
        Await.until(() -> main.findViewById(R.id.lnr_FB).isShown());
        main.findViewById(R.id.lnr_FB).performClick();
        settle();
        assertEquals(facebookLink, shadowOf((WebView) main.findViewById(R.id.webViewSocial)).getLastLoadedUrl());
        main.onBackPressed();
        settle();
        Await.until(() -> main.findViewById(R.id.lnr_Twitter).isShown());
        main.findViewById(R.id.lnr_Twitter).performClick();
        ListView list = tweets(main, 2);
        assertEquals("Vote on Sunday", text(list, 0));

        assertNull(share(main, list, 0));
        SessionManager.setUpSession(new TwitterSession(7, "ExampleLeader", null, ""));
        Intent composer = share(main, list, 0);
        assertEquals("Check out @ExampleLeader's Tweet: \nhttps://twitter.com/ExampleLeader/status/2\nShared via MiVotor",
                composer.getStringExtra("EXTRA_TEXT"));
        ComposerActivity composing = Robolectric.buildActivity(ComposerActivity.class, composer).setup().get();
        ViewGroup form = (ViewGroup) ((ViewGroup) composing.findViewById(android.R.id.content)).getChildAt(0);
        form.getChildAt(form.getChildCount() - 1).performClick();
        Await.until(() -> server.user(1).get("totalPoint").getAsInt() == 40 + 5);

        main.onBackPressed();
        settle();
        AppSteps.tapMenu(server, main, 12);
        assertEquals(AppSteps.menu(server, 12).getAsJsonArray("social").get(0).getAsJsonObject().get("link").getAsString(),
                shadowOf((WebView) main.findViewById(R.id.webViewSocial)).getLastLoadedUrl());
        TabLayout tabs = main.findViewById(R.id.tab_layout_social);
        assertEquals("Twitter", tabs.getTabAt(1).getText());
        tabs.getTabAt(1).select();
        list = tweets(main, 3);
        assertEquals(composer.getStringExtra("EXTRA_TEXT"), text(list, 0));
        assertEquals(ComposerActivity.class.getName(), share(main, list, 2).getComponent().getClassName());
    }
}
