/*
 * Request body for editing the profile. Most fields have both a getter and a setter, so a screen
 * can prefill the body from current values and then change them; job_domain, job_title and school
 * can only be set. Unset fields stay null, and with Gson's default settings null fields are left
 * out of the JSON entirely.
 */
package com.welrinix.vivi.entity;

import java.util.List;

public class UpdateProfileBean {
    private String nickname;
    private String sex;
    private String signature;
    private String birthdate;
    private String portrait_url;
    private String comefrom;
    private String job_domain;
    private String job_title;
    private String school;
    /**
     * The setter keeps the caller's list itself, not a copy, so later changes to that list show up
     * in this body.
     */
    private List<Integer> hobby_ids;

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

    public String getSignature() {
        return signature;
    }

    public void setSignature(String signature) {
        this.signature = signature;
    }

    public String getBirthdate() {
        return birthdate;
    }

    public void setBirthdate(String birthdate) {
        this.birthdate = birthdate;
    }

    public String getPortrait_url() {
        return portrait_url;
    }

    public void setPortrait_url(String portrait_url) {
        this.portrait_url = portrait_url;
    }

    public String getComefrom() {
        return comefrom;
    }

    public void setComefrom(String comefrom) {
        this.comefrom = comefrom;
    }

    public void setJob_domain(String job_domain) {
        this.job_domain = job_domain;
    }

    public void setJob_title(String job_title) {
        this.job_title = job_title;
    }

    public void setSchool(String school) {
        this.school = school;
    }

    public List<Integer> getHobby_ids() {
        return hobby_ids;
    }

    public void setHobby_ids(List<Integer> hobby_ids) {
        this.hobby_ids = hobby_ids;
    }
}
