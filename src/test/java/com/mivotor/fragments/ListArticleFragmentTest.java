/*
 * Exercises the list screens opened from the drawer: entry 2 shows events and entry 24 shows
 * banners, both in ListArticleFragment. Tests open a screen with openMenu, pick rows with rows and
 * row, then follow taps into DetailsActivity, the full-screen image dialog, the social-handles
 * dialog and the share flow, checking texts against the server's JSON data. Users 1 and 2 see
 * different handles dialogs on the banner screen: user 1's has a Skip button, user 2's has none.
 * Paging and failure retries reuse AppUser's shared helpers, given each list's key in the server
 * data.
 */
package com.mivotor.fragments;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonArray;
import com.mivotor.AppUser;
import com.mivotor.Await;
import com.mivotor.R;
import com.mivotor.activities.CMActivity;
import com.mivotor.activities.DetailsActivity;
import com.mivotor.models.CustomerDetailsV1;
import com.mivotor.utils.Util;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import static com.mivotor.AppUser.count;
import static com.mivotor.AppUser.idle;
import static com.mivotor.AppUser.openMenu;
import static com.mivotor.AppUser.row;
import static com.mivotor.AppUser.rows;
import static com.mivotor.AppUser.showcases;
import static com.mivotor.AppUser.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class ListArticleFragmentTest {

    @Rule
    public final AppUser app = new AppUser();

    @Test
    public void eventOpensItsDetailsWhoseImageOpensFullScreenAndWhichShares() throws Exception {
        CMActivity main = app.start(1);
        // The second row, index 1, must be Event 2, matching the second eventList entry whose date
        // is read below.
        View event = row(rows(openMenu(main, 2, ListArticleFragment.class).getView(), 5), 1);
        assertEquals("Event 2", text(event, R.id.tv_txtDesc));
        event.findViewById(R.id.ll_parent).performClick();

        // The click only records the start of DetailsActivity, so the activity is built from the
        // recorded intent and made visible by hand.
        Intent open = shadowOf(main).getNextStartedActivity();
        Activity details = Robolectric.buildActivity(DetailsActivity.class, open).setup().visible().get();
        View page = details.getWindow().getDecorView();
        assertEquals("Events", text(page, R.id.tv_txtTitle));
        assertEquals("Event 2", text(page, R.id.tv_txtArticleTitle));
        assertEquals("The whole of event 2.", text(page, R.id.tv_txtArticleDesc).trim());
        String date = app.server.data.getAsJsonArray("eventList").get(1).getAsJsonObject().get("date").getAsString();
        // The server date is a numeric string; it must appear formatted by Util.getDate with the
        // pattern dd MMMM, yyyy.
        assertEquals(Util.getDate(Long.parseLong(date), "dd MMMM, yyyy"), text(page, R.id.tv_txtDate));
        ImageView image = details.findViewById(R.id.iv_imgArticle);
        // Picasso hands its decoded images over in batches, 200 ms apart.
        Await.until(() -> {
            idle(200);
            return image.getVisibility() == View.VISIBLE && image.getDrawable() != null;
        });

        // Tapping the loaded image opens a dialog holding the full-screen image, and its close
        // button must dismiss it.
        image.performClick();
        Dialog full = ShadowDialog.getLatestDialog();
        assertTrue(full.isShowing() && full.findViewById(R.id.imgMenu) != null);
        full.findViewById(R.id.imcClose).performClick();
        assertFalse(full.isShowing());

        // The showcase counts once on the first visit; a second DetailsActivity built from the
        // same intent after the share shows none, so the showcase is remembered across activities.
        assertEquals(1, showcases(details));
        app.shareEverywhere(details, () -> details.findViewById(R.id.iv_detail_share).performClick());
        assertEquals(0, showcases(Robolectric.buildActivity(DetailsActivity.class, open).setup().get()));
    }

    @Test
    public void bannersShowTheUserAndTheHandlesDialogSkipsOrSaves() {
        CMActivity main = app.start(1);
        // Row 0 of the banner list carries the user's name; with no Twitter handle set, the
        // Twitter text is hidden.
        View banner = row(rows(openMenu(main, 24, ListArticleFragment.class).getView(), 3), 0);
        assertEquals("Asha Verma", text(banner, R.id.tv_txtName));
        assertEquals(View.GONE, banner.findViewById(R.id.tv_txtTwitter).getVisibility());
        // For user 1 a handles dialog opens with the screen, and Skip closes it without saving.
        Dialog handles = ShadowDialog.getLatestDialog();
        handles.findViewById(R.id.tv_txtSkip).performClick();
        assertFalse(handles.isShowing());

        // Opening the banner screen again asks for the handles once more, in a new dialog.
        RecyclerView banners = rows(openMenu(main, 24, ListArticleFragment.class).getView(), 3);
        Dialog ask = ShadowDialog.getLatestDialog();
        assertTrue(ask != handles && ask.isShowing());
        ((EditText) ask.findViewById(R.id.et_edtFacebook)).setText("asha.fb");
        ((EditText) ask.findViewById(R.id.et_edtTwitter)).setText("asha_tw");
        ask.findViewById(R.id.tv_txtUpdate).performClick();
        // Update is checked in two places: the local login user must get the Twitter handle, and
        // the server's user record must get the Facebook id.
        Await.until(() -> "asha_tw".equals(CustomerDetailsV1.getCurrentLoginUser().getTwitterHandle()));
        assertEquals("asha.fb", app.server.user(1).get("fbuserId").getAsString());
        // The banner row then shows the new handles; the Facebook text only has to end with the
        // id, so it may carry a prefix.
        Await.until(() -> row(banners, 0).findViewById(R.id.tv_txtTwitter).getVisibility() == View.VISIBLE);
        assertEquals("asha_tw", text(row(banners, 0), R.id.tv_txtTwitter));
        assertTrue(text(row(banners, 0), R.id.tv_txtFacebook).endsWith("asha.fb"));
    }

    @Test
    public void bannerSharesCreditPoints() throws Exception {
        CMActivity main = app.start(2);
        RecyclerView banners = rows(openMenu(main, 24, ListArticleFragment.class).getView(), 3);
        // For user 2 the latest dialog has no Skip button, unlike user 1's.
        assertNull(ShadowDialog.getLatestDialog().findViewById(R.id.tv_txtSkip));
        app.shareEverywhere(main, () -> row(banners, 0).findViewById(R.id.iv_imgShare).performClick());
    }

    @Test
    public void aFailedEventPageOrRefreshIsAskedAgain() {
        CMActivity main = app.start(1);
        View events = openMenu(main, 2, ListArticleFragment.class).getView();
        // The first page must be on screen before the shared failure check runs on eventList.
        rows(events, 5);
        app.failedPageAndPullAreAskedAgain(events, "eventList", 6);
    }

    @Test
    public void bannersLoadTheirNextPageAtTheEnd() {
        // Copying the first three banners gives six, one more than the five a page shows, so
        // scrolling to the end must load a second page holding the sixth; deepCopy keeps the
        // copies separate from the originals.
        JsonArray all = app.server.data.getAsJsonArray("bannerList");
        for (int i = 0; i < 3; i++) {
            all.add(all.get(i).deepCopy());
        }
        CMActivity main = app.start(2);
        RecyclerView banners = rows(openMenu(main, 24, ListArticleFragment.class).getView(), 5);
        banners.scrollBy(0, 10000);
        Await.until(() -> count(banners) == 6);
    }
}
