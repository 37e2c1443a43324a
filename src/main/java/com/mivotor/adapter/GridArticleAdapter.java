/*
 * Shows a grid of articles followed by exactly one footer cell that holds a loading indicator. The
 * item count is the article count plus one, and the position equal to the list size is always the
 * footer. Callers switch the footer's spinner with isShowLoading, which stores the flag and
 * rebinds every cell. The request type chosen at construction decides the cell style: photo mode
 * shows only the thumbnail, and every other mode shows the full image, a title with an optional
 * photo count and a formatted date. Images load through Picasso, and its callbacks switch each
 * cell between the real image and a "no image" view.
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

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.mivotor.BaseApplication;
import com.mivotor.R;
import com.mivotor.enumeration.RequestType;
import com.mivotor.models.Article;
import com.mivotor.utils.GenericView;
import com.mivotor.utils.Util;
import com.squareup.picasso.Callback;
import com.squareup.picasso.Picasso;

import java.util.List;

/**
 * The adapter is typed on the base ViewHolder because it hands out two holder classes, and binding
 * tells them apart with instanceof checks.
 */
public class GridArticleAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * getItemViewType returns these two ids, and onCreateViewHolder inflates a different layout
     * for each.
     */
    private static final int TYPE_ITEM = 1;
    private static final int TYPE_FOOTER = 2;
    /**
     * The caller's list is kept by reference, so items the caller adds later appear only after a
     * notify call on this adapter.
     */
    private List<Article> articleList;
    private Context mContext;
    private boolean isShowLoading;
    /**
     * This is compared with RequestType.PHOTO.getType() on every bind, so a cell's style cannot
     * change unless a new adapter is built.
     */
    private int requestType;


    public GridArticleAdapter(Context mContext, List<Article> articleList, boolean isShowLoading, int requestType) {
        this.mContext = mContext;
        this.articleList = articleList;
        this.isShowLoading = isShowLoading;
        this.requestType = requestType;
    }

    /**
     * notifyDataSetChanged rebinds every visible cell, including the footer, whose bind reads this
     * flag to show or hide the loading row.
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
     * With 6 articles, positions 0 to 5 are articles and position 6 is the footer.
     */
    private boolean isPositionFooter(int position) {
        return position == articleList.size();
    }


    @Override
    public int getItemCount() {
        // The extra slot is the footer, so an empty list still gives a count of 1 and shows only
        // the footer.
        return articleList.size() + 1;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // This stays null only for a view type other than the two constants, and getItemViewType
        // never returns one.
        RecyclerView.ViewHolder viewHolder = null;
        View view;
        //create a new view
        if (viewType == TYPE_FOOTER) {
            view = LayoutInflater.from(mContext).inflate(R.layout.item_footer, parent, false);
            viewHolder = new FooterViewHolder(view);
        } else if (viewType == TYPE_ITEM) {
            view = LayoutInflater.from(mContext).inflate(R.layout.item_grid_article, parent, false);
            viewHolder = new GenericViewHolder(view);
        }
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, final int position) {
        // The holder's class picks the binding branch, so this stays correct however positions map
        // to view types.
        if (holder instanceof FooterViewHolder) {
            FooterViewHolder mFooterHolder = (FooterViewHolder) holder;
            if (isShowLoading) {
                mFooterHolder.mLinearLoading.setVisibility(View.VISIBLE);
            } else {
                mFooterHolder.mLinearLoading.setVisibility(View.GONE);
            }
        } else if (holder instanceof GenericViewHolder) {
            final Article article = articleList.get(position);
            final GenericViewHolder mGenericHolder = (GenericViewHolder) holder;
            // A load still pending for the holder's previous article must not land in this cell.
            Picasso.with(mContext).cancelRequest(mGenericHolder.mImgArticle);
            // Photo mode shows the thumbnail alone and hides the title and date further down.
            if (requestType == RequestType.PHOTO.getType()) {
                // Both a null and an empty thumb fall through to the "no image" view without any
                // network request.
                if (article.getThumb() != null) {
                    if (!article.getThumb().isEmpty()) {
                        // Each callback sets both views because holders are reused, and a cell may
                        // still show the previous article's visibility state.
                        Picasso.with(mContext).load(article.getThumb()).into(mGenericHolder.mImgArticle, new Callback() {
                            @Override
                            public void onSuccess() {
                                mGenericHolder.imgNoImage.setVisibility(View.GONE);
                                mGenericHolder.mImgArticle.setVisibility(View.VISIBLE);
                            }

                            @Override
                            public void onError() {
                                mGenericHolder.imgNoImage.setVisibility(View.VISIBLE);
                                mGenericHolder.mImgArticle.setVisibility(View.GONE);
                            }
                        });
                    } else {
                        mGenericHolder.imgNoImage.setVisibility(View.VISIBLE);
                        mGenericHolder.mImgArticle.setVisibility(View.GONE);
                    }
                } else {
                    mGenericHolder.imgNoImage.setVisibility(View.VISIBLE);
                    mGenericHolder.mImgArticle.setVisibility(View.GONE);
                }
                // Title and date are hidden in photo mode, so a reused cell from a non-photo bind
                // cannot keep old text showing.
                mGenericHolder.mTxtTitle.setVisibility(View.GONE);
                mGenericHolder.mTxtDate.setVisibility(View.GONE);
            } else {
                // Same three-way choice as the thumbnail (null, empty or load), but using the full
                // image URL.
                if (article.getImage() != null) {
                    if (!article.getImage().isEmpty()) {
                        Picasso.with(mContext).load(article.getImage()).into(mGenericHolder.mImgArticle, new Callback() {
                            @Override
                            public void onSuccess() {
                                mGenericHolder.imgNoImage.setVisibility(View.GONE);
                                mGenericHolder.mImgArticle.setVisibility(View.VISIBLE);
                            }

                            @Override
                            public void onError() {
                                mGenericHolder.imgNoImage.setVisibility(View.VISIBLE);
                                mGenericHolder.mImgArticle.setVisibility(View.GONE);
                            }
                        });
                    } else {
                        mGenericHolder.imgNoImage.setVisibility(View.VISIBLE);
                        mGenericHolder.mImgArticle.setVisibility(View.GONE);
                    }
                } else {
                    mGenericHolder.imgNoImage.setVisibility(View.VISIBLE);
                    mGenericHolder.mImgArticle.setVisibility(View.GONE);
                }
                if (article.getTitle() != null) {
                    mGenericHolder.mTxtTitle.setVisibility(View.VISIBLE);
                    // A title " Expo " with 12 photos shows as "Expo (12)". The title is not
                    // checked for blank text in this branch.
                    if (article.getTotalPhoto() > 0) {
                        mGenericHolder.mTxtTitle.setText(article.getTitle().trim() + " (" + article.getTotalPhoto() + ")");
                    } else {
                        // A title made only of spaces trims to length 0 and is hidden rather than
                        // shown as an empty line.
                        if (article.getTitle().trim().length() > 0) {
                            mGenericHolder.mTxtTitle.setVisibility(View.VISIBLE);
                            mGenericHolder.mTxtTitle.setText(article.getTitle().trim());
                        } else {
                            mGenericHolder.mTxtTitle.setVisibility(View.GONE);
                        }
                    }
                } else {
                    mGenericHolder.mTxtTitle.setVisibility(View.GONE);
                }
                // A null date or a date made only of spaces hides the date view. Otherwise
                // Long.parseLong throws NumberFormatException when the trimmed text is not a whole
                // number.
                if (article.getDate() != null) {
                    if (article.getDate().trim().length() > 0) {
                        mGenericHolder.mTxtDate.setVisibility(View.VISIBLE);
                        // The date must be a whole-number string; surrounding spaces are trimmed.
                        String strDate = Util.getDate(Long.parseLong(article.getDate().trim()), "dd MMMM, yyyy");
                        mGenericHolder.mTxtDate.setText(strDate);
                    } else {
                        mGenericHolder.mTxtDate.setVisibility(View.GONE);
                    }
                } else {
                    mGenericHolder.mTxtDate.setVisibility(View.GONE);
                }
            }
            // The bound position is stored on the cell's root layout, so code holding that view
            // can read back which article it shows.
            mGenericHolder.mLinearParent.setTag(position);
        }
    }

    /**
     * Looks up each child view once per inflated cell and applies typefaces from
     * BaseApplication.mTypefaceMap, keyed by font asset path, so binding only sets content and
     * visibility.
     */
    class GenericViewHolder extends RecyclerView.ViewHolder {
        ImageView mImgArticle;
        TextView mTxtTitle;
        TextView mTxtDate;
        ImageView imgNoImage;
        LinearLayout mLinearParent;

        GenericViewHolder(View view) {
            super(view);

            mLinearParent = GenericView.findViewById(view, R.id.rl_article);
            mImgArticle = GenericView.findViewById(view, R.id.iv_imgArticle);
            imgNoImage = GenericView.findViewById(view, R.id.imgNoImage);
            mTxtTitle = GenericView.findViewById(view, R.id.tv_txtTitle);
            mTxtDate = GenericView.findViewById(view, R.id.tv_txtDate);
            mTxtTitle.setTypeface(BaseApplication.mTypefaceMap.get("fonts/firesans_regular.ttf"));
            mTxtDate.setTypeface(BaseApplication.mTypefaceMap.get("fonts/firesans_semibold.ttf"));
        }
    }

    /**
     * Only mLinearLoading is toggled during binding. The text and progress bar inside it appear or
     * disappear with it.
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
