// Stand-in for the Qiniu short-video SDK's image composer. There is no encoder here:
// composeImages writes the output as a stand-in media file (see PLMediaFile) that lists the given
// images, each shown for its item's duration (transitions run inside those durations), at the
// encode setting's size. Save listener calls are posted to the main thread.
package com.qiniu.pili.droid.shortvideo;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.io.File;
import java.io.IOException;
import java.util.List;
import java.util.Properties;

public class PLShortVideoComposer {
    private static final int ERROR_READ_IMAGE = 2;
    private static final int ERROR_WRITE_FILE = 3;

    private final Handler mHandler = new Handler(Looper.getMainLooper());
    private Runnable mComposeTask;
    private PLVideoSaveListener mListener;

    public PLShortVideoComposer(Context context) {
    }

    public void composeImages(final List<PLComposeItem> items, final String audioFile,
                              final boolean audioLooping, final String destPath,
                              final PLDisplayMode displayMode, final PLVideoEncodeSetting setting,
                              final PLVideoSaveListener listener) {
        mListener = listener;
        // The whole compose runs in one posted task on the main thread, so progress rises one step
        // per image: 1/3, 2/3 and 1 for three images.
        mComposeTask = new Runnable() {
            @Override
            public void run() {
                mComposeTask = null;
                long duration = 0;
                StringBuilder images = new StringBuilder();
                for (int i = 0; i < items.size(); i++) {
                    PLComposeItem item = items.get(i);
                    // Only a null path or a missing or empty file fails here; the image content is
                    // never decoded as the library would.
                    if (item.filePath == null || new File(item.filePath).length() == 0) {
                        listener.onSaveVideoFailed(ERROR_READ_IMAGE);
                        return;
                    }
                    duration += item.durationMs;
                    images.append(i == 0 ? "" : "|").append(item.filePath).append(';')
                            .append(item.durationMs).append(';').append(item.transitionTimeMs);
                    listener.onProgressUpdate((float) (i + 1) / items.size());
                }
                Properties props = new Properties();
                props.setProperty("kind", "video");
                props.setProperty("duration_ms", String.valueOf(duration));
                props.setProperty("width", String.valueOf(setting.sizeLevel.width));
                props.setProperty("height", String.valueOf(setting.sizeLevel.height));
                props.setProperty("bitrate", String.valueOf(setting.bitrate));
                props.setProperty("display_mode", displayMode.name());
                props.setProperty("images", images.toString());
                if (audioFile != null) {
                    props.setProperty("audio", audioFile);
                    props.setProperty("audio_looping", String.valueOf(audioLooping));
                }
                try {
                    PLMediaFile.write(destPath, props);
                } catch (IOException e) {
                    listener.onSaveVideoFailed(ERROR_WRITE_FILE);
                    return;
                }
                listener.onSaveVideoSuccess(destPath);
            }
        };
        mHandler.post(mComposeTask);
    }

    public void cancelComposeImages() {
        if (mComposeTask == null) {
            return;
        }
        mHandler.removeCallbacks(mComposeTask);
        mComposeTask = null;
        final PLVideoSaveListener listener = mListener;
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                listener.onSaveVideoCanceled();
            }
        });
    }
}
