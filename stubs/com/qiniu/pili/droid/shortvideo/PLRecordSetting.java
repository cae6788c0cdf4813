// Stand-in for the Qiniu short-video SDK's record setting: holds the length limit, the section
// cache folder and the output file.
package com.qiniu.pili.droid.shortvideo;

public class PLRecordSetting {
    long maxRecordDuration = 10 * 1000;
    String videoCacheDir;
    String videoFilepath;
    PLDisplayMode displayMode = PLDisplayMode.FIT;

    public PLRecordSetting setMaxRecordDuration(long maxRecordDuration) {
        this.maxRecordDuration = maxRecordDuration;
        return this;
    }

    public long getMaxRecordDuration() {
        return maxRecordDuration;
    }

    public PLRecordSetting setVideoCacheDir(String videoCacheDir) {
        this.videoCacheDir = videoCacheDir;
        return this;
    }

    public PLRecordSetting setVideoFilepath(String videoFilepath) {
        this.videoFilepath = videoFilepath;
        return this;
    }

    public PLRecordSetting setDisplayMode(PLDisplayMode displayMode) {
        this.displayMode = displayMode;
        return this;
    }
}
