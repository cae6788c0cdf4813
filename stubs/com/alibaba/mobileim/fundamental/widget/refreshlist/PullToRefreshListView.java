// Stand-in for the Alibaba IM SDK's pull-to-refresh list: a ListView in a PullToRefreshBase.
package com.alibaba.mobileim.fundamental.widget.refreshlist;

import android.content.Context;
import android.widget.ListView;

public class PullToRefreshListView extends PullToRefreshBase {
    private final ListView mListView;

    public PullToRefreshListView(Context context) {
        super(context);
        mListView = new ListView(context);
        addView(mListView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    public ListView getRefreshableView() {
        return mListView;
    }
}
