/*
 * Customizes IM SDK notifications through an IMNotification subclass. The sound, vibration and
 * quiet flags are static, so they are shared by every instance. init() loads sound and vibration
 * from preferences, the setters change the flags, and the need* callbacks read them back. The tap
 * intent and ticker text are built here, and both fall back to the superclass when an exception is
 * thrown.
 */
package com.welrinix.vivi.widget;

import android.content.ComponentName;
import android.content.Intent;
import android.support.annotation.NonNull;
import android.text.TextUtils;

import com.alibaba.mobileim.YWIMKit;
import com.alibaba.mobileim.aop.Pointcut;
import com.alibaba.mobileim.aop.custom.IMNotification;
import com.alibaba.mobileim.conversation.YWConversation;
import com.alibaba.mobileim.conversation.YWMessage;
import com.welrinix.vivi.IApplication;
import com.welrinix.vivi.R;
import com.welrinix.vivi.manager.IMController;
import com.welrinix.vivi.util.LanguageUtil;
import com.welrinix.vivi.util.PrefsHelper;

public class IMCustomNotification extends IMNotification {

    private static boolean mNeedVibrator = true;
    private static boolean mNeedSound = true;
    private static boolean mNeedQuiet = false;

    public IMCustomNotification(Pointcut eventPointcut) {
        super(eventPointcut);
    }

    public static void init() {
        YWIMKit mIMKit = IMController.getInstance().getKit();
        // If the kit is null, nothing is read and the flags keep their current values. mNeedQuiet
        // is never loaded here.
        if (mIMKit != null) {
            // Each preference key defaults to true when it has never been saved.
            mIMKit.setEnableNotification(PrefsHelper.getInstance().getBoolean("im_msg", true));
            mNeedSound = PrefsHelper.getInstance().getBoolean("inapp_voice", true);
            mNeedVibrator = PrefsHelper.getInstance().getBoolean("inapp_shake", true);
        }
    }

    /**
     * 设置通知是否静音
     */
    public void setNeedQuiet(boolean needQuiet) {
        // An instance method writing a static field, so the change applies to every instance.
        mNeedQuiet = needQuiet;
    }

    /**
     * 设置是否需要震动设备
     *
     * @param needVibrator true：震动设备 false：不震动设备
     */
    public void setNeedVibrator(boolean needVibrator) {
        mNeedVibrator = needVibrator;
    }

    /**
     * 设置是否需要播放提示音
     *
     * @param needSound true：播放提示音 false：不播放提示音
     */
    public void setNeedSound(boolean needSound) {
        mNeedSound = needSound;
    }

    /**
     * 是否需要静音
     */
    @Override
    public boolean needQuiet(YWConversation conversation, YWMessage ywMessage) {
        return mNeedQuiet;
    }

    @Override
    public Intent getCustomNotificationIntent(YWConversation conversation, YWMessage message, int contactHeadLoadStatus) {
        Intent intent;
        try {
            // Chinese-language devices get the SDK's own intent; all other languages, and any
            // exception, get the launcher-style intent below.
            if (LanguageUtil.isChineseLanguage(IApplication.getAppInstance().getApplicationContext())) {
                intent = super.getCustomNotificationIntent(conversation, message, contactHeadLoadStatus);
            } else {
                intent = getIntent();
            }
        } catch (Exception e) {
            intent = getIntent();
        }
        return intent;
    }

    @NonNull
    private Intent getIntent() {
        // Imitates a home-screen launch of the splash screen. FLAG_ACTIVITY_NEW_TASK is required
        // to start an activity from outside an activity context.
        Intent intent;
        intent = new Intent();
        intent.setAction(Intent.ACTION_MAIN);
        intent.addCategory(Intent.CATEGORY_LAUNCHER);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK
                | Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED);
        // The target is named by package and class strings, so renaming either breaks the
        // notification tap.
        intent.setComponent(new ComponentName("com.welrinix.vivi", "com.welrinix.vivi.activity.SplashActivity"));
        return intent;
    }

    /**
     * 是否需要震动设备
     */
    @Override
    public boolean needVibrator(YWConversation conversation, YWMessage ywMessage) {
        return mNeedVibrator;
    }

    /**
     * 是否需要播放声音提示
     */
    @Override
    public boolean needSound(YWConversation conversation, YWMessage ywMessage) {
        return mNeedSound;
    }

    @Override
    public String getAppName() {
        return "ViVi";
    }

    @Override
    public int getNotificationSoundResId() {
        return R.raw.notifacation_ring;
    }

    @Override
    public String getTicker(YWConversation conversation, YWMessage message, int messageCount) {
        String ticker;
        try {
            String content = message.getContent();
            String username = message.getAuthorUserName();
            if (messageCount > 1) {
                //多条
                ticker = String.format(IApplication.getAppInstance().getString(R.string.no_name_ticker), messageCount);
            } else {
                if (TextUtils.isEmpty(username)) {
                    //单条没有名字
                    ticker = String.format(IApplication.getAppInstance().getString(R.string.no_name_ticker), messageCount);
                } else {
                    //单条有名字
                    ticker = String.format("%s:%s", username, content);
                }
            }
        } catch (Exception e) {
            // Any failure, such as a null message or a template that does not match the count
            // argument, falls back to the SDK's ticker.
            ticker = super.getTicker(conversation, message, messageCount);
        }
        return ticker;
    }
}
