package com.welrinix.vivi.entity;

import java.io.Serializable;

/**
 * One selectable topic with a numeric id, title and category. It is read-only and Serializable, so
 * it can travel inside VideoInfo and feed entries.
 */
public class TopicLeaf implements Serializable {
    private int id;
    private String title;
    private int category;

    public int getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }

    public int getCategory() {
        return category;
    }
}
