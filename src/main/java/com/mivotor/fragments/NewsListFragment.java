/*
 * Shows the cached news list in a swipeable pager and lets the user share the item on screen as a
 * cropped screenshot plus text. onCreate restores the list and share types from preferences, and
 * dragging past the last loaded page asks the server for the next page. A tap on an item's share
 * icon copies that News into fields, takes the adapter's item views and opens the share dialog.
 * Each dialog button checks permission, then builds a share from those fields through
 * getScreenShot. Completed shares come back through OnSuccess or onActivityResult, which post a
 * Sharing record with the matching share type and points.
 */
package com.mivotor.fragments;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.app.PendingIntent;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.app.ActivityCompat;
import androidx.core.content.FileProvider;
import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.android.volley.Request;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.mivotor.BaseConstant;
import com.mivotor.R;
import com.mivotor.activities.CMActivity;
import com.mivotor.adapter.NewsListPagerAdapter;
import com.mivotor.api.RequestCode;
import com.mivotor.api.RequestListener;
import com.mivotor.api.RestClient;
import com.mivotor.custom.CustomAnimation;
import com.mivotor.custom.CustomDialog;
import com.mivotor.enumeration.CategoryType;
import com.mivotor.graphicsUtils.GraphicsUtil;
import com.mivotor.helper.PrefHelper;
import com.mivotor.helper.ToastHelper;
import com.mivotor.interfaces.DataObserver;
import com.mivotor.listener.IViewClick;
import com.mivotor.models.CustomerDetailsV1;
import com.mivotor.models.News;
import com.mivotor.models.ShareTypeModel;
import com.mivotor.permissionUtils.PermissionClass;
import com.mivotor.socialIntegration.TwitterIntegration;
import com.mivotor.utils.CustomBroadCast;
import com.mivotor.utils.GenericView;
import com.mivotor.utils.TweetCallBackReceiver;
import com.mivotor.utils.Util;
import com.twitter.sdk.android.core.TwitterSession;
import com.twitter.sdk.android.tweetcomposer.ComposerActivity;

