/*
 * Shows banner templates in a RecyclerView, each overlaid with the logged-in user's name, Facebook
 * id, Twitter handle and photo, followed by one footer row with a loading indicator. The
 * constructor fixes the drawing width from the screen. onBindViewHolder derives each image's
 * height from the banner's own width-to-height ratio, then places the user block at the banner's x
 * and y scaled into that size. User details are read from CustomerDetailsV1.getCurrentLoginUser on
 * every bind. The item view bound last is kept in adapterView, where getAdapterView can read it,
 * and isShowLoading toggles the footer and rebinds all rows.
 */
package com.mivotor.adapter;

import android.content.Context;
import android.text.Html;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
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
import com.mivotor.autofitHelper.AutofitTextView;
import com.mivotor.custom.CircleTransform;
import com.mivotor.custom.CustomTypefaceSpan;
import com.mivotor.models.Banner;
import com.mivotor.models.CustomerDetailsV1;
import com.mivotor.utils.GenericView;
import com.squareup.picasso.Picasso;

import java.util.List;
import java.util.Random;

public class BannerAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {


    private static final int TYPE_ITEM = 1;
    private static final int TYPE_FOOTER = 2;
    private static final String ALLOWED_CHARACTERS = "qwertyuiopasdfghjklzxcvbnmQWERTYUIOPASDFGHJKLZXCVBNM1234567890";
    private final Random _random = new Random();
    private Context mContext;
    private List<Banner> bannerList;
    private boolean isShowLoading;
    private View adapterView  ;
    /**
     * width is the screen width in pixels less 10 and is set once in the constructor. height is
     * recomputed on each item bind, so it holds the value for the last banner bound.
     */
    private double width, height;
    /**
     * HTML prefix holding a colored icon string; it is built in each GenericViewHolder
     * constructor, so it is set before any item row is bound.
     */
    private String facebookLogo ;
    private int screen_width, screen_height ;


    public BannerAdapter(Context mContext, List<Banner> bannerList, boolean isShowLoading) {
        this.mContext = mContext;
        this.bannerList = bannerList;
        this.isShowLoading = isShowLoading;
        width = mContext.getResources().getDisplayMetrics().widthPixels;
        // For a screen 1080 pixels wide, this gives 1070.
        width = width -10;
    }



    public void isShowLoading(boolean isShowLoading) {
        this.isShowLoading = isShowLoading;
        notifyDataSetChanged();
    }

    @Override
    public int getItemViewType(int position) {
        if (isPositionFooter(position))
            return TYPE_FOOTER;
        return TYPE_ITEM;
    }

    private boolean isPositionFooter(int position) {
        // The footer sits at the list size: with 3 banners, positions 0 to 2 are banners and 3 is
        // the footer.
        return position == bannerList.size();
    }

