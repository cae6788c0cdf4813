package com.welrinix.vivi.entity;

/**
 * A video of the profile was deleted: its type and its index.
 */
public class DeleteEvent {
    private int type;
    private int deleteIndex;

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public int getDeleteIndex() {
        return deleteIndex;
    }

    public void setDeleteIndex(int deleteIndex) {
        this.deleteIndex = deleteIndex;
    }
}
