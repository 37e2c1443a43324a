/*
 * Fills a list with a fixed ten rows of the home item layout. Binding applies only the bold and
 * regular typefaces to each row's title and description, and sets no text or image.
 */
package com.mivotor.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.mivotor.BaseApplication;
import com.mivotor.R;
import com.mivotor.utils.GenericView;
import com.mivotor.utils.Util;

/**
 * The adapter is typed on its own inner ViewHolder, so binding needs no casts.
 */
public class HomeAdapter extends RecyclerView.Adapter<HomeAdapter.ViewHolder> {

    private Context mContext;
    private int[] screenWH;

    public HomeAdapter(Context mContext) {
        this.mContext = mContext;
        // Screen width and height are read once, when the adapter is created.
        screenWH = Util.getScreenWidthHeight();
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        //inflating recycler item view
        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_home, parent, false);
        return new ViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        // Fonts are reapplied on every bind, not when the holder is created. No per-position data
        // is used, so every row binds the same way.
        holder.txtNewsTitle.setTypeface(BaseApplication.mTypefaceMap.get("fonts/firesans_bold.ttf"));
        holder.txtNewsDesc.setTypeface(BaseApplication.mTypefaceMap.get("fonts/firesans_regular.ttf"));
    }

    @Override
    public int getItemCount() {
        // The count is constant and does not depend on any data source.
        return 10;
    }


    /**
     * Holds the image and the two text views found by id in each inflated row.
     */
    class ViewHolder extends RecyclerView.ViewHolder {
        ImageView imgNews;
        TextView txtNewsTitle, txtNewsDesc;

        ViewHolder(View itemView) {
            super(itemView);
            imgNews = GenericView.findViewById(itemView, R.id.img_News);
            txtNewsTitle = GenericView.findViewById(itemView, R.id.txt_NewsTitle);
            txtNewsDesc = GenericView.findViewById(itemView, R.id.txt_NewsDesc);
        }
    }
}
