package com.welrinix.vivi.entity;

/**
 * Body of the coupon exchange: the code and its type. The answer carries the coins granted.
 */
public class ExchangeRequest {
    private String code;
    private int type;
    private int coin;

    public ExchangeRequest(String code, int type) {
        this.code = code;
        this.type = type;
    }

    public int getCoin() {
        return coin;
    }
}
