package com.welrinix.vivi.entity;

import java.util.List;

/**
 * A topic group; list holds the topics a video can be marked with.
 */
public class TopicTree {
    private String name;
    private String img_url;
    private List<TopicLeaf> list;

    public String getName() {
        return name;
    }

    public String getImg_url() {
        return img_url;
    }

    public List<TopicLeaf> getList() {
        return list;
    }
}
