// Stand-in for the Qiniu short-video SDK's video encode setting: holds the output size level and bitrate.
package com.qiniu.pili.droid.shortvideo;

import android.content.Context;

/**
 * Only stores the chosen size level and bitrate, which the recorder stub reads for frame sizes and
 * written properties, and nothing is encoded.
 */
public class PLVideoEncodeSetting {
    /**
     * Output sizes, given here as portrait width x height.
     */
    public enum VIDEO_ENCODING_SIZE_LEVEL {
        VIDEO_ENCODING_SIZE_LEVEL_240P_1(240, 240),
        VIDEO_ENCODING_SIZE_LEVEL_240P_2(240, 320),
        VIDEO_ENCODING_SIZE_LEVEL_240P_3(240, 360),
        VIDEO_ENCODING_SIZE_LEVEL_240P_4(240, 424),
        VIDEO_ENCODING_SIZE_LEVEL_360P_1(360, 360),
        VIDEO_ENCODING_SIZE_LEVEL_360P_2(360, 480),
        VIDEO_ENCODING_SIZE_LEVEL_360P_3(360, 544),
        VIDEO_ENCODING_SIZE_LEVEL_360P_4(360, 640),
        VIDEO_ENCODING_SIZE_LEVEL_480P_1(480, 480),
        VIDEO_ENCODING_SIZE_LEVEL_480P_2(480, 640),
        VIDEO_ENCODING_SIZE_LEVEL_480P_3(480, 720),
        VIDEO_ENCODING_SIZE_LEVEL_480P_4(480, 848),
        VIDEO_ENCODING_SIZE_LEVEL_544P_1(544, 544),
        VIDEO_ENCODING_SIZE_LEVEL_544P_2(544, 720),
        VIDEO_ENCODING_SIZE_LEVEL_544P_3(544, 816),
        VIDEO_ENCODING_SIZE_LEVEL_544P_4(544, 960),
        VIDEO_ENCODING_SIZE_LEVEL_720P_1(720, 720),
        VIDEO_ENCODING_SIZE_LEVEL_720P_2(720, 960),
        VIDEO_ENCODING_SIZE_LEVEL_720P_3(720, 1088),
        VIDEO_ENCODING_SIZE_LEVEL_720P_4(720, 1280),
        VIDEO_ENCODING_SIZE_LEVEL_1088P_1(1088, 1088),
        VIDEO_ENCODING_SIZE_LEVEL_1088P_2(1088, 1440);

        final int width;
        final int height;

        VIDEO_ENCODING_SIZE_LEVEL(int width, int height) {
            this.width = width;
            this.height = height;
        }
    }

    VIDEO_ENCODING_SIZE_LEVEL sizeLevel = VIDEO_ENCODING_SIZE_LEVEL.VIDEO_ENCODING_SIZE_LEVEL_480P_1;
    int bitrate = 1000 * 1000;

    public PLVideoEncodeSetting(Context context) {
    }

    public PLVideoEncodeSetting setEncodingSizeLevel(VIDEO_ENCODING_SIZE_LEVEL level) {
        sizeLevel = level;
        return this;
    }

    public PLVideoEncodeSetting setEncodingBitrate(int bitrate) {
        this.bitrate = bitrate;
        return this;
    }
}
