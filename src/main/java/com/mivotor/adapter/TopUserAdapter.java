/*
 * Binds a list of CustomerDetailsV1 users into RecyclerView rows, each showing a round photo, a
 * name, total points and a row of star icons. One footer row comes after the users, and its
 * loading indicator follows isShowLoading. getItemCount reserves one slot past the list,
 * getItemViewType marks that slot as the footer, onCreateViewHolder inflates the matching layout
 * and onBindViewHolder fills it. The constructor keeps the caller's list reference, so the caller
 * must call a notify method or isShowLoading after changing that list. Star binding casts the
 * context to Activity, so the context must be an Activity.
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
import com.mivotor.utils.Debug;
import com.mivotor.utils.GenericView;
import com.mivotor.utils.Util;
import com.squareup.picasso.Picasso;

import java.util.List;

public class TopUserAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Used to inflate both row layouts and to load photos; it must be an Activity because star
     * binding casts it.
     */
    private Context context;
    /**
     * Shared with the caller; its size decides where the footer sits.
     */
    private List<CustomerDetailsV1> topUserList;
    /**
     * Whether the footer row shows its loading view; it is read on every footer bind.
     */
    private boolean isShowLoading;
    private static final int TYPE_FOOTER = 2;
    private static final int TYPE_ITEM = 1;
    /**
     * Screen size from GraphicsUtil, read once in the constructor; only the first entry, the
     * width, is used to size photo loads.
     */
    private int[] screenWH;

    /**
     * Sets the footer flag and rebinds every row through notifyDataSetChanged, so the footer picks
     * up the new visibility.
     */
    public void isShowLoading(boolean isShowLoading) {
        this.isShowLoading = isShowLoading;
        notifyDataSetChanged();
    }

    @Override
    public int getItemViewType(int position) {
        // The footer sits one past the last user: with 10 users, positions 0 to 9 are items and 10
        // is the footer.
        if (isPositionFooter(position)) {
            return TYPE_FOOTER;
        }
        return TYPE_ITEM;
    }

    /**
     * Equality with the list size is true only for the extra slot added by getItemCount; an empty
     * list makes position 0 the footer.
     */
    private boolean isPositionFooter(int position) {
        return position == topUserList.size();
    }

    public TopUserAdapter(Context context, List<CustomerDetailsV1> topUserList, boolean isShowLoading) {
        this.context = context;
        this.topUserList = topUserList;
        this.isShowLoading = isShowLoading;
        screenWH = GraphicsUtil.getScreenWidthHeight();
    }

    @Override
    public int getItemCount() {
        // The extra slot is the footer, so the footer still shows when the list is empty.
        return topUserList.size() + 1;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        // getItemViewType returns only these two types, so the final null return is not reached
        // for this adapter's rows.
        if (viewType == TYPE_FOOTER) {
            View itemView = LayoutInflater.from(context).inflate(R.layout.item_footer, parent, false);
            return new FooterViewHolder(itemView);
        } else if (viewType == TYPE_ITEM) {
            View itemView = LayoutInflater.from(context).inflate(R.layout.item_top_user, parent, false);
            return new ItemViewHolder(itemView);
        }
        return null;
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, int position) {
        // The holder class, chosen by onCreateViewHolder from the view type, picks which binding
        // runs.
        if (holder instanceof FooterViewHolder) {
            FooterViewHolder footerViewHolder = (FooterViewHolder) holder;
            if (isShowLoading) {
                footerViewHolder.mLinearLoading.setVisibility(View.VISIBLE);
            } else {
                footerViewHolder.mLinearLoading.setVisibility(View.GONE);
            }
        } else if (holder instanceof ItemViewHolder) {
            ItemViewHolder mainHolder = (ItemViewHolder) holder;
            // Item positions run from 0 to size minus 1, so get never receives the footer
            // position.
            CustomerDetailsV1 details = topUserList.get(position);

            // Only http or https photo URLs are loaded. The image is resized to the full screen
            // width by three quarters of it, e.g. a width of 1080 gives 1080 x 810, then fitted
            // inside those bounds. Any other value shows the default picture in place of a
            // recycled row's photo or pending load.
            if (URLUtil.isNetworkUrl(details.getPhoto())) {
                Picasso.with(context).load(details.getPhoto())
                        .placeholder(R.mipmap.ic_add_photo).transform(new CircleTransform())
                        .resize(screenWH[0], (int) (screenWH[0] * 0.75f))
                        .centerInside().into(mainHolder.ivUserDp);
            } else {
                Picasso.with(context).cancelRequest(mainHolder.ivUserDp);
                mainHolder.ivUserDp.setImageResource(R.mipmap.ic_add_photo);
            }
            mainHolder.txtUserName.setText(details.getName());
            mainHolder.txtPoint.setText(String.valueOf(details.getTotalPoint()));

            // Stars are drawn only when both the type and the count are positive. A non-positive
            // type, a zero count or a type matching none of the three constants each end in
            // Util.clearView alone. The count sets how many icons go to Util.addView and the type
            // picks the icon; for example, gold with a count of 3 passes 3 and ic_star_gold.
            if (details.getStarType() > 0) {
                if (details.getStarCount() > 0) {
                    switch (details.getStarType()) {
                        case BaseConstant.STAR_TYPE_SILVER:
                            Util.clearView(mainHolder.linStar, details.getStarCount());
                            // Trace output comes only from the silver branch; it logs the user's
                            // name and star count.
                            Debug.trace("-------------------------");
                            Debug.trace("Star Count & Name:" + details.getName() + ":" + details.getStarCount());
                            // The cast needs the adapter's context to be an Activity; any other
                            // Context type throws ClassCastException here.
                            Util.addView((Activity) context, mainHolder.linStar, details.getStarCount(), R.mipmap.ic_star_silver);
                            break;
                        case BaseConstant.STAR_TYPE_GOLD:
                            Util.clearView(mainHolder.linStar, details.getStarCount());
                            Util.addView((Activity) context, mainHolder.linStar, details.getStarCount(), R.mipmap.ic_star_gold);
                            break;
                        case BaseConstant.STAR_TYPE_DIAMOND:
                            Util.clearView(mainHolder.linStar, details.getStarCount());
                            Util.addView((Activity) context, mainHolder.linStar, details.getStarCount(), R.mipmap.ic_diamond);
                            break;
                        default:
                            Util.clearView(mainHolder.linStar, details.getStarCount());
                    }
                } else
                    Util.clearView(mainHolder.linStar, details.getStarCount());
            } else Util.clearView(mainHolder.linStar, details.getStarCount());
        }
    }

    /**
     * Adds views number of padded, wrap-content ImageViews showing imageID to ll. A zero or
     * negative count adds nothing.
     */
    private void addView(LinearLayout ll, int views, int imageID) {

        if (views > 0) {

            for (int cnt = 0; cnt < views; cnt++) {
                LinearLayout.LayoutParams layoutParam = new LinearLayout.LayoutParams(
                        ViewGroup.LayoutParams.WRAP_CONTENT,
                        ViewGroup.LayoutParams.WRAP_CONTENT
                );
                ImageView imageView = new ImageView(context);
                imageView.setLayoutParams(layoutParam);
                imageView.setPadding(2, 2, 2, 2);
                imageView.setImageResource(imageID);
                ll.addView(imageView);
            }
        }
    }

    /**
     * Empties ll only when views is positive, so a zero count leaves any existing children in
     * place.
     */
    private void clearView(LinearLayout ll, int views) {

        if (views > 0) {
            // Removing all view from user post in list
            ll.removeAllViews();
        }
    }

    /**
     * Footer row: mLinearLoading wraps the loading text and the progress bar, and it is the only
     * view whose visibility binding changes.
     */
    private class FooterViewHolder extends RecyclerView.ViewHolder {
        LinearLayout mLinearLoading;
        TextView mTxtLoading;
        ProgressBar mProgressFooter;

        private FooterViewHolder(View view) {
            super(view);

            mLinearLoading = GenericView.findViewById(view, R.id.llLoading);
            mTxtLoading = GenericView.findViewById(view, R.id.tv_txtLoading);
            mProgressFooter = GenericView.findViewById(view, R.id.pb_progress);
            // The font comes from BaseApplication's shared map, keyed by asset path.
            mTxtLoading.setTypeface(BaseApplication.mTypefaceMap.get("fonts/firesans_semibold.ttf"));
        }
    }

    /**
     * Item row views are looked up once per inflated view and reused each time RecyclerView
     * rebinds the holder.
     */
    private class ItemViewHolder extends RecyclerView.ViewHolder {

        private LinearLayout linStar;
        private LinearLayout linParent;
        private ImageView ivUserDp;
        private TextView txtUserName;
        private TextView txtOccupation;
        private TextView txtPoint;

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
