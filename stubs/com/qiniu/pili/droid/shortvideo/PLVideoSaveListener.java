// Stand-in for the Qiniu short-video SDK's save listener (concatenate, edit, compose).
package com.qiniu.pili.droid.shortvideo;

public interface PLVideoSaveListener {
    void onSaveVideoSuccess(String filePath);

    void onSaveVideoFailed(int errorCode);

    void onSaveVideoCanceled();

    /**
     * Progress as a fraction from 0 to 1.
     */
    void onProgressUpdate(float percentage);
}
