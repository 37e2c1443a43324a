/*
 * The application object sets up state shared by the whole process at startup. It stores itself in
 * a static instance, registers a lifecycle handler, creates the static caches, preloads fonts, and
 * then applies the saved language. getTypeface caches each font by its asset path in the shared
 * static map. The Volley queue is built on the first request and reused afterwards, and requests
 * that share a tag can be cancelled together. The static maps are only created in onCreate, so
 * they are null before it runs.
 */
package com.mivotor;

import android.app.Activity;
import android.app.Application;
import android.graphics.Typeface;
import android.text.TextUtils;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.toolbox.Volley;
import com.mivotor.helper.PrefHelper;
import com.mivotor.utils.MyLifecycleHandler;
import com.mivotor.utils.Util;

import java.util.HashMap;
import java.util.concurrent.atomic.AtomicInteger;

public class BaseApplication extends Application {

    public static final String TAG = BaseApplication.class.getSimpleName();
    public static boolean isAppRunning = false;
    public static HashMap<String, String> msgHashMap;
    public static HashMap<Integer, String> languageHashMap;
    public static AtomicInteger fragmentPushCount;
    public static BaseApplication appInstance;
    public static HashMap<String, Typeface> mTypefaceMap;

    private Activity mCurrentActivity = null;


    /**
     * Returns null until onCreate has assigned appInstance.
     */
    public static synchronized BaseApplication getInstance() {
        return appInstance;
    }

    public MyLifecycleHandler myLifecycleHandler;

    private RequestQueue mRequestQueue;

    @Override
    public void onCreate() {
        super.onCreate();

        // This is assigned first so that code reached from the later steps can already call
        // getInstance.
        appInstance = this;
        myLifecycleHandler = new MyLifecycleHandler();
        registerActivityLifecycleCallbacks(myLifecycleHandler);
        // The maps must exist before the getTypeface calls below, because getTypeface reads
        // mTypefaceMap and would throw on a null map.
        mTypefaceMap = new HashMap<>();
        msgHashMap = new HashMap<>();
        languageHashMap = new HashMap<>();
        fragmentPushCount = new AtomicInteger();

        // Preloading fills the cache, so later lookups of these five paths skip the asset read.
        getTypeface(BaseConstant.FONT_FIRESANS_BOLD);
        getTypeface(BaseConstant.FONT_FIRESANS_MEDIUM);
        getTypeface(BaseConstant.FONT_FIRESANS_REGULAR);
        getTypeface(BaseConstant.FONT_FIRESANS_SEMIBOLD);
        getTypeface(BaseConstant.FONT_AWESOME);

        // Nothing stored gives the default id 1, which equals LANGUAGE_ID_ENG, so English is
        // applied. Any other id, whether 2 or an unknown value, takes the else branch and applies
        // Hindi.
        int languageId = PrefHelper.getInt(PrefHelper.KEY_LANGUAGE_ID, BaseConstant.DEFAULT_VALUE_LANGUAGE_ID);
        if (languageId == BaseConstant.LANGUAGE_ID_ENG) {
            Util.updateLanguage(this, BaseConstant.LANGUAGE_CODE_ENGLISH);
        } else {
            Util.updateLanguage(this, BaseConstant.LANGUAGE_CODE_HINDI);
        }


    }

    /**
     * The first call for a path reads the asset and caches the result. Later calls with the
     * identical string return that same instance.
     */
    public Typeface getTypeface(String path) {

        Typeface typeface = mTypefaceMap.get(path);
        if (typeface == null) {
            typeface = Typeface.createFromAsset(getAssets(), path);
            mTypefaceMap.put(path, typeface);
        }
        return typeface;
    }

    public <T> void addToRequestQueue(String tag, Request<T> req) {
        // A null or empty tag becomes TAG, so cancelPendingRequests(TAG) cancels every request
        // that was queued without a tag.
        tag = TextUtils.isEmpty(tag) ? TAG : tag;
        req.setTag(tag);
        getRequestQueue().add(req);
    }


    /**
     * The queue is created on first use with the application context, so it does not hold a
     * reference to any activity.
     */
    public RequestQueue getRequestQueue() {
        if (mRequestQueue == null) {
            mRequestQueue = Volley.newRequestQueue(getApplicationContext());
        }
        return mRequestQueue;
    }

    public void cancelPendingRequests(String tag) {
        // If nothing was ever queued, there is nothing to cancel, and this check avoids building a
        // queue just to empty it.
        if (mRequestQueue != null) {
            mRequestQueue.cancelAll(tag);
        }
    }

    /**
     * With Volley's defaults of one retry and a backoff multiplier of 1, the first attempt waits
     * 30000 ms and the retry waits 30000 + 30000 × 1 = 60000 ms.
     */
    public <T> void setRequestTimeout(Request<T> req) {
        req.setRetryPolicy(new DefaultRetryPolicy(BaseConstant.REQUEST_TIMEOUT, DefaultRetryPolicy.DEFAULT_MAX_RETRIES, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
    }


    public Activity getCurrentActivity() {

        return mCurrentActivity;
    }

    public void setCurrentActivity(final Activity mCurrentActivity) {
        this.mCurrentActivity = mCurrentActivity;
    }


}
