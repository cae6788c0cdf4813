// Stand-in for the Qiniu short-video SDK's uploader: hands the file to the app's shared Qiniu
// UploadManager (QiniuUploaderHolder, the served com.qiniu.android.storage SDK pointed at the
// upload host by the app's settings) with the given token and the video's width, height and
// length (seconds) as the custom upload variables x:width, x:height and x:duration, and passes the
// upload host's JSON answer to the result listener. The Qiniu SDK calls back on the main thread.
package com.qiniu.pili.droid.shortvideo;

import android.content.Context;

import com.qiniu.android.http.ResponseInfo;
import com.qiniu.android.storage.UpCancellationSignal;
import com.qiniu.android.storage.UpCompletionHandler;
import com.qiniu.android.storage.UpProgressHandler;
import com.qiniu.android.storage.UploadOptions;
import com.welrinix.vivi.manager.QiniuUploaderHolder;

import org.json.JSONObject;

import java.util.HashMap;
import java.util.Map;

public class PLShortVideoUploader {
    private PLUploadProgressListener mProgressListener;
    private PLUploadResultListener mResultListener;
    private volatile boolean mCancelled;

    public PLShortVideoUploader(Context context, PLUploadSetting setting) {
    }

    public void setUploadProgressListener(PLUploadProgressListener listener) {
        mProgressListener = listener;
    }

    public void setUploadResultListener(PLUploadResultListener listener) {
        mResultListener = listener;
    }

    /**
     * The key is left to the upload host (null key).
     */
    public void startUpload(String filePath, String token) {
        mCancelled = false;
        PLMediaFile mediaFile = new PLMediaFile(filePath);
        Map<String, String> params = new HashMap<>();
        params.put("x:width", String.valueOf(mediaFile.getVideoWidth()));
        params.put("x:height", String.valueOf(mediaFile.getVideoHeight()));
        params.put("x:duration", String.valueOf(mediaFile.getDurationMs() / 1000.0));
        UploadOptions options = new UploadOptions(params, null, false, new UpProgressHandler() {
            @Override
            public void progress(String key, double percent) {
                if (mProgressListener != null) {
                    mProgressListener.onUploadProgress(key, percent);
                }
            }
        }, new UpCancellationSignal() {
            @Override
            public boolean isCancelled() {
                return mCancelled;
            }
        });
        QiniuUploaderHolder.getInstance().getUploadManager().put(filePath, null, token,
                new UpCompletionHandler() {
                    @Override
                    public void complete(String key, ResponseInfo info, JSONObject response) {
                        if (mResultListener == null) {
                            return;
                        }
                        if (info.isOK() && response != null) {
                            mResultListener.onUploadVideoSuccess(response);
                        } else {
                            mResultListener.onUploadVideoFailed(info.statusCode, info.error);
                        }
                    }
                }, options);
    }

    public void cancelUpload() {
        mCancelled = true;
    }
}
