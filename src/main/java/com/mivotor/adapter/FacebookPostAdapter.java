/*
 * Shows Facebook posts in a RecyclerView as rows with a relative creation time, a description and
 * an image, followed by one footer row holding a loading indicator. Positions count the list plus
 * one footer at the end. getItemViewType picks the footer at the index equal to the list size, and
 * onCreateViewHolder and onBindViewHolder branch on that type. setData swaps in a new list and
 * isShowLoading toggles the footer, and both rebind every row. The screen size is read once at
 * construction and used to size post images.
 */
package com.mivotor.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.URLUtil;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.mivotor.BaseApplication;
import com.mivotor.R;
import com.mivotor.graphicsUtils.GraphicsUtil;
import com.mivotor.models.FacebookPostModel;
import com.mivotor.utils.GenericView;
import com.mivotor.utils.TimeAgo;
import com.mivotor.utils.Util;
import com.squareup.picasso.Picasso;

import java.util.List;

public class FacebookPostAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private final static int TYPE_ITEM = 1;
    private static final int TYPE_FOOTER = 2;
    private Context context;
    private List<FacebookPostModel> fbPostList;
    private boolean isShowLoading;
    /**
     * Screen width and height in pixels, from GraphicsUtil at construction; only index 0, the
     * width, is used when binding.
     */
    private int[] screenWH;
    /**
     * One TimeAgo instance, shared by all rows, turns a millisecond time into duration text.
     */
    private TimeAgo timeAgo = new TimeAgo();

    public FacebookPostAdapter(Context context, List<FacebookPostModel> fbPostList, boolean isShowLoading) {
        this.context = context;
        this.fbPostList = fbPostList;
        this.isShowLoading = isShowLoading;
        this.screenWH = GraphicsUtil.getScreenWidthHeight();
    }

    @Override
    public int getItemViewType(int position) {
        if (isPositionFooter(position))
            return TYPE_FOOTER;
        return TYPE_ITEM;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder viewHolder = null;
        if (viewType == TYPE_FOOTER) {
            View view = LayoutInflater.from(context).inflate(R.layout.item_footer, parent, false);
            viewHolder = new FooterViewHolder(view);
        } else if (viewType == TYPE_ITEM) {
            View view = LayoutInflater.from(context).inflate(R.layout.item_facebook_post, parent, false);
            viewHolder = new FbPostViewHolder(view);
        }

        // Only two view types are ever returned, so a holder is always assigned.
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
        } else if (holder instanceof FbPostViewHolder) {
            // Only positions below the list size reach this branch.
            FacebookPostModel fbPostModel = fbPostList.get(position);
            FbPostViewHolder fbPostViewHolder = (FbPostViewHolder) holder;
            // The share layout's tag is the holder itself, so code reading the tag can reach the
            // row's views and its adapter position.
            fbPostViewHolder.linShare.setTag(fbPostViewHolder);

            // The created time is parsed with the "dd/MM/yyyy" pattern and passed to timeAgo in
            // milliseconds. An empty value empties the view, which may hold a recycled row's text.
            if (!TextUtils.isEmpty(fbPostModel.getCreatedTime()))
                fbPostViewHolder.txtCreatedTime.setText(timeAgo.toDuration(Util.getDateInMillis(fbPostModel.getCreatedTime(), "dd/MM/yyyy")));
            else fbPostViewHolder.txtCreatedTime.setText("");

            // An empty description also empties the view.
            if (!TextUtils.isEmpty(fbPostModel.getDescription()))
                fbPostViewHolder.txtDescription.setText(fbPostModel.getDescription());
            else fbPostViewHolder.txtDescription.setText("");

            // isNetworkUrl accepts only http or https URLs; anything else, including null or
            // empty, shows ic_default.
            if (URLUtil.isNetworkUrl(fbPostModel.getBlogImageUrl())) {

                // The image is resized to the screen width by 70 percent of that width: a screen
                // 1080 wide gives 1080 by 756.
                Picasso.with(context).load(fbPostModel.getBlogImageUrl()).placeholder(R.mipmap.ic_default).resize(screenWH[0], (int) (screenWH[0] * 0.7f)).into(fbPostViewHolder.ivBlogImage);
            } else {
                fbPostViewHolder.ivBlogImage.setImageResource(R.mipmap.ic_default);
            }
        }
    }

    @Override
    public int getItemCount() {
        // Plus one for the footer, so an empty list still shows one row.
        return fbPostList.size() + 1;
    }

    public void isShowLoading(boolean isShowLoading) {
        this.isShowLoading = isShowLoading;
        // Rebinds all rows so the footer's loading layout follows the flag.
        notifyDataSetChanged();
    }

    private boolean isPositionFooter(int position) {
        // With 4 posts, positions 0 to 3 are posts and 4 is the footer.
        return position == fbPostList.size();
    }

    public void setData(List<FacebookPostModel> fbPostList) {
        // The new list is held by reference and replaces the old one; after notifyDataSetChanged,
        // positions and the footer index are counted against it.
        this.fbPostList = fbPostList;
        notifyDataSetChanged();
    }


    private class FooterViewHolder extends RecyclerView.ViewHolder {
        LinearLayout mLinearLoading;
        TextView mTxtLoading;
        ProgressBar mProgressFooter;

        private FooterViewHolder(View view) {
            super(view);
            mLinearLoading = GenericView.findViewById(view, R.id.llLoading);
            mTxtLoading = GenericView.findViewById(view, R.id.tv_txtLoading);
            mProgressFooter = GenericView.findViewById(view, R.id.pb_progress);
            mTxtLoading.setTypeface(BaseApplication.mTypefaceMap.get("fonts/firesans_semibold.ttf"));
        }
    }

    /**
     * Holds the views of one post row; typefaces are applied once here, so binding only sets
     * content.
     */
    private class FbPostViewHolder extends RecyclerView.ViewHolder {

        private LinearLayout linParent;
        private ImageView ivUserDp;
        private TextView txtUserName;
        private TextView txtCreatedTime;
        private TextView txtDescription;
        private ImageView ivBlogImage;
        private LinearLayout linShare;
        private TextView txtComments;
        private TextView txtLikes;

        private FbPostViewHolder(View view) {
            super(view);
            ivUserDp = GenericView.findViewById(view, R.id.iv_userDp);
            txtUserName = GenericView.findViewById(view, R.id.txt_userName);
            txtCreatedTime = GenericView.findViewById(view, R.id.txt_createdTime);
            txtDescription = GenericView.findViewById(view, R.id.txt_description);
            ivBlogImage = GenericView.findViewById(view, R.id.iv_blogImage);
            linShare = GenericView.findViewById(view, R.id.lin_share);
            txtComments = GenericView.findViewById(view, R.id.txt_comments);
            txtLikes = GenericView.findViewById(view, R.id.txt_likes);

            txtUserName.setTypeface(BaseApplication.mTypefaceMap.get("fonts/firesans_bold.ttf"));
            txtCreatedTime.setTypeface(BaseApplication.mTypefaceMap.get("fonts/firesans_regular.ttf"));
            txtDescription.setTypeface(BaseApplication.mTypefaceMap.get("fonts/firesans_semibold.ttf"));
            txtComments.setTypeface(BaseApplication.mTypefaceMap.get("fonts/firesans_semibold.ttf"));
            txtLikes.setTypeface(BaseApplication.mTypefaceMap.get("fonts/firesans_semibold.ttf"));
        }
    }
}
