/*
 * Runs a sign-up and profile-edit form for a user account. Extras on the launching intent decide
 * how fields are prefilled: from a social-login JSON saved in preferences, from the current
 * logged-in user, or not at all. The register button validates the fields, posts a JSON body to
 * addUserV2 through RestClient, and the two RequestListener callbacks handle the reply by
 * RequestCode. A photo goes from selectImage through permissions, camera or gallery, a crop screen
 * and afterCroppedImageResult into selectedImagePath. The fields registerBy, selectedImagePath,
 * isUrl and vidhanSabhaId are written while prefilling or picking and read when a request body is
 * built.
 */
package com.mivotor.activities;

import android.Manifest;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.graphics.drawable.Drawable;
import android.media.ExifInterface;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.util.Log;
import android.util.Patterns;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.webkit.URLUtil;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;

import com.android.volley.Request;
import com.google.android.gms.auth.api.Auth;
import com.google.android.gms.auth.api.signin.GoogleSignInResult;
import com.google.android.material.textfield.TextInputLayout;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.mivotor.BaseApplication;
import com.mivotor.BaseConstant;
import com.mivotor.R;
import com.mivotor.adapter.SingleSelectionAdapter;
import com.mivotor.api.RequestCode;
import com.mivotor.api.RequestListener;
import com.mivotor.api.RestClient;
import com.mivotor.custom.CircleTransform;
import com.mivotor.custom.CustomDialog;
import com.mivotor.customView.CircularImageView;
import com.mivotor.enumeration.CalendarDateSelection;
import com.mivotor.enumeration.RegisterBy;
import com.mivotor.graphicsUtils.Blur;
import com.mivotor.graphicsUtils.GraphicsUtil;
import com.mivotor.helper.PrefHelper;
import com.mivotor.helper.ToastHelper;
import com.mivotor.models.CustomerDetailsV1;
import com.mivotor.models.VidhanSabhaModel;
import com.mivotor.permissionUtils.PermissionClass;
import com.mivotor.socialIntegration.GoogleIntegration;
import com.mivotor.socialIntegration.TwitterIntegration;
import com.mivotor.utils.Debug;
import com.mivotor.utils.GenericView;
import com.mivotor.utils.Util;
import com.mivotor.validator.ValidationClass;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.Target;

import java.io.File;
import java.io.IOException;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Collections;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * RestClient is handed this activity as its RequestListener, so each post made here comes back to
 * onRequestComplete or onRequestError with the RequestCode passed to it. The switch in each
 * callback then picks the follow-up.
 */
public class RegisterActivity extends AppCompatActivity implements RequestListener {

    /**
     * Request codes for startActivityForResult. onActivityResult switches on the same values, so
     * each must differ from the others and from the Google and Twitter sign-in codes handled in
     * that switch.
     */
    public static final int REQUEST_CAMERA = 0;
    public static final int REQUEST_GALLERY = 1;
    /**
     * Code for the crop screen, which both photo paths start. Its result carries the cropped file
     * path in the "imagePath" extra.
     */
    private final int REQUEST_CROPPED_IMAGE = 2;
    private RelativeLayout relParent;
    private TextView txtRegister;
    private ImageView ivBgUserDp;
    private RelativeLayout relTransparent;
    private CircularImageView ivCircularUserDp;
    private TextView txtAddPhoto;
    private LinearLayout linShowPoint;
    private TextView txtPoint;
    private LinearLayout linStar;
    private TextInputLayout inputTextName;
    private TextInputLayout inputTextPhoneNo;
    private TextInputLayout inputTextEmail;
    private TextInputLayout inputTextPassword;
    private TextInputLayout inputTextCity;
    private TextInputLayout inputTextPostCode;
    private TextInputLayout inputTextDob;
    private TextInputLayout inputTextFacebook;
    private TextInputLayout inputTextTwitter;
    private TextInputLayout inputTextAadharNo;
    /**
     * The form's text fields are static, so every instance of this activity shares them. init
     * reassigns them on each onCreate, so they always point at the views of the most recently
     * created instance.
     */
    public static EditText edtName;
    public static EditText edtPhoneNo;
    public static EditText edtEmail;
    public static EditText edtPassword;
    public static EditText edtCity;
    public static EditText edtPostCode;
    public static EditText edtDob;
    public static EditText edtAadharNo;
    public static EditText edtTwitter;
    public static EditText edtFacebook;
    /**
     * Holds the field that last failed validation. focusSelectedEditText focuses it after the
     * alert's OK is pressed.
     */
    public static EditText selectedEditText;
    /**
     * Shows the chosen assembly name. It is filled from the list dialog or, in edit mode, from
     * vidhanSabhaList using the user's stored id.
     */
    public static EditText edtAssemblyName;
    private CheckBox chbVolunteerForCM;
    private Button btnRegister;
    private TextView txtOrLoginWIth;

    private LinearLayout linFooter;
    private TextView txtAlreadyMember;
    private TextView txtLoginNow;
    /**
     * Starts as the app's own sign-up type, and setUserData and setDataForEditProfile overwrite
     * it. validateFunction and callRegistrationAPI branch on it: only the app type asks for a
     * password and sends it.
     */
    private int registerBy = RegisterBy.APP.getType();
    /**
     * Names listed in the profile image directory. A non-null, non-empty array tells the photo
     * loaders that IMG_profile.jpg can be decoded from disk instead of fetched from a URL.
     */
    private String[] profileImageFile;
    /**
     * Screen size from GraphicsUtil, with index 0 the width and index 1 the height. Image loads
     * resize to the width by 0.75 of it, so a 1080-wide screen gives 1080 by 810.
     */
    private int[] screenWH;
    /**
     * Becomes true only when a crop result file exists. The update request then sends the new
     * photo as Base64 instead of the user's stored photo URL.
     */
    private boolean isImageChanged = false;
    /**
     * Social account id read from the saved social JSON. Only the social registration body sends
     * it.
     */
    private String socialMediaUserId;
    /**
     * Holds either a network URL (the social photo, or the stored photo in edit mode) or a local
     * file path from the crop screen. setImagePathOrConvertBitmapInString tells the two apart with
     * URLUtil.isNetworkUrl.
     */
    private String selectedImagePath;
    /**
     * Tells the server whether "photo" holds a URL or encoded image data. setUserData and
     * setImagePathOrConvertBitmapInString write it, and the social registration body sends its
     * current value.
     */
    private int isUrl = BaseConstant.IS_NOT_URL;
    /**
     * Assembly entries parsed from the "vidhansabhaList" preference in onCreate. Both the
     * edit-mode name lookup and the picker dialog read this list by index.
     */
    private List<VidhanSabhaModel> vidhanSabhaList;
    /**
     * Selected assembly id, sent in every request body. It stays 0 until the picker or edit mode
     * sets it, and setDataForEditProfile skips the name lookup for ids of 0 or below.
     */
    private int vidhanSabhaId = 0;
    /**
     * Captured once when the activity is created. The date picker's upper bound is computed from
     * this instant on each tap.
     */
    private Calendar calendar = Calendar.getInstance();

    /**
     * Order matters here. The sign-in SDKs are set up before the layout is inflated. screenWH and
     * vidhanSabhaList are filled before getIntentData, because the prefill methods resize images
     * with screenWH and look up assembly names in vidhanSabhaList.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        GoogleIntegration.getInstance(this).initGoogleSdk();
        TwitterIntegration.getInstance(this).initTwitterSdk();
        setContentView(R.layout.ac_register);
        screenWH = GraphicsUtil.getScreenWidthHeight();

        // The anonymous TypeToken subclass keeps the generic element type at runtime, so Gson
        // builds VidhanSabhaModel objects rather than generic maps.
        vidhanSabhaList = new Gson().fromJson(PrefHelper.getString("vidhansabhaList", ""), new TypeToken<List<VidhanSabhaModel>>() {
        }.getType());
        init();
        // Runs after init because both prefill paths write into the views that init has just
        // bound.
        getIntentData();
    }

    /**
     * Chooses the form mode from the launching intent. With "isRegisterRequired", fields are
     * prefilled only when the "socialDetails" preference holds text. With "isFromEditProfile"
     * present, the form switches to edit mode. With neither extra, the blank registration form
     * stays as init left it.
     */
    private void getIntentData() {
        if (getIntent() != null && getIntent().hasExtra("isRegisterRequired")) {
            if (!TextUtils.isEmpty(PrefHelper.getString("socialDetails", ""))) {
                setUserData();
            }
        } else if (getIntent() != null && getIntent().hasExtra("isFromEditProfile")) {
            boolean isFromEditProfile = getIntent().getBooleanExtra("isFromEditProfile", false);
            setDataForEditProfile();
        }
    }

