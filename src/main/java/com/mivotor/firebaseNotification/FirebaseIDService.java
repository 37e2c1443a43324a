package com.mivotor.firebaseNotification;

import com.android.volley.Request;
import com.google.firebase.iid.FirebaseInstanceId;
import com.google.firebase.iid.FirebaseInstanceIdService;
import com.mivotor.BaseConstant;
import com.mivotor.api.RequestCode;
import com.mivotor.api.RestClient;
import com.mivotor.helper.PrefHelper;
import com.mivotor.models.CustomerDetailsV1;
import com.mivotor.utils.Debug;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Receives a notification when a new Firebase instance token is generated.
 */
public class FirebaseIDService extends FirebaseInstanceIdService {

    private static final String TAG = FirebaseIDService.class.getName();

    /**
     * Called when the InstanceID token is updated, including when it is
     * initially generated.
     */
    @Override
    public void onTokenRefresh() {
        // Get updated InstanceID token.
        String refreshedToken = FirebaseInstanceId.getInstance().getToken();
        Debug.trace("firebaseDeviceToken ", refreshedToken);
        sendRegistrationToServer(refreshedToken);
    }

    /**
     * Stores the token and sends it to the server unless it is the token stored already.
     */
    public void sendRegistrationToServer(String token) {

        // A refreshed token replaces the stored one and is sent; the same token is not sent again.
        if (!PrefHelper.getString(PrefHelper.KEY_DEVICE_TOKEN, "").equals(token)) {
            PrefHelper.setString(PrefHelper.KEY_DEVICE_TOKEN, token);
            callUpdateTokenAPI(token);
        }

    }

    /**
     * If building the JSON body fails, the error is only printed and no request is made.
     */
    private void callUpdateTokenAPI(String token) {

        try {
            JSONObject jsonRequest = new JSONObject();
            // A user id of 0 is sent when nobody is logged in.
            jsonRequest.put("userId", CustomerDetailsV1.isLoggedIn() ? CustomerDetailsV1.getCurrentLoginUser().getUserId() : 0);
            jsonRequest.put("deviceToken", token);
            jsonRequest.put("appType", BaseConstant.APP_TYPE);
            RestClient.getInstance().post(this, Request.Method.POST, "updateDeviceTokenV1", jsonRequest, null, RequestCode.UPDATE_DEVICETOKEN, false, true);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
}
