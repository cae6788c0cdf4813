/*
 * Gets a video into the app for a host activity in one of three ways: recording through a guide
 * screen, picking an existing video, or picking up to five photos and composing them into a
 * slideshow video. Each entry point stores videoIndex, then either asks for missing runtime
 * permissions (codes 102, 103, 104) or launches its picker (result code 2 for video, 4 for
 * photos). The host must forward onActivityResult and onRequestPermissionsResult here. After a
 * grant, the same action is retried with the stored index. Picked or composed videos go on to the
 * trim or edit screen, along with videoIndex and updateFrom.
 */
package com.welrinix.vivi.manager;

import android.Manifest;
import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.provider.MediaStore;
import android.support.annotation.NonNull;

import com.qiniu.pili.droid.shortvideo.PLComposeItem;
import com.qiniu.pili.droid.shortvideo.PLDisplayMode;
import com.qiniu.pili.droid.shortvideo.PLShortVideoComposer;
import com.qiniu.pili.droid.shortvideo.PLVideoEncodeSetting;
import com.qiniu.pili.droid.shortvideo.PLVideoSaveListener;
import com.welrinix.vivi.BaseActivity;
import com.welrinix.vivi.R;
import com.welrinix.vivi.activity.VideoEditActivity;
import com.welrinix.vivi.activity.VideoRecordGuideAty;
import com.welrinix.vivi.activity.VideoTrimActivity;
import com.welrinix.vivi.util.AppConstants;
import com.welrinix.vivi.util.GlideImageEngine;
import com.welrinix.vivi.widget.CustomProgressDialog;
import com.zhihu.matisse.Matisse;
import com.zhihu.matisse.MimeType;
import com.zhihu.matisse.internal.entity.CaptureStrategy;

import java.util.ArrayList;
import java.util.List;

public class VideoPickManager {

    public static final int SOURCE_RECORD = 0;//直接录制
    public static final int SOURCE_VIDEO_PICK = 1;//选择视频
    public static final int SOURCE_PHOTO_PICK = 2;//选择照片

    /**
     * Extra key under which updateFrom travels to the recording screen.
     */
    public static final String EXTRA_UPDATE_FROM = "update_from";

    private BaseActivity activity;

    private PLShortVideoComposer composer;
    private CustomProgressDialog progressDialog;
    /**
     * Kept between calls because results and permission answers arrive later. Only the index from
     * the most recent start call survives.
     */
    private int videoIndex;
    /**
     * Fixed at construction and passed to every screen this class opens.
     */
    private int updateFrom;

    public VideoPickManager(BaseActivity baseActivity, int updateFrom) {
        activity = baseActivity;
        this.updateFrom = updateFrom;
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Cancelled or failed results are ignored for both request codes.
        if (resultCode == Activity.RESULT_OK) {
            switch (requestCode) {
                // Matches pickVideo's request code. The chosen URI becomes a file path, which may
                // be null, and is passed on as is.
                case 2:
                    if (data != null) {
                        String mediaPath = getPathFromUri(data.getData());
                        VideoTrimActivity.start(activity, mediaPath, videoIndex, updateFrom);
                    }
                    break;
                case 4:
                    // Matches the forResult(4) in pickPhotos.
                    composeVideos(data);
                    break;
                default:
                    break;
            }
        }
    }

