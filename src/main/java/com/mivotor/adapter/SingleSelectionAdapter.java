/*
 * Supplies rows for an adapter-backed list widget from a list of VidhanSabhaModel items, showing
 * each one's English or Hindi name. getView reuses a recycled row when one is passed in and keeps
 * that row's ViewHolder in the view tag. It reads the language setting from PrefHelper on every
 * call.
 */
package com.mivotor.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.mivotor.BaseApplication;
import com.mivotor.BaseConstant;
import com.mivotor.R;
import com.mivotor.helper.PrefHelper;
import com.mivotor.models.VidhanSabhaModel;
import com.mivotor.utils.GenericView;

import java.util.List;

public class SingleSelectionAdapter extends BaseAdapter {

    private Context context;
    private List<VidhanSabhaModel> vidhanSabhaList;

    public SingleSelectionAdapter(Context context, List<VidhanSabhaModel> vidhanSabhaList) {
        this.context = context;
        this.vidhanSabhaList = vidhanSabhaList;
    }

    @Override
    public int getCount() {
        return vidhanSabhaList.size();
    }

    @Override
    public Object getItem(int index) {
        return vidhanSabhaList.get(index);
    }

    @Override
    public long getItemId(int index) {
        // The id is the position itself, so it is not tied to the item and shifts if the list
        // changes.
        return index;
    }

    @Override
    public View getView(int index, View view, ViewGroup viewGroup) {

        ViewHolder holder = null;
        // A new row is inflated and tagged with its holder only when no recycled view is passed
        // in; otherwise the holder stored in the tag is reused.
        if (view == null) {
            view = LayoutInflater.from(context).inflate(R.layout.item_spinner, viewGroup, false);
            holder = new ViewHolder(view);
            view.setTag(holder);

        } else {
            holder = (ViewHolder) view.getTag();
        }

        // The language is read on each call, so a changed setting shows on the next redraw; any
        // stored id other than LANGUAGE_ID_ENG shows the Hindi name.
        VidhanSabhaModel model = vidhanSabhaList.get(index);
        //noinspection ConstantConditions
        if (PrefHelper.getInt(PrefHelper.KEY_LANGUAGE_ID, BaseConstant.DEFAULT_VALUE_LANGUAGE_ID) == BaseConstant.LANGUAGE_ID_ENG) {
            holder.txtItem.setText(model.getName());
        } else {
            holder.txtItem.setText(model.getHindiName());
        }
        return view;
    }

    private class ViewHolder {
        TextView txtItem;

        private ViewHolder(View itemView) {
            txtItem = GenericView.findViewById(itemView, R.id.txt_itemName);
            txtItem.setTypeface(BaseApplication.mTypefaceMap.get("fonts/firesans_regular.ttf"));
        }
    }
}
