// Stand-in for the Alibaba IM SDK's custom message body: content chosen by the app; with the transparent flag 1
// the message passes through to the receiver's listeners without being kept in a conversation.
package com.alibaba.mobileim.conversation;

public class YWCustomMessageBody extends YWMessageBody {
    private int mTransparentFlag;

    public YWCustomMessageBody() {
        super(null);
    }

    public void setContent(String content) {
        mContent = content;
    }

    public void setTransparentFlag(int transparentFlag) {
        mTransparentFlag = transparentFlag;
    }

    boolean isTransparent() {
        return mTransparentFlag == 1;
    }
}
