/*
 * Runs a camera recording screen built on PLShortVideoRecorder. init reads launch extras and saved
 * preferences, builds the camera, encoding, face-beauty and record settings, and prepares the
 * recorder on the GL preview. In normal mode the user first picks a local mp3 from the music bar,
 * and save() then switches to the record controls; most topic launches go straight to recording.
 * Each press-and-hold records one section. The recorder's callbacks drive the section progress bar
 * and, through onSectionCountChanged, concatenate the take when it is long enough;
 * onSaveVideoSuccess then opens VideoEditActivity. A video picked from the gallery goes to
 * VideoTrimActivity instead.
 */
package com.welrinix.vivi.activity;

import android.app.Activity;
import android.content.ContentResolver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.RectF;
import android.media.MediaPlayer;
import android.net.Uri;
import android.opengl.GLSurfaceView;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.OnClick;

import com.qiniu.pili.droid.shortvideo.PLAudioEncodeSetting;
import com.qiniu.pili.droid.shortvideo.PLCameraSetting;
import com.qiniu.pili.droid.shortvideo.PLCaptureFrameListener;
import com.qiniu.pili.droid.shortvideo.PLFaceBeautySetting;
import com.qiniu.pili.droid.shortvideo.PLFocusListener;
import com.qiniu.pili.droid.shortvideo.PLMicrophoneSetting;
import com.qiniu.pili.droid.shortvideo.PLRecordSetting;
import com.qiniu.pili.droid.shortvideo.PLRecordStateListener;
import com.qiniu.pili.droid.shortvideo.PLShortVideoRecorder;
import com.qiniu.pili.droid.shortvideo.PLVideoEncodeSetting;
import com.qiniu.pili.droid.shortvideo.PLVideoFrame;
import com.qiniu.pili.droid.shortvideo.PLVideoSaveListener;
import com.renj.hightlight.HighLight;
import com.welrinix.vivi.BaseActivity;
import com.welrinix.vivi.R;
import com.welrinix.vivi.adapter.BaseListAdapter;
import com.welrinix.vivi.adapter.MusicItemAdapter;
import com.welrinix.vivi.entity.MusicBean;
import com.welrinix.vivi.entity.TopicLeaf;
import com.welrinix.vivi.util.DensityUtil;
import com.welrinix.vivi.util.AppConstants;
import com.welrinix.vivi.util.PrefsHelper;
import com.welrinix.vivi.util.RecordConfig;
import com.welrinix.vivi.util.LanguageUtil;
import com.welrinix.vivi.widget.CustomHintDialog;
import com.welrinix.vivi.widget.CustomProgressDialog;
import com.welrinix.vivi.widget.FocusIndicator;
import com.welrinix.vivi.widget.SectionProgressBar;
import com.welrinix.vivi.widget.SmoPopupWindow;
import com.welrinix.vivi.widget.SpaceItemDecoration;
import com.syvovia.common.LogUtil;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import rx.Observable;
import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class VideoRecordActivity extends BaseActivity implements PLFocusListener, PLRecordStateListener,
    PLVideoSaveListener {
  /**
   * Values for the recordFlag extra. RECORD_FLAG_NORMAL is the default when the extra is missing,
   * and it is the only flag that can make needMusic true after a save.
   */
  public static final int RECORD_FLAG_NORMAL = 0;
  public static final int RECORD_FLAG_TOPIC = 1;
  /**
   * These int extras are indexes into the RecordConfig arrays. When an extra is absent, init uses
   * speed 3, preview ratio 0, preview level 5, encoding size 14 and bitrate 6.
   */
  public static final String RECORD_SPEED_LEVEL = "RecordSpeedLevel";
  /**
   * Boolean extra key; when it is true, getContentViewId locks the screen to landscape.
   */
  public static final String RECORD_ORIENTATION_LANDSCAPE = "RecordOrientationPortrait";
  public static final String PREVIEW_SIZE_RATIO = "PreviewSizeRatio";
  public static final String PREVIEW_SIZE_LEVEL = "PreviewSizeLevel";
  public static final String ENCODING_SIZE_LEVEL = "EncodingSizeLevel";
  public static final String ENCODING_BITRATE_LEVEL = "EncodingBitrateLevel";
  public static final String ENCODING_MODE = "EncodingMode";
  private static final String TAG = "VideoRecordActivity";
  /**
   * Guide types for guideTopic. Dismissing the GUIDE_ADV overlay opens the GUIDE_UPLOAD overlay.
   */
  private static final int GUIDE_ADV = 0;
  private static final int GUIDE_TRUE = 1;
  private static final int GUIDE_UPLOAD = 2;
  /**
   * Request code matched in onActivityResult for the gallery video pick.
   */
  private static final int REQUEST_UPLOAD = 101;
  @BindView(R.id.controlBtn)
  View mControlBtn;
  /**
   * Shows the recorded duration and the section break points; it is found by findViewById in init
   * rather than bound.
   */
  private SectionProgressBar mSectionProgressBar;
  @BindView(R.id.ll_style_sel)
  LinearLayout llFunction;
  @BindView(R.id.ll_music_bar)
  View mMusicBar;
  @BindView(R.id.tv_left)
  TextView btnLeft;
  @BindView(R.id.tv_right)
  TextView btnRight;
  @BindView(R.id.contentView)
  RecyclerView mMusicList;
  @BindView(R.id.tv_name)
  TextView tvName;
  @BindView(R.id.btn_close)
  ImageView mCloseBtn;
  @BindView(R.id.tv_topic)
  TextView tvTopic;
  @BindView(R.id.btnRecord)
  View btnRecord;
  @BindView(R.id.music_record)
  View mAudioBtn;
  @BindView(R.id.iv_upload)
  View ivUpload;
  /**
   * mFrom and mIndex come from the launch intent and are passed unchanged to VideoEditActivity or
   * VideoTrimActivity.
   */
  private int mFrom;
  private int mIndex;
  private GridLayoutManager musicLM;
  private View mRecordBtn;
  private View mSwitchCameraBtn;
  private View mSwitchFlashBtn;
  private CustomProgressDialog mProcessingDialog;
  private SmoPopupWindow mSmoPopupWindow;
  private PLShortVideoRecorder mShortVideoRecorder;
  private PLCameraSetting mCameraSetting;
  private boolean mFlashEnabled;
  /**
   * Multiplies both the maximum duration (15000 ms) and the minimum take length (3000 ms).
   */
  private double mRecordSpeed = 1;
  /**
   * Face-beauty level saved under "record_smo". Each beauty component is level times 0.2, so the
   * default 3 gives 0.6.
   */
  private int smoStrength = 3;
  private String mRecordErrorMsg;
  private FocusIndicator mFocusIndicator;
  private GestureDetector mGestureDetector;
  /**
   * Indicator margins computed on a tap; onManualFocusStart applies them only if focusing begins.
   */
  private int mFocusIndicatorX;
  private int mFocusIndicatorY;
  private MusicItemAdapter musicItemAdapter;
  private MediaPlayer mediaPlayer;
  /**
   * Set only when onPause paused music that was playing, so onResume restarts only what it paused.
   */
  private boolean isPause;
  /**
   * Path of the chosen track, or empty for none. back() clears it. It is read when a section
   * starts, in save() and close(), and to decide needMusic.
   */
  private String currentMusic = "";
  /**
   * Highlight overlay currently attached to the decor view, or null when none is showing.
   */
  private View mGuideView;
  private TopicLeaf mTopic;
  private int recordFlag;

  /**
   * The optional bundle is merged into the intent, which is how the serializable "topic" read by
   * init arrives.
   */
  public static void start(Activity mActivity, int index, int flag, int from, Bundle bundle) {
    Intent intent = new Intent(mActivity, VideoRecordActivity.class);
    intent.putExtra("VIDEO_INDEX", index);
    intent.putExtra("recordFlag", flag);
    intent.putExtra("update_from", from);
    if (bundle != null) intent.putExtras(bundle);
    mActivity.startActivity(intent);
  }

  /**
   * Window features are requested here because Android accepts requestWindowFeature only before
   * content is added to the window.
   */
  @Override public int getContentViewId() {
    boolean screenOrientationLandscape =
        getIntent().getBooleanExtra(RECORD_ORIENTATION_LANDSCAPE, false);
    if (screenOrientationLandscape) {
      setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
    }
    requestWindowFeature(Window.FEATURE_NO_TITLE);
    getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
        WindowManager.LayoutParams.FLAG_FULLSCREEN);
    return R.layout.activity_video_record;
  }

  @Override protected void initAllMembersView(Bundle savedInstanceState) {
    init();
  }

  /**
   * Reads extras and preferences first, then builds the recorder settings, because the speed, size
   * and beauty values feed into them. It ends by choosing between the music-selection flow and the
   * topic-only flow.
   */
  public void init() {
    // A saved level overrides the default of 3.
    smoStrength = PrefsHelper.getInstance().getInt("record_smo", smoStrength);
    mIndex = getIntent().getIntExtra("VIDEO_INDEX", -1);
    recordFlag = getIntent().getIntExtra("recordFlag", RECORD_FLAG_NORMAL);
    mFrom = getIntent().getIntExtra("update_from", 0);
    // mTopic stays null when the intent carries no extras.
    mTopic = getIntent().getExtras() == null ? null
        : (TopicLeaf) getIntent().getExtras().getSerializable("topic");

    mSectionProgressBar = findViewById(R.id.record_progressbar);

    GLSurfaceView preview = findViewById(R.id.preview);

    mRecordBtn = findViewById(R.id.btn_record);
    mSwitchCameraBtn = findViewById(R.id.switch_camera);
    mSwitchFlashBtn = findViewById(R.id.switch_flash);
    mFocusIndicator = findViewById(R.id.focus_indicator);
    mProcessingDialog = new CustomProgressDialog(this);
    // Cancelling the processing dialog aborts a concatenation that is in progress.
    mProcessingDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
      @Override public void onCancel(DialogInterface dialog) {
        mShortVideoRecorder.cancelConcat();
      }
    });

    mShortVideoRecorder = new PLShortVideoRecorder();
    mShortVideoRecorder.setRecordStateListener(this);
    mShortVideoRecorder.setFocusListener(this);

    // These positions index the RecordConfig arrays directly, so an out-of-range extra throws
    // ArrayIndexOutOfBoundsException in the getters below.
    int previewSizeRatioPos = getIntent().getIntExtra(PREVIEW_SIZE_RATIO, 0);
    int previewSizeLevelPos = getIntent().getIntExtra(PREVIEW_SIZE_LEVEL, 5);
    int encodingSizeLevel = getIntent().getIntExtra(ENCODING_SIZE_LEVEL, 14);
    int encodingModePos = getIntent().getIntExtra(ENCODING_MODE, 0);
    int encodingBitratePos = getIntent().getIntExtra(ENCODING_BITRATE_LEVEL, 6);
    int recordSpeedPos = getIntent().getIntExtra(RECORD_SPEED_LEVEL, 3);
    mRecordSpeed = getRecordSpeed(recordSpeedPos);

    mCameraSetting = new PLCameraSetting();
    PLCameraSetting.CAMERA_FACING_ID cameraId = chooseCameraFacingId();
    mCameraSetting.setCameraId(cameraId);
    mCameraSetting.setCameraPreviewSizeRatio(getPreviewSizeRatio(previewSizeRatioPos));
    mCameraSetting.setCameraPreviewSizeLevel(getPreviewSizeLevel(previewSizeLevelPos));

    PLMicrophoneSetting mMicrophoneSetting = new PLMicrophoneSetting();
    PLVideoEncodeSetting videoEncodeSetting = new PLVideoEncodeSetting(this);
    videoEncodeSetting.setEncodingSizeLevel(getEncodingSizeLevel(encodingSizeLevel));
    videoEncodeSetting.setEncodingBitrate(getEncodingBitrateLevel(encodingBitratePos));

    PLAudioEncodeSetting mAudioEncodeSetting = new PLAudioEncodeSetting();

    PLRecordSetting mRecordSetting = new PLRecordSetting();
    // At speed 1 the limit is 15000 ms; at a speed of 2 it would be 30000 ms.
    mRecordSetting.setMaxRecordDuration((long) (15000.0 * mRecordSpeed));
    mRecordSetting.setVideoCacheDir(AppConstants.EXTERNAL_APP_DIR);
    mRecordSetting.setVideoFilepath(AppConstants.RECORD_FILE);
    // All three beauty parameters share one value; level 3 gives 0.6 for each.
    PLFaceBeautySetting faceBeautySetting =
        new PLFaceBeautySetting(smoStrength * 0.2f, smoStrength * 0.2f, smoStrength * 0.2f);

    // The recorder reports back through this activity's focus and record-state listeners; the save
    // listener is passed later, to concatSections.
    mShortVideoRecorder.prepare(preview, mCameraSetting, mMicrophoneSetting, videoEncodeSetting,
        mAudioEncodeSetting, faceBeautySetting, mRecordSetting);
    mShortVideoRecorder.setRecordSpeed(mRecordSpeed);
    // The first marker sits at the same 3000 ms times speed threshold that onSectionCountChanged
    // requires before it concatenates.
    mSectionProgressBar.setFirstPointTime((long) (3000.0 * mRecordSpeed));
    mSectionProgressBar.setTotalTime(this, mRecordSetting.getMaxRecordDuration());
    // Each press-and-hold is a complete take. Down deletes the previous section and starts a new
    // one; up ends it, and onSectionIncreased then decides whether to concatenate.
    mRecordBtn.setOnTouchListener(new View.OnTouchListener() {
      @Override public boolean onTouch(View v, MotionEvent event) {
        int action = event.getAction();
        LogUtil.logError("action==" + action);
        if (action == MotionEvent.ACTION_DOWN) {
          // Dropping the earlier section leaves at most the new one. The removal reaches
          // onSectionDecreased, where a zero count does nothing.
          mShortVideoRecorder.deleteLastSection();
          // The chosen track is attached before each section starts; with no choice, no music file
          // is set.
          if (!TextUtils.isEmpty(currentMusic)) {
            mShortVideoRecorder.setMusicFile(currentMusic);
          }
          // If beginSection fails, a toast is shown and the buttons keep their idle state.
          if (mShortVideoRecorder.beginSection()) {
            updateRecordingBtns(true);
          } else {
            toast("无法开始视频段录制");
          }
        } else if (action == MotionEvent.ACTION_UP) {
          mShortVideoRecorder.endSection();
          updateRecordingBtns(false);
        }
        // Consuming every event keeps the ACTION_UP coming to this listener, so the section is
        // always ended.
        return true;
      }
    });
    mGestureDetector = new GestureDetector(this, new GestureDetector.SimpleOnGestureListener() {
      @Override public boolean onSingleTapUp(MotionEvent e) {
        // Centres the indicator on the tap: a tap at (300, 500) with a 100x100 indicator gives
        // margins (250, 450).
        mFocusIndicatorX = (int) e.getX() - mFocusIndicator.getWidth() / 2;
        mFocusIndicatorY = (int) e.getY() - mFocusIndicator.getHeight() / 2;

        mShortVideoRecorder.manualFocus(mFocusIndicator.getWidth(), mFocusIndicator.getHeight(),
            (int) e.getX(), (int) e.getY());
        return false;
      }
    });

    // Returning true keeps the whole touch sequence coming to the gesture detector, which needs it
    // to recognise taps.
    preview.setOnTouchListener(new View.OnTouchListener() {
      @Override public boolean onTouch(View v, MotionEvent event) {
        mGestureDetector.onTouchEvent(event);
        return true;
      }
    });
    // With a count of 0 the posted runnable does nothing.
    onSectionCountChanged(0, 0);
    // The music bar is used for normal launches and for topics of category 2; any other topic
    // hides the bar and shows only the topic view.
    if (recordFlag == RECORD_FLAG_NORMAL || (mTopic != null && mTopic.getCategory() == 2)) {
      initMusicBar();
      initView();
    } else {
      mMusicBar.setVisibility(View.GONE);
      initTopicView();
    }
  }

  /**
   * Shows the topic title and, the first time for each category, posts a guide overlay so the
   * layout is finished before it is positioned. The preference flag is saved at once, so the guide
   * appears only once even if it is never tapped. Nothing happens when mTopic is null.
   */
  private void initTopicView() {
    if (mTopic != null) {
      tvTopic.setVisibility(View.VISIBLE);
      tvTopic.setText(mTopic.getTitle());
      tvTopic.post(new Runnable() {
        @Override public void run() {
          tvTopic.setSelected(true);
        }
      });
      switch (mTopic.getCategory()) {
        case 1:
          if (!PrefsHelper.getInstance().getBoolean("guide_trues")) {
            tvTopic.post(new Runnable() {
              @Override public void run() {
                guideTopic(GUIDE_TRUE);
              }
            });
            PrefsHelper.getInstance().putBoolean("guide_trues", true);
          }
          break;
        case 2:
          // Only category 2 offers uploading a video from the gallery; its guide then chains to
          // the upload guide.
          ivUpload.setVisibility(View.VISIBLE);
          if (!PrefsHelper.getInstance().getBoolean("guide_adventure")) {
            tvTopic.post(new Runnable() {
              @Override public void run() {
                guideTopic(GUIDE_ADV);
              }
            });
            PrefsHelper.getInstance().putBoolean("guide_adventure", true);
          }
          break;
      }
    }
  }

  /**
   * Opens a video picker; the result comes back in onActivityResult under REQUEST_UPLOAD.
   */
  @OnClick(R.id.iv_upload) protected void doUpload() {
    Intent pickIntent = new Intent(Intent.ACTION_PICK, MediaStore.Video.Media.EXTERNAL_CONTENT_URI);
    pickIntent.setType("video/*");
    startActivityForResult(pickIntent, REQUEST_UPLOAD);
  }

  /**
   * Sets up the music-selection stage: the right button (save) starts recording, the music list
   * uses a two-row horizontal grid with 10dp spacing, and the record controls stay hidden.
   */
  private void initView() {
    btnLeft.setText("");
    btnRight.setText(getString(R.string.start_record));
    btnRight.setVisibility(View.VISIBLE);
    llFunction.setPadding(0, 0, 0, 0);
    mCloseBtn.setImageResource(R.drawable.ic_video_return);
    /**
     * 音乐列表
     */
    musicLM = new GridLayoutManager(this, 2, GridLayoutManager.HORIZONTAL, false);
    mMusicList.addItemDecoration(new SpaceItemDecoration(DensityUtil.dp2px(this, 10), true));
    mMusicList.setLayoutManager(musicLM);
    mAudioBtn.setVisibility(View.GONE);
    setControlViewVisibility(false);
  }

  /**
   * The music bar and the record controls are shown exclusively; true shows the controls and hides
   * the bar.
   */
  private void setControlViewVisibility(boolean visible) {
    btnRecord.setVisibility(visible ? View.VISIBLE : View.GONE);
    mSectionProgressBar.setVisibility(visible ? View.VISIBLE : View.GONE);
    mControlBtn.setVisibility(visible ? View.VISIBLE : View.GONE);
    mMusicBar.setVisibility(!visible ? View.VISIBLE : View.GONE);
  }

  /**
   * Switches from the category row to one category's list. music_record only renames the header
   * and loads nothing; the other buttons load modules 1 to 4, which loadMusicData maps to the
   * folders soft, happy, relieve and rhythm.
   */
  @OnClick({
      R.id.music_relieve, R.id.music_happy, R.id.music_innervation, R.id.music_record,
      R.id.music_rhythm
  }) protected void selectMusicType(View view) {
    llFunction.setVisibility(View.GONE);
    btnLeft.setVisibility(View.VISIBLE);
    mCloseBtn.setVisibility(View.GONE);
    switch (view.getId()) {
      case R.id.music_record:
        tvName.setText(R.string.record);
        break;
      case R.id.music_relieve:
        tvName.setText(R.string.relieve);
        loadMusicData(1);
        break;
      case R.id.music_happy:
        tvName.setText(R.string.music_happy);
        loadMusicData(2);
        break;
      case R.id.music_innervation:
        tvName.setText(R.string.music_innervation);
        loadMusicData(3);
        break;
      case R.id.music_rhythm:
        tvName.setText(R.string.rhythm);
        loadMusicData(4);
        break;
    }
  }

  /**
   * The hint dialog is shown only when a headset is plugged in.
   */
  public void hintHeadSet(Context context) {
    if (DensityUtil.isHeadsetPlugged(context)) {
      CustomHintDialog hintDialog =
          new CustomHintDialog(context, R.style.customDialog, context.getString(R.string.hint_headset));
      hintDialog.setPositiveButton(context.getString(R.string.iknow));
      hintDialog.show();
    }
  }

  /**
   * Lists the module's folder under the app files dir on an IO thread and hands the list to the
   * adapter on the main thread. Each .mp3 becomes a MusicBean named without its extension. An
   * unknown module leaves the folder suffix empty, so the music_2.0 root is listed.
   */
  private void loadMusicData(final int module) {
    mMusicList.setVisibility(View.VISIBLE);
    btnRight.setText(R.string.confirm_use);
    Observable.create(new Observable.OnSubscribe() {

      @Override public void call(Object o) {
        subscribeMusic((Subscriber<? super List<MusicBean>>) o);
      }

      public void subscribeMusic(Subscriber<? super List<MusicBean>> subscriber) {
        List<MusicBean> data = new ArrayList<>();
        String modulePath = "";
        switch (module) {
          case 1:
            modulePath = "/soft";
            break;
          case 2:
            modulePath = "/happy";
            break;
          case 3:
            modulePath = "/relieve";
            break;
          case 4:
            modulePath = "/rhythm";
            break;
        }
        File file = new File(getFilesDir() + "/music_2.0" + modulePath);
        LogUtil.logError("initMusicData",
            "initMusicData:" + file.getAbsolutePath() + " " + file.exists());
        File[] list = file.listFiles();
        // A missing folder lists no music, so the last module's list is not kept.
        for (File f : list == null ? new File[0] : list) {
          LogUtil.logError("initMusicData", "initMusicData:" + f.getName());
          if (f.getName().endsWith(".mp3")) {
            // lastIndexOf keeps inner dots, so "a.b.mp3" is named "a.b"; the endsWith check is
            // case-sensitive.
            data.add(new MusicBean(f.getName().substring(0, f.getName().lastIndexOf(".")),
                f.getAbsolutePath(), module));
          }
        }
        // Only onNext is emitted; onCompleted is never called.
        subscriber.onNext(data);
      }
    }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Subscriber<List<MusicBean>>() {
      @Override public void onCompleted() {
      }

      @Override public void onError(Throwable e) {
      }

      @Override public void onNext(List<MusicBean> musicBeans) {
        reloadMusic(musicBeans);
      }

      public void reloadMusic(List<MusicBean> musicBeans) {
        musicItemAdapter.reLoadData(musicBeans);
      }
    });
  }

  /**
   * Returns from a category list to the category row. It clears the choice, stops the preview, and
   * empties the recycled views and grid children so the next list binds fresh.
   */
  @OnClick(R.id.tv_left) protected void back() {
    llFunction.setVisibility(View.VISIBLE);
    mCloseBtn.setVisibility(View.VISIBLE);
    mMusicList.setVisibility(View.GONE);
    currentMusic = "";
    tvName.setText(R.string.add_music);
    btnRight.setText(getString(R.string.start_record));
    btnLeft.setVisibility(View.GONE);
    mMusicList.getRecycledViewPool().clear();
    musicLM.removeAllViews();
    stopMusic();
  }

  /**
   * Leaves music selection for recording. It deletes any leftover section, shows the headset hint
   * only if a track was chosen, and calls initTopicView so a category-2 topic shows its title and
   * guides.
   */
  @OnClick(R.id.tv_right) protected void save() {
    mShortVideoRecorder.deleteLastSection();
    setControlViewVisibility(true);
    mCloseBtn.setImageResource(R.drawable.ic_video_close);
    mCloseBtn.setVisibility(View.VISIBLE);
    if (!TextUtils.isEmpty(currentMusic)) {
      hintHeadSet(this);
    }
    stopMusic();
    initTopicView();
  }

  /**
   * Camera switching is disabled during a section; the activated state marks the record button as
   * recording.
   */
  private void updateRecordingBtns(boolean isRecording) {
    mSwitchCameraBtn.setEnabled(!isRecording);
    mRecordBtn.setActivated(isRecording);
  }

  /**
   * Clicking an item previews it and records its path as currentMusic, so a later click replaces
   * the choice.
   */
  private void initMusicBar() {
    musicItemAdapter = new MusicItemAdapter(this, null);
    musicItemAdapter.setOnItemClickListener(new BaseListAdapter.OnItemClickListener() {
      @Override public void onClick(int position, View view) {
        playMusic(musicItemAdapter.getItem(position).getPath());
        currentMusic = musicItemAdapter.getItem(position).getPath();
      }
    });
    mMusicList.setAdapter(musicItemAdapter);
  }

  /**
   * The player is created lazily and reset before each new source; prepareAsync leads to
   * onPrepared, which starts playback. If setDataSource throws IOException, there is no preview,
   * but the click handler still sets currentMusic.
   */
  private void playMusic(String path) {
    if (mediaPlayer == null) {
      mediaPlayer = new MediaPlayer();
      mediaPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
        @Override public void onPrepared(MediaPlayer mp) {
          mediaPlayer.start();
        }
      });
    }
    try {
      mediaPlayer.reset();
      mediaPlayer.setDataSource(path);
      mediaPlayer.prepareAsync();
    } catch (IOException e) {
      e.printStackTrace();
    }
  }

  /**
   * Releasing and nulling the player means the next playMusic builds a new one and onResume has
   * nothing to restart.
   */
  private void stopMusic() {
    if (mediaPlayer != null) {
      mediaPlayer.stop();
      mediaPlayer.release();
      mediaPlayer = null;
    }
  }

  /**
   * Writes the captured frame as a JPEG at quality 100 to CAPTURED_FRAME_FILE. A null frame only
   * logs, and the toast is posted to the UI thread.
   */
  public void onCaptureFrame(View v) {
    mShortVideoRecorder.captureFrame(new PLCaptureFrameListener() {
      @Override public void onFrameCaptured(PLVideoFrame capturedFrame) {
        if (capturedFrame == null) {
          Log.e(TAG, "capture frame failed");
          return;
        }
        Log.i(TAG, "captured frame width: " + capturedFrame.getWidth() + " height: " + capturedFrame
            .getHeight() + " timestamp: " + capturedFrame.getTimestampMs());
        try {
          FileOutputStream fos = new FileOutputStream(AppConstants.CAPTURED_FRAME_FILE);
          capturedFrame.toBitmap().compress(Bitmap.CompressFormat.JPEG, 100, fos);
          fos.close();
          runOnUiThread(new Runnable() {
            @Override public void run() {
              toast("截帧已保存到路径：" + AppConstants.CAPTURED_FRAME_FILE);
            }
          });
        } catch (FileNotFoundException e) {
          e.printStackTrace();
        } catch (IOException e) {
          e.printStackTrace();
        }
      }
    });
  }

  /**
   * The record button stays disabled until onReady enables it after the recorder resumes.
   */
  @Override protected void onResume() {
    super.onResume();
    mRecordBtn.setEnabled(false);
    mShortVideoRecorder.resume();
    if (mediaPlayer != null && isPause) {
      isPause = false;
      mediaPlayer.start();
    }
  }

  /**
   * Resets the button state before pausing the recorder, so a section held during a pause is not
   * left looking active.
   */
  @Override protected void onPause() {
    super.onPause();
    updateRecordingBtns(false);
    mShortVideoRecorder.pause();
    if (mediaPlayer != null && mediaPlayer.isPlaying()) {
      mediaPlayer.pause();
      isPause = true;
    }
  }

  /**
   * Releases the recorder and the music player.
   */
  @Override protected void onDestroy() {
    super.onDestroy();
    mShortVideoRecorder.destroy();
    stopMusic();
    if (mSmoPopupWindow != null) {
      mSmoPopupWindow = null;
    }
  }

  /**
   * Only shows the progress dialog; onSectionCountChanged is what starts concatSections.
   */
  public void onClickConcat(View v) {
    mProcessingDialog.show();
  }

  /**
   * The focus indicator is cleared along with the camera switch.
   */
  public void onClickSwitchCamera(View v) {
    mShortVideoRecorder.switchCamera();
    mFocusIndicator.focusCancel();
  }

  /**
   * Toggles the flash and mirrors the state on the button; onReady resets both to off.
   */
  public void onClickSwitchFlash(View v) {
    mFlashEnabled = !mFlashEnabled;
    mShortVideoRecorder.setFlashEnabled(mFlashEnabled);
    mSwitchFlashBtn.setActivated(mFlashEnabled);
  }

  /**
   * The popup opens at the current level. The chosen position becomes the new level, is saved, and
   * is applied live with the same times-0.2 formula, so position 5 gives 1.0.
   */
  public void onClickSwitchSmo(View v) {
    mSmoPopupWindow = new SmoPopupWindow(mActivity, smoStrength);
    mSmoPopupWindow.setOnSelectedListener(new SmoPopupWindow.OnSelectedListener() {
      @Override public void OnSelected(View view, int position) {
        smoStrength = position;
        PrefsHelper.getInstance().putInt("record_smo", smoStrength);
        PLFaceBeautySetting faceBeautySetting =
            new PLFaceBeautySetting(smoStrength * 0.2f, smoStrength * 0.2f, smoStrength * 0.2f);
        mShortVideoRecorder.updateFaceBeautySetting(faceBeautySetting);
      }
    });
    mSmoPopupWindow.showPopupWindow();
  }

  /**
   * The picked video's file path, mIndex, mFrom and the topic (possibly null) go to
   * VideoTrimActivity.
   */
  @Override public void onActivityResult(int requestCode, int resultCode, Intent data) {
    switch (requestCode) {
      case REQUEST_UPLOAD:
        if (resultCode == RESULT_OK && data != null) {
          String path = uriToPath(data.getData());
          Bundle extras = new Bundle();
          extras.putSerializable("topic", mTopic);
          VideoTrimActivity.start(mActivity, path, mIndex, mFrom, extras);
        }
        break;
    }
  }

  /**
   * UI changes are posted to the main thread. The flash button appears only when the camera
   * supports flash, and the flash state is reset to off.
   */
  @Override public void onReady() {
    runOnUiThread(new Runnable() {
      @Override public void run() {
        mSwitchFlashBtn.setVisibility(mShortVideoRecorder.isFlashSupport() ? View.VISIBLE : View.GONE);
        mSwitchFlashBtn.setActivated(false);
        mFlashEnabled = false;
        mRecordBtn.setEnabled(true);
      }
    });
  }

  /**
   * Only codes 4 and 5 set a new message; any other code shows whatever mRecordErrorMsg already
   * holds.
   */
  @Override public void onError(int code) {
    if (code == 4) {
      mRecordErrorMsg = getString(R.string.error_phone);
    } else if (code == 5) {
      mRecordErrorMsg = "麦克风配置错误";
    }
    runOnUiThread(new Runnable() {
      @Override public void run() {
        toast(mRecordErrorMsg);
      }
    });
  }

  /**
   * The recorder reports a section that is too short; the user sees the same message as for a take
   * under the minimum.
   */
  @Override public void onDurationTooShort() {
    runOnUiThread(new Runnable() {
      @Override public void run() {
        toast(getString(R.string.record_error));
      }
    });
  }

  /**
   * Puts the progress bar in its recording state; onRecordStopped switches it back to paused.
   */
  @Override public void onRecordStarted() {
    Log.i(TAG, "record start time: " + System.currentTimeMillis());
    mSectionProgressBar.setCurrentState(SectionProgressBar.State.START);
  }

  @Override public void onRecordStopped() {
    Log.i(TAG, "record stop time: " + System.currentTimeMillis());
    mSectionProgressBar.setCurrentState(SectionProgressBar.State.PAUSE);
  }

  /**
   * Checks for concatenation first, then adds a break point at the new total duration.
   */
  @Override public void onSectionIncreased(long incDuration, long totalDuration, int sectionCount) {
    Log.i(TAG, "section increased incDuration: "
        + incDuration
        + " totalDuration: "
        + totalDuration
        + " sectionCount: "
        + sectionCount);
    onSectionCountChanged(sectionCount, totalDuration);
    mSectionProgressBar.addBreakPointTime(totalDuration);
  }

  /**
   * Runs when deleteLastSection removes a section; the bar drops its last break point.
   */
  @Override public void onSectionDecreased(long decDuration, long totalDuration, int sectionCount) {
    Log.i(TAG, "section decreased decDuration: "
        + decDuration
        + " totalDuration: "
        + totalDuration
        + " sectionCount: "
        + sectionCount);
    onSectionCountChanged(sectionCount, totalDuration);
    mSectionProgressBar.removeLastBreakPoint();
  }

  /**
   * Shown when the maximum duration is reached.
   */
  @Override public void onRecordCompleted() {
    runOnUiThread(new Runnable() {
      @Override public void run() {
        toast(getString(R.string.error_take_full));
      }
    });
  }

  @Override public void onProgressUpdate(float percentage) {
    // Percentage runs from 0 to 1 and is truncated to a whole percent: 0.427 becomes 42.
    mProcessingDialog.setProgress((int) (100 * percentage));
  }

  /**
   * The error code is appended to the localized failure message.
   */
  @Override public void onSaveVideoFailed(final int errorCode) {
    runOnUiThread(new Runnable() {
      @Override public void run() {
        mProcessingDialog.dismiss();
        toast(getString(R.string.error_video_stitchting) + errorCode);
      }
    });
  }

  @Override public void onSaveVideoCanceled() {
    mProcessingDialog.dismiss();
  }

  /**
   * needMusic is true only when no track was chosen on a normal launch; the topic is forwarded
   * when present.
   */
  @Override public void onSaveVideoSuccess(final String filePath) {
    Log.i(TAG, "concat sections success filePath: " + filePath);
    runOnUiThread(new Runnable() {
      @Override public void run() {
        mProcessingDialog.dismiss();
        boolean isNeedMusic = TextUtils.isEmpty(currentMusic) && recordFlag == RECORD_FLAG_NORMAL;
        Bundle bundle = new Bundle();
        bundle.putBoolean("needMusic", isNeedMusic);
        if (mTopic != null) bundle.putSerializable("topic", mTopic);
        VideoEditActivity.start(VideoRecordActivity.this, filePath, mIndex, mFrom, bundle);
      }
    });
  }

  /**
   * A count of 0 is ignored. Otherwise the take is concatenated if it reaches 3000 ms times speed:
   * at speed 1, 2500 ms shows a toast and 3200 ms starts concatSections with this activity as the
   * save listener.
   */
  private void onSectionCountChanged(final int count, final long totalDuration) {
    runOnUiThread(new Runnable() {
      @Override public void run() {
        if (count != 0) {
          if (totalDuration >= 3000.0 * mRecordSpeed) {
            mShortVideoRecorder.concatSections(VideoRecordActivity.this);
          } else {
            toast(getString(R.string.record_error), Toast.LENGTH_SHORT);
          }
        }
      }
    });
  }

  /**
   * The getters below return RecordConfig entries by raw index, with no range check.
   */
  private PLCameraSetting.CAMERA_PREVIEW_SIZE_RATIO getPreviewSizeRatio(int previewSizeRatioPos) {
    return RecordConfig.previewSizeRatios[previewSizeRatioPos];
  }

  private PLCameraSetting.CAMERA_PREVIEW_SIZE_LEVEL getPreviewSizeLevel(int previewSizeLevelPos) {
    return RecordConfig.previewSizeLevels[previewSizeLevelPos];
  }

  private PLVideoEncodeSetting.VIDEO_ENCODING_SIZE_LEVEL getEncodingSizeLevel(
      int encodingSizeLevel) {
    return RecordConfig.encodingSizeLevels[encodingSizeLevel];
  }

  private int getEncodingBitrateLevel(int encodingBitratePos) {
    return RecordConfig.encodingBitrateLevels[encodingBitratePos];
  }

  private double getRecordSpeed(int recordSpeedPos) {
    return RecordConfig.recordSpeeds[recordSpeedPos];
  }

  /**
   * Prefers a third camera if one exists, then the front camera, and falls back to the back
   * camera.
   */
  private PLCameraSetting.CAMERA_FACING_ID chooseCameraFacingId() {
    if (PLCameraSetting.hasCameraFacing(PLCameraSetting.CAMERA_FACING_ID.CAMERA_FACING_3RD)) {
      return PLCameraSetting.CAMERA_FACING_ID.CAMERA_FACING_3RD;
    } else if (PLCameraSetting.hasCameraFacing(PLCameraSetting.CAMERA_FACING_ID.CAMERA_FACING_FRONT)) {
      return PLCameraSetting.CAMERA_FACING_ID.CAMERA_FACING_FRONT;
    } else {
      return PLCameraSetting.CAMERA_FACING_ID.CAMERA_FACING_BACK;
    }
  }

  /**
   * Applies the stored margins through FrameLayout params and starts the indicator animation. A
   * false result clears the indicator instead.
   */
  @Override public void onManualFocusStart(boolean result) {
    if (result) {
      Log.i(TAG, "manual focus begin success");
      FrameLayout.LayoutParams layoutParams =
          (FrameLayout.LayoutParams) mFocusIndicator.getLayoutParams();
      layoutParams.leftMargin = mFocusIndicatorX;
      layoutParams.topMargin = mFocusIndicatorY;
      mFocusIndicator.setLayoutParams(layoutParams);
      mFocusIndicator.focus();
    } else {
      mFocusIndicator.focusCancel();
      Log.i(TAG, "manual focus not supported");
    }
  }

  /**
   * Shows success or failure on the indicator according to the focus result.
   */
  @Override public void onManualFocusStop(boolean result) {
    Log.i(TAG, "manual focus end result: " + result);
    if (result) {
      mFocusIndicator.focusSuccess();
    } else {
      mFocusIndicator.focusFail();
    }
  }

  @Override public void onManualFocusCancel() {
    Log.i(TAG, "manual focus canceled");
    mFocusIndicator.focusCancel();
  }

  @Override public void onAutoFocusStart() {
    Log.i(TAG, "auto focus start");
  }

  @Override public void onAutoFocusStop() {
    Log.i(TAG, "auto focus stop");
  }

  /**
   * Finishes the activity for topic launches or while the music bar is visible; otherwise it goes
   * from the record controls back to the music bar. With a track chosen, the category list from
   * selectMusicType is still showing, so the close button is hidden and tv_left leads back.
   */
  @OnClick(R.id.btn_close) public void close() {
    if (recordFlag == RECORD_FLAG_TOPIC || mMusicBar.getVisibility() == View.VISIBLE) {
      finish();
    } else {
      setControlViewVisibility(false);
      if (!TextUtils.isEmpty(currentMusic)) {
        mCloseBtn.setVisibility(View.GONE);
      }
      mCloseBtn.setImageResource(R.drawable.ic_video_return);
    }
  }

  /**
   * Reads the file path from the DATA column of the MediaStore query. If the resolver returns no
   * cursor, the URI's own path is used.
   */
  public String uriToPath(Uri uri) {
    String[] projection = { MediaStore.Video.Media.DATA };
    ContentResolver resolver = this.getContentResolver();
    Cursor cursor = resolver.query(uri, projection, null, null, null);
    if (cursor == null) {
      return uri.getPath();
    } else {
      cursor.moveToFirst();
      String filePath = cursor.getString(cursor.getColumnIndex(projection[0]));
      cursor.close();
      return filePath;
    }
  }

  /**
   * Picks the target view and guide layout for the type and builds a non-intercepting highlight
   * with a 20dp radius. A click removes the overlay, and after GUIDE_ADV it opens GUIDE_UPLOAD.
   */
  public void guideTopic(final int type) {
    int viewId = 0;
    int layoutId = 0;
    switch (type) {
      case GUIDE_ADV:
        viewId = R.id.tv_topic;
        layoutId = R.layout.nav_topic_adv;
        break;
      case GUIDE_TRUE:
        viewId = R.id.tv_topic;
        layoutId = R.layout.nav_topic_trues;
        break;
      case GUIDE_UPLOAD:
        viewId = R.id.iv_upload;
        layoutId = R.layout.nav_upload;
        break;
    }
    mGuideView = new HighLight(this).setIntercept(false).setRadius(
        DensityUtil.dp2px(VideoRecordActivity.this, 20)).addHighLight(viewId, layoutId, new HighLight.OnPosCallback() {
      @Override public void getPos(float rightMargin, float bottomMargin, RectF rectF,
          HighLight.MarginInfo marginInfo) {
        // The upload guide sits 60dp above its target, with a right margin of -10dp in
        // right-to-left layouts and 15dp otherwise. Other guides are left-aligned with their
        // target and placed just below it.
        if (type == GUIDE_UPLOAD) {
          marginInfo.rightMargin = LanguageUtil.isRtl() ? DensityUtil.dp2px(VideoRecordActivity.this, -10)
              : DensityUtil.dp2px(VideoRecordActivity.this, 15);
          marginInfo.topMargin = rectF.top - DensityUtil.dp2px(VideoRecordActivity.this, 60);
        } else {
          marginInfo.leftMargin = rectF.left;
          marginInfo.topMargin = rectF.top + rectF.height();
        }
      }
    }, HighLight.HightLightShape.RECTANGULAR).setOnClickCallback(new HighLight.OnClickCallback() {
      @Override public void onClick() {
        if (mGuideView != null) {
          ((ViewGroup) getWindow().getDecorView()).removeView(mGuideView);
          mGuideView = null;
        }
        if (type == GUIDE_ADV) {
          guideTopic(GUIDE_UPLOAD);
        }
      }
    }).getHightLightView();
    // The overlay is added to the decor view so it covers the whole window; the click callback
    // removes it.
    if (mGuideView != null) {
      ((ViewGroup) getWindow().getDecorView()).addView(mGuideView);
    }
  }
}
