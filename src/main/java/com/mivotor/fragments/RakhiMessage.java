/*
 * Fetches a language-specific list of rakhi messages from the server, shows it, and opens a banner
 * screen with the text of the message tapped. onActivityCreated sends a POST to
 * getMessagesForRakhi behind a progress dialog. RestClient answers through onRequestComplete or
 * onRequestError with RequestCode GET_RAKHI_MESSAGES. On success messageList is replaced and init
 * binds it to a fresh MessageAdapter. Clicks then index into that same list by the tag on the row
 * view.
 */
package com.mivotor.fragments;

import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.android.volley.Request;
import com.mivotor.BaseApplication;
import com.mivotor.BaseConstant;
import com.mivotor.R;
import com.mivotor.activities.CMActivity;
import com.mivotor.adapter.MessageAdapter;
import com.mivotor.api.RequestCode;
import com.mivotor.api.RequestListener;
import com.mivotor.api.RestClient;
import com.mivotor.core.FragmentNavigationInfo;
import com.mivotor.custom.CustomDialog;
import com.mivotor.helper.PrefHelper;
import com.mivotor.listener.IViewClick;
import com.mivotor.models.RakhiMessageModel;
import com.mivotor.utils.GenericView;
import com.mivotor.utils.Util;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class RakhiMessage extends Fragment implements IViewClick, RequestListener {
    RecyclerView RakhiMessageList;
    /**
     * Filled only in onRequestComplete and shared by reference with the adapter and onClickEvent,
     * so a clicked position must be below its size.
     */
    List<RakhiMessageModel> messageList = new ArrayList<>();

    CMActivity parent;
    MessageAdapter rakhimessageAdapter;
    private TextView mTxtNoData, mTxtHeaderTitle;
    int rakhimage;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Held for the whole fragment lifetime; init, onClickEvent and the error alert all reach
        // the host through it.
        parent = (CMActivity) getActivity();

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_rakhi_message, container, false);

        return view;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // Each time the view is created a new request is sent, so coming back to this screen
        // reloads the list.
        getRakhiMessages();

    }

    private void getRakhiMessages() {
        try {
            // The progress dialog is shown before the request and hidden in onRequestComplete or
            // onRequestError.
            CustomDialog.getInstance().showProgressBar(getContext(), Util.getAppKeyValue(getContext(), R.string.lblPleaseWait));
            // Sends the user's language. GET_RAKHI_MESSAGES routes the reply back to
            // onRequestComplete on this fragment.
            RestClient.getInstance().post(getContext(), Request.Method.POST, "getMessagesForRakhi", new JSONObject().put("languageId", PrefHelper.getInt(PrefHelper.KEY_LANGUAGE_ID, BaseConstant.DEFAULT_VALUE_LANGUAGE_ID)), this, RequestCode.GET_RAKHI_MESSAGES, false, true);
        } catch (Exception e) {
            // The exception is only printed; the user sees no alert from this path.
            e.printStackTrace();
        }
    }

    /**
     * Called after every successful load while the view exists. Each call builds a new adapter
     * over the shared messageList.
     */
    public void init() {
        // Hides the host's language control while this list is shown.
        parent.mTxtLanguage.setVisibility(View.GONE);


        RakhiMessageList = GenericView.findViewById(getView(), R.id.recyler_common);
        mTxtNoData = GenericView.findViewById(getView(), R.id.tv_txtNoData);
        mTxtHeaderTitle = GenericView.findViewById(getView(), R.id.tv_txtTitle);
        // The font comes from the application's map keyed by asset path; a missing entry gives
        // null, which setTypeface treats as the default typeface.
        mTxtHeaderTitle.setTypeface(BaseApplication.mTypefaceMap.get("fonts/firesans_regular.ttf"));
        LinearLayoutManager mLayoutManager = new LinearLayoutManager(getActivity());
        mLayoutManager.setOrientation(RecyclerView.VERTICAL);
        // The layout manager is set before the adapter so the list can lay out as soon as it is
        // bound.
        RakhiMessageList.setLayoutManager(mLayoutManager);

        rakhimessageAdapter = new MessageAdapter(parent, messageList);

        RakhiMessageList.setAdapter(rakhimessageAdapter);

        mTxtNoData.setTypeface(BaseApplication.mTypefaceMap.get("fonts/firesans_bold.ttf"));
    }

    /**
     * Only ll_message views act. The tag parses to an index into messageList; for example, tag "0"
     * sends the first message's text under KEY_RAKHI_MESSAGE.
     */
    public void onClickEvent(View view) {
        if (view.getId() == R.id.ll_message) {
            int position = Integer.parseInt(view.getTag().toString());
            RakhiBannerFragment rakhiBannerFragment = new RakhiBannerFragment();
            Bundle bundle = new Bundle();
            bundle.putString(BaseConstant.KEY_RAKHI_MESSAGE, messageList.get(position).getMessage());
            rakhiBannerFragment.setArguments(bundle);
            parent.mTxtTitle.setHorizontallyScrolling(false);

            parent.mTxtTitle.setTextSize(14);
            // Same title reshaping as the image list; the later setLayoutParams at the end
            // replaces these params with full width and wrap content.
            RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) parent.mTxtTitle.getLayoutParams();
            params.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);


            params.addRule(RelativeLayout.CENTER_IN_PARENT);
            params.addRule(RelativeLayout.RIGHT_OF, R.id.img_Menu);
            params.setMargins(10, 0, 0, 0);
            parent.mTxtTitle.setLayoutParams(params);
            parent.mTxtTitle.setPadding(10, 5, 0, 0);
            parent.mTxtTitle.setLayoutParams(new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            parent.mTxtTitle.setGravity(Gravity.CENTER);
            parent.mTxtTitle.setSingleLine(false);
            parent.mTxtTitle.setMaxLines(3);
            // Pushes the banner fragment titled with the SelectBanner string and the ic_back icon.
            parent.pushFragment(new FragmentNavigationInfo(R.mipmap.ic_back, parent.getResources().getString(R.string.SelectBanner), rakhiBannerFragment), true, true);

        }
    }

    @Override
    public void onRequestComplete(RequestCode requestCode, Object responseObject) {
        // Only GET_RAKHI_MESSAGES is handled; any other code passes through without effect.
        switch (requestCode) {
            case GET_RAKHI_MESSAGES:
                CustomDialog.getInstance().hide();
                // Unchecked cast: it relies on RestClient delivering a List of RakhiMessageModel
                // for this code; any other type throws ClassCastException.
                List<RakhiMessageModel> arrayList = (List<RakhiMessageModel>) responseObject;

                // Clearing and refilling keeps the same list object the adapter and click handler
                // already hold, rather than swapping in the response list.
                messageList.clear();
                messageList.addAll(arrayList);
                // A view destroyed before the answer came has nothing left to bind.
                if (getView() != null)
                    init();
                break;
        }
    }

    @Override
    public void onRequestError(String message, int errorCode, RequestCode requestCode) {
        // A failed load hides the progress dialog and shows the error in an alert.
        switch (requestCode) {
            case GET_RAKHI_MESSAGES:
                CustomDialog.getInstance().hide();
                // The alert is shown on the host activity with the server or network message and
                // an OK button.
                CustomDialog.getInstance().showAlert(parent, message, false, parent.getString(R.string.lblOk));
                break;
            default:
                break;
        }
    }
}
