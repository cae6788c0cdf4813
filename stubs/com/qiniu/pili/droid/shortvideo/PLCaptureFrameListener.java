// Stand-in for the Qiniu short-video SDK's frame capture listener of PLShortVideoRecorder.
package com.qiniu.pili.droid.shortvideo;

public interface PLCaptureFrameListener {
    void onFrameCaptured(PLVideoFrame frame);
}
