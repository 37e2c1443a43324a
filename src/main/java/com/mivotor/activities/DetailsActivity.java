/*
 * Shows one news or article item in full and lets the user share it, recording each share with a
 * server call. onCreate reads either a News or an Article from the launching intent, choosing by
 * the "from_home" extra. It fills the header, image, date, time, title, description and reference
 * views, then shows a one-time showcase on the share button. Tapping share copies title, link and
 * image URL into fields and opens an option dialog whose buttons lead to Twitter, WhatsApp or the
 * system chooser; each first needs storage permission and resumes in onRequestPermissionsResult
 * when it is not yet granted. Those paths save a cropped screenshot of the body as a PNG, pass it
 * through a FileProvider URI, and credit the share through callSharingAPI using an entry of the
 * cached shareTypeList.
 */
package com.mivotor.activities;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.app.PendingIntent;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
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
import android.webkit.URLUtil;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.core.app.ActivityCompat;
import androidx.core.content.FileProvider;

import com.android.volley.Request;
import com.davemorrissey.labs.subscaleview.ImageSource;
import com.davemorrissey.labs.subscaleview.SubsamplingScaleImageView;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.mivotor.BaseApplication;
import com.mivotor.BaseConstant;
import com.mivotor.R;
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
import com.mivotor.models.Article;
import com.mivotor.models.CustomerDetailsV1;
import com.mivotor.models.News;
import com.mivotor.models.ShareTypeModel;
import com.mivotor.permissionUtils.PermissionClass;
import com.mivotor.socialIntegration.TwitterIntegration;
import com.mivotor.utils.CustomBroadCast;
import com.mivotor.utils.Debug;
import com.mivotor.utils.GenericView;
import com.mivotor.utils.TweetCallBackReceiver;
import com.mivotor.utils.Util;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.Target;
import com.twitter.sdk.android.core.TwitterSession;
import com.twitter.sdk.android.tweetcomposer.ComposerActivity;

import java.io.File;
import java.io.IOException;
import java.util.Collections;
import java.util.List;

import org.json.JSONObject;

import uk.co.deanwild.materialshowcaseview.IShowcaseListener;
import uk.co.deanwild.materialshowcaseview.MaterialShowcaseView;

/**
 * Acts as its own click handler, REST listener and DataObserver. The DataObserver role lets the
 * Twitter authentication flow call back into OnSuccess and OnFailure of this same activity.
 */
public class DetailsActivity extends Activity implements IViewClick, RequestListener, DataObserver {
    /**
     * @desc The TextView of Title.
     */
    private TextView mTxtHeader;
    /**
     * @desc The ImageView of Article.
     */
    private ImageView mImgArticle;
    /**
     * @desc The TextView of Article-title.
     */
    private TextView mTxtTitle;

    /**
     * @desc The TextView of Article-desc
     */
    private TextView mTxtDesc;

    /**
     * @desc The TextView of Article-Date.
     */
    private TextView mTxtDate;

