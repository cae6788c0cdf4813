// Stand-in for the Alibaba IM SDK's conversation listener: told when the conversation list or a conversation
// changes.
package com.alibaba.mobileim.conversation;

public interface IYWConversationListener {
    void onItemUpdated();
}
