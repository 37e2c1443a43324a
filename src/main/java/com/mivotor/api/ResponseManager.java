/*
 * Turns a raw JSON reply into the object a caller expects for its RequestCode. Parse first reads
 * the top-level result object, then picks a named array or object inside it and lets Gson map that
 * to the code's class, wrapping arrays as lists. As a side effect, paged list replies store their
 * totalRecord count in PrefHelper, and notification replies also store their unread count.
 * checkAppMessageUpdate compares a server timestamp with the stored one to set a refresh flag.
 */
package com.mivotor.api;

import com.google.gson.Gson;
import com.mivotor.helper.PrefHelper;
import com.mivotor.utils.Debug;

import java.util.Arrays;

import org.json.JSONException;
import org.json.JSONObject;

class ResponseManager {

    /**
     * Returns a List for array codes, a single model for object codes, and the original string for
     * any code without a case. A missing key or a wrong JSON type throws JSONException to the
     * caller.
     */
    static <T> Object parse(RequestCode requestCode, String data, Gson gson) throws JSONException {
        Object parsedData = data;
        Debug.trace("Response:" + data);
        // This runs for every code, including those that return raw text, so every reply must be a
        // JSON object with an object under result, or a JSONException is thrown before the switch.
        JSONObject jObject = new JSONObject(data).getJSONObject("result");
        switch (requestCode) {

            case CHECK_VERSION:
                parsedData = gson.fromJson(jObject.toString(), requestCode.getLocalClass());
                break;
            case APP_MESSAGE:
                // Gson builds an array of the code's element type. The cast to Object[] lets
                // Arrays.asList wrap it as a fixed-size List, so callers cannot add or remove
                // items.
                parsedData = Arrays.asList((Object[]) gson.fromJson(jObject.getJSONArray("messageList").toString(), requestCode.getLocalClass()));
                break;
            case GET_RAKHI_MESSAGES:
                parsedData = Arrays.asList((Object[]) gson.fromJson(jObject.getJSONArray("messageList").toString(), requestCode.getLocalClass()));
                break;
            case GET_MENU:
                parsedData = Arrays.asList((Object[]) gson.fromJson(jObject.getJSONArray("menuList").toString(), requestCode.getLocalClass()));
                break;
            case EVENTS:
                // The count is saved before the array is read, so a reply that has totalRecord but
                // no eventList still overwrites KEY_TOTAL_RECORD before it throws. Nine codes
                // write this key, so it holds the count from whichever paged reply was parsed
                // last.
                PrefHelper.setInt(PrefHelper.KEY_TOTAL_RECORD, jObject.getInt("totalRecord"));
                parsedData = Arrays.asList((Object[]) gson.fromJson(jObject.getJSONArray("eventList").toString(), requestCode.getLocalClass()));
                break;
            case ABOUT_US:
                parsedData = Arrays.asList((Object[]) gson.fromJson(jObject.getJSONArray("contentList").toString(), requestCode.getLocalClass()));
                break;
            case MEDIA_COVERAGE:
                PrefHelper.setInt(PrefHelper.KEY_TOTAL_RECORD, jObject.getInt("totalRecord"));
                parsedData = Arrays.asList((Object[]) gson.fromJson(jObject.getJSONArray("mediaCoverageList").toString(), requestCode.getLocalClass()));
                break;
            case PHOTO_GALLERY:
                PrefHelper.setInt(PrefHelper.KEY_TOTAL_RECORD, jObject.getInt("totalRecord"));
                parsedData = Arrays.asList((Object[]) gson.fromJson(jObject.getJSONArray("photoGalleryList").toString(), requestCode.getLocalClass()));
                break;
            // Unlike PHOTO_GALLERY, this case stores no totalRecord, so KEY_TOTAL_RECORD keeps its
            // earlier value.
            case PHOTO:
                parsedData = Arrays.asList((Object[]) gson.fromJson(jObject.getJSONArray("albumGalleryList").toString(), requestCode.getLocalClass()));
                break;
            case BLOG_LIST:
                PrefHelper.setInt(PrefHelper.KEY_TOTAL_RECORD, jObject.getInt("totalRecord"));
                parsedData = Arrays.asList((Object[]) gson.fromJson(jObject.getJSONArray("blogList").toString(), requestCode.getLocalClass()));
                break;
            case HOME_PAGE_CONTENT:
                parsedData = Arrays.asList((Object[]) gson.fromJson(jObject.getJSONArray("homepageContentList").toString(), requestCode.getLocalClass()));
                break;
            case NEWS:
                PrefHelper.setInt(PrefHelper.KEY_TOTAL_RECORD, jObject.getInt("totalRecord"));
                parsedData = Arrays.asList((Object[]) gson.fromJson(jObject.getJSONArray("newsList").toString(), requestCode.getLocalClass()));
                break;
            case LIVE_EVENT:
                parsedData = Arrays.asList((Object[]) gson.fromJson(jObject.getJSONArray("liveEventList").toString(), requestCode.getLocalClass()));
                break;
            case AUDIO_LIST:
                parsedData = Arrays.asList((Object[]) gson.fromJson(jObject.getJSONArray("audioGalleryList").toString(), requestCode.getLocalClass()));
                break;
            case CUSTOMER_DETAILS:
                // CUSTOMER_DETAILS, SOCIAL_DETAILS, EDIT_PROFILE and SHARING all read the nested
                // userDetails object into CustomerDetailsV1.
                parsedData = gson.fromJson(jObject.getJSONObject("userDetails").toString(), requestCode.getLocalClass());
                break;
            case SOCIAL_DETAILS:
                parsedData = gson.fromJson(jObject.getJSONObject("userDetails").toString(), requestCode.getLocalClass());
                break;
            case EDIT_PROFILE:
                parsedData = gson.fromJson(jObject.getJSONObject("userDetails").toString(), requestCode.getLocalClass());
                break;
            case NOTIFICATION:
                PrefHelper.setInt(PrefHelper.KEY_TOTAL_RECORD, jObject.getInt("totalRecord"));
                // Only this case stores an unread count, which it reads from totalUnread.
                PrefHelper.setInt(PrefHelper.KEY_TOTAL_UNREAD_COUNT, jObject.getInt("totalUnread"));
                parsedData = Arrays.asList((Object[]) gson.fromJson(jObject.getJSONArray("NotificationList").toString(), requestCode.getLocalClass()));
                break;
            case FORGOT_PASSWORD:
                // This case maps the full reply text rather than result, so ForgotPasswordModel
                // sees the top-level fields. A result object must still exist because of the
                // earlier read.
                parsedData = gson.fromJson(data, requestCode.getLocalClass());
                break;
            case SHARING:
                parsedData = gson.fromJson(jObject.getJSONObject("userDetails").toString(), requestCode.getLocalClass());
                break;
            case NOTIFICATION_DESCRIPTION:
                // Reads the nested object named List, with a capital L; the key lookup is
                // case-sensitive.
                parsedData = gson.fromJson(jObject.getJSONObject("List").toString(), requestCode.getLocalClass());
                break;
            case TOP_USER_LIST:
                PrefHelper.setInt(PrefHelper.KEY_TOTAL_RECORD, jObject.getInt("totalRecord"));
                // The whole result object, count included, goes to the model, whereas the list
                // codes unwrap an inner array.
                parsedData = gson.fromJson(jObject.toString(), requestCode.getLocalClass());
                break;
            case TOP_MONTHLY_USER:
                PrefHelper.setInt(PrefHelper.KEY_TOTAL_RECORD, jObject.getInt("totalRecord"));
                parsedData = gson.fromJson(jObject.toString(), requestCode.getLocalClass());
                break;
            case GET_POLL_QUES:
                parsedData = gson.fromJson(jObject.toString(), requestCode.getLocalClass());
                break;
            case BANNER:
                PrefHelper.setInt(PrefHelper.KEY_TOTAL_RECORD, jObject.getInt("totalRecord"));
                parsedData = Arrays.asList((Object[]) gson.fromJson(jObject.getJSONArray("bannerList").toString(), requestCode.getLocalClass()));
                break;
        }
        return parsedData;
    }

