// Stand-in for the Alibaba IM SDK's reply-bar item (an entry of the chat screen's "more" panel): id, icon, label
// and whether it is hidden.
package com.alibaba.mobileim.aop.model;

public class ReplyBarItem {
    private final int mItemId;
    private int mItemImageRes;
    private String mItemLabel;
    private boolean mNeedHide;

    public ReplyBarItem(int itemId) {
        mItemId = itemId;
    }

    public int getItemId() {
        return mItemId;
    }

    public void setItemImageRes(int itemImageRes) {
        mItemImageRes = itemImageRes;
    }

    public void setItemLabel(String itemLabel) {
        mItemLabel = itemLabel;
    }

    public void setNeedHide(boolean needHide) {
        mNeedHide = needHide;
    }
}
