/*
 * Shows a paged list of poll questions, lets the user vote for one option per question, and shares
 * a snapshot of one question row to Twitter, to shareViaWhatsApp's target app or through the
 * system chooser. Pages come from the "getPollQuestion" request; onRequestComplete appends them to
 * pollVoteQues and setAdapter redraws, while a scroll listener asks for the next page when the end
 * is reached and loading allows it. A vote updates counts locally, then posts "pollAnswer";
 * onRequestError undoes it on failure. Sharing starts from a row's share icon, which fixes
 * questionId and sharedViewHolder before any share route runs.
 */
package com.mivotor.fragments;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.app.PendingIntent;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.content.FileProvider;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.android.volley.Request;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.mivotor.BaseConstant;
import com.mivotor.R;
import com.mivotor.activities.CMActivity;
import com.mivotor.adapter.PollVoteQuesAdapter;
import com.mivotor.api.RequestCode;
import com.mivotor.api.RequestListener;
import com.mivotor.api.RestClient;
import com.mivotor.custom.CustomAnimation;
import com.mivotor.custom.CustomDialog;
import com.mivotor.enumeration.CategoryType;
import com.mivotor.graphicsUtils.GraphicsUtil;
import com.mivotor.helper.PrefHelper;
import com.mivotor.helper.ToastHelper;
import com.mivotor.interfaces.DataObserver;
import com.mivotor.listener.IViewClick;
import com.mivotor.models.CustomerDetailsV1;
import com.mivotor.models.PollOption;
import com.mivotor.models.PollVoteQuestion;
import com.mivotor.models.PollVoteQuestionsList;
import com.mivotor.models.ShareTypeModel;
import com.mivotor.permissionUtils.PermissionClass;
import com.mivotor.socialIntegration.TwitterIntegration;
import com.mivotor.utils.CustomBroadCast;
import com.mivotor.utils.Debug;
import com.mivotor.utils.GenericView;
import com.mivotor.utils.TweetCallBackReceiver;
import com.mivotor.utils.Util;
import com.twitter.sdk.android.core.TwitterSession;
import com.twitter.sdk.android.tweetcomposer.ComposerActivity;

import java.io.File;
import java.io.IOException;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.json.JSONObject;

/**
 * Acts as the row click handler (IViewClick), the network callback (RequestListener) and the
 * social-login callback (DataObserver), so all three flows meet in the switch statements below on
 * view ids or request codes.
 */
public class VotingFragment extends Fragment implements IViewClick, RequestListener, DataObserver {
    private View mainView;
    private LinearLayoutManager linearLayoutManager;
    private RecyclerView recyler_common;
    private View view_voteQueList;
    private TextView tv_txtNoData;
    /**
     * pageNumber is the next page to ask for, starting at 1, and only grows in onRequestComplete
     * while fewer questions are held than totalRecords; totalRecords keeps the last positive total
     * sent back.
     */
    private int pageNumber = 1, totalRecords = 0;

    /**
     * Scratch values refilled by the scroll listener on each downward scroll; nothing else reads
     * them.
     */
    private int visibleItemCount, totalItemCount, pastVisibleItems;
    /**
     * True means another page may be requested. The scroll listener sets it false before asking,
     * so one page is asked for at a time, and it is also handed to the adapter to show or hide its
     * loading row.
     */
    private boolean loading = true;
    /**
     * All loaded questions in page order; the adapter is given this same list, and the indexes in
     * row view tags point into it.
     */
    private List<PollVoteQuestion> pollVoteQues;
    private PollVoteQuesAdapter pollVoteQuesAdapter;

