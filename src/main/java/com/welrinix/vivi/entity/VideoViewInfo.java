/*
 * Serializable record of the last viewed ShortVideoBean.ListBean, an int currCount and a long
 * time, all changeable through setters.
 */
package com.welrinix.vivi.entity;

import java.io.Serializable;

public class VideoViewInfo implements Serializable{
	/**
	 * Writing an instance with this field set needs ShortVideoBean.ListBean to be Serializable
	 * too.
	 */
	private ShortVideoBean.ListBean lastVideo;
	private int currCount;
	private long time;
	public ShortVideoBean.ListBean getLastVideo() {
		return lastVideo;
	}

	public void setLastVideo(ShortVideoBean.ListBean lastVideo) {
		this.lastVideo = lastVideo;
	}

	public int getCurrCount() {
		return currCount;
	}

	public void setCurrCount(int currCount) {
		this.currCount = currCount;
	}

	public long getTime() {
		return time;
	}

	public void setTime(long time) {
		this.time = time;
	}
}
