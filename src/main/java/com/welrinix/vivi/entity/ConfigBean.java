package com.welrinix.vivi.entity;

import com.syvovia.common.entity.UpdateBean;

/**
 * Global config: the assistant account, the upload tokens, the daily video limit and the update info.
 */
public class ConfigBean {
    private UserMiniInfo assistant;
    private String img_token;
    private String video_token;
    private int limit_shortvideo;
    private UpdateBean update;

    public UserMiniInfo getAssistant() {
        return assistant;
    }

    public String getImg_token() {
        return img_token;
    }

    public String getVideo_token() {
        return video_token;
    }

    public int getLimit_shortvideo() {
        return limit_shortvideo;
    }

    public UpdateBean getUpdate() {
        return update;
    }
}
