/*
 * Credits points for shares. onReceive listens for the tweet composer's upload success and picks
 * what was shared: a tweet id when the share came from TwitterFragment, otherwise the category set
 * in the static fields. It then calls callSharingAPI with share-type entry 1. CustomBroadCast
 * calls the same method with entry 2. The method reads the share-type list from preferences,
 * builds the JSON body, posts it, and saves the returned user as the logged-in user. The static
 * fields are shared state, so the share code must set them before opening the composer, and they
 * keep their values until the next share overwrites them.
 */
package com.mivotor.utils;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.android.volley.Request;
import com.google.gson.reflect.TypeToken;
import com.mivotor.BaseConstant;
import com.mivotor.api.RequestCode;
import com.mivotor.api.RequestListener;
import com.mivotor.api.RestClient;
import com.mivotor.enumeration.CategoryType;
import com.mivotor.helper.PrefHelper;
import com.mivotor.models.CustomerDetailsV1;
import com.mivotor.models.ShareTypeModel;

import org.json.JSONObject;

import java.util.List;

/**
 * Receives the Twitter composer's results. A posted tweet earns the Twitter share points (entry 1
 * of the share-type list) for what was shared: the category set in the static fields by the share
 * code before the composer opened, or, from TwitterFragment, the tweet strTweetId. CustomBroadCast
 * credits native shares the same way.
 */
public class TweetCallBackReceiver extends BroadcastReceiver {

    /**
     * Only a successful upload earns points. Any other action the receiver gets is ignored.
     */
    private static final String UPLOAD_SUCCESS = "com.twitter.sdk.android.tweetcomposer.UPLOAD_SUCCESS";

    /**
     * Set by the share code before the composer opens and read when the upload succeeds.
     */
    public static int categoryId;
    public static int categoryType;
    public static String categoryName;
    /**
     * Selects the tweet-id branch in onReceive instead of the category fields.
     */
    public static boolean isFromTwitterFragment;
    public static String strTweetId;

    @Override
    public void onReceive(Context context, Intent intent) {
        if (UPLOAD_SUCCESS.equals(intent.getAction())) {
            if (isFromTwitterFragment) {
                // The tweet id is parsed to a long and sent as the categoryId, with the Twitter
                // share category's name and type.
                callSharingAPI(context, 1, Long.parseLong(strTweetId), CategoryType.TWITTER_SHARE.getCategoryName(), CategoryType.TWITTER_SHARE.getType());
            } else {
                callSharingAPI(context, 1, categoryId, categoryName, categoryType);
            }
        }
    }

    /**
     * Posts "Sharing": the share type at shareTypeIndex of the stored list (1 Twitter, 2 native
     * share) earns its points for the category, and the answer becomes the login user.
     */
    static void callSharingAPI(Context context, int shareTypeIndex, long categoryId, String categoryName, int categoryType) {
        try {
            // The stored list is JSON; Gson returns null for an empty stored string, and the check
            // below handles that case.
            List<ShareTypeModel> shareTypeList = RestClient.gson.fromJson(PrefHelper.getString(PrefHelper.KEY_SHARE_TYPE_LIST, ""),
                    new TypeToken<List<ShareTypeModel>>() {
                    }.getType());
            // The index must exist in the list; with a list of two entries, index 2 is out of
            // range and nothing is posted.
            if (shareTypeList == null || shareTypeList.size() <= shareTypeIndex) {
                return;
            }
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("userId", CustomerDetailsV1.getCurrentLoginUser().getUserId());
            jsonObject.put("categoryId", categoryId);
            jsonObject.put("categoryName", categoryName);
            jsonObject.put("categoryType", categoryType);
            jsonObject.put("shareTypeId", shareTypeList.get(shareTypeIndex).getShareTypeId());
            jsonObject.put("point", shareTypeList.get(shareTypeIndex).getPoint());
            jsonObject.put("appType", BaseConstant.APP_TYPE);
            jsonObject.put("languageId", BaseConstant.LANGUAGE_ID_ENG);
            // The application context is passed so the request does not hold on to the receiver's
            // short-lived context.
            RestClient.getInstance().post(context.getApplicationContext(), Request.Method.POST, "Sharing", jsonObject, new RequestListener() {
                @Override
                public void onRequestComplete(RequestCode requestCode, Object response) {
                    // The response is cast to CustomerDetailsV1, so the user's stored details,
                    // such as points, come from this answer.
                    CustomerDetailsV1.saveLoginUserCredentials((CustomerDetailsV1) response);
                }

                @Override
                public void onRequestError(String errorMessage, int statusCode, RequestCode requestCode) {
                }
            }, RequestCode.SHARING, false, true);
        } catch (Exception e) {
            // JSON building, the id parse and the cast all fail into this catch, so a bad share
            // never reaches the broadcast caller.
            e.printStackTrace();
        }
    }
}
