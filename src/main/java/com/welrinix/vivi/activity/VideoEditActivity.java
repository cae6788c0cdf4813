/*
 * Lets the user preview a source video with a built-in filter, pick background music from local
 * category folders or record a voice-over while the video plays, then save the edited video and
 * upload it. The editor object drives the preview, filter, mix file and save, while the audio
 * recorder collects voice sections that are joined into one file and set as the mix. Recording
 * flows from a countdown thread to a UI handler to startRecord, where a timer advances the
 * progress bar until it fills and triggers saveAudio. A save reports back through the
 * PLVideoSaveListener methods. A save within the duration limits starts the upload, and a
 * successful upload opens VideoMarkAty with the result.
 */
package com.welrinix.vivi.activity;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.opengl.GLSurfaceView;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnCheckedChanged;
import butterknife.OnClick;

import com.qiniu.pili.droid.shortvideo.PLAudioEncodeSetting;
import com.qiniu.pili.droid.shortvideo.PLBuiltinFilter;
import com.qiniu.pili.droid.shortvideo.PLDisplayMode;
import com.qiniu.pili.droid.shortvideo.PLMicrophoneSetting;
import com.qiniu.pili.droid.shortvideo.PLRecordSetting;
import com.qiniu.pili.droid.shortvideo.PLShortAudioRecorder;
import com.qiniu.pili.droid.shortvideo.PLShortVideoEditor;
import com.qiniu.pili.droid.shortvideo.PLShortVideoUploader;
import com.qiniu.pili.droid.shortvideo.PLUploadProgressListener;
import com.qiniu.pili.droid.shortvideo.PLUploadResultListener;
import com.qiniu.pili.droid.shortvideo.PLUploadSetting;
import com.qiniu.pili.droid.shortvideo.PLVideoEditSetting;
import com.qiniu.pili.droid.shortvideo.PLVideoSaveListener;
import com.welrinix.vivi.BaseActivity;
import com.welrinix.vivi.IApplication;
import com.welrinix.vivi.R;
import com.welrinix.vivi.adapter.BaseListAdapter;
import com.welrinix.vivi.adapter.MusicItemAdapter;
import com.welrinix.vivi.entity.MusicBean;
import com.welrinix.vivi.util.DensityUtil;
import com.welrinix.vivi.util.AppConstants;
import com.welrinix.vivi.util.LanguageUtil;
import com.welrinix.vivi.widget.CustomDefaultDialog;
import com.welrinix.vivi.widget.CustomProgressDialog;
import com.welrinix.vivi.widget.RecordProgressBar;
import com.welrinix.vivi.widget.SpaceItemDecoration;
import com.syvovia.common.LogUtil;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONObject;

