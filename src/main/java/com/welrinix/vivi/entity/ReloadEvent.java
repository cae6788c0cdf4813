/*
 * Event holding one int flag fixed by the constructor, which overwrites the initial
 * RELOAD_CONVERSATION value.
 */
package com.welrinix.vivi.entity;

public class ReloadEvent {
    public static final int RELOAD_CONVERSATION = 1;
    private int flag = RELOAD_CONVERSATION;

    public ReloadEvent(int flag) {
        this.flag = flag;
    }

    public int getFlag() {
        return flag;
    }
}