    /**
     * Binds every view and applies fonts from BaseApplication.mTypefaceMap. It also hides the
     * blurred background, its overlay and the points row, which only edit mode shows again.
     */
    private void init() {
        relParent = GenericView.findViewById(this, R.id.rel_parent);
        txtRegister = GenericView.findViewById(this, R.id.txt_register);
        ivBgUserDp = GenericView.findViewById(this, R.id.iv_bg_userDp);
        relTransparent = GenericView.findViewById(this, R.id.rel_transparent);
        ivCircularUserDp = GenericView.findViewById(this, R.id.iv_circular_userDp);
        txtAddPhoto = GenericView.findViewById(this, R.id.txt_addPhoto);
        linShowPoint = GenericView.findViewById(this, R.id.lin_showPoint);
        txtPoint = GenericView.findViewById(this, R.id.txt_point);
        linStar = GenericView.findViewById(this, R.id.lin_star);
        inputTextName = GenericView.findViewById(this, R.id.inputText_name);
        inputTextPhoneNo = GenericView.findViewById(this, R.id.inputText_phoneNo);
        inputTextEmail = GenericView.findViewById(this, R.id.inputText_email);
        inputTextPassword = GenericView.findViewById(this, R.id.inputText_password);
        inputTextCity = GenericView.findViewById(this, R.id.inputText_city);
        inputTextPostCode = GenericView.findViewById(this, R.id.inputText_postCode);
        inputTextDob = GenericView.findViewById(this, R.id.inputText_dob);
        inputTextFacebook = GenericView.findViewById(this, R.id.inputText_facebook);
        inputTextTwitter = GenericView.findViewById(this, R.id.inputText_twitter);
        inputTextAadharNo = GenericView.findViewById(this, R.id.inputText_aadharNo);
        edtName = GenericView.findViewById(this, R.id.edt_name);
        edtPhoneNo = GenericView.findViewById(this, R.id.edt_phoneNo);
        edtEmail = GenericView.findViewById(this, R.id.edt_email);
        edtPassword = GenericView.findViewById(this, R.id.edt_password);
        edtCity = GenericView.findViewById(this, R.id.edt_city);
        edtPostCode = GenericView.findViewById(this, R.id.edt_postCode);
        edtDob = GenericView.findViewById(this, R.id.edt_dob);
        edtAadharNo = GenericView.findViewById(this, R.id.edt_aadharNo);
        edtAssemblyName = GenericView.findViewById(this, R.id.edt_assemblyName);
        edtFacebook = GenericView.findViewById(this, R.id.edt_facebook);
        edtTwitter = GenericView.findViewById(this, R.id.edt_twitter);
        chbVolunteerForCM = GenericView.findViewById(this, R.id.chb_volunteerForCM);
        btnRegister = GenericView.findViewById(this, R.id.btn_register);
        txtOrLoginWIth = GenericView.findViewById(this, R.id.txt_orLoginWith);
        linFooter = GenericView.findViewById(this, R.id.lin_footer);
        txtAlreadyMember = GenericView.findViewById(this, R.id.txt_alreadyMember);
        txtLoginNow = GenericView.findViewById(this, R.id.txt_loginNow);
        // These stay hidden for new sign-ups. The edit-mode photo loaders make the background and
        // overlay visible, and afterCroppedImageResult blurs a new photo into the background only
        // when it is already visible.
        ivBgUserDp.setVisibility(View.GONE);
        relTransparent.setVisibility(View.GONE);
        linShowPoint.setVisibility(View.GONE);
        txtAddPhoto.setTypeface(BaseApplication.mTypefaceMap.get("fonts/firesans_regular.ttf"));
        txtRegister.setTypeface(BaseApplication.mTypefaceMap.get("fonts/firesans_regular.ttf"));
        txtPoint.setTypeface(BaseApplication.mTypefaceMap.get("fonts/firesans_regular.ttf"));
        inputTextName.setTypeface(BaseApplication.mTypefaceMap.get("fonts/firesans_regular.ttf"));
        inputTextPhoneNo.setTypeface(BaseApplication.mTypefaceMap.get("fonts/firesans_regular.ttf"));
        inputTextEmail.setTypeface(BaseApplication.mTypefaceMap.get("fonts/firesans_regular.ttf"));
        inputTextPassword.setTypeface(BaseApplication.mTypefaceMap.get("fonts/firesans_regular.ttf"));
        inputTextCity.setTypeface(BaseApplication.mTypefaceMap.get("fonts/firesans_regular.ttf"));
        inputTextPostCode.setTypeface(BaseApplication.mTypefaceMap.get("fonts/firesans_regular.ttf"));
        inputTextDob.setTypeface(BaseApplication.mTypefaceMap.get("fonts/firesans_regular.ttf"));
        inputTextAadharNo.setTypeface(BaseApplication.mTypefaceMap.get("fonts/firesans_regular.ttf"));
        inputTextFacebook.setTypeface(BaseApplication.mTypefaceMap.get("fonts/firesans_regular.ttf"));
        inputTextTwitter.setTypeface(BaseApplication.mTypefaceMap.get("fonts/firesans_regular.ttf"));
        edtName.setTypeface(BaseApplication.mTypefaceMap.get("fonts/firesans_regular.ttf"));
        edtPhoneNo.setTypeface(BaseApplication.mTypefaceMap.get("fonts/firesans_regular.ttf"));
        edtEmail.setTypeface(BaseApplication.mTypefaceMap.get("fonts/firesans_regular.ttf"));
        edtPassword.setTypeface(BaseApplication.mTypefaceMap.get("fonts/firesans_regular.ttf"));
        edtCity.setTypeface(BaseApplication.mTypefaceMap.get("fonts/firesans_regular.ttf"));
        edtPostCode.setTypeface(BaseApplication.mTypefaceMap.get("fonts/firesans_regular.ttf"));
        edtDob.setTypeface(BaseApplication.mTypefaceMap.get("fonts/firesans_regular.ttf"));
        edtAadharNo.setTypeface(BaseApplication.mTypefaceMap.get("fonts/firesans_regular.ttf"));
        edtFacebook.setTypeface(BaseApplication.mTypefaceMap.get("fonts/firesans_regular.ttf"));
        edtTwitter.setTypeface(BaseApplication.mTypefaceMap.get("fonts/firesans_regular.ttf"));
        btnRegister.setTypeface(BaseApplication.mTypefaceMap.get("fonts/firesans_bold.ttf"));
        txtOrLoginWIth.setTypeface(BaseApplication.mTypefaceMap.get("fonts/firesans_regular.ttf"));
        txtAlreadyMember.setTypeface(BaseApplication.mTypefaceMap.get("fonts/firesans_regular.ttf"));
        txtLoginNow.setTypeface(BaseApplication.mTypefaceMap.get("fonts/firesans_bold.ttf"));
        // Touching outside an input anywhere on the root layout hides the soft keyboard.
        Util.setupOutSideTouchHideKeyboard(findViewById(R.id.rel_parent));
        edtFacebook.setHint(Util.getAppKeyValue(this, R.string.Hint_facebookId_textbox));
        edtTwitter.setHint(Util.getAppKeyValue(this, R.string.Hint_twitterhandle_textbox));
    }

