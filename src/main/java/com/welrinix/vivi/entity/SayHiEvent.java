/*
 * Event carrying an int sayHiStatus that is set at construction and can be changed later through
 * setSayHiStatus.
 */
package com.welrinix.vivi.entity;

public class SayHiEvent {
    /**
     * Named values for sayHiStatus; the constructor accepts any int without checking.
     */
    public static final int SAYHI_UPLOAD  = 0;
    public static final int SAYHI_APPROVE = 1;
    public static final int SAYHI_REFUSE  = 2;

    private int sayHiStatus;

    public SayHiEvent(int sayHiStatus) {
        this.sayHiStatus = sayHiStatus;
    }

    public int getSayHiStatus() {
        return sayHiStatus;
    }

    public void setSayHiStatus(int sayHiStatus) {
        this.sayHiStatus = sayHiStatus;
    }
}
