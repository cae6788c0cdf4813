/*
 * Shows a video thumbnail with a centred play icon and opens VideoPlayActivity when tapped. The
 * constructor builds both child views but adds neither. setImageView clears the layout, starts
 * loading the thumbnail with Glide, and adds the thumbnail and then the icon, so the icon draws on
 * top. setVideoUrl and setVideoInfo store what the click listener later sends to the player.
 */
package com.welrinix.vivi.widget;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.bumptech.glide.Glide;
import com.welrinix.vivi.R;
import com.welrinix.vivi.activity.VideoPlayActivity;
import com.welrinix.vivi.entity.VideoInfo;
import com.syvovia.common.LogUtil;

import java.lang.ref.WeakReference;

public class VideoView extends RelativeLayout {
    private float mWHRate = 1f;
    public WeakReference<Context> mContext;
    public FixedRateImageView imageView;
    public ImageView playImg;
    private VideoInfo mVideoInfo;
    private float mHWRate;
    private String videoUrl;

    public VideoView(final Context context, AttributeSet attrs) {
        super(context, attrs);


        mContext=new WeakReference<>(context);
        // The thumbnail is built with the same AttributeSet as this layout, so XML attributes
        // given to VideoView also reach it.
        imageView = new FixedRateImageView(context, attrs);
        RelativeLayout.LayoutParams imgLayoutParam = new RelativeLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);

        imageView.setLayoutParams(imgLayoutParam);
        imageView.setScaleType(ImageView.ScaleType.CENTER);
        imageView.setWHRate(0.75f);

        playImg = new ImageView(context);
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        layoutParams.addRule(CENTER_IN_PARENT);
        playImg.setLayoutParams(layoutParams);
        playImg.setImageResource(R.drawable.ic_video_play);
        setClickable(true);
        setFocusable(true);


        // The listener reads videoUrl and mVideoInfo at click time, so the setters can be called
        // after construction.
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Taps do nothing until a non-empty URL is set.
                if (!TextUtils.isEmpty(videoUrl)) {
                    Bundle bundle = new Bundle();
                    // Location fields are added only when info is set, and the topic only when it
                    // is non-null.
                    if (mVideoInfo != null) {
                        bundle.putString("location", mVideoInfo.getAddress());
                        bundle.putString("locationDesc", mVideoInfo.getDescription());
                        if (mVideoInfo.getShortvideo_topic() != null) {
                            bundle.putSerializable("topic", mVideoInfo.getShortvideo_topic());
                        }
                    }
                    // context must be an Activity, since it is cast to one here.
                    VideoPlayActivity.start((Activity) context, videoUrl, 2, 0, 0, bundle);
                }
            }
        });
    }

    public void setImageView(String videoImg) {
        this.removeAllViews();
        LogUtil.logError("videoImg url :" + videoImg);
        // The context comes from the weak reference; Glide loads asynchronously into imageView.
        Glide.with(mContext.get()).load(videoImg).into(imageView);
        this.addView(imageView);
        this.addView(playImg);
    }

    public void setVideoInfo(VideoInfo videoInfo) {
        this.mVideoInfo = videoInfo;
    }

    public VideoInfo getVideoInfo() {
        return mVideoInfo;
    }
    public void setVideoUrl(String videoUrl)
    {
        this.videoUrl=videoUrl;
    }
    public String getVideoUrl()
    {
        return videoUrl;
    }
}
