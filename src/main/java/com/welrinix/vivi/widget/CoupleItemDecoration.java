/*
 * Gives every RecyclerView item the same left, top, right and bottom offsets, copied from the Rect
 * given at construction.
 */
package com.welrinix.vivi.widget;

import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * recyclerView间隔
 *
 */

public class CoupleItemDecoration extends RecyclerView.ItemDecoration {

    private Rect space;
    private int colCount;

    public CoupleItemDecoration(Rect space, int colCount) {
        this.space = space;
        this.colCount = colCount;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
       // The Rect is held by reference, so changing it alters later offsets.
       outRect.set(space);
    }
}
