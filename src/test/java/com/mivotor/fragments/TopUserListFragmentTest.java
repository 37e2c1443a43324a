package com.mivotor.fragments;

import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;
import com.mivotor.AppUser;
import com.mivotor.Await;
import com.mivotor.R;
import com.mivotor.activities.CMActivity;
import com.mivotor.adapter.TopUserListPagerAdapter;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static com.mivotor.AppUser.idle;
import static com.mivotor.AppUser.leaderboard;
import static com.mivotor.AppUser.tapMenu;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class TopUserListFragmentTest {

    @Rule
    public final AppUser app = new AppUser();

    @Test
    public void tabsRankUsersByPointsWithStarsPageByPage() {
        app.addUser(3, "Meena Joshi", 260, 5);
        app.addUser(4, "Arjun Singh", 75, 50);
        app.addUser(5, "Kiran Rao", 10, 0);
        app.addUser(6, "Dev Patel", 560, 20);
        CMActivity main = app.start(1);
        tapMenu(main, 22);
        Await.until(() -> main.findViewById(R.id.view_pager_topUser) != null);
        assertEquals("[Arjun Singh 50 1, Ravi Kumar 30 2, Dev Patel 20 2, Asha Verma 10 0, Meena Joshi 5 1, Kiran Rao 0 0]", leaderboard(main, 6).toString());

        TabLayout tabs = main.findViewById(R.id.tab_layout_topUser);
        tabs.getTabAt(1).select();
        idle(0);
        assertEquals("[Dev Patel 560 2, Meena Joshi 260 1, Ravi Kumar 120 2, Arjun Singh 75 1, Asha Verma 40 0, Kiran Rao 10 0]", leaderboard(main, 6).toString());
    }

    @Test
    public void aRecycledRowShowsItsOwnUsersPhoto() {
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
            Await.until(() -> shadowOf(photo.getDrawable()).getCreatedFromResId() != R.mipmap.ic_add_photo);
            list.getAdapter().onBindViewHolder(row, 1);
            assertEquals(R.mipmap.ic_add_photo, shadowOf(photo.getDrawable()).getCreatedFromResId());
        }
    }
}
