/*
 * Reads the URL from the arguments at creation, inflates a layout holding a WebView and a spinner,
 * and once the activity exists turns on JavaScript, sets a client that shows the spinner when a
 * page starts and hides it when it finishes, and then loads the URL. The views are looked up
 * through getView(), which is set only after onCreateView has returned.
 */
package com.mivotor.fragments;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.RelativeLayout;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.mivotor.R;
import com.mivotor.listener.IViewClick;
import com.mivotor.utils.GenericView;

/**
 * Shows the page of the String argument "web_url" in a WebView, with a spinner while it loads.
 */
public class WebViewFragment extends Fragment implements IViewClick {

	private String webUrl;
	private WebView webView;
	private RelativeLayout mProgress;

	@Override
	public void onCreate(@Nullable Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The arguments must be set: with none, getArguments() is null and this throws; a missing
		// "web_url" key leaves webUrl null.
		webUrl = getArguments().getString("web_url");
	}

	@Nullable
	@Override
	public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container,
	                         @Nullable Bundle savedInstanceState) {
		return inflater.inflate(R.layout.frag_web_view, null);
	}

	@Override
	public void onActivityCreated(@Nullable Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);

		// Both views must exist in frag_web_view, because the client below uses mProgress on every
		// page.
		webView = GenericView.findViewById(getView(), R.id.webView);
		mProgress = GenericView.findViewById(getView(), R.id.progressBar);

		webView.getSettings().setJavaScriptEnabled(true);
		// The client keeps links inside this WebView and shows the spinner while a page loads.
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
		// Loading comes last, so the client above already sees the first page start and finish.
		webView.loadUrl(webUrl);
	}

	/**
	 * CMActivity passes every click here first; the page has no views of its own to handle.
	 */
	@Override
	public void onClickEvent(View view) {
	}
}
