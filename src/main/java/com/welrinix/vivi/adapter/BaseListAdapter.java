package com.welrinix.vivi.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

/**
 * RecyclerView adapter over a list of items. The adapter keeps its own list: the one given is
 * copied, and null gives an empty list.
 */
public abstract class BaseListAdapter<T> extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    protected Context context;
    protected List<T> datas;
    protected OnItemClickListener onItemClickListener;

    public BaseListAdapter(Context context, List<T> datas) {
        this.context = context;
        this.datas = new ArrayList<>();
        if (datas != null) {
            this.datas.addAll(datas);
        }
    }

    public T getItem(int position) {
        return datas.get(position);
    }

    public List<T> getDatas() {
        return datas;
    }

    /**
     * Replaces the items and redraws. The adapter's own list (from getDatas) may be passed back
     * after changing it.
     */
    public void reLoadData(List<T> datas) {
        if (datas != this.datas) {
            this.datas.clear();
            if (datas != null) {
                this.datas.addAll(datas);
            }
        }
        notifyDataSetChanged();
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
    }

    @Override
    public int getItemCount() {
        return datas.size();
    }

    public interface OnItemClickListener {
        void onClick(int position, View view);
    }
}
