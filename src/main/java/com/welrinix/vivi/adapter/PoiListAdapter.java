/*
 * Lists points of interest for choosing a location, led by two synthetic rows from initData: one
 * meaning "don't show location" and one titled with the current city. Each position is its own
 * view type, so a holder knows the row it was made for; it colours row 0 and hides the address on
 * rows 0 and 1. A tap notifies the shared listener, stores the row's position and PoiItem in
 * mCheckedItem and redraws. Rows whose title equals the checked title show the status icon.
 */
package com.welrinix.vivi.adapter;

import android.content.Context;
import android.graphics.Color;
import android.os.Parcel;
import android.os.Parcelable;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.amap.api.services.core.PoiItem;
import com.welrinix.vivi.R;

import java.util.List;

public class PoiListAdapter extends BaseListAdapter<PoiItem> {

    private POIitemCheckedInfo mCheckedItem;

    public PoiListAdapter(Context context, String locationCity, List<PoiItem> datas) {
        super(context, datas);
        initData(locationCity);
    }


    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new MyViewHolder(LayoutInflater.from(context)
                .inflate(R.layout.item_poi, parent, false), viewType);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        super.onBindViewHolder(holder, position);

        MyViewHolder myHolder = (MyViewHolder) holder;
        PoiItem poiItem = datas.get(position);
        // Comparison is by title only, so every row sharing the checked title shows the icon: two
        // entries both titled "Park" light up together.
        if (mCheckedItem != null && mCheckedItem.poiItem.getTitle().equals(poiItem.getTitle())) {
            myHolder.ivStatus.setVisibility(View.VISIBLE);
        } else {
            myHolder.ivStatus.setVisibility(View.INVISIBLE);
        }

        // myHolder.position equals the adapter position because getItemViewType returns it. A
        // holder is never reused at another position, so the GONE set here cannot leak into a row
        // that shows an address.
        if (myHolder.position > 1) {
            myHolder.tvName.setText(poiItem.getTitle());
            myHolder.tvAddress.setText(poiItem.getSnippet());
        } else {
            myHolder.tvName.setText(poiItem.getTitle());
            myHolder.tvAddress.setVisibility(View.GONE);
        }
    }

    private void initData(String locationCity) {
        // Both synthetic items carry only a title and an empty snippet; the null first arguments
        // give them no id or coordinates.
        PoiItem noLocationItem = new PoiItem(null, null, context.getString(R.string.dont_show_location), "");//"不显示位置";
        PoiItem locPoiItem = new PoiItem(null, null, locationCity, "");
        // add appends, so in the constructor these rows land after any items already in the passed
        // list; reLoadData clears first so they sit at 0 and 1.
        datas.add(noLocationItem);
        datas.add(locPoiItem);
    }

    @Override
    public int getItemViewType(int position) {
        return position;
    }

    public POIitemCheckedInfo getCheckedItem() {
        return mCheckedItem;
    }

    public void reLoadData(List<PoiItem> datas, String locationCity) {
        // mCheckedItem is not reset, so after a reload a row with the previously chosen title is
        // still marked.
        this.datas.clear();
        initData(locationCity);
        this.datas.addAll(datas);
        notifyDataSetChanged();
    }

    protected class MyViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        private TextView tvName;
        private TextView tvAddress;
        private ImageView ivStatus;
        private int position;

        public MyViewHolder(View itemView, int viewType) {
            super(itemView);
            tvName = itemView.findViewById(R.id.tv_name);
            tvAddress = itemView.findViewById(R.id.tv_address);
            ivStatus = itemView.findViewById(R.id.iv_status);
            if (viewType == 0) {
                tvName.setTextColor(Color.parseColor("#576B95"));
            }
            position = viewType;
            itemView.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            if (onItemClickListener != null) {
                // The listener runs before mCheckedItem is updated, so a getCheckedItem call from
                // inside it still returns the previous choice.
                onItemClickListener.onClick(getPosition(), v);
            }
            POIitemCheckedInfo info = new POIitemCheckedInfo();
            info.position = getPosition();
            info.poiItem = datas.get(getPosition());
            setCheckedItem(info);
            // A full refresh is needed so the previously checked row also hides its icon.
            notifyDataSetChanged();
        }
    }

    public void setCheckedItem(POIitemCheckedInfo mCheckedItem) {
        this.mCheckedItem = mCheckedItem;
    }

    /**
     * Carries a chosen PoiItem and its list position as a Parcelable, so a selection can be passed
     * through a Parcel or Bundle.
     */
    public static class POIitemCheckedInfo implements Parcelable {
        private PoiItem poiItem;
        private int position;

        public static final Parcelable.Creator<POIitemCheckedInfo> CREATOR = new Parcelable.Creator<POIitemCheckedInfo>() {
            @Override
            public POIitemCheckedInfo createFromParcel(Parcel parcel) {
                return createPoiInfo(parcel);
            }

            @Override
            public POIitemCheckedInfo[] newArray(int i) {
                return createPoiInfoArray(i);
            }

            public POIitemCheckedInfo createPoiInfo(Parcel in) {
                return new POIitemCheckedInfo(in);
            }

            public POIitemCheckedInfo[] createPoiInfoArray(int size) {
                return new POIitemCheckedInfo[size];
            }

        };

        public POIitemCheckedInfo(Parcel parcel) {
            // The read order must match writeToParcel: the PoiItem first, then the position.
            poiItem = parcel.readParcelable(PoiItem.class.getClassLoader());
            position = parcel.readInt();
        }

        public POIitemCheckedInfo() {
        }


        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeParcelable(poiItem, flags);
            dest.writeInt(position);
        }

        public int getPosition() {
            return position;
        }

        public PoiItem getPoiItem() {
            return poiItem;
        }

        public void setPoiItem(PoiItem item) {
            poiItem = item;
        }

        public void setPosition(int position) {
            this.position = position;
        }
    }

}
