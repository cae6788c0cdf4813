// Stand-in for the Alibaba IM SDK's chat presenter type, passed to IMChattingPageUI.onStart. The stand-in's chat
// screen has no presenter and passes null.
package com.alibaba.mobileim.kit.chat.presenter;

public class ChattingDetailPresenter {
}
