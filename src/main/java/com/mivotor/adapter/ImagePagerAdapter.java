/*
 * Pages through articles in a ViewPager, one page per article, showing each article's full image
 * in a zoomable subsampling image view. instantiateItem inflates a page, adds it to the container
 * and returns the page view itself as the page key, which is why isViewFromObject compares by
 * identity and destroyItem removes that same view. Picasso delivers each bitmap to a Target that
 * hides the page's loader overlay and hands the bitmap to the zoomable view.
 */
package com.mivotor.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.URLUtil;
import android.widget.RelativeLayout;

import androidx.viewpager.widget.PagerAdapter;

import com.davemorrissey.labs.subscaleview.ImageSource;
import com.davemorrissey.labs.subscaleview.SubsamplingScaleImageView;
import com.mivotor.R;
import com.mivotor.graphicsUtils.GraphicsUtil;
import com.mivotor.models.Article;
import com.mivotor.utils.GenericView;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.Target;

import java.util.List;

public class ImagePagerAdapter extends PagerAdapter {
    private Context mContext;
    private int[] screenWH;
    /**
     * The page count follows this list's size, so the list must not change without
     * notifyDataSetChanged on this adapter.
     */
    private List<Article> articleList;

    public ImagePagerAdapter(Context mContext, List<Article> articleList) {
        this.mContext = mContext;
        this.articleList = articleList;
        // The screen width is used to set the decode size of every full image.
        screenWH = GraphicsUtil.getScreenWidthHeight();
    }

    @Override
    public int getCount() {
        return articleList.size();
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {

        View itemView = LayoutInflater.from(container.getContext())
                .inflate(R.layout.item_pager, container, false);
        final SubsamplingScaleImageView imageView = GenericView.findViewById(itemView, R.id.iv_imgArticle);
        final RelativeLayout layLoader = GenericView.findViewById(itemView, R.id.layLoader);
        // The loader is hidden on both success and failure. After a failure the image view is left
        // with no image.
        Target target = new Target() {
            @Override
            public void onBitmapLoaded(Bitmap bitmap, Picasso.LoadedFrom from) {
                layLoader.setVisibility(View.GONE);
                imageView.setImage(ImageSource.bitmap(bitmap));
            }

            @Override
            public void onBitmapFailed(Drawable errorDrawable) {
                layLoader.setVisibility(View.GONE);
            }

            @Override
            public void onPrepareLoad(Drawable placeHolderDrawable) {
            }
        };
        // Picasso holds a Target only weakly; the page view keeps it alive.
        itemView.setTag(target);
        // Only text that URLUtil treats as a network URL is fetched. Empty or other values fall
        // back to the bundled default image.
        if (!TextUtils.isEmpty(articleList.get(position).getFull()) && URLUtil.isNetworkUrl(articleList.get(position).getFull())) {
            // The target size is the screen width by three quarters of it: 1080 pixels wide gives
            // 1080 by 810, with the int cast dropping any fraction.
            Picasso.with(mContext).load(articleList.get(position).getFull()).resize(screenWH[0], (int) (screenWH[0] * 0.75f)).into(target);
        } else {
            Picasso.with(mContext).load(R.mipmap.ic_default).into(target);
        }
        // The page is added by this method, as PagerAdapter requires when the view itself is
        // returned as the key.
        container.addView(itemView);

        return itemView;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        // The object is the view returned by instantiateItem, so removing it detaches that page
        // from the pager.
        container.removeView((RelativeLayout) object);
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        // Identity works because the key object and the page view are the same instance.
        return view == object;
    }
}
