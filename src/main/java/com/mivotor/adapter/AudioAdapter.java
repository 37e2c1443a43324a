/*
 * Shows a list of Audio entries in a RecyclerView, followed by one extra footer row that holds a
 * loading indicator. getItemCount reports one more than the list size, and getItemViewType marks
 * that last position as the footer. onCreateViewHolder inflates the matching layout, and
 * onBindViewHolder either fills a title and date row or sets the footer's visibility. The list is
 * kept by reference, so the caller's later edits appear only after a notify call. isShowLoading
 * flips the footer and refreshes every row.
 */
package com.mivotor.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.mivotor.BaseApplication;
import com.mivotor.R;
import com.mivotor.models.Audio;
import com.mivotor.utils.GenericView;
import com.mivotor.utils.Util;

import java.util.List;

public class AudioAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private static final int TYPE_ITEM = 1;
    private static final int TYPE_FOOTER = 2;
    private Context mContext;
    /**
     * Held by reference from the constructor; its size decides where the footer sits.
     */
    private List<Audio> audioList;
    /**
     * Read in onBindViewHolder to show or hide the footer's loading layout.
     */
    private boolean isShowLoading;

    public AudioAdapter(Context mContext, List<Audio> audioList, boolean isShowLoading) {
        this.mContext = mContext;
        this.audioList = audioList;
        this.isShowLoading = isShowLoading;
    }

    public void isShowLoading(boolean isShowLoading) {
        this.isShowLoading = isShowLoading;
        // notifyDataSetChanged rebinds every row, including the footer, so the new flag takes
        // effect at once.
        notifyDataSetChanged();
    }

    @Override
    public int getItemViewType(int position) {
        if (isPositionFooter(position))
            return TYPE_FOOTER;
        return TYPE_ITEM;
    }

    private boolean isPositionFooter(int position) {
        // The footer takes the index just past the last audio item. With 5 items, positions 0 to 4
        // are audio rows and 5 is the footer; with an empty list, position 0 is the footer.
        return position == audioList.size();
    }

    @Override
    public int getItemCount() {
        // The extra 1 is the footer row, so the count is never below 1, even for an empty list.
        return audioList.size() + 1;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // getItemViewType returns only TYPE_FOOTER or TYPE_ITEM, so one of the branches always
        // assigns a holder.
        RecyclerView.ViewHolder viewHolder = null;
        if (viewType == TYPE_FOOTER) {
            View view = LayoutInflater.from(mContext).inflate(R.layout.item_footer, parent, false);
            viewHolder = new FooterViewHolder(view);
        } else if (viewType == TYPE_ITEM) {
            View view = LayoutInflater.from(mContext).inflate(R.layout.item_audio, parent, false);
            viewHolder = new GenericViewHolder(view);
        }
        return viewHolder;

    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof FooterViewHolder) {
            FooterViewHolder footerViewHolder = (FooterViewHolder) holder;
            if (isShowLoading) {
                footerViewHolder.mLinearLoading.setVisibility(View.VISIBLE);
            } else {
                footerViewHolder.mLinearLoading.setVisibility(View.GONE);
            }
        } else if (holder instanceof GenericViewHolder) {
            // Only non-footer positions reach this branch, so position is below the list size.
            Audio audio = audioList.get(position);

            GenericViewHolder genericViewHolder = (GenericViewHolder) holder;
            genericViewHolder.mTxtTitle.setText(audio.getTitle());
            if (audio.getDate() != null && !audio.getDate().isEmpty()) {
                // The date string is parsed with Long.parseLong, so non-numeric text throws
                // NumberFormatException; the number is then formatted by Util.getDate with the
                // pattern "dd MMMM, yyyy".
                genericViewHolder.mTxtDate.setText(Util.getDate(Long.parseLong(audio.getDate()), "dd MMMM, yyyy"));
                genericViewHolder.mTxtDate.setVisibility(View.VISIBLE);
            } else {
                // Hiding the view when there is no date keeps a recycled row from showing an
                // earlier item's date.
                genericViewHolder.mTxtDate.setVisibility(View.GONE);
            }
            // The play view's tag carries this row's index into audioList for whatever reads it
            // later.
            genericViewHolder.mTxtPlay.setTag(position);
        }
    }

    /**
     * TYPE_FOOTER {@link FooterViewHolder}
     **/
    class FooterViewHolder extends RecyclerView.ViewHolder {
        LinearLayout mLinearLoading;
        TextView mTxtLoading;
        ProgressBar mProgressFooter;

        public FooterViewHolder(View view) {
            super(view);
            mLinearLoading = GenericView.findViewById(view, R.id.llLoading);
            mTxtLoading = GenericView.findViewById(view, R.id.tv_txtLoading);
            mProgressFooter = GenericView.findViewById(view, R.id.pb_progress);
            mTxtLoading.setTypeface(BaseApplication.mTypefaceMap.get("fonts/firesans_semibold.ttf"));
        }
    }

    /**
     * TYPE_ITEM {@link GenericViewHolder}
     **/
    class GenericViewHolder extends RecyclerView.ViewHolder {

        TextView mTxtTitle, mTxtDate, mTxtPlay;


        GenericViewHolder(View itemView) {
            super(itemView);
            mTxtTitle = GenericView.findViewById(itemView, R.id.tv_txtTitle);
            mTxtDate = GenericView.findViewById(itemView, R.id.tv_txtDate);
            mTxtPlay = GenericView.findViewById(itemView, R.id.tv_txtPlay);

            mTxtTitle.setTypeface(BaseApplication.mTypefaceMap.get("fonts/firesans_regular.ttf"));
            mTxtDate.setTypeface(BaseApplication.mTypefaceMap.get("fonts/firesans_semibold.ttf"));
            mTxtPlay.setTypeface(BaseApplication.mTypefaceMap.get("fonts/firesans_medium.ttf"));
        }
    }


}
