/*
 * Reads a serialized Video from the intent, shows its title in the header and loads the video's
 * watch page into a WebView. The WebView's client shows the progress overlay while a page loads
 * and hides it when loading ends. The activity's pause and resume are passed on to the WebView.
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

import com.mivotor.BaseApplication;
import com.mivotor.R;
import com.mivotor.listener.IViewClick;
import com.mivotor.models.Video;
import com.mivotor.utils.GenericView;

/**
 * Plays the YouTube video of extra "video" in a WebView. The Video's url is its thumbnail, so the
 * page is built from its videoId.
 */
public class PlayVideoActivity extends Activity implements IViewClick {

    /**
     * Base of the watch page; the video's id is appended in onCreate.
     */
    private static final String YOUTUBE_WATCH_URL = "https://www.youtube.com/watch?v=";
    private RelativeLayout mProgress;
    private WebView webView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ac_play_video);

        Video video = (Video) getIntent().getSerializableExtra("video");

        TextView mTxtHeader = GenericView.findViewById(this, R.id.tv_txtTitle);
        webView = GenericView.findViewById(this, R.id.webView);
        mProgress = GenericView.findViewById(this, R.id.progressBar);

        mTxtHeader.setTypeface(BaseApplication.mTypefaceMap.get("fonts/firesans_bold.ttf"));
        mTxtHeader.setText(video.getTitle());

        // The watch page's player runs on JavaScript, so the page does not play without it.
        webView.getSettings().setJavaScriptEnabled(true);
        // YouTube's mobile page keeps its player state in DOM storage.
        webView.getSettings().setDomStorageEnabled(true);
        // Start and finish fire for every page load, including redirects, so the overlay follows
        // each navigation.
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                super.onPageStarted(view, url, favicon);
                mProgress.setVisibility(View.VISIBLE);
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                mProgress.setVisibility(View.GONE);
            }
        });
        webView.loadUrl(YOUTUBE_WATCH_URL + video.getVideoId());
    }

    @Override
    public void onClickEvent(View view) {
        switch (view.getId()) {
            case R.id.iv_imgBack:
                // The back icon acts like the system Back key.
                onBackPressed();
                break;

            default:
                break;
        }
    }

    /**
     * Pausing the WebView stops the video when the screen is left.
     */
    @Override
    protected void onPause() {
        super.onPause();
        webView.onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Resuming the WebView lets the page carry on after it was paused in onPause.
        webView.onResume();
    }
}
