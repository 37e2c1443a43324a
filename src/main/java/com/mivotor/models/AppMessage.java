/*
 * Merges server message items into the shared key-to-text map BaseApplication.msgHashMap and
 * persists that map as JSON under PrefHelper.KEY_APP_MESSAGES. setAppMessagesModels copies each
 * item's key and text into the map and saves it. It then reloads the map from preferences and
 * saves it again. messageList is static, so every instance reads and writes one list, and each
 * constructor call replaces it with an empty one.
 */
package com.mivotor.models;

import android.app.Activity;

import com.google.gson.reflect.TypeToken;
import com.mivotor.BaseApplication;
import com.mivotor.BaseConstant;
import com.mivotor.api.RestClient;
import com.mivotor.helper.PrefHelper;
import com.mivotor.interfaces.DataObserver;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

public class AppMessage implements Serializable {
    private String messageUpdateDate = "";
    private static ArrayList<AppMessageListModel> messageList;
    private AppMessage appMessageModel;

    public String getMessageUpdateDate() {
        return messageUpdateDate;
    }

    public void setMessageUpdateDate(String messageUpdateDate) {
        this.messageUpdateDate = messageUpdateDate;
    }

    public ArrayList<AppMessageListModel> getMessageList() {
        return messageList;
    }

    /**
     * Writes the static field, so the new list is seen through every AppMessage instance.
     */
    public void setMessageList(ArrayList<AppMessageListModel> messageList) {
        AppMessage.messageList = messageList;
    }

    public AppMessage() {
        messageList = new ArrayList<>();
    }

    public void callAppMessageAPI(Activity activity, DataObserver observer) {
        try {
            JSONObject input = new JSONObject();
            input.put("languageId", PrefHelper.getInt(PrefHelper.KEY_LANGUAGE_ID, BaseConstant.DEFAULT_VALUE_LANGUAGE_ID));
            input.put("messageUpdateDate", System.currentTimeMillis());
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    private void setAppMessageModel(AppMessage appMessageModel) {
        this.appMessageModel = appMessageModel;
    }

    public AppMessage getAppMessageModel() {
        return appMessageModel;
    }

    /**
     * Null or empty input skips the merge, but the reload and final save below still run.
     */
    public static void setAppMessagesModels(ArrayList<AppMessageListModel> messageArrayList) {
        if (messageArrayList != null && messageArrayList.size() > 0) {
            for (int i = 0; i < messageArrayList.size(); i++) {
                // Duplicate keys keep the last item's text: items (k, "a") then (k, "b") leave k
                // mapped to "b". Items with isActive false are merged as well.
                BaseApplication.msgHashMap.put(messageArrayList.get(i).getKeyValue(), messageArrayList.get(i).getMsgValue());
            }
            // Stores the merged map so the read just below sees it rather than an older value.
            PrefHelper.setString(PrefHelper.KEY_APP_MESSAGES, RestClient.gson.toJson(BaseApplication.msgHashMap));
        }
        // Reads the stored value again (the current map when nothing is stored) and replaces
        // msgHashMap with what gson parses from it.
        String appMessages = PrefHelper.getString(PrefHelper.KEY_APP_MESSAGES, RestClient.gson.toJson(BaseApplication.msgHashMap));
        // The anonymous TypeToken subclass captures HashMap<String, String>, so gson builds that
        // exact type instead of a raw map.
        BaseApplication.msgHashMap = RestClient.gson.fromJson(appMessages, new TypeToken<HashMap<String, String>>() {
        }.getType());
        // This runs last, so later reads of KEY_APP_MESSAGES get the map as JSON.
        PrefHelper.setString(PrefHelper.KEY_APP_MESSAGES, RestClient.gson.toJson(BaseApplication.msgHashMap));
    }
}
