/*
 * Builds the home screen: a row of tiles filled from a server list of home content entries read by
 * fixed position (0 to 7), above a paged grid of news. When the view is created, stored content is
 * reused; otherwise home content is requested, its response triggers the first news request, and
 * each news response fills the tiles, appends the page and decides whether another page may be
 * fetched. A pull reloads everything from page 1, and reaching the bottom of the scroll view asks
 * for the next page while loading is true. Taps open other screens using the same positions, and a
 * notification passed in the arguments is shown as a dialog after news arrives.
 */
package com.mivotor.fragments;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.URLUtil;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.android.volley.Request;
import com.google.gson.Gson;
import com.mivotor.BaseApplication;
import com.mivotor.BaseConstant;
import com.mivotor.R;
import com.mivotor.activities.CMActivity;
import com.mivotor.activities.WatchLiveActivity;
import com.mivotor.adapter.NewsAdapter;
import com.mivotor.api.RequestCode;
import com.mivotor.api.RequestListener;
import com.mivotor.api.RestClient;
import com.mivotor.core.FragmentNavigationInfo;
import com.mivotor.custom.CustomDialog;
import com.mivotor.enumeration.CategoryType;
import com.mivotor.enumeration.RequestType;
import com.mivotor.enumeration.RequestTypeTab;
import com.mivotor.helper.PrefHelper;
import com.mivotor.listener.IViewClick;
import com.mivotor.models.HomeContent;
import com.mivotor.models.News;
import com.mivotor.models.NotificationData;
import com.mivotor.utils.GenericView;
import com.mivotor.utils.SpaceItemDecorationHome;
import com.mivotor.utils.Util;
import com.mivotor.widget.InteractiveScrollView;
import com.squareup.picasso.Picasso;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Acts as its own click handler and as the listener passed to both RestClient calls, so every
 * callback lands on this instance and shares the fields below.
 */
public class HomeFragment extends Fragment implements IViewClick, RequestListener {

    /**
     * The hosting activity, cast in onCreate; the header, footer and pushFragment calls all go
     * through it, so the fragment only works inside a CMActivity.
     */
    CMActivity parent;
    private ImageView mImgFacebook, mImgTwitter, mImgMessage, mImgEvent, mImgMedia, mImgLive, mImgInteract, mImgPhotoGallery;
    private TextView txtEvents, txtMedia, txtWatch, txtCmMsg, txt_Interact, txt_Gallery;
    private RecyclerView recyclerHome;
    private NewsAdapter newsAdapter;
    private RelativeLayout layMainHome;
    private SwipeRefreshLayout refreshList;
    private InteractiveScrollView layHomeNested;
    /**
     * Null until the first HOME_PAGE_CONTENT response, then replaced by a new list on each
     * response. setHomeContent and the tile clicks read positions 0 to 7 directly, so a non-empty
     * list with fewer than eight entries makes get() throw IndexOutOfBoundsException.
     */
    private List<HomeContent> listHomeContent;
    /**
     * The same list object is handed to the adapter and is only cleared and extended in place,
     * which is what lets bindNewsList just notify the adapter.
     */
    private List<News> newsList = new ArrayList<>();
    /**
     * Next page to request: starts at 1, is reset to 1 by a pull, and is raised only after a NEWS
     * response leaves records still to fetch.
     */
    private int pageNumber = 1;
    /**
     * True while another page may be requested from the bottom listener; the same value is given
     * to the adapter through isShowLoading.
     */
    private boolean loading = true;
    /**
     * Set by a pull so that the home content response goes on to fetch news even when newsList
     * already has items; once set it stays true for this fragment instance.
     */
    private boolean isRefreshing = false;
    /**
     * Kept as a field because the bottom listener reads its child count, item count and first
     * visible position.
     */
    private GridLayoutManager gridManager;


    //notification data
    private NotificationData notifData;
    private String notificationMessage = "";

