/*
 * Shows a paged overall leaderboard from the "getLeaderBoard" request in a RecyclerView. The first
 * page is fetched when the fragment becomes visible, and the next page when a downward scroll
 * reaches the last item. onRequestComplete adds rows to a shared list and compares the count with
 * the stored total record count to decide whether paging goes on. setAdapter then draws either the
 * rows or a no-data text. pageNumber, loading and isApiCalling are shared between the scroll
 * listener, onResume and the request callbacks.
 */
package com.mivotor.fragments;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.app.ActivityCompat;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.android.volley.Request;
import com.mivotor.BaseConstant;
import com.mivotor.R;
import com.mivotor.activities.CMActivity;
import com.mivotor.adapter.TopUserAdapter;
import com.mivotor.api.RequestCode;
import com.mivotor.api.RequestListener;
import com.mivotor.api.RestClient;
import com.mivotor.custom.CustomDialog;
import com.mivotor.helper.PrefHelper;
import com.mivotor.listener.IViewClick;
import com.mivotor.listener.IVisibleFragment;
import com.mivotor.models.CustomerDetailsV1;
import com.mivotor.models.TopUserModel;
import com.mivotor.utils.GenericView;
import com.mivotor.utils.Util;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

@SuppressWarnings("all")
public class TopUserFragment extends Fragment implements IViewClick, RequestListener {
    /**
     * Page index for the next request. It starts at 1 and grows only when a response leaves fewer
     * rows than the stored total.
     */
    private int pageNumber = 1;
    //Components
    private RelativeLayout relParent;
    /**
     * Created once in setAdapter and kept, because it holds the same list object that responses
     * append to.
     */
    private TopUserAdapter topUserAdapter;
    private RecyclerView rvTopUser;

    private CMActivity parent;
    private TextView txtNoData;

    private int pastVisibleItems, visibleItemCount, totalItemCount;
    /**
     * Cleared before each scroll request so one bottom reach sends one call. It is set again when
     * the request fails or the loaded count is below the stored total.
     */
    private boolean loading = true;
    private IVisibleFragment visibleFragmentListener;

    /**
     * isAttached is true only after the host context casts to IVisibleFragment. isApiCalling stops
     * onResume from sending a second first-page request while one is pending.
     */
    private boolean isAttached = false, isApiCalling = false;

