/*
 * Shows a banner built from an image resource, a profile photo and a message, all chosen by the
 * calling intent, and then shares or uploads that composed layout. init reads the intent extras,
 * loads the photo with Picasso and places the message at percentage positions picked by the banner
 * id. It also starts the Twitter SDK and schedules the upload of rl_banner five seconds later.
 * Clicks reach onClickEvent, and each share branch renders rl_banner through getBitmapFromView
 * before handing the image to an ACTION_SEND intent. OnSuccess opens the Twitter composer after
 * authentication, and onDestroy drops any upload still pending.
 */
package com.mivotor.activities;

import android.app.PendingIntent;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.FileProvider;
import androidx.percentlayout.widget.PercentLayoutHelper;
import androidx.percentlayout.widget.PercentRelativeLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.android.volley.Request;
import com.mivotor.BaseApplication;
import com.mivotor.BaseConstant;
import com.mivotor.R;
import com.mivotor.api.RequestCode;
import com.mivotor.api.RequestListener;
import com.mivotor.api.RestClient;
import com.mivotor.autofitHelper.AutofitTextView;
import com.mivotor.custom.CustomDialog;
import com.mivotor.graphicsUtils.GraphicsUtil;
import com.mivotor.helper.PrefHelper;
import com.mivotor.helper.ToastHelper;
import com.mivotor.interfaces.DataObserver;
import com.mivotor.listener.IViewClick;
import com.mivotor.models.CustomerDetailsV1;
import com.mivotor.permissionUtils.PermissionClass;
import com.mivotor.socialIntegration.TwitterIntegration;
import com.mivotor.utils.CustomBroadCast;
import com.mivotor.utils.GenericView;
import com.mivotor.utils.Util;
import com.squareup.picasso.Picasso;
import com.twitter.sdk.android.core.TwitterSession;
import com.twitter.sdk.android.core.identity.TwitterAuthClient;
import com.twitter.sdk.android.tweetcomposer.ComposerActivity;

import de.hdodenhof.circleimageview.CircleImageView;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.util.Collections;

import org.json.JSONObject;

/**
 * Click callbacks arrive in onClickEvent, DataObserver results in OnSuccess/OnFailure, and the
 * upload posted by callShowBannerApi reports back through the RequestListener methods.
 */
