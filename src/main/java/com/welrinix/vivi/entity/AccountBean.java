/*
 * Holds the signed-in account as the server returns it: its ids, session, status, profile, two
 * video lists and red-dot flags. Being Serializable lets the whole object, with its nested RedDot,
 * be written out with Java serialization.
 */
package com.welrinix.vivi.entity;

import java.io.Serializable;
import java.util.List;

/**
 * The signed-in account as the server returns it; status 0 is disabled, 1 normal, 2 profile to complete.
 */
public class AccountBean implements Serializable {
    private int uid;
    private String account;
    private String session_id;
    /**
     * Status is 0 when disabled, 1 when normal and 2 when the profile still needs completing.
     */
    private int status;
    private ProfileBean profile;
    /**
     * There are two video lists: plain videos and say-hi videos. Each has a setter so it can be
     * replaced locally.
     */
    private List<VideoInfo> plain_videos;
    private List<VideoInfo> sayhi_videos;
    private RedDot reddot;

    public int getUid() {
        return uid;
    }

    public void setUid(int uid) {
        this.uid = uid;
    }

    public String getAccount() {
        return account;
    }

    public String getSession_id() {
        return session_id;
    }

    public int getStatus() {
        return status;
    }

    public ProfileBean getProfile() {
        return profile;
    }

    public void setProfile(ProfileBean profile) {
        this.profile = profile;
    }

    public List<VideoInfo> getPlain_videos() {
        return plain_videos;
    }

    public void setPlain_videos(List<VideoInfo> plain_videos) {
        this.plain_videos = plain_videos;
    }

    public List<VideoInfo> getSayhi_videos() {
        return sayhi_videos;
    }

    public void setSayhi_videos(List<VideoInfo> sayhi_videos) {
        this.sayhi_videos = sayhi_videos;
    }

    public void setReddot(RedDot reddot) {
        this.reddot = reddot;
    }

    /**
     * RedDot implements Serializable because it is a field of a serializable account; otherwise
     * writing the account would fail.
     */
    public static class RedDot implements Serializable {
        private int sayhi_flag;

        public void setSayhi_flag(int sayhi_flag) {
            this.sayhi_flag = sayhi_flag;
        }
    }
}
