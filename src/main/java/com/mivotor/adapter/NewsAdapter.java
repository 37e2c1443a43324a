/*
 * Shows a news feed of two card styles followed by one loading footer, which counts as one extra
 * position. Positions divisible by 5 (0, 5, 10…) get a large card with image, title and a
 * description converted from HTML, and all other positions get a compact row with thumbnail and
 * title. Both styles live in one item layout, and binding shows one group and hides the other.
 * isShowLoading stores the footer flag and rebinds everything. Item holders are marked
 * non-recyclable, so off-screen item cells are not reused for other positions.
 */
package com.mivotor.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.URLUtil;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.mivotor.BaseApplication;
import com.mivotor.R;
import com.mivotor.models.News;
import com.mivotor.utils.GenericView;
import com.mivotor.utils.Util;
import com.squareup.picasso.Callback;
import com.squareup.picasso.Picasso;

import java.util.List;

public class NewsAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private static final int TYPE_ITEM = 1;
    private static final int TYPE_FOOTER = 2;
    private List<News> newsList;
    private Context mContext;
    /**
     * Read when the footer binds, to show or hide its loading row.
     */
    private boolean isShowLoading;


    public NewsAdapter(Context mContext, List<News> newsList, boolean isShowLoading) {
        this.mContext = mContext;
        this.newsList = newsList;
        this.isShowLoading = isShowLoading;
    }

    /**
     * Rebinding every cell applies the new flag to the footer right away.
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
     * The footer sits at index size: with 9 news items, positions 0 to 8 are news and position 9
     * is the footer.
     */
    private boolean isPositionFooter(int position) {
        return position == newsList.size();
    }


    @Override
    public int getItemCount() {
        // The extra slot is the footer, present even when the list is empty.
        return newsList.size() + 1;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // This stays null only for an unknown view type, and getItemViewType never returns one.
        RecyclerView.ViewHolder viewHolder = null;
        View view;
        //create a new view
        if (viewType == TYPE_FOOTER) {
            Log.v("TAG FOOTER", "Footer View");
            view = LayoutInflater.from(mContext).inflate(R.layout.item_footer, parent, false);
            viewHolder = new FooterViewHolder(view);
        } else if (viewType == TYPE_ITEM) {
            view = LayoutInflater.from(mContext).inflate(R.layout.item_vertical, parent, false);
            viewHolder = new VerticalViewHolder(view);
        }
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, final int position) {
        if (position == newsList.size() - 1) {
            Log.v("TAGSS POSITION", "" + position);
        }
        if (holder instanceof FooterViewHolder) {
            FooterViewHolder mFooterHolder = (FooterViewHolder) holder;
            if (isShowLoading) {
                Log.v("TAG FOOTER SHOW", "Footer SHOWN");
                mFooterHolder.mLinearLoading.setVisibility(View.VISIBLE);
            } else {
                mFooterHolder.mLinearLoading.setVisibility(View.GONE);
            }
        } else if (holder instanceof VerticalViewHolder) {
            final News news = newsList.get(position);
            final VerticalViewHolder verticalHolder = (VerticalViewHolder) holder;
            // Disabling recycling keeps this holder out of the reuse pool, so its visibility and
            // image state never carry over to another position.
            holder.setIsRecyclable(false);
            // Position 0 and every fifth position after it use the large card. Positions 1 to 4, 6
            // to 9 and so on use the compact row.
            if ((position) % 5 == 0) {
                verticalHolder.lnr_horizontal.setTag(position);
                verticalHolder.horizontalView.setVisibility(View.VISIBLE);
                verticalHolder.mLinearVertical.setVisibility(View.GONE);
                // When the image is not a network URL, the backdrop view is shown in place of the
                // picture and no request is made.
                if (URLUtil.isNetworkUrl(news.getImage())) {
                    verticalHolder.imgBack.setVisibility(View.GONE);
                    verticalHolder.mImgHorizontal.setVisibility(View.VISIBLE);
                    // Placeholder and error both use the default icon. The callbacks still swap to
                    // the backdrop view when loading fails.
                    Picasso.with(mContext).load(news.getImage()).placeholder(R.mipmap.ic_default).error(R.mipmap.ic_default).into(verticalHolder.mImgHorizontal, new Callback() {
                        @Override
                        public void onSuccess() {
                            verticalHolder.imgBack.setVisibility(View.GONE);
                            verticalHolder.mImgHorizontal.setVisibility(View.VISIBLE);
                        }

                        @Override
                        public void onError() {
                            verticalHolder.imgBack.setVisibility(View.VISIBLE);
                            verticalHolder.mImgHorizontal.setVisibility(View.GONE);
                        }
                    });

                } else {
                    verticalHolder.imgBack.setVisibility(View.VISIBLE);
                    verticalHolder.mImgHorizontal.setVisibility(View.GONE);
                }
                // The large card calls trim on the title and description, so both must be non-null
                // for positions divisible by 5.
                verticalHolder.mTxtHorizontalTitle.setText(news.getTitle().trim());
                // The description goes through Util.fromHtml, becomes a plain string, and is
                // trimmed again because converted text can carry its own surrounding whitespace.
                String strDesc = Util.fromHtml(news.getDescription().trim()).toString();
                verticalHolder.mTxtHorizontalDesc.setText(strDesc.trim());
            } else {
                verticalHolder.mLinearVertical.setTag(position);
                // The shadow view is hidden for compact rows. Nothing in the large-card branch
                // sets it.
                verticalHolder.mViewShadow.setVisibility(View.GONE);
                verticalHolder.horizontalView.setVisibility(View.GONE);
                verticalHolder.mLinearVertical.setVisibility(View.VISIBLE);
                // An empty or null image sets the default icon directly. A non-empty value that is
                // not a network URL loads nothing, and the view keeps whatever the inflated layout
                // gave it.
                if (!TextUtils.isEmpty(news.getImage())) {
                    if (URLUtil.isNetworkUrl(news.getImage())) {
                        Picasso.with(mContext).load(news.getImage())
                                .placeholder(R.mipmap.ic_default)
                                .error(R.mipmap.ic_default).into(verticalHolder.mImgArticle, new Callback() {
                            // Both callbacks only make the image visible. On failure the default
                            // icon comes from the error drawable set above.
                            @Override
                            public void onSuccess() {
                                verticalHolder.mImgArticle.setVisibility(View.VISIBLE);
                            }

                            @Override
                            public void onError() {
                                verticalHolder.mImgArticle.setVisibility(View.VISIBLE);
                            }
                        });
                    }
                } else {
                    verticalHolder.mImgArticle.setImageResource(R.mipmap.ic_default);
                }
                // The compact title is set as given, without the trim the large card applies.
                verticalHolder.mTxtTitle.setText(news.getTitle());
            }

        }
    }

    /**
     * Finds an image, a title and a description by id and applies bold and regular typefaces.
     * onCreateViewHolder does not create this class.
     */
    class HorizontalViewHolder extends RecyclerView.ViewHolder {
        ImageView mImgArticle;
        private TextView mTxtTitle;
        private TextView mTxtDescription;

        public HorizontalViewHolder(View view) {
            super(view);

            mImgArticle = GenericView.findViewById(view, R.id.iv_imgNews);
            mTxtTitle = GenericView.findViewById(view, R.id.tv_txtTitle);
            mTxtDescription = GenericView.findViewById(view, R.id.tv_txtDescription);

            mTxtTitle.setTypeface(BaseApplication.mTypefaceMap.get("fonts/firesans_bold.ttf"));
            mTxtDescription.setTypeface(BaseApplication.mTypefaceMap.get("fonts/firesans_regular.ttf"));
        }
    }

    /**
     * Holds the views of both card styles from the one item layout, so binding can choose which
     * group to show at each position.
     */
    class VerticalViewHolder extends RecyclerView.ViewHolder {
        ImageView mImgArticle, mImgHorizontal;
        TextView mTxtTitle, mTxtHorizontalTitle, mTxtHorizontalDesc;
        View mViewShadow, horizontalView;
        LinearLayout mLinearVertical, lnr_horizontal;
        ImageView imgBack;

        VerticalViewHolder(View view) {
            super(view);
            imgBack = GenericView.findViewById(view, R.id.imgBack);
            mViewShadow = GenericView.findViewById(view, R.id.mViewShadow);
            mImgHorizontal = GenericView.findViewById(view, R.id.iv_imgNews);
            mTxtHorizontalTitle = GenericView.findViewById(view, R.id.tv_txtTitleHorizontal);
            mTxtHorizontalDesc = GenericView.findViewById(view, R.id.tv_txtDescription);
            mImgArticle = GenericView.findViewById(view, R.id.iv_imgArticle);
            mTxtTitle = GenericView.findViewById(view, R.id.tv_txtTitle);
            horizontalView = GenericView.findViewById(view, R.id.horizontal);
            lnr_horizontal = GenericView.findViewById(view, R.id.lnr_horizontal);
            mLinearVertical = GenericView.findViewById(view, R.id.ll_vertical);
            mTxtTitle.setTypeface(BaseApplication.mTypefaceMap.get("fonts/firesans_regular.ttf"));
            mTxtHorizontalTitle.setTypeface(BaseApplication.mTypefaceMap.get("fonts/firesans_bold.ttf"));
            mTxtHorizontalDesc.setTypeface(BaseApplication.mTypefaceMap.get("fonts/firesans_medium.ttf"));
        }
    }

    /**
     * Only mLinearLoading is toggled during binding. Its text and progress bar follow its
     * visibility.
     */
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
}
