/*
 * Checks the About screen, ProfileActivity, opened from the main screen's Profile tab while logged
 * in as user 1. It should show one tab per entry of the fake server's aboutList, and each tab's
 * WebView should render that entry's description as HTML. Empty lists and server errors are
 * covered too. Page text is recovered from the last loadData call on each WebView.
 */
package com.mivotor.activities;

import android.content.Intent;
import android.net.Uri;
import android.util.Base64;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;
import com.google.gson.JsonArray;
import com.mivotor.AppUser;
import com.mivotor.Await;
import com.mivotor.R;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowWebView;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

import static com.mivotor.AppUser.alert;
import static com.mivotor.AppUser.idle;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class ProfileActivityTest {

    @Rule
    public final AppUser app = new AppUser();

    /** About, opened from the main screen's Profile tab. */
    private ProfileActivity open() {
        // app.start(1) opens the main screen logged in as user 1. The click only records the next
        // intent, which is then built into an activity by hand.
        CMActivity main = app.start(1);
        main.findViewById(R.id.tv_txtProfile).performClick();
        Intent about = shadowOf(main).getNextStartedActivity();
        return Robolectric.buildActivity(ProfileActivity.class, about).setup().get();
    }

    /** The page a WebView makes of loadData: base64 decoded, else a data URL, cut at '#' and percent-decoded. */
    private static String page(WebView view) {
        ShadowWebView.LoadData load = shadowOf(view).getLastLoadData();
        // Base64 data is taken as is. Other data is read like a URL, so an unescaped '#' would cut
        // the page short and a stray '%' would be decoded; aboutShowsHashAndPercentSigns relies on
        // this to catch pages that are passed without encoding.
        return "base64".equals(load.encoding) ? new String(Base64.decode(load.data, Base64.DEFAULT), StandardCharsets.UTF_8)
                : Uri.decode(load.data.split("#")[0]);
    }

    @Test
    public void aboutShowsEachProfileInItsTab() {
        ProfileActivity about = open();
        TabLayout tabs = about.findViewById(R.id.tab_layout);
        ViewPager pager = about.findViewById(R.id.view_pager);
        Await.until(() -> tabs.getTabCount() == 3);
        assertEquals("Profile", ((TextView) about.findViewById(R.id.tv_txtTitle)).getText().toString());
        JsonArray profiles = app.server.data.getAsJsonArray("aboutList");
        // Index 1 comes first with no tap because the screen is expected to open on the second
        // tab. Then tabs 0 and 2 are selected, and the last jumps two tabs.
        for (int i : new int[]{1, 0, 2}) {
            if (i != 1) {
                tabs.getTabAt(i).select();
            }
            // Gives the pager 100 ms to settle on the selection before it is read.
            idle(100);
            assertEquals(i, pager.getCurrentItem());
            assertEquals(i, tabs.getSelectedTabPosition());
            assertEquals(profiles.get(i).getAsJsonObject().get("title").getAsString(), tabs.getTabAt(i).getText().toString());
            Fragment page = null;
            for (Fragment fragment : about.getSupportFragmentManager().getFragments()) {
                // The pager keeps neighbouring fragments alive, so the shown one is picked by its
                // visible hint. If none is visible, page stays null and the lookup below throws.
                if (fragment.getUserVisibleHint()) {
                    page = fragment;
                }
            }
            WebView text = page.getView().findViewById(R.id.mWebview);
            assertEquals(profiles.get(i).getAsJsonObject().get("description").getAsString(), page(text));
        }
    }

    @Test
    public void aboutShowsHashAndPercentSigns() {
        String html = "<p style=\"color:#c00\">Turnout rose 12% in <a href=\"#wards\">every ward</a></p>";
        // The entry is edited before open so the screen loads the changed description.
        app.server.data.getAsJsonArray("aboutList").get(1).getAsJsonObject().addProperty("description", html);
        ProfileActivity about = open();
        Await.until(() -> ((TabLayout) about.findViewById(R.id.tab_layout)).getTabCount() == 3);
        idle(100);
        List<String> pages = new ArrayList<>();
        // Every created fragment is searched, so the check does not depend on which tab is
        // showing.
        for (Fragment fragment : about.getSupportFragmentManager().getFragments()) {
            pages.add(page(fragment.getView().findViewById(R.id.mWebview)));
        }
        assertTrue(pages.contains(html));
    }

    @Test
    public void emptyOrFailedAboutSaysSo() {
        app.server.data.add("aboutList", new JsonArray());
        ProfileActivity about = open();
        TextView none = about.findViewById(R.id.txt_noData);
        Await.until(() -> none.getVisibility() == View.VISIBLE);
        assertEquals("No profile found", none.getText().toString());
        assertEquals(View.GONE, about.findViewById(R.id.view_pager).getVisibility());
        // With aboutList removed, the fake server answers the aboutCM request with an error, which
        // must surface as an alert.
        app.server.data.remove("aboutList");
        open();
        alert("Server error in aboutCM");
    }
}
