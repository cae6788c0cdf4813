/*
 * A square tile that shows either a centered "+" placeholder or, once a video thumbnail is set,
 * the thumbnail with delete, play and review overlays. Its children are built once in the
 * constructor and swapped by setImageView and removeImageView, which also flip hasVideo. A tap on
 * the tile calls the listener's takeVideo when the tile is empty, or playVideo when a video is
 * present; the delete icon calls deleteVideo. The video URL, id and VideoInfo are only stored here
 * for callers, though VideoInfo's flag feeds the review overlay when setImageView runs.
 */
package com.welrinix.vivi.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.welrinix.vivi.R;
import com.welrinix.vivi.entity.VideoInfo;
import com.welrinix.vivi.util.DensityUtil;
import com.syvovia.common.LogUtil;

import java.lang.ref.WeakReference;

public class TakeVideoView extends RelativeLayout {

    /**
     * Decides between playVideo and takeVideo in the click handler; only setImageView and
     * removeImageView change it.
     */
    private boolean hasVideo = false;
    public ImageView imageView;
    public TextView textView;
    public ImageView deleteImg;
    public ImageView playImg;

    private TakeVideoListener mListener;

    private ReviewImageView reviewImg;

    private String videoUrl;

    private VideoInfo mVideoInfo;
    private String vid;

    /**
     * Held weakly so this view does not keep the context passed to setImageView alive; Glide reads
     * it right away.
     */
    public WeakReference<Context> mContext;

    public TakeVideoView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Created with this view's attrs, so XML attributes set on the tile also apply to the
        // thumbnail and the placeholder text.
        imageView = new ImageView(context, attrs);
        LayoutParams imageParams = new LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.FILL_PARENT);
        imageView.setLayoutParams(imageParams);
        imageView.setScaleType(ImageView.ScaleType.CENTER);

        textView = new TextView(context, attrs);
        textView.setGravity(Gravity.CENTER);
        textView.setPadding(0,0,0,0);
        textView.setText("+");
        textView.setTextSize(30);
        textView.setTextColor(getResources().getColor(R.color.transparent_1));
        LayoutParams textParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        textParams.addRule(CENTER_IN_PARENT);
        textView.setLayoutParams(textParams);

        deleteImg = new ImageView(context);
        LayoutParams deleteParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        deleteParams.addRule(ALIGN_PARENT_RIGHT);
        deleteImg.setLayoutParams(deleteParams);
        // This padding is in raw pixels (20), unlike the review badge, whose 32 dp size is
        // converted to pixels.
        deleteImg.setPadding(0,20,20,0);
        deleteImg.setImageResource(R.drawable.ic_video_delete);

        reviewImg = new ReviewImageView(context);
        LayoutParams reviewParams = new LayoutParams(DensityUtil.dip2px(context,32), DensityUtil.dip2px(context,32));
        reviewParams.addRule(ALIGN_PARENT_LEFT);
        reviewImg.setLayoutParams(reviewParams);
        reviewImg.setPadding(20, 20, 0, 0);

        playImg = new ImageView(context);
        LayoutParams playParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        playParams.addRule(CENTER_IN_PARENT);
        playImg.setLayoutParams(playParams);
        playImg.setImageResource(R.drawable.ic_video_play);

        this.setClickable(true);
        this.setFocusable(true);

        // 设置点击监听
        this.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                // Without a listener, a tap is ignored.
                if (mListener != null) {
                    if(hasVideo){
                        mListener.playVideo(view);
                    } else {
                        mListener.takeVideo(view);
                    }
                }
            }
        });


        deleteImg.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                // Passes the tile, which is the delete icon's parent, rather than the icon itself.
                // A listener must be set before the icon can be tapped.
                mListener.deleteVideo((View) view.getParent());
            }
        });

        // Only the placeholder is attached at first; the other children are added by setImageView.
        addView(textView);
    }


    /**
     * 设置为正方形
     */
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The width comes from the parent's spec and is forced onto both axes as EXACTLY, so
        // children are laid out in a square. For example, a 300 px wide spec gives 300 by 300
        // whatever the height spec was.
        setMeasuredDimension(getDefaultSize(0, widthMeasureSpec),
                getDefaultSize(0, heightMeasureSpec));
        int childWidthSize = getMeasuredWidth();
        widthMeasureSpec = MeasureSpec.makeMeasureSpec(childWidthSize,
                MeasureSpec.EXACTLY);
        heightMeasureSpec = widthMeasureSpec;
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    /**
     * 设置图片的回调接口
     */
    public void setListener(TakeVideoListener listener) {
        this.mListener = listener;
    }

    public void setImageView(Context context, String img) {
        // Removes the placeholder or an earlier thumbnail set first, because adding a child that
        // already has a parent throws, which would break repeated calls.
        removeAllViews();
        mContext = new WeakReference<>(context);
        LogUtil.logError("videoImg url :" + img);
        // Glide loads the image asynchronously, so the thumbnail appears after this method
        // returns.
        Glide.with(mContext.get()).load(img).into(imageView);
        addView(imageView);
        addView(deleteImg);
        addView(playImg);
        // The review flag is refreshed only if setVideoInfo ran before this call; otherwise the
        // badge keeps its earlier state.
        if(mVideoInfo != null)
            reviewImg.setReviewFlag(mVideoInfo.getFlag());
        addView(reviewImg);
        hasVideo = true;
    }

    /**
     * Returns the tile to its empty state; the stored url, vid and VideoInfo are kept.
     */
    public void removeImageView(){
        removeAllViews();
        addView(textView);
        hasVideo = false;
    }

    public interface TakeVideoListener {
        void takeVideo(View view);
        void deleteVideo(View view);
        void playVideo(View view);
    }

    public void setVideoUrl(String videoUrl){
        this.videoUrl = videoUrl;
    }

    public void setVideoInfo(VideoInfo videoInfo){
        this.mVideoInfo = videoInfo;
    }

    public VideoInfo getVideoInfo(){
        return mVideoInfo;
    }

    public String getVideoUrl(){
        return videoUrl;
    }

    public void setVid(String vid){
        this.vid = vid;
    }

    public String getVid(){
        return vid;
    }
}
