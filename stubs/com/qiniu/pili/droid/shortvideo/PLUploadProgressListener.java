// Stand-in for the Qiniu short-video SDK's upload progress listener of PLShortVideoUploader.
package com.qiniu.pili.droid.shortvideo;

public interface PLUploadProgressListener {
    /**
     * Progress as a fraction from 0 to 1.
     */
    void onUploadProgress(String fileName, double percent);
}
