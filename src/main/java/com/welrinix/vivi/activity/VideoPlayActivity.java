/*
 * Full-screen screen that loops one video file and, depending on a caller-supplied mode, offers
 * upload, delete, a skip into recording, or no action. The static start method packs the path,
 * mode, index, origin and an optional bundle into the intent. initAllMembersView reads them back,
 * points the texture player at the path, and shows or hides the upload, delete, back, skip and
 * topic views for that mode. A loading dialog shown at setup is cancelled by the first player info
 * callback, while most player errors and playback completion close the screen. Delete posts a bus
 * event carrying the index and closes; upload toggles between starting and cancelling a
 * short-video upload.
 */
package com.welrinix.vivi.activity;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.pili.pldroid.player.AVOptions;
import com.pili.pldroid.player.PLMediaPlayer;
import com.pili.pldroid.player.widget.PLVideoTextureView;
import com.qiniu.pili.droid.shortvideo.PLShortVideoUploader;
import com.qiniu.pili.droid.shortvideo.PLUploadSetting;
import com.welrinix.vivi.BaseActivity;
import com.welrinix.vivi.IApplication;
import com.welrinix.vivi.R;
import com.welrinix.vivi.entity.DeleteEvent;
import com.welrinix.vivi.entity.TopicLeaf;
import com.welrinix.vivi.util.DensityUtil;
import com.welrinix.vivi.widget.CustomDefaultDialog;
import com.welrinix.vivi.widget.LoadingDialog;

import org.greenrobot.eventbus.EventBus;

/**
 * 视频播放
 */
public class VideoPlayActivity extends BaseActivity {
    private static final String TAG = "VideoPlayActivity";
    @BindView(R.id.tv_desc)
    TextView tv_desc;
    @BindView(R.id.tv_location)
    TextView tv_location;
    @BindView(R.id.btn_back)
    ImageView btnBack;
    @BindView(R.id.btn_delete)
    ImageView btnDelete;
    @BindView(R.id.tv_topic)
    TextView tvTopic;

    @BindView(R.id.tv_topic_default)
    TextView tvTopicDefault;
    @BindView(R.id.btnSkip)
    Button btnSkip;
    @BindView(R.id.btn_back_arrow)
    ImageView btnBackArrow;
    /**
     * Intent extra keys; the index and origin use inline literal keys instead, so start and
     * initAllMembersView must stay in step on all four keys.
     */
    private static final String MP4_PATH = "MP4_PATH";
    private static final String FROM_VIEW = "FROM_VIEW";
    /**
     * Mode values passed as fromView; any value other than FROM_RECORD, FROM_PLAY_GUIDE and
     * FROM_PLAY, including FROM_PROFILE and FROM_PLAY_ONLY, falls into the branch that shows
     * neither upload nor delete.
     */
    public static final int FROM_RECORD = 0;  //拍摄视频后上传
    public static final int FROM_PLAY = 1; //播放视频，删除
    public static final int FROM_PROFILE = 2; //播放视频，无操作
    public static final int FROM_PLAY_ONLY = 3;
    public static final int FROM_PLAY_GUIDE = 4;

    private int mFromView;
    private PLShortVideoUploader mVideoUploadManager;
    private ProgressBar mProgressBarDeterminate;
    private LoadingDialog pd;
    private String location;
    private String locationDesc;
    /**
     * Position passed by the caller, -1 when the intent lacks it; -1 switches the delete dialog's
     * wording and colour, and is still posted unchanged in the delete event.
     */
    private int mIndex;
    private TopicLeaf mTopic;
    private int mFrom;
    private PLVideoTextureView mVideoView;
    private String mVideoPath;
    /**
     * True between starting an upload and cancelling it; decides which action the next upload
     * click performs.
     */
    private boolean mIsUpload = false;
    private Button mUploadBtn;

    /**
     * The optional bundle is merged after the four fixed extras, so it also carries the topic,
     * location and locationDesc read at setup; a same-named key in it would replace a fixed extra.
     */
    public static void start(Activity activity, String path, int fromView, int index, int from, Bundle bundle) {
        Intent intent = new Intent(activity, VideoPlayActivity.class);
        intent.putExtra(MP4_PATH, path);
        intent.putExtra(FROM_VIEW, fromView);
        intent.putExtra("VIDEO_INDEX", index);
        intent.putExtra("update_from", from);
        if (bundle != null) {
            intent.putExtras(bundle);
        }
        activity.startActivity(intent);
    }

    @Override
    public int getContentViewId() {
        // requestWindowFeature has to run before any content is set on the window, so this only
        // works while the layout id is fetched ahead of setContentView.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        return R.layout.activity_video_play;
    }

