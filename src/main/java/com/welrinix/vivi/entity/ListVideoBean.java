/*
 * Holds two VideoInfo lists, plain_list and sayhi_list. The setters store the given list reference
 * as is, so later changes to that list show through the getters.
 */
package com.welrinix.vivi.entity;

import java.util.List;

public class ListVideoBean {
	private List<VideoInfo> plain_list;
	private List<VideoInfo> sayhi_list;

	public List<VideoInfo> getPlain_list() {
		return plain_list;
	}

	public void setPlain_list( List<VideoInfo> list ) {
		this.plain_list = list;
	}

	public List<VideoInfo> getSayhi_list() {
		return sayhi_list;
	}

	public void setSayhi_list( List<VideoInfo> list ) {
		this.sayhi_list = list;
	}
}
