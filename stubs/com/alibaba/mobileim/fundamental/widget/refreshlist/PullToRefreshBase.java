// Stand-in for the Alibaba IM SDK's pull-to-refresh container: a vertical LinearLayout. The stand-in's chat screen
// loads all messages at once and offers no pull, so the labels shown while pulling are not kept.
package com.alibaba.mobileim.fundamental.widget.refreshlist;

import android.content.Context;
import android.widget.LinearLayout;

public abstract class PullToRefreshBase extends LinearLayout {
    public enum Mode {
        PULL_DOWN_TO_REFRESH, PULL_UP_TO_REFRESH, BOTH
    }

    public PullToRefreshBase(Context context) {
        super(context);
        setOrientation(VERTICAL);
    }

    public void setPullLabel(String label, Mode mode) {
    }

    public void setReleaseLabel(String label, Mode mode) {
    }

    public void setRefreshingLabel(String label, Mode mode) {
    }
}
