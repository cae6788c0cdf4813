// Stand-in for the Alibaba IM SDK's chat business service handed to IMChattingPageUI.onInitFinished; the
// stand-in's chat fragment is it, and offers nothing the app calls.
package com.alibaba.mobileim.aop.custom;

public interface IMChattingBizService {
}
