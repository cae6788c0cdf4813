// Stand-in for the Alibaba IM SDK's message factory: text and custom messages.
package com.alibaba.mobileim.conversation;

public class YWMessageChannel {
    public static YWMessage createTextMessage(String text) {
        return new YWMessage(YWMessage.SUB_TYPE_TEXT, new YWMessageBody(text));
    }

    public static YWMessage createCustomMessage(YWCustomMessageBody body) {
        return new YWMessage(YWMessage.SUB_TYPE_CUSTOM, body);
    }
}
