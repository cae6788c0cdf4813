// Stand-in for the Alibaba IM SDK's pull-to-refresh container: a vertical LinearLayout holding the labels shown
// while pulling. The stand-in's chat screen loads all messages at once and offers no pull.
package com.alibaba.mobileim.fundamental.widget.refreshlist;

import android.content.Context;
import android.widget.LinearLayout;

public abstract class PullToRefreshBase extends LinearLayout {
    private String mPullLabel;
    private String mReleaseLabel;
    private String mRefreshingLabel;

    public enum Mode {
        PULL_DOWN_TO_REFRESH, PULL_UP_TO_REFRESH, BOTH
    }

    public PullToRefreshBase(Context context) {
        super(context);
        setOrientation(VERTICAL);
    }

    /**
     * One label of each kind is kept, whatever the mode.
     */
    public void setPullLabel(String label, Mode mode) {
        mPullLabel = label;
    }

    public void setReleaseLabel(String label, Mode mode) {
        mReleaseLabel = label;
    }

    public void setRefreshingLabel(String label, Mode mode) {
        mRefreshingLabel = label;
    }
}