    public HomeFragment() {
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Cast here, before onCreateView, because onCreateView already uses the activity's views.
        parent = ((CMActivity) getActivity());

        Bundle bundle = getArguments();
        if (bundle != null) {
            if (bundle.containsKey("showCategoryDescription")) {
                // Kept until a NEWS response shows its message and the OK tap clears it.
                notifData = (NotificationData) bundle.getSerializable("showCategoryDescription");

            }
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Sets the host chrome for the home screen: home tab selected, footer and language switch
        // shown, logo in place of the title.
        parent.changeFooterTabIcon(RequestTypeTab.HOME);
        parent.relFooter.setVisibility(View.VISIBLE);
        parent.mTxtLanguage.setVisibility(View.VISIBLE);
        parent.mImgMenu.setImageResource(R.mipmap.ic_menu);
        parent.mTxtTitle.setVisibility(View.GONE);
        parent.imgLogo.setVisibility(View.VISIBLE);

        // attachToRoot is false because the fragment manager attaches the returned view itself.
        return inflater.inflate(R.layout.frag_home, container, false);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Views are looked up here rather than in onCreateView, because getView() returns the
        // inflated view only after onCreateView has returned.
        refreshList = GenericView.findViewById(getView(), R.id.swipeRefreshLayout);
        layMainHome = GenericView.findViewById(getView(), R.id.layMainHome);
        layHomeNested = GenericView.findViewById(getView(), R.id.layHomeNested);
        mImgFacebook = GenericView.findViewById(getView(), R.id.imgFaceBook);
        mImgTwitter = GenericView.findViewById(getView(), R.id.imgTwitter);
        mImgInteract = GenericView.findViewById(getView(), R.id.img_interact);
        mImgPhotoGallery = GenericView.findViewById(getView(), R.id.img_photogallery);
        mImgEvent = GenericView.findViewById(getView(), R.id.iv_imgEvent);
        mImgMedia = GenericView.findViewById(getView(), R.id.iv_imgMedia);
        mImgLive = GenericView.findViewById(getView(), R.id.iv_imgLIVE);
        mImgMessage = GenericView.findViewById(getView(), R.id.iv_imgMessageFromCM);

        txtEvents = GenericView.findViewById(getView(), R.id.txt_Events);
        txtMedia = GenericView.findViewById(getView(), R.id.txt_Media);
        txtWatch = GenericView.findViewById(getView(), R.id.txt_Watch);
        txtCmMsg = GenericView.findViewById(getView(), R.id.txt_CmMsg);
        txt_Interact = GenericView.findViewById(getView(), R.id.txt_Interact);
        txt_Gallery = GenericView.findViewById(getView(), R.id.txt_Gallery);


        txtEvents.setTypeface(BaseApplication.mTypefaceMap.get("fonts/firesans_semibold.ttf"));
        txtMedia.setTypeface(BaseApplication.mTypefaceMap.get("fonts/firesans_semibold.ttf"));
        txtWatch.setTypeface(BaseApplication.mTypefaceMap.get("fonts/firesans_semibold.ttf"));
        txtCmMsg.setTypeface(BaseApplication.mTypefaceMap.get("fonts/firesans_semibold.ttf"));
        txt_Interact.setTypeface(BaseApplication.mTypefaceMap.get("fonts/firesans_semibold.ttf"));
        txt_Gallery.setTypeface(BaseApplication.mTypefaceMap.get("fonts/firesans_semibold.ttf"));
        ((TextView) GenericView.findViewById(getView(), R.id.txt_Interact)).setTypeface(BaseApplication.mTypefaceMap.get("fonts/firesans_semibold.ttf"));
        ((TextView) GenericView.findViewById(getView(), R.id.txt_Gallery)).setTypeface(BaseApplication.mTypefaceMap.get("fonts/firesans_semibold.ttf"));

        recyclerHome = GenericView.findViewById(getView(), R.id.recyler_common);
        // The grid does no nested scrolling, and paging is driven by layHomeNested's bottom
        // listener rather than by a RecyclerView scroll listener.
        recyclerHome.setNestedScrollingEnabled(false);
        recyclerHome.setHasFixedSize(true);

        gridManager = new GridLayoutManager(getActivity(), BaseConstant.SPAN_COUNT);
        // Spacing between grid cells comes from the dim_6 dimension, converted to pixels.
        recyclerHome.addItemDecoration(new SpaceItemDecorationHome(getResources().getDimensionPixelOffset(R.dimen.dim_6)));

        gridManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                // Positions 0, 5, 10 and so on take two spans and every other position takes one;
                // for example, position 7 gives 7 % 5 = 2, so one span.
                return position % 5 == 0 ? 2 : 1;
            }
        });

        recyclerHome.setLayoutManager(gridManager);

        // The spinner stays off until a pull. It is turned off again when a NEWS response or an
        // error arrives.
        refreshList.setRefreshing(false);
        // A pull reloads home content first, without the progress dialog; because isRefreshing is
        // set, that response then requests news.
        refreshList.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Resetting to page 1 makes the next NEWS response clear newsList before adding
                // the new page.
                pageNumber = 1;
                isRefreshing = true;
                getContentData(false);
            }
        });


        //get home content from server
        callApiHomeContent();
        //add listener for lazy loading of news
        setBottomListener();
    }

    private void setBottomListener() {
        layHomeNested.setOnBottomReachedListener(new InteractiveScrollView.OnBottomReachedListener() {
            @Override
            public void onBottomReached() {
                // Visible children plus the first visible position reaching the item count means
                // the last item is laid out; for example, 3 children from position 7 of 10 items
                // gives 10 >= 10, so the next page is requested.
                int visibleItemCount = gridManager.getChildCount();
                int totalItemCount = gridManager.getItemCount();
                int pastVisibleItems = gridManager.findFirstVisibleItemPosition();
                if (loading) {
                    if ((visibleItemCount + pastVisibleItems) >= totalItemCount) {
                        // Clearing the flag before the request blocks repeated bottom events from
                        // sending the same page again. The NEWS response sets it back to true only
                        // while more records remain; a failed request sets it back to true.
                        loading = false;
                        getNewsList(false);
                    }
                }
            }
        });

    }

    /**
     * When the fragment instance already holds content, as when its view is recreated, the tiles
     * and news are rebuilt from the fields without a network call.
     */
    private void callApiHomeContent() {

        if (listHomeContent != null) {
            //SPECIFY: set value to ui
            layMainHome.setVisibility(View.VISIBLE);
            setHomeContent();

            //display news list
            if (newsList != null && !newsList.isEmpty()) {
                // A new adapter is needed because the RecyclerView is a new view; it receives the
                // current loading flag so the loading state matches.
                newsAdapter = new NewsAdapter(getActivity(), newsList, loading);
                recyclerHome.setAdapter(newsAdapter);
                newsAdapter.isShowLoading(loading);
            }
        } else {
            // The first load shows the progress dialog.
            getContentData(true);
        }

    }

    /**
     * Sends an empty JSON body; the reply comes back to onRequestComplete under HOME_PAGE_CONTENT.
     */
    private void getContentData(boolean isProgress) {
        JSONObject param = new JSONObject();
        RestClient.getInstance().post(getActivity(), Request.Method.POST, "HomepageContent", param, this, RequestCode.HOME_PAGE_CONTENT, isProgress, true);
    }

    /**
     * Requests the page held in pageNumber; the reply comes back under NEWS, where pageNumber is
     * advanced.
     */
    private void getNewsList(boolean isProgress) {
        try {
            JSONObject param = new JSONObject();
            param.put("pageNumber", pageNumber);

            RestClient.getInstance().post(getActivity(), Request.Method.POST, "getAllNewsList", param, this, RequestCode.NEWS, isProgress, true);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onClickEvent(View v) {
        // Tile cases read listHomeContent by fixed position, so they depend on home content having
        // arrived.
        switch (v.getId()) {
            /**
             * *******************
             * NEWS
             * *******************
             */
            case R.id.ll_vertical:
            case R.id.lnr_horizontal:
                // The tapped item's view tag carries its position as text, which is parsed to an
                // int here.
                int pos = Integer.parseInt(v.getTag().toString());
                Log.e("AAAAAAA", "ZZZZZZZ");
                NewsListFragment fragNews = new NewsListFragment();
                // The whole loaded list goes through PrefHelper as JSON under "newsList"; the
                // bundle carries only the tapped position and the next page number.
                PrefHelper.setString("newsList", new Gson().toJson(newsList));
                Bundle args = new Bundle();
                args.putInt("selectedNewsPosition", pos);
                args.putInt("pageNumber", pageNumber);

                fragNews.setArguments(args);

                parent.pushFragment(new FragmentNavigationInfo(R.mipmap.ic_back, getString(R.string.lblNews), fragNews), true, true);

                break;

            /**
             * *******************
             * FACEBOOK
             * *******************
             */
            case R.id.lnr_FB:
                parent.setAllUnSelected();
                Bundle bundleFB = new Bundle();
                bundleFB.putBoolean("from_home_social", true);
                // Entry 6 supplies both the Facebook link and the screen title.
                bundleFB.putSerializable("facebook_link", listHomeContent.get(6).getLink());
                FacebookFragment facebookFragment = new FacebookFragment();
                facebookFragment.setArguments(bundleFB);
                parent.pushFragment(new FragmentNavigationInfo(R.mipmap.ic_back, listHomeContent.get(6).getTitle(), facebookFragment), true, true);
                break;

            /**
             * *******************
             * INTERACT
             * *******************
             */
            case R.id.lnr_Interact:
                parent.setAllUnSelected();
                WebViewFragment webViewFragment = new WebViewFragment();
                Bundle bundle = new Bundle();

                // Entry 4 supplies the web page URL and title for the interact tile.
                bundle.putString("web_url", listHomeContent.get(4).getLink());
                webViewFragment.setArguments(bundle);

                parent.pushFragment(new FragmentNavigationInfo(R.mipmap.ic_back, listHomeContent.get(4).getTitle(), webViewFragment), true, true);
                break;

            /**
             * *******************
             * PHOTO GALLERY
             * *******************
             */
            case R.id.lnr_Gallery:
                parent.setAllUnSelected();
                GridArticleFragment gridArticleFragment = new GridArticleFragment();
                Bundle bundleGallery = new Bundle();
                // Entry 5 supplies the gallery title, both as an argument and as the screen title.
                bundleGallery.putInt("requestType", RequestType.PHOTO_GALLERY.getType());
                bundleGallery.putString("event_title", listHomeContent.get(5).getTitle());
                bundleGallery.putBoolean("from_home", true);
                gridArticleFragment.setArguments(bundleGallery);
                parent.pushFragment(new FragmentNavigationInfo(R.mipmap.ic_back, listHomeContent.get(5).getTitle(), gridArticleFragment), true, true);
                break;

            /**
             * *******************
             * TWITTER
             * *******************
             */
            case R.id.lnr_Twitter:
                parent.setAllUnSelected();
                // Entry 7 supplies the Twitter screen title.
                parent.pushFragment(new FragmentNavigationInfo(R.mipmap.ic_back, listHomeContent.get(7).getTitle(), new TwitterFragment()), true, true);
                break;

            /**
             * *******************
             * ON EVENT
             * *******************
             */
            case R.id.rl_event:
                // Unlike the other tiles, this one switches the footer to the event tab, uses the
                // menu icon and passes false as the last pushFragment flag; its title comes from
                // entry 0.
                parent.changeFooterTabIcon(RequestTypeTab.EVENT);
                ListArticleFragment listArticleFragment = new ListArticleFragment();
                Bundle eventBundle = new Bundle();
                eventBundle.putInt("requestType", RequestType.EVENT.getType());
                eventBundle.putString("engMenuTitle", CategoryType.EVENT.getCategoryName());
                listArticleFragment.setArguments(eventBundle);
                parent.pushFragment(new FragmentNavigationInfo(R.mipmap.ic_menu, listHomeContent.get(0).getTitle(), listArticleFragment), true, false);

                break;

            /**
             * *******************
             * ON MEDIA COVERAGE
             * *******************
             */

            case R.id.rl_media:
                parent.setAllUnSelected();
                GridArticleFragment gridMediaArticleFragment = new GridArticleFragment();
                Bundle mediaCoverage = new Bundle();
                mediaCoverage.putInt("requestType", RequestType.MEDIA_COVERAGE.getType());
                mediaCoverage.putBoolean("from_home", true);
                mediaCoverage.putString("engMenuTitle", CategoryType.MEDIA_COVERAGE.getCategoryName());
                gridMediaArticleFragment.setArguments(mediaCoverage);
                // The title for media coverage comes from entry 1.
                parent.pushFragment(new FragmentNavigationInfo(R.mipmap.ic_back, listHomeContent.get(1).getTitle(), gridMediaArticleFragment), true, true);
                break;

            /**
             * *******************
             * BLOG
             * *******************
             */

            case R.id.rl_message:
                GridArticleFragment gridBlogArticleFragment = new GridArticleFragment();
                Bundle blogBundle = new Bundle();
                blogBundle.putInt("requestType", RequestType.BLOG_LIST.getType());
                blogBundle.putBoolean("from_home", true);
                blogBundle.putString("engMenuTitle", CategoryType.BLOG.getCategoryName());
                gridBlogArticleFragment.setArguments(blogBundle);
                // The title for the blog list comes from entry 3.
                parent.pushFragment(new FragmentNavigationInfo(R.mipmap.ic_back, listHomeContent.get(3).getTitle(), gridBlogArticleFragment), true, true);
                break;

            /**
             * *******************
             * WATCH LIVE
             * *******************
             */

            case R.id.rl_Live:
                // Entry 2 gives the title and URL handed to WatchLiveActivity as extras.
                Intent intent = new Intent(getActivity(), WatchLiveActivity.class);
                intent.putExtra("title", listHomeContent.get(2).getTitle());
                intent.putExtra("url", listHomeContent.get(2).getLink());
                startActivity(intent);
                // Called right after startActivity so that the slide animations apply to this
                // transition.
                getActivity().overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_left);
                break;

            /**
             * *******************
             * USER TAP ON THE BUTTON "OK" IN DIALOG
             * *******************
             */
            case R.id.txtOkNotification:
                // open the notification's link when it is a normal notification with a network url
                if (notifData.getCategoryType() == CategoryType.NORMAL.getType()) {
                    if (notifData.getCategoryType() == CategoryType.NORMAL.getType() && URLUtil.isNetworkUrl(notifData.getUrl())) {
                        CustomDialog.getInstance().hide();

                        // Passes the notification URL to Util.openPlayStore with the activity as
                        // context.
                        Util.openPlayStore(getActivity(), notifData.getUrl());
                    } else {
                        CustomDialog.getInstance().hide();
                    }
                } else {
                    CustomDialog.getInstance().hide();
                }
                // Cleared so that later NEWS responses, from a pull or the next page, do not show
                // the dialog again.
                notifData = null;
                break;
        }
    }

    @Override
    public void onRequestComplete(RequestCode requestCode, Object object) throws IOException, ClassNotFoundException {
        switch (requestCode) {
            case HOME_PAGE_CONTENT:
                // A fresh list replaces the old one, so a pull never keeps stale entries.
                listHomeContent = new ArrayList<>();
                listHomeContent.addAll((Collection<HomeContent>) object);
                // After a pull, news is fetched without a dialog; otherwise the first page is
                // requested with the dialog, and only when no news has been loaded yet.
                if (isRefreshing) {
                    getNewsList(false);
                } else {
                    if (newsList.isEmpty())
                        getNewsList(true);
                }
                break;
            case NEWS:
                //clear existing data from news list on fetching 1st page again
                if (pageNumber == 1) {
                    newsList.clear();
                }
                layMainHome.setVisibility(View.VISIBLE);
                // Tiles are filled only once news arrives, and the main layout becomes visible at
                // the same point.
                setHomeContent();
                // Added after the optional clear, so page 1 replaces the list and later pages
                // extend it.
                newsList.addAll((List<News>) object);
                //check for lazy loading is enable or not
                if (newsList.size() < PrefHelper.getInt(PrefHelper.KEY_TOTAL_RECORD, 0)) {
                    loading = true;
                    pageNumber = pageNumber + 1;
                } else {
                    loading = false;
                }
                // Stops the pull spinner whether or not this response came from a pull.
                refreshList.setRefreshing(false);
                bindNewsList();
                // The dialog is shown after every NEWS response until the OK tap sets notifData to
                // null.
                if (notifData != null) {
                    if (!TextUtils.isEmpty(notifData.getMessage())) {
                        CustomDialog.getInstance().showNotificationAlert(getActivity(), notifData.getMessage(), false, getString(R.string.lblOk));
                    }
                }
                break;
        }
    }

    @Override
    public void onRequestError(String errorMsg, int errorCode, RequestCode requestCode) {
        // A failed home content or news request stops the spinner and is shown; the next pull or
        // scroll to the bottom asks again.
        refreshList.setRefreshing(false);
        loading = true;
        // The alert uses the activity as its context and its OK label.
        CustomDialog.getInstance().showAlert(parent, errorMsg, false, parent.getString(R.string.lblOk));
    }


    private void bindNewsList() {
        // The existing adapter of this view is only notified, because newsList is cleared and
        // extended in place and never reassigned.
        if (newsAdapter != null && recyclerHome.getAdapter() == newsAdapter) {
            newsAdapter.notifyDataSetChanged();
            newsAdapter.isShowLoading(loading);
        } else {
            // Taken when no adapter exists yet, or when the RecyclerView is a new view still
            // holding another adapter or none.
            newsAdapter = new NewsAdapter(getActivity(), newsList, loading);
            recyclerHome.setAdapter(newsAdapter);
            newsAdapter.isShowLoading(loading);
        }
    }

    /**
     * Entries 0 to 5 show a label when their title is non-empty, and entries 6 and 7 show only an
     * icon. The pairing follows position: entry 0 goes to txtCmMsg and mImgEvent, 1 to txtEvents
     * and mImgMedia, 2 to txtWatch and mImgLive, and 3 to txtMedia and mImgMessage.
     */
    private void setHomeContent() {
        if (listHomeContent != null && !listHomeContent.isEmpty()) {

            if (listHomeContent.get(0).getTitle() != null && !listHomeContent.get(0).getTitle().isEmpty()) {
                txtCmMsg.setText(listHomeContent.get(0).getTitle());
                txtCmMsg.setVisibility(View.VISIBLE);
                if (listHomeContent.get(0).getImageUrl() != null) {
                    // mImgEvent is made visible only here, and only when entry 0 has both a title
                    // and an image URL.
                    mImgEvent.setVisibility(View.VISIBLE);
                    Picasso.with(getActivity()).load(listHomeContent.get(0).getImageUrl()).into(mImgEvent);
                }
            } else {
                txtCmMsg.setVisibility(View.GONE);
            }

            if (listHomeContent.get(1).getTitle() != null && !listHomeContent.get(1).getTitle().isEmpty()) {
                txtEvents.setText(listHomeContent.get(1).getTitle());
                txtEvents.setVisibility(View.VISIBLE);
                if (listHomeContent.get(1).getImageUrl() != null) {
                    Picasso.with(getActivity()).load(listHomeContent.get(1).getImageUrl()).into(mImgMedia);
                } else {
                    // Entries 1 to 3 fall back to ic_default when there is no URL, while entries
                    // 0, 4 and 5 keep whatever image the view already shows.
                    mImgMedia.setImageResource(R.mipmap.ic_default);
                }
            } else {
                txtEvents.setVisibility(View.GONE);
            }

            if (listHomeContent.get(2).getTitle() != null && !listHomeContent.get(2).getTitle().isEmpty()) {
                txtWatch.setText(listHomeContent.get(2).getTitle());
                txtWatch.setVisibility(View.VISIBLE);
                if (listHomeContent.get(2).getImageUrl() != null) {
                    Picasso.with(getActivity()).load(listHomeContent.get(2).getImageUrl()).into(mImgLive);
                } else {
                    mImgLive.setImageResource(R.mipmap.ic_default);
                }
            } else {
                txtWatch.setVisibility(View.GONE);
            }

            if (listHomeContent.get(3).getTitle() != null && !listHomeContent.get(3).getTitle().isEmpty()) {
                txtMedia.setText(listHomeContent.get(3).getTitle());
                txtMedia.setVisibility(View.VISIBLE);
                if (listHomeContent.get(3).getImageUrl() != null) {
                    Picasso.with(getActivity()).load(listHomeContent.get(3).getImageUrl()).into(mImgMessage);
                } else {
                    mImgMessage.setImageResource(R.mipmap.ic_default);
                }
            } else {
                txtMedia.setVisibility(View.GONE);
            }

            if (listHomeContent.get(4).getTitle() != null && !listHomeContent.get(4).getTitle().isEmpty()) {
                txt_Interact.setText(listHomeContent.get(4).getTitle());
                txt_Interact.setVisibility(View.VISIBLE);
                if (listHomeContent.get(4).getImageUrl() != null) {
                    // fit() waits until the view is measured and resizes to its bounds, and
                    // centerCrop() fills the view by cropping the overflow.
                    Picasso.with(getActivity()).load(listHomeContent.get(4).getImageUrl()).fit().centerCrop().into(mImgInteract);
                }
            } else {
                txt_Interact.setVisibility(View.GONE);
            }

            if (listHomeContent.get(5).getTitle() != null && !listHomeContent.get(5).getTitle().isEmpty()) {
                txt_Gallery.setText(listHomeContent.get(5).getTitle());
                txt_Gallery.setVisibility(View.VISIBLE);
                if (listHomeContent.get(5).getImageUrl() != null) {
                    Picasso.with(getActivity()).load(listHomeContent.get(5).getImageUrl()).fit().centerCrop().into(mImgPhotoGallery);
                }
            } else {
                txt_Gallery.setVisibility(View.GONE);
            }

            // For the social icons, an image URL that is null or empty hides the icon altogether.
            if (listHomeContent.get(6).getImageUrl() != null && !listHomeContent.get(6).getImageUrl().isEmpty()) {
                Picasso.with(getActivity()).load(listHomeContent.get(6).getImageUrl()).fit().into(mImgFacebook);
                mImgFacebook.setVisibility(View.VISIBLE);
            } else {
                mImgFacebook.setVisibility(View.GONE);
            }

            if (listHomeContent.get(7).getImageUrl() != null && !listHomeContent.get(7).getImageUrl().isEmpty()) {
                Picasso.with(getActivity()).load(listHomeContent.get(7).getImageUrl()).fit().into(mImgTwitter);
                mImgTwitter.setVisibility(View.VISIBLE);
            } else {
                mImgTwitter.setVisibility(View.GONE);
            }
        }
    }

}
