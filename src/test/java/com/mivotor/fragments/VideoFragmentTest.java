/*
 * Tests the video list opened from the tv_txtVideo tab. The first page brings five videos plus a
 * trailing loading row. Scrolling to the end brings seven plus that row. Tapping a row starts
 * PlayVideoActivity, whose WebView loads the YouTube watch URL for the video's id. dispatchers
 * counts live Volley NetworkDispatcher threads, which lets a test check that a refresh reuses the
 * app's request queue rather than starting another.
 */
package com.mivotor.fragments;

import android.content.Intent;
import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.android.volley.NetworkDispatcher;
import com.mivotor.AppUser;
import com.mivotor.Await;
import com.mivotor.R;
import com.mivotor.activities.CMActivity;
import com.mivotor.activities.PlayVideoActivity;
import com.mivotor.models.Video;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import static com.mivotor.AppUser.idle;
import static com.mivotor.AppUser.pull;
import static com.mivotor.AppUser.row;
import static com.mivotor.AppUser.screenView;
import static com.mivotor.AppUser.text;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class VideoFragmentTest {

    @Rule
    public final AppUser app = new AppUser();

    private static String title(RecyclerView list, int position) {
        return text(row(list, position), R.id.tv_txtDesc);
    }

    private static long dispatchers() {
        // Each started Volley RequestQueue runs its own NetworkDispatcher threads, so an extra
        // queue would raise this count.
        return Thread.getAllStackTraces().keySet().stream().filter(thread -> thread instanceof NetworkDispatcher).count();
    }

    /** The Video tab's list, once its first page has come. */
    private static RecyclerView openVideos(CMActivity main) {
        main.findViewById(R.id.tv_txtVideo).performClick();
        idle(1000);
        RecyclerView list = screenView(main, R.id.recyler_common);
        Await.until(() -> list.getAdapter() != null && list.getAdapter().getItemCount() == 5 + 1);
        return list;
    }

    @Test
    public void refreshAfterPagingReloadsTheFirstPageOnTheAppsQueue() {
        CMActivity main = app.start(1);
        // The count is taken before the list loads, so a queue made while opening, paging or
        // refreshing shows up in the final compare.
        long dispatchers = dispatchers();
        RecyclerView list = openVideos(main);
        list.scrollBy(0, 100000);
        Await.until(() -> list.getAdapter().getItemCount() == 7 + 1);

        pull(main.getVisibleFragment().getView());
        // The count dropping from 7 + 1 back to 5 + 1 shows that the refresh replaced the list
        // with page one rather than appending to it.
        Await.until(() -> list.getAdapter().getItemCount() == 5 + 1);
        assertEquals("Rally at the city square", title(list, 0));
        assertEquals(dispatchers, dispatchers());
    }

    @Test
    public void videoTabPagesAndPlays() {
        CMActivity main = app.start(1);
        RecyclerView list = openVideos(main);
        assertEquals("Rally at the city square", title(list, 0));
        ImageView thumbnail = row(list, 0).findViewById(R.id.img_Event);
        // Waits for a drawable other than the ic_default placeholder, which means the thumbnail
        // image has been set.
        Await.until(() -> thumbnail.getDrawable() != null && shadowOf(thumbnail.getDrawable()).getCreatedFromResId() != R.mipmap.ic_default);

        list.scrollBy(0, 100000);
        Await.until(() -> list.getAdapter().getItemCount() == 7 + 1);
        assertEquals("Tree planting drive", title(list, 5));
        // The last page asks for no further one.
        assertEquals(View.GONE, row(list, 7).findViewById(R.id.llLoading).getVisibility());

        // Row 5 is the sixth video, from the second page. The started intent carries its Video as
        // the "video" extra.
        row(list, 5).findViewById(R.id.ll_parent).performClick();
        Intent play = shadowOf(main).getNextStartedActivity();
        assertEquals(PlayVideoActivity.class.getName(), play.getComponent().getClassName());
        Video video = (Video) play.getSerializableExtra("video");
        assertEquals("vid0006", video.getVideoId());
        // The captured intent starts a real PlayVideoActivity, so the URL and title it shows come
        // only from that extra.
        PlayVideoActivity player = Robolectric.buildActivity(PlayVideoActivity.class, play).setup().get();
        assertEquals("https://www.youtube.com/watch?v=vid0006",
                shadowOf((WebView) player.findViewById(R.id.webView)).getLastLoadedUrl());
        assertEquals("Tree planting drive", ((TextView) player.findViewById(R.id.tv_txtTitle)).getText().toString());
    }
}
