/*
 * Lists the month's top users in a RecyclerView, followed by one footer row. Positions below the
 * list size bind a user row with a circular photo, name, monthly points and a run of star icons
 * chosen by star type and count. The position equal to the list size is the footer, whose loading
 * area shows or hides with isShowLoading. setData and isShowLoading both change state and redraw
 * every row.
 */
package com.mivotor.adapter;

import android.app.Activity;
import android.content.Context;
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
import com.mivotor.BaseConstant;
import com.mivotor.R;
import com.mivotor.custom.CircleTransform;
import com.mivotor.graphicsUtils.GraphicsUtil;
import com.mivotor.models.CustomerDetailsV1;
import com.mivotor.utils.GenericView;
import com.mivotor.utils.Util;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.RequestCreator;

import java.util.List;

@SuppressWarnings("ConstantConditions")
public class TopMonthlyUserAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * View types: 1 for user rows, 2 for the single footer.
     */
    private static final int TYPE_ITEM = 1;
    private static final int TYPE_FOOTER = 2;
    private Context context;
    private List<CustomerDetailsV1> topMonthlyUserList;
    private boolean isShowLoading;
    /**
     * Screen width and height are read once when the adapter is built; only the first entry is
     * used, to size photo loads.
     */
    private int[] screenWH;

    public TopMonthlyUserAdapter(Context context, List<CustomerDetailsV1> topMonthlyUserList, boolean isShowLoading) {
        this.context = context;
        this.topMonthlyUserList = topMonthlyUserList;
        this.isShowLoading = isShowLoading;
        this.screenWH =  GraphicsUtil.getScreenWidthHeight();
    }

    /**
     * Flips the footer's loading area; notifyDataSetChanged rebinds all rows, not only the footer.
     */
    public void isShowLoading(boolean isShowLoading) {
        this.isShowLoading = isShowLoading;
        notifyDataSetChanged();
    }

    @Override
    public int getItemViewType(int position) {
        if (isPositionFooter(position)) {
            return TYPE_FOOTER;
        }
        return TYPE_ITEM;
    }

    /**
     * The footer sits one past the last user: with 10 users, positions 0 to 9 are users and 10 is
     * the footer. An empty list leaves only the footer, at position 0.
     */
    private boolean isPositionFooter(int position) {
        return position == topMonthlyUserList.size();
    }

    @Override
    public int getItemCount() {
        // The footer row is always counted, even when its loading area is hidden.
        return topMonthlyUserList.size() + 1;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (viewType == TYPE_FOOTER) {
            View view = LayoutInflater.from(context).inflate(R.layout.item_footer, parent, false);
            return new FooterViewHolder(view);
        } else if (viewType == TYPE_ITEM) {
            View view = LayoutInflater.from(context).inflate(R.layout.item_top_user, parent, false);
            return new ItemViewHolder(view);
        }
        // getItemViewType returns only the two known types, so this line is not reached.
        return null;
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
        } else if (holder instanceof ItemViewHolder) {

            ItemViewHolder viewHolder = (ItemViewHolder) holder;
            // Only positions below the list size reach this branch, so get(position) stays in
            // range.
            CustomerDetailsV1 topUserMonthly = topMonthlyUserList.get(position);

            // Only http and https URLs are loaded. Any other value shows the default picture in
            // place of a recycled row's photo or pending load.
            if (URLUtil.isNetworkUrl(topUserMonthly.getPhoto())) {
                RequestCreator requestCreator = Picasso.with(context).load(topUserMonthly.getPhoto()).placeholder(R.mipmap.ic_add_photo).transform(new CircleTransform());
                // Photos are requested at the screen width by 0.75 of it and centered inside that
                // box; on a 1080 px wide screen that is 1080 by 810.
                requestCreator.resize(screenWH[0], (int) (screenWH[0] * 0.75f)).centerInside()
                        .into(viewHolder.ivUserDp);
            } else {
                Picasso.with(context).cancelRequest(viewHolder.ivUserDp);
                viewHolder.ivUserDp.setImageResource(R.mipmap.ic_add_photo);
            }
            viewHolder.txtUserName.setText(topUserMonthly.getName());
            // String.valueOf is needed because setText with an int would be taken as a string
            // resource id.
            viewHolder.txtPoint.setText(String.valueOf(topUserMonthly.getMonthlyTotalPoint()));

            // Icons are drawn only when both type and count are positive. Type 1 is silver, 2 is
            // gold and 3 is diamond. Any other type draws nothing. clearView runs first on every
            // row, so a rebind rebuilds the icons instead of adding to them.
            Util.clearView(viewHolder.linStar, topUserMonthly.getStarCount());
            if(topUserMonthly.getStarType()>0 && topUserMonthly.getStarCount()>0) {
                switch (topUserMonthly.getStarType()){
                    case BaseConstant.STAR_TYPE_SILVER:
                        // The cast needs the adapter to have been built with an Activity as its
                        // context, or binding a starred row throws ClassCastException.
                        Util.addView((Activity)context, viewHolder.linStar,topUserMonthly.getStarCount(),R.mipmap.ic_star_silver);
                        break;
                    case BaseConstant.STAR_TYPE_GOLD:
                        Util.addView((Activity)context, viewHolder.linStar,topUserMonthly.getStarCount(),R.mipmap.ic_star_gold);
                        break;
                    case BaseConstant.STAR_TYPE_DIAMOND:
                        Util.addView((Activity)context,viewHolder.linStar,topUserMonthly.getStarCount(),R.mipmap.ic_diamond);

                        break;
                }
            }
        }
    }

    /**
     * Takes the caller's list by reference and redraws everything; the footer still follows the
     * new list.
     */
    public void setData(List<CustomerDetailsV1> topMonthlyUserList) {
        this.topMonthlyUserList = topMonthlyUserList;
        notifyDataSetChanged();
    }

    /**
     * Appends numOfView wrap-content image views with 2 px padding, all showing the same drawable.
     * Zero or a negative count adds nothing, and existing children are kept.
     */
    private void addView(LinearLayout linearLayout, int numOfView, int drawable) {
        if (numOfView > 0) {
            for (int j = 0; j < numOfView; j++) {
                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                ImageView imageView = new ImageView(context);
                imageView.setLayoutParams(params);
                imageView.setPadding(2, 2, 2, 2);
                imageView.setImageResource(drawable);
                linearLayout.addView(imageView);
            }
        }
    }

    /**
     * Holds the footer's loading container, its text and its progress bar; only the container is
     * toggled on bind.
     */
    private class FooterViewHolder extends RecyclerView.ViewHolder {
        TextView mTxtLoading;
        ProgressBar mProgressFooter;
        LinearLayout mLinearLoading;

        private FooterViewHolder(View itemView) {
            super(itemView);
            mLinearLoading = GenericView.findViewById(itemView, R.id.llLoading);
            mTxtLoading = GenericView.findViewById(itemView, R.id.tv_txtLoading);
            mProgressFooter = GenericView.findViewById(itemView, R.id.pb_progress);
            mTxtLoading.setTypeface(BaseApplication.mTypefaceMap.get("fonts/firesans_semibold.ttf"));
        }
    }

    /**
     * Looks up the row's views once and sets their regular font, so each bind only fills in
     * values.
     */
    private class ItemViewHolder extends RecyclerView.ViewHolder {
        private LinearLayout linStar, linParent;
        private ImageView ivUserDp;
        private TextView txtUserName, txtOccupation, txtPoint;

        private ItemViewHolder(View itemView) {
            super(itemView);
            linStar = GenericView.findViewById(itemView, R.id.lin_star);
            ivUserDp = GenericView.findViewById(itemView, R.id.iv_userDp);
            txtUserName = GenericView.findViewById(itemView, R.id.txt_userName);
            txtOccupation = GenericView.findViewById(itemView, R.id.txt_occupation);
            txtPoint = GenericView.findViewById(itemView, R.id.txt_point);
            txtUserName.setTypeface(BaseApplication.mTypefaceMap.get("fonts/firesans_regular.ttf"));
            txtOccupation.setTypeface(BaseApplication.mTypefaceMap.get("fonts/firesans_regular.ttf"));
            txtPoint.setTypeface(BaseApplication.mTypefaceMap.get("fonts/firesans_regular.ttf"));
        }
    }
}
