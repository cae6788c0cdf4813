// Stand-in for the PLDroid player's video view: a plain FrameLayout (usable in layouts) that plays
// its path or URL through the stand-in PLMediaPlayer. It draws no frame, so options and display settings are not kept.
package com.pili.pldroid.player.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import com.pili.pldroid.player.AVOptions;
import com.pili.pldroid.player.PLMediaPlayer;

import java.util.HashMap;

public class PLVideoTextureView extends FrameLayout {
    private final PLMediaPlayer mPlayer;

    public PLVideoTextureView(Context context) {
        this(context, null);
    }

    public PLVideoTextureView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mPlayer = new PLMediaPlayer(context, null);
    }

    public void setAVOptions(AVOptions options) {
    }

    public void setVideoPath(String path) {
        mPlayer.setDataSource(path);
    }

    public void setLooping(boolean looping) {
        mPlayer.setLooping(looping);
    }

    public void setDisplayAspectRatio(int ratio) {
    }

    public void setDisplayOrientation(int degree) {
    }

    public void setOnInfoListener(PLMediaPlayer.OnInfoListener listener) {
        mPlayer.setOnInfoListener(listener);
    }

    public void setOnVideoSizeChangedListener(PLMediaPlayer.OnVideoSizeChangedListener listener) {
        mPlayer.setOnVideoSizeChangedListener(listener);
    }

    public void setOnBufferingUpdateListener(PLMediaPlayer.OnBufferingUpdateListener listener) {
        mPlayer.setOnBufferingUpdateListener(listener);
    }

    public void setOnCompletionListener(PLMediaPlayer.OnCompletionListener listener) {
        mPlayer.setOnCompletionListener(listener);
    }

    public void setOnErrorListener(PLMediaPlayer.OnErrorListener listener) {
        mPlayer.setOnErrorListener(listener);
    }

    /**
     * There is no decoder, so no video frame is ever handed over.
     */
    public void setOnVideoFrameListener(PLMediaPlayer.OnVideoFrameListener listener) {
    }

    /**
     * There is no decoder, so no audio frame is ever handed over.
     */
    public void setOnAudioFrameListener(PLMediaPlayer.OnAudioFrameListener listener) {
    }

    public void start() {
        mPlayer.start();
    }

    public void pause() {
        mPlayer.pause();
    }

    public void stopPlayback() {
        mPlayer.stop();
    }

    public long getDuration() {
        return mPlayer.getDuration();
    }

    public HashMap<String, String> getMetadata() {
        return mPlayer.getMetadata();
    }
}
