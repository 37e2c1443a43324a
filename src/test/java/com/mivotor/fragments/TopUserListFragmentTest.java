package com.mivotor.fragments;

import android.os.Looper;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;
import com.google.gson.JsonObject;
import com.mivotor.AppUser;
import com.mivotor.Await;
import com.mivotor.R;
import com.mivotor.activities.CMActivity;
import com.mivotor.adapter.TopUserListPagerAdapter;
import com.mivotor.stub.StubServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class TopUserListFragmentTest {

    private StubServer server;

    @Before
    public void setUp() throws Exception {
        server = StubServer.start();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    static void addUser(StubServer server, int userId, String name, int totalPoint, int monthlyTotalPoint) {
        JsonObject user = new JsonObject();
        user.addProperty("userId", userId);
        user.addProperty("name", name);
        user.addProperty("totalPoint", totalPoint);
        user.addProperty("monthlyTotalPoint", monthlyTotalPoint);
        server.data.getAsJsonArray("users").add(user);
    }

    /** The rows of the tab on screen, "name points stars", after scrolling down until all have loaded. */
    static List<String> rows(CMActivity main, int users) {
        ViewPager pager = main.findViewById(R.id.view_pager_topUser);
        RecyclerView list = ((TopUserListPagerAdapter) pager.getAdapter()).getCurrentFragment().getView().findViewById(R.id.recyler_common);
        Await.until(() -> list.getAdapter() != null);
        while (list.getAdapter().getItemCount() < users + 1) {
            int count = list.getAdapter().getItemCount();
            list.scrollBy(0, 10000);
            Await.until(() -> list.getAdapter().getItemCount() > count);
        }
        List<String> rows = new ArrayList<>();
        for (int i = 0; i < users; i++) {
            list.scrollToPosition(i);
            shadowOf(Looper.getMainLooper()).idle();
            ViewGroup row = (ViewGroup) list.findViewHolderForAdapterPosition(i).itemView;
            rows.add(((TextView) row.findViewById(R.id.txt_userName)).getText() + " " + ((TextView) row.findViewById(R.id.txt_point)).getText()
                    + " " + ((ViewGroup) row.findViewById(R.id.lin_star)).getChildCount());
        }
        return rows;
    }

    @Test
    public void tabsRankUsersByPointsWithStarsPageByPage() {
        addUser(server, 3, "Meena Joshi", 260, 5);
        addUser(server, 4, "Arjun Singh", 75, 50);
        addUser(server, 5, "Kiran Rao", 10, 0);
        addUser(server, 6, "Dev Patel", 560, 20);
        CMActivity main = AppUser.start(server, 1);
        AppUser.tapMenu(main, 22);
        Await.until(() -> main.findViewById(R.id.view_pager_topUser) != null);
        assertEquals("[Arjun Singh 50 1, Ravi Kumar 30 2, Dev Patel 20 2, Asha Verma 10 0, Meena Joshi 5 1, Kiran Rao 0 0]", rows(main, 6).toString());

        TabLayout tabs = main.findViewById(R.id.tab_layout_topUser);
        tabs.getTabAt(1).select();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("[Dev Patel 560 2, Meena Joshi 260 1, Ravi Kumar 120 2, Arjun Singh 75 1, Asha Verma 40 0, Kiran Rao 10 0]", rows(main, 6).toString());
    }
}