    /**
     * Click dispatcher keyed by view id. It covers the photo, the two social login buttons, the
     * register/update button, the login link, the birth date row, the alert's OK button and the
     * assembly row.
     */
    public void onClickEvent(View view) {
        switch (view.getId()) {
            case R.id.iv_circular_userDp:
                selectImage();
                break;

            // Google and Twitter logins start only when a connection is available. Their results
            // come back through onActivityResult under each integration's request code.
            case R.id.iv_google_plus:
                if (Util.checkInternetConnection()) {
                    GoogleIntegration.getInstance(this).logInToGoogle(this);
                } else {
                    CustomDialog.getInstance().showAlert(this, Util.getAppKeyValue(this, R.string.errorMsgInternetConnUnavailable), false, Util.getAppKeyValue(this, R.string.lblOk));
                }
                break;

            case R.id.iv_dialog_twitter:
                if (Util.checkInternetConnection()) {
                    TwitterIntegration.getInstance(this).loginToTwitter(this);
                } else {
                    CustomDialog.getInstance().showAlert(this, Util.getAppKeyValue(this, R.string.errorMsgInternetConnUnavailable), false, Util.getAppKeyValue(this, R.string.lblOk));
                }
                break;

            // The button label picks the mode. setDataForEditProfile changes it to the update
            // string; otherwise it keeps the register string. Both are compared against string
            // resources, so the check follows the current locale.
            case R.id.btn_register:
                String btnText = btnRegister.getText().toString().trim();
                if (btnText.equalsIgnoreCase(getString(R.string.strRegister))) {
                    if (validateFunction()) {
                        callRegistrationAPI();
                        // The Facebook and Twitter ids are stored in preferences only after
                        // validation has passed.
                        PrefHelper.setString("facebookId", edtFacebook.getText().toString());
                        PrefHelper.setString("TwitterId", edtTwitter.getText().toString());
                    }
                } else if (btnText.equalsIgnoreCase(getString(R.string.strUpdate))) {
                    if (validateFunction()) {
                        PrefHelper.setString("facebookId", edtFacebook.getText().toString());
                        PrefHelper.setString("TwitterId", edtTwitter.getText().toString());
                        // The update body uses the same keys as registration. Where registration
                        // sends userId 0, this body sends the current user's id and stored social
                        // id.
                        JSONObject jsonUserRequest = new JSONObject();
                        try {
                            jsonUserRequest.put("languageId", PrefHelper.getInt(PrefHelper.KEY_LANGUAGE_ID, BaseConstant.DEFAULT_VALUE_LANGUAGE_ID));
                            jsonUserRequest.put("userId", CustomerDetailsV1.getCurrentLoginUser().getUserId());
                            jsonUserRequest.put("emailAddress", edtEmail.getText().toString().trim());
                            jsonUserRequest.put("name", edtName.getText().toString().trim());
                            // Social accounts have the password field hidden, so their update body
                            // carries an empty password.
                            jsonUserRequest.put("password", !TextUtils.isEmpty(edtPassword.getText().toString().trim()) ? edtPassword.getText().toString().trim() : "");
                            jsonUserRequest.put("phone", edtPhoneNo.getText().toString().trim());
                            jsonUserRequest.put("SocialMediaFlag", registerBy);
                            jsonUserRequest.put("SocialMediaId", !TextUtils.isEmpty(CustomerDetailsV1.getCurrentLoginUser().getSocialMediaId()) ? CustomerDetailsV1.getCurrentLoginUser().getSocialMediaId() : "");
                            jsonUserRequest.put("deviceToken", PrefHelper.getString(PrefHelper.KEY_DEVICE_TOKEN, ""));
                            jsonUserRequest.put("city", edtCity.getText().toString().trim());
                            jsonUserRequest.put("postCode", edtPostCode.getText().toString().trim());
                            jsonUserRequest.put("aadharNo", !TextUtils.isEmpty(edtAadharNo.getText().toString().trim()) ? edtAadharNo.getText().toString().trim() : "");
                            jsonUserRequest.put("fbuserId", edtFacebook.getText().toString());
                            jsonUserRequest.put("twitteruserId", edtTwitter.getText().toString());
                            // Chooses what goes in "photo". A new crop is sent as Base64 with
                            // IS_NOT_URL. Otherwise the user's stored network URL is sent back
                            // with IS_URL. Anything else sends an empty photo with IS_NOT_URL.
                            if (isImageChanged) {
                                jsonUserRequest.put("photo", setImagePathOrConvertBitmapInString());
                                jsonUserRequest.put("isUrl", BaseConstant.IS_NOT_URL);
                            } else {
                                if (!TextUtils.isEmpty(CustomerDetailsV1.getCurrentLoginUser().getPhoto()) && URLUtil.isNetworkUrl(CustomerDetailsV1.getCurrentLoginUser().getPhoto())) {
                                    jsonUserRequest.put("photo", CustomerDetailsV1.getCurrentLoginUser().getPhoto());
                                    jsonUserRequest.put("isUrl", BaseConstant.IS_URL);
                                } else {
                                    jsonUserRequest.put("photo", "");
                                    jsonUserRequest.put("isUrl", BaseConstant.IS_NOT_URL);
                                }
                            }
                            jsonUserRequest.put("contacted", chbVolunteerForCM.isChecked() ? BaseConstant.IS_CONTACTED : BaseConstant.IS_NOT_CONTACTED);
                            jsonUserRequest.put("birthDate", !TextUtils.isEmpty(edtDob.getText().toString().trim()) ? edtDob.getText().toString().trim() : "");
                            jsonUserRequest.put("vidhanSabhaId", vidhanSabhaId);
                            jsonUserRequest.put("appType", BaseConstant.APP_TYPE);
                            // RequestCode.EDIT_PROFILE routes the reply to the EDIT_PROFILE cases
                            // of the two callbacks.
                            RestClient.getInstance().post(this, Request.Method.POST, "addUserV2", jsonUserRequest, this, RequestCode.EDIT_PROFILE, true, true);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }
                break;

            case R.id.txt_loginNow:
                // Clearing the task makes the login screen the only activity, so Back cannot
                // return to this form.
                Intent intent = new Intent(this, LoginActivity.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                startActivity(intent);
                overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_left);
                finish();
                break;

            case R.id.rel_dob:
                // Sets the latest pickable birth date: the current year minus REGISTRATION_AGE,
                // Calendar's zero-based month turned 1-based (index 5 becomes 6), and today's day.
                // On day 15 of month index 5 in year Y, the latest date is day 15, month 6, year Y
                // minus REGISTRATION_AGE. The earliest date comes from the FROM_ constants.
                int maxYear = calendar.get(Calendar.YEAR) - BaseConstant.REGISTRATION_AGE;
                int maxMonth = calendar.get(Calendar.MONTH) + 1;
                CustomDialog.getInstance().showDatePickerDialog(this, edtDob, CalendarDateSelection.CALENDAR_WITH_PAST_OR_FUTURE_DATE_INTERVAL,
                        BaseConstant.FROM_YEAR, BaseConstant.FROM_MONTH, BaseConstant.FROM_DAY, maxYear, maxMonth, calendar.get(Calendar.DATE));
                break;

            // OK button of the CustomDialog alert. The alert is hidden first, and then the field
            // that failed validation gets focus.
            case R.id.txtOk:
                CustomDialog.getInstance().hide();
                focusSelectedEditText();
                break;

            case R.id.rel_assembly:
                showAssemblyListDialog();
                break;

            default:
                break;
        }
    }

    /**
     * Builds and posts a new-account body with userId 0. Social sign-ups send an empty password,
     * the social id, and isUrl from the photo helper, tagged SOCIAL_DETAILS so onRequestError can
     * react to "RegisterRequired". App sign-ups send the typed password, SocialMediaId 0 and the
     * Facebook and Twitter fields, tagged CUSTOMER_DETAILS.
     */
    private void callRegistrationAPI() {
        JSONObject jsonUserRequest = new JSONObject();
        try {
            if (registerBy != RegisterBy.APP.getType()) {
                jsonUserRequest.put("languageId", PrefHelper.getInt(PrefHelper.KEY_LANGUAGE_ID, BaseConstant.DEFAULT_VALUE_LANGUAGE_ID));
                jsonUserRequest.put("userId", 0);
                jsonUserRequest.put("emailAddress", edtEmail.getText().toString().trim());
                jsonUserRequest.put("name", edtName.getText().toString());
                jsonUserRequest.put("password", "");
                jsonUserRequest.put("phone", edtPhoneNo.getText().toString().trim());
                jsonUserRequest.put("SocialMediaFlag", registerBy);
                jsonUserRequest.put("SocialMediaId", socialMediaUserId);
                jsonUserRequest.put("deviceToken", PrefHelper.getString(PrefHelper.KEY_DEVICE_TOKEN, ""));
                jsonUserRequest.put("city", edtCity.getText().toString().trim());
                jsonUserRequest.put("postCode", edtPostCode.getText().toString().trim());
                jsonUserRequest.put("aadharNo", !TextUtils.isEmpty(edtAadharNo.getText().toString().trim()) ? edtAadharNo.getText().toString().trim() : "");
                // setImagePathOrConvertBitmapInString also sets isUrl, so "photo" has to be put
                // before "isUrl" reads the field. A network photo URL from setUserData therefore
                // yields the URL text together with IS_URL.
                jsonUserRequest.put("photo", setImagePathOrConvertBitmapInString());
                jsonUserRequest.put("isUrl", isUrl);
                jsonUserRequest.put("contacted", chbVolunteerForCM.isChecked() ? BaseConstant.IS_CONTACTED : BaseConstant.IS_NOT_CONTACTED);
                jsonUserRequest.put("birthDate", !TextUtils.isEmpty(edtDob.getText().toString().trim()) ? edtDob.getText().toString().trim() : "");
                jsonUserRequest.put("vidhanSabhaId", vidhanSabhaId);
                jsonUserRequest.put("fbuserId", "");
                jsonUserRequest.put("twitteruserId", "");
                jsonUserRequest.put("appType", BaseConstant.APP_TYPE);
                RestClient.getInstance().post(this, Request.Method.POST, "addUserV2", jsonUserRequest, this, RequestCode.SOCIAL_DETAILS, true, true);
            } else {
                jsonUserRequest.put("languageId", PrefHelper.getInt(PrefHelper.KEY_LANGUAGE_ID, BaseConstant.DEFAULT_VALUE_LANGUAGE_ID));
                jsonUserRequest.put("userId", 0);
                jsonUserRequest.put("emailAddress", edtEmail.getText().toString().trim());
                jsonUserRequest.put("name", edtName.getText().toString().trim());
                jsonUserRequest.put("password", edtPassword.getText().toString().trim());
                jsonUserRequest.put("phone", edtPhoneNo.getText().toString().trim());
                jsonUserRequest.put("SocialMediaFlag", RegisterBy.APP.getType());
                jsonUserRequest.put("SocialMediaId", 0);
                jsonUserRequest.put("deviceToken", PrefHelper.getString(PrefHelper.KEY_DEVICE_TOKEN, ""));
                jsonUserRequest.put("city", edtCity.getText().toString().trim());
                jsonUserRequest.put("postCode", edtPostCode.getText().toString().trim());
                jsonUserRequest.put("aadharNo", !TextUtils.isEmpty(edtAadharNo.getText().toString().trim()) ? edtAadharNo.getText().toString().trim() : "");
                jsonUserRequest.put("photo", setImagePathOrConvertBitmapInString());
                // In this branch isUrl is sent as the constant, whatever value the photo helper
                // has just left in the field.
                jsonUserRequest.put("isUrl", BaseConstant.IS_NOT_URL);
                jsonUserRequest.put("contacted", chbVolunteerForCM.isChecked() ? BaseConstant.IS_CONTACTED : BaseConstant.IS_NOT_CONTACTED);
                jsonUserRequest.put("birthDate", !TextUtils.isEmpty(edtDob.getText().toString().trim()) ? edtDob.getText().toString().trim() : "");
                jsonUserRequest.put("vidhanSabhaId", vidhanSabhaId);
                jsonUserRequest.put("appType", BaseConstant.APP_TYPE);
                jsonUserRequest.put("fbuserId", edtFacebook.getText().toString());
                jsonUserRequest.put("twitteruserId", edtTwitter.getText().toString());
                RestClient.getInstance().post(this, Request.Method.POST, "addUserV2", jsonUserRequest, this, RequestCode.CUSTOMER_DETAILS, true, true);
            }
        } catch (
                JSONException e) {
            // A JSONException leaves the request unsent; only the stack trace is printed.
            e.printStackTrace();
        }

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Dispatches on the code each screen was started with; results for any other code are
        // ignored.
        switch (requestCode) {
            case REQUEST_CAMERA:
                // The camera writes to the file named by BaseConstant.capturedFileUri, so only the
                // result code is checked and the returned intent is not read.
                if (resultCode == RESULT_OK) {
                    onCaptureImageResult();
                }
                break;
            case REQUEST_GALLERY:
                // Gallery and crop results carry their data in the intent, so a null intent is
                // skipped.
                if (resultCode == RESULT_OK && data != null) {
                    onSelectFromGalleryResult(data);
                }
                break;
            case REQUEST_CROPPED_IMAGE:
                if (resultCode == RESULT_OK && data != null) {
                    afterCroppedImageResult(data);
                }
                break;

            // Google sign-in result
            case GoogleIntegration.DEFAULT_AUTH_GOOGLE_REQUEST_CODE:
                // On success the account is handed to GoogleIntegration to save; on failure only a
                // login-failed toast appears.
                GoogleSignInResult result = Auth.GoogleSignInApi.getSignInResultFromIntent(data);
                if (result.isSuccess()) {
                    GoogleIntegration.getInstance(this).saveGooglePlusLoginData(result);
                } else {
                    ToastHelper.getInstance(this).displayCustomToast(getString(R.string.errorMsgLoginFailed));
                }
                break;

            // Twitter login result
            case TwitterIntegration.DEFAULT_AUTH_TWITTER_REQUEST_CODE:
                // The Twitter client needs the raw result to finish its own login flow.
                TwitterIntegration.getInstance(this).mTwitterAuthClient.onActivityResult(requestCode, resultCode, data);
                break;

            default:
                break;
        }
    }

    /**
     * Re-runs the action that was waiting on a permission. Each code matches the one passed to
     * PermissionClass.checkPermission in selectImage (152, 153) or setDataForEditProfile (154).
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        switch (requestCode) {
            // camera
            case 152:
                // An empty grant array means the request was interrupted, so nothing happens.
                if (grantResults.length > 0) {
                    if (PermissionClass.verifyPermission(grantResults)) {
                        // Same camera launch as the take-photo item in selectImage.
                        BaseConstant.capturedFileUri = GraphicsUtil.getOutputMediaFileUri(GraphicsUtil.CAPTURED_DIRECTORY_NAME, 3);
                        Intent captureIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                        captureIntent.putExtra(MediaStore.EXTRA_OUTPUT, BaseConstant.capturedFileUri);
                        startActivityForResult(captureIntent, REQUEST_CAMERA);
                    } else if (!ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.CAMERA) &&
                            !ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                        // Reached only when both rationale checks return false after a denial,
                        // which means the user chose not to be asked again. A plain denial shows
                        // nothing.
                        CustomDialog.getInstance().showCustomSnackBar(this, relParent);
                    }
                }
                break;

            // gallery
            case 153:
                if (grantResults.length > 0) {
                    if (PermissionClass.verifyPermission(grantResults)) {
                        Intent intent = new Intent(Intent.ACTION_PICK, android.provider.MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
                        intent.setType("image/*");

                        startActivityForResult(Intent.createChooser(intent, ""), REQUEST_GALLERY);
                    } else {
                        // Same rule for the gallery: the snackbar appears only when storage
                        // permission can no longer be asked for.
                        boolean show = ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.WRITE_EXTERNAL_STORAGE);
                        if (!show) {
                            CustomDialog.getInstance().showCustomSnackBar(this, relParent);
                        }
                    }
                }
                break;

            // stored profile picture
            case 154:
                // Same photo load as in setDataForEditProfile, run once storage permission
                // arrives. It tries three sources in order: a cached file on disk, then a network
                // URL, then a Base64 string.
                if (grantResults.length > 0 && PermissionClass.verifyPermission(grantResults)) {
                    File profileImageDir = new File(GraphicsUtil.PROFILE_IMAGE_DIRECTORY_NAME);
                    if (profileImageDir.isDirectory()) {
                        profileImageFile = profileImageDir.list();
                    }
                    if (!TextUtils.isEmpty(CustomerDetailsV1.getCurrentLoginUser().getPhoto()) && profileImageFile != null && profileImageFile.length != 0) {
                        ivBgUserDp.setVisibility(View.VISIBLE);
                        relTransparent.setVisibility(View.VISIBLE);
                        // The file is decoded twice: once with default options for the round view,
                        // and once as ARGB_8888 for ImageEffect to blur into the background.
                        ivCircularUserDp.setImageBitmap(BitmapFactory.decodeFile(GraphicsUtil.PROFILE_IMAGE_DIRECTORY_NAME + File.separator + "IMG_profile.jpg"));
                        BitmapFactory.Options options = new BitmapFactory.Options();
                        options.inPreferredConfig = Bitmap.Config.ARGB_8888;
                        Bitmap bitmap = BitmapFactory.decodeFile(GraphicsUtil.PROFILE_IMAGE_DIRECTORY_NAME + File.separator + "IMG_profile.jpg", options);
                        new ImageEffect(bitmap).execute();
                    } else if (!TextUtils.isEmpty(CustomerDetailsV1.getCurrentLoginUser().getPhoto()) && URLUtil.isNetworkUrl(CustomerDetailsV1.getCurrentLoginUser().getPhoto())) {
                        ivBgUserDp.setVisibility(View.VISIBLE);
                        relTransparent.setVisibility(View.VISIBLE);
                        // This load draws the placeholder and then the circle-cropped image into
                        // the round view. The second load, into target, delivers the plain bitmap.
                        Picasso.with(this).load(CustomerDetailsV1.getCurrentLoginUser().getPhoto())
                                .placeholder(R.mipmap.ic_add_photo)
                                .transform(new CircleTransform())
                                .resize(screenWH[0], (int) (screenWH[0] * 0.75f))
                                .centerInside().into(ivCircularUserDp);

                        // Kept in a field because Picasso holds targets only weakly, so a local
                        // Target could be collected before the bitmap arrives. onBitmapLoaded
                        // blurs the bitmap and starts GraphicsUtil.saveProfilePicture with the
                        // photo URL.
                        target = new Target() {
                            @Override
                            public void onBitmapLoaded(Bitmap bitmap, Picasso.LoadedFrom from) {
                                new ImageEffect(bitmap).execute();
                                new GraphicsUtil.saveProfilePicture().execute(CustomerDetailsV1.getCurrentLoginUser().getPhoto());
                            }

                            @Override
                            public void onBitmapFailed(Drawable errorDrawable) {
                            }

                            @Override
                            public void onPrepareLoad(Drawable placeHolderDrawable) {

                            }
                        };

                        Picasso.with(this).load(CustomerDetailsV1.getCurrentLoginUser().getPhoto())
                                .resize(screenWH[0], (int) (screenWH[0] * 0.75f))
                                .into(target);

                    } else if (!TextUtils.isEmpty(CustomerDetailsV1.getCurrentLoginUser().getPhoto()) && !URLUtil.isNetworkUrl(CustomerDetailsV1.getCurrentLoginUser().getPhoto())) {
                        // A photo value that is not a URL is treated as Base64 image text. A
                        // decode failure is caught, and the round view keeps what it already
                        // shows.
                        Bitmap bitmap = null;
                        try {
                            bitmap = GraphicsUtil.decodeBase64(CustomerDetailsV1.getCurrentLoginUser().getPhoto());
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        if (bitmap != null) {
                            ivCircularUserDp.setImageBitmap(bitmap);
                        }

                    }
                }
                break;
            default:
                break;
        }
    }

    /**
     * Returns true only if every check passes; the first failure shows an alert for that field and
     * stops. Name and phone are checked for presence, and email for presence and then
     * Patterns.EMAIL_ADDRESS. App sign-ups also need a password passing checkMinLength with
     * PASSWORD_LENGTH_6. Then city, post code and the Aadhar field are checked.
     */
    private boolean validateFunction() {
        if (ValidationClass.isEmpty(edtName.getText().toString().trim())) {
            displayErrorAndRequestFocus(edtName, Util.getAppKeyValue(this, R.string.errorMsgName));
            return false;
        } else if (ValidationClass.isEmpty(edtPhoneNo.getText().toString().trim())) {
            displayErrorAndRequestFocus(edtPhoneNo, Util.getAppKeyValue(this, R.string.errorMsgPhoneNo));
            return false;
        } else if (ValidationClass.isEmpty(edtEmail.getText().toString().trim())) {
            displayErrorAndRequestFocus(edtEmail, Util.getAppKeyValue(this, R.string.errorMsgEnterEmail));
            return false;
        } else if (!ValidationClass.matchPattern(edtEmail.getText().toString().trim(), Patterns.EMAIL_ADDRESS.pattern())) {
            displayErrorAndRequestFocus(edtEmail, Util.getAppKeyValue(this, R.string.errorMsgEnterValidEmail));
            return false;
        } else if (registerBy == RegisterBy.APP.getType()) {
            // Entering the app branch ends the outer else-if chain. That is why the city,
            // post-code and Aadhar checks are repeated inside it.
            if (ValidationClass.isEmpty(edtPassword.getText().toString().trim())) {
                displayErrorAndRequestFocus(edtPassword, Util.getAppKeyValue(this, R.string.str_enter_password));
                return false;
            } else if (!ValidationClass.checkMinLength(edtPassword.getText().toString().trim(), BaseConstant.PASSWORD_LENGTH_6)) {
                displayErrorAndRequestFocus(edtPassword, Util.getAppKeyValue(this, R.string.errorMsgMinLengthForPassword));
                return false;
            } else if (TextUtils.isEmpty(edtCity.getText().toString().trim())) {
                displayErrorAndRequestFocus(edtCity, Util.getAppKeyValue(this, R.string.errorMsgEnterCity));
                return false;
            } else if (TextUtils.isEmpty(edtPostCode.getText().toString().trim())) {
                displayErrorAndRequestFocus(edtPostCode, Util.getAppKeyValue(this, R.string.errorMsgEnterPostCode));
                return false;
            } else if (!TextUtils.isDigitsOnly(edtPostCode.getText().toString().trim())) {
                // Digits are checked before length, so a value like "12a45b" fails here with the
                // valid-post-code message and never reaches the length check.
                displayErrorAndRequestFocus(edtPostCode, Util.getAppKeyValue(this, R.string.errorMsgEnterValidPostCode));
                return false;
            } else if (!ValidationClass.checkMinLength(edtPostCode.getText().toString().trim(), BaseConstant.POST_CODE_LENGTH_6)) {
                displayErrorAndRequestFocus(edtPostCode, Util.getAppKeyValue(this, R.string.errorMsgEnterValidPostCode));
                return false;
            } else if (!validateAadharNo()) {
                return false;
            }
        } else if (TextUtils.isEmpty(edtCity.getText().toString().trim())) {
            displayErrorAndRequestFocus(edtCity, Util.getAppKeyValue(this, R.string.errorMsgEnterCity));
            return false;
        } else if (TextUtils.isEmpty(edtPostCode.getText().toString().trim())) {
            displayErrorAndRequestFocus(edtPostCode, Util.getAppKeyValue(this, R.string.errorMsgEnterPostCode));
            return false;
        } else if (!TextUtils.isDigitsOnly(edtPostCode.getText().toString().trim())) {
            displayErrorAndRequestFocus(edtPostCode, Util.getAppKeyValue(this, R.string.errorMsgEnterValidPostCode));
            return false;
        } else if (!ValidationClass.checkMinLength(edtPostCode.getText().toString().trim(), BaseConstant.POST_CODE_LENGTH_6)) {
            displayErrorAndRequestFocus(edtPostCode, Util.getAppKeyValue(this, R.string.errorMsgEnterValidPostCode));
            return false;
        } else if (!validateAadharNo()) {
            return false;
        }
        return true;
    }

    /**
     * The field is optional, so an empty value passes. A digits-only value must pass
     * checkPhoneNumber with AADHAR_CARD_LENGTH_12, or an alert shows and false is returned. A
     * value containing any non-digit skips that check and returns true.
     */
    private boolean validateAadharNo() {
        if (!ValidationClass.isEmpty(edtAadharNo.getText().toString().trim())) {
            if (TextUtils.isDigitsOnly(edtAadharNo.getText().toString().trim())) {
                if (!ValidationClass.checkPhoneNumber(edtAadharNo.getText().toString().trim(), BaseConstant.AADHAR_CARD_LENGTH_12)) {
                    displayErrorAndRequestFocus(edtAadharNo, Util.getAppKeyValue(this, R.string.errorMsgEnterValidAadharNo));
                    return false;
                }
            }
        }
        return true;
    }

    /**
     * Focus is not moved here. The field is remembered in the static selectedEditText, and
     * focusSelectedEditText focuses it once the alert's OK is pressed. The parameter shadows the
     * field, hence the class-qualified assignment; a null argument keeps the earlier field.
     */
    private void displayErrorAndRequestFocus(EditText selectedEditText, String msg) {
        if (selectedEditText != null) {
            RegisterActivity.selectedEditText = selectedEditText;
        }
        CustomDialog.getInstance().showAlert(this, msg, false, getString(R.string.str_btn_ok));
    }

    private void focusSelectedEditText() {
        if (selectedEditText != null) {

            // Posted to run 200 ms after CustomDialog.hide has been called. It then focuses the
            // remembered field and opens the soft keyboard for it.
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    selectedEditText.requestFocus();
                    Util.showKeyboard(selectedEditText);
                }
            }, 200);
        }
    }

    /**
     * Every success code stores the returned user and empties the "socialDetails" preference, so a
     * later isRegisterRequired launch finds nothing to prefill. It then opens CMActivity as the
     * only activity in a new task. The response is cast to CustomerDetailsV1, so RestClient must
     * deliver that type for these codes.
     */
    @Override
    public void onRequestComplete(RequestCode requestCode, Object response) throws IOException, ClassNotFoundException {
        switch (requestCode) {
            case CUSTOMER_DETAILS:
            case SOCIAL_DETAILS:
                Log.v("TAG", "HELLO");
                CustomerDetailsV1.saveLoginUserCredentials((CustomerDetailsV1) response);
                PrefHelper.setString("socialDetails", "");
                Intent cmIntent = new Intent(this, CMActivity.class);
                cmIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                startActivity(cmIntent);
                overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_left);
                finish();
                break;


            case EDIT_PROFILE:
                CustomerDetailsV1.saveLoginUserCredentials((CustomerDetailsV1) response);
                PrefHelper.setString("socialDetails", "");
                Intent intentCMUi = new Intent(this, CMActivity.class);
                intentCMUi.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                startActivity(intentCMUi);
                overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_left);
                finish();
                break;

            default:
                break;
        }
    }

    /**
     * A "RegisterRequired" message (in any letter case) from a social registration empties the
     * fields and refills them from the saved social JSON via setUserData. Every other error, for
     * any code, only shows its message in an alert.
     */
    @Override
    public void onRequestError(String msg, int statusCode, RequestCode requestCode) {
        switch (requestCode) {
            case SOCIAL_DETAILS:
                if (msg.equalsIgnoreCase("RegisterRequired")) {
                    clearAllData();
                    setUserData();
                } else {
                    CustomDialog.getInstance().showAlert(this, msg, false, getString(R.string.str_btn_ok));
                }
                break;
            case EDIT_PROFILE:
                CustomDialog.getInstance().showAlert(this, msg, false, getString(R.string.str_btn_ok));
                break;
            default:
                CustomDialog.getInstance().showAlert(this, msg, false, getString(R.string.str_btn_ok));
                break;

        }
    }

    /**
     * @method setUserData() Set data in Edit Text.
     * @description If user logs in from social media, the details saved in shared preferences are
     * set in the Edit Texts.
     */
    private void setUserData() {
        // Social accounts send an empty password, so the password field is hidden.
        inputTextPassword.setVisibility(View.GONE);
        edtPassword.setVisibility(View.GONE);
        JSONObject jsonObject = null;
        try {
            // An empty or malformed preference makes this constructor throw a JSONException, which
            // is caught below and leaves the form unchanged. getString also throws for a missing
            // key, so a JSON lacking an earlier key stops the fill before registerBy and
            // socialMediaUserId are read.
            jsonObject = new JSONObject(PrefHelper.getString("socialDetails", ""));
            // Only a network URL is taken. It becomes selectedImagePath with IS_URL and is later
            // sent unchanged.
            if (!TextUtils.isEmpty(jsonObject.getString("photo")) && URLUtil.isNetworkUrl(jsonObject.getString("photo"))) {
                selectedImagePath = jsonObject.getString("photo");
                isUrl = BaseConstant.IS_URL;
                Picasso.with(this).load(selectedImagePath).placeholder(R.mipmap.ic_add_photo).transform(new CircleTransform()).resize(screenWH[0], (int) (screenWH[0] * 0.75f)).centerInside().into(ivCircularUserDp);
            }
            if (!ValidationClass.isEmpty(jsonObject.getString("name"))) {
                edtName.setText(jsonObject.getString("name"));
            }
            if (!ValidationClass.isEmpty(jsonObject.getString("phone"))) {
                edtPhoneNo.setText(jsonObject.getString("phone"));
            }
            if (!ValidationClass.isEmpty(jsonObject.getString("emailAddress"))) {
                edtEmail.setText(jsonObject.getString("emailAddress"));
                // An email supplied by the social account is locked so it cannot be edited.
                edtEmail.setEnabled(false);
            }
            registerBy = jsonObject.getInt("SocialMediaFlag");
            socialMediaUserId = jsonObject.getString("SocialMediaId");
        } catch (
                JSONException e) {
            e.printStackTrace();
        }

    }

    /**
     * Turns the form into profile editing for the current user, and does nothing if there is none.
     * It swaps the header and footer for the points row and the update label, draws rank stars,
     * and loads the photo. It fills every field and sets registerBy from the stored social flag,
     * so validation and the update body follow the account's sign-up type.
     */
    private void setDataForEditProfile() {
        Util.hideKeyboard(this);
        relParent.setFocusableInTouchMode(false);
        if (CustomerDetailsV1.getCurrentLoginUser() != null) {
            txtRegister.setVisibility(View.GONE);
            linShowPoint.setVisibility(View.VISIBLE);
            linFooter.setVisibility(View.GONE);
            txtAddPhoto.setVisibility(View.GONE);
            btnRegister.setText(getString(R.string.strUpdate));
            txtPoint.setText(String.valueOf(CustomerDetailsV1.getCurrentLoginUser().getTotalPoint()));
            // Stars are drawn only for a positive type and a positive count, with Util.addView
            // adding that many icons of the type's image. An unrecognised type hides the row.
            if (CustomerDetailsV1.getCurrentLoginUser().getStarType() > 0) {
                if (CustomerDetailsV1.getCurrentLoginUser().getStarCount() > 0)
                    switch (CustomerDetailsV1.getCurrentLoginUser().getStarType()) {
                        case BaseConstant.STAR_TYPE_SILVER:
                            Util.addView(this, linStar, CustomerDetailsV1.getCurrentLoginUser().getStarCount(), R.mipmap.ic_star_silver);
                            break;
                        case BaseConstant.STAR_TYPE_GOLD:
                            Util.addView(this, linStar, CustomerDetailsV1.getCurrentLoginUser().getStarCount(), R.mipmap.ic_star_gold);
                            break;
                        case BaseConstant.STAR_TYPE_DIAMOND:
                            Util.addView(this, linStar, CustomerDetailsV1.getCurrentLoginUser().getStarCount(), R.mipmap.ic_diamond);
                            break;
                        default:
                            linStar.setVisibility(View.GONE);
                            break;
                    }
            } else {
                linStar.setVisibility(View.GONE);
            }

            // Code 154 ties this check to the onRequestPermissionsResult case that repeats the
            // photo load. Without storage access, profileImageFile stays null and the disk branch
            // below is skipped.
            if (PermissionClass.checkPermission(this, 154, Collections.singletonList(Manifest.permission.WRITE_EXTERNAL_STORAGE))) {
                File profileImageDir = new File(GraphicsUtil.PROFILE_IMAGE_DIRECTORY_NAME);
                if (profileImageDir.isDirectory()) {
                    profileImageFile = profileImageDir.list();
                }
            }
            // Branches are tried in order: a cached file on disk, then a network URL, then a
            // Base64 string. When the directory lists any file, IMG_profile.jpg is decoded and no
            // download starts.
            if (!TextUtils.isEmpty(CustomerDetailsV1.getCurrentLoginUser().getPhoto()) && profileImageFile != null && profileImageFile.length != 0) {
                ivBgUserDp.setVisibility(View.VISIBLE);
                relTransparent.setVisibility(View.VISIBLE);
                selectedImagePath = CustomerDetailsV1.getCurrentLoginUser().getPhoto();
                ivCircularUserDp.setImageBitmap(BitmapFactory.decodeFile(GraphicsUtil.PROFILE_IMAGE_DIRECTORY_NAME + File.separator + "IMG_profile.jpg"));
                BitmapFactory.Options options = new BitmapFactory.Options();
                options.inPreferredConfig = Bitmap.Config.ARGB_8888;
                Bitmap bitmap = BitmapFactory.decodeFile(GraphicsUtil.PROFILE_IMAGE_DIRECTORY_NAME + File.separator + "IMG_profile.jpg", options);
                new ImageEffect(bitmap).execute();
            } else if (!TextUtils.isEmpty(CustomerDetailsV1.getCurrentLoginUser().getPhoto()) && URLUtil.isNetworkUrl(CustomerDetailsV1.getCurrentLoginUser().getPhoto())) {
                ivBgUserDp.setVisibility(View.VISIBLE);
                relTransparent.setVisibility(View.VISIBLE);
                Picasso.with(this).load(CustomerDetailsV1.getCurrentLoginUser().getPhoto())
                        .placeholder(R.mipmap.ic_add_photo)
                        .transform(new CircleTransform())
                        .resize(screenWH[0], (int) (screenWH[0] * 0.75f))
                        .centerInside().into(ivCircularUserDp);

                // Same target pattern as in the 154 permission case. The plain bitmap is blurred
                // into the background, and the URL is handed to GraphicsUtil.saveProfilePicture.
                target = new Target() {
                    @Override
                    public void onBitmapLoaded(Bitmap bitmap, Picasso.LoadedFrom from) {
                        new ImageEffect(bitmap).execute();
                        new GraphicsUtil.saveProfilePicture().execute(CustomerDetailsV1.getCurrentLoginUser().getPhoto());
                    }

                    @Override
                    public void onBitmapFailed(Drawable errorDrawable) {
                    }

                    @Override
                    public void onPrepareLoad(Drawable placeHolderDrawable) {

                    }
                };

                Picasso.with(this).load(CustomerDetailsV1.getCurrentLoginUser().getPhoto())
                        .resize(screenWH[0], (int) (screenWH[0] * 0.75f))
                        .into(target);

            } else if (!TextUtils.isEmpty(CustomerDetailsV1.getCurrentLoginUser().getPhoto()) && !URLUtil.isNetworkUrl(CustomerDetailsV1.getCurrentLoginUser().getPhoto())) {
                // A non-URL value is decoded as Base64; a null bitmap leaves the round view as it
                // was.
                Bitmap bitmap = GraphicsUtil.decodeBase64(CustomerDetailsV1.getCurrentLoginUser().getPhoto());
                if (bitmap != null) {
                    ivCircularUserDp.setImageBitmap(bitmap);
                }
            }
            registerBy = CustomerDetailsV1.getCurrentLoginUser().getSocialMediaFlag();
            edtName.setText(CustomerDetailsV1.getCurrentLoginUser().getName());
            edtPhoneNo.setText(CustomerDetailsV1.getCurrentLoginUser().getPhone());
            edtEmail.setText(CustomerDetailsV1.getCurrentLoginUser().getEmailAddress());
            // Only app accounts see the password field, prefilled with the stored password or left
            // empty.
            if (registerBy == RegisterBy.APP.getType()) {
                inputTextPassword.setVisibility(View.VISIBLE);
                edtPassword.setVisibility(View.VISIBLE);
                edtPassword.setText(!TextUtils.isEmpty(CustomerDetailsV1.getCurrentLoginUser().getPassword()) ? CustomerDetailsV1.getCurrentLoginUser().getPassword() : "");
            } else {
                inputTextPassword.setVisibility(View.GONE);
                edtPassword.setVisibility(View.GONE);
            }
            edtCity.setText(CustomerDetailsV1.getCurrentLoginUser().getCity());
            edtPostCode.setText(CustomerDetailsV1.getCurrentLoginUser().getPostCode());
            // The Aadhar field is filled only with a stored value made entirely of digits.
            if (!TextUtils.isEmpty(CustomerDetailsV1.getCurrentLoginUser().getAadharNo()) && TextUtils.isDigitsOnly(CustomerDetailsV1.getCurrentLoginUser().getAadharNo())) {
                edtAadharNo.setText(CustomerDetailsV1.getCurrentLoginUser().getAadharNo());
            }
            if (!TextUtils.isEmpty(CustomerDetailsV1.getCurrentLoginUser().getBirthdate())) {
                edtDob.setText(CustomerDetailsV1.getCurrentLoginUser().getBirthdate());
            }
            // The checkbox mirrors the stored contacted flag. The update body sends it back as
            // IS_CONTACTED or IS_NOT_CONTACTED.
            if (CustomerDetailsV1.getCurrentLoginUser().isContacted()) {
                chbVolunteerForCM.setChecked(true);
            } else {
                chbVolunteerForCM.setChecked(false);
            }
            edtFacebook.setText(CustomerDetailsV1.getCurrentLoginUser().getFacebookId());
            edtTwitter.setText(CustomerDetailsV1.getCurrentLoginUser().getTwitterHandle());
            vidhanSabhaId = CustomerDetailsV1.getCurrentLoginUser().getVidhanSabhaId();
            // Linear search for the stored id that stops at the first match. The English name is
            // shown when the language preference is LANGUAGE_ID_ENG, otherwise the Hindi name. No
            // match leaves the field empty while vidhanSabhaId still holds the id.
            if (CustomerDetailsV1.getCurrentLoginUser().getVidhanSabhaId() > 0) {
                for (int i = 0; i < vidhanSabhaList.size(); i++) {
                    if (vidhanSabhaId == vidhanSabhaList.get(i).getId()) {
                        if (PrefHelper.getInt(PrefHelper.KEY_LANGUAGE_ID, BaseConstant.DEFAULT_VALUE_LANGUAGE_ID) == BaseConstant.LANGUAGE_ID_ENG) {
                            edtAssemblyName.setText(vidhanSabhaList.get(i).getName());
                        } else {
                            edtAssemblyName.setText(vidhanSabhaList.get(i).getHindiName());
                        }
                        break;
                    }
                }
            }
        }
    }

    /**
     * @method selectImage() used for show alert view for take photo or open gallery.
     */
    private void selectImage() {
        final CharSequence[] items = {getString(R.string.strTakePhoto), getString(R.string.strOpenGallery), getString(R.string.strCancel)};
        AlertDialog.Builder builder = new AlertDialog.Builder(RegisterActivity.this);
        builder.setTitle(getString(R.string.strDialogTitle));

        builder.setItems(items, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int item) {
                // Positions follow the items array: 0 takes a photo, 1 opens the gallery, 2
                // cancels. When checkPermission returns false nothing launches here; the 152 or
                // 153 case of onRequestPermissionsResult launches it once permission is granted.
                switch (item) {
                    case 0:
                        if (PermissionClass.checkPermission(RegisterActivity.this, 152, Arrays.asList(Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE))) {
                            // The output URI is kept in BaseConstant so that onCaptureImageResult
                            // can find the photo after the camera returns.
                            BaseConstant.capturedFileUri = GraphicsUtil.getOutputMediaFileUri(GraphicsUtil.CAPTURED_DIRECTORY_NAME, 3);
                            Intent captureIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                            captureIntent.putExtra(MediaStore.EXTRA_OUTPUT, BaseConstant.capturedFileUri);
                            startActivityForResult(captureIntent, REQUEST_CAMERA);
                        }
                        break;
                    case 1:
                        if (PermissionClass.checkPermission(RegisterActivity.this, 153, Collections.singletonList(Manifest.permission.WRITE_EXTERNAL_STORAGE))) {
                            Intent intent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
                            intent.setType("image/*");
                            startActivityForResult(Intent.createChooser(intent, ""), REQUEST_GALLERY);
                        }
                        break;
                    case 2:
                        dialog.dismiss();
                        break;
                }
            }
        });
        builder.show();
    }

    /**
     * @method onCaptureImageResult() corrects the captured photo's orientation and opens the crop screen.
     */

    private void onCaptureImageResult() {

        Intent intent = new Intent(getApplicationContext(), CropImageActivity.class);

        File capturedPhotoFile = null;
        // On Android N and later the file comes from BaseConstant.currentPhotoPath.
        // capturedFileUri is replaced with that parsed path so every later getPath call reads the
        // same file.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            capturedPhotoFile = new File(BaseConstant.currentPhotoPath);
            BaseConstant.capturedFileUri = Uri.parse(BaseConstant.currentPhotoPath);
        } else {
            capturedPhotoFile = new File(BaseConstant.capturedFileUri.getPath());
        }

        long fileLength = capturedPhotoFile.length();

        // A zero length means the camera saved nothing, so the crop screen is not opened.
        if (fileLength > 0) {
            // Two-pass decode. The first pass reads only the bounds. calculateInSampleSize then
            // picks a sample size for the screen width by 1.26 times it (1080 gives 1080 by 1360).
            // The second pass decodes the pixels.
            BitmapFactory.Options options = new BitmapFactory.Options();
            options.inJustDecodeBounds = true;
            BitmapFactory.decodeFile(BaseConstant.capturedFileUri.getPath(), options);
            options.inSampleSize = GraphicsUtil.getInstance().calculateInSampleSize(options, screenWH[0], (int) (screenWH[0] * 1.26));
            options.inJustDecodeBounds = false;
            options.inPreferredConfig = Bitmap.Config.ARGB_8888;
            File f = new File(BaseConstant.capturedFileUri.getPath());
            Bitmap rotateBitmap = BitmapFactory.decodeFile(f.getAbsolutePath(), options);

            ExifInterface exif = null;
            try {
                exif = new ExifInterface(BaseConstant.capturedFileUri.getPath());
            } catch (IOException e) {
                e.printStackTrace();
            }
            int orientation = 0;
            if (exif != null) {
                // A missing tag reads as 0. Orientations other than 90, 180 and 270 degrees leave
                // the bitmap as decoded.
                orientation = exif.getAttributeInt(ExifInterface.TAG_ORIENTATION, 0);

                switch (orientation) {
                    case ExifInterface.ORIENTATION_ROTATE_90:
                        rotateBitmap = rotateImage(rotateBitmap, 90);
                        break;
                    case ExifInterface.ORIENTATION_ROTATE_180:
                        rotateBitmap = rotateImage(rotateBitmap, 180);
                        break;
                    case ExifInterface.ORIENTATION_ROTATE_270:
                        rotateBitmap = rotateImage(rotateBitmap, 270);
                        break;
                }
            }

            // The ratio comes from the file's stored bounds, turned as the EXIF rotation turns the
            // saved image. A 3000x4000 file gives 4000/3000 = 1.333, or 0.75 when rotated by 90 or
            // 270 degrees. The extra is omitted when the bounds cannot be read.
            BitmapFactory.Options boundsOptions = new BitmapFactory.Options();
            boundsOptions.inJustDecodeBounds = true;
            File boundsFile = new File(BaseConstant.capturedFileUri.getPath());
            BitmapFactory.decodeFile(boundsFile.getAbsolutePath(), boundsOptions);
            boolean turned = orientation == ExifInterface.ORIENTATION_ROTATE_90 || orientation == ExifInterface.ORIENTATION_ROTATE_270;
            int imageHeight = turned ? boundsOptions.outWidth : boundsOptions.outHeight;
            int imageWidth = turned ? boundsOptions.outHeight : boundsOptions.outWidth;

            // A failed decode leaves rotateBitmap null, and nothing is launched.
            if (rotateBitmap != null) {
                // The upright bitmap is saved under CONTEST_DIRECTORY. The crop screen gets that
                // path, a circle shape and the directory for its output.
                intent.putExtra("imagePath", GraphicsUtil.getInstance().saveImage(rotateBitmap, GraphicsUtil.CONTEST_DIRECTORY));
                intent.putExtra("shape", CropImageActivity.SHAPE_CIRCLE);
                if (imageWidth > 0 && imageHeight > 0) {
                    float bitmapRatio = (float) imageHeight / imageWidth;
                    intent.putExtra("bitmapRatio", bitmapRatio);
                }
                intent.putExtra("directoryPath", GraphicsUtil.CONTEST_DIRECTORY);
                startActivityForResult(intent, REQUEST_CROPPED_IMAGE);
            }
        }
    }

    /**
     * Turns a gallery pick into a file path and decodes it with the same sampling as the camera
     * path. It then opens the crop screen with a NaN bitmapRatio in place of a measured one.
     */
    private void onSelectFromGalleryResult(Intent data) {

        String filePath = null;
        Uri selectedImageUri = data.getData();

        // Get the cursor
        String[] projection = {MediaStore.Images.Media.DATA};
        // The MediaStore DATA column holds the file path. When the query returns no cursor, the
        // URI's own path is used instead.
        Cursor cursor = getContentResolver().query(selectedImageUri, projection, null, null, null);
        if (cursor != null) {
            cursor.moveToFirst();
            int columnIndex = cursor.getColumnIndex(projection[0]);
            filePath = cursor.getString(columnIndex);
            cursor.close();
        } else {
            filePath = selectedImageUri.getPath();
        }

        int[] screenWH = GraphicsUtil.getScreenWidthHeight();
        Debug.trace("galleryImagePath", filePath);
        Debug.trace("device screen: Width " + screenWH[0] + "Height " + screenWH[1]);
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(filePath, options);
        options.inSampleSize = GraphicsUtil.getInstance().calculateInSampleSize(options, screenWH[0], (int) (screenWH[0] * 1.26));
        options.inJustDecodeBounds = false;
        options.inPreferredConfig = Bitmap.Config.ARGB_8888;
        Bitmap bm = BitmapFactory.decodeFile(filePath, options);
        Intent intent = new Intent(getApplicationContext(), CropImageActivity.class);
        // An empty path opens no crop screen.
        if (filePath.length() > 0) {
            intent.putExtra("imagePath", GraphicsUtil.getInstance().saveImage(bm, GraphicsUtil.CONTEST_DIRECTORY));
            intent.putExtra("shape", CropImageActivity.SHAPE_CIRCLE);
            intent.putExtra("bitmapRatio", Float.NaN);
            intent.putExtra("directoryPath", GraphicsUtil.CONTEST_DIRECTORY);
            startActivityForResult(intent, REQUEST_CROPPED_IMAGE);
        }

    }

    /**
     * Only an existing cropped file marks the photo as changed and replaces selectedImagePath;
     * otherwise the previous path is loaded again. The round view always reloads, while the
     * background is blurred again only when it is already showing.
     */
    private void afterCroppedImageResult(Intent data) {
        File croppedFile = new File(data.getStringExtra("imagePath"));
        if (!TextUtils.isEmpty(croppedFile.toString())) {
            if (croppedFile.exists()) {
                isImageChanged = true;
                selectedImagePath = croppedFile.getAbsolutePath();
            }
            Picasso.with(this).load(new File(selectedImagePath))
                    .placeholder(R.mipmap.ic_add_photo)
                    .resize(screenWH[0], (int) (screenWH[0] * 0.75f))
                    .centerInside().into(ivCircularUserDp);

            if (ivBgUserDp.getVisibility() == View.VISIBLE) {
                // The second load into a target supplies the bitmap for ImageEffect. It is stored
                // in the field for the same weak-reference reason as the other loads.
                target = new Target() {
                    @Override
                    public void onBitmapLoaded(Bitmap bitmap, Picasso.LoadedFrom from) {
                        new ImageEffect(bitmap).execute();
                    }

                    @Override
                    public void onBitmapFailed(Drawable errorDrawable) {
                    }

                    @Override
                    public void onPrepareLoad(Drawable placeHolderDrawable) {

                    }
                };

                Picasso.with(this).load(new File(selectedImagePath))
                        .resize(screenWH[0], (int) (screenWH[0] * 0.75f))
                        .into(target);
            }
            Debug.trace("resize wh screenWidth " + screenWH[0] + " screenHeight " + (screenWH[0] * 0.75f));
        }

    }

    /**
     * Turns selectedImagePath into the "photo" value and sets isUrl as a side effect. A local path
     * becomes Base64 JPEG at quality 100 with IS_NOT_URL. A network URL is returned unchanged with
     * IS_URL. An empty or null path gives "" with IS_NOT_URL. Callers must read isUrl after this
     * call.
     */
    private String setImagePathOrConvertBitmapInString() {
        String profilePhoto = "";
        if (!TextUtils.isEmpty(selectedImagePath) && !URLUtil.isNetworkUrl(selectedImagePath)) {
            Bitmap profileImageBitmap = GraphicsUtil.convertImageInBitmap(selectedImagePath);
            profilePhoto = GraphicsUtil.encodeToBase64(profileImageBitmap, Bitmap.CompressFormat.JPEG, 100);
            isUrl = BaseConstant.IS_NOT_URL;
        } else if (!TextUtils.isEmpty(selectedImagePath) && URLUtil.isNetworkUrl(selectedImagePath)) {
            profilePhoto = selectedImagePath;
            isUrl = BaseConstant.IS_URL;
        } else {
            isUrl = BaseConstant.IS_NOT_URL;
        }
        return profilePhoto;
    }

    /**
     * Empties the profile fields before setUserData refills them, and makes the name field
     * non-focusable. The password, birth date, assembly and checkbox are left as they are.
     */
    private void clearAllData() {
        edtName.setFocusable(false);
        edtName.setText("");
        edtPhoneNo.setText("");
        edtEmail.setText("");
        edtCity.setText("");
        edtPostCode.setText("");
        edtAadharNo.setText("");
    }

    /**
     * Returns a new rotated bitmap; for 90 or 270 degrees width and height swap, so a 3000x4000
     * source becomes 4000x3000. The filter flag smooths the resampling.
     */
    private static Bitmap rotateImage(Bitmap source, float angle) {
        Matrix matrix = new Matrix();
        matrix.postRotate(angle);
        return Bitmap.createBitmap(source, 0, 0, source.getWidth(), source.getHeight(),
                matrix, true);
    }

    /**
     * @method ImageEffect() inner class used to blur the profile image shown as background.
     */
    private class ImageEffect extends AsyncTask<String, Double, Bitmap> {
        /**
         * Source image to blur, supplied at construction because execute is called without
         * parameters.
         */
        private Bitmap mBitmap;

        private ImageEffect(Bitmap bitmap) {
            this.mBitmap = bitmap;
        }

        @Override
        protected void onPreExecute() {

        }

        @Override
        protected Bitmap doInBackground(String... params) {
            // Runs off the UI thread and blurs the bitmap with Blur.fastBlur at radius 15.
            return Blur.fastBlur(RegisterActivity.this, mBitmap, 15);
        }

        @Override
        protected void onPostExecute(Bitmap result) {
            // onPostExecute runs on the UI thread. A null blur result shows the add-photo icon
            // instead.
            if (result != null) {
                ivBgUserDp.setImageBitmap(result);
            } else {
                ivBgUserDp.setImageResource(R.mipmap.ic_add_photo);
            }
        }
    }

    /**
     * Holds the latest Picasso Target, which each photo load replaces. This keeps the pending
     * target strongly referenced until Picasso delivers the bitmap.
     */
    Target target;

    /**
     * Shows vidhanSabhaList in a full-width dialog anchored to the bottom of the screen. Picking
     * an item closes the dialog, stores the item's id in vidhanSabhaId and writes its English name
     * into edtAssemblyName.
     */
    private void showAssemblyListDialog() {
        final Dialog dialogAssemblyList = new Dialog(this, R.style.DialogSlideAnim);
        dialogAssemblyList.setContentView(R.layout.dialog_item_list);
        dialogAssemblyList.getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
        dialogAssemblyList.getWindow().setGravity(Gravity.BOTTOM);
        dialogAssemblyList.getWindow().setBackgroundDrawableResource(android.R.color.white);
        dialogAssemblyList.setCanceledOnTouchOutside(true);
        View linParent = dialogAssemblyList.findViewById(R.id.lin_dialog_parent);
        Util.setupOutSideTouchHideKeyboard(linParent);
        ListView lvAssemblyList = GenericView.findViewById(dialogAssemblyList, R.id.lv_itemList);
        TextView txtDialogTitle = GenericView.findViewById(dialogAssemblyList, R.id.txt_dialog_title);
        txtDialogTitle.setTypeface(BaseApplication.mTypefaceMap.get("fonts/firesans_bold.ttf"));
        txtDialogTitle.setText(getString(R.string.strAssembly));

        SingleSelectionAdapter assemblyAdapter = new SingleSelectionAdapter(this, vidhanSabhaList);
        lvAssemblyList.setAdapter(assemblyAdapter);
        lvAssemblyList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                dialogAssemblyList.dismiss();
                String selectedAssembly = vidhanSabhaList.get(position).getName();
                vidhanSabhaId = vidhanSabhaList.get(position).getId();
                edtAssemblyName.setText(selectedAssembly);
            }
        });

        if (!dialogAssemblyList.isShowing()) {
            dialogAssemblyList.show();
        }
    }
}
