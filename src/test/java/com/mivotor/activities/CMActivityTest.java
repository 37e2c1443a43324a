/*
 * Robolectric tests of the main screen, each starting from a logged-in user through AppUser
 * against the stub server. They drive the drawer and the footer tabs and check which fragment
 * shows, its title or logo and the tab colors; they log out through the confirm alert, online,
 * refused and offline; they check that web items and Watch Live load the menu's links with the
 * language id put in, that the banner dialog shows only on the first start, and that CustomDialog
 * keeps one dialog at a time.
 */
package com.mivotor.activities;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;

import com.mivotor.AppUser;
import com.mivotor.R;
import com.mivotor.custom.CustomDialog;
import com.mivotor.fragments.AudioFragment;
import com.mivotor.fragments.GridArticleFragment;
import com.mivotor.fragments.HomeFragment;
import com.mivotor.fragments.ListArticleFragment;
import com.mivotor.fragments.NotificationFragment;
import com.mivotor.fragments.TopUserListFragment;
import com.mivotor.fragments.VideoFragment;
import com.mivotor.fragments.VotingFragment;
import com.mivotor.fragments.WebViewFragment;
import com.mivotor.helper.PrefHelper;
import com.mivotor.models.CustomerDetailsV1;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import static com.mivotor.AppUser.alert;
import static com.mivotor.AppUser.idle;
import static com.mivotor.AppUser.splash;
import static com.mivotor.AppUser.started;
import static com.mivotor.AppUser.tapMenu;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class CMActivityTest {

    @Rule
    public final AppUser app = new AppUser();

    private static String loadedUrl(Fragment fragment) {
        // The URL that the fragment's WebView last loaded, as Robolectric's shadow records it.
        return shadowOf((WebView) fragment.getView().findViewById(R.id.webView)).getLastLoadedUrl();
    }

    private String link(int menuId) {
        // The link of the server's menu item, so that expectations follow the stub data.
        return app.menu(menuId).get("link").getAsString();
    }

    private static void assertTab(CMActivity main, int tabId, int icon, int color) {
        TextView tab = main.findViewById(tabId);
        // Index 1 of the compound drawables is the top one; the icon must come from this mipmap
        // and the text must be in this color, e.g. blue for the selected tab and dusty grey for
        // the rest.
        assertEquals(icon, shadowOf(tab.getCompoundDrawables()[1]).getCreatedFromResId());
        assertEquals(ContextCompat.getColor(main, color), tab.getCurrentTextColor());
    }

    @Test
    public void drawerItemsLoadTheirScreens() {
        CMActivity main = app.start(1);
        // Each row holds a menu id, the expected fragment class, and the header title, or null
        // where the logo shows instead (the home screen).
        Object[][] items = {{2, ListArticleFragment.class, "Events"}, {1, HomeFragment.class, null},
                {3, GridArticleFragment.class, "Media Coverage"}, {4, GridArticleFragment.class, "Blog"},
                {10, VideoFragment.class, "Video Gallery"}, {11, AudioFragment.class, "Audio Gallery"},
                {16, NotificationFragment.class, "Notifications"}, {22, TopUserListFragment.class, "Leaderboard"},
                {23, VotingFragment.class, "Poll"}, {26, WebViewFragment.class, "Website"}};
        for (Object[] item : items) {
            tapMenu(main, (int) item[0]);
            assertFalse(main.slidingMenu.isMenuShowing());
            assertSame(item[1], main.getVisibleFragment().getClass());
            if (item[2] == null) {
                assertEquals(View.VISIBLE, main.imgLogo.getVisibility());
            } else {
                assertEquals(item[2], main.mTxtTitle.getText().toString());
            }
        }
        // The loop ends on Website (26), whose page must load that menu item's link.
        assertEquals(link(26), loadedUrl(main.getVisibleFragment()));
        Fragment page = main.getVisibleFragment();
        // Item 27 must close the drawer but keep the same fragment instance.
        tapMenu(main, 27);
        assertFalse(main.slidingMenu.isMenuShowing());
        assertSame(page, main.getVisibleFragment());
    }

    @Test
    public void footerTabsLoadTheirScreens() {
        CMActivity main = app.start(1);
        main.findViewById(R.id.tv_txtVideo).performClick();
        // A short idle lets the fragment transaction commit before the check.
        idle(100);
        assertTrue(main.getVisibleFragment() instanceof VideoFragment);
        assertTab(main, R.id.tv_txtVideo, R.mipmap.ic_video_blue, R.color.blue);
        assertTab(main, R.id.tv_txtHome, R.mipmap.ic_home_gray, R.color.dusty_grey);
        main.findViewById(R.id.tv_txtEvent).performClick();
        idle(100);
        assertTrue(main.getVisibleFragment() instanceof ListArticleFragment);
        assertTab(main, R.id.tv_txtEvent, R.mipmap.ic_event_blue, R.color.blue);
        assertTab(main, R.id.tv_txtVideo, R.mipmap.ic_video_grey, R.color.dusty_grey);
        main.findViewById(R.id.tv_txtSuggestion).performClick();
        idle(100);
        assertEquals(app.server.data.getAsJsonObject("app").get("suggestionURL").getAsString(), loadedUrl(main.getVisibleFragment()));
        assertTab(main, R.id.tv_txtSuggestion, R.mipmap.ic_suggestion_blue, R.color.blue);
        main.findViewById(R.id.tv_txtHome).performClick();
        idle(100);
        assertTrue(main.getVisibleFragment() instanceof HomeFragment);
        assertTab(main, R.id.tv_txtHome, R.mipmap.ic_home_blue, R.color.blue);
        main.findViewById(R.id.tv_txtProfile).performClick();
        // Profile is a separate activity, not a fragment, and opening it leaves Home drawn as
        // unselected.
        Intent profile = shadowOf(main).getNextStartedActivity();
        assertEquals(ProfileActivity.class.getName(), profile.getComponent().getClassName());
        assertEquals("Profile", profile.getStringExtra("title"));
        assertTab(main, R.id.tv_txtHome, R.mipmap.ic_home_gray, R.color.dusty_grey);
    }

    @Test
    public void logOutAsksThenEndsTheSession() {
        CMActivity main = app.start(1);
        tapMenu(main, 20);
        // Declining closes the shared dialog, and the user can still log out on the second
        // attempt.
        alert("Are you sure you want to log out?").findViewById(R.id.txtNo).performClick();
        assertFalse(CustomDialog.getInstance().isDialogShowing());
        tapMenu(main, 20);
        alert("Are you sure you want to log out?").findViewById(R.id.txtYes).performClick();
        Intent next = started(main);
        assertEquals(LoginActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(main.isFinishing());
        assertNull(CustomerDetailsV1.getCurrentLoginUser());
        // The log-out reached the server: its record of user 1 has isLogin false.
        assertFalse(app.server.user(1).get("isLogin").getAsBoolean());
    }

    @Test
    public void logOutWithoutConnectionOrRefusedShowsMessage() {
        // User 99 is not on the stub server, so the server refuses the log-out with "Unknown
        // user".
        CMActivity main = app.start(99);
        tapMenu(main, 20);
        alert("Are you sure you want to log out?").findViewById(R.id.txtYes).performClick();
        alert("Unknown user").findViewById(R.id.txtOk).performClick();
        // No active network from here on, so the next log-out must fail with the connection
        // message.
        shadowOf((ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        tapMenu(main, 20);
        alert("Are you sure you want to log out?").findViewById(R.id.txtYes).performClick();
        alert("No internet connection. Please check your connection and try again.");
        // Neither failure finishes the main screen.
        assertFalse(main.isFinishing());
    }

    @Test
    public void webPagesLoadTheirLinks() {
        CMActivity main = app.start(1);
        tapMenu(main, 6);
        assertEquals(link(6), loadedUrl(main.getVisibleFragment()));
        // Menu 6 also marks the Suggestion footer tab as selected.
        assertTab(main, R.id.tv_txtSuggestion, R.mipmap.ic_suggestion_blue, R.color.blue);
        tapMenu(main, 21);
        assertEquals(link(21), loadedUrl(main.getVisibleFragment()));
        assertEquals("Share Points", main.mTxtTitle.getText().toString());
        tapMenu(main, 7);
        assertEquals(link(7), loadedUrl(main.getVisibleFragment()));
        // Back from a web item finishes this activity and starts a new CMActivity.
        main.onBackPressed();
        assertTrue(main.isFinishing());
        assertEquals(CMActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void watchLiveLoadsTheLinkInTheLanguage() {
        CMActivity main = app.start(1);
        tapMenu(main, 8);
        Intent live = shadowOf(main).getNextStartedActivity();
        assertEquals("Watch Live", live.getStringExtra("title"));
        WatchLiveActivity page = Robolectric.buildActivity(WatchLiveActivity.class, live).setup().get();
        // ##ID## in the link is replaced by the language id, which is 1 before any language is
        // set.
        assertEquals(link(8).replace("##ID##", "1"), shadowOf((WebView) page.findViewById(R.id.webView)).getLastLoadedUrl());
        // With language 2 stored, the home screen's Live tile must load the third home content
        // link with 2 in place of ##ID##.
        PrefHelper.setInt(PrefHelper.KEY_LANGUAGE_ID, 2);
        main.getVisibleFragment().getView().findViewById(R.id.rl_Live).performClick();
        page = Robolectric.buildActivity(WatchLiveActivity.class, shadowOf(main).getNextStartedActivity()).setup().get();
        String homeLink = app.server.data.getAsJsonArray("homepageContentList").get(2).getAsJsonObject().get("link").getAsString();
        assertEquals(homeLink.replace("##ID##", "2"), shadowOf((WebView) page.findViewById(R.id.webView)).getLastLoadedUrl());
    }

    @Test
    public void bannerShowsOnceAtTheFirstStart() {
        // The banner URL points at the stub's web path with the ##ID## placeholder, derived from
        // the API URL by swapping its api/ segment.
        app.server.data.getAsJsonObject("app").addProperty("banner", app.server.apiUrl().replace("api/", "web/banner?lang=##ID##"));
        app.login(1);
        Intent next = splash();
        // The main screen is built without any wait, so the banner is looked up among every dialog
        // shown so far.
        Robolectric.buildActivity(CMActivity.class, next).setup();
        Dialog banner = null;
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            if (dialog.findViewById(R.id.webviewmsg) != null) {
                banner = dialog;
            }
        }
        // The banner is the dialog holding webviewmsg, and its page gets lang=1.
        assertTrue(banner.isShowing());
        assertEquals(app.server.apiUrl().replace("api/", "web/banner?lang=1"), shadowOf((WebView) banner.findViewById(R.id.webviewmsg)).getLastLoadedUrl());
        banner.findViewById(R.id.btn_ok).performClick();
        assertFalse(banner.isShowing());
        // Dialogs shown up to here are counted so that only those of the second start are checked.
        int shown = ShadowDialog.getShownDialogs().size();
        Robolectric.buildActivity(CMActivity.class, next).setup();
        for (Dialog dialog : ShadowDialog.getShownDialogs().subList(shown, ShadowDialog.getShownDialogs().size())) {
            assertNull(dialog.findViewById(R.id.webviewmsg));
        }
    }

    @Test
    public void aNewDialogClosesTheShownOneAndTheAlertsTimerOnlyItsAlert() {
        CMActivity main = app.start(1);
        CustomDialog dialogs = CustomDialog.getInstance();
        // Shows two progress dialogs in a row; after hide, the first must not be showing either.
        dialogs.showProgressBar(main, "Please wait");
        Dialog first = ShadowDialog.getLatestDialog();
        dialogs.showProgressBar(main, "Please wait");
        dialogs.hide();
        assertFalse(first.isShowing());

        // The alert is set to hide itself later; the progress dialog shown right after it must
        // still be up 3000 ms on, so the alert's timer leaves other dialogs alone.
        dialogs.showAutoHideAlert(main, "Saved", true);
        dialogs.showProgressBar(main, "Please wait");
        idle(3000);
        assertTrue(dialogs.isDialogShowing());
    }
}
