/*
 * Drives the home screen under Robolectric through the AppUser rule, which starts the main
 * activity for a given user and exposes the server data the app reads. Each test reads the screen,
 * edits app.server.data, triggers a scroll, pull or tap, then waits with Await.until for the views
 * to catch up. The news list shows five rows per page, so a second page brings it to ten and a
 * refresh brings it back to five.
 */
package com.mivotor.fragments;

import android.content.Intent;
import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.mivotor.AppUser;
import com.mivotor.Await;
import com.mivotor.R;
import com.mivotor.activities.CMActivity;
import com.mivotor.activities.WatchLiveActivity;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.util.ReflectionHelpers;

import static com.mivotor.AppUser.alert;
import static com.mivotor.AppUser.count;
import static com.mivotor.AppUser.pull;
import static com.mivotor.AppUser.rows;
import static com.mivotor.AppUser.text;
import static com.mivotor.AppUser.visible;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class HomeFragmentTest {

    @Rule
    public final AppUser app = new AppUser();

    @Test
    public void homeShowsTilesAndNewsLoadsMoreRefreshesAndOpensEachTile() {
        CMActivity main = app.start(1);
        View home = visible(main, HomeFragment.class);
        RecyclerView news = rows(home, 5);
        assertEquals("Events", text(home, R.id.txt_CmMsg));

        // Scrolling the nested layout far past its end reaches the bottom, which asks for the next
        // news page; the await then expects ten rows, five per page.
        home.findViewById(R.id.layHomeNested).scrollTo(0, 100000);
        Await.until(() -> count(news) == 10);

        // Renaming the first homepage content item on the server makes the refresh observable: the
        // tile caption changes from Events to Programmes only if the home data is fetched again.
        app.server.data.getAsJsonArray("homepageContentList").get(0).getAsJsonObject().addProperty("title", "Programmes");
        SwipeRefreshLayout pull = home.findViewById(R.id.swipeRefreshLayout);
        // The refresh listener is read from the private mListener field and called directly, so
        // the refresh runs without simulating a drag gesture.
        ReflectionHelpers.<SwipeRefreshLayout.OnRefreshListener>getField(pull, "mListener").onRefresh();
        // A refresh drops the extra page, so the list returns to five rows, and the spinner must
        // also have stopped.
        Await.until(() -> count(news) == 5 && text(home, R.id.txt_CmMsg).equals("Programmes") && !pull.isRefreshing());

        // tiles, screens and titles are parallel arrays: tile i must open a fragment of class
        // screens[i] and set the title bar to titles[i].
        int[] tiles = {R.id.rl_media, R.id.rl_message, R.id.lnr_Interact, R.id.lnr_Gallery, R.id.lnr_FB, R.id.lnr_Twitter};
        Class<?>[] screens = {GridArticleFragment.class, GridArticleFragment.class, WebViewFragment.class,
                GridArticleFragment.class, FacebookFragment.class, TwitterFragment.class};
        String[] titles = {"Media Coverage", "Blog", "Interact", "Gallery", "Facebook", "Twitter"};
        for (int i = 0; i < tiles.length; i++) {
            // Home is looked up afresh on each pass, because the back press at the end of the
            // previous pass returns to whatever home view is then shown.
            visible(main, HomeFragment.class).findViewById(tiles[i]).performClick();
            visible(main, screens[i].asSubclass(Fragment.class));
            assertEquals(titles[i], main.mTxtTitle.getText().toString());
            main.onBackPressed();
        }
        // The live tile starts WatchLiveActivity rather than a fragment, so its intent is read
        // from the shadow activity.
        visible(main, HomeFragment.class).findViewById(R.id.rl_Live).performClick();
        Intent live = shadowOf(main).getNextStartedActivity();
        assertEquals(WatchLiveActivity.class.getName(), live.getComponent().getClassName());
        // The expected url is derived from the server's api url by swapping api/ for the live page
        // path, with the ##ID## placeholder left in as the app sends it.
        assertEquals(app.server.apiUrl().replace("api/", "web/live?lang=##ID##"), live.getStringExtra("url"));
        // After the refresh above, the events tile is captioned Programmes, and the list screen it
        // opens takes that title.
        visible(main, HomeFragment.class).findViewById(R.id.rl_event).performClick();
        visible(main, ListArticleFragment.class);
        assertEquals("Programmes", main.mTxtTitle.getText().toString());
    }

    @Test
    public void aFailedNewsPageOrRefreshIsShownAndAskedAgain() {
        CMActivity main = app.start(1);
        View home = visible(main, HomeFragment.class);
        RecyclerView news = rows(home, 5);
        View scroll = home.findViewById(R.id.layHomeNested);
        // Removing newsList makes the next page request fail; the removed array is kept so it can
        // be put back.
        JsonElement all = app.server.data.remove("newsList");
        scroll.scrollTo(0, 100000);
        // The error alert must appear and be dismissed with its OK button before the retry.
        alert("Server error in getAllNewsList").findViewById(R.id.txtOk).performClick();
        app.server.data.add("newsList", all);
        // Scrolling back to the top and then down again reaches the bottom a second time, which
        // asks for the failed page again.
        scroll.scrollTo(0, 0);
        scroll.scrollTo(0, 100000);
        Await.until(() -> count(news) == 10);

        // With newsList gone again, a pull refresh fails too; the alert must show and the spinner
        // must not be left turning.
        app.server.data.remove("newsList");
        SwipeRefreshLayout spinner = pull(home);
        alert("Server error in getAllNewsList");
        assertFalse(spinner.isRefreshing());
    }

    @Test
    public void newsAfterAnEmptyListShowWhenTheHomeIsBack() {
        // The list is replaced by an empty array before the start, so the home screen first loads
        // no news; the real list is restored later.
        JsonElement all = app.server.data.remove("newsList");
        app.server.data.add("newsList", new JsonArray());
        CMActivity main = app.start(1);
        RecyclerView empty = visible(main, HomeFragment.class).findViewById(R.id.recyler_common);
        Await.until(() -> count(empty) == 0);
        // Leaving home for the media grid and coming back checks that the returned home screen
        // still fetches news once the server has some.
        visible(main, HomeFragment.class).findViewById(R.id.rl_media).performClick();
        visible(main, GridArticleFragment.class);
        main.onBackPressed();
        View home = visible(main, HomeFragment.class);
        app.server.data.add("newsList", all);
        // Refreshing the returned home screen must bring back the five restored news rows.
        pull(home);
        rows(home, 5);
    }
}
