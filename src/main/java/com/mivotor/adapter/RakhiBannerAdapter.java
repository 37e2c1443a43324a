/*
 * Shows greeting banners, each a drawable with a message drawn over it. On every bind the row gets
 * the model's drawable, that id as its container's tag, and the message text. The message's left,
 * top and right margins are then chosen by which drawable is shown, so each banner places its text
 * at its own spot. The text color is black for banner1 and white for the rest. Margins are given
 * in dp, passed through Util.convertDpToPixel and cast to int.
 */
package com.mivotor.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.recyclerview.widget.RecyclerView;

import com.mivotor.R;
import com.mivotor.autofitHelper.AutofitTextView;
import com.mivotor.models.RakhiBannerModel;
import com.mivotor.utils.GenericView;
import com.mivotor.utils.Util;

import java.util.List;

public class RakhiBannerAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private Context mContext;
    private List<RakhiBannerModel> RakhiList;
    private View adapterView;
    private double width, height;

    String message;


    public RakhiBannerAdapter(Context context, List<RakhiBannerModel> list) {
        mContext = context;
        RakhiList = list;
     }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        View itemView = LayoutInflater.
                from(mContext).
                inflate(R.layout.rakhi_banner_layout, parent, false);

        return new GenericViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        GenericViewHolder genericViewHolder = (GenericViewHolder) holder;
        genericViewHolder.mImgBanner.setImageResource(RakhiList.get(position).getRakhimage());
        genericViewHolder.rl_rakhiparent.setTag(RakhiList.get(position).getRakhimage());
       genericViewHolder.tv_rakhimessage.setText(RakhiList.get(position).getRakhiMessage());

        // These are the live params of the message view, edited in place; the cast holds only
        // while the message view's parent is a RelativeLayout.
        RelativeLayout.LayoutParams layoutParamsTextView =
                (RelativeLayout.LayoutParams) genericViewHolder.tv_rakhimessage.getLayoutParams();

        // Each case sets left, top and right margins with a zero bottom; for banner1 that is 130,
        // 170 and 105 dp. Every path sets all four margins, so a recycled row never keeps the
        // previous banner's offsets.
        switch (RakhiList.get(position).getRakhimage()) {

            case R.drawable.banner1:
                layoutParamsTextView.setMargins((int) Util.convertDpToPixel(130, mContext),
                        (int) Util.convertDpToPixel(170, mContext),
                        (int) Util.convertDpToPixel(105, mContext), 0);

                break;

            case R.drawable.banner2:
                layoutParamsTextView.setMargins((int) Util.convertDpToPixel(90, mContext),
                        (int) Util.convertDpToPixel(245, mContext),
                        (int) Util.convertDpToPixel(5, mContext), 0);

                break;

            case R.drawable.banner3:
                layoutParamsTextView.setMargins((int) Util.convertDpToPixel(80, mContext),
                        (int) Util.convertDpToPixel(225, mContext),
                        (int) Util.convertDpToPixel(75, mContext), 0);

                break;

            case R.drawable.banner4:
                layoutParamsTextView.setMargins((int) Util.convertDpToPixel(190, mContext),
                        (int) Util.convertDpToPixel(220, mContext),
                        (int) Util.convertDpToPixel(5, mContext), 0);

                break;

            case R.drawable.banner5:
                layoutParamsTextView.setMargins((int) Util.convertDpToPixel(100, mContext),
                        (int) Util.convertDpToPixel(215, mContext),
                        (int) Util.convertDpToPixel(100, mContext), 0);

                break;

            // Any drawable not listed here gets the same margins as banner2.
            default:
                layoutParamsTextView.setMargins((int) Util.convertDpToPixel(90, mContext),
                        (int) Util.convertDpToPixel(245, mContext),
                        (int) Util.convertDpToPixel(5, mContext), 0);

                break;

        }
        // Handing the edited params back with setLayoutParams is what makes the view lay itself
        // out again with the new margins.
        genericViewHolder.tv_rakhimessage.setLayoutParams(layoutParamsTextView);


        // Both branches set a color, so a row recycled from banner1 does not stay black when it
        // shows another banner.
        if (RakhiList.get(position).getRakhimage() == R.drawable.banner1) {
            genericViewHolder.tv_rakhimessage.setTextColor(mContext.getResources().getColor(R.color.color_black));
        } else {
            genericViewHolder.tv_rakhimessage.setTextColor(mContext.getResources().getColor(R.color.white));
        }

    }

    public View getAdapterView() {
        return adapterView;
    }

    public void setAdapterView(View adapterView) {
        this.adapterView = adapterView;
    }

    @Override
    public int getItemCount() {
        return RakhiList.size();
    }

    /**
     * Looks up the banner image, its container and the message view once per inflated row, so each
     * bind only sets values.
     */
    public class GenericViewHolder extends RecyclerView.ViewHolder {

        ImageView mImgBanner;
        RelativeLayout rl_rakhiparent;
        AutofitTextView tv_rakhimessage;

        GenericViewHolder(View itemView) {
            super(itemView);
            mImgBanner = GenericView.findViewById(itemView, R.id.iv_banner);
            rl_rakhiparent = GenericView.findViewById(itemView, R.id.rl_banner);
            tv_rakhimessage = GenericView.findViewById(itemView, R.id.tv_rakhi_message1);
         }
    }

}
