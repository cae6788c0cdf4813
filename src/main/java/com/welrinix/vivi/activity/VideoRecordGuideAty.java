/*
 * Shows a full-screen front-camera preview with a beauty filter while the user picks how to
 * record: start a plain recording, with a one-time intro video first, or open a topic category and
 * choose one topic. The presenter loads the topic tree and answers through preLoadFail or
 * onLoadSuccess, which fills a horizontal category bar. Tapping a category switches the screen
 * into topic-list mode, where the presenter fills the radio group with topics. onResume and
 * onPause use the recorder without a null check, so initSetting must have created it first;
 * onDestroy releases both the recorder and the presenter.
 */
package com.welrinix.vivi.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Rect;
import android.opengl.GLSurfaceView;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.RotateAnimation;
import android.widget.ImageView;
import android.widget.RadioGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.qiniu.pili.droid.shortvideo.PLAudioEncodeSetting;
import com.qiniu.pili.droid.shortvideo.PLCameraSetting;
import com.qiniu.pili.droid.shortvideo.PLFaceBeautySetting;
import com.qiniu.pili.droid.shortvideo.PLMicrophoneSetting;
import com.qiniu.pili.droid.shortvideo.PLRecordSetting;
import com.qiniu.pili.droid.shortvideo.PLShortVideoRecorder;
import com.qiniu.pili.droid.shortvideo.PLVideoEncodeSetting;
import com.welrinix.vivi.BaseActivity;
import com.welrinix.vivi.R;
import com.welrinix.vivi.adapter.BaseListAdapter;
import com.welrinix.vivi.adapter.TopicAdapter;
import com.welrinix.vivi.entity.TopicLeaf;
import com.welrinix.vivi.entity.TopicTree;
import com.welrinix.vivi.entity.TopicTreeData;
import com.welrinix.vivi.presenter.VideoRecordGuidePresenter;
import com.welrinix.vivi.presenter.guide.VideoRecordGuidePresenterImpl;
import com.welrinix.vivi.util.DensityUtil;
import com.welrinix.vivi.util.LanguageUtil;
import com.welrinix.vivi.util.PrefsHelper;
import com.welrinix.vivi.util.RecordConfig;
import com.welrinix.vivi.view.VideoRecordGuideView;
import com.welrinix.vivi.widget.SpaceItemDecoration;

public class VideoRecordGuideAty extends BaseActivity implements RadioGroup.OnCheckedChangeListener, BaseListAdapter.OnItemClickListener, VideoRecordGuideView {

    /**
     * mIndex is the VIDEO_INDEX extra and is -1 when absent; start() uses -1 to pick the
     * guide_video_sayhi flag. mFrom is passed unchanged to the next screens.
     */
    private int mIndex, mFrom;
    private VideoRecordGuidePresenter mVideoRecordGuidePresenter;
    private TopicAdapter topicAdapter;
    private PLShortVideoRecorder mShortVideoRecorder;
    private float smoStrength = 3;
    /**
     * The current mode is STATUS_NORMAL (category bar) or STATUS_TOPICLIST (topic radio list), and
     * changeViewStatus applies it to the views.
     */
    private static final int STATUS_NORMAL = 0x0;
    private static final int STATUS_TOPICLIST = 0x1;
    private int status = STATUS_NORMAL;
    @BindView(R.id.preview) GLSurfaceView mGlSurfaceView;
    @BindView(R.id.rl_topic) RecyclerView mTopicBar;
    @BindView(R.id.rg_topics) RadioGroup mTopicList;
    @BindView(R.id.bar_topic) View mTopic;
    @BindView(R.id.btn_close) View btnBack;
    @BindView(R.id.tv_left) View btnLeft;
    @BindView(R.id.tv_name) TextView tvTitle;
    @BindView(R.id.tv_right) TextView tvStart;
    @BindView(R.id.tv_select) TextView tvSelect;
    @BindView(R.id.ll_net_error) View mErrorBar;
    @BindView(R.id.ll_data_error) View mErrorDataBar;
    @BindView(R.id.btn_reload) ImageView ivReload;

    @Override
    public int getContentViewId() {
        // requestWindowFeature only works before a content view is set, so it runs here, next to
        // returning the layout id.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        return R.layout.activity_video_record_guide;
    }

    /**
     * The index goes in VIDEO_INDEX and from goes in update_from, the keys that initAllMembersView
     * reads back.
     */
    public static void start(Activity activity, int index, int from) {
        Intent intent = new Intent(activity, VideoRecordGuideAty.class);
        intent.putExtra("VIDEO_INDEX", index);
        intent.putExtra("update_from", from);
        activity.startActivity(intent);
    }

