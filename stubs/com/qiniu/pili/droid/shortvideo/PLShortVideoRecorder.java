// Stand-in for the Qiniu short-video SDK's camera recorder. There is no camera or encoder here:
// the preview view is only kept, each recorded section is a real file in the record setting's
// cache folder (a stand-in media file, see PLMediaFile) whose length is the time between
// beginSection and endSection by the clock, and concatSections writes the output file. Listener
// calls are posted to the main thread.
package com.qiniu.pili.droid.shortvideo;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.opengl.GLSurfaceView;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Properties;

/**
 * Unlike the Qiniu SDK, this records no camera, microphone or encoder output: the calls only track
 * section times and write descriptive files, and beginSection succeeds only between resume and
 * pause.
 */
public class PLShortVideoRecorder {
    private static final int ERROR_WRITE_FILE = 3;
    private static final int ERROR_NO_SECTION = 12;
    private static final long FOCUS_TIME_MS = 300;

    private final Handler mHandler = new Handler(Looper.getMainLooper());
    private final List<File> mSectionFiles = new ArrayList<>();
    private final List<Long> mSectionDurations = new ArrayList<>();
    private PLRecordStateListener mRecordStateListener;
    private PLFocusListener mFocusListener;
    private GLSurfaceView mPreview;
    private PLCameraSetting mCameraSetting;
    private PLVideoEncodeSetting mVideoEncodeSetting;
    private PLFaceBeautySetting mFaceBeautySetting;
    PLRecordSetting mRecordSetting;
    private double mRecordSpeed = 1;
    private String mMusicFile;
    private boolean mFlashEnabled;
    private boolean mResumed;
    private long mSectionStart = -1;
    private Runnable mConcatTask;
    private PLVideoSaveListener mConcatListener;

    private final Runnable mMaxDurationReached = new Runnable() {
        @Override
        public void run() {
            endSection();
            post(new Runnable() {
                @Override
                public void run() {
                    if (mRecordStateListener != null) mRecordStateListener.onRecordCompleted();
                }
            });
        }
    };

    public void setRecordStateListener(PLRecordStateListener listener) {
        mRecordStateListener = listener;
    }

    public void setFocusListener(PLFocusListener listener) {
        mFocusListener = listener;
    }

    /**
     * microphoneSetting and audioEncodeSetting are ignored here, while the Qiniu SDK uses them to
     * set up sound capture and encoding.
     */
    public void prepare(GLSurfaceView preview, PLCameraSetting cameraSetting,
                        PLMicrophoneSetting microphoneSetting, PLVideoEncodeSetting videoEncodeSetting,
                        PLAudioEncodeSetting audioEncodeSetting, PLFaceBeautySetting faceBeautySetting,
                        PLRecordSetting recordSetting) {
        mPreview = preview;
        mCameraSetting = cameraSetting;
        mVideoEncodeSetting = videoEncodeSetting;
        mFaceBeautySetting = faceBeautySetting;
        mRecordSetting = recordSetting;
    }

    /**
     * Opens the "camera": the record state listener hears onReady.
     */
    public void resume() {
        mResumed = true;
        post(new Runnable() {
            @Override
            public void run() {
                if (mRecordStateListener != null) mRecordStateListener.onReady();
            }
        });
    }

    /**
     * A section still being recorded is ended.
     */
    public void pause() {
        endSection();
        mResumed = false;
    }

    public void destroy() {
        pause();
        mHandler.removeCallbacksAndMessages(null);
        for (File file : mSectionFiles) {
            file.delete();
        }
        mSectionFiles.clear();
        mSectionDurations.clear();
    }

    public void setRecordSpeed(double recordSpeed) {
        mRecordSpeed = recordSpeed;
    }

    /**
     * The path is only written out as a property here, whereas the Qiniu SDK mixes the music into
     * the recording.
     */
    public void setMusicFile(String musicFile) {
        mMusicFile = musicFile;
    }

    /**
     * The new setting only changes properties written later, whereas the Qiniu SDK applies the
     * beauty filter to the live preview.
     */
    public void updateFaceBeautySetting(PLFaceBeautySetting faceBeautySetting) {
        mFaceBeautySetting = faceBeautySetting;
    }

