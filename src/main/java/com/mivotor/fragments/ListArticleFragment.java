/*
 * Shows a paged RecyclerView list chosen by the "requestType" argument: 0 loads events, and 7
 * loads banners and may first ask the user for missing Facebook and Twitter handles. Both lists
 * share pageNumber and loading. A pull to refresh goes back to page 1, reaching the end of the
 * list asks for the next page, and onRequestComplete appends the rows, compares the count with a
 * stored total and creates or refreshes the matching adapter. Tapping a banner's share icon
 * records that banner and its row, then a dialog offers Twitter, WhatsApp or the system chooser.
 * Each share path saves a screenshot of the row as a PNG and passes it on through a FileProvider
 * URI. Completed shares can be reported to the server with a share type and points taken from a
 * stored list.
 */
package com.mivotor.fragments;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.app.PendingIntent;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.URLUtil;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.content.FileProvider;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.android.volley.Request;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.mivotor.BaseApplication;
import com.mivotor.BaseConstant;
import com.mivotor.R;
import com.mivotor.activities.CMActivity;
import com.mivotor.activities.DetailsActivity;
import com.mivotor.adapter.BannerAdapter;
import com.mivotor.adapter.listArticleAdapter;
import com.mivotor.api.RequestCode;
import com.mivotor.api.RequestListener;
import com.mivotor.api.RestClient;
import com.mivotor.custom.CustomAnimation;
import com.mivotor.custom.CustomDialog;
import com.mivotor.enumeration.RegisterBy;
import com.mivotor.enumeration.RequestType;
import com.mivotor.graphicsUtils.GraphicsUtil;
import com.mivotor.helper.PrefHelper;
import com.mivotor.helper.ToastHelper;
import com.mivotor.interfaces.DataObserver;
import com.mivotor.listener.IViewClick;
import com.mivotor.models.Article;
import com.mivotor.models.Banner;
import com.mivotor.models.CustomerDetailsV1;
import com.mivotor.models.ShareTypeModel;
import com.mivotor.permissionUtils.PermissionClass;
import com.mivotor.socialIntegration.TwitterIntegration;
import com.mivotor.utils.CustomBroadCast;
import com.mivotor.utils.GenericView;
import com.mivotor.utils.TweetCallBackReceiver;
import com.mivotor.utils.Util;
import com.twitter.sdk.android.core.TwitterSession;
import com.twitter.sdk.android.tweetcomposer.ComposerActivity;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Fragment for Displaying Events or Banners
 */
public class ListArticleFragment extends Fragment implements IViewClick, RequestListener, DataObserver {

    /**
     * Share icon inside a banner row. setAdapterView sets it from the adapter's view, and
     * getScreenShot sets it again from the shared row so it can hide the icon during the capture.
     */
    private ImageView adapterIvShare;
    private View adapterView;

    /**
     * Row of the banner whose share icon was last tapped. Every share path takes its screenshot
     * from this holder's itemView, so onClickEvent must set it before any share option runs.
     */
    RecyclerView.ViewHolder sharedViewHolder;

    private int[] screenWH;
    /**
     * Points value of the chosen share type. It is set together with shareTypeId just before
     * callSharingAPI sends both.
     */
    private float point;
    /**
     * List for Event Details
     */
    private List<Article> articleList = new ArrayList<>();

    /**
     * Share types parsed from the "shareTypeList" preference. Gson returns null for an empty
     * string, so every reader checks for null and for size before indexing.
     */
    private List<ShareTypeModel> shareTypeList;

    /**
     * Banner rows in the order they arrived. onClickEvent reads a share icon's tag as an index
     * into this list.
     */
    private List<Banner> bannerList = new ArrayList<>();

    /**
     * CMActivity Reference
     */
    private CMActivity parent;

    /**
     * RecyclerView Reference
     */
    private RecyclerView listArticleView;

    /**
     * TextView reference
     */
    private TextView mTxtNoData;
    /**
     * Share type id sent by callSharingAPI. OnSuccess takes it from index 0 of shareTypeList, and
     * a WhatsApp result takes it from index 3.
     */
    private int shareTypeId;

    /**
     * SwipeRefreshLayout Reference
     */
    private SwipeRefreshLayout refreshList;

    /**
     * listArticleAdapter Reference
     */
    private listArticleAdapter articleAdapter;

    /**
     * BannerAdapter Reference
     */
    private BannerAdapter mBannerAdapter;

    /**
     * Ints for handling Paging Related Things. Used in setting ListArticle
     */
    private int pageNumber = 1, requestType, visibleItemCount, totalItemCount, pastVisibleItems;
    /**
     * Boolean for knowing if media is loading or not. Used in setting ListArticle
     */
    private boolean loading = true;