    @Override
    protected void initAllMembersView(Bundle savedInstanceState) {
        mVideoRecordGuidePresenter = new VideoRecordGuidePresenterImpl(this, this);
        mIndex = getIntent().getIntExtra("VIDEO_INDEX", -1);
        mFrom = getIntent().getIntExtra("update_from", 0);
        initSetting();
        // The result comes back through preLoadFail or onLoadSuccess.
        mVideoRecordGuidePresenter.loadTopicTree(true);
    }

    private void initSetting() {
        mTopicList.setOnCheckedChangeListener(this);
        mShortVideoRecorder = new PLShortVideoRecorder();

        // start() above puts neither extra, so these default to 0 and 5. They are used as
        // positions in RecordConfig's arrays and must be valid indices there.
        int previewSizeRatioPos = getIntent().getIntExtra("PreviewSizeRatio", 0);
        int previewSizeLevelPos = getIntent().getIntExtra("PreviewSizeLevel", 5);
        PLCameraSetting.CAMERA_PREVIEW_SIZE_RATIO previewSizeRatio = getPreviewSizeRatio(previewSizeRatioPos);
        PLCameraSetting.CAMERA_PREVIEW_SIZE_LEVEL previewSizeLevel = getPreviewSizeLevel(previewSizeLevelPos);

        PLCameraSetting cameraSetting = new PLCameraSetting();
        cameraSetting.setCameraId(PLCameraSetting.CAMERA_FACING_ID.CAMERA_FACING_FRONT);
        cameraSetting.setCameraPreviewSizeRatio(previewSizeRatio);
        cameraSetting.setCameraPreviewSizeLevel(previewSizeLevel);

        PLMicrophoneSetting microphoneSetting = new PLMicrophoneSetting();

        PLVideoEncodeSetting videoEncodeSetting = new PLVideoEncodeSetting(this);

        PLAudioEncodeSetting audioEncodeSetting = new PLAudioEncodeSetting();

        PLRecordSetting recordSetting = new PLRecordSetting();

        // Each of the three beauty values is smoStrength scaled by 0.2, so the default 3 gives 0.6
        // for each.
        PLFaceBeautySetting faceBeautySetting = new PLFaceBeautySetting(smoStrength * 0.2f, smoStrength * 0.2f, smoStrength * 0.2f);

        // Binds the recorder to the GL preview surface. The microphone, encode and record settings
        // stay at their defaults.
        mShortVideoRecorder.prepare(mGlSurfaceView, cameraSetting, microphoneSetting, videoEncodeSetting, audioEncodeSetting, faceBeautySetting, recordSetting);
    }

    /**
     * Maps a position straight to an array entry; the position must lie inside
     * RecordConfig.previewSizeRatios.
     */
    private PLCameraSetting.CAMERA_PREVIEW_SIZE_RATIO getPreviewSizeRatio(int position) {
        return RecordConfig.previewSizeRatios[position];
    }

    private PLCameraSetting.CAMERA_PREVIEW_SIZE_LEVEL getPreviewSizeLevel(int position) {
        return RecordConfig.previewSizeLevels[position];
    }

    @Override
    public void preLoadTopicTree() {

    }

    /**
     * A load failure shows the network error bar and toasts the message from the presenter.
     */
    @Override
    public void preLoadFail(String content) {
        mErrorBar.setVisibility(View.VISIBLE);
        toast(content);
    }

    @Override
    public void onLoadSuccess(TopicTreeData data) {
        // Both error bars are hidden first, so a successful retry clears an earlier error. A null
        // or empty tree then shows the data-error bar instead of the list.
        mErrorBar.setVisibility(View.GONE);
        mErrorDataBar.setVisibility(View.GONE);
        if (data == null || data.getTree() == null || data.getTree().size() == 0) {
            mErrorDataBar.setVisibility(View.VISIBLE);
            return;
        }
        LinearLayoutManager mLayoutManager = new LinearLayoutManager(this);
        mLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        topicAdapter = new TopicAdapter(this, data.getTree());
        topicAdapter.setOnItemClickListener(this);
        mTopicBar.setLayoutManager(mLayoutManager);
        // Adds a 10dp right inset to each item, which spaces the categories apart in the
        // horizontal bar.
        mTopicBar.addItemDecoration(new SpaceItemDecoration(new Rect(0, 0, DensityUtil.dp2px(this, 10), 0)));
        mTopicBar.setAdapter(topicAdapter);
    }

    @OnClick(R.id.btn_reload)
    protected void reload() {
        // Spins the reload icon once around its center over 500 ms, then asks for the tree again;
        // the same callbacks handle the result.
        RotateAnimation rotate = new RotateAnimation(0, 360, ivReload.getWidth() / 2, ivReload.getHeight() / 2);
        rotate.setDuration(500);
        ivReload.startAnimation(rotate);
        mVideoRecordGuidePresenter.loadTopicTree(true);
    }

    @Override
    protected void onResume() {
        mShortVideoRecorder.resume();
        super.onResume();
    }