    /**
     * Example: an empty stored value gives time 0, so a reply with messageUpdateDate 500 sets
     * KEY_IS_UPDATE_MESSAGES true and stores 500. A later reply with 500 sets the flag false,
     * since 500 is not greater than 500. Only JSONException is caught, so a non-numeric stored or
     * received value throws NumberFormatException out of the method.
     */
    private static void checkAppMessageUpdate(JSONObject jresObject) {
        try {
            String lastUpdateTime = PrefHelper.getString(PrefHelper.KEY_APPMESSAGE_UPDATE, "");
            long time = 0;
            if (lastUpdateTime != null && !lastUpdateTime.isEmpty()) {
                time = Long.parseLong(lastUpdateTime);
            }
            String messageUpdateDate = jresObject.getString(ApiList.API_KEY_MESSAGE_UPDATE_DATE);
            if (Long.parseLong(messageUpdateDate) > time) {
                PrefHelper.setBoolean(PrefHelper.KEY_IS_UPDATE_MESSAGES, true);
            } else {
                PrefHelper.setBoolean(PrefHelper.KEY_IS_UPDATE_MESSAGES, false);
            }
            // The server value is stored even when it is not newer. A reply of 400 after 500
            // therefore lowers the saved mark to 400, and the next comparison uses 400.
            PrefHelper.setString(PrefHelper.KEY_APPMESSAGE_UPDATE, messageUpdateDate);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
}
