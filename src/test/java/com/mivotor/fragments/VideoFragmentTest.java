package com.mivotor.fragments;

import android.content.Intent;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.mivotor.Await;
import com.mivotor.R;
import com.mivotor.activities.CMActivity;
import com.mivotor.activities.PlayVideoActivity;
import com.mivotor.models.Video;
import com.mivotor.stub.StubServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import static com.mivotor.fragments.AppSteps.row;
import static com.mivotor.fragments.AppSteps.screenView;
import static com.mivotor.fragments.AppSteps.settle;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class VideoFragmentTest {

    private StubServer server;

    @Before
    public void setUp() throws Exception {
        server = StubServer.start();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    private static String title(RecyclerView list, int position) {
        return ((TextView) row(list, position).findViewById(R.id.tv_txtDesc)).getText().toString();
    }

    @Test
    public void videoTabPagesAndPlays() {
        CMActivity main = AppSteps.startLoggedIn();
        main.findViewById(R.id.tv_txtVideo).performClick();
        settle();
        RecyclerView list = screenView(main, R.id.recyler_common);
        Await.until(() -> list.getAdapter() != null && list.getAdapter().getItemCount() == 5 + 1);
        assertEquals("Rally at the city square", title(list, 0));
        ImageView thumbnail = row(list, 0).findViewById(R.id.img_Event);
        Await.until(() -> thumbnail.getDrawable() != null && shadowOf(thumbnail.getDrawable()).getCreatedFromResId() != R.mipmap.ic_default);

        list.scrollBy(0, 100000);
        Await.until(() -> list.getAdapter().getItemCount() == 7 + 1);
        assertEquals("Tree planting drive", title(list, 5));

        row(list, 5).findViewById(R.id.ll_parent).performClick();
        Intent play = shadowOf(main).getNextStartedActivity();
        assertEquals(PlayVideoActivity.class.getName(), play.getComponent().getClassName());
        Video video = (Video) play.getSerializableExtra("video");
        assertEquals("vid0006", video.getVideoId());
        PlayVideoActivity player = Robolectric.buildActivity(PlayVideoActivity.class, play).setup().get();
        assertEquals("https://www.youtube.com/watch?v=vid0006",
                shadowOf((WebView) player.findViewById(R.id.webView)).getLastLoadedUrl());
        assertEquals("Tree planting drive", ((TextView) player.findViewById(R.id.tv_txtTitle)).getText().toString());
    }
}
