// Stand-in for the Alibaba IM SDK's press-to-talk button: a Button that tells whether it is being long-pressed.
// The stand-in's chat screen records no voice, so it shows none.
package com.alibaba.mobileim.fundamental.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.Button;

public class RecordButton extends Button {
    private boolean mLongPress;

    public RecordButton(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean performLongClick() {
        mLongPress = true;
        invalidate();
        return super.performLongClick();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        int action = event.getActionMasked();
        if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
            mLongPress = false;
            invalidate();
        }
        return super.onTouchEvent(event);
    }

    public boolean isLongPress() {
        return mLongPress;
    }
}