    @Override
    protected void initAllMembersView(Bundle savedInstanceState) {
        // All three keys are optional; a missing topic, location or description leaves its view in
        // the layout's default state.
        Bundle extras = getIntent().getExtras();
        if (extras != null) {
            mTopic = (TopicLeaf) extras.getSerializable("topic");//话题主题
            locationDesc = extras.getString("locationDesc");
            location = extras.getString("location");
        }

        Drawable drawableSecond = getResources().getDrawable(R.drawable.icon_location_video);
        // / 这一步必须要做,否则不会显示.
        drawableSecond.setBounds(0, 0, DensityUtil.dpToPx(this, 18.0F), DensityUtil
                .dpToPx(this, 18.0F));
        // 设置图标位置
        tv_location.setCompoundDrawables(drawableSecond, null, null, null);
        mUploadBtn = findViewById(R.id.upload_btn);
        // A missing mode defaults to FROM_RECORD, so a bare intent opens in upload mode.
        mFromView = getIntent().getIntExtra(FROM_VIEW, FROM_RECORD);
        mIndex = getIntent().getIntExtra("VIDEO_INDEX", -1);
        mFrom = getIntent().getIntExtra("update_from", FROM_RECORD);
        mVideoView = this.findViewById(R.id.video);
        mVideoPath = getIntent().getStringExtra(MP4_PATH);
        mVideoView.setLooping(true);
        // The path is set here, but playback itself begins in onResume.
        mVideoView.setAVOptions(new AVOptions());
        mVideoView.setVideoPath(mVideoPath);
        // The topic shows only when both the topic and its title are non-null.
        if (mTopic != null && mTopic.getTitle() != null) {
            tvTopic.setVisibility(View.VISIBLE);
            tvTopic.setSelected(true);
            tvTopic.setText(mTopic.getTitle());
        }
        if (!TextUtils.isEmpty(location)) {
            tv_location.setVisibility(View.VISIBLE);
            tv_location.setSelected(true);
            tv_location.setText(location);
        }
        if (!TextUtils.isEmpty(locationDesc)) {
            tv_desc.setText(locationDesc);
        }
        // 来源于视频录制上传
        if (mFromView == FROM_RECORD) {
            // Only this branch creates the uploader and attaches the upload listener, so
            // UploadClickListener never sees a null mVideoUploadManager.
            mUploadBtn.setText(R.string.upload);
            mUploadBtn.setAllCaps(false);
            mUploadBtn.setOnClickListener(new UploadClickListener());
            mVideoUploadManager = new PLShortVideoUploader(getApplicationContext(), new PLUploadSetting());
            btnDelete.setVisibility(View.GONE);
            btnBack.setImageResource(R.drawable.ic_video_return);
        } else if (mFromView == FROM_PLAY_GUIDE) {
            // Guide mode swaps the back icon for the arrow variant and shows the skip button and
            // the default topic text; upload and delete stay hidden.
            mVideoView.setDisplayAspectRatio(2);
            mUploadBtn.setVisibility(View.GONE);
            btnDelete.setVisibility(View.GONE);
            btnBackArrow.setVisibility(View.VISIBLE);
            btnBack.setVisibility(View.GONE);
            btnSkip.setVisibility(View.VISIBLE);
            tvTopicDefault.setVisibility(View.VISIBLE);
            tvTopicDefault.setSelected(true);
        } else { // 删除视频操作
            // Only FROM_PLAY shows delete; every other mode reaching here hides both actions.
            if (mFromView == FROM_PLAY) {
                mUploadBtn.setVisibility(View.GONE);
                btnDelete.setVisibility(View.VISIBLE);
            } else {
                // 直接播放，无发布和删除操作
                mUploadBtn.setVisibility(View.GONE);
                btnDelete.setVisibility(View.GONE);
            }
        }
        // The progress range is fixed at 0–100; the upload click handler only toggles this bar's
        // visibility.
        mProgressBarDeterminate = findViewById(R.id.progressBar);
        mProgressBarDeterminate.setMax(100);
        // Listeners are attached after the path has been set; the frame and audio listeners only
        // log per-frame details.
        mVideoView.setOnInfoListener(mOnInfoListener);
        mVideoView.setOnVideoSizeChangedListener(mOnVideoSizeChangedListener);
        mVideoView.setOnBufferingUpdateListener(mOnBufferingUpdateListener);
        mVideoView.setOnCompletionListener(mOnCompletionListener);
        mVideoView.setOnErrorListener(mOnErrorListener);
        mVideoView.setOnVideoFrameListener(mOnVideoFrameListener);
        mVideoView.setOnAudioFrameListener(mOnAudioFrameListener);

        // Shows the loading dialog at once; it stays until the first onInfo callback arrives or
        // the user cancels it.
        initProgressDialog();
    }

