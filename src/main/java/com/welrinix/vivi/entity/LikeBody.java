/*
 * Mutable holder of from, level, object_id and avatarUrl, each with a getter and setter; the two
 * ints default to 0 and the strings to null.
 */
package com.welrinix.vivi.entity;

public class LikeBody {
	private int from;
	private int level;

	private String object_id;

	private String avatarUrl;

	public int getFrom() {
		return from;
	}

	public void setFrom(int from) {
		this.from = from;
	}

	public int getLevel() {
		return level;
	}

	public void setLevel(int level) {
		this.level = level;
	}

	public String getObject_id() {
		return object_id;
	}

	public void setObject_id(String object_id) {
		this.object_id = object_id;
	}

	public String getAvatarUrl() {
		return avatarUrl;
	}

	public void setAvatarUrl(String avatarUrl) {
		this.avatarUrl = avatarUrl;
	}
}
