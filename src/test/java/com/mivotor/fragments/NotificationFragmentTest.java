/*
 * Tests the notifications screen, opened from drawer entry 16, against the notificationList
 * entries of the server data. open starts the app as a user and keeps the activity in main for the
 * other helpers, and read looks up a notification's isRead flag on the server. Tapping a row must
 * mark that notification read, lower the badge and open a detail activity, the store page or the
 * voting screen. Other tests cover the empty list, a failed page or refresh, and image shares.
 */
package com.mivotor.fragments;

import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.mivotor.AppUser;
import com.mivotor.Await;
import com.mivotor.R;
import com.mivotor.activities.CMActivity;
import com.mivotor.activities.NotificationDetailActivity;
import com.squareup.picasso.Picasso;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.File;

import static com.mivotor.AppUser.badge;
import static com.mivotor.AppUser.idle;
import static com.mivotor.AppUser.openMenu;
import static com.mivotor.AppUser.row;
import static com.mivotor.AppUser.rows;
import static com.mivotor.AppUser.shareOnWhatsApp;
import static com.mivotor.AppUser.shareOption;
import static com.mivotor.AppUser.started;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class NotificationFragmentTest {

    @Rule
    public final AppUser app = new AppUser();

    private CMActivity main;

    private RecyclerView open(int userId) {
        main = app.start(userId);
        return openMenu(main, 16, NotificationFragment.class).getView().findViewById(R.id.recyler_common);
    }

    private boolean read(int id) {
        // The id is mapped to an array place as id - 1, so this relies on the list being in id
        // order starting at 1; the entries added by the paging test come after the existing ones.
        return app.server.data.getAsJsonArray("notificationList").get(id - 1).getAsJsonObject().get("isRead").getAsBoolean();
    }

    @Test
    public void tappingAnArticleMarksItReadAndOpensItToShare() {
        RecyclerView list = open(1);
        assertEquals("News 2 is out", ((TextView) row(list, 1).findViewById(R.id.tv_txtTitle)).getText().toString());
        row(list, 1).performClick();
        // started(main) yields the intent the tap launched; the server's read flag and the badge
        // are then checked.
        Intent next = started(main);
        assertTrue(read(2));
        assertEquals("2", badge(main));

        // The detail activity is built from the captured intent; its title loads later, so it is
        // awaited before the header is checked.
        NotificationDetailActivity detail = Robolectric.buildActivity(NotificationDetailActivity.class, next).setup().get();
        TextView title = detail.findViewById(R.id.txt_newsTitle);
        Await.until(() -> "News 2".equals(title.getText().toString()));
        assertEquals("News", ((TextView) detail.findViewById(R.id.tv_txtTitle)).getText().toString());

        shareOnWhatsApp(detail, () -> detail.findViewById(R.id.iv_imgShare).performClick());
        // The WhatsApp share must credit points on the server, raising user 1's total to 40 + 3;
        // it is awaited because the credit arrives after the share.
        Await.until(() -> app.server.user(1).get("totalPoint").getAsInt() == 40 + 3);
    }

    @Test
    public void aLinkOpensItsStorePageAndAPollTheVoting() {
        RecyclerView list = open(1);
        // Row 2 holds a link: the tap starts a VIEW intent for the store page and still marks the
        // notification read.
        row(list, 2).performClick();
        Intent store = started(main);
        assertEquals(Intent.ACTION_VIEW, store.getAction());
        assertEquals("https://play.google.com/store/apps/details?id=com.mivotor", store.getDataString());
        assertTrue(read(3));

        row(list, 0).performClick();
        // Row 0 holds a poll: the await covers both the switch to VotingFragment and the server
        // marking it read, after which the badge shows 1.
        Await.until(() -> main.getVisibleFragment() instanceof VotingFragment && read(1));
        assertEquals("1", badge(main));
    }

    @Test
    public void noNotificationsShowsTheServersText() {
        open(2);
        // User 2 has no notifications, so the screen must show the server's no-data text once it
        // has loaded.
        TextView noData = main.getVisibleFragment().getView().findViewById(R.id.tv_txtNoData);
        Await.until(() -> noData.getVisibility() == View.VISIBLE);
        assertEquals("You have no notifications yet.", noData.getText().toString());
    }

    @Test
    public void aFailedPageOrRefreshIsAskedAgain() {
        JsonArray all = app.server.data.getAsJsonArray("notificationList");
        // Eight copies of the fourth entry, given new ids 5 to 12, follow the existing ones so the
        // list runs past one page.
        for (int id = 5; id <= 12; id++) {
            JsonObject more = all.get(3).getAsJsonObject().deepCopy();
            more.addProperty("id", id);
            all.add(more);
        }
        open(1);
        View screen = main.getVisibleFragment().getView();
        rows(screen, 5);
        app.failedPageAndPullAreAskedAgain(screen, "notificationList", 10);
    }

    /** The size of the file that the chooser's share attaches. */
    private static long attached(Intent chooser) {
        // The chooser wraps the real share intent in EXTRA_INTENT; its EXTRA_STREAM uri points at
        // a file whose length shows that something was written.
        Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        return new File(share.<Uri>getParcelableExtra(Intent.EXTRA_STREAM).getPath()).length();
    }

    @Test
    public void anArticleSharesItsScreenshotAndOnceLoadedItsImage() {
        row(open(1), 1).performClick();
        NotificationDetailActivity detail = Robolectric.buildActivity(NotificationDetailActivity.class, started(main)).setup().get();
        TextView title = detail.findViewById(R.id.txt_newsTitle);
        Await.until(() -> "News 2".equals(title.getText().toString()));
        // The first share goes through the share-via-intent option and must attach a non-empty
        // screenshot file.
        shareOption(() -> detail.findViewById(R.id.iv_imgShare).performClick(), R.id.iv_shareViaIntent);
        assertTrue(attached(shadowOf(detail).getNextStartedActivity()) > 0);

        // The image is not in Picasso's memory: one chooser, once it has loaded.
        Picasso.with(detail).invalidate(app.server.apiUrl().replace("api/", "images/news2.png"));
        // The test waits for the first chooser, then idles a further second so that any second
        // chooser would arrive; the one found must attach a file and be the only one started.
        detail.shareImageWithSocialMedia();
        Await.until(() -> shadowOf(detail).peekNextStartedActivity() != null);
        idle(1000);
        assertTrue(attached(shadowOf(detail).getNextStartedActivity()) > 0);
        assertNull(shadowOf(detail).getNextStartedActivity());
    }
}
