/*
 * Builds the rows of a sliding menu in a RecyclerView. Each bind loads the row's optional
 * background and icon with Picasso and picks the English or Hindi title from the stored language
 * id. It makes the title bold when the item is selected, sizes the background from the height
 * given to the constructor, and shows an unread badge on the notifications item. Every visibility
 * and font is set in both branches, so a recycled row carries nothing over from its last item.
 */
package com.mivotor.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.mivotor.BaseApplication;
import com.mivotor.BaseConstant;
import com.mivotor.R;
import com.mivotor.autofitHelper.AutofitHelper;
import com.mivotor.autofitHelper.AutofitTextView;
import com.mivotor.helper.PrefHelper;
import com.mivotor.models.Menu;
import com.mivotor.utils.GenericView;
import com.squareup.picasso.Picasso;

import java.util.List;

public class SlidingMenuAdapter extends RecyclerView.Adapter<SlidingMenuAdapter.ViewHolder> {

    Context context;
    List<Menu> menuArrayList;
    /**
     * Row height in pixels from the caller; the background's width and height are derived from it
     * on each bind.
     */
    int height;

    public SlidingMenuAdapter(Context context, List<Menu> menuArrayList,int height) {
        this.context = context;
        this.menuArrayList = menuArrayList;
        this.height = height;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_slidingmenu, parent, false);
        return new ViewHolder(itemView);
    }

    @SuppressWarnings("ConstantConditions")
    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        Menu menu = menuArrayList.get(position);

        // A null or empty background URL hides the image view instead of loading anything.
        if (menu.getBgImage() != null && !menu.getBgImage().isEmpty()) {
            Picasso.with(context).load(menu.getBgImage()).into(holder.img_BackGround);
            holder.img_BackGround.setVisibility(View.VISIBLE);
        } else {
            holder.img_BackGround.setVisibility(View.GONE);
        }

        //noinspection ConstantConditions
        if (PrefHelper.getInt(PrefHelper.KEY_LANGUAGE_ID, BaseConstant.DEFAULT_VALUE_LANGUAGE_ID) == BaseConstant.LANGUAGE_ID_ENG) {
            holder.txtTitle.setText(menu.getTitle());
        } else {
            holder.txtTitle.setText(menu.getHindiTitle());
        }

        if (menu.getIcon() != null && !menu.getIcon().isEmpty()) {
            Picasso.with(context).load(menu.getIcon()).into(holder.imgIcon);
            holder.imgIcon.setVisibility(View.VISIBLE);
        } else {
            holder.imgIcon.setVisibility(View.GONE);
        }
        // The background's params are edited in the steps below and applied once at the end of the
        // bind.
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) holder.img_BackGround.getLayoutParams();

        if (menu.isSelected())
            holder.txtTitle.setTypeface(BaseApplication.mTypefaceMap.get("fonts/firesans_bold.ttf"));
        else
            holder.txtTitle.setTypeface(BaseApplication.mTypefaceMap.get("fonts/firesans_regular.ttf"));

        // Size 50 stretches the background across the row with FIT_XY. Any other size gets a box
        // height + dim_7 wide, cropped to fill. With height 200 px and dim_7 at 14 px, that box is
        // 214 px wide and, from the height step below, 186 px tall.
        if (menu.getSize() == 50) {
            holder.img_BackGround.setScaleType(ImageView.ScaleType.FIT_XY);
            layoutParams.width = RelativeLayout.LayoutParams.MATCH_PARENT;
        } else {
            holder.img_BackGround.setScaleType(ImageView.ScaleType.CENTER_CROP);
            layoutParams.width = height + context.getResources().getDimensionPixelOffset(R.dimen.dim_7);
        }

        // Unread notification badge is shown only on menu item 16
        if (menu.getMenuId() == BaseConstant.NOTIFICATIONS) {
            // A count of zero or less, or no stored count, hides the badge; the number shown is
            // read from preferences a second time.
            if (PrefHelper.getInt(PrefHelper.KEY_TOTAL_UNREAD_COUNT, 0) > 0) {
                holder.layNotificationBadge.setVisibility(View.VISIBLE);
                holder.txtBadge.setText(String.valueOf(PrefHelper.getInt(PrefHelper.KEY_TOTAL_UNREAD_COUNT, 0)));
            } else {
                holder.layNotificationBadge.setVisibility(View.GONE);
            }

        } else {
            holder.layNotificationBadge.setVisibility(View.GONE);
        }


        // The height is set for every size, always dim_7 less than the row height.
        layoutParams.height = height - context.getResources().getDimensionPixelOffset(R.dimen.dim_7);
        holder.img_BackGround.setLayoutParams(layoutParams);
    }

    @Override
    public int getItemCount() {
        return menuArrayList.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder {

        ImageView img_BackGround;
        ImageView imgIcon;
        RelativeLayout relItemSlidingMenu;
        TextView txtTitle;
        RelativeLayout layNotificationBadge;
        AutofitTextView txtBadge;

        public ViewHolder(View itemView) {
            super(itemView);
            txtBadge = GenericView.findViewById(itemView, R.id.txtBadge);
            layNotificationBadge = GenericView.findViewById(itemView, R.id.layNotificationBadge);
            img_BackGround = GenericView.findViewById(itemView, R.id.img_BackGround);
            imgIcon = GenericView.findViewById(itemView, R.id.imgIcon);
            relItemSlidingMenu = GenericView.findViewById(itemView, R.id.relItemSlidingMenu);
            txtTitle = GenericView.findViewById(itemView, R.id.txtTitle);
            AutofitHelper.create(txtBadge);
        }
    }
}
