package com.welrinix.vivi.util;

import com.welrinix.vivi.entity.ShortVideoBean;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * This class keeps records of all watched videos. It can filter out the un-watched videos intersection of the new
 * incoming videos.
 *
 */
public class VideoHistoryFilter {

    private static VideoHistoryFilter instance;
    private Set<String> watchedVids;

    private VideoHistoryFilter() {
        watchedVids = new HashSet<>();
    }

    public static synchronized VideoHistoryFilter getInstance() {
        if (instance == null) {
            instance = new VideoHistoryFilter();
        }
        return instance;
    }

    public synchronized void addVid(String vid) {
        watchedVids.add(vid);
    }

    /**
     * Duplicate vids collapse in the set, so re-adding a video has no effect.
     */
    public synchronized void addVideos(List<ShortVideoBean.ListBean> listBeans) {
        for (ShortVideoBean.ListBean bean : listBeans) {
            watchedVids.add(bean.getInfo().getVid());
        }
    }

    public synchronized void clearWatched() {
        if (watchedVids != null) watchedVids.clear();
    }

    /**
     * Filter out the un-watched videos intersection of the new incoming videos.
     * @param listBeans the incoming video list
     * @return the updated un-watched video list
     */
    public synchronized List<ShortVideoBean.ListBean> filterUnwatched(List<ShortVideoBean.ListBean> listBeans) {
        if (listBeans == null) return null;
        List<ShortVideoBean.ListBean> result = new ArrayList<>();
        for (ShortVideoBean.ListBean bean : listBeans) {
            if (!watchedVids.contains(bean.getInfo().getVid())) result.add(bean);
        }
        return result;
    }

    /**
     * Release the allocated resources.
     */
    public void release() {
        watchedVids = null;
        instance = null;
    }
}
