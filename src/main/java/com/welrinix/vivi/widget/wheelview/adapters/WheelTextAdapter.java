package com.welrinix.vivi.widget.wheelview.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.util.ArrayList;

/**
 * Text items for a WheelView, inflated from an item layout with a TextView in it. The item at
 * currentIndex starts in the larger text size, the others in the smaller one.
 */
public abstract class WheelTextAdapter {

    private final LayoutInflater mInflater;
    private final int mItemResource;
    private final int mItemTextResource;
    private final int mCurrentIndex;
    private final int mMaxTextSize;
    private final int mMinTextSize;
    private final ArrayList<View> mItemViews = new ArrayList<>();

    protected WheelTextAdapter(Context context, int itemResource, int itemTextResource, int currentIndex,
                               int maxTextSize, int minTextSize) {
        mInflater = LayoutInflater.from(context);
        mItemResource = itemResource;
        mItemTextResource = itemTextResource;
        mCurrentIndex = currentIndex;
        mMaxTextSize = maxTextSize;
        mMinTextSize = minTextSize;
    }

    public abstract int getItemsCount();

    protected abstract CharSequence getItemText(int index);

    /**
     * The item's view: cachedView when given, else a new one from the item layout.
     */
    public View getItem(int index, View cachedView, ViewGroup parent) {
        View view = cachedView;
        boolean created = false;
        if (view == null) {
            view = mInflater.inflate(mItemResource, parent, false);
            created = true;
        }
        TextView textView = view.findViewById(mItemTextResource);
        textView.setText(getItemText(index));
        if (created) {
            textView.setTextSize(index == mCurrentIndex ? mMaxTextSize : mMinTextSize);
            mItemViews.add(textView);
        }
        return view;
    }

    /**
     * The item TextViews made so far.
     */
    public ArrayList<View> getItemViews() {
        return mItemViews;
    }
}
