/*
 * Lists all couples in rows of avatar and nickname, with BasePagingAdapter's footer after the last
 * row. Pages arrive through updateData and addItem, and updateFooter switches the footer to "no
 * more". Item rows use view type 1 and the footer uses type 0. A tap on an item row reports its
 * adapter position to the shared listener.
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
import com.welrinix.vivi.entity.CoupleUser;
import com.welrinix.vivi.entity.UserMiniInfo;
import com.welrinix.vivi.widget.CircleImageView;

/**
 * All couples, one row each (avatar and nickname), paged with the loading footer.
 */
public class CoupleListAdapter extends BasePagingAdapter<CoupleUser> {

    public CoupleListAdapter(Context context) {
        super(context);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Type 0 is the footer that BasePagingAdapter assigns to the position after the last item;
        // every other type gets an item row.
        return viewType != 0
                ? new MyViewHolder(LayoutInflater.from(context).inflate(R.layout.item_couple_list, parent, false))
                : new FooterHolder(LayoutInflater.from(context).inflate(R.layout.item_foot, parent, false));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // With 3 items, positions 0 to 2 bind couples and position 3 is the footer.
        if (position < datas.size()) {
            MyViewHolder h = (MyViewHolder) holder;
            UserMiniInfo info = getItem(position).getUser_info();
            // A couple without user_info shows an empty name and the default avatar rather than
            // failing.
            h.tvName.setText(info == null ? "" : info.getNickname());
            if (info != null && !TextUtils.isEmpty(info.getPortrait_url())) {
                Glide.with(context).load(info.getPortrait_url()).into(h.ivAvatar);
            } else {
                h.ivAvatar.setImageResource(R.drawable.login_btn_avatar_default);
            }
        } else {
            // The base class binds the footer holder with the current loading or no-more state.
            super.onBindViewHolder(holder, position);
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
                // Taps reach only item rows, because the footer holder sets no click listener.
                onItemClickListener.onClick(getAdapterPosition(), v);
            }
        }
    }
}
