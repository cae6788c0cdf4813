/*
 * Mutable holder of an int item_id and a pay_platform string, each with a plain getter and setter.
 */
package com.welrinix.vivi.entity;

public class RechargeReq {
	private int item_id;
	private String pay_platform;

	public int getItem_id() {
		return item_id;
	}

	public void setItem_id( int item_id ) {
		this.item_id = item_id;
	}

	public String getPay_platform() {
		return pay_platform;
	}

	public void setPay_platform( String pay_platform ) {
		this.pay_platform = pay_platform;
	}
}
