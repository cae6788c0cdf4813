/*
 * Backs a ListView of payment choices, with each row showing an icon, a tag, a description and a
 * checked or unchecked indicator taken from the item's isChecked flag. checkedItem keeps a single
 * selection by unchecking the item held in pre, checking the new one and refreshing. pre starts as
 * the first item, so the first checkedItem call clears that item's flag.
 */
package com.welrinix.vivi.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.welrinix.vivi.R;
import com.welrinix.vivi.entity.PayDetailBean;

import java.util.ArrayList;
import java.util.List;

public class PayDetailAdapter<T extends PayDetailBean> extends BaseAdapter {

    private List<T> datas;

    private T pre;

    public PayDetailAdapter(List<T> data) {
        // A null list becomes an empty one, so getCount and getView never see null.
        if (data == null) {
            data = new ArrayList<T>();
        }
        if (data.size() > 0) {
            pre = data.get(0);
        }
        datas = data;
    }

    @Override
    public int getCount() {
        return datas.size();
    }

    @Override
    public T getItem(int position) {
        return datas.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View view = convertView;
        if (view == null) {
            // Inflating against a throwaway RelativeLayout, with attach false, gives the row
            // layout params without adding it to any parent; a convertView offered by the ListView
            // is reused instead.
            view = LayoutInflater.from(parent.getContext()).inflate(R.layout.order_item, new RelativeLayout(parent.getContext()), false);
        }
        T data = datas.get(position);
        ((ImageView) view.findViewById(R.id.iv_icon)).setImageDrawable(data.getIconDrawable());
        ((TextView) view.findViewById(R.id.tv_tag)).setText(data.getPayTag());
        ((TextView) view.findViewById(R.id.tv_desc)).setText(data.getPayDesc());
        ((ImageView) view.findViewById(R.id.iv_sel)).setImageDrawable(data.isChecked() ? parent.getContext().getResources().getDrawable(R.mipmap.profile_icon_selected) : parent.getContext().getResources().getDrawable(R.drawable.unselect_btn_ring));
        return view;
    }

    public void checkedItem(int position) {
        if (datas != null) {
            if (pre != null) {
                pre.setChecked(false);
            }
            // Unchecking pre before checking here means that choosing the already selected
            // position leaves it checked; a position outside the list makes get throw
            // IndexOutOfBoundsException.
            datas.get(position).setChecked(true);
            pre = datas.get(position);
            notifyDataSetChanged();
        }
    }

}