    /**
     * Row list shared with the adapter. Adding here and calling notifyDataSetChanged is enough to
     * refresh the view.
     */
    private List<CustomerDetailsV1> topUserList = new ArrayList<>();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Fails with ClassCastException unless the host is a CMActivity.
        parent = (CMActivity) getActivity();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.frag_top_user, container, false);
    }

    @Override
    public void onActivityCreated(Bundle bundle) {
        super.onActivityCreated(bundle);
        relParent = GenericView.findViewById(getView(), R.id.rel_parent);
        rvTopUser = GenericView.findViewById(getView(), R.id.recyler_common);
        txtNoData = GenericView.findViewById(getView(), R.id.tv_txtNoData);

        parent.mTxtLanguage.setVisibility(View.GONE);

        final LinearLayoutManager linearLayoutManager = new LinearLayoutManager(parent, LinearLayoutManager.VERTICAL, false);
        linearLayoutManager.setAutoMeasureEnabled(true);
        rvTopUser.setLayoutManager(linearLayoutManager);
        rvTopUser.setBackgroundColor(ActivityCompat.getColor(parent, R.color.color_background));
        rvTopUser.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                // Upward scrolls are ignored, and only downward motion can trigger the next page.
                if (dy > 0) {
                    //check for scroll down
                    visibleItemCount = linearLayoutManager.getChildCount();
                    totalItemCount = linearLayoutManager.getItemCount();
                    pastVisibleItems = linearLayoutManager.findFirstVisibleItemPosition();

                    if (loading) {
                        // Example: 8 children shown from position 12 with 20 items gives 8 + 12 >=
                        // 20, so the last row is on screen and a request goes out.
                        if ((visibleItemCount + pastVisibleItems) >= totalItemCount) {
                            loading = false;
                            // Sends no progress flag, unlike the first-page call in onResume.
                            callTopUserListAPI(false);
                        }
                    }
                }
            }
        });
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // A host without IVisibleFragment leaves isAttached false, so visibility changes then do
        // not trigger loading.
        try {
            visibleFragmentListener = (IVisibleFragment) context;
            isAttached = true;
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // Under a pager, becoming visible calls onResume again so the fragment reports itself and
        // loads rows.
        if (isVisibleToUser) {
            if (isAttached) {
                onResume();
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();

        // Hidden pages return here without loading, so only the shown tab requests data.
        if (getUserVisibleHint()) {
            visibleFragmentListener.getVisibleFragment(this);
        } else {
            return;
        }

        // With rows already held, the list is only redrawn.
        if (topUserList != null && topUserList.size() > 0) {
            setAdapter();
        } else {
            if (!isApiCalling) {
                // The first page is requested only when a connection is present. Otherwise the
                // offline alert is shown, unless a dialog is already up.
                if (Util.checkInternetConnection()) {
                    isApiCalling = true;
                    callTopUserListAPI(true);
                } else {
                    if (!CustomDialog.getInstance().isDialogShowing()) {
                        CustomDialog.getInstance().showAlert(getActivity(), getString(R.string.errorMsgInternetConnUnavailable),
                                false, getString(R.string.str_btn_ok));
                    }
                }
            }
        }
    }

    @Override
    public void onClickEvent(View view) {
        switch (view.getId()) {
            case R.id.txtOk:
                CustomDialog.getInstance().hide();
                break;
        }
    }

    @Override
    public void onRequestComplete(RequestCode requestCode, Object response) throws IOException, ClassNotFoundException {
        switch (requestCode) {

            case TOP_USER_LIST:
                // Assumes the response for TOP_USER_LIST is a TopUserModel.
                TopUserModel model = (TopUserModel) response;
                isApiCalling = false;
                List<CustomerDetailsV1> modelList = model.getTop100UserList();
                if (modelList != null && modelList.size() > 0) {
                    // Page 1 clears earlier rows so that a fresh first load does not append
                    // duplicates.
                    if (pageNumber == 1)
                        topUserList.clear();
                    topUserList.addAll(modelList);
                }

                // Example: stored total 30 and 20 rows held gives 20 < 30, so loading is set and
                // pageNumber moves to 3. With 30 rows paging stops. A missing total reads as 0 and
                // also stops paging.
                if (topUserList.size() < PrefHelper.getInt(PrefHelper.KEY_TOTAL_RECORD, 0)) {
                    loading = true;
                    pageNumber++;
                } else
                    loading = false;
                // Called after loading changes, so the adapter's loading flag matches.
                setAdapter();
                break;
        }
    }

    @Override
    public void onRequestError(String error, int errorCode, RequestCode requestCode) {
        switch (requestCode) {
            case TOP_USER_LIST:
                // The failed page is asked for again on the next scroll to the end. The error
                // shows only where no rows are, so it never covers the list.
                isApiCalling = false;
                loading = true;
                if (topUserList.isEmpty()) {
                    txtNoData.setVisibility(View.VISIBLE);
                    txtNoData.setText(error);
                }
                break;

            default:
                // Other request codes report their error through the shared alert dialog.
                CustomDialog.getInstance().showAlert(getActivity(), error, false, getString(R.string.lblOk));
                break;
        }
    }

    private void setAdapter() {
        if (topUserList != null && !topUserList.isEmpty()) {
            txtNoData.setVisibility(View.GONE);
            // The first call attaches a new adapter, and later calls only notify it, since it
            // already holds topUserList.
            if (topUserAdapter == null) {
                topUserAdapter = new TopUserAdapter(getActivity(), topUserList, loading);
                rvTopUser.setAdapter(topUserAdapter);
            } else
                topUserAdapter.notifyDataSetChanged();
            // Applied on both paths, so the adapter always gets the current loading value.
            topUserAdapter.isShowLoading(loading);
        } else {
            // An empty list shows the no-record text in place of any earlier error.
            txtNoData.setVisibility(View.VISIBLE);
            txtNoData.setText(parent.getString(R.string.strNoRecordFound));
        }
    }

    private void callTopUserListAPI(boolean isProgress) {
        try {
            JSONObject js = new JSONObject();
            js.put("languageId", BaseConstant.LANGUAGE_ID_ENG);
            // The current pageNumber goes in the body. The response arrives in onRequestComplete
            // or onRequestError tagged TOP_USER_LIST.
            js.put("pageNumber", pageNumber);
            RestClient.getInstance().post(getActivity(), Request.Method.POST, "getLeaderBoard", js, this,
                    RequestCode.TOP_USER_LIST, isProgress, true);
        } catch (Exception e) {
            // Failures here are only printed, and no callback resets loading or isApiCalling.
            e.printStackTrace();
        }
    }

}
