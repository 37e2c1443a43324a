/*
 * Starts a barcode scan with ZXing's IntentIntegrator 400 ms after creation, then shows the
 * scanned web address in a WebView. Because the integrator is built on the activity, the scan
 * result arrives at the activity. It reaches this fragment only when setCallBackOnactivityResult
 * is called with that result. http and https contents load in the WebView, and the progress bar
 * stays visible until the page finishes loading. An empty or non-URL result shows the no-data text
 * instead.
 */
package com.mivotor.fragments;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.URLUtil;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.google.zxing.integration.android.IntentIntegrator;
import com.google.zxing.integration.android.IntentResult;
import com.mivotor.R;
import com.mivotor.activities.CMActivity;
import com.mivotor.listener.IViewClick;
import com.mivotor.utils.GenericView;

public class ScanScannerFragment extends Fragment implements IViewClick {

    private TextView tv_txtNoData;
    private WebView mWebviewScanner;
    private ProgressBar progressBar;
    IntentIntegrator integrator;
    private CMActivity parent;

    public ScanScannerFragment() {
        // Required empty public constructor
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        parent = (CMActivity) getActivity();

        // The Handler binds to the looper of the thread calling onCreate, so the scan starts there
        // after 400 ms; getActivity() is read only when the runnable runs.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                initializeScanner();
            }
        }, 400);
    }

    private void initializeScanner() {
        // Built from the activity, so the scanner's result is delivered to the activity's
        // onActivityResult rather than to this fragment's.
        integrator = new IntentIntegrator(getActivity());
        integrator.initiateScan();

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        return inflater.inflate(R.layout.frag_scanner, container, false);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        mWebviewScanner = GenericView.findViewById(getView(), R.id.mWebviewScanner);
        progressBar = GenericView.findViewById(getView(), R.id.progressBar);
        tv_txtNoData = GenericView.findViewById(getView(), R.id.tv_txtNoData);
        // JavaScript is enabled so scanned pages that need scripts can run.
        mWebviewScanner.getSettings().setJavaScriptEnabled(true);
        mWebviewScanner.setWebViewClient(new WebViewClient() {
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                super.onPageStarted(view, url, favicon);
                // While a page loads the WebView is hidden and the spinner shown; onPageFinished
                // reverses this, so only finished pages appear.
                mWebviewScanner.setVisibility(View.GONE);
                progressBar.setVisibility(View.VISIBLE);
            }

            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                progressBar.setVisibility(View.GONE);
                mWebviewScanner.setVisibility(View.VISIBLE);
            }
        });
    }


    public void setCallBackOnactivityResult(int requestCode, int resultCode, Intent intent) {
        // Returns null when requestCode is not the integrator's scan code; that case falls to the
        // else branch and super.onActivityResult.
        IntentResult result = IntentIntegrator.parseActivityResult(requestCode, resultCode, intent);
        if (result != null) {
            // Null contents means the scan produced no text, for example when it was cancelled;
            // the no-data text shows and the sliding menu is toggled.
            if (result.getContents() == null) {
                mWebviewScanner.setVisibility(View.GONE);
                progressBar.setVisibility(View.GONE);
                tv_txtNoData.setVisibility(View.VISIBLE);
                parent.slidingMenu.toggle(true);
            } else if (URLUtil.isNetworkUrl(result.getContents())) {
                tv_txtNoData.setVisibility(View.GONE);
                mWebviewScanner.loadUrl(result.getContents());

            } else {
                mWebviewScanner.setVisibility(View.GONE);
                progressBar.setVisibility(View.GONE);
                tv_txtNoData.setVisibility(View.VISIBLE);
            }

        } else {
            super.onActivityResult(requestCode, resultCode, intent);
        }
    }

    @Override
    public void onClickEvent(View view) {
    }
}
