/*
 * Lists topic entries, each row showing the entry's name and an image that Glide loads from the
 * entry's URL. Rows come from one layout, and ButterKnife annotations bind their views. A row
 * click is reported to the adapter's item click listener together with the row position.
 */
package com.welrinix.vivi.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.bumptech.glide.Glide;
import com.welrinix.vivi.R;
import com.welrinix.vivi.entity.TopicTree;

import java.util.List;

public class TopicAdapter extends BaseListAdapter<TopicTree> {

    public TopicAdapter(Context context, List<TopicTree> datas) {
        super(context, datas);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        ViewGroup vg = (ViewGroup) LayoutInflater.from(parent.getContext()).inflate(R.layout.item_topictree, parent,
                false);
        // viewType is passed through, but the holder does not use it.
        return new MyViewHolder(vg, viewType);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        MyViewHolder h = (MyViewHolder) holder;
        // Glide loads into the recycled row's own ImageView, so a new load replaces the image from
        // the row's previous item.
        TopicTree tt = getItem(position);
        // With an empty URL no load starts, and the row's earlier load and image are cleared.
        if (!TextUtils.isEmpty(tt.getImg_url())) {
            Glide.with(context).load(tt.getImg_url()).into(h.iv_icon);
        } else {
            Glide.with(context).clear(h.iv_icon);
        }
        h.tv_name.setText(tt.getName());
    }

    protected class MyViewHolder extends RecyclerView.ViewHolder {

        @BindView(R.id.iv_icon)
        public ImageView iv_icon;
        @BindView(R.id.tv_name)
        public TextView tv_name;


        public MyViewHolder(View itemView, int position) {
            super(itemView);
            // Fills iv_icon and tv_name and wires onClick to clicks on the whole row.
            ButterKnife.bind(this, itemView);
        }

        @OnClick
        public void onClick(View view) {
            // With no listener set, a click does nothing.
            if (onItemClickListener != null) {
                onItemClickListener.onClick(getPosition(), view);
            }
        }
    }

}
