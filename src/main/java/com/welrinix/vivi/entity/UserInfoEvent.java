package com.welrinix.vivi.entity;

/**
 * Marker event: the stored account's profile changed.
 */
public class UserInfoEvent {
}
