package com.welrinix.vivi.adapter;

import android.content.Context;
import android.location.Location;
import android.support.v4.view.ViewPager;
import android.view.View;

import com.welrinix.vivi.entity.ShortVideoBean;
import com.welrinix.vivi.manager.LikeApiManager;
import com.welrinix.vivi.widget.VideoLimitDialog;

/**
 * Passes every constructor argument unchanged to LoopVPAdapter.
 */
public class ShortVideoAdapter extends LoopVPAdapter<ShortVideoBean.ListBean> {
    public ShortVideoAdapter(Context mContext, ViewPager viewPager, PlayListener mPlayListener, LikeApiManager.LikeListener listener, String cache, VideoLimitDialog.OnClickListener onClickListener4DeleteVideo) {
        super(mContext, viewPager, mPlayListener, listener, cache,onClickListener4DeleteVideo);
    }

    @Override
    protected View getItemView(ShortVideoBean.ListBean countryBean) {
        return null;
    }
    @Override
    public void onNeedUpLoadLocation(Location location) {

    }
}
