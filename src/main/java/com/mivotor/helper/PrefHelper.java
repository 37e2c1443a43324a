/*
 * Wraps the app's default SharedPreferences with static getters and setters for strings, ints,
 * booleans, longs and doubles, plus the key names they are stored under. Every write opens a fresh
 * Editor on the preferences of BaseApplication.getInstance(), makes one change and passes the
 * editor to apply(). apply() saves through Editor.apply() when reflection found that method at
 * class load, and through commit() otherwise. The Map overload of setString stores the map as gson
 * JSON text, and doubles are kept as their raw long bits.
 */
package com.mivotor.helper;

import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import com.mivotor.BaseApplication;
import com.mivotor.api.RestClient;

import java.io.IOException;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.Map;

public class PrefHelper {

    /**
     * Looked up once when the class loads. Null means Editor has no public apply(), so every write
     * goes through commit().
     */
    private static final Method sApplyMethod = findApplyMethod();

    /**
     * Serializes the map with the shared RestClient.gson instance, so getString later returns JSON
     * text; a map holding a -> 1 is stored as {"a":"1"}.
     */
    public static void setString(String key, Map map) throws IOException {
        SharedPreferences.Editor editor = PreferenceManager.getDefaultSharedPreferences(
                BaseApplication.getInstance()).edit();
        String json = RestClient.gson.toJson(map);
        editor.putString(key, json);
        apply(editor);
    }

    public static void setString(String key, String value) {
        SharedPreferences.Editor editor = PreferenceManager.getDefaultSharedPreferences(
                BaseApplication.getInstance()).edit();
        editor.putString(key, value);
        apply(editor);
    }

    /**
     * Returns defaultValue only when the key is absent. If the key was written with another type,
     * such as through setInt, SharedPreferences throws ClassCastException.
     */
    public static String getString(String key, String defaultValue) {
        return PreferenceManager.getDefaultSharedPreferences(BaseApplication.getInstance())
                .getString(key, defaultValue);
    }

    public static void setInt(String key, int value) {
        SharedPreferences.Editor editor = PreferenceManager.getDefaultSharedPreferences(
                BaseApplication.getInstance()).edit();
        editor.putInt(key, value);
        apply(editor);
    }

    /**
     * Same rule as getString: a key that holds a non-int value makes SharedPreferences throw
     * ClassCastException.
     */
    public static int getInt(String key, int defaultValue) {
        return PreferenceManager.getDefaultSharedPreferences(BaseApplication.getInstance())
                .getInt(key, defaultValue);
    }

    public static boolean getBoolean(String key, boolean defaultValue) {
        return PreferenceManager.getDefaultSharedPreferences(BaseApplication.getInstance())
                .getBoolean(key, defaultValue);
    }

    public static void setBoolean(String key, boolean value) {
        SharedPreferences.Editor editor = PreferenceManager.getDefaultSharedPreferences(
                BaseApplication.getInstance()).edit();
        editor.putBoolean(key, value);
        apply(editor);
    }

    /**
     * @param value long value
     */
    public static void setLong(String key, long value) {
        SharedPreferences.Editor editor = PreferenceManager.getDefaultSharedPreferences(
                BaseApplication.getInstance()).edit();
        editor.putLong(key, value);
        apply(editor);
    }

    /**
     * @param value double value, stored as its raw long bits
     */
    public static void setDouble(String key, double value) {
        SharedPreferences.Editor editor = PreferenceManager.getDefaultSharedPreferences(
                BaseApplication.getInstance()).edit();
        editor.putLong(key, Double.doubleToRawLongBits(value));
        apply(editor);
    }

    /**
     * Returns the stored long bit pattern rather than a double. The default is encoded the same
     * way, so a missing key with defaultValue 1.0 gives 4607182418800017408, and
     * Double.longBitsToDouble turns either result back into the double.
     */
    public static long getDouble(String key, double defaultValue) {
        return PreferenceManager.getDefaultSharedPreferences(BaseApplication.getInstance())
                .getLong(key, Double.doubleToRawLongBits(defaultValue));
    }

    public static void deletePreference(String key) {
        SharedPreferences.Editor editor = PreferenceManager.getDefaultSharedPreferences(
                BaseApplication.getInstance()).edit();
        editor.remove(key);
        apply(editor);
    }

    /**
     * clear() removes every key in the default preferences, including both logged-in user entries
     * that CustomerDetails keeps.
     */
    public static void deleteAllPreferences() {
        SharedPreferences.Editor editor = PreferenceManager.getDefaultSharedPreferences(
                BaseApplication.getInstance()).edit();
        editor.clear();
        apply(editor);
    }

    private static Method findApplyMethod() {
        try {
            return SharedPreferences.Editor.class.getMethod("apply");
        } catch (NoSuchMethodException unused) {
            // fall through
        }
        return null;
    }

    /**
     * Uses apply() when it is available, otherwise falls back to commit().
     */
    public static void apply(SharedPreferences.Editor editor) {
        // Editor.apply() updates the in-memory values at once and writes to disk in the
        // background, while commit() writes synchronously.
        if (sApplyMethod != null) {
            try {
                sApplyMethod.invoke(editor);
                return;
            } catch (InvocationTargetException unused) {
                // fall through
            } catch (IllegalAccessException unused) {
                // fall through
            }
        }
        // Reached when apply() was not found or its reflective call threw, so the write is still
        // attempted synchronously; commit()'s boolean result is ignored.
        editor.commit();
    }

    /**
     * Key names are the strings the values are stored under. Changing one loses access to data
     * already saved under the old name.
     */
    public static final String KEY_VIDHANSABHA_LIST = "vidhansabhaList";
    public static String KEY_SUGGESTION_URL = "suggestionURL";
    public static final String KEY_SHOW_SHOWCASE = "showShowCase";
    public static final String KEY_SHARE_CAPTION = "sharingVia";
    public static final String KEY_ZOOM_INST = "zoomInstFirstTime";
    public static final String KEY_SHARE_TYPE_LIST = "shareTypeList";
    public static String KEY_LANGUAGE_ID = "languageID";

    public static String KEY_DEVICE_TOKEN = "deviceToken";
    public static String KEY_APP_MESSAGES = "appMessages";
    public static String KEY_MENU = "menu";
    public static String KEY_TOTAL_RECORD = "totalRecord";
    public static String KEY_BANNER_URL = "bannerURL";
    public static String KEY_YOUTUBE_URL = "youtube_url";
    public static String KEY_APPMESSAGE_UPDATE = "messageUpdateDate";
    public static String KEY_IS_UPDATE_MESSAGES = "isupdatemessages";
    public static String KEY_TOTAL_UNREAD_COUNT = "totalUnread";
    /**
     * Holds the legacy user record, which CustomerDetails.getCurrentLoginUser copies to
     * KEY_CURRENT_LOGGED_IN_USER_V1 as gson JSON before emptying this key.
     */
    public static String KEY_CURRENT_LOGGED_IN_USER = "loggedinuser";
    public static String KEY_NOTIFICATION_MESSAGE = "notificationmessage";
    public static String KEY_RAKHI_MESSAGE = "rakhimessage";
    public static String KEY_CURRENT_LOGGED_IN_USER_V1 = "loggedinuserV1";


    //Social Details
    public final static String KEY_SOCIAL_DETAILS = "socialDetails";
    public final static String FACEBOOKID = "facebookId";
    public final static String TWITTERID = "TwitterId";
    public final static String KEY_PROFILE_IMAGE_PATH = "profileImagePath";
    public final static String KEY_NEWS_LIST = "newsList";
}
