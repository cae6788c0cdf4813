/*
 * Mutable request body describing one short video: a category, a cover image URL with its width
 * and height, the video URL and a length in seconds.
 */
package com.welrinix.vivi.entity;

public class ShortVideoBody {

    private int category;
    private String cover_url;
    /**
     * cover_width and cover_height are plain ints with no unit or range check; both are 0 until
     * set.
     */
    private int cover_width;
    private int cover_height;
    private String video_url;
    /**
     * setSeconds takes a whole int, so the caller must drop or round any fraction before storing a
     * length.
     */
    private int seconds;

    public int getCategory() {
        return category;
    }

    public void setCategory(int category) {
        this.category = category;
    }

    public int getCover_height() {
        return cover_height;
    }

    public void setCover_height(int cover_height) {
        this.cover_height = cover_height;
    }

    public int getCover_width() {
        return cover_width;
    }

    public void setCover_width(int cover_width) {
        this.cover_width = cover_width;
    }

    public String getCover_url() {
        return cover_url;
    }

    public void setCover_url(String cover_url) {
        this.cover_url = cover_url;
    }

    public int getSeconds() {
        return seconds;
    }

    public void setSeconds(int seconds) {
        this.seconds = seconds;
    }

    public String getVideo_url() {
        return video_url;
    }

    public void setVideo_url(String video_url) {
        this.video_url = video_url;
    }
}
