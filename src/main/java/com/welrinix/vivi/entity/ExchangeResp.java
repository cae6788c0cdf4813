/*
 * Holds a string code and an int coin in package-private fields with no accessors.
 */
package com.welrinix.vivi.entity;

public class ExchangeResp {
	String code;
	int coin;
}
