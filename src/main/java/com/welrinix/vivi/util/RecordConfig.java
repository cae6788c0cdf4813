package com.welrinix.vivi.util;

import com.qiniu.pili.droid.shortvideo.PLCameraSetting;
import com.qiniu.pili.droid.shortvideo.PLVideoEncodeSetting;

/**
 * The recording choices the record screens pick by index: every preview ratio, preview size and
 * encoding size of the recorder, in its order, and the bitrates and speeds offered.
 */
public class RecordConfig {

    public static final PLCameraSetting.CAMERA_PREVIEW_SIZE_RATIO[] previewSizeRatios =
            PLCameraSetting.CAMERA_PREVIEW_SIZE_RATIO.values();

    public static final PLCameraSetting.CAMERA_PREVIEW_SIZE_LEVEL[] previewSizeLevels =
            PLCameraSetting.CAMERA_PREVIEW_SIZE_LEVEL.values();

    public static final PLVideoEncodeSetting.VIDEO_ENCODING_SIZE_LEVEL[] encodingSizeLevels =
            PLVideoEncodeSetting.VIDEO_ENCODING_SIZE_LEVEL.values();

    /**
     * In bits per second.
     */
    public static final int[] encodingBitrateLevels = {
            500 * 1000, 800 * 1000, 1000 * 1000, 1200 * 1000, 1600 * 1000, 2000 * 1000,
            2500 * 1000, 4000 * 1000, 8000 * 1000
    };

    /**
     * 1.0 is normal speed.
     */
    public static final double[] recordSpeeds = {0.25, 0.5, 0.75, 1.0, 1.5, 2.0};
}