    /**
     * Stays null when the "engMenuTitle" argument is missing. It is passed to DetailsActivity only
     * when it is non-empty.
     */
    private String englishTitle;

    private int urlDialogMode = 0;

    /**
     * Id of the banner being shared. It is copied into the tweet receiver fields, the chooser
     * broadcast extras and the sharing request body.
     */
    private int bannerId;
    /**
     * The fragment itself as a DataObserver. The Twitter login receives it, and the share dialog
     * calls it directly when a session already exists, so both routes reach OnSuccess.
     */
    private DataObserver dataObserver;

    /**
     * <p>
     * onCreate of Fragment Lifecycle method.
     * </p>
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The host must be a CMActivity, because the cast fails otherwise. Its mTxtTitle is read
        // when an event row is tapped.
        parent = (CMActivity) getActivity();
        screenWH = GraphicsUtil.getScreenWidthHeight();
        // The English menu title is optional. When it is absent, englishTitle keeps its null
        // default.
        if (getArguments() != null && getArguments().containsKey("engMenuTitle")) {
            englishTitle = getArguments().getString("engMenuTitle");
        }
        // Receive data on the basis of Request Type
        requestType = getArguments().getInt("requestType");

        // The Twitter SDK is set up here, before any share dialog can reach TwitterIntegration for
        // a session or a login.
        TwitterIntegration.getInstance(getActivity()).initTwitterSdk();
        dataObserver = this;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the fragment attaches the returned view itself.
        return inflater.inflate(R.layout.frag_list_article, container, false);
    }

    /**
     * <p>
     * onActivityCreated of Fragment Lifecycle method.
     * </p>
     */
    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Views are looked up here rather than in onCreate, because getView returns the inflated
        // layout only after onCreateView.
        refreshList = GenericView.findViewById(getView(), R.id.swipeRefreshLayout);
        listArticleView = GenericView.findViewById(getView(), R.id.recyler_common);
        mTxtNoData = GenericView.findViewById(getView(), R.id.tv_txtNoData);
        // The scroll listener below reads its child count, item count and first visible position
        // from this same manager.
        final LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getActivity());
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        listArticleView.setLayoutManager(linearLayoutManager);
        mTxtNoData.setTypeface(BaseApplication.mTypefaceMap.get("fonts/firesans_bold.ttf"));
        // Request call on the basis of Request Type
        switch (requestType) {
            case 0:
                // The first event page shows a progress dialog. Refreshes and paging pass false.
                getArticles(true);
                break;

            case 7:
                // getBanner always asks for a progress dialog, including on refresh and paging.
                getBanner();

                // urlDialogMode encodes which handles are missing: 1 means both, 2 means only
                // Facebook, 3 means only Twitter. 0 means none, and then no dialog is shown.
                // showURLDialog reads the same values to pick which fields to show.
                if (CustomerDetailsV1.getCurrentLoginUser().getFacebookId().equalsIgnoreCase("")
                        && CustomerDetailsV1.getCurrentLoginUser().getTwitterHandle().equalsIgnoreCase("")) {
                    urlDialogMode = 1;
                } else if (CustomerDetailsV1.getCurrentLoginUser().getFacebookId().equalsIgnoreCase("")) {
                    urlDialogMode = 2;
                } else if (CustomerDetailsV1.getCurrentLoginUser().getTwitterHandle().equalsIgnoreCase("")) {
                    urlDialogMode = 3;
                }
                if (urlDialogMode != 0) {
                    showURLDialog();
                }
                break;
        }
        // Clears any spinner left over. The replies and errors below clear it again after each
        // request.
        refreshList.setRefreshing(false);
        refreshList.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Going back to page 1 makes onRequestComplete clear the old rows before it adds
                // the fresh first page.
                pageNumber = 1;

                switch (requestType) {
                    case 0:
                        getArticles(false);
                        break;

                    case 7:

                        getBanner();
                        break;

                }
            }
        });

        listArticleView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                // Only scrolling down (dy > 0) can trigger loading the next page.
                if (dy > 0) {
                    visibleItemCount = linearLayoutManager.getChildCount();
                    totalItemCount = linearLayoutManager.getItemCount();
                    pastVisibleItems = linearLayoutManager.findFirstVisibleItemPosition();

                    if (loading) {
                        // Example: 5 rows visible with the first at position 15 and 20 items in
                        // total gives 5 + 15 = 20, which is at least 20, so the next page is
                        // requested.
                        if ((visibleItemCount + pastVisibleItems) >= totalItemCount) {
                            // loading is cleared before the request so that further scroll events
                            // do not send the same page again. The response sets it back to true
                            // when more records remain, and so does a failure.
                            loading = false;
                            // Banner lists page through getBanner. Any other type goes to
                            // getArticles, which sends a request only for events.
                            if (requestType == RequestType.BANNER.getType()) {
                                getBanner();
                            } else {
                                getArticles(false);
                            }
                        }
                    }
                }
            }
        });

        // Reads the stored JSON array of share types. OnSuccess and onActivityResult index into
        // the result.
        shareTypeList = new Gson().fromJson(PrefHelper.getString("shareTypeList", ""), new TypeToken<List<ShareTypeModel>>() {
        }.getType());
    }

    /**
     * <p>
     * getArticles from the Server. Call this API to get Event List.
     * </p>
     */
    private void getArticles(boolean showProgressDialog) {
        // The body holds only the page number. A JSONException from put is only logged and no
        // request is sent.
        try {
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("pageNumber", pageNumber);

            // Only requestType 0 sends a request; banners are asked for by getBanner.
            if (requestType == RequestType.EVENT.getType()) {
                // The reply comes back in onRequestComplete or onRequestError under
                // RequestCode.EVENTS.
                RestClient.getInstance().post(parent, Request.Method.POST, "getAllEventList", jsonObject,
                        this, RequestCode.EVENTS, showProgressDialog, true);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }


    /**
     * Asks for one page of banners and always shows a progress dialog. The reply arrives under
     * RequestCode.BANNER.
     */
    private void getBanner() {
        try {
            JSONObject jsonObject = new JSONObject();
            // The language is fixed to English here, while updateSocialDetails sends the stored
            // language id.
            jsonObject.put(BaseConstant.LANGUAGE_ID, BaseConstant.LANGUAGE_ID_ENG);
            jsonObject.put("pageNumber", pageNumber);

            RestClient.getInstance().post(parent, Request.Method.POST, "getAllBannerList", jsonObject,
                    this, RequestCode.BANNER, true, true);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onRequestComplete(RequestCode requestCode, Object data) {
        switch (requestCode) {
            case EVENTS:

                // Page 1 means a first load or a refresh, so old rows are dropped. Later pages are
                // appended.
                if (pageNumber == 1) {
                    articleList.clear();
                }

                articleList.addAll((List<Article>) data);
                mTxtNoData.setVisibility(View.GONE);

                // Example: with 25 stored under KEY_TOTAL_RECORD and 10 rows after page 1, 10 <
                // 25, so loading becomes true and pageNumber 2. Once 25 rows are held, loading
                // becomes false and scrolling stops asking.
                if (articleList.size() < PrefHelper.getInt(PrefHelper.KEY_TOTAL_RECORD, 0)) {
                    loading = true;
                    pageNumber++;
                } else
                    loading = false;

                refreshList.setRefreshing(false);

                // The adapter is created on the first reply and reused afterwards. isShowLoading
                // receives whether more pages remain.
                if (articleAdapter != null) {
                    articleAdapter.notifyDataSetChanged();
                    articleAdapter.isShowLoading(loading);
                } else {
                    // The adapter is given this same articleList instance, so notifyDataSetChanged
                    // on later pages shows the appended rows.
                    articleAdapter = new listArticleAdapter(getActivity(), articleList, loading);
                    listArticleView.setAdapter(articleAdapter);
                    articleAdapter.isShowLoading(loading);
                }

                break;
            case BANNER:
                if (pageNumber == 1) {
                    bannerList.clear();
                }

                bannerList.addAll((List<Banner>) data);

                // Same paging rule as for events, applied to the banner count.
                if (bannerList.size() < PrefHelper.getInt(PrefHelper.KEY_TOTAL_RECORD, 0)) {
                    loading = true;
                    pageNumber++;
                } else
                    loading = false;

                refreshList.setRefreshing(false);

                if (mBannerAdapter != null) {
                    mBannerAdapter.notifyDataSetChanged();
                    mBannerAdapter.isShowLoading(loading);
                } else {
                    // setAdapter replaces whatever adapter the list held before, so the banner
                    // rows take over the RecyclerView.
                    mBannerAdapter = new BannerAdapter(getActivity(), bannerList, loading);
                    listArticleView.setAdapter(mBannerAdapter);
                    mBannerAdapter.isShowLoading(loading);
                }
                break;
            case SHARING:
                // The sharing reply is cast to CustomerDetailsV1 and stored as the current login
                // user.
                CustomerDetailsV1.saveLoginUserCredentials((CustomerDetailsV1) data);
                break;

            case EDIT_PROFILE:
            {
                // The saved profile replaces the stored user, and the banner rows, once loaded,
                // are redrawn afterwards.
                CustomerDetailsV1.saveLoginUserCredentials((CustomerDetailsV1) data);
                if (mBannerAdapter != null) {
                    mBannerAdapter.notifyDataSetChanged();
                }
            }
            break;
        }
    }

    @Override
    public void onRequestError(String errorMessage, int apiStatusCode, RequestCode requestCode) {
        switch (requestCode) {
            case EVENTS:
                // Only event-list errors are shown, in the no-data text.
                mTxtNoData.setVisibility(View.VISIBLE);
                mTxtNoData.setText(errorMessage);
                // Falls through: a failed event or banner list stops the spinner, and the next
                // pull or scroll to the end asks again. Errors of other requests are ignored.
            case BANNER:
                refreshList.setRefreshing(false);
                loading = true;
                break;

        }
    }

    /**
     * <p>
     * Click event Listener for All widget.
     * </p>
     */
    @Override
    public void onClickEvent(View clickItem) {
        // Clicks are dispatched by view id. Both cases read the row position from the clicked
        // view's tag as text.
        switch (clickItem.getId()) {
            case R.id.ll_parent:
                // The tag must parse as an int index into articleList. A non-numeric tag throws
                // NumberFormatException.
                int position = Integer.parseInt(clickItem.getTag().toString());
                Intent startDetailsActivity = new Intent(getActivity(), DetailsActivity.class);
                startDetailsActivity.putExtra("event_model", articleList.get(position));
                // The activity's current title text goes to the details screen as "desc_title".
                startDetailsActivity.putExtra("desc_title", parent.mTxtTitle.getText().toString());
                if (!TextUtils.isEmpty(englishTitle))
                    startDetailsActivity.putExtra("engMenuTitle", englishTitle);
                startActivity(startDetailsActivity);
                // The slide animation is applied right after startActivity so that it applies to
                // this transition.
                parent.overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_left);
                break;
            case R.id.iv_imgShare:
                // Sharing needs a connection. When offline, only an alert is shown and no banner
                // state changes.
                if (Util.checkInternetConnection()) {
                    int idx = Integer.parseInt(clickItem.getTag().toString());
                    // The banner id and row holder are stored before the dialog opens, because the
                    // Twitter, WhatsApp and chooser callbacks all read them later.
                    bannerId = bannerList.get(idx).getId();
                    // The holder is found by the same index used for bannerList, so the tag
                    // position must match the adapter position.
                    sharedViewHolder = listArticleView.findViewHolderForAdapterPosition(idx);
                    setAdapterView();
                    showShareOptionDialog();
                } else
                    CustomDialog.getInstance().showAlert(getActivity(), getString(R.string.errorMsgInternetConnUnavailable), false, getString(R.string.str_btn_ok));
                break;
        }
    }


    private void setAdapterView() {
        // Needs mBannerAdapter to be non-null, which holds once a banner page has loaded.
        // getScreenShot looks the icon up again in the shared row.
        adapterView = mBannerAdapter.getAdapterView();
        adapterIvShare = GenericView.findViewById(adapterView, R.id.iv_imgShare);
    }

    /**
     * <p>
     * Show Share options
     * </p>
     */
    private void showShareOptionDialog() {
        // The dialog fills the screen. The share panel inside it is revealed with an animation on
        // Lollipop and later, and simply made visible on older versions.
        final Dialog dialogShareOption = new Dialog(getActivity(), R.style.DialogTheme);
        dialogShareOption.setContentView(R.layout.dialog_share_option);
        dialogShareOption.getWindow().setLayout(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
        dialogShareOption.getWindow().setGravity(Gravity.CENTER);
        dialogShareOption.setCanceledOnTouchOutside(true);

        ImageView facebookIcon = GenericView.findViewById(dialogShareOption, R.id.iv_facebook);
        ImageView twitterIcon = GenericView.findViewById(dialogShareOption, R.id.iv_dialog_twitter);
        ImageView whatsAppIcon = GenericView.findViewById(dialogShareOption, R.id.iv_whatsApp);
        ImageView shareIntentIcon = GenericView.findViewById(dialogShareOption, R.id.iv_shareViaIntent);
        LinearLayout llDialogShareParent = GenericView.findViewById(dialogShareOption, R.id.lin_dialog_share_parent);
        final LinearLayout linShareOption = GenericView.findViewById(dialogShareOption, R.id.lin_share_option);
        Util.setupOutSideTouchHideKeyboard(dialogShareOption.findViewById(R.id.lin_dialog_share_parent));

        // Item Click Listeners
        llDialogShareParent.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                    if (linShareOption.getVisibility() == View.VISIBLE)
                        CustomAnimation.doExitReveal(dialogShareOption);
                } else
                    dialogShareOption.dismiss();
            }
        });

        twitterIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Each share option closes the dialog first and then starts its own flow.
                dialogShareOption.dismiss();
                if (Util.checkInternetConnection()) {
                    // These static fields are filled before tweeting, with category type 8 and
                    // name "Banner". The chooser path sends type 9 in intent extras instead.
                    TweetCallBackReceiver.categoryId = bannerId;
                    TweetCallBackReceiver.categoryType = 8;
                    TweetCallBackReceiver.categoryName = "Banner";
                    TweetCallBackReceiver.isFromTwitterFragment = false;
                    // check permission.
                    if (PermissionClass.checkPermission(getActivity(), 156, Collections.singletonList(Manifest.permission.WRITE_EXTERNAL_STORAGE))) {
                        // Without a session, login is started and reports back through
                        // dataObserver. With a session, OnSuccess is called directly, and both
                        // routes end in shareWithTwitter.
                        if (TwitterIntegration.getInstance(getActivity()).twitterSession == null)
                            TwitterIntegration.getInstance(getActivity()).authenticateTwitterUser(dataObserver);
                        else {
                            dataObserver.OnSuccess(RequestCode.TWITTER_AUTHENTICATE);
                        }
                    }
                } else
                    CustomDialog.getInstance().showAlert(getActivity(), getString(R.string.errorMsgInternetConnUnavailable), false, getString(R.string.str_btn_ok));
            }
        });
        whatsAppIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialogShareOption.dismiss();
                // WhatsApp is detected by its package name. Unlike the other options, this path
                // does not check the connection.
                if (Util.isAppInstalled("com.whatsapp")) {
                    // Permission request code 158. When checkPermission returns false, nothing is
                    // shared.
                    if (PermissionClass.checkPermission(parent, 158, Collections.singletonList(Manifest.permission.WRITE_EXTERNAL_STORAGE))) {
                        shareViaWhatsApp();
                    }
                } else {
                    ToastHelper.getInstance(getActivity()).displayCustomToast(getString(R.string.strNoAppInstalled));
                }
            }
        });
        shareIntentIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialogShareOption.dismiss();
                if (Util.checkInternetConnection()) {
                    // Permission request code 157. When checkPermission returns false, the chooser
                    // is not opened.
                    if (PermissionClass.checkPermission(getActivity(), 157, Collections.singletonList(Manifest.permission.WRITE_EXTERNAL_STORAGE)))
                        shareViaNativeShare();
                } else
                    CustomDialog.getInstance().showAlert(getActivity(), getString(R.string.errorMsgInternetConnUnavailable), false, getString(R.string.str_btn_ok));
            }
        });

        if (!dialogShareOption.isShowing()) {
            dialogShareOption.show();
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                // The reveal runs 100 ms after show, once the dialog is on screen. If the panel is
                // already visible, the exit reveal runs instead.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        if (linShareOption.getVisibility() == View.INVISIBLE)
                            CustomAnimation.doCircularReveal(dialogShareOption);
                        else
                            CustomAnimation.doExitReveal(dialogShareOption);
                    }
                }, 100);
            } else {
                // Older versions skip the animation and show the panel at once.
                linShareOption.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * Hides the share icon so it is left out of the image. It measures the view at its current
     * width with unbounded height, lays it out at that size, copies the drawing cache and then
     * shows the icon again.
     */
    private Bitmap getScreenShot(View view) {
        adapterIvShare = GenericView.findViewById(sharedViewHolder.itemView, R.id.iv_imgShare);
        adapterIvShare.setVisibility(View.GONE);
        // Example: a row 1080 pixels wide is measured at exactly 1080, and its height is whatever
        // its content needs.
        view.measure(View.MeasureSpec.makeMeasureSpec(view.getWidth(), View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
        view.layout(0, 0, view.getMeasuredWidth(), view.getMeasuredHeight());
        view.setDrawingCacheEnabled(true);
        view.buildDrawingCache();
        // createBitmap copies the cache, so the returned bitmap does not depend on the cache.
        Bitmap bitmap = Bitmap.createBitmap(view.getDrawingCache());
        adapterIvShare.setVisibility(View.VISIBLE);
        return bitmap;
    }


    public void shareViaWhatsApp() {
        // The row is captured, saved as <current millis>.png by Util.saveImage, and exposed
        // through the "com.mivotor.fileprovider" authority.
        Uri uriToImage = FileProvider.getUriForFile(parent, "com.mivotor.fileprovider", Util.saveImage(getScreenShot(sharedViewHolder.itemView), System.currentTimeMillis()+".png"));
        Intent whatsAppIntent = new Intent(Intent.ACTION_SEND);
        whatsAppIntent.setAction(Intent.ACTION_SEND);
        whatsAppIntent.setType("text/plain");
        // The text is BaseConstant.SPACE plus the stored "sharingVia" value plus a newline. When
        // that value is empty, the text is only "\n".
        whatsAppIntent.putExtra(Intent.EXTRA_TEXT, (!TextUtils.isEmpty(PrefHelper.getString("sharingVia", "")) ? BaseConstant.SPACE + PrefHelper.getString("sharingVia", "")+"\n" : "" + "\n"));
        if (uriToImage != null && uriToImage.toString().length() > 0) {
            whatsAppIntent.setType("image/*");
            whatsAppIntent.putExtra(Intent.EXTRA_STREAM, uriToImage);
        }
        // Setting the package makes only WhatsApp handle the send.
        whatsAppIntent.setPackage("com.whatsapp");
        try {
            // Started from the hosting activity, so the result goes to the activity's
            // onActivityResult. Any launch error is only logged.
            getActivity().startActivityForResult(whatsAppIntent, BaseConstant.REQUEST_CODE_SHARE_VIA_WHATSAPP
            );
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void OnSuccess(RequestCode requestCode) {
        switch (requestCode) {
            case SHARE_FACEBOOK: {
                if (shareTypeList != null && shareTypeList.size() > 0) {
                    // Index 0 of the share type list is used here, while a WhatsApp result uses
                    // index 3.
                    shareTypeId = shareTypeList.get(0).getShareTypeId();
                    point = shareTypeList.get(0).getPoint();

                    callSharingAPI();
                }
            }
            break;

            case TWITTER_AUTHENTICATE:
                shareWithTwitter(TwitterIntegration.getInstance(getActivity()).getCurrentTwitterSession());
                break;

        }
    }

    public void shareViaNativeShare() {
        // Same image and text as the WhatsApp path, but the user picks the target app in the
        // system chooser.
        Uri uriToImage = FileProvider.getUriForFile(parent, "com.mivotor.fileprovider", Util.saveImage(getScreenShot(sharedViewHolder.itemView), System.currentTimeMillis() + ".png"));
        Intent shareIntent = new Intent(Intent.ACTION_SEND);
        shareIntent.setAction(Intent.ACTION_SEND);
        shareIntent.setType("text/plain");
        shareIntent.putExtra(Intent.EXTRA_TEXT, (!TextUtils.isEmpty(PrefHelper.getString("sharingVia", "")) ? BaseConstant.SPACE + PrefHelper.getString("sharingVia", "") + "\n" : "" + "\n"));
        if (uriToImage != null && uriToImage.toString().length() > 0) {
            shareIntent.setType("image/*");
            shareIntent.putExtra(Intent.EXTRA_STREAM, uriToImage);
        }

        Intent broadcastIntent = new Intent(getActivity(), CustomBroadCast.class);
        // CustomBroadCast receives the banner id, the name "Banner" and category type 9, the same
        // category values that callSharingAPI sends.
        broadcastIntent.putExtra("categoryId", bannerId).putExtra("categoryName", "Banner").putExtra("categoryType", 9);
        // FLAG_UPDATE_CURRENT makes the pending intent carry the current banner's extras rather
        // than those of an earlier share with the same request code.
        PendingIntent pendingIntent = PendingIntent.getBroadcast(getActivity(), BaseConstant.REQUEST_CODE_SHARE_VIA_INTENT, broadcastIntent, PendingIntent.FLAG_UPDATE_CURRENT);
        try {
            // From API 22 the chooser takes an IntentSender, and the system fires it with the
            // chosen component. Older versions open a plain chooser.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP_MR1) {
                startActivityForResult(Intent.createChooser(shareIntent, getString(R.string.strShare), pendingIntent.getIntentSender()), BaseConstant.REQUEST_CODE_SHARE_VIA_INTENT);
            } else {
                startActivityForResult(Intent.createChooser(shareIntent, getString(R.string.strShare)), BaseConstant.REQUEST_CODE_SHARE_VIA_INTENT);
            }
        } catch (ActivityNotFoundException e) {
            // When no app can handle the chooser, only a short toast is shown.
            Toast.makeText(getContext(), "No App Available", Toast.LENGTH_SHORT).show();
        }
    }


    private void shareWithTwitter(TwitterSession twitterSession) {
        Uri uriToImage = FileProvider.getUriForFile(parent, "com.mivotor.fileprovider", Util.saveImage(getScreenShot(sharedViewHolder.itemView), System.currentTimeMillis() + ".png"));

        // The tweet text is a newline followed by the stored "sharingVia" value, or empty when
        // that value is not set.
        String myTwitterText = "";
        if (!TextUtils.isEmpty(PrefHelper.getString("sharingVia", "")))
            myTwitterText = "\n" + PrefHelper.getString("sharingVia", "");

        Intent intent;
        // The image is attached only when the FileProvider returned a URI. Otherwise the composer
        // opens with text only.
        if (uriToImage != null)
            intent = new ComposerActivity.Builder(getActivity()).session(twitterSession).text(myTwitterText).image(uriToImage).createIntent();
        else
            intent = new ComposerActivity.Builder(getActivity()).session(twitterSession).text(myTwitterText).createIntent();
        startActivity(intent);
    }

    private void loginWithFacebook() {
    }

    /**
     * Reports a share of the current banner with the shareTypeId and point that the caller has
     * just set. No progress dialog is shown, and the reply arrives under SHARING.
     */
    public void callSharingAPI() {
        try {

            JSONObject jsonObject = new JSONObject();

            jsonObject.put("userId", CustomerDetailsV1.getCurrentLoginUser().getUserId());
            jsonObject.put("categoryId", bannerId);
            jsonObject.put("categoryName", "Banner");
            // Category type 9 matches the extras of the chooser broadcast.
            jsonObject.put("categoryType", 9);
            jsonObject.put("shareTypeId", shareTypeId);
            jsonObject.put("point", point);
            jsonObject.put("appType", BaseConstant.APP_TYPE);
            jsonObject.put("languageId", BaseConstant.LANGUAGE_ID_ENG);

            RestClient.getInstance().post(getActivity(), Request.Method.POST, "Sharing", jsonObject, this, RequestCode.SHARING, false, true);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void OnFailure(RequestCode requestCode, String error) {

    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case BaseConstant.REQUEST_CODE_SHARE_VIA_WHATSAPP: {
                if (resultCode == Activity.RESULT_OK) {
                    // size > 3 guarantees that index 3 exists, for example in a list of 4 share
                    // types.
                    if (shareTypeList != null && shareTypeList.size() > 3) {
                        shareTypeId = shareTypeList.get(3).getShareTypeId();
                        point = shareTypeList.get(3).getPoint();
                        callSharingAPI();
                    }
                }
            }
            break;

            case TwitterIntegration.DEFAULT_AUTH_TWITTER_REQUEST_CODE:
                TwitterIntegration.getInstance(getActivity()).mTwitterAuthClient.onActivityResult(requestCode, resultCode, data);
                break;
        }
    }

    /**
     * Builds a dialog that only its Update or Skip buttons can close. Which input fields show
     * depends on urlDialogMode.
     */
    private void showURLDialog() {

        final Dialog dialog = new Dialog(parent, R.style.DialogTheme);
        // Inflated with a null root because the view is set as the dialog's content later on.
        View view = LayoutInflater.from(parent).inflate(R.layout.custom_dialog_social, null);

        TextView txtTitle = GenericView.findViewById(view, R.id.tv_txtTitle);
        final EditText mEdtFacebook = GenericView.findViewById(view, R.id.et_edtFacebook);
        final EditText mEdtTwitter = GenericView.findViewById(view, R.id.et_edtTwitter);
        txtTitle.setTypeface(BaseApplication.mTypefaceMap.get("fonts/firesans_medium.ttf"));
        mEdtFacebook.setTypeface(BaseApplication.mTypefaceMap.get("fonts/firesans_regular.ttf"));
        mEdtTwitter.setTypeface(BaseApplication.mTypefaceMap.get("fonts/firesans_regular.ttf"));

        TextView mtxtUpdate = GenericView.findViewById(view, R.id.tv_txtUpdate);
        TextView mTxtSkip = GenericView.findViewById(view, R.id.tv_txtSkip);
        mtxtUpdate.setTypeface(BaseApplication.mTypefaceMap.get("fonts/firesans_bold.ttf"));
        mTxtSkip.setTypeface(BaseApplication.mTypefaceMap.get("fonts/firesans_bold.ttf"));

        // The title and hints are read through Util.getAppKeyValue rather than directly from
        // resources.
        txtTitle.setText(Util.getAppKeyValue(parent, R.string.Lbl_user_twitterfbhandel));
        mEdtFacebook.setHint(Util.getAppKeyValue(parent, R.string.Hint_facebookId_textbox));
        mEdtTwitter.setHint(Util.getAppKeyValue(parent, R.string.Hint_twitterhandle_textbox));

        // display facebook, twitter or both.
        switch (urlDialogMode) {
            case 1:
                mEdtFacebook.setVisibility(View.VISIBLE);
                mEdtTwitter.setVisibility(View.VISIBLE);
                break;

            case 2:
                mEdtFacebook.setVisibility(View.VISIBLE);
                mEdtTwitter.setVisibility(View.GONE);
                break;

            case 3:
                mEdtFacebook.setVisibility(View.GONE);
                mEdtTwitter.setVisibility(View.VISIBLE);
        }

        mTxtSkip.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });

        mtxtUpdate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();

                // The local user is updated before the server call, so later checks of the
                // Facebook id and Twitter handle see the new values even if the request fails.
                CustomerDetailsV1.getCurrentLoginUser().setFacebookId(mEdtFacebook.getText().toString());
                CustomerDetailsV1.getCurrentLoginUser().setTwitterHandle(mEdtTwitter.getText().toString());

                // Sends the entered values to the server. The reply arrives as EDIT_PROFILE, which
                // stores the returned user.
                updateSocialDetails(mEdtFacebook.getText().toString(), mEdtTwitter.getText().toString());
            }
        });

        // Back presses and outside touches cannot cancel the dialog, so the user must choose
        // Update or Skip.
        dialog.setCanceledOnTouchOutside(false);
        dialog.setCancelable(false);
        dialog.setContentView(view);
        dialog.show();
    }

    /**
     * Sends the whole stored profile to "addUserV2", with the new Facebook id and Twitter handle
     * in place of the stored ones. JSON errors are only logged.
     */
    private void updateSocialDetails(String facebookId, String twitterHandle) {

        JSONObject jsonObject = new JSONObject();
        try {
            // The language comes from preferences and falls back to DEFAULT_VALUE_LANGUAGE_ID.
            jsonObject.put("languageId", PrefHelper.getInt(PrefHelper.KEY_LANGUAGE_ID, BaseConstant.DEFAULT_VALUE_LANGUAGE_ID));
            jsonObject.put("userId", CustomerDetailsV1.getCurrentLoginUser().getUserId());
            jsonObject.put("emailAddress", CustomerDetailsV1.getCurrentLoginUser().getEmailAddress());
            jsonObject.put("name", CustomerDetailsV1.getCurrentLoginUser().getName());
            jsonObject.put("password", CustomerDetailsV1.getCurrentLoginUser().getPassword());
            jsonObject.put("phone", CustomerDetailsV1.getCurrentLoginUser().getPhone());
            jsonObject.put("SocialMediaFlag", RegisterBy.APP.getType());
            // TextUtils.isEmpty covers both null and an empty string, and either case sends "".
            jsonObject.put("SocialMediaId", (!TextUtils.isEmpty(CustomerDetailsV1.getCurrentLoginUser().getSocialMediaId())) ? CustomerDetailsV1.getCurrentLoginUser().getSocialMediaId() : "");
            jsonObject.put("deviceToken", PrefHelper.getString(PrefHelper.KEY_DEVICE_TOKEN, ""));
            jsonObject.put("city", CustomerDetailsV1.getCurrentLoginUser().getCity());
            jsonObject.put("postCode", CustomerDetailsV1.getCurrentLoginUser().getPostCode());
            jsonObject.put("aadharNo", CustomerDetailsV1.getCurrentLoginUser().getAadharNo());
            jsonObject.put("fbuserId", facebookId);
            jsonObject.put("twitteruserId", twitterHandle);

            // A photo is sent only when URLUtil.isNetworkUrl accepts it, that is an http or https
            // address. Otherwise the photo is empty and isUrl is IS_NOT_URL.
            if (TextUtils.isEmpty(CustomerDetailsV1.getCurrentLoginUser().getPhoto()) || !URLUtil.isNetworkUrl(CustomerDetailsV1.getCurrentLoginUser().getPhoto())) {
                jsonObject.put("photo", "");
                jsonObject.put("isUrl", BaseConstant.IS_NOT_URL);
            } else {
                jsonObject.put("photo", CustomerDetailsV1.getCurrentLoginUser().getPhoto());
                jsonObject.put("isUrl", BaseConstant.IS_URL);
            }

            // The boolean contacted flag is mapped to the IS_CONTACTED or IS_NOT_CONTACTED
            // constant.
            jsonObject.put("contacted", (CustomerDetailsV1.getCurrentLoginUser().isContacted() ? BaseConstant.IS_CONTACTED : BaseConstant.IS_NOT_CONTACTED));
            jsonObject.put("birthDate", CustomerDetailsV1.getCurrentLoginUser().getBirthdate());
            jsonObject.put("vidhanSabhaId", CustomerDetailsV1.getCurrentLoginUser().getVidhanSabhaId());
            jsonObject.put("appType", BaseConstant.APP_TYPE);

            RestClient.getInstance().post(parent, Request.Method.POST, "addUserV2", jsonObject,
                    this, RequestCode.EDIT_PROFILE, true, true);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
