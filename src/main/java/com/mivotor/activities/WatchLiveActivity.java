/*
 * Shows a titled web page in a WebView. The URL comes from the intent, with a ##ID## placeholder
 * replaced by the chosen language id. A LIVE_EVENT reply can load the first event's iframe URL
 * into the same view. The back action pauses the WebView before finishing the activity with a
 * slide animation.
 */
package com.mivotor.activities;

import android.app.Activity;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.volley.Request;
import com.mivotor.BaseApplication;
import com.mivotor.BaseConstant;
import com.mivotor.R;
import com.mivotor.api.RequestCode;
import com.mivotor.api.RequestListener;
import com.mivotor.api.RestClient;
import com.mivotor.helper.PrefHelper;
import com.mivotor.listener.IViewClick;
import com.mivotor.models.LiveEvent;
import com.mivotor.utils.GenericView;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import org.json.JSONObject;

public class WatchLiveActivity extends Activity implements IViewClick, RequestListener {

    /**
     * Intent extra keys read in onCreate. The URL must be non-null, because replace is called on
     * it directly.
     */
    public static final String EXTRA_TITLE = "title";
    public static final String EXTRA_URL = "url";
    private RelativeLayout mProgress;
    private TextView mTxtHeader;
    private WebView webView;
    private String title;
    private String url;
    private List<LiveEvent> liveEventList = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ac_watch_live);

        title = getIntent().getExtras().getString(EXTRA_TITLE);
        url = getIntent().getExtras().getString(EXTRA_URL);

        // The English language id is used only when the stored language equals LANGUAGE_ID_ENG.
        // Every other value, including the default, falls back to the Hindi id.
        if (PrefHelper.getInt(PrefHelper.KEY_LANGUAGE_ID, BaseConstant.DEFAULT_VALUE_LANGUAGE_ID) == BaseConstant.LANGUAGE_ID_ENG) {
            url = url.replace("##ID##", String.valueOf(BaseConstant.LANGUAGE_ID_ENG));
        } else {
            url = url.replace("##ID##", String.valueOf(BaseConstant.LANGUAGE_ID_HINDI));
        }


        mTxtHeader = GenericView.findViewById(this, R.id.tv_txtTitle);
        webView = GenericView.findViewById(this, R.id.webView);
        mProgress = GenericView.findViewById(this, R.id.progressBar);

        mTxtHeader.setTypeface(BaseApplication.mTypefaceMap.get("fonts/firesans_bold.ttf"));
        mTxtHeader.setText(title);

        loadUrl(url);
    }

    @Override
    public void onClickEvent(View view) {
        switch (view.getId()) {
            case R.id.iv_imgBack:
                onBackPressed();
                break;

            default:
                break;
        }
    }

    @Override
    public void onRequestComplete(RequestCode requestCode, Object response) {

        switch (requestCode) {
            case LIVE_EVENT:
                // Expects at least one event. Only the first event's iframe URL is loaded, and an
                // empty list makes get(0) throw.
                liveEventList.addAll((Collection<? extends LiveEvent>) response);
                loadUrl(liveEventList.get(0).getAppiFrame());
                break;
        }
    }

    @Override
    public void onRequestError(String errorMessage, int statusCode, RequestCode requestCode) {

    }

    private void getLiveEvent() {
        JSONObject jsonObject = new JSONObject();

        RestClient.getInstance().post(this, Request.Method.POST, "getLiveEventUrl", jsonObject, this,
                RequestCode.LIVE_EVENT, true, true);
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // Calls WebView.onPause by reflection, which pauses what the WebView can safely pause,
        // such as animations. Any failure is only logged.
        try {
            Class.forName("android.webkit.WebView")
                    .getMethod("onPause", (Class[]) null)
                    .invoke(webView, (Object[]) null);

        } catch (Exception e) {
            e.printStackTrace();
        }

        finish();
        overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_right);
    }

    /**
     * Each call enables JavaScript and installs a new WebViewClient that captures this iFrame, so
     * the visibility rule always follows the most recently requested URL.
     */
    private void loadUrl(final String iFrame) {
        webView.getSettings().setJavaScriptEnabled(true);

        webView.setWebViewClient(new WebViewClient() {

                                     @Override
                                     public void onPageStarted(WebView view, String url, Bitmap favicon) {
                                         super.onPageStarted(view, url, favicon);

                                         // A null or empty URL hides both the page and the
                                         // spinner. Otherwise both are shown until onPageFinished
                                         // hides the spinner.
                                         if (iFrame == null || iFrame.isEmpty()) {
                                             webView.setVisibility(View.GONE);
                                             mProgress.setVisibility(View.GONE);
                                         } else {
                                             webView.setVisibility(View.VISIBLE);
                                             mProgress.setVisibility(View.VISIBLE);
                                         }
                                     }

                                     @Override
                                     public void onPageFinished(WebView view, String url) {
                                         super.onPageFinished(view, url);
                                         mProgress.setVisibility(View.GONE);
                                     }
                                 }

        );

        webView.loadUrl(iFrame);
    }
}
