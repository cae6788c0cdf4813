/*
 * Serializable summary holding couple_count with its couple_list of UserMiniInfo, plus
 * like_me_count and super_like_me_count, each with a getter and setter.
 */
package com.welrinix.vivi.entity;

import java.io.Serializable;
import java.util.List;

public class UserMsgInfo implements Serializable {
	/**
	 * couple_count is stored on its own and not derived from the size of couple_list, so the two
	 * can differ.
	 */
	private int couple_count;
	private List<UserMiniInfo> couple_list;
	private int like_me_count;
	private int super_like_me_count;

	public int getCouple_count() {
		return couple_count;
	}

	public void setCouple_count(int couple_count) {
		this.couple_count = couple_count;
	}

	public List<UserMiniInfo> getCouple_list() {
		return couple_list;
	}

	public void setCouple_list(List<UserMiniInfo> couple_list) {
		this.couple_list = couple_list;
	}

	public int getLike_me_count() {
		return like_me_count;
	}

	public void setLike_me_count(int like_me_count) {
		this.like_me_count = like_me_count;
	}

	public int getSuper_like_me_count() {
		return super_like_me_count;
	}

	public void setSuper_like_me_count(int super_like_me_count) {
		this.super_like_me_count = super_like_me_count;
	}
}
