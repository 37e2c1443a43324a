/*
 * Shows a paged leaderboard list from the "getLeaderBoardMonthly" request in a RecyclerView. The
 * first page loads when the fragment is visible, and later pages load when the user scrolls to the
 * bottom. onResume, which setUserVisibleHint also calls once attached, reports the fragment to the
 * host and starts the first request. The scroll listener asks for further pages, and
 * onRequestComplete appends rows and uses the stored total record count to decide whether more
 * remain. These callbacks share pageNumber, loading, isApiCalling and the row list, and setAdapter
 * draws either the rows or the no-data text from that state.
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
import com.mivotor.adapter.TopMonthlyUserAdapter;
import com.mivotor.api.RequestCode;
import com.mivotor.api.RequestListener;
import com.mivotor.api.RestClient;
import com.mivotor.custom.CustomDialog;
import com.mivotor.helper.PrefHelper;
import com.mivotor.listener.IViewClick;
import com.mivotor.listener.IVisibleFragment;
import com.mivotor.models.CustomerDetailsV1;
import com.mivotor.models.TopMonthlyUserModel;
import com.mivotor.utils.GenericView;
import com.mivotor.utils.Util;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

@SuppressWarnings("all")
public class TopMonthlyUserFragment extends Fragment implements IViewClick, RequestListener {
    /**
     * Page index sent with each request. It starts at 1 and rises only after a successful response
     * while fewer rows are held than the stored total.
     */
    private int pageNumber = 1;
    //Components
    private RelativeLayout relParent;
    private RecyclerView rvTopMonthlyUser;
    private TopMonthlyUserAdapter topMonthlyUserAdapter;

    private CMActivity parent;
    private TextView txtNoData;

    /**
     * Refreshed from the layout manager on each downward scroll and used only for the
     * bottom-reached test.
     */
    private int pastVisibleItems, visibleItemCount, totalItemCount;
    /**
     * True while another page may be requested. The scroll listener clears it before calling the
     * API, so reaching the bottom sends one request and not one per scroll event. A failure sets
     * it again, and so does a response if records remain.
     */
    private boolean loading = true;
    private IVisibleFragment visibleFragmentListener;

    /**
     * isAttached is set only when the host context casts to IVisibleFragment. isApiCalling blocks
     * a second first-page request while one is pending.
     */
    private boolean isAttached = false, isApiCalling = false;

    /**
     * Rows gathered across pages. The adapter receives this same list object, so appending here
     * changes what it shows.
     */
    private List<CustomerDetailsV1> topMonthlyUserList = new ArrayList<>();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Throws ClassCastException if the host is not a CMActivity. Later methods use parent for
        // context, colours, strings and the host's language view.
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
        rvTopMonthlyUser = GenericView.findViewById(getView(), R.id.recyler_common);
        txtNoData = GenericView.findViewById(getView(), R.id.tv_txtNoData);

        parent.mTxtLanguage.setVisibility(View.GONE);

        final LinearLayoutManager linearLayoutManager = new LinearLayoutManager(parent, LinearLayoutManager.VERTICAL, false);
        linearLayoutManager.setAutoMeasureEnabled(true);

        rvTopMonthlyUser.setLayoutManager(linearLayoutManager);
        rvTopMonthlyUser.setBackgroundColor(ActivityCompat.getColor(parent, R.color.color_background));

        rvTopMonthlyUser.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                // Only downward scrolls (dy > 0) can start a page request.
                if (dy > 0) {
                    //check for scroll down
                    visibleItemCount = linearLayoutManager.getChildCount();
                    totalItemCount = linearLayoutManager.getItemCount();
                    pastVisibleItems = linearLayoutManager.findFirstVisibleItemPosition();

                    if (loading) {
                        // Example: with 10 children shown, first visible position 30 and 40 items,
                        // 10 + 30 >= 40, so the next page is requested.
                        if ((visibleItemCount + pastVisibleItems) >= totalItemCount) {
                            loading = false;
                            // Passes false for isProgress, whereas the first-page call from
                            // onResume passes true.
                            callTopMonthlyUserAPI(false);
                        }
                    }
                }
            }
        });
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // If the cast fails, the exception is only printed, isAttached stays false and
        // setUserVisibleHint never calls onResume.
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
        // Under a pager, visibility changes arrive here rather than through the lifecycle, so
        // onResume is rerun to report the fragment and load data.
        if (isVisibleToUser) {
            if (isAttached) {
                onResume();
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();

        // A page that is not visible returns early, so a neighbouring page that is created but not
        // shown sends no request.
        if (getUserVisibleHint()) {
            visibleFragmentListener.getVisibleFragment(this);
        } else {
            return;
        }

        // When rows are already held, they are only redrawn and no request is sent.
        if (topMonthlyUserList != null && topMonthlyUserList.size() > 0) {
            setAdapter();
        } else {
            // Keeps the first-page call single when onResume runs twice, once from the lifecycle
            // and once from setUserVisibleHint.
            if (!isApiCalling) {
                if (Util.checkInternetConnection()) {
                    isApiCalling = true;
                    callTopMonthlyUserAPI(true);
                } else {
                    // Skips the offline alert if the shared dialog is already showing, so alerts
                    // do not stack.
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

            case TOP_MONTHLY_USER:
                // Assumes RestClient delivers a TopMonthlyUserModel for this request code.
                TopMonthlyUserModel model = (TopMonthlyUserModel) response;
                isApiCalling = false;
                List<CustomerDetailsV1> modelList = model.getTopMonthlyUserList();
                // A null or empty page leaves the list unchanged, and the count test below then
                // decides paging.
                if (modelList != null && modelList.size() > 0) {
                    // A page 1 response replaces the rows instead of appending, so loading the
                    // first page again does not duplicate rows.
                    if (pageNumber == 1)
                        topMonthlyUserList.clear();
                    topMonthlyUserList.addAll(modelList);
                }

                // Example: stored total 25 and 20 rows held gives 20 < 25, so loading becomes true
                // and pageNumber becomes 3. At 25 rows loading stays false and scrolling requests
                // nothing more. When no total is stored, the default 0 stops paging.
                if (topMonthlyUserList.size() < PrefHelper.getInt(PrefHelper.KEY_TOTAL_RECORD, 0)) {
                    loading = true;
                    pageNumber++;
                } else
                    loading = false;
                // Runs after loading is updated, so the adapter receives the new flag.
                setAdapter();
                break;
        }
    }

    @Override
    public void onRequestError(String error, int errorCode, RequestCode requestCode) {
        switch (requestCode) {
            case TOP_MONTHLY_USER:
                // The failed page is asked for again on the next scroll to the end. Errors for
                // this request appear inline in the no-data text, not in a dialog, and only where
                // no rows are, so they never cover the list.
                isApiCalling = false;
                loading = true;
                if (topMonthlyUserList.isEmpty()) {
                    txtNoData.setVisibility(View.VISIBLE);
                    txtNoData.setText(error);
                }
                break;

            // Errors for any other request code appear in the shared alert dialog.
            default:
                CustomDialog.getInstance().showAlert(getActivity(), error, false, getString(R.string.lblOk));
                break;
        }
    }

    private void setAdapter() {
        if (topMonthlyUserList != null && topMonthlyUserList.size() > 0) {
            txtNoData.setVisibility(View.GONE);
            // Reuses the adapter already on the RecyclerView. A new one is created only when none
            // is attached or it holds no items.
            topMonthlyUserAdapter = (TopMonthlyUserAdapter) rvTopMonthlyUser.getAdapter();
            if (topMonthlyUserAdapter == null || topMonthlyUserAdapter.getItemCount() <= 0) {
                topMonthlyUserAdapter = new TopMonthlyUserAdapter(getActivity(), topMonthlyUserList, loading);
                rvTopMonthlyUser.setAdapter(topMonthlyUserAdapter);
                topMonthlyUserAdapter.isShowLoading(loading);
            } else {
                topMonthlyUserAdapter.setData(topMonthlyUserList);
                topMonthlyUserAdapter.isShowLoading(loading);
            }
        } else {
            // An empty list shows the no-record text and replaces any earlier error message.
            txtNoData.setVisibility(View.VISIBLE);
            txtNoData.setText(parent.getString(R.string.strNoRecordFound));
        }
    }

    private void callTopMonthlyUserAPI(boolean isProgress) {
        try {
            JSONObject js = new JSONObject();
            // The body carries the English language id and the current page. Because this fragment
            // is the listener, results return to onRequestComplete or onRequestError under
            // TOP_MONTHLY_USER.
            js.put("languageId", BaseConstant.LANGUAGE_ID_ENG);
            js.put("pageNumber", pageNumber);
            RestClient.getInstance().post(getActivity(), Request.Method.POST, "getLeaderBoardMonthly", js, this,
                    RequestCode.TOP_MONTHLY_USER, isProgress, true);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

}
