/*
 * Supplies a ViewPager with one inflated page per News item, filling each page's title,
 * description, date, time, image and optional source link from the model. instantiateItem builds
 * the page and attaches it to the container, destroyItem detaches it, and isViewFromObject pairs
 * them by identity because the page view itself is the key object. setData swaps in a new list and
 * asks the pager to refresh. While the stored "showShowCase" preference is still true, building a
 * page shows a one-time showcase on the share icon and then clears that preference.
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
import android.widget.TextView;

import androidx.viewpager.widget.PagerAdapter;

import com.mivotor.BaseApplication;
import com.mivotor.BaseConstant;
import com.mivotor.R;
import com.mivotor.graphicsUtils.GraphicsUtil;
import com.mivotor.helper.PrefHelper;
import com.mivotor.models.News;
import com.mivotor.utils.GenericView;
import com.mivotor.utils.Util;
import com.squareup.picasso.Callback;
import com.squareup.picasso.Picasso;

import java.util.List;

import uk.co.deanwild.materialshowcaseview.IShowcaseListener;
import uk.co.deanwild.materialshowcaseview.MaterialShowcaseView;

public class NewsListPagerAdapter extends PagerAdapter {
    private Context context;
    private int[] screenWH;
    private List<News> newsList;
    /**
     * Root view of the container from the most recent instantiateItem call; null until the first
     * page is built.
     */
    private View adapterView;
    private boolean tempShowcase = true;

    /**
     * Keeps the caller's list reference, so the page count follows that list. The context must be
     * an Activity whenever the showcase can run, because instantiateItem casts it for the showcase
     * builder.
     */
    public NewsListPagerAdapter(Context context,List<News> newsList){
        this.context = context;
        this.newsList = newsList;
        screenWH = GraphicsUtil.getScreenWidthHeight();
    }

    @Override
    public int getCount() {
        // Page count equals list size; an empty list gives a pager with no pages.
        return newsList.size();
    }

    /**
     * Builds, fills and attaches the page for one position, then returns the view itself as the
     * pager's key object.
     */
    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        final News news = newsList.get(position);
        // Inflated with attachToRoot false because the view is added explicitly with addView
        // further down, which the pager needs before the page is returned.
        View view = LayoutInflater.from(container.getContext()).inflate(R.layout.item_pager_news_list, container, false);

        final LinearLayout linParent = GenericView.findViewById(view, R.id.lin_parent);
        LinearLayout linBody = GenericView.findViewById(view, R.id.lin_body);
        final TextView txtTitle = GenericView.findViewById(view,R.id.txt_newsTitle);
        final ImageView imgNoBg = GenericView.findViewById(view,R.id.imgNoBg);
        final ImageView ivNewsImage = GenericView.findViewById(view,R.id.iv_newsImage);
        TextView txtDate = GenericView.findViewById(view,R.id.tv_txtDate);
        TextView txtTime = GenericView.findViewById(view,R.id.tv_txtTime);
        ImageView ivShare = GenericView.findViewById(view,R.id.iv_imgShare);
        final TextView txtDesc = GenericView.findViewById(view,R.id.txt_newsDesc);
        LinearLayout layReference = GenericView.findViewById(view, R.id.layReference);
        TextView txtSource = GenericView.findViewById(view, R.id.txtSource);
        TextView txtReference = GenericView.findViewById(view,R.id.tv_txtReference);

        // The share icon carries its News item as a tag, so whatever handles a tap on it can read
        // the article from the view without knowing the position.
        ivShare.setTag(news);
        Util.setupOutSideTouchHideKeyboard(linParent);
        // Typefaces are looked up in the application's shared map by asset path.
        txtTitle.setTypeface(BaseApplication.mTypefaceMap.get("fonts/firesans_bold.ttf"));
        txtDate.setTypeface(BaseApplication.mTypefaceMap.get("fonts/firesans_semibold.ttf"));
        txtTime.setTypeface(BaseApplication.mTypefaceMap.get("fonts/firesans_regular.ttf"));
        txtDesc.setTypeface(BaseApplication.mTypefaceMap.get("fonts/firesans_regular.ttf"));
        txtSource.setTypeface(BaseApplication.mTypefaceMap.get("fonts/firesans_bold.ttf"));
        txtReference.setTypeface(BaseApplication.mTypefaceMap.get("fonts/firesans_bold.ttf"));

        // Prefer the medium-sized image, fall back to the full image
        if(news.getImageMedium() != null && URLUtil.isNetworkUrl(news.getImageMedium())) {

            // Picasso loads asynchronously, and the callback picks which of the two image views is
            // shown: success hides the placeholder and shows the image, failure does the opposite.
            // If neither URL passes isNetworkUrl, no load starts and both views keep the
            // visibility set in the layout.
            Picasso.with(container.getContext()).load(news.getImageMedium()).into(ivNewsImage, new Callback() {
                @Override
                public void onSuccess() {
                    imgNoBg.setVisibility(View.GONE);
                    ivNewsImage.setVisibility(View.VISIBLE);
                }

                @Override
                public void onError() {
                    imgNoBg.setVisibility(View.VISIBLE);
                    ivNewsImage.setVisibility(View.GONE);
                }
            });
        }else if(news.getImage() != null && URLUtil.isNetworkUrl(news.getImage())){
            // Same visibility toggling as the medium-image branch, applied to the full-size image
            // URL.
            Picasso.with(container.getContext()).load(news.getImage()).into(ivNewsImage, new Callback() {
                @Override
                public void onSuccess() {
                    imgNoBg.setVisibility(View.GONE);
                    ivNewsImage.setVisibility(View.VISIBLE);
                }

                @Override
                public void onError() {
                    imgNoBg.setVisibility(View.VISIBLE);
                    ivNewsImage.setVisibility(View.GONE);
                }
            });
        }

        // Date and time come from the same news date, formatted twice: "dd MMMM, yyyy" gives day,
        // full month name and year, and "hh:mm a" gives a 12-hour clock time with an AM/PM marker.
        txtDate.setText(Util.getDate(news.getDate(),"dd MMMM, yyyy"));
        txtTime.setText(Util.getDate(news.getDate(),"hh:mm a"));
        txtTitle.setText(news.getTitle());
        // Trimmed, then rendered as HTML. This requires a non-null description, because trim is
        // called on it directly.
        txtDesc.setText(Util.fromHtml(news.getDescription().trim()));


        // The reference row appears only when the URL has non-blank text. A URL made only of
        // whitespace counts as absent and hides the row.
        if(news.getReferenceUrl() != null && news.getReferenceUrl().trim().length() > 0){
            // Label is the localized "Source" string followed by BaseConstant.SPACE, placed before
            // the reference text.
            txtSource.setText((container.getContext().getString(R.string.str_Source)+BaseConstant.SPACE));
            layReference.setVisibility(View.VISIBLE);
            txtReference.setText(Util.fromHtml(news.getReferenceUrl()));
        }else{
            layReference.setVisibility(View.GONE);
        }

        // Show the share showcase only once
        if(PrefHelper.getBoolean("showShowCase",true)) {
            // The showcase points at the share icon of the page being built. Both listener
            // callbacks do nothing.
            new MaterialShowcaseView.Builder((Activity)context)
                    .setTarget(ivShare)
                    .setDismissText(context.getString(R.string.strShowCaseDismissText))
                    .setContentText(context.getString(R.string.strShowCaseDesc))
                    .setListener(new IShowcaseListener() {
                        @Override
                        public void onShowcaseDisplayed(MaterialShowcaseView materialShowcaseView) {

                        }

                        @Override
                        public void onShowcaseDismissed(MaterialShowcaseView materialShowcaseView) {

                        }
                    })
                    .show();
            tempShowcase = false;
            // Writing false makes the check above fail for every later page and later launch,
            // because it reads this key with a default of true.
            PrefHelper.setBoolean("showShowCase",false);

        }
        // The page must be in the container before it is returned, or the pager would hold a key
        // with no visible view.
        container.addView(view);
        // Overwritten on every page built, so it always holds the root of the most recently used
        // container.
        setAdapterView(container.getRootView());
        return view;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        // Removes the view that instantiateItem returned. The cast assumes the inflated root of
        // item_pager_news_list is a LinearLayout.
        container.removeView((LinearLayout) object);

    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    /**
     * Replaces the list reference and notifies the pager so that it queries getCount again.
     */
    public void setData(List<News> newsList) {
        this.newsList = newsList;
        notifyDataSetChanged();
    }

    public View getAdapterView() {
        return adapterView;
    }

    public void setAdapterView(View adapterView) {
        this.adapterView = adapterView;
    }

}
