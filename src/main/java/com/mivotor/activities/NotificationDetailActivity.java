/*
 * Shows one news, blog, event, media-coverage or Hindi-news item opened from a notification, and
 * lets the user share it for points. onCreate takes the category id and type from the intent extra
 * and posts the "notificationRedirect" request. The response reaches onRequestComplete, and
 * setNotificationDescription fills the views. It also stores the title, link, image URL,
 * descriptions and category in fields that every share method reads later. Native and WhatsApp
 * shares capture a screenshot of the body first, and the Twitter share authenticates first. Each
 * share path is gated by a storage permission, and onRequestPermissionsResult resumes it when the
 * permission is granted. A Facebook success or a WhatsApp RESULT_OK posts the share to "Sharing".
 */
package com.mivotor.activities;

import android.Manifest;
import android.app.Dialog;
import android.app.PendingIntent;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.webkit.URLUtil;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;

import com.android.volley.Request;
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
import com.mivotor.models.CustomerDetailsV1;
import com.mivotor.models.NotificationData;
import com.mivotor.models.NotificationDescriptionModel;
import com.mivotor.models.ShareTypeModel;
import com.mivotor.permissionUtils.PermissionClass;
import com.mivotor.socialIntegration.TwitterIntegration;
import com.mivotor.utils.CustomBroadCast;
import com.mivotor.utils.GenericView;
import com.mivotor.utils.TweetCallBackReceiver;
import com.mivotor.utils.Util;
import com.squareup.picasso.Callback;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.Target;
import com.twitter.sdk.android.core.TwitterSession;
import com.twitter.sdk.android.tweetcomposer.ComposerActivity;

import java.io.File;
import java.io.IOException;
import java.util.Collections;
import java.util.List;

import org.json.JSONObject;

/*
 * In this activity we are showing category description related to News, blog, event, media coverage..etc
 */
public class NotificationDetailActivity extends AppCompatActivity implements IViewClick, RequestListener, DataObserver {

    /**
     * Intent extra; only its category id and type are read, in onCreate.
     */
    private NotificationData notificationData;
    /**
     * Parsed from the JSON string stored under the "shareTypeList" preference; Gson yields null
     * for an empty string, so the callbacks check for null. Entry 0 is used for a Facebook share
     * and entry 3 for WhatsApp.
     */
    private List<ShareTypeModel> shareTypeList;
    private List<ResolveInfo> resolveInfo;
    /**
     * categoryType starts as the NEWS type and categoryId as 0, so those values are requested when
     * the intent has no data. shareTypeId and point are set from a shareTypeList entry right
     * before callSharingAPI reads them.
     */
    private int selectedPosition, categoryId, categoryType = CategoryType.NEWS.getType(), shareTypeId;
    private float point;
    private LinearLayout linParent, linBody, linReference;
    private String categoryName;
    /**
     * Index 0 is used as the screen width and index 1 as the height, both for image resizing and
     * for the screenshot crop.
     */
    private int[] screenWH;
    private ImageView ivNewsImage, ivNoImg, ivShare;
    private TextView txtNewsTitle, txtHeaderTitle, txtDate, txtTime, txtNewsDesc, txtSource, txtReference;
    /**
     * The link and image URL start as empty strings so the share checks see "" before the response
     * arrives. setNotificationDescription overwrites them, possibly with null, while title and
     * both descriptions stay null until then.
     */
    private String articleWebsiteLink = "", imageUrl = "", title, shortDescription, description;
    /**
     * Last image file saved by a share; each share overwrites it.
     */
    private File path;
    // Held here because Picasso keeps only a weak reference to the target of an image share.
    private Target target;
    //twitter sharing
    private DataObserver dataObserver;
    /**
     * Hidden while a screenshot is taken, and its height is part of the crop offset.
     */
    View header;

    /**
     * {@inheritDoc}
     */
    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        //InitTwitter
        TwitterIntegration.getInstance(this).initTwitterSdk();
        // The Twitter SDK is set up before the layout, so it is ready before the share dialog can
        // offer Twitter.
        setContentView(R.layout.activity_notification_detail);
        dataObserver = this;
        Gson gson = new Gson();
        // shareTypeList stays null when the preference is missing, and the point-awarding
        // callbacks then skip the Sharing call.
        shareTypeList = gson.fromJson(PrefHelper.getString("shareTypeList", ""), new TypeToken<List<ShareTypeModel>>(){}.getType());
        screenWH = GraphicsUtil.getScreenWidthHeight();