import rx.Observable;
import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class VideoEditActivity extends BaseActivity implements
        PLUploadProgressListener, PLUploadResultListener, PLVideoSaveListener {

    private static final String TAG = "VideoEditActivity";
    /**
     * Intent extra key for the source video path, read once in initAllMembersView and handed to
     * the editor as its source file.
     */
    private static final String MP4_PATH = "MP4_PATH";

    @BindView(R.id.preview)
    GLSurfaceView mPreviewView;

    @BindView(R.id.tv_name)
    TextView tvName;

    @BindView(R.id.tv_left)
    TextView btnLeft;

    @BindView(R.id.tv_left_record)
    TextView btnLeftFromRecord;

    @BindView(R.id.tvCount)
    TextView tvCountDown;

    @BindView(R.id.tv_music_name)
    TextView tvMusicName;

    @BindView(R.id.tvStatus)
    TextView tvStatus;

    @BindView(R.id.recycler_view)
    RecyclerView mFiltersList;

    @BindView(R.id.record_bar)
    View recordBar;

    @BindView(R.id.music_relieve)
    LinearLayout btnRelieve;

    @BindView(R.id.music_happy)
    LinearLayout btnHappy;

    @BindView(R.id.music_innervation)
    LinearLayout btnInnervation;

    @BindView(R.id.music_bar_item)
    View mMusicBarItem;

    @BindView(R.id.tvSelectInfo)
    View mSelectInfo;

    @BindView(R.id.contentView)
    RecyclerView mMusicList;

    @BindView(R.id.progress)
    RecordProgressBar mRecordProgressBar;

    @BindView(R.id.ll_style_sel)
    LinearLayout llFunction;

    @BindView(R.id.ll_filter)
    LinearLayout llFilter;

    @BindView(R.id.ll_music_bar)
    LinearLayout llMusic;

    @BindView(R.id.btnNext)
    Button btnNext;

    @BindView(R.id.rg_bottom_sel)
    RadioGroup mTabBar;

    private GridLayoutManager musicLM;

    private MusicItemAdapter musicItemAdapter;
    String currentSelect = "";

    /**
     * Recording state read by backFromRecord: TYPE_NORMAL until the countdown reaches zero,
     * TYPE_RECORD from startRecord on, and back to TYPE_NORMAL in resetRecordView.
     */
    private static int TYPE_SELECT_MUSIC = -1;
    private static int TYPE_RECORD = 1;
    private static int TYPE_NORMAL = 0;
    private int recordState = TYPE_NORMAL;

    private CustomProgressDialog mProcessingDialog;
    private ProgressBar mProgressBarDeterminate;
    private PLShortVideoEditor mShortVideoEditor;
    private String mVideoPath;
    private String mSelectedFilter;
    /**
     * Foreground (original) and background (mix) volumes on a 0 to 100 scale; setMixVolume divides
     * them by 100 for the editor.
     */
    private int mFgVolume = 100;
    private int mBgVolume = 100;
    private boolean mIsMuted = false;
    private PLShortAudioRecorder mShortAudioRecorder;
    /**
     * Upload client whose progress and result callbacks are this activity; it is created in
     * initAllMembersView and cancelled in back and onDestroy.
     */
    private PLShortVideoUploader mVideoUploadManager;


    /**
     * Category codes passed to loadMusicData, where each selects a subfolder under the app's music
     * directory.
     */
    public static final int MUSIC_TYPE_RELIEVE = 1;
    public static final int MUSIC_TYPE_HAPPY = 2;
    public static final int MUSIC_TYPE_INNERVATION = 3;
    public static final int MUSIC_TYPE_RHYTHM = 4;


    private int mIndex = 0; //视频索引值
    /**
     * Passed through unchanged to VideoMarkAty after a successful upload, together with mIndex.
     */
    private int mFrom = 0;

    /**
     * Opens the editor for the video at path; the index and origin values travel as extras and are
     * forwarded after upload.
     */
    public static void start(Activity activity, String path, int mIndex, int mFrom) {
        Intent intent = new Intent(activity, VideoEditActivity.class);
        intent.putExtra(MP4_PATH, path);
        intent.putExtra("VIDEO_INDEX", mIndex);
        intent.putExtra("update_from", mFrom);
        activity.startActivity(intent);
    }

    /**
     * Same as the other start, but also merges the given bundle, whose "needMusic" and "topic"
     * entries are read later in this activity.
     */
    public static void start(Activity activity, String path, int mIndex, int mFrom, Bundle bundle) {
        Intent intent = new Intent(activity, VideoEditActivity.class);
        intent.putExtra(MP4_PATH, path);
        intent.putExtra("VIDEO_INDEX", mIndex);
        intent.putExtra("update_from", mFrom);
        intent.putExtras(bundle);
        activity.startActivity(intent);
    }

    @Override
    public int getContentViewId() {
        // requestWindowFeature must run before any content view is set, so the no-title and
        // full-screen flags are applied here while the layout id is returned.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_NOTHING);
        return R.layout.activity_video_editor;
    }

    @Override
    protected void initAllMembersView(Bundle saveInstanceState) {
        mProcessingDialog = new CustomProgressDialog(this);
        // Cancelling the progress dialog during a save cancels the editor's save, which then
        // reports through onSaveVideoCanceled.
        mProcessingDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {
                mShortVideoEditor.cancelSave();
            }
        });
        // A missing index extra becomes -1 and a missing origin becomes 0; both are only
        // forwarded.
        mIndex = getIntent().getIntExtra("VIDEO_INDEX", -1);
        mFrom = getIntent().getIntExtra("update_from", 0);

        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            // When there are no extras, needMusicBar keeps its field default of true, so the music
            // tab is shown.
            needMusicBar = bundle.getBoolean("needMusic", true);
        }

        String srcPath = getIntent().getStringExtra(MP4_PATH);
        PLVideoEditSetting videoEditSetting = new PLVideoEditSetting();
        videoEditSetting.setSourceFilepath(srcPath);
        // The edited result is always written to one fixed file, so each save replaces the
        // previous one.
        videoEditSetting.setDestFilepath(AppConstants.EDITED_VIDEO_FILE);

        mShortVideoEditor = new PLShortVideoEditor(mPreviewView, videoEditSetting);
        mShortVideoEditor.setVideoSaveListener(this);
        // Turns off looping for the mix track, so a track shorter than the video is not repeated
        // to fill it.
        mShortVideoEditor.setAudioMixLooping(false);
        LinearLayoutManager lm = new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false);
        mFiltersList.setLayoutManager(lm);
        mFiltersList.setAdapter(new FilterListAdapter(mShortVideoEditor.getBuiltinFilterList()));
        if (needMusicBar) {
            // Two rows scrolling horizontally; the decoration adds 10dp of spacing converted to
            // pixels for this screen.
            musicLM = new GridLayoutManager(this, 2, LinearLayoutManager.HORIZONTAL, false);
            mMusicList.addItemDecoration(new SpaceItemDecoration(DensityUtil.dp2px(this, 10), true));
            mMusicList.setLayoutManager(musicLM);
            ((RadioButton) mTabBar.getChildAt(0)).setChecked(true);
            initMusicBar();
        } else {
            // Without music, the tab bar is hidden and the filter panel is pinned to the bottom of
            // its RelativeLayout, so it sits where the tabs were.
            mTabBar.setVisibility(View.GONE);

            RelativeLayout.LayoutParams params = ((RelativeLayout.LayoutParams) llFilter.getLayoutParams());
            params.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM, RelativeLayout.TRUE);
            llFilter.setLayoutParams(params);
            llFilter.setVisibility(View.VISIBLE);
            llMusic.setVisibility(View.GONE);
        }
        PLUploadSetting uploadSetting = new PLUploadSetting();
        mVideoUploadManager = new PLShortVideoUploader(getApplicationContext(), uploadSetting);
        mVideoUploadManager.setUploadProgressListener(this);
        mVideoUploadManager.setUploadResultListener(this);

        mProgressBarDeterminate = findViewById(R.id.progressBar);
        // Max 100 matches onUploadProgress, which scales the upload fraction to a percentage.
        mProgressBarDeterminate.setMax(100);

        initRecorder();
    }

    /**
     * 初始化录音信息内容
     */
    private void initRecorder() {
        mShortAudioRecorder = new PLShortAudioRecorder();

        PLMicrophoneSetting microphoneSetting = new PLMicrophoneSetting();
        PLAudioEncodeSetting encodeSetting = new PLAudioEncodeSetting();
        // Default microphone and encoding settings are used; only the record settings below are
        // customised.
        PLRecordSetting recordSetting = new PLRecordSetting();

        // Set record max duration
        recordSetting.setMaxRecordDuration(60 * 60 * 1000);

        // Set the preview size ratio
        recordSetting.setDisplayMode(PLDisplayMode.FIT);

        // Set the recorded section file temp dir
        recordSetting.setVideoCacheDir(AppConstants.EXTERNAL_APP_DIR);

        // The recorder writes here, and saveAudio later receives the joined result path from
        // concatSections.
        recordSetting.setVideoFilepath(AppConstants.AUDIO_RECORD_FILE);

        mShortAudioRecorder.prepare(this, microphoneSetting, encodeSetting, recordSetting);
        // The recorder is resumed right after prepare, so beginSection can be called as soon as a
        // countdown ends.
        mShortAudioRecorder.resume();
    }

    private boolean needMusicBar = true;

    /**
     * The adapter starts empty; loadMusicData fills it when a category is opened.
     */
    private void initMusicBar() {
        musicItemAdapter = new MusicItemAdapter(this, null);
        musicItemAdapter.setOnItemClickListener(new BaseListAdapter.OnItemClickListener() {
            @Override
            public void onClick(int position, View view) {
                // The current mix is cleared before the tapped track's path is set; the bar then
                // shows that track's name.
                mShortVideoEditor.setAudioMixFile("");
                mShortVideoEditor.setAudioMixFile(musicItemAdapter.getItem(position).getPath());
                Log.e("initMusicBar", musicItemAdapter.getItem(position).getPath());
                showMusicBar(true, musicItemAdapter.getItem(position).getMusicName());
            }
        });
        mMusicList.setAdapter(musicItemAdapter);
    }

    /**
     * 展示音乐信息条
     */
    private void showMusicBar(boolean show, String musicName) {
        // The music bar and the "select" hint are shown one at a time.
        if (show) {
            mMusicBarItem.setVisibility(View.VISIBLE);
            mSelectInfo.setVisibility(View.GONE);
        } else {
            mMusicBarItem.setVisibility(View.GONE);
            mSelectInfo.setVisibility(View.VISIBLE);
        }
        tvMusicName.setText(musicName);
    }

    private Thread countDownThread;
    /**
     * Created as a field, so it binds to the main thread's looper and handleMessage can update
     * views; arg1 carries the seconds left.
     */
    private Handler mCountDownHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // Zero ends the countdown: the thread reference is dropped and recording starts; other
            // values only update the digit shown.
            if (msg.arg1 == 0) {
                if (countDownThread != null)
                    countDownThread = null;
                startRecord();
            } else
                tvCountDown.setText("" + msg.arg1);
            super.handleMessage(msg);
        }
    };


    /**
     * Recorded length in milliseconds; it drives both the progress bar and where playback resumes
     * in startRecord.
     */
    private long currentPosition;
    private Timer mRecordTimer;

    /**
     * 开始录音
     */
    private void startRecord() {
        // Needs the Timer created by preRecord, so it only runs after a countdown that preRecord
        // started.
        recordState = TYPE_RECORD; //更新录音状态
        tvStatus.setText(R.string.talk_please); //发送文案提醒
        tvCountDown.setVisibility(View.GONE);
        mRecordProgressBar.setVisibility(View.VISIBLE);
        mShortAudioRecorder.beginSection();
        // Playback resumes at the recorded position so the voice lines up with the video; after
        // resetRecordView this is 0.
        mShortVideoEditor.seekTo((int) currentPosition);
        mShortVideoEditor.startPlayback();
        // Each tick adds frame ms while not paused; for a 15,000 ms video that is about 15000 / 17
        // ≈ 883 ticks before the bar is full.
        timerTask = new TimerTask() {
            @Override
            public void run() {
                if (!isPause) {
                    currentPosition += frame;
                    mRecordProgressBar.updatePosition(currentPosition);
                }
            }
        };
        mRecordTimer.schedule(timerTask, frame, frame);
    }

    /**
     * Set while the cancel dialog is showing, so the timer stops advancing and the bar matches the
     * audio actually recorded.
     */
    private boolean isPause = false;
    /**
     * Timer period in milliseconds, also the amount added to currentPosition per tick.
     */
    private int frame = 17;
    private TimerTask timerTask;

    @OnClick(R.id.tv_remove)
    protected void clearMusic() {
        // Clears the mix file, shows the select hint again and drops the highlighted track in the
        // list.
        mShortVideoEditor.setAudioMixFile("");
        showMusicBar(false, "");
        musicItemAdapter.clearSelect();
    }

    @OnClick({R.id.music_relieve, R.id.music_happy, R.id.music_innervation, R.id.music_record, R.id.music_rhythm})
    protected void selectMusicType(View v) {
        // The category row, tab bar and next button are hidden while a category list or a
        // recording is open; showMainView brings them back.
        llFunction.setVisibility(View.GONE);
        switch (v.getId()) {
            case R.id.music_record:
                tvName.setText(R.string.record);
                preRecord();
                break;
            case R.id.music_relieve:
                tvName.setText(R.string.relieve);
                loadMusicData(MUSIC_TYPE_RELIEVE);
                break;
            case R.id.music_happy:
                tvName.setText(R.string.music_happy);
                loadMusicData(MUSIC_TYPE_HAPPY);
                break;
            case R.id.music_innervation:
                tvName.setText(R.string.music_innervation);
                loadMusicData(MUSIC_TYPE_INNERVATION);
                break;
            case R.id.music_rhythm:
                tvName.setText(R.string.rhythm);
                loadMusicData(MUSIC_TYPE_RHYTHM);
                break;
            default:
                break;
        }
        mTabBar.setVisibility(View.GONE);
        btnNext.setVisibility(View.GONE);
    }


    /**
     * 初始化录音
     */
    private void preRecord() {
        // Starts from a clean state: old sections are removed, no mix track plays, and the video
        // is paused at its start.
        deleteAudio();
        mShortVideoEditor.setAudioMixFile("");
        mShortVideoEditor.seekTo(0);
        mShortVideoEditor.pausePlayback();
        tvStatus.setText(getString(R.string.getting_ready));
        recordBar.setVisibility(View.VISIBLE);
        tvCountDown.setVisibility(View.VISIBLE);
        btnLeftFromRecord.setVisibility(View.VISIBLE);
        // A fresh Timer is made for each recording, as a cancelled Timer cannot schedule new
        // tasks.
        mRecordTimer = new Timer();
        // The bar's full length equals the video length, so recording stops once the voice covers
        // the whole video.
        mRecordProgressBar.setTotalDuration(mShortVideoEditor.getDurationMs());
        mRecordProgressBar.setProgressListener(new RecordProgressBar.ProgressListener() {
            @Override
            public void onFull() {

                // Cancelling the timer stops further ticks; saveAudio updates views, so it is
                // posted to the UI thread.
                if (mRecordTimer != null) {
                    mRecordTimer.cancel();
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            saveAudio();
                        }
                    });
                }
            }
        });
        // Three-second countdown; recording starts when the handler receives 0
        countDownThread = new Thread(new Runnable() {
            // Counts 3 to 0 one second apart, sending 2, 1 and then 0; an interrupt during a sleep
            // ends the thread before it sends anything more.
            int i = 3;

            @Override
            public void run() {
                while (i > 0) {
                    i--;
                    try {
                        Thread.sleep(1000);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                        return;
                    }
                    Message msg = Message.obtain();
                    msg.arg1 = i;
                    mCountDownHandler.sendMessage(msg);
                }
            }
        });
        countDownThread.start();
    }

    /**
     * Lists the chosen category's folder on the IO scheduler and hands the result to the adapter
     * on the main thread.
     */
    private void loadMusicData(final int musicType) {
        btnLeft.setVisibility(View.VISIBLE);
        mMusicList.setVisibility(View.VISIBLE);
        Observable.create(new Observable.OnSubscribe<List<MusicBean>>() {
            @Override
            public void call(Subscriber<? super List<MusicBean>> subscriber) {
                List<MusicBean> list = new ArrayList<>();
                String path = "";
                switch (musicType) {
                    case 1:
                        path = "/soft";
                        break;
                    case 2:
                        path = "/happy";
                        break;
                    case 3:
                        path = "/relieve";
                        break;
                    case 4:
                        path = "/rhythm";
                        break;
                }
                // Folder is the app's files directory plus "/music_2.0" plus the category
                // subfolder.
                File file = new File(getFilesDir() + "/music_2.0" + path);
                // A missing folder lists no music, so the last category's list is not kept.
                File[] files = file.listFiles();
                for (File item : files == null ? new File[0] : files) {
                    if (item.getName().endsWith(".mp3")) {
                        // Only ".mp3" files are kept, with the display name cut at the last dot,
                        // so "rain.mp3" shows as "rain".
                        list.add(new MusicBean(item.getName().substring(0, item.getName().lastIndexOf(".")), item.getAbsolutePath(), musicType));
                    }
                }
                subscriber.onNext(list);
            }
        }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Subscriber<List<MusicBean>>() {
            @Override
            public void onCompleted() {

            }

            @Override
            public void onError(Throwable e) {
            }

            @Override
            public void onNext(List<MusicBean> musicBeen) {
                // Replaces the adapter's list, so switching categories shows only the new folder's
                // tracks.
                musicItemAdapter.reLoadData(musicBeen);
            }
        });

    }


    @OnClick({R.id.tv_left})
    protected void back() {
        // Leaving a category list also cancels any upload in progress before returning to the main
        // view.
        if (mVideoUploadManager != null) {
            mVideoUploadManager.cancelUpload();
        }
        showMainView();
    }

    @OnClick({R.id.tv_left_record})
    protected void backFromRecord() {
        // Before recording has started, the view is reset at once. Once recording is running, a
        // confirm dialog is shown instead. Showing it pauses recording; "cancel" resumes it, and
        // confirming tears it down. A torn-down recorder is prepared again for the next voice-over.
        if (recordState == TYPE_NORMAL) {
            // The old recorder is destroyed and a new one prepared, so the next voice-over starts
            // with a fresh recorder.
            resetRecordView();
            closeRecord();
            initRecorder();
        } else {
            CustomDefaultDialog dialog = new CustomDefaultDialog(this, R.style.dialog_fullscreen);
            dialog.setPositiveButton(Color.parseColor("#FF3B30"));
            dialog.setPositiveButton(getString(R.string.discountinue));
            dialog.setNegativeButton(getString(R.string.cancel));
            dialog.setContent(getString(R.string.cancel_record));
            dialog.setOnShowListener(new DialogInterface.OnShowListener() {
                @Override
                public void onShow(DialogInterface dialogInterface) {
                    pauseRecord();
                }
            });
            dialog.setListener(new CustomDefaultDialog.OnClickListener() {
                @Override
                public void positiveClick(Dialog dialog) {
                    dialog.dismiss();
                    closeRecord();
                    initRecorder();
                    resetRecordView();
                }

                @Override
                public void negativeClick(Dialog dialog) {
                    dialog.dismiss();
                    resumeRecord();
                }
            });
            dialog.show();
        }
    }

    private void pauseRecord() {
        // Ending the section closes the current audio piece; resumeRecord opens a new one, and
        // concatSections later joins them all.
        isPause = true;
        mShortVideoEditor.pausePlayback();
        mShortAudioRecorder.endSection();
    }

    private void resumeRecord() {
        isPause = false;
        mShortVideoEditor.startPlayback();
        mShortAudioRecorder.beginSection();
    }

    /**
     * Puts the screen back to its pre-record state and restarts preview playback.
     */
    private void resetRecordView() {
        showMainView();
        mShortVideoEditor.startPlayback();
        recordState = TYPE_NORMAL;
        // Interrupting the countdown stops it before it can send 0, so a late message cannot start
        // recording after the reset.
        if (countDownThread != null) {
            countDownThread.interrupt();
            countDownThread = null;
        }
        recordBar.setVisibility(View.GONE);
        btnLeftFromRecord.setVisibility(View.GONE);
        mRecordProgressBar.setVisibility(View.GONE);
        // Progress and pause flag are cleared and the countdown label reset to "3" for the next
        // attempt.
        currentPosition = 0;
        mRecordProgressBar.reset();
        isPause = false;
        tvCountDown.setText("3");
    }

    /**
     * 保存录音
     */
    protected void saveAudio() {
        // The open section is closed first so it is part of the concatenation.
        mShortAudioRecorder.endSection();
        tvStatus.setText(R.string.record_process);
        mShortAudioRecorder.concatSections(new PLVideoSaveListener() {
            @Override
            public void onSaveVideoSuccess(String s) {
                Log.e("saveAudio", "save:" + s);
                // The joined recording becomes the mix track, so the voice plays over the video
                // like a chosen song.
                mShortVideoEditor.setAudioMixFile(s);
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        resetRecordView();
                        showMusicBar(true, getString(R.string.your_record));
                    }
                });
            }

            @Override
            public void onSaveVideoFailed(int i) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        resetRecordView();
                        toast(getString(R.string.record_error));
                    }
                });
            }

            @Override
            public void onSaveVideoCanceled() {

            }

            @Override
            public void onProgressUpdate(float v) {

            }
        });
    }

    // Removes every recorded section
    private void deleteAudio() {
        // deleteLastSection is called until it returns false, which happens once no section is
        // left.
        while (mShortAudioRecorder.deleteLastSection()) {
        }
    }

    private void showMainView() {
        llFunction.setVisibility(View.VISIBLE);
        mMusicList.setVisibility(View.GONE);
        tvName.setText(R.string.add_music);
        btnLeft.setVisibility(View.GONE);
        btnNext.setVisibility(View.VISIBLE);
        mTabBar.setVisibility(View.VISIBLE);
        // Drops the list's pooled and attached item views, so the next category builds fresh ones.
        mMusicList.getRecycledViewPool().clear();
        musicLM.removeAllViews();
    }

    private void setMixVolume() {
        // Maps 0 to 100 onto 0.0 to 1.0; for example a muted foreground (0) and full background
        // (100) give 0.0 and 1.0.
        mShortVideoEditor.setAudioMixVolume((float) mFgVolume / 100, (float) mBgVolume / 100);
    }

    /**
     * Adapter position of the highlighted filter; 0 is the "none" item shown first.
     */
    int selectedPosition = 0;

    /**
     * Shows a "none" item at position 0 followed by one item per built-in filter, so position p
     * uses mFilters[p - 1].
     */
    private class FilterListAdapter extends RecyclerView.Adapter<FilterItemViewHolder> {
        private PLBuiltinFilter[] mFilters;

        public FilterListAdapter(PLBuiltinFilter[] filters) {
            mFilters = filters;
        }

        @Override
        public FilterItemViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View rootView = LayoutInflater.from(parent.getContext()).inflate(R.layout.filter_item, parent, false);
            return new FilterItemViewHolder(rootView);
        }

        @Override
        public void onBindViewHolder(final FilterItemViewHolder holder, final int position) {
            try {
                // Only the item at selectedPosition shows the selection mark; every other bound
                // item hides it.
                if (selectedPosition == position) {
                    holder.selectImg.setVisibility(View.VISIBLE);
                } else {
                    holder.selectImg.setVisibility(View.GONE);
                }
                if (position == 0) {
                    holder.mName.setText(LanguageUtil.isChinese() ? "无" : "null");
                    Bitmap bitmap = BitmapFactory.decodeStream(getAssets().open("none.png"));
                    holder.mIcon.setImageBitmap(bitmap);
                    // Choosing "none" removes the filter from the preview and clears the name
                    // onResume reapplies.
                    holder.mIcon.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            mSelectedFilter = null;
                            mShortVideoEditor.setBuiltinFilter(null);
                        }
                    });
                } else {
                    final PLBuiltinFilter filter = mFilters[position - 1];
                    final String name = filter.getName();
                    // Filter names are split on "_": part 0 is shown in non-Chinese locales and
                    // part 1 in Chinese; a name without "_" has no part 1, so the catch falls back
                    // to part 0.
                    String nameSet[] = name.split("_");
                    try {
                        holder.mName.setText(LanguageUtil.isChinese() ? nameSet[1] : nameSet[0]);
                    } catch (Exception e) {
                        holder.mName.setText(nameSet[0]);
                    }
                    // Each filter's icon is decoded from the asset path the filter supplies; an
                    // IOException from the asset stream is caught below, leaving that item partly
                    // bound.
                    Bitmap bitmap = BitmapFactory.decodeStream(getAssets().open(filter.getAssetFilePath()));
                    holder.mIcon.setImageBitmap(bitmap);
                    holder.mIcon.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // Both the old and new positions are flagged for rebinding, so the
                            // mark moves once they are redrawn with the updated selectedPosition.
                            if (selectedPosition != position) {
                                notifyItemChanged(selectedPosition);
                                notifyItemChanged(position);
                                selectedPosition = position;
                                mSelectedFilter = name;
                                mShortVideoEditor.setBuiltinFilter(mSelectedFilter);
                            }
                        }
                    });
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
        }

        @Override
        public int getItemCount() {
            // One extra slot for the "none" item: 5 filters give 6 items; a null array gives 0.
            return (mFilters != null) ? mFilters.length + 1 : 0;
        }
    }

    private class FilterItemViewHolder extends RecyclerView.ViewHolder {
        public ImageView mIcon;
        public TextView mName;
        public ImageView selectImg;

        public FilterItemViewHolder(View itemView) {
            super(itemView);
            mIcon = itemView.findViewById(R.id.icon);
            mName = itemView.findViewById(R.id.name);
            selectImg = itemView.findViewById(R.id.select_bg);
        }
    }

    @OnClick(R.id.back)
    public void onClickBack(View v) {
        finish();
    }

    @OnCheckedChanged({R.id.rb_filter, R.id.rb_music})
    public void selectTab(CompoundButton button, boolean checked) {
        // Both radio buttons report changes, so only the one that became checked switches the
        // panels.
        if (button.getId() == R.id.rb_filter && checked) {
            llFilter.setVisibility(View.VISIBLE);
            llMusic.setVisibility(View.GONE);
        }

        if (button.getId() == R.id.rb_music && checked) {
            llFilter.setVisibility(View.GONE);
            llMusic.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Playback stops and the recorder pauses while the activity is not in the foreground.
        mShortVideoEditor.stopPlayback();
        if (mShortAudioRecorder != null) {
            mShortAudioRecorder.pause();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (mShortAudioRecorder != null) {
            mShortAudioRecorder.resume();
        }
        // Reapplies the chosen filter and restarts playback on return; a null name means no
        // filter.
        mShortVideoEditor.setBuiltinFilter(mSelectedFilter);
        mShortVideoEditor.startPlayback();
        // When muted, the foreground volume is forced to 0 before the volumes are applied below.
        if (mIsMuted) {
            mFgVolume = 0;
            mShortVideoEditor.muteOriginAudio(true);
        }
        setMixVolume();
    }

    public void onSaveEdit(View v) {
        // The dialog is shown before saving, so onProgressUpdate can drive it and cancelling it
        // calls cancelSave.
        mProcessingDialog.show();
        mShortVideoEditor.save();
        // Hidden while saving and uploading; a failed or cancelled save, a blocked upload and the
        // upload success and failure callbacks show it again.
        btnNext.setVisibility(View.GONE);

    }

    @Override
    public void onSaveVideoSuccess(final String filePath) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                mProcessingDialog.dismiss();
                // Accepted length is 3000 to 15999 ms: 2999 ms gets the "too short" toast, 16000
                // ms the "too long" toast, and 15999 ms is uploaded.
                if (mShortVideoEditor.getDurationMs() < 3000) {
                    toast(getString(R.string.video_limit_hint_s));
                    btnNext.setVisibility(View.VISIBLE);
                } else if (mShortVideoEditor.getDurationMs() > 15999) {
                    toast(getString(R.string.video_limit_hint_l));
                    btnNext.setVisibility(View.VISIBLE);
                } else if (TextUtils.isEmpty(IApplication.getAppInstance().getVideoToken())) {
                    toast(R.string.config_error);
                    btnNext.setVisibility(View.VISIBLE);
                } else {
                    mProgressBarDeterminate.setVisibility(View.VISIBLE);
                    // The saved path is kept for the log line and for VideoMarkAty after the
                    // upload succeeds.
                    mVideoPath = filePath;
                    mVideoUploadManager.startUpload(filePath, IApplication.getAppInstance().getVideoToken());
                }
            }
        });
        LogUtil.logError("playVideo", "onSaveVideoSuccess filePath: " + filePath);
    }

    @Override
    public void onSaveVideoFailed(final int errorCode) {
        Log.e(TAG, "save edit failed errorCode:" + errorCode);
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                mProcessingDialog.dismiss();
                btnNext.setVisibility(View.VISIBLE);
                // Error codes 13, 14 and 16 get their own messages; any other code is shown as is.
                switch (errorCode) {
                    case 13:
                        toast("该文件没有视频信息！");
                        break;
                    case 14:
                        toast("源文件路径和目标路径不能相同！");
                        break;
                    case 16:
                        toast("当前机型暂不支持该功能");
                        break;
                    default:
                        toast("save edit failed: " + errorCode);
                        break;
                }
            }
        });
    }

    @Override
    public void onSaveVideoCanceled() {
        // The dialog is dismissed directly, while the button is restored on the UI thread.
        mProcessingDialog.dismiss();
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                btnNext.setVisibility(View.VISIBLE);
            }
        });
    }

    @Override
    public void onProgressUpdate(float percentage) {
        // Scales the save fraction to a percentage: 0.42 becomes 42.
        mProcessingDialog.setProgress((int) (100 * percentage));
    }

    @Override
    public void onUploadProgress(String uploadKey, double percent) {
        mProgressBarDeterminate.setProgress((int) (100 * percent));
        // The bar is hidden only when the fraction is exactly 1.0.
        if (1.0 == percent) {
            mProgressBarDeterminate.setVisibility(View.GONE);
        }
    }

    @Override
    public void onUploadVideoSuccess(JSONObject result) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (btnNext != null) {
                    btnNext.setVisibility(View.VISIBLE);
                }
            }
        });
        LogUtil.logError("playVideo", "onUploadVideoSuccess: " + mVideoPath);
        Bundle bundle = new Bundle();
        // The optional "topic" extra received at start is forwarded, along with the upload result
        // JSON, video path, index and origin.
        Bundle extras = getIntent().getExtras();
        if (extras != null) {
            bundle.putSerializable("topic", extras.getSerializable("topic"));
        }
        VideoMarkAty.start(this, result.toString(), mVideoPath, mIndex, mFrom, bundle);
    }

    @Override
    public void onUploadVideoFailed(int code, String msg) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                mProgressBarDeterminate.setVisibility(View.GONE);
                if (btnNext != null) {
                    btnNext.setVisibility(View.VISIBLE);
                }
                toast(getString(R.string.upload_video_toast));
            }
        });
    }


    @Override
    protected void onDestroy() {
        // The recorder and timer are released first, then any upload is cancelled and its client
        // dropped.
        closeRecord();
        if (mVideoUploadManager != null) {
            mVideoUploadManager.cancelUpload();
            mVideoUploadManager = null;
        }
        super.onDestroy();
    }


    /**
     * 关闭录音信息
     */
    private void closeRecord() {
        // The recorder is destroyed with true; the timer and its task are cancelled, and the timer
        // reference is cleared, so preRecord builds a new one.
        if (mShortAudioRecorder != null)
            mShortAudioRecorder.destroy(true);
        if (mRecordTimer != null) {
            if (timerTask != null)
                timerTask.cancel();
            mRecordTimer.cancel();
            mRecordTimer = null;
        }
    }
}
