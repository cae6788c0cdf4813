/*
 * Shows hobby tags in a paged list with a footer row and lets the user select up to maxSelect of
 * them. The hobbies passed to the constructor start out selected and are pinned to the top of the
 * list. The selection lives in mSelectedData, keyed by hobby id, and it drives each row's check
 * icon and text color. Pages added later through updateData or addItem lose any hobby already
 * selected, so none appears twice. getSelectedItems returns the selection with non-official tags
 * first.
 */
package com.welrinix.vivi.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.welrinix.vivi.R;
import com.welrinix.vivi.entity.Hobby;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * 兴趣爱好标签适配
 *
 */
public class TabAdapter extends BasePagingAdapter<Hobby> {

    /**
     * Selected hobbies keyed by id, kept in insertion order, which topSelected and
     * getSelectedItems depend on.
     */
    private Map<Integer, Hobby> mSelectedData;
    /**
     * Checked only by selectItem; addNewSelectInfo adds without it.
     */
    private int maxSelect = 10;

    public TabAdapter(Context context, List<Hobby> datas) {
        super(context);
        initData(datas);

    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        // viewType is the item position from getItemViewType, so the footer's Integer.MAX_VALUE
        // type always falls to the else branch.
        if (viewType < datas.size()) {
            return new MyViewHolder(LayoutInflater.from(context).inflate(R.layout.item_interests, parent, false), viewType);
        } else {
            return new FooterHolder(LayoutInflater.from(context).inflate(R.layout.item_foot, parent, false));
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {

        // 数据数量，计算时要排除增加的类型
        if (position < datas.size()) {
            MyViewHolder h = (MyViewHolder) holder;
            h.name.setText(datas.get(position).getName());
            // Rebinding recomputes the selected look from mSelectedData, which is how
            // notifyDataSetChanged after a click refreshes every row.
            h.updateItem(mSelectedData.containsKey(datas.get(position).getId()));
        } else {
            // Positions past the data belong to the footer, which the base class binds.
            super.onBindViewHolder(holder, position);
        }
    }


    @Override
    public int getItemCount() {

        return super.getItemCount();
    }

    /**
     * Each item position is its own view type, so onCreateViewHolder receives the position and a
     * holder is never reused for another position. The footer has a type of its own, so its holder
     * is not bound as an item once the next page has filled its position.
     */
    @Override
    public int getItemViewType(int position) {

        return position < datas.size() ? position : Integer.MAX_VALUE;
    }

    private void initData(List<Hobby> datas) {

        // Built before filtering because filter and topSelected both read it; a null list leaves
        // the selection empty and the base data untouched.
        mSelectedData = new LinkedHashMap<>();
        if (datas != null) {
            // Filled back to front because topSelected inserts each entry at index 0: for [A, B,
            // C] the map holds C, B, A, and the inserts leave A, B, C at the top in the original
            // order.
            for (int i = datas.size() - 1; i > -1; i--) {
                mSelectedData.put(datas.get(i).getId(), datas.get(i));
            }
            // Removes the preselected hobbies from the adapter's own list before they are put back
            // on top, so each appears once.
            filter(this.datas);
            topSelected(this.datas);
        }
    }

    private void filter(List<Hobby> datas) {

        // The given list is edited in place, so a caller's page shrinks too.
        List<Hobby> temp = new ArrayList<>();
        for (Hobby h : datas) {
            if (!mSelectedData.containsKey(h.getId())) {
                temp.add(h);
            }
        }
        datas.clear();
        datas.addAll(temp);
    }

    private void topSelected(List<Hobby> datas) {

        for (Map.Entry<Integer, Hobby> entry : mSelectedData.entrySet()) {
            datas.add(0, entry.getValue());
        }
    }

    /**
     * Any row with the same id is dropped, the hobby goes first and is marked selected, then all
     * rows are rebound.
     */
    public void addNewSelectInfo(Hobby hobby) {

        for (int i = 0; i < datas.size(); i++) {
            if (datas.get(i).getId() == hobby.getId()) {
                datas.remove(i);
            }
        }
        datas.add(0, hobby);
        mSelectedData.put(hobby.getId(), hobby);
        notifyDataSetChanged();
    }

    /**
     * Toggles a hobby; returns true only when it was newly added, and false both on removal and
     * when the limit refuses it.
     */
    public boolean selectItem(Hobby hobby) {

        boolean flag = false;
        if (mSelectedData.containsKey(hobby.getId())) {
            mSelectedData.remove(hobby.getId());
        } else {
            // With maxSelect at 10 and ten selected, an eleventh is refused with a toast and
            // nothing changes.
            if (mSelectedData.size() < maxSelect) {
                mSelectedData.put(hobby.getId(), hobby);
                flag = true;
            } else {
                Toast.makeText(context, R.string.limit_tab, Toast.LENGTH_SHORT).show();
            }
        }
        return flag;
    }

    @Override
    public void updateData(List<Hobby> datas) {

        // Strips hobbies already pinned at the top from the incoming page.
        filter(datas);
        super.updateData(datas);
    }

    @Override
    public void addItem(List<Hobby> datas) {

        // Same filtering as updateData, for an appended page.
        filter(datas);
        super.addItem(datas);
    }

    public List<Hobby> getSelectedItems() {

        //非正式标签排在前面，正式标签排在后面
        List<Hobby> results = new ArrayList<>();
        // Official tags are appended in selection order while non-official ones are each put
        // first, so their order reverses: X (non-official), Y (official), Z (non-official) gives
        // Z, X, Y.
        for (Map.Entry<Integer, Hobby> entry : mSelectedData.entrySet()) {
            if (entry.getValue().getOfficial()) {
                results.add(entry.getValue());
            } else {
                results.add(0, entry.getValue());
            }
        }
        return results;
    }

    public int getCurrentSelectedItems() {
        return mSelectedData == null ? 0 : mSelectedData.size();
    }

    protected class MyViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        private ImageView ivStatus;
        private TextView name;

        public MyViewHolder(View itemView, int position) {
            super(itemView);
            itemView.setOnClickListener(this);
            this.ivStatus = itemView.findViewById(R.id.iv_status);
            this.name = itemView.findViewById(R.id.tv_name);
            // Uses the creation position for the initial look; it stays valid because each
            // position has its own view type.
            updateItem(mSelectedData.containsKey(getItem(position).getId()));
        }

        @Override
        public void onClick(View v) {

            // The listener runs before the toggle, so it sees the earlier selection.
            if (onItemClickListener != null) {
                onItemClickListener.onClick(getPosition(), v);
            }
            // flag is false both when deselecting and when the limit refuses, so the row shows
            // unselected either way.
            boolean flag = selectItem(getItem(getPosition()));
            updateItem(flag);
            notifyDataSetChanged();
        }

        private void updateItem(boolean flag) {
            // Selected rows show the status icon and light blue text; others hide the icon and use
            // text_10.
            this.ivStatus.setVisibility(flag ? View.VISIBLE : View.GONE);
            this.name.setTextColor(flag ? context.getResources().getColor(R.color.lightblue) :
                    context.getResources().getColor(R.color.text_10));
        }
    }

}
