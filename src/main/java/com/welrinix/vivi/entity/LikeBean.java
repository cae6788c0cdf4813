package com.welrinix.vivi.entity;

/**
 * relation above 4 is a match.
 */
public class LikeBean {
    private int relation;

    public int getRelation() {
        return relation;
    }
}
