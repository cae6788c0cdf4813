// Stand-in for the Qiniu short-video SDK's video editor. There is no renderer here: the preview
// view is only kept and nothing plays. save() writes the source to the
// destination: a stand-in media file (see PLMediaFile) is written again with the chosen filter,
// mix file, volumes and mute recorded in it; any other file is copied as it is. The built-in
// filters are the app's asset files under "filters/", each named "<english>_<chinese>.<ext>"
// (the name is the file name without its extension, the file is the filter's icon).
// Save listener calls are posted to the main thread.
package com.qiniu.pili.droid.shortvideo;

import android.opengl.GLSurfaceView;
import android.os.Handler;
import android.os.Looper;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.Properties;

public class PLShortVideoEditor {
    private static final String FILTER_ASSET_DIR = "filters";
    private static final int ERROR_WRITE_FILE = 3;
    private static final int ERROR_NO_VIDEO = 13;
    private static final int ERROR_SAME_PATH = 14;

    private final Handler mHandler = new Handler(Looper.getMainLooper());
    private final GLSurfaceView mPreview;
    private final PLVideoEditSetting mSetting;
    private PLVideoSaveListener mSaveListener;
    private PLBuiltinFilter[] mFilters;
    private String mFilterName;
    private String mAudioMixFile;
    private boolean mAudioMixLooping = true;
    private float mFgVolume = 1;
    private float mBgVolume = 1;
    private boolean mOriginMuted;
    private Runnable mSaveTask;

    public PLShortVideoEditor(GLSurfaceView preview, PLVideoEditSetting setting) {
        mPreview = preview;
        mSetting = setting;
    }

    public void setVideoSaveListener(PLVideoSaveListener listener) {
        mSaveListener = listener;
    }

    public PLBuiltinFilter[] getBuiltinFilterList() {
        if (mFilters == null) {
            List<PLBuiltinFilter> filters = new ArrayList<>();
            try {
                String[] names = mPreview.getContext().getAssets().list(FILTER_ASSET_DIR);
                for (String name : names == null ? new String[0] : names) {
                    int dot = name.lastIndexOf('.');
                    filters.add(new PLBuiltinFilter(dot > 0 ? name.substring(0, dot) : name,
                            FILTER_ASSET_DIR + "/" + name));
                }
            } catch (IOException e) {
                // No filter assets: the list stays empty.
            }
            mFilters = filters.toArray(new PLBuiltinFilter[filters.size()]);
        }
        return mFilters;
    }

    /**
     * A null name takes the filter off.
     */
    public void setBuiltinFilter(String name) {
        mFilterName = name;
    }

    /**
     * An empty or null path takes the mix file off.
     */
    public void setAudioMixFile(String path) {
        mAudioMixFile = path == null || path.length() == 0 ? null : path;
    }

    public void setAudioMixLooping(boolean looping) {
        mAudioMixLooping = looping;
    }

    public void setAudioMixVolume(float fgVolume, float bgVolume) {
        mFgVolume = fgVolume;
        mBgVolume = bgVolume;
    }

    public void muteOriginAudio(boolean mute) {
        mOriginMuted = mute;
    }

    public long getDurationMs() {
        return new PLMediaFile(mSetting.sourceFilepath).getDurationMs();
    }

    // No renderer here, so there is no preview to play, pause, stop or seek.
    public void startPlayback() {
    }

    public void pausePlayback() {
    }

    public void stopPlayback() {
    }

    public void seekTo(int positionMs) {
    }

    public void save() {
        mSaveTask = new Runnable() {
            @Override
            public void run() {
                mSaveTask = null;
                String dest = writeDest();
                if (dest != null) {
                    mSaveListener.onSaveVideoSuccess(dest);
                }
            }
        };
        mHandler.post(mSaveTask);
    }

    public void cancelSave() {
        if (mSaveTask == null) {
            return;
        }
        mHandler.removeCallbacks(mSaveTask);
        mSaveTask = null;
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                mSaveListener.onSaveVideoCanceled();
            }
        });
    }

    /**
     * The destination path, or null after the listener heard onSaveVideoFailed.
     */
    private String writeDest() {
        String src = mSetting.sourceFilepath;
        String dest = mSetting.destFilepath;
        if (src == null || !new File(src).isFile()) {
            mSaveListener.onSaveVideoFailed(ERROR_NO_VIDEO);
            return null;
        }
        if (new File(src).getAbsolutePath().equals(new File(dest).getAbsolutePath())) {
            mSaveListener.onSaveVideoFailed(ERROR_SAME_PATH);
            return null;
        }
        try {
            Properties props = PLMediaFile.readStandIn(src);
            if (props != null) {
                props.setProperty("source", src);
                setOrRemove(props, "filter", mFilterName);
                setOrRemove(props, "audio_mix", mAudioMixFile);
                props.setProperty("audio_mix_looping", String.valueOf(mAudioMixLooping));
                props.setProperty("volume", mFgVolume + "," + mBgVolume);
                props.setProperty("origin_muted", String.valueOf(mOriginMuted));
                PLMediaFile.write(dest, props);
            } else {
                copy(src, dest);
            }
        } catch (IOException e) {
            mSaveListener.onSaveVideoFailed(ERROR_WRITE_FILE);
            return null;
        }
        mSaveListener.onProgressUpdate(1f);
        return dest;
    }

    private static void setOrRemove(Properties props, String key, String value) {
        if (value == null) {
            props.remove(key);
        } else {
            props.setProperty(key, value);
        }
    }

    private static void copy(String src, String dest) throws IOException {
        File destFile = new File(dest);
        File dir = destFile.getAbsoluteFile().getParentFile();
        if (dir != null && !dir.isDirectory() && !dir.mkdirs()) {
            throw new IOException("cannot make " + dir);
        }
        try (InputStream in = new FileInputStream(src); OutputStream out = new FileOutputStream(destFile)) {
            byte[] buffer = new byte[8192];
            int n;
            while ((n = in.read(buffer)) > 0) {
                out.write(buffer, 0, n);
            }
        }
    }
}
