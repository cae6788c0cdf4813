// Stand-in for the Qiniu short-video SDK's display mode of a preview or a composed video.
package com.qiniu.pili.droid.shortvideo;

public enum PLDisplayMode {
    FIT
}
