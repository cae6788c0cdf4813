/*
 * start puts the path, index and origin in the intent. initAllMembersView checks that the path
 * names an existing file, then works on a plain background thread and posts the outcome back with
 * runOnUiThread. Both outcomes finish this screen; on success VideoEditActivity opens on the fixed
 * TRIMMED_FILE. Longer videos are remuxed with MediaExtractor and MediaMuxer, keeping the source's
 * rotation, while shorter ones are copied byte for byte.
 */
package com.welrinix.vivi.activity;

import android.app.Activity;
import android.content.Intent;
import android.media.MediaCodec;
import android.media.MediaExtractor;
import android.media.MediaFormat;
import android.media.MediaMetadataRetriever;
import android.media.MediaMuxer;
import android.os.Bundle;
import android.text.TextUtils;

import com.qiniu.pili.droid.shortvideo.PLMediaFile;
import com.welrinix.vivi.BaseActivity;
import com.welrinix.vivi.R;
import com.welrinix.vivi.util.AppConstants;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.Serializable;
import java.nio.ByteBuffer;

/**
 * Takes a picked video to the recording limit: a video within it is copied as it is, a longer one
 * is cut to its first 15 s. The result goes on to VideoEditActivity with the caller's index,
 * update_from and topic; a video that cannot be read ends here with a toast.
 */
public class VideoTrimActivity extends BaseActivity {

    /**
     * Extra key for the source path; the index and origin use literal keys.
     */
    private static final String VIDEO_PATH = "VIDEO_PATH";
    /** The recording limit of VideoRecordActivity at normal speed. */
    private static final long MAX_DURATION_MS = 15000;
    /**
     * One shared output path, so each run replaces the file from the previous one.
     */
    private static final String TRIMMED_FILE = AppConstants.EXTERNAL_APP_DIR + "/trimmed.mp4";

    private int mIndex;
    private int mFrom;

    public static void start(Activity activity, String path, int index, int from) {
        // This form passes no topic.
        start(activity, path, index, from, null);
    }

    /**
     * The optional bundle is merged into the extras; a Serializable TopicLeaf under "topic" is
     * passed on to the edit screen.
     */
    public static void start(Activity activity, String path, int index, int from, Bundle bundle) {
        Intent intent = new Intent(activity, VideoTrimActivity.class);
        intent.putExtra(VIDEO_PATH, path);
        intent.putExtra("VIDEO_INDEX", index);
        intent.putExtra("update_from", from);
        if (bundle != null) {
            // putExtras runs last, so a bundle key equal to one of the keys above replaces that
            // value.
            intent.putExtras(bundle);
        }
        activity.startActivity(intent);
    }

    @Override
    public int getContentViewId() {
        return R.layout.activity_video_trim;
    }

