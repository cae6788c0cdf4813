/*
 * Shows couples as a strip of avatar-over-nickname cells backed by BaseListAdapter's list. A cell
 * tap reports its current adapter position to the shared item listener.
 */
package com.welrinix.vivi.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.welrinix.vivi.R;
import com.welrinix.vivi.entity.UserMiniInfo;
import com.welrinix.vivi.widget.CircleImageView;

import java.util.List;

/**
 * Couples in the message screen's horizontal strip: avatar over nickname. A tap reports the
 * position to the listener.
 */
public class CoupleAdapter extends BaseListAdapter<UserMiniInfo> {

    public CoupleAdapter(Context context, List<UserMiniInfo> datas) {
        super(context, datas);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflating with the parent but without attaching gives the cell the parent's layout
        // params, and RecyclerView attaches it itself.
        return new MyViewHolder(LayoutInflater.from(context).inflate(R.layout.item_couple, parent, false));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        MyViewHolder h = (MyViewHolder) holder;
        UserMiniInfo info = getItem(position);
        h.tvName.setText(info.getNickname());
        if (!TextUtils.isEmpty(info.getPortrait_url())) {
            Glide.with(context).load(info.getPortrait_url()).into(h.ivAvatar);
        } else {
            // The default image replaces any portrait left on a recycled cell when this user has
            // no portrait URL.
            h.ivAvatar.setImageResource(R.drawable.login_btn_avatar_default);
        }
    }

    protected class MyViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        private CircleImageView ivAvatar;
        private TextView tvName;

        public MyViewHolder(View itemView) {
            super(itemView);
            ivAvatar = itemView.findViewById(R.id.iv_avatar);
            tvName = itemView.findViewById(R.id.tv_name);
            itemView.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            if (onItemClickListener != null) {
                // The position comes from getAdapterPosition at tap time, not from the bind, so it
                // follows later list changes.
                onItemClickListener.onClick(getAdapterPosition(), v);
            }
        }
    }
}
