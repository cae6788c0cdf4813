/*
 * Generic response wrapper whose public int code alone decides the three status checks; message
 * and data are public as well.
 */
package com.welrinix.vivi.entity;

public class HttpResult<T> {
	public int    code;
	public String message;
	public T      data;

	public boolean isSuccess () {
		return code == 0;
	}

	public boolean isEmpty () {
		return code == -3;
	}

	public boolean isNoMore () {
		return code == -4;
	}
}
