// Stand-in for the PLDroid player. There is no decoder or renderer here: a local file that can be
// read is "played" for its length by the clock (the stand-in media files of the short-video
// stand-in, or what android.media.MediaMetadataRetriever reads), a URL is played with an unknown
// length. start() reports, through the main looper, the video size, buffering at 100 %, the first
// rendered frame (info 3), and after the length the completion (or plays again when looping); a
// local file that can't be read reports error -2 (open failed).
package com.pili.pldroid.player;

import android.content.Context;
import android.media.MediaMetadataRetriever;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.HashMap;
import java.util.Properties;

public class PLMediaPlayer {
    private static final int MEDIA_INFO_VIDEO_RENDERING_START = 3;
    private static final int ERROR_CODE_OPEN_FAILED = -2;
    private static final String STAND_IN_MARKER = "#PL stand-in media";

    public interface OnVideoFrameListener {
        void onVideoFrameAvailable(byte[] data, int size, int width, int height, int format, long ts);
    }

    public interface OnAudioFrameListener {
        void onAudioFrameAvailable(byte[] data, int size, int samplerate, int channels, int datawidth, long ts);
    }

    public interface OnInfoListener {
        boolean onInfo(PLMediaPlayer mp, int what, int extra);
    }

    public interface OnErrorListener {
        boolean onError(PLMediaPlayer mp, int errorCode);
    }

    public interface OnCompletionListener {
        void onCompletion(PLMediaPlayer mp);
    }

    public interface OnBufferingUpdateListener {
        void onBufferingUpdate(PLMediaPlayer mp, int percent);
    }

    public interface OnVideoSizeChangedListener {
        void onVideoSizeChanged(PLMediaPlayer mp, int width, int height);
    }

    private final Handler mHandler = new Handler(Looper.getMainLooper());
    private OnInfoListener mOnInfoListener;
    private OnErrorListener mOnErrorListener;
    private OnCompletionListener mOnCompletionListener;
    private OnBufferingUpdateListener mOnBufferingUpdateListener;
    private OnVideoSizeChangedListener mOnVideoSizeChangedListener;
    private String mPath;
    private boolean mLooping;
    private boolean mPrepared;
    private boolean mPlaying;
    private long mDurationMs;
    private int mWidth;
    private int mHeight;
    private long mPositionMs;
    private long mStartedAt;

    private final Runnable mEndReached = new Runnable() {
        @Override
        public void run() {
            if (mLooping) {
                mPositionMs = 0;
                mStartedAt = SystemClock.uptimeMillis();
                mHandler.postDelayed(this, mDurationMs);
                return;
            }
            mPlaying = false;
            mPositionMs = mDurationMs;
            if (mOnCompletionListener != null) {
                mOnCompletionListener.onCompletion(PLMediaPlayer.this);
            }
        }
    };

    /**
     * Context and options are ignored, unlike the library's player, which uses them to set up its
     * decoder; nothing here is ever decoded.
     */
    public PLMediaPlayer(Context context, AVOptions options) {
    }

    public void setDataSource(String path) {
        stop();
        mPath = path;
    }

    public void setLooping(boolean looping) {
        mLooping = looping;
    }

    public void setOnInfoListener(OnInfoListener listener) {
        mOnInfoListener = listener;
    }

    public void setOnErrorListener(OnErrorListener listener) {
        mOnErrorListener = listener;
    }

    public void setOnCompletionListener(OnCompletionListener listener) {
        mOnCompletionListener = listener;
    }

    public void setOnBufferingUpdateListener(OnBufferingUpdateListener listener) {
        mOnBufferingUpdateListener = listener;
    }

    public void setOnVideoSizeChangedListener(OnVideoSizeChangedListener listener) {
        mOnVideoSizeChangedListener = listener;
    }

