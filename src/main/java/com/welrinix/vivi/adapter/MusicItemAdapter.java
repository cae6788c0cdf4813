/*
 * Shows music names in a RecyclerView with one highlighted row, tracked by preSelectedView: the
 * last tapped item view, tagged with the MusicBean it showed. A tap notifies the listener, styles
 * that view as selected and refreshes the list. Each bind resets the row's background, then
 * reapplies the selected style when the bound bean matches the tagged one by type and name.
 * clearSelect drops the reference, so the next refresh shows no selection.
 */
package com.welrinix.vivi.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.welrinix.vivi.R;
import com.welrinix.vivi.entity.MusicBean;

import java.util.List;

public class MusicItemAdapter extends BaseListAdapter<MusicBean> {

    public MusicItemAdapter(Context context, List<MusicBean> datas) {
        super(context, datas);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new MyViewHolder(LayoutInflater.from(context)
                .inflate(R.layout.item_music, parent, false));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        MyViewHolder viewHolder = (MyViewHolder) holder;
        MusicBean musicBean = getItem(position);
        viewHolder.tvMusicName.setText(musicBean.getMusicName());

        // Reset first because holders are recycled; without it a view once selected for another
        // item would keep the selected background.
        viewHolder.itemView.setBackgroundResource(R.drawable.music_backgroud);
        if(preSelectedView != null) {
            MusicBean bean = (MusicBean) preSelectedView.getTag();
            // Matching by type and name rather than by view lets the highlight follow the item
            // when it is rebound into a different recycled view.
            if(bean.getType() == musicBean.getType()
                    && bean.getMusicName().equals(musicBean.getMusicName())) {
                viewHolder.setBac(musicBean);
            }
        }
    }

    protected class MyViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        private View itemView;
        private TextView tvMusicName;

        public MyViewHolder(View itemView) {
            super(itemView);
            this.itemView = itemView;
            itemView.setOnClickListener(this);
            tvMusicName = itemView.findViewById(R.id.tvName);
        }

        @Override
        public void onClick(View v) {
            if(onItemClickListener != null) {
                onItemClickListener.onClick(getPosition(), v);
                setSelectBac(getPosition());
            }
        }

        public void setSelectBac(int position) {
            MusicBean musicBean = getItem(position);
            setBac(musicBean);
            notifyDataSetChanged();
        }

        private void setBac(MusicBean musicBean) {
            if (preSelectedView != null) {
                preSelectedView.setBackgroundResource(R.drawable.music_backgroud);
            }
            // The old view was put back to the normal background just above, so at most one view
            // holds the selected style; the tag is what later binds compare against.
            preSelectedView = itemView;
            preSelectedView.setTag(musicBean);
            itemView.setBackgroundResource(R.drawable.music_backgroud_selected);
            tvMusicName.setText("");
        }
    }

    private View preSelectedView;

    public void clearSelect() {
        preSelectedView = null;
        notifyDataSetChanged();
    }
}
