/*
 * Mutable request body that pairs an int item_id with a pay_platform string and declares three
 * public string constants for that field.
 */
package com.welrinix.vivi.entity;

public class RechargeBody {
	private int item_id;
	private String pay_platform;

	public static final String PAY_GOOGLE = "google_pay";
	public static final String PAY_WECHAT = "google_pay";
	public static final String PAY_ALI    = "google_pay";

	public int getItem_id() {
		return item_id;
	}

	public void setItem_id(int item_id) {
		this.item_id = item_id;
	}

	public String getPay_platform() {
		return pay_platform;
	}

	public void setPay_platform(String pay_platform) {
		this.pay_platform = pay_platform;
	}
}
