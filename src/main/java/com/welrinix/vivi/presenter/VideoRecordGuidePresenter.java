package com.welrinix.vivi.presenter;

import android.widget.RadioGroup;

import com.welrinix.vivi.entity.TopicTree;

/**
 * Loads the topic tree for the record guide and fills a topic group's choices.
 */
public interface VideoRecordGuidePresenter {
    void loadTopicTree(boolean showLoading);

    /**
     * Replaces the group's buttons with one RadioButton per topic of the tree, tagged with its
     * TopicLeaf.
     */
    void createTopicItem(TopicTree topicTree, RadioGroup radioGroup);

    void release();
}