    /**
     * Set once in onCreate; used as the context for FileProvider URIs and for the permission check
     * on the shareViaWhatsApp route.
     */
    private CMActivity parent;
    /**
     * shareTypeId and point are filled from one shareTypeList entry right before callSharingAPI
     * reads them.
     */
    private int shareTypeId;
    private float point;
    /**
     * Parsed from the "shareTypeList" preference; Gson gives null for an empty string, which is
     * why each use checks for null and size.
     */
    private List<ShareTypeModel> shareTypeList;
    /**
     * Poll question chosen for sharing; it is sent to TweetCallBackReceiver, to the chooser's
     * broadcast and to the "Sharing" request.
     */
    private int questionId;
    /**
     * votedQuestion and votedOption keep the most recent vote so that a SUBMIT_POLL_ANS failure
     * can take exactly that +1 back; a newer vote replaces them.
     */
    private PollVoteQuestion votedQuestion;
    private PollOption votedOption;
    /**
     * Points at this fragment; passed to Twitter login so that its OnSuccess continues the share.
     */
    private DataObserver dataObserver;
    private View adapterView;
    private ImageView adapterIvShare;
    /**
     * Row whose itemView becomes the shared screenshot; looked up by adapter position when its
     * share icon is tapped.
     */
    RecyclerView.ViewHolder sharedViewHolder;
    /**
     * Index 0 is the screen width, used as the exact width when the row is measured for a
     * screenshot.
     */
    private int[] screenWH;
    /**
     * File of the last screenshot saved for a Twitter share.
     */
    private File path;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        parent = (CMActivity) getActivity();
        TwitterIntegration.getInstance(getActivity()).initTwitterSdk();
        dataObserver = this;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Only inflates the layout; view lookups wait for onActivityCreated, when getView() is
        // set.
        View v = inflater.inflate(R.layout.frag_voting, container, false);
        return v;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Lists and the no-data text are found inside view_voteQueList, not directly under the
        // root view.
        mainView = getView();
        view_voteQueList = GenericView.findViewById(mainView, R.id.view_voteQueList);
        recyler_common = GenericView.findViewById(view_voteQueList, R.id.recyler_common);
        tv_txtNoData = GenericView.findViewById(view_voteQueList, R.id.tv_txtNoData);
        linearLayoutManager = new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false);
        recyler_common.setLayoutManager(linearLayoutManager);
        recyler_common.setNestedScrollingEnabled(false);
        screenWH = GraphicsUtil.getScreenWidthHeight();

        ((CMActivity) getActivity()).relFooter.setVisibility(View.GONE);

        // The first page passes true for isIndeterminate; pages asked for while scrolling pass
        // false.
        getQuestionList(true);

        recyler_common.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {

                // Upward scrolls (dy < 0) and layout passes with dy == 0 never load more.
                if (dy > 0) //check for scroll down
                {
                    visibleItemCount = linearLayoutManager.getChildCount();
                    totalItemCount = linearLayoutManager.getItemCount();
                    pastVisibleItems = linearLayoutManager.findFirstVisibleItemPosition();

                    if (loading) {
                        // Loads when the last visible row is the end: for example 5 rows visible
                        // from position 15 in 20 items gives 5 + 15 = 20 >= 20, so the next page
                        // is asked for.
                        if ((visibleItemCount + pastVisibleItems) >= totalItemCount) {
                            // Cleared before the call so further scroll events skip until
                            // onRequestComplete or onRequestError sets it again.
                            loading = false;
                            getQuestionList(false);
                        }
                    }
                }

            }
        });
        // Share types are cached as JSON in preferences; entry 0 is used for SHARE_FACEBOOK and
        // entry 3 for a finished shareViaWhatsApp share.
        String strJson = PrefHelper.getString("shareTypeList", "");
        Type shareTypeListType = new TypeToken<List<ShareTypeModel>>() {
        }.getType();
        this.shareTypeList = new Gson().fromJson(strJson, shareTypeListType);
    }

    /**
     * Posts the page held in pageNumber for the logged-in user; the reply reaches
     * onRequestComplete or onRequestError as GET_POLL_QUES.
     */
    private void getQuestionList(boolean isIndeterminate) {
        try {
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("languageId", BaseConstant.LANGUAGE_ID_ENG);
            jsonObject.put("pageNumber", pageNumber);
            jsonObject.put("userId", CustomerDetailsV1.getCurrentLoginUser().getUserId());

            RestClient.getInstance().post(getActivity(), Request.Method.POST, "getPollQuestion", jsonObject, this, RequestCode.GET_POLL_QUES, isIndeterminate, true);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    @Override
    public void onClickEvent(View view) {
        switch (view.getId()) {
            case R.id.rel_clickToSubmit:
                String[] tag = ((String) view.getTag()).split(",");// tag[0] index of particular question in list, tag [1] index of ques. op. in QuesOptionList
                setAnswerAndSubmitAns(Integer.parseInt(tag[0]), Integer.parseInt(tag[1]));
                break;
            // The connection is checked before the share dialog opens, so offline users see the
            // alert instead of the options.
            case R.id.iv_imgShare:
                if (!Util.checkInternetConnection()) {
                    CustomDialog.getInstance().showAlert(getActivity(), getString(R.string.errorMsgInternetConnUnavailable), false, getString(R.string.str_btn_ok));
                    return;
                }
                // The share icon's tag is the single question index, unlike the "question,option"
                // pair on answer rows.
                int index = Integer.parseInt(view.getTag().toString());
                questionId = pollVoteQues.get(index).getPollQuestionId();
                // The holder is captured now so a later screenshot, possibly after permission or
                // login steps, shows this row.
                sharedViewHolder = recyler_common.findViewHolderForAdapterPosition(index);
                setAdapterView();
                showShareOptionDialog();
                break;
            case R.id.txtOk:
                // Closes the alert shared through CustomDialog's single instance.
                CustomDialog.getInstance().hide();
                break;

        }
    }

    @Override
    public void onRequestComplete(RequestCode requestcode, Object data) throws IOException, ClassNotFoundException {
        switch (requestcode) {
            case GET_POLL_QUES: {
                PollVoteQuestionsList pollVoteQuestionsList = (PollVoteQuestionsList) data;
                // A zero total does not wipe an earlier positive total.
                if (pollVoteQuestionsList.getTotalRecords() > 0) {
                    totalRecords = pollVoteQuestionsList.getTotalRecords();
                }

                List<PollVoteQuestion> pollVoteQuestdata = pollVoteQuestionsList.getQuestionList();

                // An empty or null page leaves the held list untouched.
                if (pollVoteQuestdata != null && pollVoteQuestdata.size() > 0) {
                    if (pollVoteQues == null) {
                        pollVoteQues = new ArrayList<>();
                    }

                    // Page 1 replaces whatever is held, so a first-page answer never duplicates
                    // rows.
                    if (pageNumber == 1)
                        pollVoteQues.clear();

                    pollVoteQues.addAll(pollVoteQuestdata);
                }
                // For example totalRecords 25 with two pages of 10 held: 20 < 25, so loading turns
                // true and pageNumber becomes 3; after the third page 25 is not below 25, so
                // loading stays false and no more pages are asked for.
                if (pollVoteQues != null && pollVoteQues.size() < totalRecords) {
                    loading = true;
                    pageNumber += 1;
                } else {
                    loading = false;
                }
                setAdapter();
                break;
            }
            case SHARING:
                // The reply to callSharingAPI is saved as the current login user.
                CustomerDetailsV1.saveLoginUserCredentials((CustomerDetailsV1) data);
                break;
        }
    }


    @Override
    public void onRequestError(String error, int statusCode, RequestCode requestcode) {
        switch (requestcode) {
            case GET_POLL_QUES:
                // The failed page is asked for again on the next scroll to the end. Redraws with
                // whatever is already loaded, or shows the no-record text if nothing is.
                loading = true;
                setAdapter();
                break;
            case SUBMIT_POLL_ANS:
                // No vote was stored: the local answer and counts are taken back, so the question
                // is open to vote again.
                votedQuestion.setAnswerId(0);
                // Reverses exactly the +1 that setAnswerAndSubmitAns applied to these same
                // objects.
                votedOption.setNoOfUser(votedOption.getNoOfUser() - 1);
                votedQuestion.setTotalUser(votedQuestion.getTotalUser() - 1);
                setAdapter();
                CustomDialog.getInstance().showAlert(getActivity(), error, false, getString(R.string.str_btn_ok));
                break;
        }
    }

    /**
     * Redraws from pollVoteQues: an existing adapter that has rows gets the list and loading flag,
     * otherwise a new adapter is set; an empty or null list shows the no-record text.
     */
    private void setAdapter() {
        if (pollVoteQues != null && pollVoteQues.size() > 0) {
            tv_txtNoData.setVisibility(View.GONE);
            recyler_common.setVisibility(View.VISIBLE);
            pollVoteQuesAdapter = (PollVoteQuesAdapter) recyler_common.getAdapter();
            // A new adapter is made both when none is set and when the set one reports zero items.
            if (pollVoteQuesAdapter != null && pollVoteQuesAdapter.getItemCount() > 0) {
                pollVoteQuesAdapter.setData(pollVoteQues);
                pollVoteQuesAdapter.isShowLoading(loading);
            } else {
                pollVoteQuesAdapter = new PollVoteQuesAdapter(getActivity(), pollVoteQues, loading);
                recyler_common.setAdapter(pollVoteQuesAdapter);
                pollVoteQuesAdapter.isShowLoading(loading);
            }
        } else {
            tv_txtNoData.setVisibility(View.VISIBLE);
            recyler_common.setVisibility(View.GONE);
            // Shown for an empty first load as well as after a failed first load.
            tv_txtNoData.setText(getActivity().getResources().getString(R.string.strNoRecordFound));
        }
    }


    /**
     * index selects the question in pollVoteQues and index_ques_op the option in its option list.
     */
    private void setAnswerAndSubmitAns(int index, int index_ques_op) {
        if (!Util.checkInternetConnection()) {
            // Any open dialog is hidden first so the offline alert is the only one showing.
            CustomDialog.getInstance().hide();
            CustomDialog.getInstance().showAlert(getActivity(), Util.getAppKeyValue(getActivity(), R.string.errorMsgInternetConnUnavailable), false, Util.getAppKeyValue(getActivity(), R.string.lblOk));
            return;
        }

        // A question can be answered only once.
        if (pollVoteQues.get(index).getAnswerId() <= 0) {
            // Counts are raised locally and redrawn before the request is sent, so the list shows
            // the vote at once; a failed request takes them back.
            votedQuestion = pollVoteQues.get(index);
            votedOption = votedQuestion.getOptionList().get(index_ques_op);
            // answerId takes the option's pollAnswerId; a positive value then makes the check
            // above skip further taps, for example answer id 7 blocks a second vote.
            pollVoteQues.get(index).setAnswerId(pollVoteQues.get(index).getOptionList().get(index_ques_op).getPollAnswerId());
            pollVoteQues.get(index).getOptionList().get(index_ques_op).setNoOfUser(pollVoteQues.get(index).getOptionList().get(index_ques_op).getNoOfUser() + 1);
            pollVoteQues.get(index).setTotalUser(pollVoteQues.get(index).getTotalUser() + 1);

            // Redraw happens before the request, so the counts show at once.
            setAdapter();
            try {
                JSONObject jsonObject = new JSONObject();
                jsonObject.put("languageId", BaseConstant.LANGUAGE_ID_ENG);
                jsonObject.put("userId", CustomerDetailsV1.getCurrentLoginUser().getUserId());
                jsonObject.put("pollQuestionId", pollVoteQues.get(index).getPollQuestionId());
                jsonObject.put("pollAnswerId", pollVoteQues.get(index).getOptionList().get(index_ques_op).getPollAnswerId());

                // No SUBMIT_POLL_ANS case exists in onRequestComplete, so on success the local
                // counts already set simply stay.
                RestClient.getInstance().post(getActivity(), Request.Method.POST, "pollAnswer", jsonObject, this, RequestCode.SUBMIT_POLL_ANS, false, true);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Keeps the adapter's view and its share icon; getScreenShot looks the icon up again from
     * sharedViewHolder.
     */
    private void setAdapterView() {
        adapterView = pollVoteQuesAdapter.getAdapterView();
        adapterIvShare = GenericView.findViewById(adapterView, R.id.iv_imgShare);
    }

    /**
     * Builds a full-screen dialog of share targets; each target's listener dismisses the dialog
     * first, then checks what it needs before handing off to its share method.
     */
    private void showShareOptionDialog() {
        final Dialog dialogShareOption = new Dialog(getActivity(), R.style.DialogTheme);
        dialogShareOption.setContentView(R.layout.dialog_share_option);
        dialogShareOption.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        dialogShareOption.getWindow().setGravity(Gravity.CENTER);
        dialogShareOption.setCanceledOnTouchOutside(true);

        ImageView ivDialogFacebook = GenericView.findViewById(dialogShareOption, R.id.iv_facebook);
        ImageView ivDialogTwitter = GenericView.findViewById(dialogShareOption, R.id.iv_dialog_twitter);
        ImageView ivDialogWhatsApp = GenericView.findViewById(dialogShareOption, R.id.iv_whatsApp);
        ImageView ivDialogShareViaIntent = GenericView.findViewById(dialogShareOption, R.id.iv_shareViaIntent);
        LinearLayout linParentDialog = GenericView.findViewById(dialogShareOption, R.id.lin_dialog_share_parent);
        final LinearLayout linShareOption = GenericView.findViewById(dialogShareOption, R.id.lin_share_option);
        Util.setupOutSideTouchHideKeyboard(dialogShareOption.findViewById(R.id.lin_dialog_share_parent));
        // Tapping the backdrop runs the exit reveal on Lollipop and later only while the options
        // are visible; older versions dismiss at once.
        linParentDialog.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                    if (linShareOption.getVisibility() == View.VISIBLE) {
                        CustomAnimation.doExitReveal(dialogShareOption);
                    }
                } else {
                    dialogShareOption.dismiss();
                }
            }
        });
        ivDialogTwitter.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialogShareOption.dismiss();
                if (!Util.checkInternetConnection()) {
                    CustomDialog.getInstance().showAlert(getActivity(), getString(R.string.errorMsgInternetConnUnavailable), false, getString(R.string.str_btn_ok));
                    return;
                }
                // These static fields on TweetCallBackReceiver carry the poll's category, since
                // the composer intent built in shareWithTwitter holds only text and an image.
                TweetCallBackReceiver.categoryType = CategoryType.POLL.getType();
                TweetCallBackReceiver.categoryId = questionId;
                TweetCallBackReceiver.categoryName = "Poll";
                TweetCallBackReceiver.isFromTwitterFragment = false;
                // The share stops here if checkPermission returns false; 156 is the request code
                // for this route, 157 is used for the chooser and 158 for shareViaWhatsApp.
                if (PermissionClass.checkPermission(getActivity(), 156, Collections.singletonList(Manifest.permission.WRITE_EXTERNAL_STORAGE))) {
                    // Without a session the login is started with dataObserver as callback; with
                    // one, OnSuccess is called directly, so both paths reach shareWithTwitter
                    // through OnSuccess.
                    if (TwitterIntegration.getInstance(getActivity()).twitterSession == null) {
                        TwitterIntegration.getInstance(getActivity()).authenticateTwitterUser(dataObserver);
                    } else {
                        dataObserver.OnSuccess(RequestCode.TWITTER_AUTHENTICATE);
                    }
                }
            }
        });

        ivDialogWhatsApp.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialogShareOption.dismiss();

                // This route checks that the app is installed but, unlike the other two, does not
                // check the connection.
                if (Util.isAppInstalled("com.whatsapp")) {
                    if (PermissionClass.checkPermission(parent, 158, Collections.singletonList(Manifest.permission.WRITE_EXTERNAL_STORAGE))) {
                        shareViaWhatsApp();
                    }
                } else {
                    ToastHelper.getInstance(getActivity()).displayCustomToast(getString(R.string.strNoAppInstalled));
                }
            }
        });
        ivDialogShareViaIntent.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialogShareOption.dismiss();
                if (!Util.checkInternetConnection()) {
                    CustomDialog.getInstance().showAlert(getActivity(), getString(R.string.errorMsgInternetConnUnavailable), false, getString(R.string.str_btn_ok));
                    return;
                }
                if (PermissionClass.checkPermission(getActivity(), 157, Collections.singletonList(Manifest.permission.WRITE_EXTERNAL_STORAGE))) {
                    shareViaNativeShare();
                }
            }
        });

        // After show(), the reveal is posted 100 ms later: it opens when the options are still
        // INVISIBLE and exits otherwise; before Lollipop the options are simply made visible.
        if (!dialogShareOption.isShowing()) {
            dialogShareOption.show();

            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        if (linShareOption.getVisibility() == View.INVISIBLE) {
                            CustomAnimation.doCircularReveal(dialogShareOption);
                        } else {
                            CustomAnimation.doExitReveal(dialogShareOption);
                        }
                    }
                }, 100);
            } else {
                linShareOption.setVisibility(View.VISIBLE);
            }

        }
    }

    /**
     * Hides the row's share icon, measures the view at exactly the screen width with unbounded
     * height, lays it out, draws it into the drawing cache and turns that into a bitmap, then
     * shows the icon again; a 1080-wide screen gives a 1080-pixel-wide image as tall as the row's
     * content.
     */
    private Bitmap getScreenShot(View view) {
        adapterIvShare = GenericView.findViewById(sharedViewHolder.itemView, R.id.iv_imgShare);
        adapterIvShare.setVisibility(View.GONE);
        view.measure(View.MeasureSpec.makeMeasureSpec(screenWH[0], View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
        view.layout(0, 0, view.getMeasuredWidth(), view.getMeasuredHeight());
        view.setDrawingCacheEnabled(true);
        view.buildDrawingCache();
        Bitmap bitmap = Bitmap.createBitmap(view.getDrawingCache());
        adapterIvShare.setVisibility(View.VISIBLE);
        return bitmap;
    }


    @Override
    public void OnSuccess(RequestCode requestCode) {
        switch (requestCode) {
            case TWITTER_AUTHENTICATE:
                shareWithTwitter(TwitterIntegration.getInstance(getActivity()).getCurrentTwitterSession());
                break;
            case SHARE_FACEBOOK:
                if (shareTypeList != null && shareTypeList.size() > 0) {
                    shareTypeId = shareTypeList.get(0).getShareTypeId();
                    point = shareTypeList.get(0).getPoint();
                    callSharingAPI();
                }
                break;
        }
    }

    @Override
    public void OnFailure(RequestCode requestCode, String errorMesage) {
        Debug.trace("Error:" + errorMesage);
        switch (requestCode) {
            case TWITTER_AUTHENTICATE:

                break;
        }
    }


    /**
     * Saves the row screenshot as a timestamp-named PNG, exposes it through the app's FileProvider
     * authority and sends it to the com.whatsapp package with the footer text.
     */
    public void shareViaWhatsApp() {
        Uri bmpUri = FileProvider.getUriForFile(parent, "com.mivotor.fileprovider", Util.saveImage(getScreenShot(sharedViewHolder.itemView), (System.currentTimeMillis() + ".png")));
        Intent whatsAppIntent = new Intent(Intent.ACTION_SEND);
        whatsAppIntent.setAction(Intent.ACTION_SEND);
        whatsAppIntent.setType("text/plain");
        String whatsAppMessage = "";
        // With "sharingVia" set, the text is SPACE plus that value plus a newline; without it the
        // text is just a newline.
        String footerText = !TextUtils.isEmpty(PrefHelper.getString("sharingVia", "")) ? BaseConstant.SPACE + PrefHelper.getString("sharingVia", "") + "\n"
                : "" + "\n";
        whatsAppIntent.putExtra(Intent.EXTRA_TEXT, whatsAppMessage + footerText);
        if (bmpUri != null && bmpUri.toString().length() > 0) {
            whatsAppIntent.setType("image/*");
            whatsAppIntent.putExtra(Intent.EXTRA_STREAM, bmpUri);
        }
        whatsAppIntent.setPackage("com.whatsapp");
        try {
            // Started through the activity, so the result goes to the activity's onActivityResult;
            // this fragment's REQUEST_CODE_SHARE_VIA_WHATSAPP case runs only if the activity
            // passes it on.
            getActivity().startActivityForResult(whatsAppIntent, BaseConstant.REQUEST_CODE_SHARE_VIA_WHATSAPP);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Same screenshot and footer as shareViaWhatsApp, but offered to any app through the system
     * chooser.
     */
    public void shareViaNativeShare() {
        //Share via other apps
        Uri bmpUri = FileProvider.getUriForFile(parent, "com.mivotor.fileprovider", Util.saveImage(getScreenShot(sharedViewHolder.itemView), (System.currentTimeMillis() + ".png")));

        Intent sharingIntent = new Intent(Intent.ACTION_SEND);
        sharingIntent.setAction(Intent.ACTION_SEND);
        sharingIntent.setType("text/plain");
        String shareBody = "";
        String fotterText = !TextUtils.isEmpty(PrefHelper.getString("sharingVia", "")) ? BaseConstant.SPACE + PrefHelper.getString("sharingVia", "") + "\n"
                : "" + "\n";
        sharingIntent.putExtra(Intent.EXTRA_TEXT, shareBody + fotterText);
        if (bmpUri != null && bmpUri.toString().length() > 0) {
            sharingIntent.setType("image/*");
            sharingIntent.putExtra(Intent.EXTRA_STREAM, bmpUri);
        }
        // The chooser reports the chosen target to CustomBroadCast through this PendingIntent;
        // FLAG_UPDATE_CURRENT replaces extras on an existing one with the same request code, so
        // the current questionId is sent.
        Intent receiver = new Intent(getActivity(), CustomBroadCast.class);
        receiver.putExtra("categoryId", questionId).putExtra("categoryName", "Poll").putExtra("categoryType", CategoryType.POLL.getType());
        PendingIntent pendingIntent = PendingIntent.getBroadcast(getActivity(), BaseConstant.REQUEST_CODE_SHARE_VIA_INTENT, receiver, PendingIntent.FLAG_UPDATE_CURRENT);

        try {
            // The chooser overload that takes an IntentSender exists from API 22, so older
            // versions get a chooser without the broadcast.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP_MR1) {
                startActivityForResult(Intent.createChooser(sharingIntent, getString(R.string.strShare),
                        pendingIntent.getIntentSender()), BaseConstant.REQUEST_CODE_SHARE_VIA_INTENT);
            } else {
                // onActivityResult below has no case for REQUEST_CODE_SHARE_VIA_INTENT, so the
                // broadcast is the only follow-up of this route.
                startActivityForResult(Intent.createChooser(sharingIntent, getString(R.string.strShare)), BaseConstant.REQUEST_CODE_SHARE_VIA_INTENT);
            }
        } catch (ActivityNotFoundException ex) {
            Toast.makeText(getContext(), "No App Available", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Saves the screenshot to path and opens the Twitter composer with the session, the footer
     * text (a newline then "sharingVia" when set) and the image when a URI was made.
     */
    private void shareWithTwitter(TwitterSession twitterSession) {
        path = Util.saveImage(getScreenShot(sharedViewHolder.itemView), (System.currentTimeMillis() + ".png"));
        Debug.trace("FilePath:" + path);
        Uri bmpUri = FileProvider.getUriForFile(parent, "com.mivotor.fileprovider", path);

        Intent intent;
        String fotterText = "";
        if (!TextUtils.isEmpty(PrefHelper.getString("sharingVia", "")))
            fotterText = "\n" + PrefHelper.getString("sharingVia", "");
        if (bmpUri != null) {
            Debug.trace("URI:" + bmpUri);

            intent = new ComposerActivity.Builder(getActivity())
                    .session(twitterSession)
                    .text(fotterText)
                    .image(bmpUri)
                    .createIntent();
        } else {

            intent = new ComposerActivity.Builder(getActivity())
                    .session(twitterSession)
                    .text(fotterText)
                    .createIntent();
        }
        startActivity(intent);
    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        switch (requestCode) {
            case BaseConstant.REQUEST_CODE_SHARE_VIA_WHATSAPP:
                if (resultCode == Activity.RESULT_OK) {
                    // Needs at least four entries, since index 3 is read.
                    if (shareTypeList != null && shareTypeList.size() > 3) {
                        shareTypeId = shareTypeList.get(3).getShareTypeId();
                        point = shareTypeList.get(3).getPoint();
                        callSharingAPI();
                    }
                }
                break;
            case TwitterIntegration.DEFAULT_AUTH_TWITTER_REQUEST_CODE:
                TwitterIntegration.getInstance(getActivity()).mTwitterAuthClient.onActivityResult(requestCode, resultCode, data);
                break;
        }
    }


    /**
     * Posts the share with questionId, shareTypeId and point, which callers set just before; the
     * reply comes back as SHARING and is saved as the login user.
     */
    public void callSharingAPI() {
        try {
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("userId", CustomerDetailsV1.getCurrentLoginUser().getUserId());
            jsonObject.put("categoryId", questionId);
            jsonObject.put("categoryName", "Poll");
            jsonObject.put("categoryType", CategoryType.POLL.getType());
            jsonObject.put("shareTypeId", shareTypeId);
            jsonObject.put("point", point);
            jsonObject.put("appType", BaseConstant.APP_TYPE);
            jsonObject.put("languageId", BaseConstant.LANGUAGE_ID_ENG);
            RestClient.getInstance().post(getActivity(), Request.Method.POST, "Sharing", jsonObject, this, RequestCode.SHARING, false, true);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