        // Without this extra, categoryName stays null and the detail request still goes out with
        // id 0 and the NEWS type.
        if (getIntent() != null && getIntent().hasExtra("showCategoryDescription")) {
            notificationData = (NotificationData) getIntent().getSerializableExtra("showCategoryDescription");
            if (notificationData != null) {
                categoryId = notificationData.getCategoryId();
                categoryType = notificationData.getCategoryType();

                // Maps the numeric type to its display name. An unmatched type leaves categoryName
                // null until the response replaces it.
                if (notificationData.getCategoryType() == CategoryType.BLOG.getType()) {
                    categoryName = CategoryType.BLOG.getCategoryName();
                } else if (notificationData.getCategoryType() == CategoryType.NEWS.getType()) {
                    categoryName = CategoryType.NEWS.getCategoryName();
                } else if (notificationData.getCategoryType() == CategoryType.EVENT.getType()) {
                    categoryName = CategoryType.EVENT.getCategoryName();
                } else if (notificationData.getCategoryType() == CategoryType.MEDIA_COVERAGE.getType()) {
                    categoryName = CategoryType.MEDIA_COVERAGE.getCategoryName();
                } else if (notificationData.getCategoryType() == CategoryType.HINDI_NEWS.getType()) {
                    categoryName = CategoryType.HINDI_NEWS.getCategoryName();
                }
            }
        }
        // Views must be looked up before the request, because the response callback writes
        // straight into them.
        init();

