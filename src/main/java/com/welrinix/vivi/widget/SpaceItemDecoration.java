/*
 * Adds spacing around RecyclerView items: either a fixed Rect of offsets for every item, or a
 * bottom gap of space pixels with an optional right gap.
 */
package com.welrinix.vivi.widget;

import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.view.View;

public class SpaceItemDecoration extends RecyclerView.ItemDecoration {

    private int space;
    private int colCount;

    private boolean needRight;

    private Rect mDash;

    public SpaceItemDecoration(int space, int colCount){
        this.space = space;
        this.colCount = colCount;
    }

    public SpaceItemDecoration(int space, boolean needRight){
        this.space = space;
        this.needRight = needRight;

    }

    /**
     * When mDash is set, it overrides space and needRight.
     */
    public SpaceItemDecoration(Rect dash){
        this.mDash = dash;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        if(mDash != null){
            outRect.set(mDash);
        }else {
            if(needRight){
                outRect.right = space;
            }
            outRect.bottom = space;
        }
    }
}
