package com.welrinix.vivi.entity;

/**
 * The couple relation with the IM user tid was removed.
 */
public class RemoveRelationEvent {
    private String tid;

    public RemoveRelationEvent(String tid) {
        this.tid = tid;
    }

    public String getTid() {
        return tid;
    }
}