    @Override
    protected void onPause() {
        mShortVideoRecorder.pause();
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        if (mShortVideoRecorder != null) {
            mShortVideoRecorder.destroy();
        }
        if (mVideoRecordGuidePresenter != null) {
            mVideoRecordGuidePresenter.release();
        }
        super.onDestroy();
    }

    @OnClick(R.id.btn_close)
    public void left() {
        this.finish();
    }

    @OnClick(R.id.tv_left)
    public void barLeft() {
        // Returns from a category's topic list to the category bar.
        status = STATUS_NORMAL;
        changeViewStatus();
    }

    @OnClick(R.id.tv_right)
    public void start() {
        // The intro video is shown once per flag. With a VIDEO_INDEX, the guide_video pref gates
        // it; with -1, guide_video_sayhi does. For example, on the first tap with mIndex 2,
        // guide_video is false, so the intro plays and the flag is set; the second tap goes
        // straight to VideoRecordActivity. LanguageUtil.isDomestic() picks which clip plays.
        if (mIndex != -1 && !PrefsHelper.getInstance().getBoolean("guide_video", false)) {
            VideoPlayActivity.start(this, LanguageUtil.isDomestic()?"http://dl.media-cdn.example/video/examples/introduce_domestic.mp4":"http://dl.media-cdn.example/video/examples/introduce_abroad.mp4", VideoPlayActivity.FROM_PLAY_GUIDE, mIndex, mFrom, null);
            // The flag is set right after launching, so backing out of the intro does not replay
            // it.
            PrefsHelper.getInstance().putBoolean("guide_video", true);
        } else if (mIndex == -1 && !PrefsHelper.getInstance().getBoolean("guide_video_sayhi", false)) {
            VideoPlayActivity.start(this, LanguageUtil.isDomestic()?"http://dl.media-cdn.example/video/examples/introduce_domestic.mp4":"http://dl.media-cdn.example/video/examples/introduce_abroad.mp4", VideoPlayActivity.FROM_PLAY_GUIDE, mIndex, mFrom, null);
            PrefsHelper.getInstance().putBoolean("guide_video_sayhi", true);
        } else {
            VideoRecordActivity.start(this, mIndex, VideoRecordActivity.RECORD_FLAG_NORMAL, mFrom, null);
        }
    }

    @OnClick(R.id.tv_select)
    public void selectAndStart() {
        // tvSelect stays disabled until a radio is checked, so a checked id exists here. The
        // TopicLeaf is read from that radio's tag, which the presenter is relied on to set when it
        // builds the buttons.
        int checkedRadioButtonId = mTopicList.getCheckedRadioButtonId();
        TopicLeaf topicLeaf = (TopicLeaf)mTopicList.findViewById(checkedRadioButtonId).getTag();
        Bundle bundle = new Bundle();
        bundle.putSerializable("topic", topicLeaf);
        // Unlike start(), this passes the chosen topic in the bundle under "topic", together with
        // RECORD_FLAG_TOPIC.
        VideoRecordActivity.start(this, mIndex, VideoRecordActivity.RECORD_FLAG_TOPIC, mFrom, bundle);
    }

    @Override
    public void onClick(int pos, View view) {
        // Switches to topic-list mode, titles the screen with the tapped category, and has the
        // presenter fill mTopicList with that category's topics.
        status = STATUS_TOPICLIST;
        changeViewStatus();
        if (topicAdapter != null) {
            TopicTree data = topicAdapter.getItem(pos);
            tvTitle.setText(data.getName());
            mVideoRecordGuidePresenter.createTopicItem(data, mTopicList);
        }
    }

    private void changeViewStatus() {
        switch (status) {
            case STATUS_NORMAL :
                // Clearing the radio group drops the previous category's buttons and checked
                // state. tvSelect is disabled again so that a new pick is required.
                mTopicList.removeAllViews();
                mTopic.setVisibility(View.GONE);
                btnLeft.setVisibility(View.GONE);
                btnBack.setVisibility(View.VISIBLE);
                mTopicBar.setVisibility(View.VISIBLE);
                tvStart.setVisibility(View.VISIBLE);
                tvTitle.setText(getString(R.string.choose_record_type));
                tvSelect.setEnabled(false);
                tvSelect.setVisibility(View.GONE);
                break;
            case STATUS_TOPICLIST :
                // The title is left alone here, because onClick sets it to the category name.
                btnLeft.setVisibility(View.VISIBLE);
                btnBack.setVisibility(View.GONE);
                mTopicBar.setVisibility(View.GONE);
                mTopic.setVisibility(View.VISIBLE);
                tvStart.setVisibility(View.GONE);
                tvSelect.setVisibility(View.VISIBLE);
                break;
        }
    }

    @Override
    public void onCheckedChanged(RadioGroup radioGroup, int i) {
        // Any check enables the select button. The checked id itself is read later from the group
        // in selectAndStart.
        tvSelect.setEnabled(true);
    }
}
