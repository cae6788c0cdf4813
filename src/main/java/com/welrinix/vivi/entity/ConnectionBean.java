package com.welrinix.vivi.entity;

/**
 * Answer of POST v1.0/realvideo/connection; the app reads no fields.
 */
public class ConnectionBean {
}
