/*
 * Tests the top-users screen opened by menu entry 22. It has two tabs, each ranking users by a
 * points figure and showing a third figure, loaded page by page. addUsers puts four more users on
 * the server, so six rows span more than the first page of five. leaderboard yields the rows as
 * name, points and third figure for string comparison. The tests check the order on both tabs,
 * that a tab requests page one only once while its answer is pending, that a failed page loads on
 * a later scroll with no error text over the rows, and that a recycled row drops the previous
 * user's photo.
 */
package com.mivotor.fragments;

import android.view.View;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;
import com.mivotor.AppUser;
import com.mivotor.Await;
import com.mivotor.R;
import com.mivotor.activities.CMActivity;
import com.mivotor.adapter.TopUserListPagerAdapter;
import com.mivotor.stub.StubServer;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static com.mivotor.AppUser.count;
import static com.mivotor.AppUser.idle;
import static com.mivotor.AppUser.leaderboard;
import static com.mivotor.AppUser.rows;
import static com.mivotor.AppUser.tapMenu;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class TopUserListFragmentTest {

    @Rule
    public final AppUser app = new AppUser();

    @Test
    public void tabsRankUsersByPointsWithStarsPageByPage() {
        addUsers();
        CMActivity main = app.start(1);
        tapMenu(main, 22);
        Await.until(() -> main.findViewById(R.id.view_pager_topUser) != null);
        // Tab 0 ranks by the last value given to addUser, and tab 1 by the one before it. For
        // example, Arjun Singh (75, 50) leads tab 0 with 50, and Dev Patel (560, 20) leads tab 1
        // with 560.
        assertEquals("[Arjun Singh 50 1, Ravi Kumar 30 2, Dev Patel 20 2, Asha Verma 10 0, Meena Joshi 5 1, Kiran Rao 0 0]", leaderboard(main, 6).toString());

        TabLayout tabs = main.findViewById(R.id.tab_layout_topUser);
        tabs.getTabAt(1).select();
        idle(0);
        assertEquals("[Dev Patel 560 2, Meena Joshi 260 1, Ravi Kumar 120 2, Arjun Singh 75 1, Asha Verma 40 0, Kiran Rao 10 0]", leaderboard(main, 6).toString());
    }

    private void addUsers() {
        app.addUser(3, "Meena Joshi", 260, 5);
        app.addUser(4, "Arjun Singh", 75, 50);
        app.addUser(5, "Kiran Rao", 10, 0);
        app.addUser(6, "Dev Patel", 560, 20);
    }

    /** The list of the tab on screen, once its first five rows show. */
    private static RecyclerView page(CMActivity main) {
        ViewPager pager = main.findViewById(R.id.view_pager_topUser);
        // The list is read from the pager adapter's current fragment, so select and settle the
        // wanted tab before calling this.
        return rows(((TopUserListPagerAdapter) pager.getAdapter()).getCurrentFragment().getView(), 5);
    }

    @Test
    public void eachTabAsksForPageOneOnceWhileItsAnswerIsPending() {
        addUsers();
        CMActivity main = app.start(1);
        TabLayout tabs;
        // The server answers once the user has gone to the all-time tab, back and there again.
        synchronized (app.server) {
            tapMenu(main, 22);
            tabs = main.findViewById(R.id.tab_layout_topUser);
            // Tab 1 is visited twice before any answer arrives. After release, the expected result
            // is the single six-row ranking with no repeated row.
            for (int tab : new int[]{1, 0, 1}) {
                tabs.getTabAt(tab).select();
                idle(1000);
            }
        }
        // Once the block exits, the held answers arrive. Tab 1 shows the all-time order, then tab
        // 0 shows its own order.
        assertEquals("[Dev Patel 560 2, Meena Joshi 260 1, Ravi Kumar 120 2, Arjun Singh 75 1, Asha Verma 40 0, Kiran Rao 10 0]", leaderboard(main, 6).toString());
        tabs.getTabAt(0).select();
        idle(0);
        assertEquals("[Arjun Singh 50 1, Ravi Kumar 30 2, Dev Patel 20 2, Asha Verma 10 0, Meena Joshi 5 1, Kiran Rao 0 0]", leaderboard(main, 6).toString());
    }

    @Test
    public void aPageThatFailedLoadsOnALaterScrollWithNoErrorOverTheRows() throws Exception {
        addUsers();
        CMActivity main = app.start(1);
        tapMenu(main, 22);
        TabLayout tabs = main.findViewById(R.id.tab_layout_topUser);
        // Both lists are captured before the failure. page() waits until five rows show, so only
        // the second page is left to fetch.
        RecyclerView monthly = page(main);
        tabs.getTabAt(1).select();
        idle(0);
        RecyclerView allTime = page(main);
        // With the server stopped, scrolling each tab to the end makes its second-page request
        // fail.
        app.server.stop();
        allTime.scrollBy(0, 10000);
        tabs.getTabAt(0).select();
        idle(0);
        monthly.scrollBy(0, 10000);
        app.server = StubServer.start();
        // addUsers runs again on the new server, because all six rows are expected once more.
        addUsers();
        scrolledToAll(monthly);
        tabs.getTabAt(1).select();
        idle(0);
        scrolledToAll(allTime);
    }

    /** Scrolls up and down again until the sixth row has come, and no error text ever shows. */
    private static void scrolledToAll(RecyclerView list) {
        // The no-data view is looked up in the list's parent, the layout around the list.
        View noData = ((View) list.getParent()).findViewById(R.id.tv_txtNoData);
        Await.until(() -> {
            // This is asserted on every pass, not only at the end.
            assertEquals(View.GONE, noData.getVisibility());
            // Scrolling up and back down makes the list reach its end again on each pass.
            list.scrollBy(0, -100);
            list.scrollBy(0, 10000);
            return count(list) == 6;
        });
    }

    @Test
    public void aRecycledRowShowsItsOwnUsersPhoto() {
        // Only user 2, Ravi Kumar, gets a photo. It is served under the server's images path
        // beside its api path.
        app.server.user(2).addProperty("photo", app.server.apiUrl().replace("api/", "images/ravi.png"));
        CMActivity main = app.start(1);
        tapMenu(main, 22);
        Await.until(() -> main.findViewById(R.id.view_pager_topUser) != null);
        ViewPager pager = main.findViewById(R.id.view_pager_topUser);
        for (int tab = 0; tab < 2; tab++) {
            ((TabLayout) main.findViewById(R.id.tab_layout_topUser)).getTabAt(tab).select();
            idle(0);
            // Ravi Kumar, with a photo, then Asha Verma, without one.
            leaderboard(main, 2);
            RecyclerView list = ((TopUserListPagerAdapter) pager.getAdapter()).getCurrentFragment().getView().findViewById(R.id.recyler_common);
            RecyclerView.ViewHolder row = list.findViewHolderForAdapterPosition(0);
            ImageView photo = row.itemView.findViewById(R.id.iv_userDp);
            // Row 0 is Ravi Kumar. Waiting until the drawable is no longer ic_add_photo means the
            // downloaded image has been set.
            Await.until(() -> shadowOf(photo.getDrawable()).getCreatedFromResId() != R.mipmap.ic_add_photo);
            // Rebinding the same holder to position 1, Asha Verma with no photo, must restore the
            // placeholder rather than keep Ravi's image.
            list.getAdapter().onBindViewHolder(row, 1);
            assertEquals(R.mipmap.ic_add_photo, shadowOf(photo.getDrawable()).getCreatedFromResId());
        }
    }
}
