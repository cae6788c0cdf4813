/*
 * Pairs a UserMiniInfo with a long timestamp; they start as null and 0 and change only through the
 * setters.
 */
package com.welrinix.vivi.entity;

public class CoupleUser {
	private UserMiniInfo user_info;
	private long timestamp;

	public long getTimestamp() {
		return timestamp;
	}

	public void setTimestamp(long timestamp) {
		this.timestamp = timestamp;
	}

	public UserMiniInfo getUser_info() {
		return user_info;
	}

	public void setUser_info(UserMiniInfo user_info) {
		this.user_info = user_info;
	}
}