    @Override
    protected void initAllMembersView(Bundle savedInstanceState) {
        // -1 when the caller passed no index; the value is passed on unchanged.
        mIndex = getIntent().getIntExtra("VIDEO_INDEX", -1);
        mFrom = getIntent().getIntExtra("update_from", 0);
        final String path = getIntent().getStringExtra(VIDEO_PATH);
        // An empty path, a directory or a missing file fails at once on the main thread, and no
        // thread is started.
        if (TextUtils.isEmpty(path) || !new File(path).isFile()) {
            onTrimFailed();
            return;
        }
        new Thread(new Runnable() {
            @Override
            public void run() {
                boolean ok;
                try {
                    // Exactly 15000 ms counts as within the limit and is copied, not trimmed.
                    if (new PLMediaFile(path).getDurationMs() > MAX_DURATION_MS) {
                        // The limit is converted to microseconds, 15,000,000, the unit of
                        // MediaExtractor sample times.
                        trim(path, TRIMMED_FILE, MAX_DURATION_MS * 1000);
                    } else {
                        copy(path, TRIMMED_FILE);
                    }
                    ok = true;
                } catch (Exception e) {
                    e.printStackTrace();
                    ok = false;
                }
                // ok is assigned on two paths, so the Runnable needs this final copy to capture
                // it.
                final boolean trimmed = ok;
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // The user may have left while the thread ran; in that case neither the
                        // edit screen nor the toast appears.
                        if (isFinishing()) {
                            return;
                        }
                        if (trimmed) {
                            onTrimmed();
                        } else {
                            onTrimFailed();
                        }
                    }
                });
            }
        }).start();
    }

    private void onTrimmed() {
        Bundle bundle = new Bundle();
        // The topic is the only incoming extra carried over to the edit screen.
        Serializable topic = getIntent().getSerializableExtra("topic");
        if (topic != null) {
            bundle.putSerializable("topic", topic);
        }
        VideoEditActivity.start(this, TRIMMED_FILE, mIndex, mFrom, bundle);
        finish();
    }

    private void onTrimFailed() {
        toast(getString(R.string.video_trim_failed));
        finish();
    }

    private static void copy(String src, String dst) throws IOException {
        // Creates the output directory when it is missing.
        new File(dst).getParentFile().mkdirs();
        try (InputStream in = new FileInputStream(src); OutputStream out = new FileOutputStream(dst)) {
            byte[] buffer = new byte[64 * 1024];
            int n;
            // Copies in 64 KB blocks until read returns -1 at the end of the file.
            while ((n = in.read(buffer)) > 0) {
                out.write(buffer, 0, n);
            }
        }
    }

    /**
     * Copies the audio and video samples up to maxUs into a new MP4, without re-encoding.
     */
    private static void trim(String src, String dst, long maxUs) throws IOException {
        new File(dst).getParentFile().mkdirs();
        MediaExtractor extractor = new MediaExtractor();
        MediaMuxer muxer = null;
        try {
            extractor.setDataSource(src);
            muxer = new MediaMuxer(dst, MediaMuxer.OutputFormat.MUXER_OUTPUT_MPEG_4);
            // Maps each source track to its muxer track, or -1 for a skipped one such as a data
            // track; skipped tracks are never selected, so -1 is never used to write.
            int[] tracks = new int[extractor.getTrackCount()];
            // Starts at 1 MB and grows to the largest KEY_MAX_INPUT_SIZE any kept track declares,
            // so every sample fits.
            int bufferSize = 1024 * 1024;
            int selected = 0;
            for (int i = 0; i < tracks.length; i++) {
                MediaFormat format = extractor.getTrackFormat(i);
                String mime = format.getString(MediaFormat.KEY_MIME);
                tracks[i] = -1;
                if (mime != null && (mime.startsWith("video/") || mime.startsWith("audio/"))) {
                    extractor.selectTrack(i);
                    tracks[i] = muxer.addTrack(format);
                    selected++;
                    if (format.containsKey(MediaFormat.KEY_MAX_INPUT_SIZE)) {
                        bufferSize = Math.max(bufferSize, format.getInteger(MediaFormat.KEY_MAX_INPUT_SIZE));
                    }
                }
            }
            if (selected == 0) {
                throw new IOException("No audio or video in " + src);
            }
            // Must be set before start; copying the rotation keeps the cut oriented the same way
            // as the source.
            muxer.setOrientationHint(rotation(src));
            muxer.start();
            ByteBuffer buffer = ByteBuffer.allocate(bufferSize);
            MediaCodec.BufferInfo info = new MediaCodec.BufferInfo();
            while (true) {
                // Reads the next sample of any selected track in time order; the result is
                // negative once no selected track has samples left.
                int size = extractor.readSampleData(buffer, 0);
                if (size < 0) {
                    break;
                }
                int track = extractor.getSampleTrackIndex();
                long time = extractor.getSampleTime();
                // Example: with maxUs 15,000,000, a video sample at 15,033,000 unselects the video
                // track while audio below the limit keeps coming. Once every track passes the
                // limit, no samples remain and the loop ends.
                if (time > maxUs) {
                    // This track is done; the others go on until they reach the limit too.
                    extractor.unselectTrack(track);
                    continue;
                }
                // Offset 0 because readSampleData wrote at the start of the buffer; the sync flag
                // becomes the muxer's key-frame flag.
                info.set(0, size, time,
                        (extractor.getSampleFlags() & MediaExtractor.SAMPLE_FLAG_SYNC) != 0
                                ? MediaCodec.BUFFER_FLAG_KEY_FRAME : 0);
                muxer.writeSampleData(tracks[track], buffer, info);
                extractor.advance();
            }
            // stop finishes the MP4 file; on an exception it is skipped, but release still runs in
            // finally.
            muxer.stop();
        } finally {
            extractor.release();
            // muxer stays null when its constructor threw.
            if (muxer != null) {
                muxer.release();
            }
        }
    }

    private static int rotation(String path) {
        MediaMetadataRetriever retriever = new MediaMetadataRetriever();
        try {
            retriever.setDataSource(path);
            String rotation = retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_ROTATION);
            // Metadata gives degrees as text, for example "90"; a missing value gives 0, and
            // non-numeric text throws NumberFormatException, which the catch turns into 0.
            return rotation == null ? 0 : Integer.parseInt(rotation);
        } catch (RuntimeException e) {
            return 0;
        } finally {
            try {
                // release has its own try, so an exception there cannot replace the value being
                // returned.
                retriever.release();
            } catch (Exception ignored) {
            }
        }
    }
}
