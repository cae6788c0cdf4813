// Stand-in for the PLDroid player's options; the code keeps the defaults.
package com.pili.pldroid.player;

public class AVOptions {
}