    public void start() {
        if (mPath == null || mPlaying) {
            return;
        }
        if (!mPrepared) {
            if (!readInfo()) {
                mHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (mOnErrorListener != null) {
                            mOnErrorListener.onError(PLMediaPlayer.this, ERROR_CODE_OPEN_FAILED);
                        }
                    }
                });
                return;
            }
            mPrepared = true;
            mHandler.post(new Runnable() {
                @Override
                public void run() {
                    if (mOnVideoSizeChangedListener != null && mWidth > 0 && mHeight > 0) {
                        mOnVideoSizeChangedListener.onVideoSizeChanged(PLMediaPlayer.this, mWidth, mHeight);
                    }
                    if (mOnBufferingUpdateListener != null) {
                        // Buffering is reported at 100 % at once because nothing is fetched,
                        // unlike the library, which reports progress as it buffers.
                        mOnBufferingUpdateListener.onBufferingUpdate(PLMediaPlayer.this, 100);
                    }
                    if (mOnInfoListener != null) {
                        mOnInfoListener.onInfo(PLMediaPlayer.this, MEDIA_INFO_VIDEO_RENDERING_START, 0);
                    }
                }
            });
        }
        mPlaying = true;
        mStartedAt = SystemClock.uptimeMillis();
        if (mDurationMs > 0) {
            // The end is timed by the clock rather than by decoded frames: a 10000 ms file paused
            // at 4000 ms ends 6000 ms after the next start(). With length 0 (a URL) no end is
            // posted, so completion never comes.
            mHandler.postDelayed(mEndReached, Math.max(0, mDurationMs - mPositionMs));
        }
    }

    public void pause() {
        if (!mPlaying) {
            return;
        }
        mHandler.removeCallbacks(mEndReached);
        mPositionMs += SystemClock.uptimeMillis() - mStartedAt;
        mPlaying = false;
    }

    public void stop() {
        mHandler.removeCallbacksAndMessages(null);
        mPrepared = false;
        mPlaying = false;
        mPositionMs = 0;
    }

    /**
     * The length in ms; 0 when unknown (a URL or an unreadable file).
     */
    public long getDuration() {
        // The length comes from reading the file on each call until start() prepares it, not from
        // an opened stream as in the library, so a URL always gives 0 here.
        if (!mPrepared) {
            readInfo();
        }
        return mDurationMs;
    }

    public HashMap<String, String> getMetadata() {
        HashMap<String, String> metadata = new HashMap<>();
        metadata.put("duration", String.valueOf(mDurationMs));
        metadata.put("width", String.valueOf(mWidth));
        metadata.put("height", String.valueOf(mHeight));
        return metadata;
    }

    /**
     * Reads length and size; false for a local file that can't be read.
     */
    private boolean readInfo() {
        mDurationMs = 0;
        mWidth = 0;
        mHeight = 0;
        Uri uri = Uri.parse(mPath);
        String scheme = uri.getScheme();
        // A URL (any scheme but file) counts as opened without any network access, so a bad URL
        // never reports an error here, unlike the library player.
        if (scheme != null && !"file".equals(scheme)) {
            return true;
        }
        String file = scheme == null ? mPath : uri.getPath();
        if (file == null || !new File(file).canRead()) {
            return false;
        }
        Properties props = readStandIn(file);
        if (props != null) {
            mDurationMs = Long.parseLong(props.getProperty("duration_ms", "0"));
            mWidth = Integer.parseInt(props.getProperty("width", "0"));
            mHeight = Integer.parseInt(props.getProperty("height", "0"));
        } else {
            MediaMetadataRetriever retriever = new MediaMetadataRetriever();
            try {
                retriever.setDataSource(file);
                mDurationMs = parse(retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION));
                mWidth = (int) parse(retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_WIDTH));
                mHeight = (int) parse(retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_HEIGHT));
            } catch (RuntimeException e) {
                return false;
            } finally {
                try {
                    retriever.release();
                } catch (IOException | RuntimeException ignored) {
                }
            }
        }
        return true;
    }

    private static long parse(String value) {
        return value == null ? 0 : Long.parseLong(value.trim());
    }

    private static Properties readStandIn(String file) {
        try (InputStream in = new FileInputStream(file)) {
            byte[] head = new byte[STAND_IN_MARKER.length()];
            int n = 0;
            int r;
            while (n < head.length && (r = in.read(head, n, head.length - n)) > 0) {
                n += r;
            }
            if (n < head.length || !STAND_IN_MARKER.equals(new String(head, "ISO-8859-1"))) {
                return null;
            }
            Properties props = new Properties();
            props.load(in);
            return props;
        } catch (IOException e) {
            return null;
        }
    }
}
