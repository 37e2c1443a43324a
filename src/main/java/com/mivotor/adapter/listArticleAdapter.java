/*
 * Binds a list of Article records into RecyclerView rows with an image, a title and a formatted
 * date. One footer row comes after the articles, and its loading indicator follows isShowLoading.
 * getItemCount reserves one slot past the list, getItemViewType marks that slot as the footer,
 * onCreateViewHolder inflates by type and onBindViewHolder fills each holder. Images load through
 * Picasso, whose callback shows the image container on success and hides it on error. Article
 * dates arrive as numeric strings and are parsed to long before formatting.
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
import com.mivotor.models.Article;
import com.mivotor.utils.GenericView;
import com.mivotor.utils.Util;
import com.squareup.picasso.Callback;
import com.squareup.picasso.Picasso;

import java.util.List;

public class listArticleAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder>{

    private Context mContext;
    /**
     * Held by reference; its size sets the footer position.
     */
    private List<Article> articleList;
    private boolean isShowLoading;
    private static final int TYPE_FOOTER = 2;
    private static final int TYPE_ITEM = 1;

    @Override
    public int getItemViewType(int position) {
        // With 8 articles, positions 0 to 7 are items and 8 is the footer; an empty list makes 0
        // the footer.
        if (isPositionFooter(position)) {
            return TYPE_FOOTER;
        }
        return TYPE_ITEM;
    }

    private boolean isPositionFooter(int position) {
        return position == articleList.size();
    }

    public listArticleAdapter(Context mContext, List<Article> articleList, boolean isShowLoading){
        this.mContext = mContext;
        this.articleList = articleList;
        this.isShowLoading=isShowLoading;
    }

    public void isShowLoading(boolean isShowLoading) {
        this.isShowLoading = isShowLoading;
        // Rebinds all rows so the footer's loading view follows the new flag.
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        // One slot past the articles is the footer, so an empty list still shows it.
        return articleList.size()+1;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // getItemViewType yields only these two types, so the null return is not reached.
        if (viewType == TYPE_FOOTER) {
            View itemView = LayoutInflater.from(mContext).inflate(R.layout.item_footer, parent, false);
            return new FooterViewHolder(itemView);
        } else if (viewType == TYPE_ITEM) {
            View itemView = LayoutInflater.from(mContext).inflate(R.layout.item_list_article, parent, false);
            return new GenericViewHolder(itemView);
        }
        return null;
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
        } else if (holder instanceof GenericViewHolder) {
            // Here the position is below the list size, because the footer position binds a
            // FooterViewHolder instead.
            final Article article = articleList.get(position);

            final GenericViewHolder genericViewHolder = (GenericViewHolder) holder;

            // Null and empty image strings both fall back to the default picture with the
            // container hidden. Any other value goes to Picasso, and the container's visibility is
            // settled only when the load ends.
            if (article.getImage() != null && !article.getImage().isEmpty()) {

                Picasso.with(mContext)
                        .load(article.getImage())
                        .into(genericViewHolder.mImgArticle, new Callback() {
                            @Override
                            public void onSuccess() {
                                genericViewHolder.layImageEvent.setVisibility(View.VISIBLE);
                            }

                            @Override
                            public void onError() {
                                genericViewHolder.layImageEvent.setVisibility(View.GONE);
                            }
                        });
            } else {
                genericViewHolder.layImageEvent.setVisibility(View.GONE);
                // Setting the default picture replaces whatever image a recycled row held before.
                genericViewHolder.mImgArticle.setImageResource(R.mipmap.ic_default);
            }

            if (article.getTitle() != null && !article.getTitle().isEmpty()) {
                genericViewHolder.mTxtDesc.setText(article.getTitle());
                genericViewHolder.mTxtDesc.setVisibility(View.VISIBLE);
            } else {
                genericViewHolder.mTxtDesc.setVisibility(View.GONE);
            }

            if (article.getDate() != null && !article.getDate().isEmpty()) {
                // The date string must be a whole number, because Long.parseLong throws
                // NumberFormatException on anything else; the result is formatted as day, full
                // month name, year.
                genericViewHolder.mTxtDate.setText(Util.getDate(Long.parseLong(article.getDate()), "dd MMMM, yyyy"));
                genericViewHolder.mTxtDate.setVisibility(View.VISIBLE);
            } else {
                genericViewHolder.mTxtDate.setVisibility(View.GONE);
            }

            // Tags the row container with the position it was bound at.
            genericViewHolder.mLinearParent.setTag(position);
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
     * Item row views are looked up once per inflated view and reused across binds; VideoAdapter
     * inflates the same layout.
     */
    public class GenericViewHolder extends RecyclerView.ViewHolder{
        LinearLayout mLinearParent;
        TextView mTxtDate;
        TextView mTxtDesc;
        ImageView mImgArticle;
        RelativeLayout layImageEvent;

        GenericViewHolder(View view){
            super(view);
            layImageEvent = GenericView.findViewById(view, R.id.layImageEvent);
            mLinearParent = GenericView.findViewById(view,R.id.ll_parent);
            mTxtDate = GenericView.findViewById(view,R.id.tv_txtDate);
            mTxtDesc = GenericView.findViewById(view,R.id.tv_txtDesc);
            mImgArticle = GenericView.findViewById(view, R.id.img_Event);

            // Fonts come from BaseApplication's shared map, keyed by asset path.
            mTxtDesc.setTypeface(BaseApplication.mTypefaceMap.get("fonts/firesans_regular.ttf"));
            mTxtDate.setTypeface(BaseApplication.mTypefaceMap.get("fonts/firesans_semibold.ttf"));
        }
    }
}