        // When offline, only an alert is shown and nothing retries the request, so the views keep
        // their layout defaults.
        if (Util.checkInternetConnection()) {
            callNotificationDetailAPI();
        } else {
            CustomDialog.getInstance().showAlert(NotificationDetailActivity.this, getString(R.string.errorMsgInternetConnUnavailable), false, getString(R.string.str_btn_ok));
        }
    }

    /**
     * init.
     */
    private void init() {

        header = GenericView.findViewById(this, R.id.headerLayout);
        linParent = GenericView.findViewById(this, R.id.lin_parent);
        linBody = GenericView.findViewById(this, R.id.lin_body);
        linReference = GenericView.findViewById(this, R.id.layReference);
        txtHeaderTitle = GenericView.findViewById(this, R.id.tv_txtTitle);
        txtNewsTitle = GenericView.findViewById(this, R.id.txt_newsTitle);
        txtDate = GenericView.findViewById(this, R.id.tv_txtDate);
        txtTime = GenericView.findViewById(this, R.id.tv_txtTime);
        txtNewsDesc = GenericView.findViewById(this, R.id.txt_newsDesc);
        txtSource = GenericView.findViewById(this, R.id.txtSource);
        txtReference = GenericView.findViewById(this, R.id.tv_txtReference);
        ivNoImg = GenericView.findViewById(this, R.id.imgNoBg);
        ivNewsImage = GenericView.findViewById(this, R.id.iv_newsImage);
        ivShare = GenericView.findViewById(this, R.id.iv_imgShare);

        // Touching outside an input field anywhere in the page hides the soft keyboard.
        Util.setupOutSideTouchHideKeyboard(linParent);
        // Typefaces are looked up in the application-wide map by their asset path.
        txtHeaderTitle.setTypeface(BaseApplication.mTypefaceMap.get("fonts/firesans_bold.ttf"));
        txtNewsTitle.setTypeface(BaseApplication.mTypefaceMap.get("fonts/firesans_bold.ttf"));
        txtDate.setTypeface(BaseApplication.mTypefaceMap.get("fonts/firesans_semibold.ttf"));
        txtTime.setTypeface(BaseApplication.mTypefaceMap.get("fonts/firesans_regular.ttf"));
        txtNewsDesc.setTypeface(BaseApplication.mTypefaceMap.get("fonts/firesans_regular.ttf"));
        txtSource.setTypeface(BaseApplication.mTypefaceMap.get("fonts/firesans_bold.ttf"));
        txtReference.setTypeface(BaseApplication.mTypefaceMap.get("fonts/firesans_bold.ttf"));
    }

    @Override
    public void onClickEvent(View v) {
        // Routes clicks by view id. txtOk closes the CustomDialog alert shown on errors or when
        // offline, and the share icon opens the option dialog.
        switch (v.getId()) {
            case R.id.iv_imgBack:
                onBackPressed();
                break;
            case R.id.txtOk:
                CustomDialog.getInstance().hide();
                break;
            case R.id.iv_imgShare:
                showShareOptionDialog();
                break;
            default:
                break;
        }
    }

    @Override
    public void onRequestComplete(RequestCode requestCode, Object obj) throws IOException, ClassNotFoundException {
        // A NOTIFICATION_DESCRIPTION result is a NotificationDescriptionModel. A SHARING result is
        // a CustomerDetailsV1 that replaces the stored login user.
        switch (requestCode) {
            case NOTIFICATION_DESCRIPTION:
                setNotificationDescription((NotificationDescriptionModel) obj);
                break;
            case SHARING:
                //Save Updated Data
                CustomerDetailsV1.saveLoginUserCredentials((CustomerDetailsV1) obj);
                break;
        }
    }

    @Override
    public void onRequestError(String errorBody, int errorCode, RequestCode requestCode) {
        // Both branches show the server's error text in the same single-button alert.
        switch (requestCode) {
            case NOTIFICATION_DESCRIPTION:
                CustomDialog.getInstance().showAlert(this, errorBody, false, getString(R.string.str_btn_ok));
                break;
            default:
                CustomDialog.getInstance().showAlert(this, errorBody, false, getString(R.string.str_btn_ok));
                break;
        }
    }

    @Override
    public void OnSuccess(RequestCode requestCode) {

        // Facebook success reports the share with entry 0 of shareTypeList. Twitter authentication
        // success fetches the current session and opens the composer with the screenshot.
        switch (requestCode) {
            case SHARE_FACEBOOK:
                if (shareTypeList != null && shareTypeList.size() > 0) {
                    shareTypeId = shareTypeList.get(0).getShareTypeId();
                    point = shareTypeList.get(0).getPoint();

                    callSharingAPI();
                }
                break;
            case TWITTER_AUTHENTICATE:
                TwitterSession twitterSession = TwitterIntegration.getInstance(this).getCurrentTwitterSession();
                shareWithTwitter(twitterSession);
                break;
        }
    }

    @Override
    public void OnFailure(RequestCode requestCode, String message) {

        // A Facebook failure does nothing: no message is shown and no points are reported.
        switch (requestCode) {
            case SHARE_FACEBOOK:

                break;
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The Twitter auth client must receive its result to finish the login it started. A
        // WhatsApp share counts only when the result is RESULT_OK, and it then reports with entry
        // 3.
        switch (requestCode) {
            case TwitterIntegration.DEFAULT_AUTH_TWITTER_REQUEST_CODE:
                TwitterIntegration.getInstance(this).mTwitterAuthClient.onActivityResult(requestCode, resultCode, data);
                break;

            case BaseConstant.REQUEST_CODE_SHARE_VIA_WHATSAPP:
                if (resultCode == RESULT_OK) {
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
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);

        // Each code matches the one passed to PermissionClass.checkPermission by a share path: 156
        // for Twitter, 157 for the native share and 158 for WhatsApp. An empty grantResults array
        // means the request was cancelled, and nothing happens. A denial shows the snackbar only
        // when no rationale should be shown, which is the state after "don't ask again".
        switch (requestCode) {
            case 156: {
                if (grantResults.length > 0) {
                    if (PermissionClass.verifyPermission(grantResults)) {
                        // On grant, Twitter login continues with this activity as the observer,
                        // the same object held in dataObserver.
                        TwitterIntegration.getInstance(this).authenticateTwitterUser(this);
                    } else if (!ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                        CustomDialog.getInstance().showCustomSnackBar(this, linParent);
                    }
                }
            }
            break;

            // Code 157 is requested both by shareImageWithSocialMedia and by the native-share
            // button in the dialog. On grant this resumes the native share.
            case 157: {
                if (grantResults.length > 0) {
                    if (PermissionClass.verifyPermission(grantResults)) {
                        shareViaNativeShare();
                    } else if (!ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                        CustomDialog.getInstance().showCustomSnackBar(this, linParent);
                    }
                }
            }
            break;

            case 158: {
                if (grantResults.length > 0) {
                    if (PermissionClass.verifyPermission(grantResults)) {
                        shareViaWhatsApp();
                    } else if (!ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                        CustomDialog.getInstance().showCustomSnackBar(this, linParent);
                    }
                }
            }
            break;

            default:
                break;


        }
    }

    /**
     * call API for updating point when user share (blog,news..)
     */
    public void callSharingAPI() {

        // Sends the current category fields with whatever shareTypeId and point the caller has
        // just set. The language is fixed to the English constant. Any exception, whether from
        // JSON or from a missing login user, is printed and the call is dropped.
        try {
            JSONObject objParam = new JSONObject();
            objParam.put("userId", CustomerDetailsV1.getCurrentLoginUser().getUserId());
            objParam.put("categoryId", categoryId);
            objParam.put("categoryName", categoryName);
            objParam.put("categoryType", categoryType);
            objParam.put("shareTypeId", shareTypeId);
            objParam.put("point", point);
            objParam.put("appType", BaseConstant.APP_TYPE);
            objParam.put("languageId", BaseConstant.LANGUAGE_ID_ENG);
            RestClient.getInstance().post(this, Request.Method.POST, "Sharing", objParam, this, RequestCode.SHARING, false, true);
        } catch (final Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * call API for getting the notification detail
     */
    public void callNotificationDetailAPI() {

        try {
            // Uses the category id and type taken from the intent, and the language id from
            // preferences with a default constant. The reply arrives in onRequestComplete or
            // onRequestError under NOTIFICATION_DESCRIPTION.
            final JSONObject objParam = new JSONObject();
            objParam.put("categoryId", categoryId);
            objParam.put("categoryType", categoryType);
            objParam.put("languageId", PrefHelper.getInt(PrefHelper.KEY_LANGUAGE_ID, BaseConstant.DEFAULT_VALUE_LANGUAGE_ID));
            RestClient.getInstance().post(this, Request.Method.POST, "notificationRedirect", objParam, this, RequestCode.NOTIFICATION_DESCRIPTION, true, true);
        } catch (final Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * A null model changes nothing, so the share fields keep their initial values.
     */
    public void setNotificationDescription(NotificationDescriptionModel description) {

        if (description != null) {

            // The header and title are overwritten only when the response has non-empty text;
            // otherwise the layout text stays.
            if (!TextUtils.isEmpty(description.getCategoryName())) {
                txtHeaderTitle.setText(description.getCategoryName());
            }

            if (!TextUtils.isEmpty(description.getTitle())) {
                txtNewsTitle.setText(description.getTitle());
            }

            // The full image is preferred and the medium one is the fallback. Each is resized to
            // the screen width with height width×0.75 or width×0.7: for a width of 1080, that
            // gives 810 or 756 (the cast truncates). If neither is a network URL, nothing is
            // loaded and both image views keep their layout visibility.
            if (description.getImage() != null && URLUtil.isNetworkUrl(description.getImage())) {
                Picasso.with(this).load(description.getImage()).resize(screenWH[0], (int) (screenWH[0] * .75F)).into(ivNewsImage, new Callback() {
                    @Override
                    public void onSuccess() {
                        ivNoImg.setVisibility(View.GONE);
                        ivNewsImage.setVisibility(View.VISIBLE);
                    }

                    @Override
                    public void onError() {
                        ivNoImg.setVisibility(View.VISIBLE);
                        ivNewsImage.setVisibility(View.GONE);
                    }
                });
            } else if (description.getImageMedium() != null && URLUtil.isNetworkUrl(description.getImageMedium())) {
                Picasso.with(this).load(description.getImageMedium()).resize(screenWH[0], (int) (screenWH[0] * .7F)).into(ivNewsImage, new Callback() {
                    @Override
                    public void onSuccess() {
                        ivNoImg.setVisibility(View.GONE);
                        ivNewsImage.setVisibility(View.VISIBLE);
                    }

                    @Override
                    public void onError() {
                        ivNoImg.setVisibility(View.VISIBLE);
                        ivNewsImage.setVisibility(View.GONE);
                    }
                });
            }

            // The same date value is formatted twice, as a day-month-year date and as a 12-hour
            // time.
            if (!TextUtils.isEmpty(String.valueOf(description.getDate()))) {
                txtDate.setText(Util.getDate(description.getDate(), "dd MMMM, yyyy"));
            }

            if (!TextUtils.isEmpty(String.valueOf(description.getDate()))) {
                txtTime.setText(Util.getDate(description.getDate(), "hh:mm a"));
            }

            if (!TextUtils.isEmpty(description.getDescription())) {
                // The description is trimmed and then rendered as HTML.
                txtNewsDesc.setText(Util.fromHtml(description.getDescription().trim()));
            }

            // The reference row appears only when a reference URL exists, and the Source label
            // gets a trailing BaseConstant.SPACE.
            if (!TextUtils.isEmpty(description.getReferenceUrl())) {
                txtSource.setText(getString(R.string.str_Source) + BaseConstant.SPACE);
                linReference.setVisibility(View.VISIBLE);
                txtReference.setText(Util.fromHtml(description.getReferenceUrl()));
            } else {
                linReference.setVisibility(View.GONE);
            }

            // These fields are copied even when null or empty, and the share methods read them.
            // The server's category id, name and type replace the intent's values, so later point
            // reports use them. shortDescription is replaced only when non-empty and can stay
            // null.
            imageUrl = description.getImage();
            articleWebsiteLink = description.getArticleWebsiteLink();
            title = description.getTitle();
            if (!TextUtils.isEmpty(description.getShortDescription())) {
                shortDescription = description.getShortDescription();
            }
            this.description = description.getDescription();
            this.categoryId = description.getCategoryId();
            this.categoryName = description.getCategoryName();
            categoryType = description.getCategoryType();
        }
    }

    /**
     * Without the permission, checkPermission asks with code 157, and this method simply returns.
     */
    public void shareImageWithSocialMedia() {

        //Runtime permission check

        if (PermissionClass.checkPermission(NotificationDetailActivity.this, 157, Collections.singletonList(Manifest.permission.WRITE_EXTERNAL_STORAGE))) {

            // The progress dialog stays up until Picasso reports success or failure.
            CustomDialog.getInstance().showProgressBar(NotificationDetailActivity.this, Util.getAppKeyValue(NotificationDetailActivity.this, R.string.lblPleaseWait));

            target = new Target() {
                @Override
                public void onBitmapLoaded(Bitmap bitmap, Picasso.LoadedFrom from) {

                    // The bitmap is saved as a PNG named by the current time in milliseconds, and
                    // that file becomes the shared image.
                    path = Util.saveImage(bitmap, System.currentTimeMillis() + ".png");
                    CustomDialog.getInstance().hide();
                    shareImageSocialMedia(path, articleWebsiteLink);
                }

                @Override
                public void onBitmapFailed(Drawable drawable) {

                    CustomDialog.getInstance().hide();
                    shareImageSocialMedia(null, articleWebsiteLink);
                }

                @Override
                public void onPrepareLoad(Drawable drawable) {
                    // The share waits for the image: onBitmapLoaded or onBitmapFailed starts it.
                }
            };
            // Without a usable image URL, the share goes out at once with text only.
            if (!TextUtils.isEmpty(imageUrl) && URLUtil.isNetworkUrl(imageUrl)) {
                Picasso.with(this).load(imageUrl).into(target);
            } else {

                CustomDialog.getInstance().hide();
                shareImageSocialMedia(null, articleWebsiteLink);
            }
        }
    }

    //Share Image
    private void shareImageSocialMedia(File file, String shareText) {

        Intent share = new Intent(Intent.ACTION_SEND);
        share.setAction(Intent.ACTION_SEND);
        Uri screenshotUri = null;
        if (file != null) {
            screenshotUri = Uri.fromFile(file);
            share.setType("image/*");
        } else {
            share.setType("text/plain");
        }

        String text = "";

        // The text is the link followed by a newline, or empty when there is no link.
        if (shareText != null && !shareText.isEmpty()) {
            text = shareText + "\n";
        }
        share.putExtra(Intent.EXTRA_TEXT, text);
        if (screenshotUri != null && screenshotUri.toString().length() > 0) {
            share.putExtra(Intent.EXTRA_STREAM, screenshotUri);
        }

        // The broadcast carries the category fields to CustomBroadCast. FLAG_UPDATE_CURRENT
        // replaces the extras of an existing PendingIntent with this request code, so the latest
        // category is sent.
        Intent broadcast_Intent = new Intent(this, CustomBroadCast.class);
        broadcast_Intent.putExtra("categoryId", categoryId).putExtra("categoryName", categoryName).putExtra("categoryType", categoryType);
        PendingIntent pendingIntent = PendingIntent.getBroadcast(this, BaseConstant.REQUEST_CODE_SHARE_VIA_INTENT, broadcast_Intent, PendingIntent.FLAG_UPDATE_CURRENT);

        try {
            // From API 22, the chooser fires the PendingIntent's IntentSender when the user picks
            // a target. Older versions get a plain chooser with no such callback.
            if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP_MR1) {
                startActivityForResult(Intent.createChooser(share, getString(R.string.strShare), pendingIntent.getIntentSender()), BaseConstant.REQUEST_CODE_SHARE_VIA_INTENT);
            } else {
                startActivityForResult(Intent.createChooser(share, getString(R.string.strShare)), BaseConstant.REQUEST_CODE_SHARE_VIA_INTENT);
            }
        } catch (ActivityNotFoundException e) {
            Toast.makeText(this, "No App Available", Toast.LENGTH_SHORT).show();
        }
    }

    //Share Image
    public void shareViaNativeShare() {

        // The screenshot shows the article top with the short description, and Util.saveImage
        // receives null if capture failed.
        Bitmap fullScreenBitmap = getScreenShot(linBody);
        path = Util.saveImage(fullScreenBitmap, System.currentTimeMillis() + ".png");

        Intent share = new Intent(Intent.ACTION_SEND);
        share.setAction(Intent.ACTION_SEND);
        Uri screenshotUri = null;

        if (path != null) {
            screenshotUri = Uri.fromFile(path);
            //Photo URI
            share.setType("text/plain");
        } else {
            share.setType("text/plain");
        }

        String text = "";

        // For title "A", link "L" and sharingVia "via X", the text becomes "A\n\nL" +
        // BaseConstant.SPACE + "via X\n". Without sharingVia, it ends with a bare newline.
        if (!TextUtils.isEmpty(title)) {
            text += title + "\n";
        }
        if (articleWebsiteLink != null && !articleWebsiteLink.isEmpty()) {
            text += "\n" + articleWebsiteLink;
        }


        if (!TextUtils.isEmpty(PrefHelper.getString("sharingVia", ""))) {
            text = text + BaseConstant.SPACE + PrefHelper.getString("sharingVia", "") + "\n";
        } else {
            text = text + "\n";
        }

        share.putExtra(Intent.EXTRA_TEXT, text);

        if (screenshotUri != null && screenshotUri.toString().length() > 0) {
            share.setType("image/*");
            share.putExtra(Intent.EXTRA_STREAM, screenshotUri);
        }

        // This is the same chooser callback to CustomBroadCast that shareImageSocialMedia uses.
        Intent broadcast_Intent = new Intent(this, CustomBroadCast.class);
        broadcast_Intent.putExtra("categoryId", categoryId).putExtra("categoryName", categoryName).putExtra("categoryType", categoryType);
        PendingIntent pendingIntent = PendingIntent.getBroadcast(this, BaseConstant.REQUEST_CODE_SHARE_VIA_INTENT, broadcast_Intent, PendingIntent.FLAG_UPDATE_CURRENT);

        try {
            if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP_MR1) {
                startActivityForResult(Intent.createChooser(share, getString(R.string.strShare), pendingIntent.getIntentSender()), BaseConstant.REQUEST_CODE_SHARE_VIA_INTENT);
            } else {
                startActivityForResult(Intent.createChooser(share, getString(R.string.strShare)), BaseConstant.REQUEST_CODE_SHARE_VIA_INTENT);
            }
        } catch (ActivityNotFoundException e) {
            Toast.makeText(this, "No App Available", Toast.LENGTH_SHORT).show();
        }
    }

    //Share Image
    public void shareViaWhatsApp() {

        // The screenshot and text are built exactly as in shareViaNativeShare, but the intent goes
        // only to the package com.whatsapp.
        Bitmap fullScreenBitmap = getScreenShot(linBody);
        path = Util.saveImage(fullScreenBitmap, System.currentTimeMillis() + ".png");

        Uri screenshotUri = null;

        if (path != null) {
            screenshotUri = (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) ? Uri.fromFile(path) : Uri.fromFile(path);
            //Photo URI
        }

        Intent share = new Intent(Intent.ACTION_SEND);
        share.setAction(Intent.ACTION_SEND);
        share.setType("text/plain");

        String text = "";

        if (!TextUtils.isEmpty(title)) {
            text += title + "\n";
        }
        if (articleWebsiteLink != null && !articleWebsiteLink.isEmpty()) {
            text += "\n" + articleWebsiteLink;
        }


        if (!TextUtils.isEmpty(PrefHelper.getString("sharingVia", ""))) {
            text = text + BaseConstant.SPACE + PrefHelper.getString("sharingVia", "") + "\n";
        } else {
            text = text + "\n";
        }

        share.putExtra(Intent.EXTRA_TEXT, text);

        if (screenshotUri != null && screenshotUri.toString().length() > 0) {
            share.setType("image/*");
            share.putExtra(Intent.EXTRA_STREAM, screenshotUri);
        }

        // With the package set, no chooser appears; the intent is delivered to that app only.
        share.setPackage("com.whatsapp");

        try {
            // Started for a result so that onActivityResult can report points on RESULT_OK. Any
            // launch exception is only printed.
            startActivityForResult(share, BaseConstant.REQUEST_CODE_SHARE_VIA_WHATSAPP);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * share with twitter.
     * @param session current twitter session
     */
    private void shareWithTwitter(TwitterSession session) {

        // Runs after Twitter authentication succeeds. The same screenshot and file steps as the
        // other shares supply the tweet image.
        Bitmap fullScreenBitmap = getScreenShot(linBody);

        path = Util.saveImage(fullScreenBitmap, System.currentTimeMillis() + ".png");

        Uri imageUri = null;

        if (path != null) {
            imageUri = (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) ? Uri.fromFile(path) : Uri.fromFile(path);
        }

        // The tweet is the link (empty without one), then the "sharingVia" text on its own line.
        String tweet = articleWebsiteLink == null ? "" : articleWebsiteLink;
        if (!TextUtils.isEmpty(PrefHelper.getString("sharingVia", ""))) {
            tweet = tweet + "\n" + PrefHelper.getString("sharingVia", "");
        }

        Intent intent;
        // The image is attached only when a screenshot file was saved; otherwise the composer gets
        // only the text.
        if (imageUri != null) {
            intent = new ComposerActivity.Builder(this)
                    .session(session)
                    .text(tweet)
                    .image(imageUri)
                    .createIntent();
        } else {
            intent = new ComposerActivity.Builder(this)
                    .session(session)
                    .text(tweet)
                    .createIntent();
        }
        // No result is awaited here. The dialog's Twitter option put the category fields into
        // TweetCallBackReceiver's static fields before authentication.
        startActivity(intent);
    }

    private Bitmap getScreenShot(View view) {

        // The share icon and header are hidden, and the full description is swapped for the short
        // one, only for the capture. Both the success path and the exception path restore them.
        ivShare.setVisibility(View.INVISIBLE);
        header.setVisibility(View.GONE);
        txtNewsDesc.setText(shortDescription);
        Bitmap bitmap = null;

        try {
            // The whole window is captured; the view passed in only locates the root.
            View rootView = view.getRootView();
            rootView.setDrawingCacheEnabled(true);
            // The crop starts below the status bar and the header, spans the full width, and keeps
            // 60% of the remaining height in integer math. For a 1080×1920 screen, a 72 px status
            // bar and a 168 px header, y = 240 and height = (1920−240)×60/100 = 1008.
            bitmap = Bitmap.createBitmap(rootView.getDrawingCache(), 0, GraphicsUtil.getStatusBarHeight(this) + header.getHeight(), screenWH[0], (screenWH[1] - GraphicsUtil.getStatusBarHeight(this) - header.getHeight()) * 60 / 100);
            rootView.setDrawingCacheEnabled(false);

            header.setVisibility(View.VISIBLE);
            ivShare.setVisibility(View.VISIBLE);
            txtNewsDesc.setText(Util.fromHtml(description));
        } catch (Exception e) {
            e.printStackTrace();
            header.setVisibility(View.VISIBLE);
            ivShare.setVisibility(View.VISIBLE);
            txtNewsDesc.setText(Util.fromHtml(description));
        }
        return bitmap;
    }

    /**
     * This method can be used to show custom dialog for facebook, twitter, whatsApp & native share.
     */
    private void showShareOptionDialog() {

        final Dialog dialogShareOption;
        // A full-screen dialog whose outer layout acts as the backdrop, with the share icons in
        // linShareOption.
        dialogShareOption = new Dialog(this, R.style.DialogTheme);

        dialogShareOption.setContentView(R.layout.dialog_share_option);
        dialogShareOption.getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT);
        dialogShareOption.getWindow().setGravity(Gravity.CENTER);
        dialogShareOption.setCanceledOnTouchOutside(true);

        final ImageView ivFacebook = GenericView.findViewById(dialogShareOption, R.id.iv_facebook);
        final ImageView ivTwitter = GenericView.findViewById(dialogShareOption, R.id.iv_dialog_twitter);
        final ImageView ivWhatsApp = GenericView.findViewById(dialogShareOption, R.id.iv_whatsApp);
        final ImageView ivShareViaIntent = GenericView.findViewById(dialogShareOption, R.id.iv_shareViaIntent);
        final LinearLayout linParentShareOption = GenericView.findViewById(dialogShareOption, R.id.lin_dialog_share_parent);
        final LinearLayout linShareOption = GenericView.findViewById(dialogShareOption, R.id.lin_share_option);
        Util.setupOutSideTouchHideKeyboard(dialogShareOption.findViewById(R.id.lin_dialog_share_parent));

        // Backdrop taps close the dialog. On API 21+ this happens through the exit reveal, and
        // only while the options panel is visible. Older versions dismiss directly.
        linParentShareOption.setOnClickListener(new View.OnClickListener() {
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

        // Twitter flow: dismiss, require a connection, store the category statically for
        // TweetCallBackReceiver, and ask for permission with code 156. Once allowed,
        // authentication reports back through dataObserver.OnSuccess.
        ivTwitter.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialogShareOption.dismiss();

                if (Util.checkInternetConnection()) {

                    TweetCallBackReceiver.categoryId = categoryId;
                    TweetCallBackReceiver.categoryType = categoryType;
                    TweetCallBackReceiver.categoryName = categoryName;
                    TweetCallBackReceiver.isFromTwitterFragment = false;
                    //Runtime permission check, then twitter authentication
                    if (PermissionClass.checkPermission(NotificationDetailActivity.this, 156, Collections.singletonList(Manifest.permission.WRITE_EXTERNAL_STORAGE))) {
                        TwitterIntegration.getInstance(NotificationDetailActivity.this).authenticateTwitterUser(dataObserver);
                    }
                } else {
                    CustomDialog.getInstance().showAlert(NotificationDetailActivity.this, getString(R.string.errorMsgInternetConnUnavailable), false, getString(R.string.str_btn_ok));
                }
            }
        });

        // The WhatsApp install is checked before any permission is requested, so no permission
        // prompt appears when it is missing.
        ivWhatsApp.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialogShareOption.dismiss();

                if (Util.isAppInstalled("com.whatsapp")) {
                    if (PermissionClass.checkPermission(NotificationDetailActivity.this, 158, Collections.singletonList(Manifest.permission.WRITE_EXTERNAL_STORAGE))) {
                        shareViaWhatsApp();
                    }
                } else {
                    ToastHelper.getInstance(NotificationDetailActivity.this).displayCustomToast(getString(R.string.strNoAppInstalled));
                }
            }
        });

        // The native share requires a connection, then permission code 157.
        // onRequestPermissionsResult resumes this same share when the permission is granted.
        ivShareViaIntent.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialogShareOption.dismiss();
                if (Util.checkInternetConnection()) {
                    if (PermissionClass.checkPermission(NotificationDetailActivity.this, 157, Collections.singletonList(Manifest.permission.WRITE_EXTERNAL_STORAGE))) {
                        shareViaNativeShare();
                    }
                } else {
                    CustomDialog.getInstance().showAlert(NotificationDetailActivity.this, getString(R.string.errorMsgInternetConnUnavailable), false, getString(R.string.str_btn_ok));
                }
            }
        });

        // On API 21+, 100 ms after show, the panel is revealed if it is INVISIBLE and exited
        // otherwise. Older versions just make it visible.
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

    @Override
    public void onBackPressed() {
        // After the default back handling, the activity finishes with a slide-out-to-the-right
        // transition.
        super.onBackPressed();
        finish();
        overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_right);
    }
}
