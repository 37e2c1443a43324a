/*
 * Shows a full-screen splash with a timed progress bar while it runs a chain of server calls: a
 * version check, then app messages, then the menu, and finally opens CMActivity or LoginActivity.
 * Each reply comes back through onRequestComplete keyed by RequestCode, and each step starts the
 * next one. handleResponse either continues the chain or stops it with a maintenance or update
 * dialog. The dialog buttons come back through onClickEvent, which uses the isUpdateAvailable and
 * isUnderMaintenance flags to decide whether to open the store URL, resume the chain or close the
 * app. A notification payload from the launching intent is held and passed on to CMActivity.
 */
package com.mivotor.activities;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.core.app.ActivityCompat;

import com.android.volley.Request;
import com.google.gson.Gson;
import com.mivotor.BaseConstant;
import com.mivotor.R;
import com.mivotor.api.RequestCode;
import com.mivotor.api.RequestListener;
import com.mivotor.api.RestClient;
import com.mivotor.custom.CustomDialog;
import com.mivotor.graphicsUtils.GraphicsUtil;
import com.mivotor.helper.PrefHelper;
import com.mivotor.models.AppMessageListModel;
import com.mivotor.models.CheckVersion;
import com.mivotor.models.CustomerDetails;
import com.mivotor.models.CustomerDetailsV1;
import com.mivotor.models.NotificationData;
import com.mivotor.utils.Debug;
import com.mivotor.utils.GenericView;
import com.mivotor.utils.Util;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class SplashActivity extends Activity implements RequestListener {

    /**
     * Counts from 0 to 100 in steps of 10. It is written only by the background thread started in
     * initComponent.
     */
    private int progressStatus = 0;
    /**
     * Created on the main thread when the activity is built, so runnables posted to it run on the
     * UI thread, where the progress bar may be touched.
     */
    private Handler handler = new Handler();
    private ProgressBar mProgress;
    private TextView txtAppUnderConstruction, txtAppVersion;
    private ImageView img_CmName, imgLogo;
    private CheckVersion checkVersionModel;
    private NotificationData notifData;
    /**
     * Set when an update dialog is shown. onClickEvent checks it and clears it so a button acts on
     * the update only once.
     */
    private boolean isUpdateAvailable = false;
    /**
     * Set only for the maintenance reply. It lets the OK button close the app.
     */
    private boolean isUnderMaintenance = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.ac_splash);
        Util.getHashKey();

        // From API 23 on, storage permission is granted at runtime, so the folders are cleared
        // only when it is already granted. On older versions, the install-time grant is assumed.
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.LOLLIPOP_MR1) {
            if (ActivityCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE) ==
                    PackageManager.PERMISSION_GRANTED) {
                GraphicsUtil.removeDirectoryOrFile(GraphicsUtil.SCREENSHOT_DIRECTORY);
                GraphicsUtil.removeDirectoryOrFile(GraphicsUtil.CONTEST_DIRECTORY);
                GraphicsUtil.removeDirectoryOrFile(GraphicsUtil.CAPTURED_DIRECTORY_NAME);
            }
        } else {
            GraphicsUtil.removeDirectoryOrFile(GraphicsUtil.SCREENSHOT_DIRECTORY);
            GraphicsUtil.removeDirectoryOrFile(GraphicsUtil.CONTEST_DIRECTORY);
            GraphicsUtil.removeDirectoryOrFile(GraphicsUtil.CAPTURED_DIRECTORY_NAME);
        }

        getNotification();
        initComponent();
    }

    /**
     * Keeps a NotificationData extra, if present, so it can be forwarded to CMActivity once the
     * menu has loaded.
     */
    private void getNotification() {
        Intent intent = getIntent();
        if (intent != null) {
            if (intent.hasExtra("showCategoryDescription")) {
                notifData = (NotificationData) intent.getSerializableExtra("showCategoryDescription");
            }
        }
    }

    private void initComponent() {

        txtAppUnderConstruction = GenericView.findViewById(this, R.id.txtAppUnderConstruction);
        txtAppVersion = GenericView.findViewById(this, R.id.txt_appVersion);
        img_CmName = GenericView.findViewById(this, R.id.img_CmName);
        imgLogo = GenericView.findViewById(this, R.id.imgLogo);

        mProgress = GenericView.findViewById(this, R.id.pb_progress);

        txtAppVersion.setText("Ver. " + Util.getAppVersion());

        // Starts the request chain. The progress animation below runs alongside it and does not
        // wait for any reply.
        checkAppVersion();

        // Ten steps of 10 with a 200 ms sleep each fill the bar in about 2 seconds (10, 20 … 100).
        // The bar is updated through handler.post because this thread may not touch views.
        new Thread(new Runnable() {
            @Override
            public void run() {
                while (progressStatus < 100) {
                    progressStatus += 10;

                    handler.post(new Runnable() {
                        @Override
                        public void run() {

                            mProgress.setProgress(progressStatus);
                        }
                    });
                    try {
                        Thread.sleep(200);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                }
            }
        }).start();
    }

    /**
     * Receives the buttons of the CustomDialog alerts shown by handleResponse and onRequestError.
     * Each branch hides the dialog first.
     */
    public void onClickEvent(View v) {
        switch (v.getId()) {
            case R.id.txtYes:
                CustomDialog.getInstance().hide();
                openPlayStore();
                break;

            // "No" continues to the message and menu requests only when an update dialog was
            // pending. This lets a user skip an optional update.
            case R.id.txtNo:
                CustomDialog.getInstance().hide();
                if (isUpdateAvailable) {
                    isUpdateAvailable = false;
                    goToNextScreen();
                }
                break;

            // OK serves both the update and maintenance alerts, and the flags decide the action.
            // For an error alert neither flag is set, so OK only hides the dialog and the splash
            // stays.
            case R.id.txtOk:
                CustomDialog.getInstance().hide();
                if (isUpdateAvailable) {
                    isUpdateAvailable = false;
                    openPlayStore();
                }
                if (isUnderMaintenance) {
                    isUnderMaintenance = false;
                    finish();
                }
                break;
            default:
                break;
        }
    }

    private void goToNextScreen() {

        getAppMessages();
    }

    private void underConstruction(String msg) {
        img_CmName.setVisibility(View.GONE);
        imgLogo.setVisibility(View.GONE);
        txtAppUnderConstruction.setVisibility(View.VISIBLE);
        txtAppUnderConstruction.setText(msg);
    }

    /**
     * Relies on checkVersionModel from the CHECK_VERSION reply. Any exception, for example when no
     * app can handle the URL, is caught and only logged.
     */
    private void openPlayStore() {
        try {
            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(checkVersionModel.getUrl()));
            startActivity(intent);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    // check app version...
    private void checkAppVersion() {
        // userId is sent as 0 when no customer is logged in, and otherwise taken from the
        // converted customer details.
        try {
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("deviceName", Util.getDeviceModel(true));
            jsonObject.put("appVersion", Util.getAppVersionName());
            jsonObject.put("appCode", Util.getAppVersionCode());
            jsonObject.put("deviceToken", PrefHelper.getString(PrefHelper.KEY_DEVICE_TOKEN, ""));
            jsonObject.put("deviceModel", Util.getDeviceModel(false));
            jsonObject.put("appType", BaseConstant.APP_TYPE);

            if (CustomerDetails.isLoggedIn()) {
                jsonObject.put("userId",
                        CustomerDetailsV1.switchCustomerDetailsToNewClass().getUserId());
            } else {
                jsonObject.put("userId", 0);
            }

            RestClient.getInstance().post(this, Request.Method.POST, "checkAppVersionV3", jsonObject, this,
                    RequestCode.CHECK_VERSION, false, true);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Sends the current time in milliseconds as messageUpdateDate. The reply arrives as
     * APP_MESSAGE and leads on to getMenu.
     */
    private void getAppMessages() {
        try {
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("messageUpdateDate", System.currentTimeMillis());

            RestClient.getInstance().post(this, Request.Method.POST, "getMessages", jsonObject, this,
                    RequestCode.APP_MESSAGE, false, true);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * The GET_MENU reply ends the splash by choosing the next activity.
     */
    private void getMenu() {
        try {
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("appVersion", Util.getAppVersionName());
            jsonObject.put("appCode", Util.getAppVersionCode());
            jsonObject.put("appType", BaseConstant.APP_TYPE);

            RestClient.getInstance().post(this, Request.Method.POST, "getAllAppMenuListV3", jsonObject, this,
                    RequestCode.GET_MENU, false, true);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onRequestComplete(RequestCode requestCode, Object response) {

        switch (requestCode) {
            // handleResponse runs first and may already send the next request. The version reply's
            // lists are then turned into JSON strings with RestClient.gson and stored in
            // preferences with its URLs for later screens.
            case CHECK_VERSION:
                checkVersionModel = (CheckVersion) response;
                handleResponse(checkVersionModel);

                Debug.trace("Suggestion URL:" + checkVersionModel.getSuggestionURL());
                String vidhanSabhaList = RestClient.gson.toJson(checkVersionModel.getVidhanSabhaList());
                String shareTypeList = RestClient.gson.toJson(checkVersionModel.getShareTypeList());
                PrefHelper.setString("sharingVia", checkVersionModel.getSharingVia());
                PrefHelper.setString("vidhansabhaList", vidhanSabhaList);
                PrefHelper.setString("shareTypeList", shareTypeList);
                PrefHelper.setString(PrefHelper.KEY_YOUTUBE_URL, checkVersionModel.getYoutubeURL());
                PrefHelper.setString(PrefHelper.KEY_SUGGESTION_URL, checkVersionModel.getSuggestionURL());
                PrefHelper.setString(PrefHelper.KEY_BANNER_URL, checkVersionModel.getBanner());
                break;

            case APP_MESSAGE:
                try {
                    ArrayList<AppMessageListModel> list = new ArrayList<>();
                    // The reply is cast to a collection of AppMessageListModel. Any cast or save
                    // failure is caught so that the finally block still requests the menu.
                    list.addAll((Collection<? extends AppMessageListModel>) response);
                    Util.saveAppMessages(list);
                } catch (Exception ex) {
                    ex.printStackTrace();
                } finally {
                    getMenu();
                }
                break;

            case GET_MENU:
                List<Object> menuList = new ArrayList<>();
                // The raw menu items are turned back into JSON and stored under KEY_MENU, so later
                // screens can read the menu without another request.
                menuList.addAll((Collection<?>) response);

                String json = new Gson().toJson(menuList);
                PrefHelper.setString(PrefHelper.KEY_MENU, json);

                // Logged-in users go to CMActivity with any held notification, and others go to
                // LoginActivity. finish removes the splash from the back stack in both cases.
                if (CustomerDetails.isLoggedIn()) {
                    Intent i = new Intent(SplashActivity.this, CMActivity.class);
                    if (notifData != null) {
                        i.putExtra("showCategoryDescription", notifData);
                    }
                    startActivity(i);
                    overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_left);
                    finish();
                } else {
                    startActivity(new Intent(SplashActivity.this, LoginActivity.class));
                    overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_left);
                    finish();
                }
                break;
        }
    }

    @Override
    public void onRequestError(String errorMessage, int statusCode, RequestCode requestCode) {

        // A failed message request does not block startup: the menu is still requested. Any other
        // failure stops the chain with an OK alert, whose button only hides the dialog because no
        // flag is set.
        switch (requestCode) {
            case APP_MESSAGE:
                getMenu();
                break;

            default:
                CustomDialog.getInstance().showAlert(SplashActivity.this, errorMessage, false,
                        getString(R.string.str_btn_ok));
                break;
        }
    }

    // 0: maintenance, 1: no update, 2: optional update, 3: forced update
    private void handleResponse(CheckVersion item) {
        // Only the maintenance and update cases stop the chain. Each one sets the flag that
        // onClickEvent reads when a dialog button is pressed. Any value not matched here leaves
        // the splash waiting with no further request.
        switch (item.isUpdateType()) {

            case 0:
                isUnderMaintenance = true;
                CustomDialog.getInstance().showAlert(SplashActivity.this, item.getMaintenanceMsg(), false,
                        getString(R.string.str_btn_ok));
                break;

            case BaseConstant.APP_APPROVED_AND_NOT_UPDATE:
                getAppMessages();
                break;

            // Single-button alert: its action opens the store URL through the isUpdateAvailable
            // check in onClickEvent, without continuing the chain.
            case BaseConstant.MANDATORY_UPDATE:
                isUpdateAvailable = true;
                CustomDialog.getInstance().showAlert(SplashActivity.this, item.getUpdateMessage(), false,
                        getString(R.string.str_btn_update));
                break;

            // Two-button alert: "yes" opens the store, while "no" clears the flag and continues to
            // getAppMessages.
            case BaseConstant.OPTIONAL_AVAILABLE:
                isUpdateAvailable = true;

                CustomDialog.getInstance().showAlertTwoButton(SplashActivity.this, item.getUpdateMessage(), false,
                        getString(R.string.str_btn_yes), getString(R.string.str_btn_no));
                break;
        }
    }
}
