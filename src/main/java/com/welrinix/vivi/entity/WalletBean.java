package com.welrinix.vivi.entity;

/**
 * Answer of GET /v1.0/user/wallet; the app reads no fields.
 */
public class WalletBean {
}
