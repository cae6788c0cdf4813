/*
 * Mutable row model for one payment choice: an int payType, a checked flag, tag and description
 * text, and a Drawable icon.
 */
package com.welrinix.vivi.entity;

import android.graphics.drawable.Drawable;

public class PayDetailBean {
    /**
     * Candidate values for payType; nothing in this class checks that payType holds one of them.
     */
    public static final int PAY_WECHAT = 101;
    public static final int PAY_ALI    = 102;

    /**
     * False until setChecked is called; setChecked and isChecked are its only access.
     */
    private boolean  isChecked;
    private int      payType;
    private String   payTag;
    private String   payDesc;
    private Drawable iconDrawable;

    public PayDetailBean() {

    }

    public int getPayType() {
        return payType;
    }

    public void setPayType( int payType ) {
        this.payType = payType;
    }

    public boolean isChecked() {
        return isChecked;
    }

    public void setChecked( boolean checked ) {
        isChecked = checked;
    }

    public String getPayTag() {
        return payTag;
    }

    public void setPayTag( String payTag ) {
        this.payTag = payTag;
    }

    public String getPayDesc() {
        return payDesc;
    }

    public void setPayDesc( String payDesc ) {
        this.payDesc = payDesc;
    }

    public Drawable getIconDrawable() {
        return iconDrawable;
    }

    public void setIconDrawable( Drawable icon_drawable ) {
        this.iconDrawable = icon_drawable;
    }
}