    /**
     * False when not ready, already recording or the length limit is reached.
     */
    public boolean beginSection() {
        long left = mRecordSetting.maxRecordDuration - totalDuration();
        if (!mResumed || mSectionStart >= 0 || left <= 0) {
            return false;
        }
        mSectionStart = SystemClock.uptimeMillis();
        mHandler.postDelayed(mMaxDurationReached, left);
        post(new Runnable() {
            @Override
            public void run() {
                if (mRecordStateListener != null) mRecordStateListener.onRecordStarted();
            }
        });
        return true;
    }

    /**
     * Writes the running section's file; does nothing when no section is being recorded.
     */
    public void endSection() {
        if (mSectionStart < 0) {
            return;
        }
        mHandler.removeCallbacks(mMaxDurationReached);
        final long duration = Math.min(SystemClock.uptimeMillis() - mSectionStart,
                mRecordSetting.maxRecordDuration - totalDuration());
        mSectionStart = -1;
        post(new Runnable() {
            @Override
            public void run() {
                if (mRecordStateListener != null) mRecordStateListener.onRecordStopped();
            }
        });
        if (duration <= 0) {
            post(new Runnable() {
                @Override
                public void run() {
                    if (mRecordStateListener != null) mRecordStateListener.onDurationTooShort();
                }
            });
            return;
        }
        File file = new File(cacheDir(), "section_" + mSectionFiles.size() + "_"
                + System.currentTimeMillis() + ".mp4");
        Properties props = videoProperties(duration);
        try {
            PLMediaFile.write(file.getPath(), props);
        } catch (IOException e) {
            post(new Runnable() {
                @Override
                public void run() {
                    if (mRecordStateListener != null) mRecordStateListener.onError(ERROR_WRITE_FILE);
                }
            });
            return;
        }
        mSectionFiles.add(file);
        mSectionDurations.add(duration);
        final long total = totalDuration();
        final int count = mSectionFiles.size();
        post(new Runnable() {
            @Override
            public void run() {
                if (mRecordStateListener != null) {
                    mRecordStateListener.onSectionIncreased(duration, total, count);
                }
            }
        });
    }

    /**
     * Drops the last recorded section and its file; false when there is none.
     */
    public boolean deleteLastSection() {
        if (mSectionStart >= 0 || mSectionFiles.isEmpty()) {
            return false;
        }
        int last = mSectionFiles.size() - 1;
        mSectionFiles.remove(last).delete();
        final long duration = mSectionDurations.remove(last);
        final long total = totalDuration();
        final int count = mSectionFiles.size();
        post(new Runnable() {
            @Override
            public void run() {
                if (mRecordStateListener != null) {
                    mRecordStateListener.onSectionDecreased(duration, total, count);
                }
            }
        });
        return true;
    }

    /**
     * Joins the sections into the record setting's video file; its length is the recorded time
     * divided by the record speed.
     */
    public void concatSections(final PLVideoSaveListener listener) {
        mConcatListener = listener;
        mConcatTask = new Runnable() {
            @Override
            public void run() {
                mConcatTask = null;
                int count = mSectionFiles.size();
                if (count == 0 || mRecordSetting.videoFilepath == null) {
                    listener.onSaveVideoFailed(ERROR_NO_SECTION);
                    return;
                }
                // All progress steps go out at once within this single main-thread run, while the
                // Qiniu SDK reports them as the join proceeds.
                for (int i = 1; i <= count; i++) {
                    listener.onProgressUpdate((float) i / count);
                }
                Properties props = videoProperties(Math.round(totalDuration() / mRecordSpeed));
                props.setProperty("sections", String.valueOf(count));
                try {
                    PLMediaFile.write(mRecordSetting.videoFilepath, props);
                } catch (IOException e) {
                    listener.onSaveVideoFailed(ERROR_WRITE_FILE);
                    return;
                }
                listener.onSaveVideoSuccess(mRecordSetting.videoFilepath);
            }
        };
        mHandler.post(mConcatTask);
    }

