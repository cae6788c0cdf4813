/*
 * Minimal user identity with a nickname, portrait URL and IM user id. It is read-only and
 * Serializable, so it can be put in a Bundle.
 */
package com.welrinix.vivi.entity;

import java.io.Serializable;

public class UserMiniInfo implements Serializable {
    private String nickname;
    private String portrait_url;
    private String im_userid;

    public String getNickname() {
        return nickname;
    }

    public String getPortrait_url() {
        return portrait_url;
    }

    public String getIm_userid() {
        return im_userid;
    }
}
