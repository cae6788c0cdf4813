/*
 * Specialises LoopVPAdapter for short-video list items by passing the context, pager, play and
 * like listeners, filter and dialog listener straight to its constructor. It overrides the
 * item-view and location-upload hooks without adding any view or location handling of its own.
 */
package com.welrinix.vivi.adapter;

import android.content.Context;
import android.location.Location;
import android.support.v4.view.ViewPager;
import android.view.View;

import com.welrinix.vivi.entity.ShortVideoBean;
import com.welrinix.vivi.manager.LikeApiManager;
import com.welrinix.vivi.widget.VideoLimitDialog;

public class ShortVideoAdapter extends LoopVPAdapter<ShortVideoBean.ListBean> {
    public ShortVideoAdapter(Context context, ViewPager viewPager, PlayListener playListener, LikeApiManager.LikeListener listener, String filter, VideoLimitDialog.OnClickListener sureListener) {
        super(context, viewPager, playListener, listener, filter,sureListener);
    }

    @Override
    protected View getItemView(ShortVideoBean.ListBean item) {
        return null;
    }
    @Override
    public void onNeedUpLoadLocation(Location location) {

    }
}
