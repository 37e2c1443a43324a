/*
 * Binds a list of Video records into RecyclerView rows built from the article list layout, showing
 * a thumbnail, title and publish date. One footer row comes after the videos, and its loading
 * indicator follows isShowLoading. getItemCount reserves one slot past the list, getItemViewType
 * marks that slot as the footer, onCreateViewHolder inflates by type and onBindViewHolder fills
 * each holder. Thumbnails load through Picasso, and a callback shows or hides the image container
 * once the load ends.
 */
package com.mivotor.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.mivotor.BaseApplication;
import com.mivotor.R;
import com.mivotor.models.Video;
import com.mivotor.utils.GenericView;
import com.mivotor.utils.Util;
import com.squareup.picasso.Callback;
import com.squareup.picasso.Picasso;

import java.util.List;

public class VideoAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private Context mContext;
    /**
     * Held by reference; its size fixes the footer position.
     */
    private List<Video> videoList;
    private boolean isShowLoading;
    private static final int TYPE_FOOTER = 2;
    private static final int TYPE_ITEM = 1;

    @Override
    public int getItemViewType(int position) {
        // With 5 videos, positions 0 to 4 are items and 5 is the footer; an empty list leaves only
        // the footer at 0.
        if (isPositionFooter(position)) {
            return TYPE_FOOTER;
        }
        return TYPE_ITEM;
    }

    private boolean isPositionFooter(int position) {
        return position == videoList.size();
    }

    public VideoAdapter(Context mContext, List<Video> videoList, boolean isShowLoading){
        this.isShowLoading=isShowLoading;
        this.mContext=mContext;
        this.videoList=videoList;
    }

    @Override
    public int getItemCount() {
        // The extra slot is the footer row.
        return videoList.size() + 1;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // getItemViewType yields only these two types, so the null return is not reached.
        if (viewType == TYPE_FOOTER) {
            View itemView = LayoutInflater.from(mContext).inflate(R.layout.item_footer, parent, false);
            return new FooterViewHolder(itemView);
        } else if (viewType == TYPE_ITEM) {
            // Reuses the article row layout; ViewHolder then makes the row's video icon visible.
            View itemView = LayoutInflater.from(mContext).inflate(R.layout.item_list_article, parent, false);
            return new VideoAdapter.ViewHolder(itemView);
        }
        return null;
    }

    public void isShowLoading(boolean isShowLoading) {
        this.isShowLoading = isShowLoading;
        // notifyDataSetChanged rebinds all rows so the footer reads the new flag.
        notifyDataSetChanged();
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof FooterViewHolder) {
            FooterViewHolder footerViewHolder = (FooterViewHolder) holder;
            if (isShowLoading) {
                footerViewHolder.mLinearLoading.setVisibility(View.VISIBLE);
            } else {
                footerViewHolder.mLinearLoading.setVisibility(View.GONE);
            }
        } else if (holder instanceof ViewHolder) {
            final ViewHolder viewHolder = (ViewHolder) holder;
            Video video = videoList.get(position);

            // Null and empty URLs both take the default path. Otherwise the image container keeps
            // its earlier visibility until Picasso calls back, becoming visible on success and
            // hidden on error.
            if (video.getUrl() != null && !video.getUrl().isEmpty()) {

                Picasso.with(mContext)
                        .load(video.getUrl())
                        .into(viewHolder.mImgArticle, new Callback() {
                            @Override
                            public void onSuccess() {
                                viewHolder.layImageEvent.setVisibility(View.VISIBLE);
                            }
                            @Override
                            public void onError() {
                                viewHolder.layImageEvent.setVisibility(View.GONE);
                            }
                        });
            } else {
                // Without a URL, the container is hidden and the default picture is set, so a
                // recycled row does not keep another video's thumbnail.
                viewHolder.layImageEvent.setVisibility(View.GONE);
                viewHolder.mImgArticle.setImageResource(R.mipmap.ic_default);
            }

            if (video.getTitle() != null && !video.getTitle().isEmpty()) {
                viewHolder.mTxtDesc.setText(video.getTitle());
                viewHolder.mTxtDesc.setVisibility(View.VISIBLE);
            } else {
                viewHolder.mTxtDesc.setVisibility(View.GONE);
            }

            if (video.getPublishedAt() != null && !video.getPublishedAt().isEmpty()) {
                // keep only the date part of the ISO timestamp
                String dateTime[]=video.getPublishedAt().split("T");
                // split returns one element for a value with no T, so the whole value reaches
                // Util.getDate; the output pattern is day, full month name, year.
                viewHolder.mTxtDate.setText(Util.getDate(dateTime[0], "dd MMMM, yyyy"));
                viewHolder.mTxtDate.setVisibility(View.VISIBLE);
            } else {
                viewHolder.mTxtDate.setVisibility(View.GONE);
            }
            // Tags the row container with the adapter position it was bound at.
            viewHolder.mLinearParent.setTag(position);
        }
    }

    /**
     * Footer row: binding changes only mLinearLoading's visibility.
     */
    class FooterViewHolder extends RecyclerView.ViewHolder {
        LinearLayout mLinearLoading;
        TextView mTxtLoading;
        ProgressBar mProgressFooter;

        public FooterViewHolder(View view) {
            super(view);

            mLinearLoading = GenericView.findViewById(view, R.id.llLoading);
            mTxtLoading=GenericView.findViewById(view,R.id.tv_txtLoading);
            mProgressFooter = GenericView.findViewById(view, R.id.pb_progress);
            mTxtLoading.setTypeface(BaseApplication.mTypefaceMap.get("fonts/firesans_semibold.ttf"));
        }
    }

    /**
     * Item row: mImgArticle takes the thumbnail, and layImageEvent wraps it and is shown or hidden
     * by the load result.
     */
    public class ViewHolder extends RecyclerView.ViewHolder{
        LinearLayout mLinearParent;
        TextView mTxtDate;
        TextView mTxtDesc;
        ImageView mImgVideo;
        ImageView mImgArticle;
        RelativeLayout layImageEvent;

        ViewHolder(View view){
            super(view);
            layImageEvent = GenericView.findViewById(view, R.id.layImageEvent);
            mLinearParent = GenericView.findViewById(view,R.id.ll_parent);
            mTxtDate = GenericView.findViewById(view,R.id.tv_txtDate);
            mTxtDesc = GenericView.findViewById(view,R.id.tv_txtDesc);
            mImgArticle = GenericView.findViewById(view, R.id.img_Event);
            mImgVideo=GenericView.findViewById(view, R.id.iv_imgVideo);
            // Set once per inflated view and never hidden during binding, so every video row shows
            // this icon.
            mImgVideo.setVisibility(View.VISIBLE);
            mTxtDesc.setTypeface(BaseApplication.mTypefaceMap.get("fonts/firesans_regular.ttf"));
            mTxtDate.setTypeface(BaseApplication.mTypefaceMap.get("fonts/firesans_semibold.ttf"));
        }
    }
}
