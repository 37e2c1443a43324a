/*
 * Shows one row per message model, putting the model's message text into the row's text view and
 * tagging the row's layout with its position. There is a single view type, so every holder is a
 * GenericViewHolder.
 */
package com.mivotor.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.mivotor.R;
import com.mivotor.models.RakhiMessageModel;
import com.mivotor.utils.GenericView;

import java.util.List;

public class MessageAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * The caller's list is used directly, so the row count and text follow the caller's changes
     * after a notify call.
     */
    List<RakhiMessageModel> MessageList;
    public Context context;


    public MessageAdapter(Context context, List<RakhiMessageModel> MessageList) {
        this.MessageList = MessageList;
        this.context = context;
    }


    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        final View mView = LayoutInflater.from(context).inflate(R.layout.row_message, parent, false);
        return new GenericViewHolder(mView);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        // This cast always holds because onCreateViewHolder creates only GenericViewHolder.
        final GenericViewHolder mHolder = (GenericViewHolder) holder;
        mHolder.RakhiMessage.setText(MessageList.get(position).getMessage());
        // The position tag lets code holding the row layout tell which message it shows.
        mHolder.ll_rakhiparent.setTag(position);

    }

    @Override
    public int getItemCount() {

        // An empty list shows no rows.
        return MessageList.size();
    }

    /**
     * Finds the message text view and its parent layout once for each inflated row.
     */
    public class GenericViewHolder extends RecyclerView.ViewHolder {
        TextView RakhiMessage;
        LinearLayout ll_rakhiparent;

        GenericViewHolder(View view) {
            super(view);
            RakhiMessage = GenericView.findViewById(view, R.id.tv_rakhimessage);
            ll_rakhiparent = GenericView.findViewById(view, R.id.ll_message);
        }
    }

}
