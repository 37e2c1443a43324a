/*
 * Shows a Profile's HTML description in a WebView with JavaScript enabled. The Profile arrives as
 * a serializable argument under "profile_model" and is read in onCreate; onActivityCreated loads
 * its description, or hides the WebView when the description is null or empty. The only handled
 * click hides the shared CustomDialog.
 */
package com.mivotor.fragments;

import android.os.Bundle;
import android.util.Base64;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.mivotor.R;
import com.mivotor.custom.CustomDialog;
import com.mivotor.listener.IViewClick;
import com.mivotor.models.Profile;
import com.mivotor.utils.GenericView;

import java.nio.charset.StandardCharsets;

public class ProfileFragment extends Fragment implements IViewClick {

	private WebView mWebview;
	private Profile profile;

	@Override
	public void onCreate(@Nullable Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The fragment must be created with an arguments bundle; without one getArguments()
		// returns null and this line throws.
		profile = (Profile) getArguments().getSerializable("profile_model");
	}

	@Nullable
	@Override
	public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container,
	                         @Nullable Bundle savedInstanceState) {
		return inflater.inflate(R.layout.frag_profile_common, null);
	}

	@Override
	public void onActivityCreated(@Nullable Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);

		mWebview = GenericView.findViewById(getView(), R.id.mWebview);
		mWebview.getSettings().setJavaScriptEnabled(true);
		// A plain WebViewClient makes link taps load inside this WebView instead of passing them
		// to another app.
		mWebview.setWebViewClient(new WebViewClient());

		// With no Profile the WebView keeps the visibility set in the layout.
		if (profile != null) {
			if (profile.getDescription() != null && !profile.getDescription().isEmpty()) {
				// The HTML goes base64-encoded, so a '#' or '%' in it is read as text and not as URL
				// syntax; the charset travels in the MIME type.
				mWebview.loadData(Base64.encodeToString(profile.getDescription().getBytes(StandardCharsets.UTF_8), Base64.NO_PADDING), "text/html; charset=UTF-8", "base64");
				mWebview.setVisibility(View.VISIBLE);
			} else {
				mWebview.setVisibility(View.GONE);
			}
		}
	}

	@Override
	public void onClickEvent(@NonNull View view) {
		switch (view.getId()) {
			case R.id.txtOk: {
				CustomDialog.getInstance().hide();
			}
			break;
		}
	}
}
