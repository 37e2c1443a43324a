/*
 * Draws the options of one poll question as rows, each with a title, a result bar and a
 * percentage. Before the question is answered (answerId 0 or less), bars stay empty and the
 * percentage is hidden. Once it is answered, each option shows its share of totaluser, animated
 * from 0 over 500 ms when isAnimate is set. Each row is tagged "questionPosition,optionPosition"
 * so both indexes can be recovered from the tapped view. setData replaces all inputs and rebinds.
 */
package com.mivotor.adapter;

import android.content.Context;
import android.os.Build;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.mivotor.BaseApplication;
import com.mivotor.R;
import com.mivotor.models.PollOption;
import com.mivotor.utils.GenericView;
import com.mivotor.utils.Util;
import com.mivotor.widget.ProgressBarAnimation;

import java.util.List;

public class PollVoteQuesOptAdapter extends RecyclerView.Adapter<PollVoteQuesOptAdapter.ViewHolder> {

    Context mContext;
    List<PollOption> pollOptions;
    /**
     * answerId holds the answer id, and a value above 0 means answered. posMain is the parent
     * question's position.
     */
    int answerId, posMain;
    /**
     * Total voters, held as a double so dividing an option's count by it is floating-point rather
     * than integer division.
     */
    double totaluser;
    boolean isAnimate;

    public PollVoteQuesOptAdapter(Context mContext, List<PollOption> pollOptions, int answerId,
                                  double totaluser, int posMain, boolean isAnimate) {
        this.mContext = mContext;
        this.pollOptions = pollOptions;
        this.answerId = answerId;
        this.totaluser = totaluser;
        this.posMain = posMain;
        this.isAnimate = isAnimate;
    }

    @Override
    public int getItemCount() {
        return pollOptions.size();
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_poll_opt, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {

        PollOption pollOption = pollOptions.get(position);
        holder.tv_questionTitle.setText(pollOption.getTitle());
        // For example, question 2, option 1 gives the tag "2,1".
        holder.rel_clickToSubmit.setTag(posMain + "," + position);


        // The answered state is decided by the question's answer id, not by the option.
        if (answerId > 0) {
            holder.lnr_progress.setBackgroundResource(R.drawable.progressbar_bg_for_blue);

            // Requiring both counts above zero avoids dividing by zero and shows 0% for options
            // nobody chose.
            if (totaluser > 0 && pollOption.getNoOfUser() > 0) {

                if (isAnimate) {
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
                        // Animates from 0 to the truncated percentage. For example, 3 of 8 voters
                        // gives 37.5, and the bar ends at 37.
                        ProgressBarAnimation anim = new ProgressBarAnimation(holder.pb_progress
                                , 0, (int) ((pollOption.getNoOfUser() / totaluser) * 100));
                        anim.setDuration(500);
                        holder.pb_progress.startAnimation(anim);
                    } else holder.pb_progress.setProgress((int) ((pollOption.getNoOfUser() / totaluser) * 100));
                } else holder.pb_progress.setProgress((int) ((pollOption.getNoOfUser() / totaluser) * 100));

                holder.tv_per.setVisibility(View.VISIBLE);
                // The text keeps fractional precision, rounded by Util.roundNumber to 2 places.
                // For example, 1 of 3 voters gives 33.333… rounded to two places.
                holder.tv_per.setText(Util.roundNumber((pollOption.getNoOfUser() / totaluser) * 100, 2) + "%");

            } else {
                holder.tv_per.setVisibility(View.VISIBLE);
                holder.tv_per.setText("0%");
                holder.pb_progress.setProgress(0);
            }

        } else {
            // Unanswered: the percentage is hidden and the bar reset to 0, since a recycled row
            // may still show an earlier result.
            holder.tv_per.setVisibility(View.GONE);
            holder.lnr_progress.setBackgroundResource(R.drawable.progressbar_bg_for_blue);
            holder.pb_progress.setProgress(0);
        }


    }


    /**
     * Takes totalUser as an int, which is widened to double on assignment, so later percentages
     * still divide as doubles.
     */
    public void setData(List<PollOption> pollOptions, int answerId, int totalUser,
                        int posMain, boolean isAnimate) {
        this.pollOptions = pollOptions;
        this.answerId = answerId;
        this.totaluser = totalUser;
        this.posMain = posMain;
        this.isAnimate = isAnimate;
        notifyDataSetChanged();
    }


    public class ViewHolder extends RecyclerView.ViewHolder {

        RelativeLayout lnr_progress;
        ProgressBar pb_progress;
        TextView tv_questionTitle, tv_per;
        RelativeLayout rel_clickToSubmit;

        public ViewHolder(View itemView) {
            super(itemView);

            lnr_progress = GenericView.findViewById(itemView, R.id.lnr_progress);
            pb_progress = GenericView.findViewById(itemView, R.id.pb_progress);
            tv_questionTitle = GenericView.findViewById(itemView, R.id.tv_questionTitle);
            tv_per = GenericView.findViewById(itemView, R.id.tv_per);
            rel_clickToSubmit = GenericView.findViewById(itemView, R.id.rel_clickToSubmit);
            tv_questionTitle.setTypeface(BaseApplication.mTypefaceMap.get("fonts/firesans_regular.ttf"));
            tv_per.setTypeface(BaseApplication.mTypefaceMap.get("fonts/firesans_regular.ttf"));

        }
    }
}
