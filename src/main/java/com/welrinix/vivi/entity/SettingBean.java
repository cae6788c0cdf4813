/*
 * Mutable holder of five int notification settings, each with a getter and setter. The class gives
 * no meaning to particular values, and all of them start at 0.
 */
package com.welrinix.vivi.entity;

public class SettingBean {
    /**
     * These are plain ints rather than booleans, so any value passed to a setter is stored
     * unchanged.
     */
    private int inapp_voice; //应用内部 声音提醒
    private int inapp_shake; //应用内部 震动提醒
    private int new_couple;  //新的配对
    private int super_like;  //超级喜欢
    private int im_msg;      //IM消息

    public int getIm_msg() {
        return im_msg;
    }

    public void setIm_msg(int im_msg) {
        this.im_msg = im_msg;
    }

    public int getInapp_shake() {
        return inapp_shake;
    }

    public void setInapp_shake(int inapp_shake) {
        this.inapp_shake = inapp_shake;
    }

    public int getInapp_voice() {
        return inapp_voice;
    }

    public void setInapp_voice(int inapp_voice) {
        this.inapp_voice = inapp_voice;
    }

    public int getNew_couple() {
        return new_couple;
    }

    public void setNew_couple(int new_couple) {
        this.new_couple = new_couple;
    }

    public int getSuper_like() {
        return super_like;
    }

    public void setSuper_like(int super_like) {
        this.super_like = super_like;
    }
}
