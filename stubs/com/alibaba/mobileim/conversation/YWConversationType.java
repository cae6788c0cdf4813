// Stand-in for the Alibaba IM SDK's conversation types (the stand-in keeps P2P conversations only).
package com.alibaba.mobileim.conversation;

public enum YWConversationType {
    P2P(1), SHOP(2), Tribe(3);

    private final int mValue;

    YWConversationType(int value) {
        mValue = value;
    }

    public int getValue() {
        return mValue;
    }
}
