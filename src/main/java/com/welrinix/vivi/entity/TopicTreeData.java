/*
 * Wraps a single list of TopicTree in the field tree, stored and returned by reference.
 */
package com.welrinix.vivi.entity;

import java.util.List;

public class TopicTreeData {
    private List<TopicTree> tree;

    public List<TopicTree> getTree() {
        return tree;
    }

    public void setTree(List<TopicTree> tree) {
        this.tree = tree;
    }
}
