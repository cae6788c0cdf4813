package com.welrinix.vivi.entity;

/**
 * Result of a WeChat payment; code 1 is success.
 */
public class PayEvent {
    private int code;

    public PayEvent(int code) {
        this.code = code;
    }

    public int getCode() {
        return code;
    }
}
