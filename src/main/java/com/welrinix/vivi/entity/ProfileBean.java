/*
 * Describes a user's profile as received, with nested GeoPoint location and ProfileOptions text
 * fields, plus a ProfileHobby. The fields the app edits locally, such as nickname, sex, age,
 * portrait, coin and IM user id, have setters; the rest are read-only. The class and its nested
 * types implement Serializable so a profile can be written out whole.
 */
package com.welrinix.vivi.entity;

import android.text.TextUtils;
import java.io.Serializable;

/**
 * A user's profile; last_active_time is in seconds, portrait_flag 2 marks a refused portrait.
 */
public class ProfileBean implements Serializable {
    private String nickname;
    private String sex;
    private int age;
    private String birthdate;
    private String signature;
    private String portrait_url;
    /**
     * A value of 2 marks a refused portrait.
     */
    private int portrait_flag;
    /**
     * The coin balance has a setter so the local copy can follow purchases or exchanges without a
     * new profile.
     */
    private int coin;
    private int constellation_id;
    private String im_userid;
    private String im_passwd;
    private String invitecode;
    private String login;
    /**
     * This is in seconds. Multiply by 1000 before passing it to millisecond APIs; for example,
     * 1000 seconds becomes 1000000 ms.
     */
    private long last_active_time;
    /**
     * Nothing in this class assigns these three fields, so each holds whatever the parsed data
     * gave, or null.
     */
    private GeoPoint geo_point;
    private ProfileHobby hobby;
    private ProfileOptions options;

    public String getNickname() {
        return nickname;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public String getSex() {
        return sex;
    }

    public void setSex(String sex) {
        this.sex = sex;
    }

    public int getAge() {
        return age;
    }

    public void setAge(int age) {
        this.age = age;
    }

    public String getBirthdate() {
        return birthdate;
    }

    public String getSignature() {
        return signature;
    }

    public String getPortrait_url() {
        return portrait_url;
    }

    public void setPortrait_url(String portrait_url) {
        this.portrait_url = portrait_url;
    }

    public int getPortrait_flag() {
        return portrait_flag;
    }

    public void setPortrait_flag(int portrait_flag) {
        this.portrait_flag = portrait_flag;
    }

    public int getCoin() {
        return coin;
    }

    public void setCoin(int coin) {
        this.coin = coin;
    }

    public int getConstellation_id() {
        return constellation_id;
    }

    public String getIm_userid() {
        return im_userid;
    }

    public void setIm_userid(String im_userid) {
        this.im_userid = im_userid;
    }

    public String getIm_passwd() {
        return im_passwd;
    }

    public String getInvitecode() {
        return invitecode;
    }

    public String getLogin() {
        return login;
    }

    public long getLast_active_time() {
        return last_active_time;
    }

    public GeoPoint getGeo_point() {
        return geo_point;
    }

    public ProfileHobby getHobby() {
        return hobby;
    }

    public ProfileOptions getOptions() {
        return options;
    }

    /**
     * When a coordinate is missing it reads as 0.0, the same as a real zero.
     */
    public static class GeoPoint implements Serializable {
        private double lat;
        private double lon;

        public double getLat() {
            return lat;
        }

        public double getLon() {
            return lon;
        }
    }

    /**
     * These options have their own signature field, separate from ProfileBean's signature.
     */
    public static class ProfileOptions implements Serializable {
        private String come_from;
        private String job_domain;
        private String job_title;
        private String school;
        private String signature;

    /**
     * True when none of the options holds any text.
     */
    public boolean isEmpty() {
        // TextUtils.isEmpty treats both null and "" as empty, but a single space counts as text.
        // This checks only the options' own signature, not the profile's.
        return TextUtils.isEmpty(come_from) && TextUtils.isEmpty(job_domain) && TextUtils.isEmpty(job_title)
                && TextUtils.isEmpty(school) && TextUtils.isEmpty(signature);
    }

        public String getCome_from() {
            return come_from;
        }

        public String getJob_domain() {
            return job_domain;
        }

        public String getJob_title() {
            return job_title;
        }

        public String getSchool() {
            return school;
        }

        public String getSignature() {
            return signature;
        }
    }
}
