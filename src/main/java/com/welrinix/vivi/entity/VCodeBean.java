/*
 * Verification code request: from, mobile and vCode are set by the caller. sign_code only has a
 * getter, so its value comes from deserialization.
 */
package com.welrinix.vivi.entity;

public class VCodeBean {
    private String from;
    private String mobile;
    /**
     * With Gson the JSON key is exactly vCode, in camel case, unlike the snake-case keys of the
     * other fields.
     */
    private String vCode;
    private String sign_code;

    public void setFrom(String from) {
        this.from = from;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public void setvCode(String vCode) {
        this.vCode = vCode;
    }

    public String getSign_code() {
        return sign_code;
    }
}