    public void cancelConcat() {
        if (mConcatTask == null) {
            return;
        }
        mHandler.removeCallbacks(mConcatTask);
        mConcatTask = null;
        final PLVideoSaveListener listener = mConcatListener;
        post(new Runnable() {
            @Override
            public void run() {
                listener.onSaveVideoCanceled();
            }
        });
    }

    /**
     * Back and front camera take turns; the listener hears onReady again once switched.
     */
    public void switchCamera() {
        // Only the stored camera id flips here, and no camera is reopened as the Qiniu SDK does.
        mCameraSetting.cameraId = mCameraSetting.cameraId == PLCameraSetting.CAMERA_FACING_ID.CAMERA_FACING_FRONT
                ? PLCameraSetting.CAMERA_FACING_ID.CAMERA_FACING_BACK
                : PLCameraSetting.CAMERA_FACING_ID.CAMERA_FACING_FRONT;
        mFlashEnabled = false;
        resume();
    }

    /**
     * Front cameras have no flash.
     */
    public boolean isFlashSupport() {
        return mCameraSetting.cameraId != PLCameraSetting.CAMERA_FACING_ID.CAMERA_FACING_FRONT;
    }

    /**
     * The flag is only kept for the written properties, and no torch is switched on as in the
     * Qiniu SDK.
     */
    public void setFlashEnabled(boolean enabled) {
        mFlashEnabled = enabled && isFlashSupport();
    }

    /**
     * Focusing on the tapped area always succeeds, FOCUS_TIME_MS after it starts.
     */
    public void manualFocus(int indicatorWidth, int indicatorHeight, int x, int y) {
        // The indicator size and tap point go unused, while the Qiniu SDK uses them to choose the
        // focus area.
        post(new Runnable() {
            @Override
            public void run() {
                if (mFocusListener != null) mFocusListener.onManualFocusStart(true);
            }
        });
        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (mFocusListener != null) mFocusListener.onManualFocusStop(true);
            }
        }, FOCUS_TIME_MS);
    }

    /**
     * Hands over a black frame of the preview's size, stamped with the recorded time.
     */
    public void captureFrame(final PLCaptureFrameListener listener) {
        int width = mPreview.getWidth() > 0 ? mPreview.getWidth() : mVideoEncodeSetting.sizeLevel.width;
        int height = mPreview.getHeight() > 0 ? mPreview.getHeight() : mVideoEncodeSetting.sizeLevel.height;
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(Color.BLACK);
        long timestamp = totalDuration()
                + (mSectionStart >= 0 ? SystemClock.uptimeMillis() - mSectionStart : 0);
        final PLVideoFrame frame = new PLVideoFrame(bitmap, timestamp);
        post(new Runnable() {
            @Override
            public void run() {
                listener.onFrameCaptured(frame);
            }
        });
    }

    private long totalDuration() {
        long total = 0;
        for (long duration : mSectionDurations) {
            total += duration;
        }
        return total;
    }

    File cacheDir() {
        if (mRecordSetting.videoCacheDir != null) {
            return new File(mRecordSetting.videoCacheDir);
        }
        return mPreview.getContext().getCacheDir();
    }

    Properties videoProperties(long durationMs) {
        Properties props = new Properties();
        props.setProperty("kind", "video");
        props.setProperty("duration_ms", String.valueOf(durationMs));
        props.setProperty("width", String.valueOf(mVideoEncodeSetting.sizeLevel.width));
        props.setProperty("height", String.valueOf(mVideoEncodeSetting.sizeLevel.height));
        props.setProperty("bitrate", String.valueOf(mVideoEncodeSetting.bitrate));
        props.setProperty("camera", mCameraSetting.cameraId.name());
        props.setProperty("flash", String.valueOf(mFlashEnabled));
        props.setProperty("record_speed", String.valueOf(mRecordSpeed));
        if (mFaceBeautySetting != null) {
            props.setProperty("beauty", mFaceBeautySetting.beautyLevel + "," + mFaceBeautySetting.whiten
                    + "," + mFaceBeautySetting.redden);
        }
        if (mMusicFile != null && mMusicFile.length() > 0) {
            props.setProperty("music", mMusicFile);
        }
        return props;
    }

    private void post(Runnable runnable) {
        mHandler.post(runnable);
    }
}
