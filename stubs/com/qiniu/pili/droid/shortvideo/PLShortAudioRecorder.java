// Stand-in for the Qiniu short-video SDK's audio recorder. There is no microphone here: each
// recorded section is a real file in the record setting's cache folder (a stand-in media file,
// see PLMediaFile) whose length is the time between beginSection and endSection by the clock, and
// concatSections writes the record setting's output file. Save listener calls are posted to the
// main thread.
package com.qiniu.pili.droid.shortvideo;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Properties;

public class PLShortAudioRecorder {
    private static final int ERROR_WRITE_FILE = 3;
    private static final int ERROR_NO_SECTION = 12;

    private final Handler mHandler = new Handler(Looper.getMainLooper());
    private final List<File> mSectionFiles = new ArrayList<>();
    private final List<Long> mSectionDurations = new ArrayList<>();
    private Context mContext;
    private PLRecordSetting mRecordSetting;
    private boolean mResumed;
    private long mSectionStart = -1;

    private final Runnable mMaxDurationReached = new Runnable() {
        @Override
        public void run() {
            endSection();
        }
    };

    public void prepare(Context context, PLMicrophoneSetting microphoneSetting,
                        PLAudioEncodeSetting audioEncodeSetting, PLRecordSetting recordSetting) {
        mContext = context.getApplicationContext();
        mRecordSetting = recordSetting;
    }

    public void resume() {
        mResumed = true;
    }

    /**
     * A section still being recorded is ended.
     */
    public void pause() {
        endSection();
        mResumed = false;
    }

    /**
     * With clearSections the section files are deleted as well.
     */
    public void destroy(boolean clearSections) {
        pause();
        mHandler.removeCallbacksAndMessages(null);
        if (clearSections) {
            for (File file : mSectionFiles) {
                file.delete();
            }
            mSectionFiles.clear();
            mSectionDurations.clear();
        }
    }

    /**
     * False when not resumed, already recording or the length limit is reached.
     */
    public boolean beginSection() {
        long left = mRecordSetting.maxRecordDuration - totalDuration();
        if (!mResumed || mSectionStart >= 0 || left <= 0) {
            return false;
        }
        mSectionStart = SystemClock.uptimeMillis();
        mHandler.postDelayed(mMaxDurationReached, left);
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
        long duration = Math.min(SystemClock.uptimeMillis() - mSectionStart,
                mRecordSetting.maxRecordDuration - totalDuration());
        mSectionStart = -1;
        if (duration <= 0) {
            return;
        }
        File dir = mRecordSetting.videoCacheDir != null
                ? new File(mRecordSetting.videoCacheDir) : mContext.getCacheDir();
        File file = new File(dir, "audio_section_" + mSectionFiles.size() + "_"
                + System.currentTimeMillis() + ".m4a");
        try {
            PLMediaFile.write(file.getPath(), audioProperties(duration));
        } catch (IOException e) {
            return;
        }
        mSectionFiles.add(file);
        mSectionDurations.add(duration);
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
        mSectionDurations.remove(last);
        return true;
    }

    /**
     * Joins the sections into the record setting's output file.
     */
    public void concatSections(final PLVideoSaveListener listener) {
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                int count = mSectionFiles.size();
                if (count == 0 || mRecordSetting.videoFilepath == null) {
                    listener.onSaveVideoFailed(ERROR_NO_SECTION);
                    return;
                }
                for (int i = 1; i <= count; i++) {
                    listener.onProgressUpdate((float) i / count);
                }
                Properties props = audioProperties(totalDuration());
                props.setProperty("sections", String.valueOf(count));
                try {
                    PLMediaFile.write(mRecordSetting.videoFilepath, props);
                } catch (IOException e) {
                    listener.onSaveVideoFailed(ERROR_WRITE_FILE);
                    return;
                }
                listener.onSaveVideoSuccess(mRecordSetting.videoFilepath);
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

    private static Properties audioProperties(long durationMs) {
        Properties props = new Properties();
        props.setProperty("kind", "audio");
        props.setProperty("duration_ms", String.valueOf(durationMs));
        return props;
    }
}
