/*
 * Groups ReviewResult values: a single one for user, a list for plain_videos and a single one for
 * sayhi_video. All three are null until their setters run.
 */
package com.welrinix.vivi.entity;

import java.util.List;

public class ReviewResultListBean {
    private ReviewResult user;
    /**
     * The getter and setter pass this list reference through without copying it.
     */
    private List<ReviewResult> plain_videos;
    private ReviewResult sayhi_video;

    public ReviewResult getUser() {
        return user;
    }

    public void setUser(ReviewResult user) {
        this.user = user;
    }

    public List<ReviewResult> getPlain_videos() {
        return plain_videos;
    }

    public void setPlain_videos(List<ReviewResult> plain_videos) {
        this.plain_videos = plain_videos;
    }

    public ReviewResult getSayhi_video() {
        return sayhi_video;
    }

    public void setSayhi_video(ReviewResult sayhi_video) {
        this.sayhi_video = sayhi_video;
    }
}
