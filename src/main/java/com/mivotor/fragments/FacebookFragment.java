/*
 * Shows a social page in a WebView inside the CMActivity host and hides the host's footer while it
 * is open. onCreate picks the address from the arguments, and onActivityCreated loads it with a
 * client that swaps a progress view and the page while loading.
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

import androidx.fragment.app.Fragment;

import com.mivotor.R;
import com.mivotor.activities.CMActivity;
import com.mivotor.custom.CustomDialog;
import com.mivotor.listener.IViewClick;
import com.mivotor.models.Social;
import com.mivotor.utils.GenericView;

public class FacebookFragment extends Fragment implements IViewClick {

    private CMActivity parent;
    private RelativeLayout  mProgress;
    private Social facebook;
    WebView webViewSocial;
    boolean fromHome = false;
    private String facebookUrl="";

    @Override
    public void onCreate(Bundle bundle) {
        // Arguments must be set. If from_home_social is present, a plain facebook_link string is
        // used; otherwise a Social object under facebook supplies the link.
        parent = (CMActivity) getActivity();
        Bundle args=getArguments();
        parent.relFooter.setVisibility(View.GONE);
        if(args.containsKey("from_home_social")){
            fromHome = true;
            facebookUrl = args.getString("facebook_link");
        }else {
            fromHome = false;
            facebook = (Social) args.getSerializable("facebook");
        }
        super.onCreate(bundle);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,Bundle bundle) {
        return inflater.inflate(R.layout.common_social_fragment, container, false);
    }

    @Override
    public void onActivityCreated(Bundle bundle) {
        super.onActivityCreated(bundle);
        mProgress = GenericView.findViewById(getView(), R.id.pb_progress);
        webViewSocial=GenericView.findViewById(getView(),R.id.webViewSocial);
        webViewSocial.setWebViewClient(new WebViewClient(){
            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                // The progress view and the page swap visibility, so the page is shown only once
                // it has finished loading.
                super.onPageStarted(view, url, favicon);
                mProgress.setVisibility(View.VISIBLE);
                webViewSocial.setVisibility(View.GONE);
            }
            @Override
            public void onPageFinished(WebView view,String url) {
                super.onPageFinished(view, url);
                mProgress.setVisibility(View.GONE);
                webViewSocial.setVisibility(View.VISIBLE);
            }
        });
        // JavaScript is turned on so that scripted pages render. Setting a WebViewClient keeps
        // followed links inside this view.
        webViewSocial.getSettings().setJavaScriptEnabled(true);
        if(fromHome){
            webViewSocial.loadUrl(facebookUrl);
        }else{
            webViewSocial.loadUrl(facebook.getLink());
        }
    }


    @Override
    public void onClickEvent(View v) {
        switch (v.getId()){
            // The OK button of the shared CustomDialog closes it.
            case R.id.txtOk:
                CustomDialog.getInstance().hide();
                break;
        }
    }
}