    /**
     * @desc The TextView of Article-time.
     */
    private TextView mTxtTime;
    /**
     * Placeholder image shown when the article image fails to load; every Picasso callback sets it
     * to the opposite visibility of mImgArticle.
     */
    private ImageView imgNoBg;
    /**
     * Anchor view for the snackbar shown when storage permission was denied and the system will no
     * longer show a rationale.
     */
    private LinearLayout mLinearParent;
    private ImageView ivShare;
    /**
     * Filled only when fromHome is false, while news is filled only when it is true; every branch
     * checks fromHome before reading either model.
     */
    private Article mArticle;
    private TextView mTxtReference;
    private LinearLayout layReference;
    private News news;
    private boolean fromHome;
    /**
     * Share text fields, filled in onClickEvent only when the shown item has a non-blank website
     * link; otherwise they keep their earlier values, starting from "".
     */
    private String title = "";
    /**
     * Set only on the article path; getScreenShot shows it in place of the full description while
     * the capture is taken, so for news items it stays null.
     */
    private String shortDescription;
    private String articleWebsiteLink = "";
    /**
     * Image to send from shareImageWithSocialMedia; loaded only when it is a non-empty network
     * URL.
     */
    private String imageUrl = "";
    private int[] screenWH;
    private TextView txtSource;
    /**
     * Category fields are set only on the article path, and only when englishTitle matches one of
     * three CategoryType names. They travel in the chooser's PendingIntent extras, the
     * TweetCallBackReceiver statics and the Sharing request body.
     */
    private int categoryId;
    private String categoryName;
    private int categoryType;
    /**
     * Always this activity; handed to the Twitter authentication so its result comes back to
     * OnSuccess here.
     */
    private DataObserver dataObserver;
    /**
     * Share type and points sent by callSharingAPI; each caller copies them from one shareTypeList
     * entry just before the call.
     */
    private int shareTypeId;
    private float point;
    /**
     * Parsed in onCreate from the JSON stored under the "shareTypeList" preference; the WhatsApp
     * and Facebook result paths check it for null and emptiness before use.
     */
    private List<ShareTypeModel> shareTypeList;
    /**
     * Set only when the intent carries "engMenuTitle"; the share click compares it with the
     * category names.
     */
    private String englishTitle;
    private List<ResolveInfo> resolveInfo;
    // Held here because Picasso keeps only a weak reference to the target of a load.
    private Target target;
    /**
     * Passed to getScreenShot, which captures the root view that contains it rather than this
     * layout alone.
     */
    private LinearLayout linBody;
    private boolean tempShow = true;
    /**
     * Hidden during a screenshot; its height is also part of the crop offset.
     */
    View header;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The Twitter SDK is initialised before anything else, so a later authentication or
        // composer launch finds it ready.
        super.onCreate(savedInstanceState);
        TwitterIntegration.getInstance(this).initTwitterSdk();
        setContentView(R.layout.ac_details);
        // Kept so listeners in anonymous classes can reach the observer without naming the outer
        // instance.
        dataObserver = this;
        // Gson needs the TypeToken to rebuild the generic List<ShareTypeModel> type, which erasure
        // would otherwise lose.
        shareTypeList = new Gson().fromJson(PrefHelper.getString("shareTypeList", ""), new TypeToken<List<
        ShareTypeModel>>() {
        }
        .getType());
        // screenWH[0] is used as the screen width and screenWH[1] as the height for image sizing
        // and screenshot cropping.
        screenWH = GraphicsUtil.getScreenWidthHeight();
        // Without "from_home" the default false sends the activity down the Article path.
        if (getIntent() != null) {
            fromHome = getIntent().getBooleanExtra("from_home", false);
            if (getIntent().hasExtra("engMenuTitle")) {
                englishTitle = getIntent().getStringExtra("engMenuTitle");
                Debug.trace("engMenuTitle", englishTitle);
            }
        }
        // The same "event_model" extra holds either model; the cast must match fromHome or a
        // ClassCastException follows.
        if (fromHome) {
            Log.e("AAAA", "ASASAS");
            news = (News) getIntent().getSerializableExtra("event_model");
        } else {
            Log.e("AAAA", "BSBSBSS");
            mArticle = (Article) getIntent().getSerializableExtra("event_model");
        }
        // GenericView.findViewById returns the view already typed, so results are assigned without
        // casts.
        header = GenericView.findViewById(this, R.id.headerLayout);
        txtSource = GenericView.findViewById(this, R.id.txtSource);
        layReference = GenericView.findViewById(this, R.id.layReference);
        mTxtReference = GenericView.findViewById(this, R.id.tv_txtReference);
        imgNoBg = GenericView.findViewById(this, R.id.imgNoBg);
        mLinearParent = GenericView.findViewById(this, R.id.ll_parent);
        ivShare = GenericView.findViewById(this, R.id.iv_detail_share);
        mTxtHeader = GenericView.findViewById(this, R.id.tv_txtTitle);
        mImgArticle = GenericView.findViewById(this, R.id.iv_imgArticle);
        mTxtDate = GenericView.findViewById(this, R.id.tv_txtDate);
        mTxtTime = GenericView.findViewById(this, R.id.tv_txtTime);
        mTxtTitle = GenericView.findViewById(this, R.id.tv_txtArticleTitle);
        mTxtDesc = GenericView.findViewById(this, R.id.tv_txtArticleDesc);
        linBody = GenericView.findViewById(this, R.id.lin_body);
        // Typefaces come from a shared map in BaseApplication, keyed by the font's asset path.
        txtSource.setTypeface(BaseApplication.mTypefaceMap.get("fonts/firesans_bold.ttf"));
        mTxtReference.setTypeface(BaseApplication.mTypefaceMap.get("fonts/firesans_bold.ttf"));
        mTxtHeader.setTypeface(BaseApplication.mTypefaceMap.get("fonts/firesans_bold.ttf"));
        mTxtDate.setTypeface(BaseApplication.mTypefaceMap.get("fonts/firesans_semibold.ttf"));
        mTxtTime.setTypeface(BaseApplication.mTypefaceMap.get("fonts/firesans_regular.ttf"));
        mTxtTitle.setTypeface(BaseApplication.mTypefaceMap.get("fonts/firesans_regular.ttf"));
        mTxtDesc.setTypeface(BaseApplication.mTypefaceMap.get("fonts/firesans_regular.ttf"));
        // A TextView runs a marquee only while it is selected or focused, so this keeps a long
        // header title scrolling when the layout uses marquee ellipsizing.
        mTxtHeader.setSelected(true);
        Intent mIntent = getIntent();
        if (mIntent != null) {
            // Without the "desc_title" extra the header keeps the text set in the layout.
            if (mIntent.hasExtra("desc_title")) {
                mTxtHeader.setText(mIntent.getStringExtra("desc_title"));
            }
        }
        if (fromHome) {
            try {
                // The medium image is preferred, then the full one, and only network URLs are
                // loaded; when neither qualifies no callback runs and both views keep their layout
                // visibility.
                if (news.getImageMedium() != null && URLUtil.isNetworkUrl(news.getImageMedium())) {
                    // The request is resized to screen width at a 4:3 ratio, for example 1080 px
                    // wide gives (int)(1080 * 0.75) = 810 px tall.
                    Picasso.with(this).
                    load(news.getImageMedium()).
                    resize(screenWH[0], (int)(screenWH[0] * 0.75f)).into(mImgArticle, new com.squareup.picasso.Callback() {
                        @Override
                        public void onSuccess() {
                            imgNoBg.setVisibility(View.GONE);
                            mImgArticle.setVisibility(View.VISIBLE);
                        }
                        @Override
                        public void onError() {
                            imgNoBg.setVisibility(View.VISIBLE);
                            mImgArticle.setVisibility(View.GONE);
                        }
                    });
                } else if (news.getImage() != null && URLUtil.isNetworkUrl(news.getImage())) {
                    Picasso.with(this).load(news.getImage()).resize(screenWH[0], (int)(screenWH[0] * 0.75f)).into(mImgArticle, new com.squareup.picasso.Callback() {
                        @Override
                        public void onSuccess() {
                            imgNoBg.setVisibility(View.GONE);
                            mImgArticle.setVisibility(View.VISIBLE);
                        }
                        @Override
                        public void onError() {
                            imgNoBg.setVisibility(View.VISIBLE);
                            mImgArticle.setVisibility(View.GONE);
                        }
                    });
                }
                // News dates are numeric and used directly. Article dates below are strings parsed
                // with Long.parseLong. Both are formatted with the same patterns.
                mTxtDate.setText(Util.getDate(news.getDate(), "dd MMMM, yyyy"));
                mTxtTime.setText(Util.getDate(news.getDate(), "hh:mm a"));
                mTxtTitle.setText(news.getTitle());
                // Description text is trimmed, then parsed as HTML so its markup shows as styled
                // text.
                mTxtDesc.setText(Util.fromHtml(news.getDescription().trim()));
                // The reference row, with its "Source" label followed by BaseConstant.SPACE,
                // appears only for a non-blank reference URL.
                if (news.getReferenceUrl() != null && news.getReferenceUrl().trim().length() > 0) {
                    txtSource.setText(getString(R.string.str_Source) + BaseConstant.SPACE);
                    layReference.setVisibility(View.VISIBLE);
                    mTxtReference.setText(Util.fromHtml(news.getReferenceUrl()));
                } else {
                    layReference.setVisibility(View.GONE);
                }
            } catch (NumberFormatException e) {
                e.printStackTrace();
            }
        } else {
            // Same image choice as the news path, but loaded without a resize, at the size Picasso
            // decodes.
            if (mArticle.getImageMedium() != null && URLUtil.isNetworkUrl(mArticle.getImageMedium())) {
                Picasso.with(this).load(mArticle.getImageMedium()).into(mImgArticle, new com.squareup.picasso.Callback() {
                    @Override
                    public void onSuccess() {
                        imgNoBg.setVisibility(View.GONE);
                        mImgArticle.setVisibility(View.VISIBLE);
                    }
                    @Override
                    public void onError() {
                        imgNoBg.setVisibility(View.VISIBLE);
                        mImgArticle.setVisibility(View.GONE);
                    }
                });
            } else if (mArticle.getImage() != null && URLUtil.isNetworkUrl(mArticle.getImage())) {
                Picasso.with(this).load(mArticle.getImage()).into(mImgArticle, new com.squareup.picasso.Callback() {
                    @Override
                    public void onSuccess() {
                        imgNoBg.setVisibility(View.GONE);
                        mImgArticle.setVisibility(View.VISIBLE);
                    }
                    @Override
                    public void onError() {
                        imgNoBg.setVisibility(View.VISIBLE);
                        mImgArticle.setVisibility(View.GONE);
                    }
                });
            }
            // Article dates are timestamp strings; Long.parseLong needs digits only and the result
            // is formatted twice, as day-month-year and as 12-hour time.
            mTxtDate.setText(Util.getDate(Long.parseLong(mArticle.getDate()), "dd MMMM, yyyy"));
            mTxtTime.setText(Util.getDate(Long.parseLong(mArticle.getDate()), "hh:mm a"));
            mTxtTitle.setText(mArticle.getTitle());
            mTxtDesc.setText(Util.fromHtml(mArticle.getDescription().trim()));
            if (mArticle.getReferenceUrl() != null && mArticle.getReferenceUrl().trim().length() > 0) {
                txtSource.setText(getString(R.string.str_Source) + BaseConstant.SPACE);
                layReference.setVisibility(View.VISIBLE);
                mTxtReference.setText(Util.fromHtml(mArticle.getReferenceUrl()));
            } else {
                layReference.setVisibility(View.GONE);
            }
        }
        // Called after all views are bound, because the showcase targets ivShare.
        showShowCase();
    }
    /**
     * CallBack OnClick Events.
     */
    @Override
    public void onClickEvent(View view) {
        // Dispatch is by view id; ids with no case here are ignored.
        switch (view.getId()) {
            case R.id.iv_imgBack:
                onBackPressed();
                break;
            case R.id.iv_imgArticle:
                // Full screen opens only for a non-empty medium image URL, even when the list
                // image was loaded from getImage instead.
                if (fromHome) {
                    if (news.getImageMedium() != null && !news.getImageMedium().isEmpty()) {
                        showFullScreenImage(news.getImageMedium());
                    }
                } else {
                    if (mArticle.getImageMedium() != null && !mArticle.getImageMedium().isEmpty()) {
                        showFullScreenImage(mArticle.getImageMedium());
                    }
                }
                break;
            case R.id.iv_detail_share:
                // Without a connection the dialog never opens and an alert is shown instead.
                if (Util.checkInternetConnection()) {
                    if (fromHome) {
                        // The share fields are refreshed only for a non-blank link; with a blank
                        // one, earlier values remain and the dialog still opens. News items set no
                        // category or short description.
                        if (news.getArticleWebsiteLink().trim().length() > 0) {
                            title = news.getTitle();
                            articleWebsiteLink = news.getArticleWebsiteLink();
                            imageUrl = news.getImage();
                        }
                    } else {
                        if (mArticle.getArticleWebsiteLink().trim().length() > 0) {
                            title = mArticle.getTitle();
                            shortDescription = mArticle.getShortDescription();
                            articleWebsiteLink = mArticle.getArticleWebsiteLink();
                            imageUrl = mArticle.getImage();
                            categoryId = mArticle.getId();
                            // englishTitle is compared case-insensitively with three category
                            // names; with no match, categoryName and categoryType keep their
                            // previous values.
                            if (englishTitle.equalsIgnoreCase(CategoryType.EVENT.getCategoryName())) {
                                categoryName = CategoryType.EVENT.getCategoryName();
                                categoryType = CategoryType.EVENT.getType();
                            } else if (englishTitle.equalsIgnoreCase(CategoryType.MEDIA_COVERAGE.getCategoryName())) {
                                categoryName = CategoryType.MEDIA_COVERAGE.getCategoryName();
                                categoryType = CategoryType.MEDIA_COVERAGE.getType();
                            } else if (englishTitle.equalsIgnoreCase(CategoryType.BLOG.getCategoryName())) {
                                categoryName = CategoryType.BLOG.getCategoryName();
                                categoryType = CategoryType.BLOG.getType();
                            }
                        }
                    }
                    showShareOptionDialog();
                } else {
                    CustomDialog.getInstance().showAlert(this, getString(R.string.errorMsgInternetConnUnavailable), false, getString(R.string.str_btn_ok));
                }
                break;
            // Closes the alert that CustomDialog shows for missing connectivity.
            case R.id.txtOk:
                CustomDialog.getInstance().hide();
                break;
        }
    }

    /**
     * Global callback  Methods
     */

    @Override
    public void onRequestComplete(RequestCode requestCode, Object data) throws IOException, ClassNotFoundException {
        // A successful Sharing call returns customer details, which are saved as the current login
        // user's stored credentials.
        switch (requestCode) {
            case SHARING:
                CustomerDetailsV1.saveLoginUserCredentials((CustomerDetailsV1) data);
                break;
        }
    }

    @Override
    public void onRequestError(String response, int statusCode, RequestCode mRequestCode) {
        // Sharing errors get no handling or message.
        switch (mRequestCode) {
            case SHARING:
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The Twitter auth result must reach the auth client's onActivityResult or its login
        // callback never fires. REQUEST_CODE_SHARE_VIA_INTENT results fall through with no action.
        switch (requestCode) {
            case TwitterIntegration.DEFAULT_AUTH_TWITTER_REQUEST_CODE:
                TwitterIntegration.getInstance(this).mTwitterAuthClient.onActivityResult(requestCode, resultCode, data);
                break;
            case BaseConstant.REQUEST_CODE_SHARE_VIA_WHATSAPP:
                // A share is credited only when WhatsApp returns RESULT_OK, using entry 3 of
                // shareTypeList.
                if (resultCode == Activity.RESULT_OK) {
                    if (shareTypeList != null && shareTypeList.size() > 0) {
                        shareTypeId = shareTypeList.get(3).getShareTypeId();
                        point = shareTypeList.get(3).getPoint();
                        callSharingAPI();
                    }
                }
                break;
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String permissions[], int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Each code matches the checkPermission call that raised it: 158 from the WhatsApp button,
        // 157 from the chooser button, 156 from the Twitter button. A grant resumes that action,
        // and an empty result, as on an interrupted request, does nothing.
        switch (requestCode) {
            case 158:
                if (grantResults.length > 0) {
                    if (PermissionClass.verifyPermission(grantResults)) {
                        shareViaWhatsApp();
                    } else {
                        // When the rationale may no longer be shown, the permission was denied
                        // permanently, so a snackbar is shown instead of asking again.
                        if (!ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                            CustomDialog.getInstance().showCustomSnackBar(this, mLinearParent);
                        }
                    }
                }
                break;
            case 157:
                if (grantResults.length > 0) {
                    if (PermissionClass.verifyPermission(grantResults)) {
                        shareViaNativeShare();
                    } else {
                        if (!ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                            CustomDialog.getInstance().showCustomSnackBar(this, mLinearParent);
                        }
                    }
                }
                break;
            case 156:
                if (grantResults.length > 0) {
                    if (PermissionClass.verifyPermission(grantResults)) {
                        // Same as the Twitter button: authenticate first without a session,
                        // otherwise go straight to OnSuccess, which opens the composer.
                        if (TwitterIntegration.getInstance(DetailsActivity.this).twitterSession == null) {
                            TwitterIntegration.getInstance(DetailsActivity.this).authenticateTwitterUser(dataObserver);
                        } else {
                            dataObserver.OnSuccess(RequestCode.TWITTER_AUTHENTICATE);
                        }
                    } else {
                        if (!ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                            CustomDialog.getInstance().showCustomSnackBar(this, mLinearParent);
                        }
                    }
                }
                break;
        }
    }

    /**
     * Showing the full screen image
     *
     * @param imageUrl
     */
    private void showFullScreenImage(String imageUrl) {
        // Opens a dialog holding a SubsamplingScaleImageView, which lets the user pan and zoom a
        // large bitmap. The dialog shows at once and the picture appears when Picasso delivers it;
        // a failed load leaves it blank.
        final Dialog dialogFullScreen = new Dialog(this, R.style.DialogTheme);
        View view = LayoutInflater.from(this).inflate(R.layout.dialog_full_screen_image, null);
        final SubsamplingScaleImageView imgMenu = view.findViewById(R.id.imgMenu);
        AppCompatImageView imcClose = view.findViewById(R.id.imcClose);
        target = new Target() {
            @Override
            public void onBitmapLoaded(Bitmap resource, Picasso.LoadedFrom from) {
                imgMenu.setImage(ImageSource.bitmap(resource));
            }
            @Override
            public void onBitmapFailed(Drawable errorDrawable) {
            }
            @Override
            public void onPrepareLoad(Drawable placeHolderDrawable) {
            }
        };
        Picasso.with(this).load(imageUrl).into(target);
        imcClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialogFullScreen.dismiss();
            }
        });
        // Besides the close icon, a touch outside the content also dismisses the dialog.
        dialogFullScreen.setCanceledOnTouchOutside(true);
        dialogFullScreen.setContentView(view);
        // Dialog.show throws when the activity window is no longer valid; the exception is printed
        // and nothing is shown.
        try {
            if (!dialogFullScreen.isShowing()) {
                dialogFullScreen.show();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Changes what is on screen before the capture: the share icon is hidden, the header removed
     * and the description replaced by shortDescription. Each change is undone after createBitmap,
     * in both the success and exception paths. Returns null when the capture throws.
     */
    private Bitmap getScreenShot(View view) {
        Bitmap bitmap = null;
        ivShare.setVisibility(View.INVISIBLE);
        header.setVisibility(View.GONE);
        mTxtDesc.setText(shortDescription);
        // Full description of the item currently shown, restored after the capture
        String fullDescription = fromHome ? news.getDescription() : mArticle.getDescription();
        try {
            View rootView = view.getRootView();
            // The drawing cache must be enabled before getDrawingCache can return a bitmap; it is
            // disabled again after cropping so its memory is released.
            rootView.setDrawingCacheEnabled(true);
            // Crops the captured root view to start just below the status bar and header, at the
            // full screen width (screenWH[0]), and keeps 60% of the remaining screen height. The
            // product is taken before dividing so the integer math keeps precision. For example,
            // with screenWH[1] = 1920, a 72 px status bar and a 168 px header: (1920 - 72 - 168) *
            // 60 / 100 = 1008 px tall.
            bitmap = Bitmap.createBitmap(rootView.getDrawingCache(), 0, GraphicsUtil.getStatusBarHeight(this) + header.getHeight(), screenWH[0],
                    (((screenWH[1] - GraphicsUtil.getStatusBarHeight(this)) - header.getHeight()) * 60) / 100);
            rootView.setDrawingCacheEnabled(false);
            header.setVisibility(View.VISIBLE);
            ivShare.setVisibility(View.VISIBLE);
            mTxtDesc.setText(Util.fromHtml(fullDescription.trim()));
        } catch (Exception e) {
            e.printStackTrace();
            header.setVisibility(View.VISIBLE);
            ivShare.setVisibility(View.VISIBLE);
            mTxtDesc.setText(Util.fromHtml(fullDescription.trim()));
        }
        return bitmap;
    }

    /**
     * Sharing the Url via social media
     *
     * @param mUri
     * @param url
     */
    private void shareImageSocialMedia(final Uri mUri, String url) {
        // Sends an image when a URI is given, otherwise plain text. EXTRA_TEXT is the URL plus a
        // newline, or "" for a null or empty URL.
        Intent shareIntent = new Intent(android.content.Intent.ACTION_SEND);
        shareIntent.setAction(Intent.ACTION_SEND);
        if (mUri != null) {
            shareIntent.setType("image/*");
        } else {
            shareIntent.setType("text/plain");
        }
        shareIntent.putExtra(Intent.EXTRA_TEXT, (url != null && !url.isEmpty() ? (url + "\n") : ""));
        if (null != mUri && mUri.toString().length() > 0) {
            shareIntent.putExtra(android.content.Intent.EXTRA_STREAM, mUri);
        }
        // The PendingIntent carries the category to CustomBroadCast. FLAG_UPDATE_CURRENT replaces
        // the extras of an existing PendingIntent with the same request code, so the latest
        // category values are delivered.
        Intent intent = new Intent(DetailsActivity.this, CustomBroadCast.class);
        intent.putExtra("categoryId", categoryId).putExtra("categoryName", categoryName).putExtra("categoryType", categoryType);
        PendingIntent pendingIntent = PendingIntent.getBroadcast(this, BaseConstant.REQUEST_CODE_SHARE_VIA_INTENT, intent, PendingIntent.FLAG_UPDATE_CURRENT);
        try {
            // The createChooser overload taking an IntentSender exists from API 22; on it the
            // chosen target is reported by broadcast. Older versions open the chooser without that
            // report.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP_MR1) {
                startActivityForResult(Intent.createChooser(shareIntent, getString(R.string.strShare), pendingIntent.getIntentSender()), BaseConstant.REQUEST_CODE_SHARE_VIA_INTENT);
            } else {
                startActivityForResult(Intent.createChooser(shareIntent, getString(R.string.strShare)), BaseConstant.REQUEST_CODE_SHARE_VIA_INTENT);
            }
        } catch (android.content.ActivityNotFoundException ex) {
            Toast.makeText(this, "No App Available", Toast.LENGTH_SHORT).show();
        }
    }

    public void shareViaNativeShare() {
        // Shares a screenshot of the body through the system chooser. The FileProvider authority
        // must match a provider declared for the app, or getUriForFile throws.
        final File file = Util.saveImage(getScreenShot(linBody), System.currentTimeMillis() + ".png");
        final Uri mUri = FileProvider.getUriForFile(this, "com.mivotor.fileprovider", file);
        Intent shareIntent = new Intent(android.content.Intent.ACTION_SEND);
        shareIntent.setAction(Intent.ACTION_SEND);
        String strMsg = "";
        // Message example: title "T", link "L" and sharingVia "S" give "T\n" then "T\n\nL", and
        // EXTRA_TEXT becomes that text, BaseConstant.SPACE, "S" and a final newline. Without "S"
        // only the newline is added.
        if (!TextUtils.isEmpty(title)) {
            strMsg = title + "\n";
        }
        if (articleWebsiteLink != null && !articleWebsiteLink.isEmpty()) {
            strMsg = strMsg + "\n" + articleWebsiteLink;
        }
        shareIntent.putExtra(Intent.EXTRA_TEXT, (!TextUtils.isEmpty(PrefHelper.getString("sharingVia", "")) ? (strMsg + BaseConstant.SPACE +
            PrefHelper.getString("sharingVia", "") + "\n") : (strMsg + "\n")));
        if (null != mUri && mUri.toString().length() > 0) {
            shareIntent.setType("image/*");
            shareIntent.putExtra(android.content.Intent.EXTRA_STREAM, mUri);
        }
        Intent intent = new Intent(DetailsActivity.this, CustomBroadCast.class);
        intent.putExtra("categoryId", categoryId).putExtra("categoryName", categoryName).putExtra("categoryType", categoryType);
        PendingIntent pendingIntent = PendingIntent.getBroadcast(this, BaseConstant.REQUEST_CODE_SHARE_VIA_INTENT, intent, PendingIntent.FLAG_UPDATE_CURRENT);
        try {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP_MR1) {
                startActivityForResult(Intent.createChooser(shareIntent, getString(R.string.strShare), pendingIntent.getIntentSender()), BaseConstant.REQUEST_CODE_SHARE_VIA_INTENT);
            } else {
                startActivityForResult(Intent.createChooser(shareIntent, getString(R.string.strShare)), BaseConstant.REQUEST_CODE_SHARE_VIA_INTENT);
            }
        } catch (android.content.ActivityNotFoundException ex) {
            Toast.makeText(this, "No App Available", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * share image with social media
     */
    public void shareImageWithSocialMedia() {
        // Proceeds only when storage permission is already held; otherwise checkPermission asks
        // with code 157 and this method returns without sharing. A progress dialog stays up until
        // the image is loaded, fails, or is skipped.
        if (PermissionClass.checkPermission(this, 157, Collections.singletonList(Manifest.permission.WRITE_EXTERNAL_STORAGE))) {
            CustomDialog.getInstance().showProgressBar(this, Util.getAppKeyValue(this, R.string.lblPleaseWait));
            target = new Target() {
                @Override
                public void onBitmapLoaded(Bitmap resource, Picasso.LoadedFrom from) {
                    // The downloaded image is saved under a millisecond-timestamp name, and the
                    // progress dialog is hidden before the chooser opens.
                    final File file = Util.saveImage(resource, System.currentTimeMillis() + ".png");
                    final Uri mUri = FileProvider.getUriForFile(DetailsActivity.this, "com.mivotor.fileprovider", file);
                    CustomDialog.getInstance().hide();
                    shareImageSocialMedia(mUri, articleWebsiteLink);
                }
                @Override
                public void onBitmapFailed(Drawable errorDrawable) {
                    // A failed download still shares, as text with the link only.
                    CustomDialog.getInstance().hide();
                    shareImageSocialMedia(null, articleWebsiteLink);
                }
                @Override
                public void onPrepareLoad(Drawable placeHolderDrawable) {
                    // The share waits for the image: onBitmapLoaded or onBitmapFailed starts it.
                }
            };
            // A missing or non-network imageUrl skips the download and shares the link as text.
            if (!TextUtils.isEmpty(imageUrl) && URLUtil.isNetworkUrl(imageUrl)) {
                Picasso.with(this).load(imageUrl).into(target);
            } else {
                CustomDialog.getInstance().hide();
                shareImageSocialMedia(null, articleWebsiteLink);
            }
        }
    }

    /**
     * Share Article to WhatsApp
     */
    public void shareViaWhatsApp() {
        Log.e("AAA", "aAAA");
        // Shares a screenshot straight to WhatsApp. The message differs from the chooser's: title
        // "T", link "L" and sharingVia "S" give "T\nL", BaseConstant.SPACE, another
        // BaseConstant.SPACE, "S" and a newline.
        final File file = Util.saveImage(getScreenShot(linBody), System.currentTimeMillis() + ".png");
        final Uri mUri = FileProvider.getUriForFile(this, "com.mivotor.fileprovider", file);
        Intent shareIntent = new Intent(android.content.Intent.ACTION_SEND);
        shareIntent.setAction(Intent.ACTION_SEND);
        shareIntent.setType("text/plain");
        String strMsg = "";
        if (!TextUtils.isEmpty(title)) {
            strMsg = title + "\n";
        }
        if (articleWebsiteLink != null && !articleWebsiteLink.isEmpty()) {
            strMsg = strMsg + articleWebsiteLink + BaseConstant.SPACE;
        }
        shareIntent.putExtra(Intent.EXTRA_TEXT, (!TextUtils.isEmpty(PrefHelper.getString("sharingVia", "")) ? (strMsg + BaseConstant.SPACE +
            PrefHelper.getString("sharingVia", "") + "\n") : (strMsg + "\n")));
        if (null != mUri && mUri.toString().length() > 0) {
            shareIntent.setType("image/*");
            shareIntent.putExtra(android.content.Intent.EXTRA_STREAM, mUri);
        }
        // setPackage limits the intent to WhatsApp. startActivityForResult is used so
        // onActivityResult can credit the share under REQUEST_CODE_SHARE_VIA_WHATSAPP.
        shareIntent.setPackage("com.whatsapp");
        try {
            startActivityForResult(shareIntent, BaseConstant.REQUEST_CODE_SHARE_VIA_WHATSAPP);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /****
     * Sharing with Twitter
     */
    private void shareWithTwitter(TwitterSession session) {
        // Builds a tweet of the link and optional sharingVia text, with the body screenshot
        // attached, and opens the Twitter SDK composer for the given session. The
        // TweetCallBackReceiver statics set by the dialog's Twitter button tell the receiver which
        // category the tweet belongs to.
        final File file = Util.saveImage(getScreenShot(linBody), System.currentTimeMillis() + ".png");
        final Uri mUri = FileProvider.getUriForFile(this, "com.mivotor.fileprovider", file);
        // The suffix is appended to a copy of the link (empty without one), so later shares see
        // the link alone.
        String tweet = articleWebsiteLink == null ? "" : articleWebsiteLink;
        if (!TextUtils.isEmpty(PrefHelper.getString("sharingVia", ""))) {
            tweet = tweet + "\n" + PrefHelper.getString("sharingVia", "");
        }
        // The image is attached only when a URI exists; both builders share the session and text.
        final Intent intent = mUri != null ?
            new ComposerActivity.Builder(this)
            .session(session)
            .text(tweet)
            .image(mUri)
            .createIntent() :
            new ComposerActivity.Builder(this)
            .session(session)
            .text(tweet)
            .createIntent();
        startActivity(intent);
    }

    /**
     * Sharing API
     */
    public void callSharingAPI() {
        // Builds the request body from the current login user's id, the category fields,
        // shareTypeId and point. It posts it to the "Sharing" endpoint under RequestCode.SHARING,
        // so the reply arrives in onRequestComplete or onRequestError. Any exception while
        // building or sending is printed and nothing further happens.
        try {
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("userId", CustomerDetailsV1.getCurrentLoginUser().getUserId());
            jsonObject.put("categoryId", categoryId);
            jsonObject.put("categoryName", categoryName);
            jsonObject.put("categoryType", categoryType);
            jsonObject.put("shareTypeId", shareTypeId);
            jsonObject.put("point", point);
            jsonObject.put("appType", BaseConstant.APP_TYPE);
            jsonObject.put("languageId", BaseConstant.LANGUAGE_ID_ENG);
            RestClient.getInstance().post(DetailsActivity.this, Request.Method.POST, "Sharing", jsonObject, this, RequestCode.SHARING, false, true);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Sharing API
     * Twitter
     */
    public void callSharingAPIForTwitter() {
        // Twitter shares are credited with entry 1 of shareTypeList.
        shareTypeId = shareTypeList.get(1).getShareTypeId();
        point = shareTypeList.get(1).getPoint();
        callSharingAPI();
    }
    /**
     * Show dialog for share content
     */
    private void showShareOptionDialog() {
        // Opens a full-screen share dialog. Each option button dismisses it before acting, and the
        // Twitter and WhatsApp buttons first need storage permission.
        final Dialog dialogShareOption = new Dialog(this, R.style.DialogTheme);
        dialogShareOption.setContentView(R.layout.dialog_share_option);
        dialogShareOption.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        dialogShareOption.getWindow().setGravity(Gravity.CENTER);
        dialogShareOption.setCanceledOnTouchOutside(true);
        final ImageView imvFaceBook = GenericView.findViewById(dialogShareOption, R.id.iv_facebook);
        final ImageView imvTwitter = GenericView.findViewById(dialogShareOption, R.id.iv_dialog_twitter);
        final ImageView imvWhatsApp = GenericView.findViewById(dialogShareOption, R.id.iv_whatsApp);
        final ImageView imvShareIntent = GenericView.findViewById(dialogShareOption, R.id.iv_shareViaIntent);
        LinearLayout linDialogShareParent = GenericView.findViewById(dialogShareOption, R.id.lin_dialog_share_parent);
        final LinearLayout linShareOption = GenericView.findViewById(dialogShareOption, R.id.lin_share_option);
        Util.setupOutSideTouchHideKeyboard(dialogShareOption.findViewById(R.id.lin_dialog_share_parent));
        // Tapping the backdrop on Lollipop and later runs the exit reveal, but only while the
        // options are visible; on older versions it dismisses at once.
        linDialogShareParent.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                    if (linShareOption.getVisibility() == View.VISIBLE) {
                        CustomAnimation.doExitReveal(dialogShareOption);
                    }
                } else {
                    dialogShareOption.dismiss();
                }
            }
        });
        imvTwitter.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialogShareOption.dismiss();
                if (Util.checkInternetConnection()) {
                    // The receiver's static fields are set before authentication or sharing, so
                    // they already hold this item's category when a tweet result arrives.
                    TweetCallBackReceiver.categoryId = categoryId;
                    TweetCallBackReceiver.categoryType = categoryType;
                    TweetCallBackReceiver.categoryName = categoryName;
                    TweetCallBackReceiver.isFromTwitterFragment = false;
                    // Without permission, checkPermission asks with code 156 and
                    // onRequestPermissionsResult continues the same flow.
                    if (PermissionClass.checkPermission(DetailsActivity.this, 156, Collections.singletonList(Manifest.permission.WRITE_EXTERNAL_STORAGE))) {
                        if (TwitterIntegration.getInstance(DetailsActivity.this).twitterSession == null) {
                            TwitterIntegration.getInstance(DetailsActivity.this).authenticateTwitterUser(dataObserver);
                        } else {
                            dataObserver.OnSuccess(RequestCode.TWITTER_AUTHENTICATE);
                        }
                    }
                } else {
                    CustomDialog.getInstance().showAlert(DetailsActivity.this, getString(R.string.errorMsgInternetConnUnavailable), false, getString(R.string.str_btn_ok));
                }
            }
        });
        imvWhatsApp.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialogShareOption.dismiss();
                Debug.trace("WHATS_APP_PACKAGE_NAME):" + Util.isAppInstalled("com.whatsapp"));
                // WhatsApp needs no connection check here, only an installed app; otherwise a
                // toast reports it missing.
                if (Util.isAppInstalled("com.whatsapp")) {
                    if (PermissionClass.checkPermission(DetailsActivity.this, 158, Collections.singletonList(Manifest.permission.WRITE_EXTERNAL_STORAGE))) {
                        shareViaWhatsApp();
                    }
                } else {
                    ToastHelper.getInstance(DetailsActivity.this).displayCustomToast(getString(R.string.strNoAppInstalled));
                }
            }
        });
        imvShareIntent.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialogShareOption.dismiss();
                if (Util.checkInternetConnection()) {
                    // Without permission, code 157 is requested and onRequestPermissionsResult
                    // calls shareViaNativeShare on grant.
                    if (PermissionClass.checkPermission(DetailsActivity.this, 157, Collections.singletonList(Manifest.permission.WRITE_EXTERNAL_STORAGE))) {
                        shareViaNativeShare();
                    }
                } else {
                    CustomDialog.getInstance().showAlert(DetailsActivity.this, getString(R.string.errorMsgInternetConnUnavailable), false, getString(R.string.str_btn_ok));
                }
            }
        });
        if (!dialogShareOption.isShowing()) {
            dialogShareOption.show();
            // On Lollipop and later the reveal is posted 100 ms after show(). It reveals the
            // options when they are INVISIBLE and runs the exit animation otherwise; older
            // versions simply make them visible.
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

    /**
     * showing showCase help
     */
    private void showShowCase() {
        // The preference defaults to true, so the showcase appears on the first visit only.
        // Storing false stops it on every later launch.
        if (PrefHelper.getBoolean("showShowCase", true)) {
            new MaterialShowcaseView
                .Builder(DetailsActivity.this)
                .setTarget(ivShare)
                .setDismissText(getString(R.string.strShowCaseDismissText))
                .setContentText(getString(R.string.strShowCaseDesc))
                .setListener(new IShowcaseListener() {
                    @Override
                    public void onShowcaseDismissed(MaterialShowcaseView materialShowcaseView) {
                    }

                    @Override
                    public void onShowcaseDisplayed(MaterialShowcaseView materialShowcaseView) {
                    }
                })
                .show();
            tempShow = false;
            PrefHelper.setBoolean("showShowCase", false);
        }
    }
    @Override
    public void onBackPressed() {
        // The Activity finishes in super.onBackPressed; the slide-right transition is applied as
        // it closes.
        super.onBackPressed();
        finish();
        Log.e("AAAA", "AAAAAAAAAAAAAAAAAAA");
        overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_right);
    }
    @Override
    public void OnSuccess(RequestCode requestCode) {
        // DataObserver success: a Facebook share is credited with entry 0 of shareTypeList.
        // TWITTER_AUTHENTICATE opens the composer with the current session, whether it comes from
        // a finished login or straight from a button when a session exists.
        switch (requestCode) {
            case SHARE_FACEBOOK:
                if (shareTypeList != null && shareTypeList.size() > 0) {
                    shareTypeId = shareTypeList.get(0).getShareTypeId();
                    point = shareTypeList.get(0).getPoint();
                    callSharingAPI();
                }
                break;
            case TWITTER_AUTHENTICATE:
                shareWithTwitter(TwitterIntegration.getInstance(this).getCurrentTwitterSession());
                break;
        }
    }
    @Override
    public void OnFailure(RequestCode requestCode, String errorMsg) {
        // Failures from Facebook sharing or Twitter authentication are ignored, with no message
        // shown.
        switch (requestCode) {
            case SHARE_FACEBOOK:
                break;
            case TWITTER_AUTHENTICATE:
                break;
        }
    }
}
