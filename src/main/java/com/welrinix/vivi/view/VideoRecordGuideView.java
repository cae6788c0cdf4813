/*
 * Callbacks that report topic-tree loading: before the load, failure with a message, success.
 */
package com.welrinix.vivi.view;

import com.welrinix.vivi.entity.TopicTreeData;

public interface VideoRecordGuideView {
    void preLoadTopicTree();
    void preLoadFail(String message);
    void onLoadSuccess(TopicTreeData topicTreeData);
}
