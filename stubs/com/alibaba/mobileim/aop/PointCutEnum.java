// Stand-in for the Alibaba IM SDK's pointcuts: the places where the app's advice classes take part.
package com.alibaba.mobileim.aop;

public enum PointCutEnum implements Pointcut {
    /** The chat screen's look: an IMChattingPageUI subclass. */
    CHATTING_FRAGMENT_UI_POINTCUT,
    /** The chat screen's behaviour: an IMChattingPageOperateion subclass. */
    CHATTING_FRAGMENT_OPERATION_POINTCUT,
    /** The new-message notification: an IMNotification subclass. */
    NOTIFICATION_POINTCUT
}
