package com.welrinix.vivi.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.welrinix.vivi.R;

import java.util.List;

/**
 * List adapter with a footer row after the items (view type 0; item rows are type 1). The footer
 * shows "loading" until updateFooter(2) says there is no more to load.
 */
public abstract class BasePagingAdapter<T> extends BaseListAdapter<T> {

    private static final int FOOTER_LOADING = 1;
    private static final int FOOTER_NO_MORE = 2;

    private int footerState = FOOTER_LOADING;

    public BasePagingAdapter(Context context) {
        super(context, null);
    }

    @Override
    public int getItemViewType(int position) {
        return position >= datas.size() ? 0 : 1;
    }

    @Override
    public int getItemCount() {
        return datas.size() + 1;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof FooterHolder) {
            ((FooterHolder) holder).bind(footerState);
        }
    }

    /**
     * Replaces the items, as a refresh does, so the footer goes back to loading.
     */
    public void updateData(List<T> datas) {
        this.datas.clear();
        if (datas != null) {
            this.datas.addAll(datas);
        }
        footerState = FOOTER_LOADING;
        notifyDataSetChanged();
    }

    /**
     * Appends a loaded page.
     */
    public void addItem(List<T> datas) {
        if (datas != null) {
            this.datas.addAll(datas);
        }
        notifyDataSetChanged();
    }

    /**
     * 2 shows that there is no more to load; any other state shows loading.
     */
    public void updateFooter(int state) {
        footerState = state;
        notifyItemChanged(datas.size());
    }

    protected static class FooterHolder extends RecyclerView.ViewHolder {
        private ProgressBar pbFoot;
        private TextView tvFoot;

        public FooterHolder(View itemView) {
            super(itemView);
            pbFoot = itemView.findViewById(R.id.pb_foot);
            tvFoot = itemView.findViewById(R.id.tv_foot);
        }

        void bind(int state) {
            if (state == FOOTER_NO_MORE) {
                pbFoot.setVisibility(View.GONE);
                tvFoot.setText(R.string.no_more_value);
            } else {
                pbFoot.setVisibility(View.VISIBLE);
                tvFoot.setText(R.string.isloading);
            }
        }
    }
}
