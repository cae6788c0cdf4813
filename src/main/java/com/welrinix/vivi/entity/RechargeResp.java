package com.welrinix.vivi.entity;

/**
 * prepay is the order string of the pay platform.
 */
public class RechargeResp {
    private String prepay;

    public String getPrepay() {
        return prepay;
    }
}
