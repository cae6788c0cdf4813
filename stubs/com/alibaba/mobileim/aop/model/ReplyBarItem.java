// Stand-in for the Alibaba IM SDK's reply-bar item (an entry of the chat screen's "more" panel): its id. The
// stand-in's chat screen shows no "more" panel, so icon, label and hiding are not kept.
package com.alibaba.mobileim.aop.model;

public class ReplyBarItem {
    private final int mItemId;

    public ReplyBarItem(int itemId) {
        mItemId = itemId;
    }

    public int getItemId() {
        return mItemId;
    }

    public void setItemImageRes(int itemImageRes) {
    }

    public void setItemLabel(String itemLabel) {
    }

    public void setNeedHide(boolean needHide) {
    }
}
