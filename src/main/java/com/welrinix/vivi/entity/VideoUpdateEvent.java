/*
 * Immutable event carrying one string value set at construction.
 */
package com.welrinix.vivi.entity;

public class VideoUpdateEvent {
		private String val;

		public VideoUpdateEvent (String val) {
				this.val = val;
		}

		public String getVal () {
				return val;
		}
}
