// Stand-in for the Qiniu short-video SDK's microphone setting; the code keeps its defaults.
package com.qiniu.pili.droid.shortvideo;

public class PLMicrophoneSetting {
}
