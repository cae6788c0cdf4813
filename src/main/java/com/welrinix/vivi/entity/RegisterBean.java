/*
 * Registration request body: account, passwd, method and sign_code can only be set, while the
 * profile fields (nickname, sex, birthdate, portrait_url) can also be read back. Gson, the
 * converter ApiClient installs, uses field names as JSON keys, so renaming a field changes the key
 * that is sent.
 */
package com.welrinix.vivi.entity;

public class RegisterBean {
    private String account;
    private String passwd;
    private String method;
    /**
     * sign_code can only be set here; VCodeBean has a getter for a value with the same name.
     */
    private String sign_code;
    private String nickname;
    private String sex;
    private String birthdate;
    private String portrait_url;

    public void setAccount(String account) {
        this.account = account;
    }

    public void setPasswd(String passwd) {
        this.passwd = passwd;
    }

    public void setMethod(String method) {
        this.method = method;
    }

    public void setSign_code(String sign_code) {
        this.sign_code = sign_code;
    }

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
}
