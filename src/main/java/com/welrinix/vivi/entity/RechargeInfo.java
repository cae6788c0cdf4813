/*
 * Carries a recharge order number, which can only be read back through its getter.
 */
package com.welrinix.vivi.entity;

public class RechargeInfo {
    private String order_no;

    public String getOrder_no() {
        return order_no;
    }
}
