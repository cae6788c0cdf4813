// Stand-in for the Alibaba IM SDK's AdviceBinder: binds the app's advice classes to pointcuts, and creates them
// through their (Pointcut) constructor where the IM stand-in needs them.
package com.alibaba.mobileim.aop;

import java.util.EnumMap;
import java.util.Map;

public class AdviceBinder {
    private static final Map<PointCutEnum, Class<?>> sAdvices = new EnumMap<>(PointCutEnum.class);

    public static void bindAdvice(PointCutEnum pointcut, Class<?> adviceClass) {
        sAdvices.put(pointcut, adviceClass);
    }

    /**
     * A new instance of the class bound to pointcut, or of baseClass when none is bound.
     */
    public static <T> T createAdvice(PointCutEnum pointcut, Class<T> baseClass) {
        Class<?> adviceClass = sAdvices.get(pointcut);
        if (adviceClass == null) {
            adviceClass = baseClass;
        }
        try {
            return baseClass.cast(adviceClass.getConstructor(Pointcut.class).newInstance(pointcut));
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException("cannot create advice " + adviceClass.getName(), e);
        }
    }
}
