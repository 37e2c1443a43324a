/*
 * Lists poll questions in a RecyclerView, each row holding a nested vertical list of its options,
 * followed by one footer row that shows loading while mIsShowLoading is true. A map from question
 * id to answer id records which questions are already answered. The constructor seeds it from the
 * initial list, so those rows draw results without animation. A question that gains an answer
 * later animates once on its next bind and is then added to the map. Each bind builds a fresh
 * PollVoteQuesOptAdapter from the question's options, answer id, voter total, row position and
 * that animation flag.
 */
package com.mivotor.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.mivotor.BaseApplication;
import com.mivotor.R;
import com.mivotor.models.PollVoteQuestion;
import com.mivotor.utils.GenericView;

import java.util.HashMap;
import java.util.List;

public class PollVoteQuesAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    Context mContext;
    List<PollVoteQuestion> pollVoteQuestions;
    boolean mIsShowLoading;
    /**
     * Question id to answer id for answered questions. Only the presence of a key is checked; it
     * decides whether the result bars animate.
     */
    HashMap<Integer, Integer> animationHash;
    private static final int TYPE_ITEM = 1;
    private static final int TYPE_FOOTER = 2;

    /**
     * Item view of the most recently bound question row, overwritten on every question bind.
     */
    private View adapterView;

    /**
     * Seeds the map only with questions whose answer id is above 0. For example, a list where
     * question 7 has answer 3 and question 8 has answer 0 starts with {7=3}.
     */
    public PollVoteQuesAdapter(Context mContext, List<PollVoteQuestion> pollVoteQuestions, boolean isShowLoading) {
        this.mContext = mContext;
        this.pollVoteQuestions = pollVoteQuestions;
        this.mIsShowLoading = isShowLoading;
        animationHash = new HashMap<>();
        for (PollVoteQuestion pollVoteQuestion : pollVoteQuestions) {
            if (pollVoteQuestion.getAnswerId() > 0) {
                animationHash.put(pollVoteQuestion.getPollQuestionId(), pollVoteQuestion.getAnswerId());
            }
        }
    }

    /**
     * Updates the footer flag and rebinds all rows, including every question row.
     */
    public void isShowLoading(boolean isShowLoading) {
        this.mIsShowLoading = isShowLoading;
        notifyDataSetChanged();
    }

    @Override
    public int getItemViewType(int position) {
        if (isPositionFooter(position)) {
            return TYPE_FOOTER;
        }
        return TYPE_ITEM;
    }

    public View getAdapterView() {
        return adapterView;
    }

    public void setAdapterView(View adapterView) {
        this.adapterView = adapterView;
    }

    /**
     * The animation map is not cleared here. Questions already in it stay static, and any answered
     * question new to the map animates on its first bind.
     */
    public void setData(List<PollVoteQuestion> pollVoteQuestions) {
        this.pollVoteQuestions = pollVoteQuestions;
        notifyDataSetChanged();
    }

    private boolean isPositionFooter(int position) {
        // The footer sits one past the last question, at the index equal to the list size.
        return position == pollVoteQuestions.size();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (viewType == TYPE_FOOTER) {
            // Here Inflating your recyclerview item layout
            View itemView = LayoutInflater.from(mContext).inflate(R.layout.item_footer, parent, false);
            return new FooterViewHolder(itemView);
        } else if (viewType == TYPE_ITEM) {
            View itemView = LayoutInflater.from(mContext).inflate(R.layout.item_poll_ques, parent, false);
            return new GenericViewHolder(itemView);
        }
        // Reached only for a view type that getItemViewType never returns.
        return null;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {


        if (holder instanceof FooterViewHolder) {
            FooterViewHolder footerHolder = (FooterViewHolder) holder;
            if (mIsShowLoading)
                footerHolder.mLinearLoading.setVisibility(View.VISIBLE);
            else
                footerHolder.mLinearLoading.setVisibility(View.GONE);

        } else if (holder instanceof GenericViewHolder) {
            final PollVoteQuestion pollVoteQuestion = pollVoteQuestions.get(position);
            final GenericViewHolder mHolder = (GenericViewHolder) holder;
            mHolder.tv_questionTitle.setText(pollVoteQuestion.getTitle());

            // Animates only on the first bind after a question becomes answered. For example, if
            // question 8 is answered with option 12, its next bind finds no key 8, stores 8=12 and
            // animates. Later rebinds find the key and draw the bars statically.
            boolean isAnimate = false;
            if (pollVoteQuestion.getAnswerId() > 0 && !animationHash.containsKey(pollVoteQuestion.getPollQuestionId())) {
                animationHash.put(pollVoteQuestion.getPollQuestionId(), pollVoteQuestion.getAnswerId());
                isAnimate = true;
            }

            // A new option adapter per bind replaces whatever a recycled holder showed before. The
            // row position is passed so each option tag can name its question.
            PollVoteQuesOptAdapter pollVoteQuesOptAdapter = new PollVoteQuesOptAdapter(mContext, pollVoteQuestion.getOptionList(), pollVoteQuestion.getAnswerId(), pollVoteQuestion.getTotalUser(), position, isAnimate);
            mHolder.recyler_questionsOpt.setAdapter(pollVoteQuesOptAdapter);

            // With zero voters, both the count and its label are hidden. Otherwise both are shown,
            // with the singular label for exactly 1 and the plural label for any other count.
            if (pollVoteQuestion.getTotalUser() == 0) {
                mHolder.mTxtVotes.setVisibility(View.GONE);
                mHolder.mTxtVotesTitle.setVisibility(View.GONE);
            } else {
                mHolder.mTxtVotes.setVisibility(View.VISIBLE);
                mHolder.mTxtVotesTitle.setVisibility(View.VISIBLE);
                mHolder.mTxtVotes.setText(String.valueOf(pollVoteQuestion.getTotalUser()));
                if (pollVoteQuestion.getTotalUser() == 1)
                    mHolder.mTxtVotesTitle.setText(mContext.getResources().getString(R.string.str_total_vote));
                else
                    mHolder.mTxtVotesTitle.setText(mContext.getResources().getString(R.string.str_total_votes));
            }

            // The share icon is tagged with the question's position, so the tapped question can be
            // found from the view.
            mHolder.mImgShare.setTag(position);
            setAdapterView(mHolder.itemView);
        }
    }

    @Override
    public int getItemCount() {
        // The extra slot is the footer, so an empty list still shows one row.
        return (pollVoteQuestions.size() + 1);
    }

    /**
     * The nested option list gets its vertical layout manager once, at holder creation; each bind
     * only swaps its adapter.
     */
    class GenericViewHolder extends RecyclerView.ViewHolder {

        LinearLayout mLinearParent;
        TextView tv_questionTitle, mTxtVotesTitle, mTxtVotes;
        RecyclerView recyler_questionsOpt;
        ImageView mImgShare;

        GenericViewHolder(View itemView) {
            super(itemView);
            mLinearParent = GenericView.findViewById(itemView, R.id.lin_body);
            tv_questionTitle = GenericView.findViewById(itemView, R.id.tv_questionTitle);
            recyler_questionsOpt = GenericView.findViewById(itemView, R.id.recyler_questionsOpt);

            mTxtVotesTitle = GenericView.findViewById(itemView,R.id.tv_totalUser);
            mTxtVotes = GenericView.findViewById(itemView,R.id.tv_totalUserCount);
            mImgShare = GenericView.findViewById(itemView, R.id.iv_imgShare);

            tv_questionTitle.setTypeface(BaseApplication.mTypefaceMap.get("fonts/firesans_regular.ttf"));
            mTxtVotesTitle.setTypeface(BaseApplication.mTypefaceMap.get("fonts/firesans_bold.ttf"));
            mTxtVotes.setTypeface(BaseApplication.mTypefaceMap.get("fonts/firesans_regular.ttf"));
            recyler_questionsOpt.setLayoutManager(new LinearLayoutManager(mContext, LinearLayoutManager.VERTICAL, false));
        }
    }


    class FooterViewHolder extends RecyclerView.ViewHolder {

        LinearLayout mLinearLoading;
        TextView mTxtLoading;
        ProgressBar mProgressFooter;

        public FooterViewHolder(View itemView) {
            super(itemView);
            mLinearLoading = GenericView.findViewById(itemView, R.id.llLoading);
            mTxtLoading = GenericView.findViewById(itemView, R.id.tv_txtLoading);
            mProgressFooter = GenericView.findViewById(itemView, R.id.pb_progress);

            mTxtLoading.setTypeface(BaseApplication.mTypefaceMap.get("fonts/firesans_regular.ttf"));
        }
    }
}
