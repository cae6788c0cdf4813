// Stand-in for the Alibaba IM SDK's conversation body: who a conversation is with (see the P2P and tribe bodies).
package com.alibaba.mobileim.conversation;

public abstract class YWConversationBody {
}