    private void initProgressDialog() {
        // Guarded by the null check, so repeated calls neither rebuild nor reshow the dialog;
        // cancelable lets the back key dismiss it.
        if (pd == null) {
            pd = new LoadingDialog(this, R.style.ProgressDialog);
            pd.setCancelable(true);
            if (!pd.isShowing()) {
                pd.show();
            }
        }
    }

    private PLMediaPlayer.OnVideoFrameListener mOnVideoFrameListener = new PLMediaPlayer.OnVideoFrameListener() {
        @Override
        public void onVideoFrameAvailable(byte[] data, int size, int width, int height, int format, long ts) {
            Log.i(TAG, "onVideoFrameAvailable: " + size + ", " + width + " x " + height + ", " + format + ", " + ts);
        }
    };

    private PLMediaPlayer.OnAudioFrameListener mOnAudioFrameListener = new PLMediaPlayer.OnAudioFrameListener() {
        @Override
        public void onAudioFrameAvailable(byte[] data, int size, int samplerate, int channel, int datawidth, long ts) {
            Log.i(TAG, "onAudioFrameAvailable: " + size + ", " + samplerate + ", " + channel + ", " + datawidth + ", " + ts);
        }
    };

    private PLMediaPlayer.OnInfoListener mOnInfoListener = new PLMediaPlayer.OnInfoListener() {
        @Override
        public boolean onInfo(PLMediaPlayer plMediaPlayer, int what, int extra) {
            Log.i(TAG, "OnInfo, what = " + what + ", extra = " + extra);
            // Any info event, whatever its code, cancels the loading dialog.
            if (pd != null) {
                pd.cancel();
            }
            // Apart from rotation, each case only logs; codes not listed are ignored, and true is
            // returned for every code.
            switch (what) {
                case 3:
                    Log.i(TAG, "first video render time: " + extra + "ms");
                    break;
                case 200:
                    Log.i(TAG, "Connected !");
                    break;
                case 802:
                    Log.i(TAG, "Hardware decoding failure, switching software decoding!");
                    break;
                case 10001:
                    Log.i(TAG, "Rotation Changed: " + extra);
                    // Counter-rotates the display by the reported angle, e.g. extra 90 gives 270;
                    // extra 0 passes 360.
                    mVideoView.setDisplayOrientation(360 - extra);
                    break;
                case 10005:
                    Log.i(TAG, "audio frame rendering, ts = " + extra);
                    break;
                case 10004:
                    Log.i(TAG, "video frame rendering, ts = " + extra);
                    break;
                case 10003:
                    Log.i(TAG, "Gop Time: " + extra);
                    break;
                case 340:
                    Log.i(TAG, mVideoView.getMetadata().toString());
                    break;
                case 20001:
                case 20002:
                    Log.i(TAG, "FPS: " + extra);
                    break;
                default:
                    break;
            }
            return true;
        }
    };

    private PLMediaPlayer.OnErrorListener mOnErrorListener = new PLMediaPlayer.OnErrorListener() {
        @Override
        public boolean onError(PLMediaPlayer plMediaPlayer, int errorCode) {
            Log.e(TAG, "Error happened, errorCode = " + errorCode);
            // Seek, open and unknown errors toast and close the screen; code -3 only logs and
            // returns false, leaving the screen open.
            switch (errorCode) {
                case -4:
                    toast("failed to seek !");
                    break;
                case -2:
                    toast("failed to open player !");
                    break;
                case -3:
                    Log.e(TAG, "IO Error!");
                    return false;
                default:
                    toast("unknown error !");
                    break;
            }
            finish();
            return true;
        }
    };

    private PLMediaPlayer.OnCompletionListener mOnCompletionListener = new PLMediaPlayer.OnCompletionListener() {
        @Override
        public void onCompletion(PLMediaPlayer plMediaPlayer) {
            Log.i(TAG, "Play Completed !");
            toast("Play Completed !");
            finish();
        }
    };

    private PLMediaPlayer.OnBufferingUpdateListener mOnBufferingUpdateListener = new PLMediaPlayer.OnBufferingUpdateListener() {
        @Override
        public void onBufferingUpdate(PLMediaPlayer plMediaPlayer, int percent) {
            Log.i(TAG, "onBufferingUpdate: " + percent);
        }
    };

