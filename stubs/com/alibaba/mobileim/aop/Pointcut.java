// Stand-in for the Alibaba IM SDK's Pointcut: the place an advice class is bound to (see PointCutEnum). Each advice
// is created with the pointcut it was bound to.
package com.alibaba.mobileim.aop;

public interface Pointcut {
}
