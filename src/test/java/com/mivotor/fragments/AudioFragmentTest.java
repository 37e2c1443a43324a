/*
 * Tests the audio list under menu 11 using Robolectric's MediaPlayer shadow. setUp registers every
 * audio file in the server data as playable, with a 1000 ms duration and no preparation delay, and
 * records each player the app creates. Playing a row opens a dialog that owns a player: its button
 * toggles pause and play, and its cancel button ends the player and closes the dialog. The adapter
 * shows one extra row after the items, so 3 items give a count of 4. tearDown clears the static
 * listener so later test classes do not add to this list.
 */
package com.mivotor.fragments;

import android.app.Dialog;
import android.os.SystemClock;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.mivotor.AppUser;
import com.mivotor.Await;
import com.mivotor.R;
import com.mivotor.activities.CMActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

import static com.mivotor.AppUser.idle;
import static com.mivotor.AppUser.row;
import static com.mivotor.AppUser.screenView;
import static com.mivotor.AppUser.tapMenu;
import static com.mivotor.AppUser.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;
import static org.robolectric.shadows.ShadowMediaPlayer.State.END;
import static org.robolectric.shadows.ShadowMediaPlayer.State.PAUSED;
import static org.robolectric.shadows.ShadowMediaPlayer.State.STARTED;

@RunWith(RobolectricTestRunner.class)
public class AudioFragmentTest {

    @Rule
    public final AppUser app = new AppUser();
    /**
     * Filled in creation order, so the last entry is the player made by the latest click.
     */
    private final List<ShadowMediaPlayer> players = new ArrayList<>();

    @Before
    public void setUp() {
        ShadowMediaPlayer.setCreateListener((player, shadow) -> players.add(shadow));
        for (Object audio : app.server.data.getAsJsonArray("audioGalleryList")) {
            // MediaInfo(1000, 0) means a duration of 1000 ms and a preparation delay of 0 ms.
            ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(((JsonObject) audio).get("file").getAsString()),
                    new ShadowMediaPlayer.MediaInfo(1000, 0));
        }
    }

    @After
    public void tearDown() {
        // The create listener is static on the shadow, so it would outlive this test if left set.
        ShadowMediaPlayer.setCreateListener(null);
    }

    private RecyclerView openAudio(CMActivity main) {
        tapMenu(main, 11);
        return screenView(main, R.id.recyler_common);
    }

    private static String title(RecyclerView list, int position) {
        return text(row(list, position), R.id.tv_txtTitle);
    }

    @Test
    public void listPlaysPausesAndRefreshes() throws Exception {
        CMActivity main = app.start(1);
        RecyclerView list = openAudio(main);
        // 3 server items plus the extra row at the end.
        Await.until(() -> list.getAdapter() != null && list.getAdapter().getItemCount() == 3 + 1);
        assertEquals("Speech at the farmers' meet", title(list, 1));

        row(list, 1).findViewById(R.id.tv_txtPlay).performClick();
        Dialog player = ShadowDialog.getLatestDialog();
        assertEquals("Speech at the farmers' meet", ((TextView) player.findViewById(R.id.tv_txtTitles)).getText().toString());
        // Moving time by 1000 ms lets preparation complete and playback start.
        idle(1000);
        ShadowMediaPlayer shadow = players.get(players.size() - 1);
        assertEquals(DataSource.toDataSource(app.server.data.getAsJsonArray("audioGalleryList").get(1).getAsJsonObject().get("file").getAsString()),
                shadow.getDataSource());
        assertEquals(STARTED, shadow.getState());
        ImageView button = player.findViewById(R.id.mAudioButton);
        button.performClick();
        assertEquals(PAUSED, shadow.getState());
        // The button shows the play icon while paused and the pause icon while playing, checked by
        // the drawable's resource id.
        assertEquals(R.mipmap.ic_play, shadowOf(button.getDrawable()).getCreatedFromResId());
        button.performClick();
        assertEquals(STARTED, shadow.getState());
        assertEquals(R.mipmap.ic_pause, shadowOf(button.getDrawable()).getCreatedFromResId());
        player.findViewById(R.id.imgCancelAudio).performClick();
        idle(1000);
        assertFalse(player.isShowing());
        // Closing releases the player, leaving it in END rather than just paused.
        assertEquals(END, shadow.getState());

        JsonObject added = new JsonObject();
        added.addProperty("title", "Added later");
        added.addProperty("date", "1710000000000");
        added.addProperty("file", "x");
        app.server.data.getAsJsonArray("audioGalleryList").add(added);
        SwipeRefreshLayout refresh = screenView(main, R.id.swipeRefreshLayout);
        // SwipeRefreshLayout has no public getter for its listener, so reflection reads mListener
        // and calls onRefresh as a pull would.
        Field listener = SwipeRefreshLayout.class.getDeclaredField("mListener");
        listener.setAccessible(true);
        ((SwipeRefreshLayout.OnRefreshListener) listener.get(refresh)).onRefresh();
        // The refresh reloads from the server: 4 items plus the extra row, with the new item at
        // position 3 and the spinner stopped.
        Await.until(() -> list.getAdapter().getItemCount() == 4 + 1);
        assertEquals("Added later", title(list, 3));
        assertFalse(refresh.isRefreshing());
    }

    /** An item that takes 2 s to load: closed at once it never plays; kept open it loads off the main thread. */
    @Test
    public void slowItemLoadsOffTheMainThreadAndClosesAtOnce() {
        String file = app.server.data.getAsJsonArray("audioGalleryList").get(0).getAsJsonObject().get("file").getAsString();
        // Re-registers item 0 with a 2000 ms preparation delay, overriding the zero delay set in
        // setUp.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(file), new ShadowMediaPlayer.MediaInfo(1000, 2000));
        CMActivity main = app.start(1);
        RecyclerView list = openAudio(main);
        Await.until(() -> list.getAdapter() != null && list.getAdapter().getItemCount() == 3 + 1);

        row(list, 0).findViewById(R.id.tv_txtPlay).performClick();
        ShadowMediaPlayer closed = players.get(players.size() - 1);
        // EMULATE makes a call made in a state a real player rejects behave as it would on a
        // device, instead of being ignored.
        closed.setInvalidStateBehavior(ShadowMediaPlayer.InvalidStateBehavior.EMULATE);
        ShadowDialog.getLatestDialog().findViewById(R.id.imgCancelAudio).performClick();
        // 3000 ms is past the 2000 ms delay, yet the closed player must still be END, so the late
        // end of preparation did not start it.
        idle(3000);
        assertEquals(END, closed.getState());

        row(list, 0).findViewById(R.id.tv_txtPlay).performClick();
        ShadowMediaPlayer shadow = players.get(players.size() - 1);
        long opened = SystemClock.uptimeMillis();
        idle(300);
        // The clock moving by exactly 300 ms shows the click did not hold the main thread through
        // the 2000 ms load.
        assertEquals(opened + 300, SystemClock.uptimeMillis());
        // 300 plus 2000 ms passes the preparation delay, so this player must now be playing.
        idle(2000);
        assertEquals(STARTED, shadow.getState());
    }

    @Test
    public void emptyListShowsNoData() {
        // An empty array must show the strNoRecordFound text.
        app.server.data.add("audioGalleryList", new JsonArray());
        CMActivity main = app.start(1);
        openAudio(main);
        TextView noData = screenView(main, R.id.tv_txtNoData);
        Await.until(() -> noData.getVisibility() == View.VISIBLE);
        assertEquals(main.getString(R.string.strNoRecordFound), noData.getText().toString());
    }
}
