/*
 * Mutable pair of an object_id string and an int review_flag, each with a getter and setter;
 * review_flag is 0 until set.
 */
package com.welrinix.vivi.entity;

public class ReviewResult {
	private String object_id;
    private int review_flag;

    public String getObject_id() {
        return object_id;
    }

    public void setObject_id(String object_id) {
        this.object_id = object_id;
    }

    public int getReview_flag() {
        return review_flag;
    }

    public void setReview_flag(int review_flag) {
        this.review_flag = review_flag;
    }
}
