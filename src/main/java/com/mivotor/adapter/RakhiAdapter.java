/*
 * Shows a list of image tiles in a RecyclerView. Each row is inflated from one fixed layout.
 * Binding reads the model's drawable resource id, draws it in the image view and stores the same
 * id as the tag of the row's parent layout. The adapter keeps the caller's list by reference, so
 * the caller must notify it after changing that list.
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
import com.mivotor.models.RakhiModel;
import com.mivotor.utils.GenericView;

import java.util.List;

public class RakhiAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private Context mContext;
    private List<RakhiModel> RakhiList;

    public RakhiAdapter(Context context, List<RakhiModel> list) {
        mContext = context;
        RakhiList = list;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        View itemView = LayoutInflater.
                from(mContext).
                inflate(R.layout.row_item_rakhi, parent, false);

        return new GenericViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        GenericViewHolder genericViewHolder = (GenericViewHolder) holder;
        genericViewHolder.mImgRakhi.setImageResource(RakhiList.get(position).getRakhimage());
        // The tag lets code that holds only the row view learn which drawable it shows, without
        // going back to the list.
        genericViewHolder.rl_rakhiparent.setTag(RakhiList.get(position).getRakhimage());
    }

    @Override
    public int getItemCount() {
        return RakhiList.size();
    }

    public class GenericViewHolder extends RecyclerView.ViewHolder {

        ImageView mImgRakhi;
        RelativeLayout rl_rakhiparent;

        GenericViewHolder(View itemView) {
            super(itemView);
            mImgRakhi = GenericView.findViewById(itemView, R.id.iv_imgrakhi);
            rl_rakhiparent= GenericView.findViewById(itemView, R.id.rl_rakhiparent);
        }
    }
}
