/*
 * Empty type; IndustryDao posts a new instance on the default EventBus when its database file is
 * missing.
 */
package com.welrinix.vivi.entity;

public class ReloadDBEvent {

}
