/*
 * Covers the news pager opened from a home news row: the page it starts on, swiping to the end,
 * where the next page of news is loaded, and sharing from a page. openNews taps a row and returns
 * the pager, and page finds the child view of the current item, because a ViewPager also keeps
 * neighbouring pages as children. The sharing test runs the storage permission request, the
 * chooser, the shared share helper and the offline case in that order, on one activity.
 */
package com.mivotor.fragments;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.view.View;

import androidx.viewpager.widget.ViewPager;

import com.mivotor.AppUser;
import com.mivotor.Await;
import com.mivotor.BaseApplication;
import com.mivotor.R;
import com.mivotor.activities.CMActivity;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;

import static com.mivotor.AppUser.row;
import static com.mivotor.AppUser.rows;
import static com.mivotor.AppUser.shareOption;
import static com.mivotor.AppUser.showcases;
import static com.mivotor.AppUser.swipeLeft;
import static com.mivotor.AppUser.text;
import static com.mivotor.AppUser.visible;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class NewsListFragmentTest {

    @Rule
    public final AppUser app = new AppUser();

    /** Taps a (narrow) news item on the home screen and answers the pager. */
    private static ViewPager openNews(CMActivity main, int position) {
        // The click goes to the ll_vertical layout inside the row, not to the row itself.
        row(rows(visible(main, HomeFragment.class), 5), position).findViewById(R.id.ll_vertical).performClick();
        return visible(main, NewsListFragment.class).findViewById(R.id.vp_newsList);
    }

    private static View page(ViewPager pager) {
        for (int i = 0; i < pager.getChildCount(); i++) {
            // Each child's layout params hold its adapter position in a private position field,
            // read by reflection; the child whose position equals the current item is the page on
            // view.
            if (ReflectionHelpers.<Integer>getField(pager.getChildAt(i).getLayoutParams(), "position") == pager.getCurrentItem()) {
                return pager.getChildAt(i);
            }
        }
        // Failing here keeps a missing page from passing as a null view into the assertions.
        throw new AssertionError("no page for the current item");
    }

    @Test
    public void newsItemOpensThePagerAtItAndTheLastPageLoadsMore() {
        // Tapping the third row, position 2, opens the pager at News 3.
        ViewPager pager = openNews(app.start(1), 2);
        assertEquals("News 3", text(page(pager), R.id.txt_newsTitle));
        swipeLeft(pager);
        assertEquals("News 4", text(page(pager), R.id.txt_newsTitle));
        swipeLeft(pager);
        // From News 3, two swipes reach News 5, the last of five items; a further swipe at the end
        // asks for more, bringing the count to ten, and the next swipe shows News 6.
        assertEquals(5, pager.getAdapter().getCount());
        swipeLeft(pager);
        Await.until(() -> pager.getAdapter().getCount() == 10);
        swipeLeft(pager);
        assertEquals("News 6", text(page(pager), R.id.txt_newsTitle));
    }

    @Test
    public void newsSharesAskForStorageOnceAndCreditPointsAndTheShowcaseShowsOnce() throws Exception {
        CMActivity main = app.start(1);
        ViewPager pager = openNews(main, 1);
        assertEquals(1, showcases(main));
        Runnable share = () -> page(pager).findViewById(R.id.iv_imgShare).performClick();
        // With storage denied, the share must ask for it with request code 157; granting it and
        // calling onRequestPermissionsResult by hand resumes the share, which opens the chooser.
        shadowOf(BaseApplication.getInstance()).denyPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        shareOption(share, R.id.iv_shareViaIntent);
        assertEquals(PackageManager.ACTION_REQUEST_PERMISSIONS, shadowOf(main).getNextStartedActivity().getAction());
        assertEquals(157, shadowOf(main).getLastRequestedPermission().requestCode);
        shadowOf(BaseApplication.getInstance()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        main.onRequestPermissionsResult(157, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, new int[]{PackageManager.PERMISSION_GRANTED});
        Intent chooser = shadowOf(main).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        // Cancelling the chooser hands control back to the activity before the shared share helper
        // runs.
        shadowOf(main).receiveResult(chooser, Activity.RESULT_CANCELED, null);
        app.shareEverywhere(main, share);

        main.onBackPressed();
        // Reopening the pager at another row checks the showcase count and the offline path on a
        // fresh pager.
        ViewPager again = openNews(main, 3);
        assertEquals(1, showcases(main));
        // Clearing the active network makes the share stop at the no-connection alert instead of
        // offering share options.
        shadowOf((ConnectivityManager) main.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        page(again).findViewById(R.id.iv_imgShare).performClick();
        assertEquals(main.getString(R.string.errorMsgInternetConnUnavailable),
                text(ShadowDialog.getLatestDialog().getWindow().getDecorView(), R.id.txtAlert));
    }
}
