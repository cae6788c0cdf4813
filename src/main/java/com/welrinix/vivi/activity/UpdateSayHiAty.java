/*
 * Screen where the user records, picks or composes a "say hi" video, plays or deletes it, and then
 * moves on to MainActivity. VideoPickManager does the recording, picking and permission handling
 * and receives this activity's results. The finished video returns through onNewIntent, is stored
 * as the cached account's only sayhi video, persisted, and shown in the TakeVideoView. hasUpload
 * records whether a video is shown and decides whether submit and skip go straight to
 * MainActivity. Deletion starts from the tile's menu or from a DeleteEvent on the EventBus, calls
 * the server, and then clears the cached video.
 */
package com.welrinix.vivi.activity;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.OnClick;

import com.qiniu.pili.droid.shortvideo.PLShortVideoComposer;
import com.welrinix.vivi.BaseActivity;
import com.welrinix.vivi.IApplication;
import com.welrinix.vivi.MainActivity;
import com.welrinix.vivi.R;
import com.welrinix.vivi.entity.AccountBean;
import com.welrinix.vivi.entity.DeleteEvent;
import com.welrinix.vivi.entity.VideoInfo;
import com.welrinix.vivi.http.HttpMethods;
import com.welrinix.vivi.http.ProgressSubscriber;
import com.welrinix.vivi.http.SubscriberOnNextListener;
import com.welrinix.vivi.manager.VideoPickManager;
import com.welrinix.vivi.widget.CustomDefaultDialog;
import com.welrinix.vivi.widget.CustomProgressDialog;
import com.welrinix.vivi.widget.SelectPopupWindow;
import com.welrinix.vivi.widget.TakeVideoView;
import com.welrinix.vivi.widget.snakebar.TopSnackBar;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class UpdateSayHiAty extends BaseActivity {


    @BindView(R.id.btn_left)
    protected ImageButton left;
    @BindView(R.id.tv_title)
    protected TextView tvTitle;
    @BindView(R.id.btn_right)
    protected TextView tvRight;
    @BindView(R.id.layout_head)
    protected View head;
    @BindView(R.id.video_sayhi)
    protected TakeVideoView mSayHiVideo;
    /**
     * Set by setVideoView and cleared after a successful delete.
     */
    protected boolean hasUpload = false;
    protected static final int REQUEST_CAMERA_PERMISSION = 100;
    protected static final int REQUEST_READ_IMG_PERMISSION = 101;
    protected static final int REQUEST_CAMERA_AND_MIC_PERMISSION = 102;
    protected static final int REQUEST_READ_VIDEO_PERMISSION = 103;
    protected static final int REQUEST_READ_IMG_PERMISSION_V = 104;
    private VideoPickManager mVideoUploadManager;
    private static final int REQUEST_CODE_SELECT_IMG = 1002;
    private CustomProgressDialog mProcessingDialog;

    private static final int VIDEO_REQUEST_CODE = 1001;


    private PLShortVideoComposer mShortVideoComposer;
    private SelectPopupWindow mPopupWindow;

    @Override
    public int getContentViewId() {
        return R.layout.activity_update_say_hi;
    }

    @Override
    protected void initAllMembersView(Bundle savedInstanceState) {
        mVideoUploadManager = new VideoPickManager((BaseActivity) mActivity, 2);
        left.setVisibility(View.GONE);
        tvTitle.setText(getString(R.string.edit_profile));
        tvRight.setVisibility(View.VISIBLE);
        tvRight.setTextColor(getResources().getColor(R.color.lightblue));
        // The right header button acts as Skip and is hidden while a video is shown.
        tvRight.setText(R.string.string_skip);
        mSayHiVideo.setListener(takeListener);
        // Registered here and unregistered in onDestroy, so DeleteEvents stop reaching this screen
        // once it is destroyed.
        EventBus.getDefault().register(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    /**
     * The player's delete, opened from the tile with index -2.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onDeleteEvent(DeleteEvent event) {
        // -2 is the index this screen passes when it starts recording, picking or playback, which
        // ties the event back to this tile.
        if (event.getType() == 1 && event.getDeleteIndex() == -2) {
            deleteVideoApi(mSayHiVideo);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (mVideoUploadManager != null) {
            // Every result is forwarded, because the manager owns the request codes it started.
            mVideoUploadManager.onActivityResult(requestCode, resultCode, data);
        }
        super.onActivityResult(requestCode, resultCode, data);
    }


    /**
     * Callbacks from the video tile: add a video, play the one shown, or open the delete menu.
     */
    TakeVideoView.TakeVideoListener takeListener = new TakeVideoView.TakeVideoListener() {
        @Override
        public void takeVideo(View view) {
            UpdateSayHiAty.this.takeVideo();
        }

        @Override
        public void playVideo(View videoView) {
            String url = ((TakeVideoView) videoView).getVideoUrl();
            // Plays only when a URL is set. If the video info is null, the NullPointerException is
            // swallowed and playback starts with whatever the bundle already holds.
            if (!TextUtils.isEmpty(url)) {
                Bundle bundle = new Bundle();
                try {
                    VideoInfo videoInfo = ((TakeVideoView) videoView).getVideoInfo();
                    bundle.putString("location", videoInfo.getAddress());
                    bundle.putString("locationDesc", videoInfo.getDescription());
                    bundle.putSerializable("topic", videoInfo.getShortvideo_topic());
                } catch (NullPointerException e) {

                }
                VideoPlayActivity.start(mActivity, url, VideoPlayActivity.FROM_PLAY, -2, 0, bundle);
            }
        }

        @Override
        public void deleteVideo(View videoView) {
            // Single-item menu. Choosing it opens a confirmation dialog, and only its positive
            // button runs deleteVideoApi.
            mPopupWindow = new SelectPopupWindow(mActivity);
            List<String> items = new ArrayList<>();
            items.add(getString(R.string.delete_video));
            mPopupWindow.setSelect(items);
            mPopupWindow.setOnSelectedListener(new SelectPopupWindow.OnSelectedListener() {

                @Override
                public void OnSelected(View view, int position) {
                    mPopupWindow.dismissPopupWindow();
                    switch (position) {
                        case 0:
                            CustomDefaultDialog customDialog = new CustomDefaultDialog(mActivity, R.style.customDialog);
                            customDialog.setContent(mActivity.getString(R.string.delete_video_cont));
                            customDialog.setNegativeButton(mActivity.getResources().getColor(R.color.lightblue));
                            customDialog.setPositiveButton(getResources().getColor(R.color.text_11));
                            customDialog.setContentColor(mActivity.getResources().getColor(R.color.text_10));
                            customDialog.setPositiveButton(getString(R.string.delete));
                            customDialog.setListener(new CustomDefaultDialog.OnClickListener() {
                                @Override
                                public void positiveClick(Dialog dialog) {
                                    dialog.dismiss();
                                    deleteVideoApi(videoView);
                                }

                                @Override
                                public void negativeClick(Dialog dialog) {
                                    dialog.dismiss();
                                }
                            });
                            customDialog.show();
                            break;
                    }
                }
            });
            mPopupWindow.showPopupWindow(mActivity);
        }

    };

    /**
     * Menu positions 0, 1 and 2 map to recording, picking a video and composing from photos, each
     * under index -2.
     */
    private void takeVideo() {
        mPopupWindow = new SelectPopupWindow(mActivity);
        List<String> items = new ArrayList<>();
        items.add(getString(R.string.take_video));
        items.add(getString(R.string.upload_video));
        items.add(getString(R.string.mix_pic));
        mPopupWindow.setSelect(items);
        mPopupWindow.setOnSelectedListener(new SelectPopupWindow.OnSelectedListener() {

            @Override
            public void OnSelected(View view, int position) {
                mPopupWindow.dismissPopupWindow();
                switch (position) {
                    case 0:
                        mVideoUploadManager.startVideoRecord(-2);
                        break;
                    case 1:
                        mVideoUploadManager.pickVideo(-2);
                        break;
                    case 2:
                        mVideoUploadManager.pickPhotos(-2);
                        break;
                }
            }
        });
        mPopupWindow.showPopupWindow(mActivity);
    }

    /**
     * Deletes the tile's video on the server by vid. On success it clears the tile, shows Skip
     * again, resets hasUpload, and clears and persists the cached sayhi videos. On failure it only
     * shows a toast.
     */
    public void deleteVideoApi(View videoView) {
        String vid = ((TakeVideoView) videoView).getVid();
        HttpMethods.initOkHttp().setForceNetwork(false);
        HttpMethods.initOkHttp().deleteShortVideo(new ProgressSubscriber(new SubscriberOnNextListener<Object>() {
            @Override
            public void onNext(Object obj) {
                ((TakeVideoView) videoView).removeImageView();
                tvRight.setVisibility(View.VISIBLE);
                hasUpload = false;
                IApplication.getAppInstance().getAccountBean().setSayhi_videos(null);
                IApplication.getAppInstance().saveAccountToLocal();
            }

            @Override
            public void onError(int code, String msg) {
                toast(msg, Toast.LENGTH_SHORT);
            }
        }, mActivity, true), vid);
    }


    @OnClick(R.id.save)
    @SuppressLint("WrongConstant")
    public void submit() {
        // Goes on only when a video is shown; otherwise a snackbar under the header asks for an
        // upload.
        if (hasUpload) {
            MainActivity.start(this);
        } else {
            TopSnackBar.make(head, getString(R.string.error_upload_sayhi), -1).show();
        }
    }

    @OnClick(R.id.btn_right)
    public void skip() {
        // Without a video, a dialog offers to add one through takeVideo or to skip to MainActivity
        // anyway.
        if (hasUpload) {
            MainActivity.start(mActivity);
        } else {
            CustomDefaultDialog customDialog = new CustomDefaultDialog(this, R.style.customDialog);
            customDialog.setContent(getString(R.string.info_sayhi));
            customDialog.setPositiveButton(getString(R.string.upload));
            customDialog.setPositiveButton(getResources().getColor(R.color.lightblue));
            customDialog.setNegativeButton(getResources().getColor(R.color.text_11));
            customDialog.setNegativeButton(getString(R.string.string_skip));
            customDialog.setListener(new CustomDefaultDialog.OnClickListener() {
                @Override
                public void positiveClick(Dialog dialog) {
                    takeVideo();
                    dialog.dismiss();
                }

                @Override
                public void negativeClick(Dialog dialog) {
                    dialog.dismiss();
                    MainActivity.start(mActivity);
                }
            });
            customDialog.show();
        }

    }


    @OnClick(R.id.btn_left)
    public void left() {
        finish();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        // The video arrives in the "videoBean" extra, and the index defaults to -1 when absent.
        VideoInfo videoInfo = (VideoInfo) intent.getSerializableExtra("videoBean");
        int videoIndex = intent.getIntExtra("VIDEO_INDEX", -1);
        handleVideo(videoInfo, videoIndex);
        super.onNewIntent(intent);

    }


    /**
     * Replaces the cached list with this single video and sets the say-hi red dot flag to 1,
     * ignoring any exception there. It then persists the account and refreshes the tile.
     */
    public void handleVideo(VideoInfo videoInfo, int videoIndex) {
        List<VideoInfo> infos = new ArrayList<>();
        infos.add(videoInfo);
        IApplication.getAppInstance().getAccountBean().setSayhi_videos(infos);
        try {
            AccountBean.RedDot reddot = new AccountBean.RedDot();
            reddot.setSayhi_flag(1);
            IApplication.getAppInstance().getAccountBean().setReddot(reddot);
        } catch (Exception e) {

        }
        IApplication.getAppInstance().saveAccountToLocal();
        setVideoView();
    }

    /**
     * Reads the first cached sayhi video, so handleVideo must have stored it first. hasUpload is
     * set before the tile is filled, so it stays true even when filling throws and the exception
     * is ignored.
     */
    private void setVideoView() {
        tvRight.setVisibility(View.GONE);
        hasUpload = true;
        VideoInfo videos = IApplication.getAppInstance().getAccountBean().getSayhi_videos().get(0);

        try {
            mSayHiVideo.setImageView(this, videos.getVideo_url());
            mSayHiVideo.setVideoInfo(videos);
            mSayHiVideo.setVideoUrl(videos.getVideo_url());
            mSayHiVideo.setVid(videos.getVid());
        } catch (Exception e) {

        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        // All permission results go to the manager, which issued the requests.
        if (mVideoUploadManager != null) {
            mVideoUploadManager.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
    }
}
