/*
 * Lists purchasable coin packages, using each item's tag id as its view type: type 0 inflates
 * item_package and any other type inflates item_package_benefit. The holder gets the same view
 * type and looks up the tag label only for positive types, and onBindViewHolder fills that label
 * with the tag name. Every row shows its coin count and a formatted price. Row clicks reach the
 * shared onItemClickListener with the holder's position.
 */
package com.welrinix.vivi.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.welrinix.vivi.AppConstants;
import com.welrinix.vivi.R;
import com.welrinix.vivi.entity.PackageBean;

import java.util.List;

/**
 * View type comes from each item's tag id: 0 means full price, above 0 is a discount tag.
 */
public class PackageAdapter extends BaseListAdapter<PackageBean> {

    public PackageAdapter(Context context, List<PackageBean> datas) {
        super(context, datas);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        ViewGroup view = (ViewGroup) LayoutInflater.from(parent.getContext())
                .inflate(viewType == 0 ? R.layout.item_package : R.layout.item_package_benefit, parent, false);
        return new MyViewHolder(view, viewType);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        MyViewHolder myHolder = ((MyViewHolder) holder);
        // This is the same tag id that chose the view type, so whenever it is above 0 the holder
        // was built with a positive type and tv_name has been looked up.
        if (getItem(position).getItem_tag_id() > 0) {
            myHolder.tv_name.setText(getItem(position).getItem_tag_name());
        }
        myHolder.tv_coin.setText(getItem(position).getItem_coin() + "");
        // Price is stored in cents. For example, 499 becomes "$4.99". The prefix is "$" because
        // AppConstants.channel is "google".
        myHolder.tv_price.setText(String.format("%s%.2f", AppConstants.channel.equals("google") ? "$" : "￥", (getItem(position).getItem_price() / 100.0F)));
    }

    @Override
    public int getItemViewType(int position) {
        /**
         * 0为原价无打折信息 >0为打折数
         */
        return datas == null || datas.size() == 0 ? 0 : datas.get(position).getItem_tag_id();
    }

    protected class MyViewHolder extends RecyclerView.ViewHolder {

        @BindView(R.id.tv_coin)
        public TextView tv_coin;
        @BindView(R.id.tv_price)
        public TextView tv_price;
        public TextView tv_name;

        private final int viewType;

        public MyViewHolder(View itemView, int viewType) {
            super(itemView);
            this.viewType = viewType;
            // tv_name has no annotation, so this bind leaves it alone; it is found by hand below,
            // and only for positive view types.
            ButterKnife.bind(this, itemView);
            if (viewType > 0) {
                tv_name = itemView.findViewById(R.id.tv_tag);
            }
        }

        /**
         * With no id, the click is bound to the whole item view.
         */
        @OnClick
        public void onClick(View v) {
            if (onItemClickListener != null) {
                onItemClickListener.onClick(getPosition(), v);
            }
        }
    }
}
