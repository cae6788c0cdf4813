package com.welrinix.vivi.entity;

/**
 * The setObject_id parameter is named type, but it sets object_id.
 */
public class ReviewResult {
	private String object_id;
    private int review_flag;

    public String getObject_id() {
        return object_id;
    }

    public void setObject_id(String type) {
        this.object_id = type;
    }

    public int getReview_flag() {
        return review_flag;
    }

    public void setReview_flag(int review_flag) {
        this.review_flag = review_flag;
    }
}
