/*
 * Holds a private int target id and a private reference to another ChattingBean, with no
 * accessors.
 */
package com.welrinix.vivi.entity;

public class ChattingBean {
    private int targetId;
    private ChattingBean mChattingBean;
}
