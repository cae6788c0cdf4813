/*
 * Empty type with no fields, so an instance carries nothing beyond its class.
 */
package com.welrinix.vivi.entity;

public class AvatarUpdateEvent {
	
}
