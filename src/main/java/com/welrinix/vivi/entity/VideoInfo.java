/*
 * Mutable, Serializable model of one of the user's videos. It can be filled through setters for
 * sending and read back through getters. It can travel whole in a Bundle only if its TopicLeaf
 * stays Serializable.
 */
package com.welrinix.vivi.entity;

import java.io.Serializable;

/**
 * A short video of the user; category 1 is the say-hi video, 2 a plain one; flag 2 marks a refused video.
 */
public class VideoInfo implements Serializable {
    private String vid;
    private String video_url;
    private String cover_url;
    private int cover_width;
    private int cover_height;
    /**
     * seconds, lat, lon, topic_id and category can be set but never read back through this class.
     */
    private int seconds;
    private String description;
    private String address;
    /**
     * lat and lon are doubles that default to 0.0, so an unset location reads as 0,0 rather than
     * as missing.
     */
    private double lat;
    private double lon;
    /**
     * topic_id is what is sent for the topic, while shortvideo_topic carries the full TopicLeaf;
     * setting one does not update the other.
     */
    private int topic_id;
    private int category;
    /**
     * flag is 0 when the answer omits it, which does not compare equal to the refused value 2.
     */
    private int flag;
    private TopicLeaf shortvideo_topic;

    public String getVid() {
        return vid;
    }

    public void setVid(String vid) {
        this.vid = vid;
    }

    public String getVideo_url() {
        return video_url;
    }

    public void setVideo_url(String video_url) {
        this.video_url = video_url;
    }

    public String getCover_url() {
        return cover_url;
    }

    public void setCover_url(String cover_url) {
        this.cover_url = cover_url;
    }

    public void setCover_width(int cover_width) {
        this.cover_width = cover_width;
    }

    public void setCover_height(int cover_height) {
        this.cover_height = cover_height;
    }

    public void setSeconds(int seconds) {
        this.seconds = seconds;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public void setLat(double lat) {
        this.lat = lat;
    }

    public void setLon(double lon) {
        this.lon = lon;
    }

    public void setTopic_id(int topic_id) {
        this.topic_id = topic_id;
    }

    public void setCategory(int category) {
        this.category = category;
    }

    public int getFlag() {
        return flag;
    }

    public void setFlag(int flag) {
        this.flag = flag;
    }

    public TopicLeaf getShortvideo_topic() {
        return shortvideo_topic;
    }

    public void setShortvideo_topic(TopicLeaf shortvideo_topic) {
        this.shortvideo_topic = shortvideo_topic;
    }
}