import java.io.File;
import java.io.IOException;
import java.util.Collections;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class NewsListFragment extends Fragment implements IViewClick, RequestListener, DataObserver {

    ViewPager vpNewsList;
    LinearLayout linParent;

    private CMActivity parent;
    private NewsListPagerAdapter newsListPagerAdapter;
    private List<News> newsList;
    private List<ShareTypeModel> shareTypeList;
    /**
     * Id of the News being shared, set in onClickEvent and sent in the Sharing request and the
     * chooser broadcast extras.
     */
    private int categoryId;
    private int shareTypeId;
    private String categoryName;
    private String title = "";
    /**
     * Index of the page to open first, taken from the selectedNewsPosition argument and applied
     * once the adapter is set.
     */
    private int selectedPosition;
    private String shortDescription = "";
    private String description = "";
    /**
     * Points for the share type in use, copied from shareTypeList just before callSharingAPI.
     */
    private float point;
    private List<ResolveInfo> resolveInfo;
    private String articleWebsiteLink = "";
    private String imageUrl = "";
    /**
     * Screen size as used by getScreenShot: index 0 is the crop width and index 1 the full height
     * the crop is taken from.
     */
    private int[] screenWH;
    ImageView adapterIvShare;
    TextView adapterTxtDescription;
    LinearLayout adapterLinBody;
    /**
     * Points back at this fragment, so the Twitter button can pass it to authenticateTwitterUser
     * and call its OnSuccess directly.
     */
    private DataObserver dataObserver;
    private int categoryType = CategoryType.NEWS.getType();
    /**
     * Page requested by callNewsListAPI; it starts at 1 and goes up by one for each further load
     * after the first.
     */
    private int pageNumber = 1;
    /**
     * Page number passed in the arguments; the first load past the end uses it, then it is reset
     * to 0.
     */
    private int homeScreenPageNumber;
    View adapterView;
    private boolean tempShow = true;

    /**
     * Needs a CMActivity host, since the activity is cast without a check. Its header, footer and
     * language views are changed here and in getScreenShot.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        parent = (CMActivity) getActivity();
        // The Twitter SDK is set up here so that the Twitter share button can authenticate or
        // compose later.
        TwitterIntegration.getInstance(getActivity()).initTwitterSdk();
        parent.relFooter.setVisibility(View.GONE);
        dataObserver = this;
        screenWH = GraphicsUtil.getScreenWidthHeight();
        // Gson returns null for the empty default string, so a missing preference leaves newsList
        // or shareTypeList null; setNewsListPagerAdapter and the share-type lookups check for
        // this.
        newsList = new Gson().fromJson(PrefHelper.getString("newsList", ""), new TypeToken<List<News>>() {
        }.getType());
        shareTypeList = new Gson().fromJson(PrefHelper.getString("shareTypeList", ""), new TypeToken<List<ShareTypeModel>>() {
        }.getType());
        if (getArguments() != null) {
            if (getArguments().containsKey("selectedNewsPosition")) {
                selectedPosition = getArguments().getInt("selectedNewsPosition");
            }
            if (getArguments().containsKey("pageNumber")) {
                homeScreenPageNumber = getArguments().getInt("pageNumber");
            }
        }
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull
                                     LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.frag_news_list, container, false);
    }

    /**
     * Views are found through the activity, so this relies on onCreateView having already inflated
     * frag_news_list into it.
     */
    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        linParent = GenericView.findViewById(getActivity(), R.id.lin_parent);
        vpNewsList = GenericView.findViewById(getActivity(), R.id.vp_newsList);
        parent.mTxtLanguage.setVisibility(View.GONE);
        vpNewsList.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {

            // Holds the last position given by onPageScrolled, which is the page the user is on or
            // leaving. Drag detection reads it because onPageSelected is empty.
            int currentPos = 0;

            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                currentPos = position;
            }

            @Override
            public void onPageSelected(int position) {

            }

            @Override
            public void onPageScrollStateChanged(int state) {
                // load the next page when the user starts dragging past the last loaded item
                if (state == ViewPager.SCROLL_STATE_DRAGGING) {
                    // Example: 10 items loaded, 25 total records, user on index 9 starts a drag,
                    // so 9 + 1 == 10 and 10 < 25, and the next page loads. If KEY_TOTAL_RECORD is
                    // missing its default of 0 stops all loading.
                    if (currentPos + 1 == newsList.size() && newsList.size() < PrefHelper.getInt(PrefHelper.KEY_TOTAL_RECORD, 0)) {
                        // First load: homeScreenPageNumber 3 requests page 3 and is cleared to 0.
                        // The loads after that request pages 4, 5 and so on.
                        if (homeScreenPageNumber > 0) {
                            pageNumber = homeScreenPageNumber;
                            homeScreenPageNumber = 0;
                        } else {
                            pageNumber++;
                        }
                        // When offline the page number has already been moved on, and the alert is
                        // shown only if no other CustomDialog is open.
                        if (Util.checkInternetConnection()) {
                            callNewsListAPI(true);
                        } else {
                            if (!CustomDialog.getInstance().isDialogShowing())
                                CustomDialog.getInstance().showAlert(getActivity(), getString(R.string.errorMsgInternetConnUnavailable), false, getString(R.string.str_btn_ok));
                        }
                    }
                }
            }
        });
        setNewsListPagerAdapter();
    }

    /**
     * Set News List PagerAdapter
     */
    private void setNewsListPagerAdapter() {
        // The adapter is built only when a non-empty list was restored. With no list the pager
        // stays empty, and the NEWS response path later calls setData on this adapter.
        if (newsList != null && newsList.size() > 0) {
            newsListPagerAdapter = new NewsListPagerAdapter(getActivity(), newsList);
            vpNewsList.setAdapter(newsListPagerAdapter);
            vpNewsList.setCurrentItem(selectedPosition);
        }
    }

    /**
     * The share icon's tag holds its News. Every field the share methods read is reloaded from it
     * on each tap, before the item views are fetched and the dialog opens.
     */
    @Override
    public void onClickEvent(View v) {
        switch (v.getId()) {
            case R.id.iv_imgShare: //set title, short description, description, website link and show share options (only if internet is available)
                News news = (News) v.getTag();
                if (Util.checkInternetConnection()) {
                    title = news.getTitle();
                    shortDescription = news.getShortDescription();
                    description = news.getDescription();
                    articleWebsiteLink = news.getArticleWebsiteLink();
                    imageUrl = news.getImage();
                    categoryId = news.getId();
                    categoryName = CategoryType.NEWS.getCategoryName();
                    adapterIvShare = (ImageView) v;
                    // setAdapterView replaces adapterIvShare, just set from the tapped view, with
                    // the icon inside the adapter's current item view.
                    setAdapterView();
                    showShareOptionDialog();
                } else {
                    CustomDialog.getInstance().showAlert(getActivity(), getString(R.string.errorMsgInternetConnUnavailable), false, getString(R.string.str_btn_ok));
                }
                break;

            case R.id.txtOk:
                CustomDialog.getInstance().hide();
                break;
        }
    }

    /**
     * A NEWS response is appended to the list and passed back to the adapter, so new pages follow
     * the ones already shown. An empty or null page changes nothing.
     */
    @Override
    public void onRequestComplete(RequestCode requestCode, Object responseObj) throws IOException, ClassNotFoundException {
        switch (requestCode) {
            case NEWS:
                List<News> newsListFromResponse = (List<News>) responseObj;
                if (newsListFromResponse != null && newsListFromResponse.size() > 0) {
                    newsList.addAll(newsListFromResponse);
                    newsListPagerAdapter.setData(newsList);
                }
                break;
            case SHARING:
                // A SHARING response is a CustomerDetailsV1 and is stored as the login user's
                // details.
                CustomerDetailsV1.saveLoginUserCredentials((CustomerDetailsV1) responseObj);
                break;
        }
    }

    /**
     * Both branches show the server message in the same OK alert.
     */
    @Override
    public void onRequestError(String errorMessage, int errorCode, RequestCode requestCode) {
        switch (requestCode) {
            case NEWS:
                CustomDialog.getInstance().showAlert(getActivity(), errorMessage, false, getString(R.string.lblOk));
                break;
            default:
                CustomDialog.getInstance().showAlert(getActivity(), errorMessage, false, getString(R.string.lblOk));
                break;
        }
    }

    /**
     * A share-dialog callback for SHARE_FACEBOOK records the share with the first share type.
     * TWITTER_AUTHENTICATE opens the Twitter composer with the session now held by
     * TwitterIntegration.
     */
    @Override
    public void OnSuccess(RequestCode requestCode) {
        switch (requestCode) {
            case SHARE_FACEBOOK:
                if (shareTypeList != null && shareTypeList.size() > 0) {
                    // The share type is picked by list position, so the order of the stored
                    // shareTypeList decides the type and points sent.
                    shareTypeId = shareTypeList.get(0).getShareTypeId();
                    point = shareTypeList.get(0).getPoint();
                    callSharingAPI();
                }
                break;
            case TWITTER_AUTHENTICATE:
                shareWithTwitter(TwitterIntegration.getInstance(getActivity()).getCurrentTwitterSession());
        }
    }

    /**
     * Failures of every request code are ignored.
     */
    @Override
    public void OnFailure(RequestCode requestCode, String message) {
        switch (requestCode) {
            default:
                break;
        }
    }

    /**
     * Twitter login results must reach the SDK's auth client, which then calls back into OnSuccess
     * with TWITTER_AUTHENTICATE.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case TwitterIntegration.DEFAULT_AUTH_TWITTER_REQUEST_CODE:
                TwitterIntegration.getInstance(getActivity()).mTwitterAuthClient.onActivityResult(requestCode, resultCode, data);
                break;
            case BaseConstant.REQUEST_CODE_SHARE_VIA_WHATSAPP:
                if (resultCode == Activity.RESULT_OK) {
                    // A successful share through the app started in shareViaWhatsApp records the
                    // share with the fourth share type, index 3. The size check skips this when
                    // fewer than four types are stored.
                    if (shareTypeList != null && shareTypeList.size() > 3) {
                        shareTypeId = shareTypeList.get(3).getShareTypeId();
                        point = shareTypeList.get(3).getPoint();
                        callSharingAPI();
                    }
                }
                break;
        }
    }

    /**
     * Codes 156, 157 and 158 match those passed to PermissionClass.checkPermission by the Twitter,
     * system share and com.whatsapp buttons. A grant resumes the action the button started.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        switch (requestCode) {
            case 156:
                if (grantResults.length > 0) {
                    if (PermissionClass.verifyPermission(grantResults)) {
                        TwitterIntegration.getInstance(getActivity()).authenticateTwitterUser(NewsListFragment.this);
                    } else {
                        // After a denial, shouldShowRequestPermissionRationale returns false, as
                        // when the user chose not to be asked again. Only then is the custom
                        // snackbar shown on linParent.
                        if (!ActivityCompat.shouldShowRequestPermissionRationale(getActivity(), Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                            CustomDialog.getInstance().showCustomSnackBar(getActivity(), linParent);
                        }
                    }
                }
                break;
            case 157:
                if (grantResults.length > 0) {
                    if (PermissionClass.verifyPermission(grantResults)) {
                        shareViaNativeShare();
                    } else {
                        if (!ActivityCompat.shouldShowRequestPermissionRationale(getActivity(), Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                            CustomDialog.getInstance().showCustomSnackBar(getActivity(), linParent);
                        }
                    }
                }
                break;
            case 158:
                if (grantResults.length > 0) {
                    if (PermissionClass.verifyPermission(grantResults)) {
                        shareViaWhatsApp();
                    } else {
                        if (!ActivityCompat.shouldShowRequestPermissionRationale(parent, Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                            CustomDialog.getInstance().showCustomSnackBar(parent, linParent);
                        }
                    }
                }
                break;
        }
    }

    /**
     * for set itemView objects
     */
    private void setAdapterView() {
        // The screenshot is taken from the body, share icon and description views found inside the
        // view the adapter reports. getScreenShot changes these three views and then restores
        // them.
        adapterView = newsListPagerAdapter.getAdapterView();
        adapterLinBody = GenericView.findViewById(adapterView, R.id.lin_body);
        adapterIvShare = GenericView.findViewById(adapterView, R.id.iv_imgShare);
        adapterTxtDescription = GenericView.findViewById(adapterView, R.id.txt_newsDesc);
    }

    /**
     * for call sharing API
     */
    public void callSharingAPI() {
        // The body records who shared which item, with which share type and how many points. It
        // reads fields left by onClickEvent and by the share-type lookup that runs just before.
        try {
            JSONObject jsonObject = new JSONObject();
            // Any exception while building or posting, including in getCurrentLoginUser, is caught
            // and only printed, so no Sharing record is sent.
            jsonObject.put("userId", CustomerDetailsV1.getCurrentLoginUser().getUserId());
            jsonObject.put("categoryId", categoryId);
            jsonObject.put("categoryName", categoryName);
            jsonObject.put("categoryType", categoryType);
            jsonObject.put("shareTypeId", shareTypeId);
            jsonObject.put("point", point);
            jsonObject.put("appType", BaseConstant.APP_TYPE);
            jsonObject.put("languageId", BaseConstant.LANGUAGE_ID_ENG);
            RestClient.getInstance().post(getActivity(), Request.Method.POST, "Sharing", jsonObject, NewsListFragment.this, RequestCode.SHARING, false, true);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Call News API
     *
     * @param showLoader if loader is show
     */
    private void callNewsListAPI(boolean showLoader) {
        try {
            JSONObject jsonObject = new JSONObject();
            // Only the page number is sent, and the NEWS response arrives in onRequestComplete.
            jsonObject.put("pageNumber", pageNumber);
            RestClient.getInstance().post(getActivity(), Request.Method.POST, "getAllNewsList", jsonObject, this, RequestCode.NEWS, showLoader, true);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Builds a plain ACTION_SEND chooser from a file Uri and text, with the same completion
     * broadcast as shareViaNativeShare.
     */
    private void shareImageSocialMedia(File file, String text) {
        Intent sendIntent = new Intent(Intent.ACTION_SEND);
        sendIntent.setAction(Intent.ACTION_SEND);
        Uri uri;
        if (file != null) {
            uri = Uri.fromFile(file);
            sendIntent.setType("image/*");
            sendIntent.setType("text/plain");
        } else {
            sendIntent.setType("text/plain");
            uri = null;
        }
        // Non-empty text gets a trailing newline. Null or empty text becomes an empty extra.
        sendIntent.putExtra(Intent.EXTRA_TEXT, text != null && !text.isEmpty() ? text + "\n" : "");
        if (uri != null && uri.toString().length() > 0) {
            sendIntent.putExtra(Intent.EXTRA_STREAM, uri);
        }
        Intent intent = new Intent(getActivity(), CustomBroadCast.class);
        intent.putExtra("categoryId", categoryId).putExtra("categoryName", categoryName).putExtra("categoryType", categoryType);
        // FLAG_UPDATE_CURRENT replaces the extras of any existing broadcast with this request
        // code, so the receiver gets the item shared most recently.
        PendingIntent pendingIntent = PendingIntent.getBroadcast(getActivity(), BaseConstant.REQUEST_CODE_SHARE_VIA_INTENT, intent, PendingIntent.FLAG_UPDATE_CURRENT);
        try {
            // Only API 22 and above accept an IntentSender in createChooser. Older versions open
            // the chooser with no completion broadcast.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP_MR1) {
                startActivityForResult(Intent.createChooser(sendIntent, getString(R.string.strShare), pendingIntent.getIntentSender()), BaseConstant.REQUEST_CODE_SHARE_VIA_INTENT);
            } else {
                startActivityForResult(Intent.createChooser(sendIntent, getString(R.string.strShare)), BaseConstant.REQUEST_CODE_SHARE_VIA_INTENT);
            }
        } catch (ActivityNotFoundException e) {
            Toast.makeText(getActivity(), "No App Available", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * The screenshot is saved as a timestamped PNG and shared through the app's FileProvider
     * authority, so the receiving app gets a content Uri instead of a file path.
     */
    public void shareViaNativeShare() {
        Bitmap bitmap = getScreenShot(adapterLinBody);
        File imageFile = Util.saveImage(bitmap, System.currentTimeMillis() + ".png");
        Uri contentUri = FileProvider.getUriForFile(parent, "com.mivotor.fileprovider", imageFile);
        Intent sendIntent = new Intent();
        sendIntent.setAction(Intent.ACTION_SEND);
        String shareBodyText = "";
        // Example: title "T", link "L" and sharingVia "S" give "T\n\nL", then BaseConstant.SPACE,
        // "S" and "\n". Without sharingVia the text is "T\n\nL\n".
        if (!TextUtils.isEmpty(title)) shareBodyText = title + "\n";
        if (articleWebsiteLink != null && !articleWebsiteLink.isEmpty())
            shareBodyText = shareBodyText + "\n" + articleWebsiteLink;

        if (!TextUtils.isEmpty(PrefHelper.getString("sharingVia", ""))) {
            shareBodyText = shareBodyText + BaseConstant.SPACE + PrefHelper.getString("sharingVia", "") + "\n";
        } else {
            shareBodyText = shareBodyText + "\n";
        }
        sendIntent.putExtra(Intent.EXTRA_TEXT, shareBodyText);
        // The image type and stream are set only for a non-empty Uri. Otherwise the intent has no
        // MIME type set.
        if (contentUri != null && contentUri.toString().length() > 0) {
            sendIntent.setType("image/*");
            sendIntent.putExtra(Intent.EXTRA_STREAM, contentUri);
        }
        // CustomBroadCast receives the item's id, name and type when the user picks a target in
        // the chooser.
        Intent intent = new Intent(getActivity(), CustomBroadCast.class);
        intent.putExtra("categoryId", categoryId).putExtra("categoryName", categoryName).putExtra("categoryType", categoryType);
        PendingIntent pendingIntent = PendingIntent.getBroadcast(getActivity(), BaseConstant.REQUEST_CODE_SHARE_VIA_INTENT, intent, PendingIntent.FLAG_UPDATE_CURRENT);
        try {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP_MR1) {
                startActivityForResult(Intent.createChooser(sendIntent, getString(R.string.strShare), pendingIntent.getIntentSender()), BaseConstant.REQUEST_CODE_SHARE_VIA_INTENT);
            } else {
                startActivityForResult(Intent.createChooser(sendIntent, getString(R.string.strShare)), BaseConstant.REQUEST_CODE_SHARE_VIA_INTENT);
            }
        } catch (ActivityNotFoundException e) {
            Toast.makeText(getContext(), "No App Available", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Builds the same screenshot and text as shareViaNativeShare but sends them straight to one
     * package. A result comes back through onActivityResult.
     */
    public void shareViaWhatsApp() {
        Log.e("AAA", "BBBBB");
        Bitmap bitmap = getScreenShot(adapterLinBody);
        File imageFile = Util.saveImage(bitmap, System.currentTimeMillis() + ".png");
        Uri contentUri = FileProvider.getUriForFile(parent, "com.mivotor.fileprovider", imageFile);
        Intent sendIntent = new Intent();
        sendIntent.setAction(Intent.ACTION_SEND);
        String shareBodyText = "";
        if (!TextUtils.isEmpty(title)) shareBodyText = title + "\n";
        if (articleWebsiteLink != null && !articleWebsiteLink.isEmpty())
            shareBodyText = shareBodyText + "\n" + articleWebsiteLink;

        if (!TextUtils.isEmpty(PrefHelper.getString("sharingVia", ""))) {
            shareBodyText = shareBodyText + BaseConstant.SPACE + PrefHelper.getString("sharingVia", "") + "\n";
        } else {
            shareBodyText = shareBodyText + "\n";
        }
        sendIntent.putExtra(Intent.EXTRA_TEXT, shareBodyText);
        if (contentUri != null && contentUri.toString().length() > 0) {
            sendIntent.setType("image/*");
            sendIntent.putExtra(Intent.EXTRA_STREAM, contentUri);
        }
        // setPackage skips the chooser. The dialog button checks Util.isAppInstalled before this
        // runs.
        sendIntent.setPackage("com.whatsapp");
        try {
            // Any failure to start the activity is only printed, and no share is recorded.
            startActivityForResult(sendIntent, BaseConstant.REQUEST_CODE_SHARE_VIA_WHATSAPP);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Share screenshot through the Twitter composer
     *
     * @param twitterSession current Twitter session
     */
    private void shareWithTwitter(TwitterSession twitterSession) {
        // Runs after authentication, from OnSuccess, or directly when a session already exists.
        // The tweet text is the article link, not the title.
        Bitmap bitmap = getScreenShot(adapterLinBody);
        File imageFile = Util.saveImage(bitmap, System.currentTimeMillis() + ".png");
        Uri uri = FileProvider.getUriForFile(parent, "com.mivotor.fileprovider", imageFile);
        // This appends sharingVia to the field itself, not to a copy. onClickEvent reloads
        // articleWebsiteLink from the News on every share-icon tap, which keeps the suffix from
        // piling up across taps. A news item without a link tweets the suffix alone.
        if (!TextUtils.isEmpty(PrefHelper.getString("sharingVia", ""))) {
            // This appends sharingVia to the field itself, not to a copy. onClickEvent reloads
            // articleWebsiteLink from the News on every share-icon tap, which keeps the suffix
            // from piling up across taps. A news item without a link tweets the suffix alone.
            articleWebsiteLink = (articleWebsiteLink == null ? "" : articleWebsiteLink) + "\n" + PrefHelper.getString("sharingVia", "");
        }
        Intent intent;
        // With no Uri the composer opens with text only.
        if (uri != null) {
            intent = new ComposerActivity.Builder(getActivity())
                    .session(twitterSession)
                    .text(articleWebsiteLink)
                    .image(uri)
                    .createIntent();
        } else {
            intent = new ComposerActivity.Builder(getActivity())
                    .session(twitterSession)
                    .text(articleWebsiteLink)
                    .createIntent();
        }
        // Started with startActivity, not for a result, so the share is not recorded here. The
        // item details go to TweetCallBackReceiver before this runs.
        startActivity(intent);

    }

    /**
     * for take screenshot
     *
     * @param view object
     * @return object
     */
    private Bitmap getScreenShot(View view) {
        // The share icon and header are hidden, and the short description is swapped in, so the
        // capture shows the item without controls. Both the try and the catch put them back
        // afterwards.
        adapterIvShare.setVisibility(View.INVISIBLE);
        parent.relHeader.setVisibility(View.GONE);
        adapterTxtDescription.setText(shortDescription);
        Bitmap bitmap = null;
        try {
            // The drawing cache of the whole window's root is used, so the crop coordinates are
            // screen coordinates, not coordinates inside the view passed in.
            View screenView = view.getRootView();
            screenView.setDrawingCacheEnabled(true);
            // The crop skips the status bar and header and keeps 60% of the rest. Example: height
            // 1920, status bar 72, header 168 gives y 240 and (1920 - 72 - 168) * 60 / 100 = 1008
            // pixels tall. It is multiplied before dividing in integer math.
            bitmap = Bitmap.createBitmap(screenView.getDrawingCache(), 0, GraphicsUtil.getStatusBarHeight(parent) + parent.relHeader.getHeight(), screenWH[0], (screenWH[1] - GraphicsUtil.getStatusBarHeight(parent) - (parent.relHeader.getHeight())) * 60 / 100);
            screenView.setDrawingCacheEnabled(false);
            parent.relHeader.setVisibility(View.VISIBLE);
            adapterIvShare.setVisibility(View.VISIBLE);
            adapterTxtDescription.setText(Util.fromHtml(description));
        } catch (Exception e) {
            e.printStackTrace();
            parent.relHeader.setVisibility(View.VISIBLE);
            adapterIvShare.setVisibility(View.VISIBLE);
            adapterTxtDescription.setText(Util.fromHtml(description));
        }
        return bitmap;
    }

    /**
     * show share option dialog
     */
    private void showShareOptionDialog() {
        // The dialog fills the screen. The option row is revealed by an animation after showing,
        // and a tap on the background area closes it.
        final Dialog dialogShareOption = new Dialog(getActivity(), R.style.DialogTheme);
        dialogShareOption.setContentView(R.layout.dialog_share_option);
        dialogShareOption.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        dialogShareOption.getWindow().setGravity(Gravity.CENTER);
        dialogShareOption.setCanceledOnTouchOutside(true);
        ImageView iv_facebook = GenericView.findViewById(dialogShareOption, R.id.iv_facebook);
        ImageView iv_twitter = GenericView.findViewById(dialogShareOption, R.id.iv_dialog_twitter);
        ImageView iv_whatsApp = GenericView.findViewById(dialogShareOption, R.id.iv_whatsApp);
        ImageView iv_shareViaIntent = GenericView.findViewById(dialogShareOption, R.id.iv_shareViaIntent);
        LinearLayout linParent = GenericView.findViewById(dialogShareOption, R.id.lin_dialog_share_parent);
        LinearLayout linShareOption = GenericView.findViewById(dialogShareOption, R.id.lin_share_option);
        Util.setupOutSideTouchHideKeyboard(dialogShareOption.findViewById(R.id.lin_dialog_share_parent));
        // From API 21 a background tap plays the exit reveal only while the options are visible.
        // Older versions simply dismiss.
        linParent.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                    if (linShareOption.getVisibility() == View.VISIBLE) {
                        CustomAnimation.doExitReveal(dialogShareOption);
                    }
                } else {
                    dialogShareOption.dismiss();
                }
            }
        });
        iv_twitter.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialogShareOption.dismiss();
                if (Util.checkInternetConnection()) {
                    // The item's id, type and name are handed to TweetCallBackReceiver through its
                    // static fields before the composer opens. isFromTwitterFragment false marks
                    // the share as coming from here.
                    TweetCallBackReceiver.categoryId = categoryId;
                    TweetCallBackReceiver.categoryType = categoryType;
                    TweetCallBackReceiver.categoryName = categoryName;
                    TweetCallBackReceiver.isFromTwitterFragment = false;
                    // If permission is missing, checkPermission asks with code 156, and
                    // onRequestPermissionsResult goes on to authenticate. The stored-session check
                    // is then skipped.
                    if (PermissionClass.checkPermission(getActivity(), 156, Collections.singletonList(Manifest.permission.WRITE_EXTERNAL_STORAGE))) {
                        // With no stored session the user logs in first, and OnSuccess follows.
                        // Otherwise OnSuccess is called at once to compose.
                        if (TwitterIntegration.getInstance(getActivity()).twitterSession == null) {
                            TwitterIntegration.getInstance(getActivity()).authenticateTwitterUser(dataObserver);
                        } else {
                            dataObserver.OnSuccess(RequestCode.TWITTER_AUTHENTICATE);
                        }
                    }
                } else {
                    CustomDialog.getInstance().showAlert(getActivity(), getString(R.string.errorMsgInternetConnUnavailable), false, getString(R.string.str_btn_ok));
                }
            }
        });
        iv_whatsApp.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialogShareOption.dismiss();
                // This button does not check the internet connection, only that the package is
                // installed, before asking for permission with code 158.
                if (Util.isAppInstalled("com.whatsapp")) {
                    if (PermissionClass.checkPermission(parent, 158, Collections.singletonList(Manifest.permission.WRITE_EXTERNAL_STORAGE))) {
                        shareViaWhatsApp();
                    }
                } else {
                    ToastHelper.getInstance(getActivity()).displayCustomToast(getString(R.string.strNoAppInstalled));
                }
            }
        });

        // Needs a connection, then storage permission with code 157, before building the chooser
        // share.
        iv_shareViaIntent.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialogShareOption.dismiss();
                if (Util.checkInternetConnection()) {
                    if (PermissionClass.checkPermission(getActivity(), 157, Collections.singletonList(Manifest.permission.WRITE_EXTERNAL_STORAGE))) {
                        shareViaNativeShare();
                    }
                } else {
                    CustomDialog.getInstance().showAlert(getActivity(), getString(R.string.errorMsgInternetConnUnavailable), false, getString(R.string.str_btn_ok));
                }
            }

        });

        // The reveal is posted 100 ms after show, so that the dialog views are laid out before
        // CustomAnimation measures them. Before API 21 the option row is made visible with no
        // animation.
        if (!dialogShareOption.isShowing()) {
            dialogShareOption.show();
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        if (linShareOption.getVisibility() == View.INVISIBLE) {
                            CustomAnimation.doCircularReveal(dialogShareOption);
                        } else {
                            CustomAnimation.doExitReveal(dialogShareOption);
                        }
                    }
                }, 100);
            } else {
                linShareOption.setVisibility(View.VISIBLE);
            }
        }
    }
}
