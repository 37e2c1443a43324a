/*
 * Tests grid screens: media coverage under menu 3, the blog reached from the home screen, and
 * albums under menu 9 with their photos and photo pager. Helpers on the rule open menus, find the
 * visible fragment, take rows, pull to refresh and count items. Tests first change the server data
 * to shape what loads. The cell and memory tests reach into the adapter and activity to check that
 * late image loads land on the right view.
 */
package com.mivotor.fragments;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.mivotor.AppUser;
import com.mivotor.Await;
import com.mivotor.R;
import com.mivotor.activities.CMActivity;
import com.mivotor.activities.DetailsActivity;
import com.mivotor.activities.ViewPagerActivity;
import com.mivotor.models.Article;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.util.ReflectionHelpers;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import static com.mivotor.AppUser.count;
import static com.mivotor.AppUser.openMenu;
import static com.mivotor.AppUser.pull;
import static com.mivotor.AppUser.row;
import static com.mivotor.AppUser.rows;
import static com.mivotor.AppUser.swipeLeft;
import static com.mivotor.AppUser.text;
import static com.mivotor.AppUser.visible;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class GridArticleFragmentTest {

    @Rule
    public final AppUser app = new AppUser();

    @Test
    public void mediaCoverageLoadsMoreRefreshesAndOpensDetails() {
        CMActivity main = app.start(1);
        View media = openMenu(main, 3, GridArticleFragment.class).getView();
        // Media coverage first shows 5 items, and scrolling far past the end loads the rest, 7 in
        // all.
        RecyclerView grid = rows(media, 5);
        grid.scrollBy(0, 10000);
        Await.until(() -> count(grid) == 7);

        // The first item is edited before the refresh, so its new title proves the refresh went
        // back to the server; the list also drops back to its first 5.
        app.server.data.getAsJsonArray("mediaCoverageList").get(0).getAsJsonObject().addProperty("title", "Media news");
        grid.scrollToPosition(0);
        // Read through ReflectionHelpers because SwipeRefreshLayout offers no getter for its
        // listener.
        ReflectionHelpers.<SwipeRefreshLayout.OnRefreshListener>getField(media.findViewById(R.id.swipeRefreshLayout), "mListener").onRefresh();
        Await.until(() -> count(grid) == 5 && grid.findViewHolderForAdapterPosition(0) != null && text(row(grid, 0), R.id.tv_txtTitle).equals("Media news"));

        // Row 1 opens DetailsActivity with that article serialised under event_model and the
        // menu's English title under engMenuTitle.
        row(grid, 1).findViewById(R.id.rl_article).performClick();
        Intent open = shadowOf(main).getNextStartedActivity();
        assertEquals(DetailsActivity.class.getName(), open.getComponent().getClassName());
        assertEquals("Media 2", ((Article) open.getSerializableExtra("event_model")).getTitle());
        assertEquals("Media Coverage", open.getStringExtra("engMenuTitle"));
    }

    @Test
    public void emptyBlogShowsTheServersNoDataText() {
        app.server.data.add("blogList", new JsonArray());
        CMActivity main = app.start(1);
        // The blog is reached through the home screen's rl_message tile, not the drawer.
        visible(main, HomeFragment.class).findViewById(R.id.rl_message).performClick();
        TextView noData = visible(main, GridArticleFragment.class).findViewById(R.id.tv_txtNoData);
        Await.until(() -> noData.getVisibility() == View.VISIBLE);
        // The expected text is the server's message, where the audio screen uses the
        // strNoRecordFound resource.
        assertEquals("No record found.", noData.getText().toString());
    }

    @Test
    public void albumOpensItsPhotosAndThePhotoPagerCounts() {
        CMActivity main = app.start(1);
        GridArticleFragment albumList = openMenu(main, 9, GridArticleFragment.class);
        RecyclerView albums = rows(albumList.getView(), 2);
        // Album titles carry their photo count in brackets: Rally has 3 photos and Visit has 2.
        assertEquals("Rally (3)", text(row(albums, 0), R.id.tv_txtTitle));
        assertEquals("Visit (2)", text(row(albums, 1), R.id.tv_txtTitle));
        row(albums, 0).findViewById(R.id.rl_article).performClick();
        Await.until(() -> main.getVisibleFragment() != albumList);
        RecyclerView photos = rows(visible(main, GridArticleFragment.class), 3);
        // The album's name becomes the toolbar title once its photos are shown.
        assertEquals("Rally", main.mTxtTitle.getText().toString());

        row(photos, 1).findViewById(R.id.rl_article).performClick();
        Activity viewer = Robolectric.buildActivity(ViewPagerActivity.class, shadowOf(main).getNextStartedActivity()).setup().visible().get();
        View screen = viewer.getWindow().getDecorView();
        // Opening photo 2 of 3 shows "2 of 3", and a left swipe moves to the next photo, "3 of 3".
        assertEquals("2 of 3", text(screen, R.id.tv_txtCount));
        swipeLeft(viewer.findViewById(R.id.pager));
        assertEquals("3 of 3", text(screen, R.id.tv_txtCount));
    }

    @Test
    public void aFailedPageOrRefreshIsAskedAgain() {
        CMActivity main = app.start(1);
        View media = openMenu(main, 3, GridArticleFragment.class).getView();
        RecyclerView grid = rows(media, 5);
        // After the rule's retry check on mediaCoverageList with 7 items, a final pull must still
        // reset the list to the first 5.
        app.failedPageAndPullAreAskedAgain(media, "mediaCoverageList", 7);
        pull(media);
        Await.until(() -> count(grid) == 5);
    }

    @Test
    public void eachRefreshOfAnAlbumShowsItsPhotosOnce() {
        CMActivity main = app.start(1);
        GridArticleFragment albumList = openMenu(main, 9, GridArticleFragment.class);
        row(rows(albumList.getView(), 2), 0).findViewById(R.id.rl_article).performClick();
        Await.until(() -> main.getVisibleFragment() != albumList);
        View album = visible(main, GridArticleFragment.class);
        RecyclerView photos = rows(album, 3);
        JsonArray all = app.server.data.getAsJsonArray("albumGalleryList");
        // Each pull adds one copy of the first photo, so the count goes 3, 4, 5. A refresh that
        // kept the old rows would show duplicates and miss these counts.
        all.add(all.get(0).deepCopy());
        pull(album);
        Await.until(() -> count(photos) == 4);
        all.add(all.get(0).deepCopy());
        pull(album);
        Await.until(() -> count(photos) == 5);
    }

    @Test
    public void mediaCoverageCellsShowTheirOwnDateAndImage() {
        JsonArray media = app.server.data.getAsJsonArray("mediaCoverageList");
        JsonObject first = media.get(0).getAsJsonObject(), second = media.get(1).getAsJsonObject();
        // The first date is the second's padded with spaces, and both cells must show the same
        // text, so the date shown is trimmed.
        first.addProperty("date", " " + second.get("date").getAsString() + " ");
        // The second article gets an empty image, so its cell must show imgNoImage.
        second.addProperty("image", "");
        CMActivity main = app.start(1);
        RecyclerView grid = rows(openMenu(main, 3, GridArticleFragment.class).getView(), 5);
        assertEquals(text(row(grid, 1), R.id.tv_txtDate), text(row(grid, 0), R.id.tv_txtDate));

        // A cell starts loading a new image and is rebound to the article without one meanwhile.
        Article article = ReflectionHelpers.<List<Article>>getField(grid.getAdapter(), "articleList").get(0);
        // Gives article 0 a different image url, so the load started for it is a distinct request.
        ReflectionHelpers.setField(article, "image", first.get("image").getAsString().replace("media1", "recycled"));
        RecyclerView.ViewHolder cell = grid.findViewHolderForAdapterPosition(1), other = grid.findViewHolderForAdapterPosition(2);
        // cell starts loading article 0's image, other loads the same image, and cell is then
        // rebound to article 1, which has no image. other must still get its drawable, and cell
        // must keep the no-image view rather than take the late image.
        grid.getAdapter().onBindViewHolder(cell, 0);
        grid.getAdapter().onBindViewHolder(other, 0);
        grid.getAdapter().onBindViewHolder(cell, 1);
        Await.until(() -> ((ImageView) other.itemView.findViewById(R.id.iv_imgArticle)).getDrawable() != null);
        assertEquals(View.VISIBLE, cell.itemView.findViewById(R.id.imgNoImage).getVisibility());
    }

    @Test
    public void photoPagerShowsAPhotoLoadedWhileMemoryIsReclaimed() {
        JsonObject photo = app.server.data.getAsJsonArray("albumGalleryList").get(0).getAsJsonObject();
        photo.addProperty("full", photo.get("full").getAsString().replace("photo11", "reclaimed"));
        // A single photo whose full url was changed, passed to the pager under EXTRA_IMAGES.
        ArrayList<Article> photos = new ArrayList<>(Collections.singletonList(new Gson().fromJson(photo, Article.class)));
        Activity viewer = Robolectric.buildActivity(ViewPagerActivity.class, new Intent().putExtra(ViewPagerActivity.EXTRA_IMAGES, photos)).setup().get();
        // Requests a collection while the photo loads; the loader must still hide once the photo
        // arrives.
        System.gc();
        View loader = viewer.findViewById(R.id.layLoader);
        Await.until(() -> loader.getVisibility() == View.GONE);
    }
}