    private PLMediaPlayer.OnVideoSizeChangedListener mOnVideoSizeChangedListener = new PLMediaPlayer.OnVideoSizeChangedListener() {
        @Override
        public void onVideoSizeChanged(PLMediaPlayer plMediaPlayer, int width, int height) {
            Log.i(TAG, "onVideoSizeChanged: width = " + width + ", height = " + height);
        }
    };

    @Override
    protected void onPause() {
        super.onPause();
        // Pausing here and starting in onResume ties playback to the screen being in the
        // foreground.
        mVideoView.pause();
    }

    @Override
    protected void onResume() {
        super.onResume();
        mVideoView.start();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // A player error can finish the screen while the loading dialog still shows.
        if (pd != null) {
            pd.dismiss();
        }
        // Releases the player after the dialog is cleared; nothing may use mVideoView after this.
        mVideoView.stopPlayback();
    }

    @OnClick({R.id.btn_back, R.id.btn_back_arrow})
    public void close() {
        finish();
    }

    @OnClick(R.id.btnSkip)
    public void skip() {
        // Skipping hands over to a normal recording, keeping the same index and origin, then
        // closes this screen.
        VideoRecordActivity.start(this, mIndex, VideoRecordActivity.RECORD_FLAG_NORMAL, mFrom, null);
        finish();
    }


    @OnClick(R.id.btn_delete)
    public void deleteVideo() {
        showPop();
    }

    public void showPop() {
        CustomDefaultDialog dialog = new CustomDefaultDialog(mActivity, R.style.customDialog);
        dialog.setContent(mActivity.getString(R.string.delete_video_cont));
        // For index -1 the dialog uses delete_video_cont with a delete button coloured text_11;
        // for any other index it uses delete_video_nor with a confirm button in lightblue.
        dialog.setContent(mIndex == -1 ? mActivity.getString(R.string.delete_video_cont) :
                getString(R.string.delete_video_nor));
        dialog.setNegativeButton(mActivity.getResources().getColor(R.color.lightblue));
        dialog.setPositiveButton(mIndex == -1 ? getResources().getColor(R.color.text_11)
                : mActivity.getResources().getColor(R.color.lightblue));
        dialog.setContentColor(mActivity.getResources().getColor(R.color.text_10));
        dialog.setPositiveButton(mIndex == -1 ? getString(R.string.delete) : getString(R.string.confirm));
        dialog.setListener(new CustomDefaultDialog.OnClickListener() {
            @Override
            public void positiveClick(Dialog dialog) {
                dialog.dismiss();
                doDeleteVideo();
            }

            @Override
            public void negativeClick(Dialog dialog) {
                dialog.dismiss();
            }
        });
        dialog.show();
    }

    /**
     * Posts on the default EventBus with type 1 and the current index, which may be -1, then
     * closes without waiting for any subscriber.
     */
    private void doDeleteVideo() {
        DeleteEvent event = new DeleteEvent();
        event.setType(1);
        event.setDeleteIndex(mIndex);
        EventBus.getDefault().post(event);
        finish();
    }

    /**
     * Upload button handler, attached only in FROM_RECORD mode. Checks run in order: a duration
     * below 3000 or above 15999 is rejected (2999 is too short, 16000 too long, 3000 and 15999
     * pass), then an empty token; only after those does mIsUpload choose between start and cancel.
     */
    public class UploadClickListener implements View.OnClickListener {
        @Override
        public void onClick(View v) {
            if (mVideoView.getDuration() < 3000) {
                toast(getString(R.string.video_limit_hint_s));
            } else if (mVideoView.getDuration() > 15999) {
                toast(getString(R.string.video_limit_hint_l));
            } else if (TextUtils.isEmpty(IApplication.getAppInstance().getVideoToken())) {
                toast(R.string.config_error);//七牛token为空
            } else if (!mIsUpload) {
                // Uses the same application-wide token that was just checked to be non-empty.
                mVideoUploadManager.startUpload(mVideoPath, IApplication.getAppInstance().getVideoToken());
                // 显示进度条
                mProgressBarDeterminate.setVisibility(View.VISIBLE);
                mUploadBtn.setText(R.string.cancel_upload);
                mIsUpload = true;
            } else {
                // Cancelling resets the bar and label and clears the flag, so the next click
                // starts a fresh upload.
                mVideoUploadManager.cancelUpload();
                mProgressBarDeterminate.setVisibility(View.INVISIBLE);
                mUploadBtn.setText(R.string.upload);
                mIsUpload = false;
            }
        }
    }

}
