// Stand-in for the Qiniu short-video SDK's media file info (length and size of a video or audio
// file). The stand-in recorder, editor and composer write their output as a small text file of
// properties (kind, duration_ms, width, height and the settings used) that this class reads back;
// any other file is asked of android.media.MediaMetadataRetriever.
package com.qiniu.pili.droid.shortvideo;

import android.media.MediaMetadataRetriever;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Properties;

public class PLMediaFile {
    static final String MARKER = "#PL stand-in media";

    private long mDurationMs;
    private int mWidth;
    private int mHeight;

    public PLMediaFile(String filepath) {
        Properties props = readStandIn(filepath);
        if (props != null) {
            mDurationMs = Long.parseLong(props.getProperty("duration_ms", "0"));
            mWidth = Integer.parseInt(props.getProperty("width", "0"));
            mHeight = Integer.parseInt(props.getProperty("height", "0"));
            return;
        }
        MediaMetadataRetriever retriever = new MediaMetadataRetriever();
        try {
            retriever.setDataSource(filepath);
            mDurationMs = parse(retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION));
            mWidth = (int) parse(retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_WIDTH));
            mHeight = (int) parse(retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_HEIGHT));
        } catch (RuntimeException e) {
            // Not a media file the platform can read: length and size stay 0.
        } finally {
            try {
                retriever.release();
            } catch (IOException | RuntimeException ignored) {
            }
        }
    }

    public long getDurationMs() {
        return mDurationMs;
    }

    public int getVideoWidth() {
        return mWidth;
    }

    public int getVideoHeight() {
        return mHeight;
    }

    private static long parse(String value) {
        return value == null ? 0 : Long.parseLong(value.trim());
    }

    /**
     * The properties of a file written by write(), or null for any other file.
     */
    static Properties readStandIn(String filepath) {
        if (filepath == null || !new File(filepath).isFile()) {
            return null;
        }
        try (InputStream in = new FileInputStream(filepath)) {
            byte[] head = new byte[MARKER.length()];
            int n = 0;
            while (n < head.length) {
                int r = in.read(head, n, head.length - n);
                if (r < 0) {
                    break;
                }
                n += r;
            }
            if (n < head.length || !MARKER.equals(new String(head, "ISO-8859-1"))) {
                return null;
            }
        } catch (IOException e) {
            return null;
        }
        try (InputStream in = new FileInputStream(filepath)) {
            Properties props = new Properties();
            props.load(in);
            return props;
        } catch (IOException e) {
            return null;
        }
    }

    /**
     * Writes props as a stand-in media file, making its folder when missing.
     */
    static void write(String filepath, Properties props) throws IOException {
        File file = new File(filepath);
        File dir = file.getAbsoluteFile().getParentFile();
        if (dir != null && !dir.isDirectory() && !dir.mkdirs()) {
            throw new IOException("cannot make " + dir);
        }
        try (OutputStream out = new FileOutputStream(file)) {
            props.store(out, MARKER.substring(1));
        }
    }
}