public class ShowBannerActivity extends AppCompatActivity implements IViewClick, DataObserver, RequestListener {
    RecyclerView.ViewHolder mView;
    public TwitterAuthClient mTwitterAuthClient;
    ImageView iv_main_banner,iv_imageshare,iv_facebook,iv_dialog_twitter,iv_whatsApp,iv_shareViaIntent;
    /**
     * Drawable id from the "bannerImage" extra, defaulting to banner1. It picks both the picture
     * shown and the message placement. It stays 0 when the intent has no extras, so then none of
     * the placement branches match.
     */
    int bannerImageId;
    int width;
    public TwitterSession twitterSession;
    Uri imageUri = null;
    AutofitTextView tv_rakhimessage;
    TextView tv_heading,tv_final_rakhimessage,tv_social_media;
    CircleImageView profileimage,iv_rakhi;
    RelativeLayout rl_banner;
    View adapterView;
    double height;
    DataObserver dataObserver;
    private ImageView adapterIvShare;
    /**
     * Message text from the intent. Without extras it stays null, and setText(null) shows an empty
     * text view.
     */
    String rakhimessage;
    private int bannerId;
    // Runs the delayed upload; a screen left before it ran drops it in onDestroy.
    private final Handler handler = new Handler();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_show_banner);
        init();
    }

    private void init() {
        dataObserver = this;
        profileimage=GenericView.findViewById(this, R.id.profile_image);
        tv_rakhimessage=GenericView.findViewById(this, R.id.tv_rakhi_message);
        iv_main_banner=GenericView.findViewById(this,R.id.iv_banner);
        iv_imageshare=GenericView.findViewById(this,R.id.iv_imgShare);
        iv_facebook=GenericView.findViewById(this,R.id.iv_facebook);
        iv_dialog_twitter=GenericView.findViewById(this,R.id.iv_dialog_twitter);
        iv_whatsApp=GenericView.findViewById(this,R.id.iv_whatsApp);
        iv_shareViaIntent=GenericView.findViewById(this,R.id.iv_shareViaIntent);
        tv_heading= GenericView.findViewById(this,R.id.tv_heading);
        tv_final_rakhimessage=GenericView.findViewById(this,R.id.final_rakhi_message);
        tv_social_media=GenericView.findViewById(this,R.id.tv_social_media);
        // Typefaces come from a shared map in BaseApplication, keyed by asset path; the same font
        // is used for all three text views.
        tv_social_media.setTypeface(BaseApplication.mTypefaceMap.get("fonts/firesans_regular.ttf"));
        tv_final_rakhimessage.setTypeface(BaseApplication.mTypefaceMap.get("fonts/firesans_regular.ttf"));
        tv_heading.setTypeface(BaseApplication.mTypefaceMap.get("fonts/firesans_regular.ttf"));
        rl_banner=GenericView.findViewById(this,R.id.rl_banner);
        iv_rakhi=GenericView.findViewById(this,R.id.iv_rakhi);
        // Uses the image resource id stored under KEY_RAKHI_IMAGE, falling back to rakhi1 when no
        // value is stored.
        iv_rakhi.setImageResource(PrefHelper.getInt(BaseConstant.KEY_RAKHI_IMAGE, R.drawable.rakhi1));
        PercentRelativeLayout.LayoutParams params = (PercentRelativeLayout.LayoutParams) profileimage.getLayoutParams();
        PercentLayoutHelper.PercentLayoutInfo info = params.getPercentLayoutInfo();
        // Without extras, imageUri, rakhimessage and bannerImageId keep their defaults (null, null
        // and 0), and no photo is loaded.
        if (getIntent().getExtras() != null) {
            imageUri = Uri.fromFile(new File(getIntent().getStringExtra("IMAGE_PATH")));
            rakhimessage=getIntent().getStringExtra(BaseConstant.KEY_RAKHI_MESSAGE);
           bannerImageId=getIntent().getIntExtra("bannerImage",R.drawable.banner1);
            TypedValue topPadding = new TypedValue();
            getResources().getValue(R.dimen.toppadding, topPadding, true);
            TypedValue heightPercentage = new TypedValue();
            getResources().getValue(R.dimen.heightpercentage, heightPercentage, true);
            if (BaseConstant.isCameraSelected) {
                // Picasso loads asynchronously. ic_default shows until the file decodes and stays
                // in place if decoding fails. Both branches load the same URI the same way.
                Picasso.with(this).load(imageUri) .placeholder(R.mipmap.ic_default)
                        .error(R.mipmap.ic_default).into(profileimage);

            } else {
                Picasso.with(this).load(imageUri)
                        .placeholder(R.mipmap.ic_default)
                        .error(R.mipmap.ic_default).into(profileimage);
            }


        }

        tv_rakhimessage.setText(rakhimessage);

        // These percentage fields belong to the message view's PercentRelativeLayout parent.
        // Changing them has no effect until requestLayout makes the parent measure again.
        PercentRelativeLayout.LayoutParams rakhimessageparams = (PercentRelativeLayout.LayoutParams) tv_rakhimessage.getLayoutParams();
        PercentLayoutHelper.PercentLayoutInfo rakhimessageinfo = rakhimessageparams.getPercentLayoutInfo();

        iv_main_banner.setImageResource(bannerImageId);

        // Each banner id sets the message box size and margins as fractions of the parent. For
        // banner1 on a 1000x600 parent, the box is 300 px wide and 120 px tall, 400 px from the
        // left and 198 px from the top. Ids not listed keep the XML values.
        if (bannerImageId == R.drawable.banner1){
            rakhimessageinfo.heightPercent = .20f;
            rakhimessageinfo.widthPercent=.30f;
            rakhimessageinfo.leftMarginPercent=.40f;
            rakhimessageinfo.topMarginPercent=.33f;
            tv_rakhimessage.requestLayout();
            // Only banner1 uses black text; the other listed banners use white, presumably for
            // contrast with their artwork.
            tv_rakhimessage.setTextColor(getResources().getColor(R.color.color_black));
        }
        else if (bannerImageId == R.drawable.banner2) {
            rakhimessageinfo.heightPercent = .10f;
            rakhimessageinfo.widthPercent=.75f;
            rakhimessageinfo.leftMarginPercent=.24f;
            rakhimessageinfo.topMarginPercent=.43f;
            tv_rakhimessage.requestLayout();
            tv_rakhimessage.setTextColor(getResources().getColor(R.color.white));

        }
        else if (bannerImageId == R.drawable.banner3) {
            rakhimessageinfo.heightPercent = .10f;
            rakhimessageinfo.widthPercent=.49f;
            rakhimessageinfo.leftMarginPercent=.24f;
            rakhimessageinfo.topMarginPercent=.41f;
            tv_rakhimessage.requestLayout();
            tv_rakhimessage.setTextColor(getResources().getColor(R.color.white));

        }
        else if (bannerImageId == R.drawable.banner4) {
            rakhimessageinfo.heightPercent = .15f;
            rakhimessageinfo.widthPercent=.40f;
            rakhimessageinfo.leftMarginPercent=.60f;
            rakhimessageinfo.topMarginPercent=.40f;
            tv_rakhimessage.requestLayout();
            tv_rakhimessage.setTextColor(getResources().getColor(R.color.white));

        }
        else if (bannerImageId == R.drawable.banner5) {
            rakhimessageinfo.heightPercent = .25f;
            rakhimessageinfo.widthPercent=.48f;
            rakhimessageinfo.leftMarginPercent=.28f;
            rakhimessageinfo.topMarginPercent=.38f;
            tv_rakhimessage.requestLayout();
            tv_rakhimessage.setTextColor(getResources().getColor(R.color.white));

        }

        // The SDK is set up here, before any Twitter share or authentication callback can run.
        TwitterIntegration.getInstance(ShowBannerActivity.this).initTwitterSdk();


        // Upload the composed banner after a short delay
        // The upload captures rl_banner, so it runs 5000 ms later, once the layout has a size and
        // Picasso has had time to fill the profile image; any failure is printed and the upload is
        // dropped.
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                try{
                    callShowBannerApi();
                }catch (Exception e){
                    e.printStackTrace();
                }


            }
        },5000);



    }

    @Override
    protected void onDestroy() {
        // Passing null clears every pending Runnable and message on this handler, which here is
        // just the delayed upload. This keeps it from rendering a destroyed layout.
        handler.removeCallbacksAndMessages(null);
        super.onDestroy();
    }

    @Override
    public void onClickEvent(View view) {
        // Branches are chosen by view id; clicks on any other id fall through and do nothing.
        switch (view.getId()) {

            // The rendered banner is inserted into MediaStore and sent to the Twitter app package.
            // If the insert fails, insertImage returns null and Uri.parse throws. That exception,
            // like a missing target app, ends in the catch, which only prints it.
            case R.id.iv_dialog_twitter:
                if (Util.checkInternetConnection()) {
                    try{
                        Bitmap bitmap = getBitmapFromView(rl_banner);
                        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
                        bitmap.compress(Bitmap.CompressFormat.JPEG, 100, bytes);
                        String path = MediaStore.Images.Media.insertImage(getContentResolver(), bitmap, "image", null);
                        Uri screenshotUri = Uri.parse(path);
                        String share = "";
                        // The text is a space, the stored "sharingVia" value and a newline. When
                        // nothing is stored, it is just a newline.
                        if (!TextUtils.isEmpty(PrefHelper.getString("sharingVia", ""))) {
                            share += BaseConstant.SPACE + PrefHelper.getString("sharingVia", "") + "\n";
                        } else {
                            share += "" + "\n";
                        }
                        Intent intent = new Intent();
                        intent.setAction(Intent.ACTION_SEND);
                        intent.putExtra(android.content.Intent.EXTRA_TEXT, share);
                        intent.setType("text/plain");
                        intent.putExtra(Intent.EXTRA_STREAM, screenshotUri);
                        // The second setType replaces "text/plain", so the intent goes out as
                        // image/jpeg while still carrying the text extra.
                        intent.setType("image/jpeg");
                        intent.setPackage("com.twitter.android");
                        startActivity(intent);
                    }catch (Exception e){
                        e.printStackTrace();
                    }

                } else {
                    CustomDialog.getInstance().showAlert(ShowBannerActivity.this, getString(R.string.errorMsgInternetConnUnavailable),
                            false, getString(R.string.str_btn_ok));
                }
                break;

            case R.id.iv_shareViaIntent:
                // Native share needs connectivity and WRITE_EXTERNAL_STORAGE. It only runs when
                // checkPermission returns true for request code 157; otherwise nothing is shared
                // on this click.
                if (Util.checkInternetConnection()) {
                    if (PermissionClass.checkPermission(ShowBannerActivity.this, 157, Collections.singletonList(android.Manifest.permission.WRITE_EXTERNAL_STORAGE))) {
                        shareViaNativeShare();
                    }
                } else {
                    CustomDialog.getInstance().showAlert(ShowBannerActivity.this, getString(R.string.errorMsgInternetConnUnavailable),
                            false, getString(R.string.str_btn_ok));
                }
                break;
            case R.id.iv_whatsApp:
                // This branch checks that the target package is installed rather than checking
                // connectivity. It uses permission request code 158 for the same storage
                // permission.
                if (Util.isAppInstalled("com.whatsapp")) {
                    if (PermissionClass.checkPermission(ShowBannerActivity.this, 158, Collections.singletonList(android.Manifest.permission.WRITE_EXTERNAL_STORAGE))) {
                        shareViaWhatsApp();
                    }
                } else {
                    ToastHelper.getInstance(ShowBannerActivity.this).displayCustomToast(getString(R.string.strNoAppInstalled));

                }



                break;
            case R.id.iv_imgBack:
               onBackPressed();
            break;
            case R.id.txtOk:
                // Hides the shared CustomDialog instance, such as the alert shown by the
                // no-connection branches.
                CustomDialog.getInstance().hide();
                break;
        }
    }


    /**
     * Builds a JSON body with the logged-in user's id and the banner as base64 JPEG, then posts it
     * to "addShareRakhiImage" with SHARE_RAKHI_BANNER. Any exception thrown while building or
     * posting, including a missing current user, is printed and the method returns.
     */
    private void callShowBannerApi() {
        try{
            JSONObject object = new JSONObject();
            object.put("userId",CustomerDetailsV1.getCurrentLoginUser().getUserId());
            object.put("photoBase64",setImagePathOrConvertBitmapInString());
            RestClient.getInstance().post(this, Request.Method.POST, "addShareRakhiImage", object, this, RequestCode.SHARE_RAKHI_BANNER, true, true);

        }
        catch (Exception e){
            e.printStackTrace();
        }
    }

    @Override
    public void onRequestComplete(RequestCode requestCode, Object response) throws IOException, ClassNotFoundException {

    }

    @Override
    public void onRequestError(String errorMessage, int errorCode, RequestCode requestCode) {

    }

    @Override
    public void OnSuccess(RequestCode requestCode) {
        // Only TWITTER_AUTHENTICATE is handled; results for other request codes are ignored.
        switch (requestCode) {
            case TWITTER_AUTHENTICATE:
                // The session held by TwitterIntegration after authentication is passed on so the
                // composer posts as that user.
                shareWithTwitter(TwitterIntegration.getInstance(ShowBannerActivity.this).getCurrentTwitterSession());
                break;
        }
    }

    @Override
    public void OnFailure(RequestCode requestCode, String error) {

    }

    /**
     * The banner is saved as a PNG named by the current time in milliseconds and exposed through
     * FileProvider. The "com.mivotor.fileprovider" authority must match a provider declared in the
     * manifest, or getUriForFile throws.
     */
    public void shareViaNativeShare(){

        int requestCode = BaseConstant.REQUEST_CODE_SHARE_VIA_INTENT;
        Bitmap bitmapView = (getBitmapFromView(rl_banner));
        Uri uri = FileProvider.getUriForFile(ShowBannerActivity.this, "com.mivotor.fileprovider", Util.saveImage(bitmapView, System.currentTimeMillis() + ".png"));


        Intent sharingIntent = new Intent(Intent.ACTION_SEND);
        sharingIntent.setAction(Intent.ACTION_SEND);
        sharingIntent.setType("text/plain");

        String share = "";
        if (!TextUtils.isEmpty(PrefHelper.getString("sharingVia", ""))) {
            share += BaseConstant.SPACE + PrefHelper.getString("sharingVia", "") + "\n";
        } else {
            share += "" + "\n";
        }

        sharingIntent.putExtra(android.content.Intent.EXTRA_TEXT, share);

        if (uri != null && uri.toString().length() > 0) {
            sharingIntent.setType("image/*");
            sharingIntent.putExtra(Intent.EXTRA_STREAM, uri);
        }
        Intent actionintent = new Intent(this, CustomBroadCast.class);
        PendingIntent pendingIntent = PendingIntent.getBroadcast(ShowBannerActivity.this, requestCode,
                actionintent, PendingIntent.FLAG_UPDATE_CURRENT);
        actionintent.putExtra(getString(R.string.strShare),pendingIntent);
        try {
            // The createChooser overload that takes an IntentSender exists from API 22. On those
            // versions the PendingIntent broadcast to CustomBroadCast reports the chosen target,
            // while older versions get a plain chooser.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP_MR1) {
                startActivityForResult(Intent.createChooser(sharingIntent, getString(R.string.strShare),
                        pendingIntent.getIntentSender()), requestCode);
            } else
                startActivityForResult(Intent.createChooser(sharingIntent, ShowBannerActivity.this.getString(R.string.strShare)
                ), requestCode);
        } catch (ActivityNotFoundException ex) {
            // Reached when no installed app can handle the chooser intent.
            Toast.makeText(this, "No App Available", Toast.LENGTH_SHORT).show();
        }

    }

    /**
     * The composer gets the session, a message that is empty unless "sharingVia" is stored (then a
     * newline plus that value), and the saved banner PNG when a URI exists.
     */
    private void shareWithTwitter(final TwitterSession session) {

        String messageText = "";

        Uri uri = FileProvider.getUriForFile(ShowBannerActivity.this, "com.mivotor.fileprovider", Util.saveImage(getBitmapFromView(rl_banner), System.currentTimeMillis() + ".png"));

        if (!TextUtils.isEmpty(PrefHelper.getString("sharingVia", ""))) {
            messageText += "\n" + PrefHelper.getString("sharingVia", "");
        }

        Intent intent;

        if (uri != null) {
            intent = new ComposerActivity.Builder(this)
                    .session(session)
                    .text(messageText).image(uri)
                    .createIntent();
        } else {
            intent = new ComposerActivity.Builder(this)
                    .session(session)
                    .text(messageText).createIntent();
        }

        startActivity(intent);
    

    }

    private String setImagePathOrConvertBitmapInString() {
        // Quality 100 keeps the upload as close to the on-screen banner as JPEG allows, at the
        // cost of a larger base64 payload.
        return GraphicsUtil.encodeToBase64(getBitmapFromView(rl_banner), Bitmap.CompressFormat.JPEG, 100);
    }







    /**
     * Builds the same image-and-text ACTION_SEND as native share, but pinned to one package with
     * setPackage and started directly without a chooser. Any exception from
     * startActivityForResult, including no matching activity, is only printed.
     */
    public  void shareViaWhatsApp() {
        int requestCode = BaseConstant.REQUEST_CODE_SHARE_VIA_WHATSAPP;
        Bitmap bitmapView = (getBitmapFromView(rl_banner));
        Uri uri = FileProvider.getUriForFile(ShowBannerActivity.this, "com.mivotor.fileprovider", Util.saveImage(bitmapView, System.currentTimeMillis() + ".png"));
        Intent sharingIntent = new Intent(Intent.ACTION_SEND);
        sharingIntent.setAction(Intent.ACTION_SEND);
        sharingIntent.setType("text/plain");

        String share = "";
        if (!TextUtils.isEmpty(PrefHelper.getString("sharingVia", ""))) {
            share += BaseConstant.SPACE + PrefHelper.getString("sharingVia", "") + "\n";
        } else {
            share += "" + "\n";
        }
        sharingIntent.putExtra(android.content.Intent.EXTRA_TEXT, share);
        if (uri != null && uri.toString().length() > 0) {
            sharingIntent.setType("image/*");
            sharingIntent.putExtra(Intent.EXTRA_STREAM, uri);
        }
        sharingIntent.setPackage("com.whatsapp");


        try {
            startActivityForResult(sharingIntent, requestCode);


        } catch (Exception e) {
            e.printStackTrace();
        }

    }



    private Bitmap getScreenShot(View view) {
        adapterIvShare = GenericView.findViewById(iv_imageshare, R.id.iv_imgShare);
        adapterIvShare.setVisibility(View.GONE);
        view.measure(View.MeasureSpec.makeMeasureSpec(view.getWidth(), View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
        view.layout(0, 0, view.getMeasuredWidth(), view.getMeasuredHeight());
        view.setDrawingCacheEnabled(true);
        view.buildDrawingCache();
        Bitmap bitmap = Bitmap.createBitmap(view.getDrawingCache());
        adapterIvShare.setVisibility(View.VISIBLE);
        return bitmap;
    }

    /**
     * Create a bitmap from a view for screen shot
     */
    public static Bitmap getBitmapFromView(View view) {
        // The bitmap matches the view's current laid-out size, and createBitmap throws when either
        // side is 0, so the view must already be measured. A 1080x720 view needs 1080 × 720 × 4 =
        // 3,110,400 bytes in ARGB_8888.
        Bitmap returnedBitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(returnedBitmap);
        Drawable bgDrawable = view.getBackground();
        // The canvas is first filled with the view's background, or white when there is none. This
        // way pixels the view leaves transparent do not come out black once the bitmap is
        // compressed to JPEG, which has no alpha.
        if (bgDrawable != null) {
            bgDrawable.draw(canvas);
        } else {
            canvas.drawColor(Color.WHITE);
        }
        // draw renders the view and all its children at their current state, so the Picasso photo
        // only appears if it has finished loading.
        view.draw(canvas);
        return returnedBitmap;
    }
}
