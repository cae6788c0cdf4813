// Stand-in for the Qiniu short-video SDK's audio recorder: the camera recorder stand-in's sections
// (see PLShortVideoRecorder) with no camera and no microphone; each section and the output file
// are stand-in audio files.
package com.qiniu.pili.droid.shortvideo;

import android.content.Context;

import java.io.File;
import java.util.Properties;

public class PLShortAudioRecorder extends PLShortVideoRecorder {
    private Context mContext;

    public void prepare(Context context, PLMicrophoneSetting microphoneSetting,
                        PLAudioEncodeSetting audioEncodeSetting, PLRecordSetting recordSetting) {
        mContext = context.getApplicationContext();
        prepare(null, null, microphoneSetting, null, audioEncodeSetting, null, recordSetting);
    }

    /**
     * With clearSections the section files are deleted as well.
     */
    public void destroy(boolean clearSections) {
        if (clearSections) {
            destroy();
        } else {
            pause();
        }
    }

    @Override
    File cacheDir() {
        return mRecordSetting.videoCacheDir != null ? new File(mRecordSetting.videoCacheDir) : mContext.getCacheDir();
    }

    @Override
    Properties videoProperties(long durationMs) {
        Properties props = new Properties();
        props.setProperty("kind", "audio");
        props.setProperty("duration_ms", String.valueOf(durationMs));
        return props;
    }
}
