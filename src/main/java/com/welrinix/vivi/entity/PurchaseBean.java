/*
 * Mutable record of one transaction: an id, a coin count, a type string and a time, with trans_id
 * and trans_time held as long.
 */
package com.welrinix.vivi.entity;

public class PurchaseBean {
	private long trans_id;
	private int trans_coin_num;
	private String trans_type;
	private long trans_time;

	public long getTrans_id() {
		return trans_id;
	}

	public void setTrans_id( int trans_id ) {
		this.trans_id = trans_id;
	}

	/**
	 * getCoin_num and setCoin_num read and write trans_coin_num despite the shorter name.
	 */
	public int getCoin_num() {
		return trans_coin_num;
	}

	public void setCoin_num( int trans_coin_num ) {
		this.trans_coin_num = trans_coin_num;
	}

	public String getTrans_type() {
		return trans_type;
	}

	public void setTrans_type( String trans_type ) {
		this.trans_type = trans_type;
	}

	public long getTrans_time() {
		return trans_time;
	}

	public void setTrans_time( long trans_time ) {
		this.trans_time = trans_time;
	}

}