    private void composeVideos(Intent data) {
        // A new dialog and composer are made for each composition. The cancel listener reads the
        // composer field only when the user cancels, by which time it has been assigned below.
        progressDialog = new CustomProgressDialog(activity);
        progressDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {
                composer.cancelComposeImages();
            }
        });
        progressDialog.show();
        //2. 创建视频编辑实例
        composer = new PLShortVideoComposer(activity);
        // Each photo becomes an item shown for 3000 ms with a 1000 ms transition. maxSelectable(5)
        // caps the list at five items.
        List<Uri> selected = Matisse.obtainResult(data);
        List<PLComposeItem> items = new ArrayList<>();
        for (int i = 0; i < selected.size(); i++) {
            String imagePath = getPathFromUri(selected.get(i));
            PLComposeItem item = new PLComposeItem(imagePath);
            item.setDurationMs(3000);
            item.setTransitionTimeMs(1000);
            items.add(item);
        }

        PLVideoEncodeSetting videoEncodeSetting = new PLVideoEncodeSetting(activity);
        // Output is encoded at the 480P size level and 1000 * 1000 = 1,000,000 bits per second.
        videoEncodeSetting.setEncodingSizeLevel(PLVideoEncodeSetting.VIDEO_ENCODING_SIZE_LEVEL.VIDEO_ENCODING_SIZE_LEVEL_480P_3);
        videoEncodeSetting.setEncodingBitrate(1000 * 1000);
        //3. 执行生成API
        composer.composeImages(items, null, false, AppConstants.IMAGE_COMPOSED_VIDEO_FILE, PLDisplayMode.FIT, videoEncodeSetting, new PLVideoSaveListener() {
            @Override
            public void onSaveVideoSuccess(final String destFile) {
                // Each callback moves its dialog and navigation work onto the main thread through
                // runOnUiThread.
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        progressDialog.dismiss();
                        VideoEditActivity.start(activity, destFile, videoIndex, updateFrom);
                    }
                });
            }

            @Override
            public void onSaveVideoFailed(final int errorCode) {
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        progressDialog.dismiss();
                        activity.toast("failed：" + errorCode);
                    }
                });
            }

            @Override
            public void onSaveVideoCanceled() {
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        progressDialog.dismiss();
                    }
                });
            }

            @Override
            public void onProgressUpdate(final float percentage) {
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // A fraction is scaled to a whole percent with truncation; 0.427 becomes
                        // 42.
                        progressDialog.setProgress((int) (100 * percentage));
                    }
                });
            }
        });
    }

    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        // Each code matches the requestPermission call of one entry point. On success that entry
        // point is re-run with the stored index; otherwise nothing more happens.
        switch (requestCode) {
            case 102:
                if (activity.verifyPermissions(grantResults)) {
                    startVideoRecord(videoIndex);
                }
                break;
            case 103:
                if (activity.verifyPermissions(grantResults)) {
                    pickVideo(videoIndex);
                }
                break;
            case 104:
                if (activity.verifyPermissions(grantResults)) {
                    pickPhotos(videoIndex);
                }
                break;
            default:
                break;
        }
    }

    /**
     * 启动视频录制
     */
    public void startVideoRecord(int videoIndex) {
        this.videoIndex = videoIndex;
        // Runtime checks apply only from API 23. Below that, install-time permissions are assumed
        // and the screen opens directly.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && !activity.checkPermission(new String[]{Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO, Manifest.permission.WRITE_EXTERNAL_STORAGE})) {
            activity.requestPermission(new String[]{Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO, Manifest.permission.WRITE_EXTERNAL_STORAGE}, activity.getString(R.string.permission_video_record), 102);
        } else {
            Intent intent = new Intent(activity, VideoRecordGuideAty.class);
            // The index uses the literal key "VIDEO_INDEX", while updateFrom uses the
            // EXTRA_UPDATE_FROM constant.
            intent.putExtra("VIDEO_INDEX", videoIndex);
            intent.putExtra(EXTRA_UPDATE_FROM, updateFrom);
            activity.startActivity(intent);
        }
    }

    /**
     * 选视频
     */
    public void pickVideo(int videoIndex) {
        this.videoIndex = videoIndex;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && !activity.checkPermission(new String[]{Manifest.permission.READ_EXTERNAL_STORAGE})) {
            activity.requestPermission(new String[]{Manifest.permission.READ_EXTERNAL_STORAGE}, activity.getString(R.string.permission_read), 103);
        } else {
            Intent intent = new Intent(Intent.ACTION_PICK, MediaStore.Video.Media.EXTERNAL_CONTENT_URI);
            intent.setType("video/*");
            activity.startActivityForResult(intent, 2);
        }
    }

    /**
     * 选图片
     */
    public void pickPhotos(int videoIndex) {
        this.videoIndex = videoIndex;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && !activity.checkPermission(new String[]{Manifest.permission.READ_EXTERNAL_STORAGE})) {
            activity.requestPermission(new String[]{Manifest.permission.READ_EXTERNAL_STORAGE}, activity.getString(R.string.permission_read), 104);
        } else {
            // Allows JPEG and PNG only, adds a camera capture option whose file is stored through
            // the app's file provider authority, and returns the result with code 4.
            Matisse.from(activity)
                .choose(MimeType.of(MimeType.JPEG, MimeType.PNG))
                .capture(true)
                .maxSelectable(5)
                .captureStrategy(new CaptureStrategy(true, "com.welrinix.vivi.fileprovider"))//内置拍照的存储策略
                .restrictOrientation(-1)
                .imageEngine(new GlideImageEngine())
                .forResult(4);
        }
    }

    public String getPathFromUri(Uri resultUri) {
        String mediaPath = null;
        // Only the DATA column, which holds the file path, is requested.
        String[] mediaProjection = {MediaStore.Images.Media.DATA};
        Cursor cursor = activity.getContentResolver().query(resultUri, mediaProjection, null, null, null);
        // With no cursor, the URI path is used as is. Otherwise the DATA column of the first row
        // is read, and with no row or no such column the path stays null.
        if (cursor == null) {
            mediaPath = resultUri.getPath();
        } else {
            int columnIndex = cursor.getColumnIndex(mediaProjection[0]);
            if (cursor.moveToFirst() && columnIndex >= 0) {
                mediaPath = cursor.getString(columnIndex);
            }
            cursor.close();
        }
        return mediaPath;
    }
}
