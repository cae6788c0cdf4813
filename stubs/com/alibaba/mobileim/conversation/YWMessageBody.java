// Stand-in for the Alibaba IM SDK's message body: the message's content.
package com.alibaba.mobileim.conversation;

public class YWMessageBody {
    protected String mContent;

    YWMessageBody(String content) {
        mContent = content;
    }

    public String getContent() {
        return mContent;
    }
}
