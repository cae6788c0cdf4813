// Stand-in for the Alibaba IM SDK's reply-bar plugin: one button view of the chat screen's reply bar and its id.
package com.alibaba.mobileim.aop.model;

import android.view.View;

public class YWInputViewPlugin {
    private final int mId;
    private final View mView;

    public YWInputViewPlugin(int id, View view) {
        mId = id;
        mView = view;
    }

    public int getId() {
        return mId;
    }

    public View getView() {
        return mView;
    }
}
