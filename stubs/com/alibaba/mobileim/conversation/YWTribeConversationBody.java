// Stand-in for the Alibaba IM SDK's group conversation body: the group. The stand-in creates no group
// conversations.
package com.alibaba.mobileim.conversation;

public class YWTribeConversationBody extends YWConversationBody {
    private final YWTribe mTribe;

    public YWTribeConversationBody(YWTribe tribe) {
        mTribe = tribe;
    }

    public YWTribe getTribe() {
        return mTribe;
    }

    public static class YWTribe {
        private final String mTribeName;

        public YWTribe(String tribeName) {
            mTribeName = tribeName;
        }

        public String getTribeName() {
            return mTribeName;
        }
    }
}
