/*
 * Feeds a RecyclerView with one row per Notification, plus one trailing footer row whose loading
 * indicator is shown or hidden by isShowLoading. getItemCount reports the list size plus one, and
 * getItemViewType marks the last position as the footer. onCreateViewHolder and onBindViewHolder
 * then branch on that type. Rows show the description, are shaded by read state, and show a
 * formatted date only when a date string is present.
 */
package com.mivotor.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.mivotor.BaseApplication;
import com.mivotor.R;
import com.mivotor.models.Notification;
import com.mivotor.utils.GenericView;
import com.mivotor.utils.Util;

import java.util.List;

public class NotificationAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {


    /**
     * View-type codes returned by getItemViewType and matched again in onCreateViewHolder.
     */
    private static final int TYPE_ITEM = 1;
    private static final int TYPE_FOOTER = 2;
    private Context mContext;
    private List<Notification> notificationList;
    /**
     * Whether the footer's loading layout is visible; read each time the footer is bound.
     */
    private boolean isShowLoading;

    public NotificationAdapter(Context context, List<Notification> notifications, boolean isShowLoading) {
        mContext = context;
        notificationList = notifications;
        this.isShowLoading = isShowLoading;
    }

    /**
     * Setter despite its query-like name. notifyDataSetChanged rebinds every row, not just the
     * footer, so the new visibility takes effect.
     */
    public void isShowLoading(boolean isShowLoading) {
        this.isShowLoading = isShowLoading;
        notifyDataSetChanged();
    }

    private boolean isPositionFooter(int position) {
        // The footer sits at the index equal to the list size, one past the last notification. For
        // example, with 3 notifications, positions 0–2 are items and 3 is the footer.
        return position == notificationList.size();
    }

    @Override
    public int getItemViewType(int position) {
        if (isPositionFooter(position)) {
            return TYPE_FOOTER;
        }
        return TYPE_ITEM;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (viewType == TYPE_FOOTER) {
            // Here Inflating your recyclerview item layout
            View itemView = LayoutInflater.from(mContext).inflate(R.layout.item_footer, parent, false);
            return new FooterViewHolder(itemView);
        } else if (viewType == TYPE_ITEM) {
            View itemView = LayoutInflater.from(mContext).inflate(R.layout.item_notification, parent, false);
            return new GenericViewHolder(itemView);
        }
        // Reached only for a view type other than the two constants, which getItemViewType never
        // returns.
        return null;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {


        // Branches on the holder's class rather than re-deriving the view type from the position.
        if (holder instanceof FooterViewHolder) {
            FooterViewHolder footerHolder = (FooterViewHolder) holder;
            if (isShowLoading)
                footerHolder.mLinearLoading.setVisibility(View.VISIBLE);
            else
                footerHolder.mLinearLoading.setVisibility(View.GONE);

        } else if (holder instanceof GenericViewHolder) {
            final Notification mNotification = notificationList.get(position);
            final GenericViewHolder mHolder = (GenericViewHolder) holder;
            mHolder.mTxtTitle.setText(mNotification.getDescription());

            // Because holders are recycled, both branches set a colour: white for read,
            // color_lay_bg for unread. Setting only one would leave a stale shade.
            if(mNotification.isRead())
                mHolder.layParent.setBackgroundColor(ContextCompat.getColor(mContext, R.color.white));
            else mHolder.layParent.setBackgroundColor(ContextCompat.getColor(mContext, R.color.color_lay_bg));

            // The date is stored as text holding a number and is parsed with Long.parseLong.
            // Non-numeric text would throw NumberFormatException. Null or empty text hides the
            // date view instead.
            if (mNotification.getDate() != null && !mNotification.getDate().isEmpty()) {
                mHolder.mTxtDate.setText(Util.getDate(Long.parseLong(mNotification.getDate()), "dd MMMM, yyyy"));
                mHolder.mTxtDate.setVisibility(View.VISIBLE);
            } else mHolder.mTxtDate.setVisibility(View.GONE);

            // Tags the row with its adapter position, so the notification can be found from the
            // tapped view.
            mHolder.layParent.setTag(position);

        }
    }

    @Override
    public int getItemCount() {
        // The extra slot is the footer, so an empty list still yields one row.
        return (notificationList.size() + 1);
    }

    /**
     * Looks up the row's views once and applies fonts. The play label is always made invisible
     * here, although it still gets a font.
     */
    class GenericViewHolder extends RecyclerView.ViewHolder {

        TextView mTxtTitle, mTxtDate, mTxtPlay;
        LinearLayout layParent;

        GenericViewHolder(View itemView) {
            super(itemView);
            layParent = GenericView.findViewById(itemView, R.id.layParent);
            mTxtTitle = GenericView.findViewById(itemView, R.id.tv_txtTitle);
            mTxtDate = GenericView.findViewById(itemView, R.id.tv_txtDate);
            mTxtPlay = GenericView.findViewById(itemView, R.id.tv_txtPlay);
            mTxtPlay.setVisibility(View.INVISIBLE);
            mTxtTitle.setTypeface(BaseApplication.mTypefaceMap.get("fonts/firesans_regular.ttf"));
            mTxtDate.setTypeface(BaseApplication.mTypefaceMap.get("fonts/firesans_semibold.ttf"));
            mTxtPlay.setTypeface(BaseApplication.mTypefaceMap.get("fonts/firesans_medium.ttf"));
        }
    }


    /**
     * Holds the footer's loading layout, text and progress bar. Only the layout's visibility
     * changes after creation.
     */
    class FooterViewHolder extends RecyclerView.ViewHolder {

        LinearLayout mLinearLoading;
        TextView mTxtLoading;
        ProgressBar mProgressFooter;

        public FooterViewHolder(View itemView) {
            super(itemView);
            mLinearLoading = GenericView.findViewById(itemView, R.id.llLoading);
            mTxtLoading = GenericView.findViewById(itemView, R.id.tv_txtLoading);
            mProgressFooter = GenericView.findViewById(itemView, R.id.pb_progress);

            mTxtLoading.setTypeface(BaseApplication.mTypefaceMap.get("fonts/firesans_semibold.ttf"));
        }
    }
}
