package com.syvovia.common;

/**
 * Log工具类
 */

public class LogUtil {

    /**
     * 初始化log组件
     */
    public void init() {
    }

    /**
     * info级别log
     *
     * @param content：输出内容
     */
    public static void logInfo(String content) {
    }

    /**
     * info级别log
     *
     * @param tag：     输出标签
     * @param content： 输出内容
     */
    public static void logInfo(String tag, String content) {
    }

    /**
     * error级别log
     *
     * @param content：输出内容
     */
    public static void logError(String content) {
    }

    /**
     * error级别log
     *
     * @param tag：     输出标签
     * @param content： 输出内容
     */
    public static void logError(String tag, String content) {
    }

    /**
     * warn级别log
     *
     * @param content：输出内容
     */
    public static void logWarn(String content) {
    }

    /**
     * warn级别log
     *
     * @param tag：     输出标签
     * @param content： 输出内容
     */
    public static void logWarn(String tag, String content) {
    }

    /**
     * debug级别log
     *
     * @param content：输出内容
     */
    public static void logDebug(String content) {
    }

    /**
     * debug级别log
     *
     * @param tag：     输出标签
     * @param content： 输出内容
     */
    public static void logDebug(String tag, String content) {
    }
}
