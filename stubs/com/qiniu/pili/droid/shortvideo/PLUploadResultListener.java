// Stand-in for the Qiniu short-video SDK's upload result listener of PLShortVideoUploader.
package com.qiniu.pili.droid.shortvideo;

import org.json.JSONObject;

public interface PLUploadResultListener {
    /**
     * Gets the upload host's JSON answer.
     */
    void onUploadVideoSuccess(JSONObject response);

    void onUploadVideoFailed(int statusCode, String error);
}
