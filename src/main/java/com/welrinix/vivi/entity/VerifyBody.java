/*
 * Write-only body that sends a purchase to the server for checking: the recharge order number
 * together with the store's receipt and its signature.
 */
package com.welrinix.vivi.entity;

public class VerifyBody {
    private String order_no;
    private String receipt;
    private String signature;

    public void setOrder_no(String order_no) {
        this.order_no = order_no;
    }

    public void setReceipt(String receipt) {
        this.receipt = receipt;
    }

    public void setSignature(String signature) {
        this.signature = signature;
    }
}