    @Override
    public int getItemCount() {
        // Plus one for the footer row, so even an empty list shows the footer.
        return bannerList.size() + 1;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Only the two view types are ever returned, so a holder is always assigned.
        RecyclerView.ViewHolder viewHolder = null;
        if (viewType == TYPE_FOOTER) {
            View view = LayoutInflater.from(mContext).inflate(R.layout.item_footer, parent, false);
            viewHolder = new FooterViewHolder(view);
        } else if (viewType == TYPE_ITEM) {
            View view = LayoutInflater.from(mContext).inflate(R.layout.item_banner, parent, false);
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
            Banner banner = bannerList.get(position);
            // Worked example of the scaling below: with width 1070 and a 600 by 300 banner, height
            // is 1070 / 600 * 300 = 535. Double.parseDouble throws on non-numeric width or height
            // strings.
            GenericViewHolder genericViewHolder = (GenericViewHolder) holder;

            // Scale the template image height to the available width
            this.height = width / Double.parseDouble(banner.getWidth()) * Double.parseDouble(banner.getHeight());

            // The user block is placed within a span 250 pixels narrower than the image; a width
            // of 1070 gives 820.
            double adjust_width = width - 250;

            if (banner.getImage() != null && !banner.getImage().isEmpty()) {
                // Picasso resizes the image to exactly width by height, so it matches the scaled
                // size; while loading or on failure it shows ic_default.
                Picasso.with(mContext)
                        .load(banner.getImage())
                        .placeholder(R.mipmap.ic_default)
                        .error(R.mipmap.ic_default)
                        .resize((int) width, (int) height)
                        .into(genericViewHolder.mImgArticle);
            } else
                genericViewHolder.mImgArticle.setImageResource(R.mipmap.ic_default);

            // The banner's x is mapped from the banner width onto adjust_width: with adjust_width
            // 820, x 150 and banner width 600, newX = 820 * 150 / 600 = 205.
            double newX = (adjust_width * Double.valueOf(Integer.parseInt(banner.getX()))) / Double.valueOf(Integer.parseInt(banner.getWidth()));
            // The banner's y is mapped from the banner height onto the scaled height: with height
            // 535, y 60 and banner height 300, newY = 535 * 60 / 300 = 107. Integer.parseInt is
            // used here, so x, y, width and height must be integer strings.
            double newY = (height * Double.valueOf(Integer.parseInt(banner.getY()))) / Double.valueOf(Integer.parseInt(banner.getHeight()));
            genericViewHolder.mRelativeUser.setX((int) newX);
            genericViewHolder.mRelativeUser.setY((int) newY);


            genericViewHolder.mTxtName.setText(CustomerDetailsV1.getCurrentLoginUser().getName().trim());
            // Any exception while building the Facebook text is printed, and the rest of the row
            // still binds.
            try {
                // An empty Facebook id hides the Facebook view.
                if (CustomerDetailsV1.getCurrentLoginUser().getFacebookId().equalsIgnoreCase("")) {
                    genericViewHolder.mTxtFacebook.setVisibility(View.GONE);
                } else {
                    genericViewHolder.mTxtFacebook.setVisibility(View.VISIBLE);
                    // The text is the colored icon markup followed by the id; Html.fromHtml turns
                    // it into styled text.
                    String htmlLogo = facebookLogo + CustomerDetailsV1.getCurrentLoginUser().getFacebookId();
                    int pos = CustomerDetailsV1.getCurrentLoginUser().getFacebookId().length();
                    Spanned sp = Html.fromHtml(htmlLogo);
                    SpannableStringBuilder mSpannableString = new SpannableStringBuilder(sp);
                    // The first character gets the icon typeface, and characters from index 2 up
                    // to the id's length get the regular typeface. Both spans are
                    // exclusive-inclusive, so text inserted at their end takes the same typeface.
                    mSpannableString.setSpan(new CustomTypefaceSpan("", BaseApplication.mTypefaceMap.get("fonts/font_awesome.otf")), 0, 1, Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
                    mSpannableString.setSpan(new CustomTypefaceSpan("", BaseApplication.mTypefaceMap.get("fonts/firesans_regular.ttf")), 2, pos, Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
                    genericViewHolder.mTxtFacebook.setText(mSpannableString, TextView.BufferType.SPANNABLE);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

            // An empty handle hides the Twitter view; otherwise the handle is shown as stored.
            if (CustomerDetailsV1.getCurrentLoginUser().getTwitterHandle().equalsIgnoreCase("")) {
                genericViewHolder.mTxtTwitter.setVisibility(View.GONE);
            } else {
                genericViewHolder.mTxtTwitter.setVisibility(View.VISIBLE);
                genericViewHolder.mTxtTwitter.setText(CustomerDetailsV1.getCurrentLoginUser().getTwitterHandle());
            }

            if (!CustomerDetailsV1.getCurrentLoginUser().getPhoto().equalsIgnoreCase("")) {
                genericViewHolder.mImgUser.setVisibility(View.VISIBLE);
                // The photo is cropped by CircleTransform and shows ic_add_photo while loading.
                Picasso.with(mContext)
                        .load(CustomerDetailsV1.getCurrentLoginUser().getPhoto())
                        .placeholder(R.mipmap.ic_add_photo)
                        .transform(new CircleTransform()).into(genericViewHolder.mImgUser);
            } else {
                genericViewHolder.mImgUser.setVisibility(View.GONE);
            }
            // The share icon's tag carries this row's index into bannerList.
            genericViewHolder.mImgShare.setTag(position);
            // Overwritten on each item bind, so it refers to the view of the row bound most
            // recently, which is not necessarily one on screen.
            setAdapterView(genericViewHolder.itemView);
        }
    }

    public View getAdapterView() {
        return adapterView;
    }

    public void setAdapterView(View adapterView) {
        this.adapterView = adapterView;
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
    public class GenericViewHolder extends RecyclerView.ViewHolder {

        RelativeLayout mRelativeUser;
        ImageView mImgArticle, mImgUser, mImgShare;
        TextView mTxtName;
        AutofitTextView mTxtFacebook, mTxtTwitter;

        GenericViewHolder(View view) {
            super(view);
            mImgArticle = GenericView.findViewById(view, R.id.img_Event);
            mImgUser = GenericView.findViewById(view, R.id.iv_imgUser);
            mImgShare = GenericView.findViewById(view, R.id.iv_imgShare);
            mRelativeUser = GenericView.findViewById(view, R.id.rl_user);
            mTxtName = GenericView.findViewById(view, R.id.tv_txtName);
            mTxtFacebook = GenericView.findViewById(view, R.id.tv_txtFacebook);
            mTxtTwitter = GenericView.findViewById(view, R.id.tv_txtTwitter);
            // Writes the outer adapter's facebookLogo field; every holder writes the same value,
            // built from the string resource.
            facebookLogo = "<font color=#395692>" + mContext.getResources().getString(R.string.facebook_logo) + "</font>";
            mTxtName.setTypeface(BaseApplication.mTypefaceMap.get("fonts/firesans_regular.ttf"));
            mTxtTwitter.setTypeface(BaseApplication.mTypefaceMap.get("fonts/firesans_regular.ttf"));
        }
    }


}
