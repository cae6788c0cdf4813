/*
 * Fixed paths of the files the video screens record, capture, edit and compose, all in the folder
 * from getExternalFilesDir(null). They are computed once, when the class is first loaded, so the
 * application instance must exist by then.
 */
package com.welrinix.vivi.util;

import com.welrinix.vivi.IApplication;

/**
 * Files the video screens write, in the app's external files folder.
 */
public class AppConstants {
    public static final String EXTERNAL_APP_DIR = IApplication.getAppInstance().getExternalFilesDir(null).getAbsolutePath();
    public static final String RECORD_FILE = EXTERNAL_APP_DIR + "/record.mp4";
    public static final String CAPTURED_FRAME_FILE = EXTERNAL_APP_DIR + "/captured_frame.jpg";
    public static final String EDITED_VIDEO_FILE = EXTERNAL_APP_DIR + "/edited.mp4";
    public static final String AUDIO_RECORD_FILE = EXTERNAL_APP_DIR + "/audio_record.m4a";
    public static final String IMAGE_COMPOSED_VIDEO_FILE = EXTERNAL_APP_DIR + "/composed.mp4";
}
