/*
 * Activity for editing the signed-in user's profile: updateInfo copies the account's ProfileBean
 * into the form and into updateProfileBean, which is the working copy that save() validates and
 * sends to the server. Sub-choices come back through onActivityResult: industry, major, school and
 * domain from InfoSelectAty, hobby categories from TabSelectAty, and the avatar through camera or
 * gallery, then UCrop, then a Qiniu upload. Short videos go through VideoPickManager, arrive in
 * onNewIntent, are deleted through deleteVideoApi, and are written back to the shared account with
 * saveAccountToLocal. Unsaved edits are tracked by the four boolean flags plus string comparisons
 * against the loaded values, and back() checks them before leaving. initData must run before
 * updateInfo, because updateInfo writes into the bean that initData creates.
 */
package com.welrinix.vivi.activity;

import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.annotation.NonNull;
import android.support.v4.content.FileProvider;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.OnClick;

import com.bumptech.glide.Glide;
import com.kevin.crop.UCrop;
import com.qiniu.android.http.ResponseInfo;
import com.qiniu.android.storage.UpCompletionHandler;
import com.welrinix.vivi.BaseActivity;
import com.welrinix.vivi.IApplication;
import com.welrinix.vivi.R;
import com.welrinix.vivi.adapter.HobbyTabAdapter;
import com.welrinix.vivi.dao.IndustryDao;
import com.welrinix.vivi.entity.AccountBean;
import com.welrinix.vivi.entity.DeleteEvent;
import com.welrinix.vivi.entity.Hobby;
import com.welrinix.vivi.entity.IndustryBean;
import com.welrinix.vivi.entity.ProfileBean;
import com.welrinix.vivi.entity.ProfileHobby;
import com.welrinix.vivi.entity.SayHiEvent;
import com.welrinix.vivi.entity.UpdatePhotoEvent;
import com.welrinix.vivi.entity.UpdateProfileBean;
import com.welrinix.vivi.entity.VideoInfo;
import com.welrinix.vivi.http.HttpMethods;
import com.welrinix.vivi.http.SubscriberOnNextListener;
import com.welrinix.vivi.http.ProgressSubscriber;
import com.welrinix.vivi.manager.IMController;
import com.welrinix.vivi.manager.QiniuUploaderHolder;
import com.welrinix.vivi.manager.VideoPickManager;
import com.welrinix.vivi.util.DensityUtil;
import com.welrinix.vivi.util.CharWidthUtil;
import com.welrinix.vivi.util.LabelConstants;
import com.welrinix.vivi.util.LanguageUtil;
import com.welrinix.vivi.util.TimeUtils;
import com.welrinix.vivi.widget.AutoWrapTabView;
import com.welrinix.vivi.widget.CircleImageView;
import com.welrinix.vivi.widget.CustomDefaultDialog;
import com.welrinix.vivi.widget.DateChooseDialog;
import com.welrinix.vivi.widget.ReviewImageView;
import com.welrinix.vivi.widget.SelectPopupWindow;
import com.welrinix.vivi.widget.TakeVideoView;
import com.welrinix.vivi.widget.TextLengthFilter;
import com.syvovia.common.LogUtil;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONException;
import org.json.JSONObject;

public class EditProfileDetailActivity extends BaseActivity{
    /**
     * Request codes for startActivityForResult; onActivityResult matches GALLERY, CAMERA and OTHER
     * here, next to UCrop.REQUEST_CROP and TabSelectAty.TABATY_REQUEST_CODE.
     */
    public static final int GALLERY_REQUEST_CODE = 0;
    public static final int CAMERA_REQUEST_CODE = 1;
    public static final int VIDEO_REQUEST_CODE = 2;
    public static final int OTHER_REQUEST_CODE = 3;
    public static final int REQUEST_CODE_SELECT_IMG = 4;

    /**
     * Intent extra read by handleVideoInfo: -1, which is also the default when the extra is
     * missing, targets the say-hi slot, and 0 to 2 target the plain video slots.
     */
    private static final String VIDEO_INDEX = "VIDEO_INDEX";
    //相机权限
    public static final int REQUEST_CAMERA_PERMISSION = 100;
    //读取照片权限
    public static final int REQUEST_READ_IMG_PERMISSION = 101;
    //相机和麦克风的本地录制权限
    public static final int REQUEST_CAMERA_AND_MIC_PERMISSION = 102;
    //读取视频权限
    public static final int REQUEST_READ_VIDEO_PERMISSION = 103;
    //读取照片和保存权限
    public static final int REQUEST_READ_IMG_PERMISSION_V = 104;
    //保存
    private static final int PERMISSION_SAVE = 10086;
    /**
     * ButterKnife-bound header views; initAllMembersView hides the image back button and shows the
     * text back, the title and a Save button.
     */
    @BindView(R.id.btn_left)
    ImageButton btnLeft;
    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.btn_right)
    TextView btnRight;
    @BindView(R.id.tv_left)
    TextView tvLeft;
    @BindView(R.id.iv_avatar)
    CircleImageView ivAvatar;
    /**
     * Nickname input, capped by the TextWatcher added in initData to maxLength width units rather
     * than to characters.
     */
    @BindView(R.id.tv_nickname)
    EditText tvNickname;
    @BindView(R.id.ll_sex)
    LinearLayout llSex;
    @BindView(R.id.tv_sex)
    TextView tvSex;
    @BindView(R.id.tv_per_signature)
    EditText tvPerSignature;
    @BindView(R.id.ll_birthday)
    LinearLayout llBirthday;
    @BindView(R.id.tv_birthday)
    TextView tvBirthday;
    @BindView(R.id.ll_industry)
    LinearLayout llIndustry;
    @BindView(R.id.tv_industry)
    TextView tv_industry;
    @BindView(R.id.ll_major)
    LinearLayout llMajor;
    @BindView(R.id.tv_major)
    TextView tv_major;
    @BindView(R.id.ll_industry_domain)
    LinearLayout llIndustryDomain;
    @BindView(R.id.tv_industry_domain)
    TextView tv_industry_domain;
    @BindView(R.id.ll_school)
    LinearLayout llSchool;
    @BindView(R.id.tv_school)
    TextView tv_school;
    /**
     * Come-from input, limited to 20 by TextLengthFilter; its value is compared with the loaded
     * one in checkHasEditInfo.
     */
    @BindView(R.id.tv_from)
    EditText tvComeFrom;

    /**
     * Each hobby category 1 to 7 has a tab view and a hint text; updateItem shows exactly one of
     * the pair, depending on whether the category has any selected hobbies.
     */
    @BindView(R.id.tab_tv)
    AutoWrapTabView mTabTv;
    @BindView(R.id.tv_hint_tv)
    TextView tvHintTv;
    @BindView(R.id.tv_hint_movie)
    TextView tvHintMovie;
    @BindView(R.id.tab_movie)
    AutoWrapTabView mTabMovie;
    @BindView(R.id.tv_hint_game)
    TextView tvHintGame;
    @BindView(R.id.tab_game)
    AutoWrapTabView mTabGame;
    @BindView(R.id.tv_hint_music)
    TextView tvHintMusic;
    @BindView(R.id.tab_music)
    AutoWrapTabView mTabMusic;
    @BindView(R.id.tv_hint_book)
    TextView tvHintBook;
    @BindView(R.id.tab_book)
    AutoWrapTabView mTabBook;
    @BindView(R.id.tv_hint_pet)
    TextView tvHintPet;
    @BindView(R.id.tab_pet)
    AutoWrapTabView mTabPet;
    @BindView(R.id.tv_hint_other)
    TextView tvHintOther;
    @BindView(R.id.tab_other)
    AutoWrapTabView mTabOther;
    /**
     * The three plain video slots, which getIndex maps to indices 0, 1 and 2; videoSayhi is the
     * say-hi slot, index -1.
     */
    @BindView(R.id.video_01)
    TakeVideoView video01;
    @BindView(R.id.video_02)
    TakeVideoView video02;
    @BindView(R.id.video_03)
    TakeVideoView video03;
    @BindView(R.id.video_sayhi)
    TakeVideoView videoSayhi;
    /**
     * Red dot that initPoint shows while the account has no say-hi video.
     */
    @BindView(R.id.iv_hi_point)
    ImageView ivPoint;
    @BindView(R.id.ivReview)
    ReviewImageView ivReview;
    /**
     * Order matters: position i in this list is drawn from plain video i in setVideoView, so it
     * must stay video01, video02, video03.
     */
    private List<TakeVideoView> videoViewList = new ArrayList<>();


    /**
     * Working copy of the profile sent by save(); updateInfo fills it with the loaded values,
     * which serve as the baseline that checkHasEditInfo compares the text fields against.
     */
    private UpdateProfileBean updateProfileBean;

    //选择 爱好的序号
    private Map<Integer, List<Hobby>> selectedHobbies = new HashMap<>();

    //视屏数据回掉状态
    private VideoPickManager mVideoUploadManager;

    @Override
    public int getContentViewId() {
        return R.layout.activity_edit_profile_detail;
    }

    /**
     * Registers with EventBus first (onDestroy unregisters) so that DeleteEvent and
     * UpdatePhotoEvent reach this activity, then configures the header, input filters and video
     * listeners before loading data.
     */
    @Override
    protected void initAllMembersView(Bundle savedInstanceState) {
        EventBus.getDefault().register(this);

        tvTitle.setText(R.string.edit_profile);    //设置顶部中间文字
        btnLeft.setVisibility(View.GONE);
        tvLeft.setVisibility(View.VISIBLE);   //设置顶部左边文字显示
        btnRight.setVisibility(View.VISIBLE);     //设置顶部右边按钮显示
        btnRight.setText(R.string.save);
        btnRight.setTextColor(getResources().getColor(R.color.lightblue));
        // TextLengthFilter caps come-from at 20 and the signature at 100, in whatever units that
        // filter counts.
        tvComeFrom.setFilters(new InputFilter[]{new TextLengthFilter(20, mActivity)});
        tvPerSignature.setFilters(new InputFilter[]{new TextLengthFilter(100, mActivity)});
        // Every crop writes to the same cache file, so each new crop overwrites the previous
        // result.
        mDestinationUri = Uri.fromFile(new File(getCacheDir(), "cropImage.jpeg"));

        // One shared listener serves all four video slots; it tells them apart by calling
        // getIndex(view).
        videoSayhi.setListener(takeListener);
        video01.setListener(takeListener);
        video02.setListener(takeListener);
        video03.setListener(takeListener);
        videoViewList.add(video01);
        videoViewList.add(video02);
        videoViewList.add(video03);
        // This activity forwards each permission result and activity result to the manager before
        // handling its own codes.
        mVideoUploadManager = new VideoPickManager((BaseActivity) mActivity, 0);

        // initData must come first: it creates updateProfileBean, which updateInfo then fills.
        initData();
        updateInfo();

    }

    private void initData() {
        updateProfileBean = new UpdateProfileBean();

        // Trims the nickname whenever it grows past maxLength width units.
        tvNickname.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before,
                                      int count) {


                // len accumulates display width over the whole text, 2 per wide character and 1
                // per other character. Example with maxLength 20: "ab" followed by wide characters
                // reaches 20 at the ninth wide character (index 10); the tenth, at index 11, makes
                // len 22, so the text is cut to its first 11 characters.
                int len = 0;

                Log.e("nikeNameLength", "count:" + count);
                Log.e("nikeNameLength", "start:" + start + "before:" + before);
                for (int i = 0; i < s.length(); i++) {
                    if (CharWidthUtil.isWideChar(s.charAt(i))) {  //中文长度算2
                        len += 2;
                    } else
                        len++;                               //英文算1
                    if (len > maxLength) {
                        // setText calls onTextChanged again, but the kept prefix measured at most
                        // maxLength before character i was added, so the second pass finds no
                        // overflow and the recursion stops.
                        tvNickname.setText(s.subSequence(0, i));// 得到新字符串
                        // setText puts the cursor at the start, so it is moved to the end of the
                        // shortened text.
                        tvNickname.setSelection(tvNickname.getEditableText().length());// 新字符串的长度
                        break;
                    }

                }

            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count,
                                          int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        // Sets the spacing of the seven hobby tab views before updateTab fills them.
        initTab();

    }

    /**
     * Returns true when anything differs from the loaded state: the birthday, portrait, industry
     * and hobby flags set by the pick handlers, or the nickname, signature and come-from text
     * compared with the values updateInfo stored in updateProfileBean.
     */
    private boolean checkHasEditInfo() {
        if (birthChanged) {
            return true;
        }
        if (!updateProfileBean.getNickname().equals(tvNickname.getText().toString())) {
            return true;
        }
        if (!updateProfileBean.getSignature().equals(tvPerSignature.getText().toString())) {
            return true;
        }
        // Set after a successful crop upload or an UpdatePhotoEvent with flag 0.
        if (portraitChanged) {
            return true;
        }

        // Set by doUpdateInfoOther for any industry, major, school or domain result, even when the
        // same value is chosen again.
        if (industryChanged) {
            return true;
        }
        if (tabChanged) {
            return true;
        }
        if (!updateProfileBean.getComefrom().equals(tvComeFrom.getText().toString())) {
            return true;
        }

        return false;
    }

    /**
     * Gives every one of the seven hobby tab views the same 6 dp gap, vertically and horizontally.
     */
    private void initTab() {
        mTabBook.setGap(AutoWrapTabView.GapType.VERTICAL
                , DensityUtil.dp2px(this, 6.0F));
        mTabBook.setGap(AutoWrapTabView.GapType.HORIZONTAL,
                DensityUtil.dp2px(this, 6.0F));

        mTabGame.setGap(AutoWrapTabView.GapType.VERTICAL
                , DensityUtil.dp2px(this, 6.0F));
        mTabGame.setGap(AutoWrapTabView.GapType.HORIZONTAL,
                DensityUtil.dp2px(this, 6.0F));

        mTabMovie.setGap(AutoWrapTabView.GapType.VERTICAL
                , DensityUtil.dp2px(this, 6.0F));
        mTabMovie.setGap(AutoWrapTabView.GapType.HORIZONTAL,
                DensityUtil.dp2px(this, 6.0F));

        mTabPet.setGap(AutoWrapTabView.GapType.VERTICAL
                , DensityUtil.dp2px(this, 6.0F));
        mTabPet.setGap(AutoWrapTabView.GapType.HORIZONTAL, DensityUtil.dp2px(this, 6.0F));

        mTabTv.setGap(AutoWrapTabView.GapType.VERTICAL
                , DensityUtil.dp2px(this, 6.0F));
        mTabTv.setGap(AutoWrapTabView.GapType.HORIZONTAL, DensityUtil.dp2px(this, 6.0F));

        mTabMusic.setGap(AutoWrapTabView.GapType.VERTICAL
                , DensityUtil.dp2px(this, 6.0F));
        mTabMusic.setGap(AutoWrapTabView.GapType.HORIZONTAL,
                DensityUtil.dp2px(this, 6.0F));

        mTabOther.setGap(AutoWrapTabView.GapType.VERTICAL
                , DensityUtil.dp2px(this, 6.0F));
        mTabOther.setGap(AutoWrapTabView.GapType.HORIZONTAL,
                DensityUtil.dp2px(this, 6.0F));
    }

    /**
     * Deletes the video shown in the given slot on the server. On success it removes the video
     * locally, from the say-hi list or from the plain list, redraws all slots, saves the account
     * and updates the red dot; on failure it only shows the server message.
     */
    public void deleteVideoApi(View view) {
        final String vid = ((TakeVideoView) view).getVid();
        HttpMethods.initOkHttp().setForceNetwork(false);
        HttpMethods.initOkHttp().deleteShortVideo(new ProgressSubscriber(new SubscriberOnNextListener<Object>() {
            @Override
            public void onNext(Object o) {
                // A vid matching the say-hi video clears the whole say-hi list; any other vid is
                // looked up in the plain list.
                if (getMHiVideo() != null && getMHiVideo().getVid().equals(vid)) {
                    getAccount().setSayhi_videos(null);
                    EventBus.getDefault().post(new SayHiEvent(1));
                } else {
                    for (int i = 0; i < getMListVideo().size(); i++) {
                        if (vid.equals(getMListVideo().get(i).getVid())) {
                            getMListVideo().remove(getMListVideo().get(i));
                        }
                    }

                }
                // setVideo clears every slot before redrawing, so the removed video no longer
                // shows.
                setVideo();
                IApplication.getAppInstance().saveAccountToLocal();
                initPoint();
            }

            @Override
            public void onError(int codeError, String msg) {
                EditProfileDetailActivity.this.toast(msg, Toast.LENGTH_SHORT);
            }
        }, mActivity, true), vid);

    }

    /**
     * Runs on the main thread. Indices -1 to 2 map to a slot through getViewByIndex; any other
     * index gives null and is ignored, and only event type 1 triggers a delete.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onDataSynEvent(DeleteEvent event) {
        View view = getViewByIndex(event.getDeleteIndex());
        if (view != null) {
            if (event.getType() == 1) {
                deleteVideoApi(view);
            }
        }
    }

    /**
     * No threadMode is given, so EventBus calls this on the posting thread. Only flag 0 with a
     * non-null result is applied: it updates the avatar, the review flag and the bean's portrait
     * URL, and sets portraitChanged so back() warns about unsaved changes.
     */
    @Subscribe
    public void onAvatarUpdate(final UpdatePhotoEvent event) {
        this.toast("有消息");
        if (event.getFlag() == 0) {
            final ProfileBean profile = event.getResult();
            if (profile != null) {
                ivReview.setReviewFlag(profile.getPortrait_flag());
                portraitChanged = true;
                if (this.updateProfileBean != null) {
                    updateProfileBean.setPortrait_url(profile.getPortrait_url());
                }
                Glide.with(this).load(profile.getPortrait_url()).into(ivAvatar);
            }

        }
    }

    /**
     * A video chosen in the pick flow comes back through a new Intent carrying "videoBean" and
     * VIDEO_INDEX.
     */
    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        handleVideoInfo(intent);

    }

    /**
     * Index -1 replaces the say-hi list with a one-item list. An index of 0 or more first removes
     * the video at that position, if there is one, and then appends the new one, so a replacement
     * moves to the end. Example: the list [A, B, C] with D picked for index 1 becomes [A, C], then
     * [A, C, D].
     */
    private void handleVideoInfo(Intent intent) {
        VideoInfo videoBean = (VideoInfo) intent.getSerializableExtra("videoBean");
        int index = intent.getIntExtra(VIDEO_INDEX, -1);
        if (videoBean != null) {
            if (index == -1) {  //提前打招呼
                List<VideoInfo> sayhi_videos = new ArrayList<VideoInfo>();
                sayhi_videos.add(videoBean);
                getAccount().setSayhi_videos(sayhi_videos);
            } else if (index >= 0) {
                // The size check covers picking for an empty slot, for example index 2 when only
                // one video exists, where there is nothing to remove.
                if (getMListVideo().size() > index) {
                    getMListVideo().remove(index);
                }
                // When getMListVideo() is empty, a fresh one-item list is set as the account's
                // plain videos; otherwise the video is appended to getPlain_videos().
                if (getMListVideo().size() == 0) {
                    List<VideoInfo> plain_videos = new ArrayList<>();
                    plain_videos.add(videoBean);
                    getAccount().setPlain_videos(plain_videos);
                } else {
                    getAccount().getPlain_videos().add(videoBean);
                }
            }
            // Redraws the affected group, saves the account so the change survives a restart, then
            // updates the say-hi red dot.
            setVideoView(index);
            IApplication.getAppInstance().saveAccountToLocal();
            initPoint();
        }
    }

    /**
     * Index -1 fills only the say-hi slot; any other value redraws every plain slot from position
     * 0, up to the three available views.
     */
    public void setVideoView(int index) {
        if (index == -1) {//提前打招呼视频
            // Any exception here, such as a null say-hi video, is swallowed and leaves the slot as
            // removeImageView left it.
            try {
                videoSayhi.removeImageView();
                videoSayhi.setVideoInfo(getMHiVideo());
                // The say-hi thumbnail is loaded from the video URL, while plain slots use
                // cover_url.
                videoSayhi.setImageView(this, getMHiVideo().getVideo_url());
                videoSayhi.setVideoUrl(getMHiVideo().getVideo_url());
                videoSayhi.setVid(getMHiVideo().getVid());
            } catch (Exception e) {

            }

        } else {
            if (getMListVideo() != null) {
                for (int i = 0; i < getMListVideo().size(); i++) {
                    // Only three views exist, so videos after the third are not shown.
                    if (i >= 3) {
                        break;
                    }
                    TakeVideoView videoView = videoViewList.get(i);
                    videoView.setVideoInfo(getMListVideo().get(i));
                    videoView.setVideoUrl(getMListVideo().get(i).getVideo_url());
                    videoView.setImageView(this, getMListVideo().get(i).getCover_url());
                    videoView.setVid(getMListVideo().get(i).getVid());
                }
            }

        }


    }

    @OnClick(R.id.rl_avatar)
    public void selectAvatar() {
        // A new popup is created on each open, but mPopupWindow is also the field the crop
        // handlers and the video popup use, so it always refers to the popup opened most recently.
        mPopupWindow = new SelectPopupWindow(this);
        List<String> selection = new ArrayList<String>();
        selection.add(getString(R.string.take_photo));
        selection.add(getString(R.string.take_p_from_lib));
        mPopupWindow.setSelect(selection);
        mPopupWindow.setOnSelectedListener(new SelectPopupWindow.OnSelectedListener() {
            @Override
            public void OnSelected(View view, int position) {
                // Position 0 is camera and 1 is gallery; -1, which comes from the popup itself,
                // just dismisses it.
                switch (position) {
                    case 0:
                        takePhoto();
                        break;
                    case 1:
                        pickFromGallery();
                        break;
                    case -1:
                        mPopupWindow.dismissPopupWindow();
                        break;
                }
            }
        });
        // 每次需传入参照物
        mPopupWindow.showPopupWindow(EditProfileDetailActivity.this);
    }

    /**
     * 进入选择页面修改其他资料（行业、专业、学校、领域）
     */
    private void startSelectInfo(int flag, String defValue) {
        // The text currently shown is passed as defValue; the choice comes back under
        // OTHER_REQUEST_CODE as the "other" bundle, which doUpdateInfoOther reads.
        Intent intent = new Intent(EditProfileDetailActivity.this, InfoSelectAty.class);
        intent.putExtra("flag", flag);
        intent.putExtra("defValue", defValue);
        startActivityForResult(intent, OTHER_REQUEST_CODE);
    }

    @OnClick(R.id.ll_industry)
    public void chooseIndustry() {
        startSelectInfo(InfoSelectAty.FLAG_INDUSTRY, tv_industry.getText().toString());
    }

    @OnClick(R.id.ll_industry_domain)
    public void chooseIndustryDomain() {
        startSelectInfo(InfoSelectAty.FLAG_INDUSTRY_DOMAIN, tv_industry_domain.getText().toString());
    }

    @OnClick(R.id.ll_school)
    public void chooseSchool() {
        startSelectInfo(InfoSelectAty.FLAG_SCHOOL, tv_school.getText().toString());
    }

    @OnClick(R.id.ll_major)
    public void chooseMajor() {
        startSelectInfo(InfoSelectAty.FLAG_MAJOR, tv_major.getText().toString());
    }

    /**
     * With unsaved edits, a dialog asks first: its negative button abandons the edits and
     * finishes, and its positive button only closes the dialog. Without edits the activity
     * finishes at once.
     */
    @OnClick(R.id.btn_left)
    public void back() {
        if (checkHasEditInfo()) {
            CustomDefaultDialog dialog = new CustomDefaultDialog(this, R.style.customDialog);
            dialog.setNegativeButton(getString(R.string.abandon_back));
            // This overload sets the negative button colour; the call above sets its text.
            dialog.setNegativeButton(getResources().getColor(R.color.lightblue));
            dialog.setTitle(getString(R.string.hint_save));
            dialog.setContent(getString(R.string.hint_content));
            dialog.setPositiveButton(getString(R.string.cancel_stay));
            dialog.setListener(new CustomDefaultDialog.OnClickListener() {
                @Override
                public void positiveClick(Dialog dialog1) {
                    dialog1.cancel();
                }

                @Override
                public void negativeClick(Dialog dialog1) {
                    dialog1.cancel();
                    finish();
                }
            });
            dialog.show();
        } else {
            finish();
        }
    }

    /**
     * Routes the system back key through the same unsaved-edits check.
     */
    @Override
    public void onBackPressed() {

        back();
    }

    @OnClick(R.id.ll_birthday)
    public void chooseBirthday() {
        // The dialog opens at the date currently held in updateProfileBean. birthChanged compares
        // the picked date with the loaded one.
        new DateChooseDialog(this, new DateChooseDialog.DateChooseInterface() {
            @Override
            public void getDateTime(String time) {
                tvBirthday.setText(time);
                // Picking the originally loaded date again clears birthChanged, so changing the
                // date and then changing it back counts as no edit.
                birthChanged = !time.equals(loadedBirthdate);
                updateProfileBean.setBirthdate(time);
            }
        }, updateProfileBean.getBirthdate())
                .setTitle(getResources().getString(R.string.birthday)).show();
    }

    //权限申请结果回调
    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        // The video manager sees every result first, including this class's own codes, which are
        // then handled below; any other code goes to the superclass.
        if (mVideoUploadManager != null) {
            mVideoUploadManager.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }

        switch (requestCode) {
            case REQUEST_CAMERA_PERMISSION:
                // A grant retries the action that needed the permission, so the user does not have
                // to tap again.
                if (verifyPermissions(grantResults)) {
                    takePhoto();
                }
                break;
            case REQUEST_READ_IMG_PERMISSION:
                if (verifyPermissions(grantResults)) {
                    pickFromGallery();
                }
                break;
            case PERMISSION_SAVE:
                if (verifyPermissions(grantResults)) {
                    save();
                }
                break;

            default:
                super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
    }

    //选择头像
    private void takePhoto() {

        // From API 23 camera and storage-write permission are requested together at runtime; below
        // 23 they are granted at install, so the photo is taken directly.
        if (Build.VERSION.SDK_INT >= 23) {
            if (!checkPermission(new String[]{
                    android.Manifest.permission.CAMERA,
                    android.Manifest.permission.WRITE_EXTERNAL_STORAGE
            })) {
                requestPermission(new String[]{
                                android.Manifest.permission.CAMERA,
                                android.Manifest.permission.WRITE_EXTERNAL_STORAGE},
                        getString(R.string.permission_camera_and_write), REQUEST_CAMERA_PERMISSION);
            } else {
                doTakePhoto();
            }
        } else {
            doTakePhoto();
        }
    }

    File mTempPhotoFile = null;

    /**
     * Creates a temporary JPEG in the app's external Pictures directory and asks a camera app to
     * write into it through a FileProvider URI. The file is kept in mTempPhotoFile because the
     * camera result carries no image, and the crop step deletes it afterwards.
     */
    private void doTakePhoto() {
        String dir = IApplication.getAppInstance().getExternalFilesDir(Environment.DIRECTORY_PICTURES).getAbsolutePath();
        File tempDir = new File(dir);
        // The mkdirs result is ignored; if createTempFile still throws while mTempPhotoFile is
        // null, no capture is started.
        tempDir.mkdirs();

        try {
            mTempPhotoFile = File.createTempFile("photo", ".jpg", tempDir);
        } catch (IOException e) {
            e.printStackTrace();
            // Error occurred while creating the File
        }

        if (mTempPhotoFile != null) {
            Intent imageCaptureIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
            // When no app can handle image capture, nothing is started and the user gets no
            // message.
            if (imageCaptureIntent.resolveActivity(getPackageManager()) != null) {
                // The authority string must match a FileProvider declared in the manifest, or
                // getUriForFile throws.
                Uri photoURI = FileProvider.getUriForFile(this,
                        "com.welrinix.vivi.fileprovider",
                        mTempPhotoFile);
                // A content URI needs an explicit grant, so write permission is given to each
                // package that can answer the capture intent.
                List<ResolveInfo> resInfoList =
                        getPackageManager().queryIntentActivities(imageCaptureIntent, PackageManager.MATCH_DEFAULT_ONLY);
                for (ResolveInfo resolveInfo : resInfoList) {
                    String packageName = resolveInfo.activityInfo.packageName;
                    grantUriPermission(packageName, photoURI, Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
                }
                imageCaptureIntent.putExtra(MediaStore.EXTRA_OUTPUT, photoURI);
                startActivityForResult(imageCaptureIntent, CAMERA_REQUEST_CODE);
            }
        }

    }

    /**
     * Requests read access on API 23 and above; once it is granted, ACTION_PICK over the images
     * collection returns the chosen image's URI under GALLERY_REQUEST_CODE.
     */
    private void pickFromGallery() {
        if (Build.VERSION.SDK_INT >= 23) {
            if (!checkPermission(new String[]{android.Manifest.permission.READ_EXTERNAL_STORAGE})) {
                requestPermission(new String[]{android.Manifest.permission.READ_EXTERNAL_STORAGE},
                        getString(R.string.permission_read), REQUEST_READ_IMG_PERMISSION);
            } else {
                Intent intent = new Intent(Intent.ACTION_PICK, null);
                intent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*");
                startActivityForResult(intent, GALLERY_REQUEST_CODE);
            }

        } else {
            Intent intent = new Intent(Intent.ACTION_PICK, null);
            intent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*");
            startActivityForResult(intent, GALLERY_REQUEST_CODE);

        }
    }

    /**
     * Output URI for every crop, set in initAllMembersView.
     */
    private Uri mDestinationUri;
    /**
     * The four change flags are set by the pick handlers, read by checkHasEditInfo and all cleared
     * by handleSaveResult after the server responds.
     */
    private boolean portraitChanged;
    private boolean industryChanged;
    private boolean birthChanged;
    /**
     * The birthdate from the loaded profile, used by chooseBirthday to decide whether the picked
     * date is really a change.
     */
    private String loadedBirthdate;
    private boolean tabChanged;
    private SelectPopupWindow mPopupWindow;

    /**
     * Only RESULT_OK results are dispatched to this class's handlers, and for RESULT_ERROR only a
     * crop error is handled; super is still called last for every result.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (mVideoUploadManager != null) {
            mVideoUploadManager.onActivityResult(requestCode, resultCode, data);
        }
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case OTHER_REQUEST_CODE: //其他信息修改
                    Bundle bundle = data.getBundleExtra("other");
                    doUpdateInfoOther(bundle);
                    break;
                case GALLERY_REQUEST_CODE:
                    startCropActivity(data.getData());
                    break;
                case CAMERA_REQUEST_CODE:
                    // The camera wrote the image into mTempPhotoFile through EXTRA_OUTPUT, so that
                    // file is cropped and the returned data is ignored.
                    startCropActivity(Uri.fromFile(mTempPhotoFile));
                    break;
                case UCrop.REQUEST_CROP: //裁剪结果
                    handleCropResult(data);
                    break;
                case TabSelectAty.TABATY_REQUEST_CODE: //选择爱好
                    // updateItem must run before changeTabParams, because changeTabParams rebuilds
                    // the id list from selectedHobbies, which updateItem has just updated for this
                    // category.
                    int tabFlag = data.getIntExtra("tabFlag", -1);
                    // A missing "selectVal" leaves the category unchanged; a missing tabFlag
                    // becomes -1, which updateItem stores but draws nowhere.
                    Serializable serializableLabels = data.getSerializableExtra("selectVal");
                    if (serializableLabels != null) {
                        List<Hobby> mineInterests = (List<Hobby>) serializableLabels;
                        updateItem(tabFlag, mineInterests);
                        changeTabParams(tabFlag, mineInterests);
                    }


            }
        } else if (resultCode == UCrop.RESULT_ERROR) { //裁剪出错
            switch (requestCode) {
                case UCrop.REQUEST_CROP:
                    handleCropError(data);
                    break;
            }
        }

        super.onActivityResult(requestCode, resultCode, data);
    }

    //其他资料的修改值
    private void doUpdateInfoOther(Bundle bundle) {
        // Any result from InfoSelectAty counts as an edit, whichever of the four fields it
        // changed.
        industryChanged = true;
        int flag = bundle.getInt("flag");
        String value = bundle.getString("value");
        switch (flag) {
            case InfoSelectAty.FLAG_INDUSTRY://工作行业
                IndustryBean industryBean = (IndustryBean) bundle.getSerializable("industry");
                // oid 102 shows the major row and hides the domain row; any other industry shows
                // the domain row.
                if (industryBean.getOid() == 102) {//如果当前行业是学生
                    selectMajorBar(true);
                } else {
                    selectMajorBar(false);
                }
                // A new industry clears job_domain and both dependent texts, since job_domain held
                // a major or domain that belonged to the old industry.
                updateProfileBean.setJob_domain("");
                tv_major.setText("");
                tv_industry_domain.setText("");
                tv_industry.setText(industryBean.getValue());
                int oid = industryBean.getOid();
                // job_title is stored as the oid in string form, for example 102 becomes "102".
                updateProfileBean.setJob_title(oid + "");
                break;
            case InfoSelectAty.FLAG_MAJOR://专业
                tv_major.setText(value);
                // A major is stored in job_domain as plain text, while a domain is stored as an
                // oid string; on load, checkMajorRule tells the two apart.
                updateProfileBean.setJob_domain(value);
                break;
            case InfoSelectAty.FLAG_SCHOOL://学校
                tv_school.setText(value);
                updateProfileBean.setSchool(value);
                break;
            case InfoSelectAty.FLAG_INDUSTRY_DOMAIN://领域
                IndustryBean domainBean = (IndustryBean) bundle.getSerializable("industry");
                tv_industry_domain.setText(domainBean.getValue());
                updateProfileBean.setJob_domain(domainBean.getOid() + "");
                break;
        }

    }

    //设置要更新的资料
    private void updateInfo() {
        // Loads the account's profile into the views and into updateProfileBean, the baseline for
        // change detection.
        IndustryDao industryDao = new IndustryDao(this);
        // 0 selects Chinese industry names and 1 selects the other language for the DAO lookups
        // below.
        int industryLang = LanguageUtil.getLanguage().equals(Locale.CHINESE.getLanguage()) ? 0 : 1;
        AccountBean account = IApplication.getAppInstance().mAccountBean;
        ProfileBean profile = account == null ? null : account.getProfile();
        // Without an account or a profile the form stays empty and updateProfileBean keeps its
        // unset fields.
        if (account == null || profile == null) {
            toast(getString(R.string.cannot_get_userinfo));
            return;
        }

        if (!TextUtils.isEmpty(profile.getPortrait_url())) {
            Glide.with(IApplication.getAppInstance()).load(profile.getPortrait_url()).into(ivAvatar);
            updateProfileBean.setPortrait_url(profile.getPortrait_url());
            ivReview.setReviewFlag(profile.getPortrait_flag());
        }
        tvNickname.setText(profile.getNickname());
        updateProfileBean.setNickname(profile.getNickname());

        // Only "male" shows the male label; every other value shows female.
        tvSex.setText(profile.getSex().equals("male") ?
                getString(R.string.male) : getString(R.string.female));
        updateProfileBean.setSex(profile.getSex());

        tvPerSignature.setText(profile.getSignature() == null ? "" : profile.getSignature());
        updateProfileBean.setSignature(tvPerSignature.getText().toString());


        tvBirthday.setText(profile.getBirthdate() == null ? "" : profile.getBirthdate());
        updateProfileBean.setBirthdate(profile.getBirthdate());
        // Stored so chooseBirthday can tell whether a picked date differs from the loaded one.
        loadedBirthdate = profile.getBirthdate();

        // If options or come_from is null, the field keeps its current text, and that text becomes
        // the baseline.
        tvComeFrom.setText(profile.getOptions() == null || profile.getOptions().getCome_from() == null ? tvComeFrom.getText().toString() : (profile.getOptions().getCome_from()));
        updateProfileBean.setComefrom(tvComeFrom.getText().toString());
        ProfileBean.ProfileOptions profileOptions = profile.getOptions();

        if (profileOptions != null) {
            tvPerSignature.setText(profileOptions.getSignature() == null ? "" : profileOptions.getSignature());
            updateProfileBean.setSignature(tvPerSignature.getText().toString());
            String industryId = profileOptions.getJob_title();

            if (!TextUtils.isEmpty(industryId)) {
                // job_title holds a numeric oid string, which is parsed and then passed back to
                // the DAO in string form.
                int oid = Integer.valueOf(industryId);
                IndustryBean industryBean = industryDao.getIndustryByOid(oid + "", industryLang == 0 ? 0 : 1);
                if (industryBean != null) {
                    tv_industry.setText(industryBean.getValue());
                    updateProfileBean.setJob_title(oid + "");

                    //根据行业id设置field的数据
                    String field = profileOptions.getJob_domain();
                    // For the student industry, job_domain is shown as a major only if
                    // checkMajorRule says it does not start with a digit from 1 to 8.
                    if (oid == 102) {
                        selectMajorBar(true);
                        if (!TextUtils.isEmpty(field) && checkMajorRule(field)) {
                            tv_major.setText(field);
                            updateProfileBean.setJob_domain(field);
                        }
                    } else {
                        selectMajorBar(false);
                        // Otherwise job_domain must start with a digit from 1 to 8 and is read as
                        // a domain oid. Example: "35" is parsed to 35 and looked up, while a value
                        // like "Physics" is skipped. An oid the DAO does not know shows an empty
                        // text but is still kept in the bean.
                        if (!TextUtils.isEmpty(field) && !checkMajorRule(field)) {
                            int fieldId = Integer.valueOf(field);
                            IndustryBean fieldBean = industryDao.getIndustryByOid(fieldId + "", industryLang == 0 ? 0 : 1);
                            if (fieldBean != null) {
                                tv_industry_domain.setText(fieldBean.getValue());
                            } else {
                                tv_industry_domain.setText("");
                            }
                            updateProfileBean.setJob_domain(fieldId + "");
                        }
                    }
                }

            }
            tv_school.setText(profileOptions.getSchool() == null ? "" : profileOptions.getSchool());
            updateProfileBean.setSchool(profileOptions.getSchool());

            // The red dot, the video slots and the hobby tabs are only filled when the profile has
            // options.
            initPoint();
            setVideo();
            updateTab(profile);

        }

    }

    /**
     * Clears the say-hi slot and all plain slots first, then redraws whatever videos remain, so
     * slots for deleted videos end up empty.
     */
    private void setVideo() {
        if (videoSayhi != null) {
            videoSayhi.removeImageView();
        }

        if (getMHiVideo() != null) {
            setVideoView(-1);
        }

        for (TakeVideoView view : videoViewList) {
            view.removeImageView();
        }
        // setVideoView(0) redraws all plain slots, not only the first one.
        if (getMListVideo() != null && getMListVideo().size() > 0) {// 普通视频
            setVideoView(0);
        }

    }

    /**
     * Rebuilds selectedHobbies and the baseline hobby id list from the profile. Categories run from
     * 1 to HOBBY_NAMES.size(), and each is first reset to empty so that categories without data
     * show their hint. If the profile has no hobby data, selectedHobbies stays empty and hobby_ids
     * is not set.
     */
    private void updateTab(ProfileBean profile) {
        selectedHobbies = new HashMap<>();
        List<Integer> ids = new ArrayList<>();
        if (profile.getHobby() != null && profile.getHobby().getHobby() != null) {
            for (int i = 1; i <= LabelConstants.HOBBY_NAMES.size(); i++) {
                updateItem(i, null);
                // Every hobby array is checked against each category. If two arrays share a
                // category, the later one replaces the displayed list, but ids from both are added
                // to the list; categories outside 1 to HOBBY_NAMES.size() are skipped.
                for (ProfileHobby.HobbyArray hobbyArray : profile.getHobby().getHobby()) {
                    if (i == hobbyArray.getCategory()) {
                        updateItem(i, hobbyArray.getArray());
                        for (Hobby hobby : hobbyArray.getArray()) {
                            ids.add(hobby.getId());
                        }
                    }

                }

            }
            updateProfileBean.setHobby_ids(ids);

        }

    }

    /**
     * Stores the list, even null, in selectedHobbies under the flag, then switches that category
     * between its tabs and its hint. Flags 1 to 7 are TV, movie, music, game, book, pet and other;
     * other flags are only stored.
     */
    private void updateItem(int flag, List<Hobby> hobbys) {
        selectedHobbies.put(flag, hobbys);
        switch (flag) {
            case 1:
                // A null or empty list hides the tab view and shows the category hint.
                if (hobbys != null && hobbys.size() > 0) {
                    mTabTv.setVisibility(View.VISIBLE);
                    mTabTv.setAdapter(new HobbyTabAdapter(hobbys, this, flag));
                    tvHintTv.setVisibility(View.GONE);
                } else {
                    tvHintTv.setVisibility(View.VISIBLE);
                    mTabTv.setVisibility(View.GONE);
                }
                break;
            case 2:
                if (hobbys != null && hobbys.size() > 0) {
                    mTabMovie.setVisibility(View.VISIBLE);
                    mTabMovie.setAdapter(new HobbyTabAdapter(hobbys, this, flag));
                    tvHintMovie.setVisibility(View.GONE);
                } else {
                    tvHintMovie.setVisibility(View.VISIBLE);
                    mTabMovie.setVisibility(View.GONE);
                }

                break;
            case 3:
                if (hobbys != null && hobbys.size() > 0) {
                    mTabMusic.setVisibility(View.VISIBLE);
                    mTabMusic.setAdapter(new HobbyTabAdapter(hobbys, this, flag));
                    tvHintMusic.setVisibility(View.GONE);
                } else {
                    tvHintMusic.setVisibility(View.VISIBLE);
                    mTabMusic.setVisibility(View.GONE);
                }

                break;
            case 4:
                if (hobbys != null && hobbys.size() > 0) {
                    mTabGame.setVisibility(View.VISIBLE);
                    mTabGame.setAdapter(new HobbyTabAdapter(hobbys, this, flag));
                    tvHintGame.setVisibility(View.GONE);
                } else {
                    tvHintGame.setVisibility(View.VISIBLE);
                    mTabGame.setVisibility(View.GONE);
                }
                break;
            case 5:
                if (hobbys != null && hobbys.size() > 0) {
                    mTabBook.setVisibility(View.VISIBLE);
                    mTabBook.setAdapter(new HobbyTabAdapter(hobbys, this, flag));
                    tvHintBook.setVisibility(View.GONE);
                } else {
                    tvHintBook.setVisibility(View.VISIBLE);
                    mTabBook.setVisibility(View.GONE);
                }
                break;
            case 6:
                if (hobbys != null && hobbys.size() > 0) {
                    mTabPet.setVisibility(View.VISIBLE);
                    mTabPet.setAdapter(new HobbyTabAdapter(hobbys, this, flag));
                    tvHintPet.setVisibility(View.GONE);
                } else {
                    tvHintPet.setVisibility(View.VISIBLE);
                    mTabPet.setVisibility(View.GONE);
                }

                break;
            case 7:
                if (hobbys != null && hobbys.size() > 0) {
                    mTabOther.setVisibility(View.VISIBLE);
                    mTabOther.setAdapter(new HobbyTabAdapter(hobbys, this, flag));
                    tvHintOther.setVisibility(View.GONE);
                } else {
                    tvHintOther.setVisibility(View.VISIBLE);
                    mTabOther.setVisibility(View.GONE);
                }
                break;
        }
    }

    /**
     * Rebuilds hobby_ids from every category in selectedHobbies, not only the changed one. The list
     * taken from updateProfileBean is cleared and refilled in place.
     */
    private void changeTabParams(int flag, List<Hobby> mineInterests) {
        // Example: TV holds ids [1, 2] and movie holds [5]; after movie changes to [6, 7] the list
        // holds 1, 2, 6 and 7, in the order the HashMap yields its categories.
        tabChanged = true;
        List<Integer> hobbyIds = updateProfileBean.getHobby_ids();
        if (hobbyIds == null) {
            hobbyIds = new ArrayList<>();
        }
        // Clearing in place reuses the list object from the bean, and the bean gets it back below;
        // a null list is replaced by a new one.
        hobbyIds.clear();
        for (Map.Entry<Integer, List<Hobby>> entry : selectedHobbies.entrySet()) {
            if (entry.getValue() != null) {
                for (Hobby hobby : entry.getValue()) {
                    hobbyIds.add(hobby.getId());
                }
            }
        }
        updateProfileBean.setHobby_ids(hobbyIds);
    }

    /**
     * 设置红点
     */
    private void initPoint() {
        // The dot hides only when the account has at least one say-hi video; a null account or a
        // null list throws into the catch, which shows the dot.
        try {
            int index = IApplication.getAppInstance().getAccountBean().getSayhi_videos().size();

            if (index > 0) {
                ivPoint.setVisibility(View.GONE);
            } else {
                ivPoint.setVisibility(View.VISIBLE);
            }
        } catch (Exception e) {
            ivPoint.setVisibility(View.VISIBLE);
        }

    }

    /**
     * Crops to a 1:1 square of at most 512 by 512 into mDestinationUri using CropActivity; the
     * result returns under UCrop.REQUEST_CROP.
     */
    public void startCropActivity(Uri sourceUri) {
        UCrop.of(sourceUri, mDestinationUri).withAspectRatio(1.0F, 1.0F).withMaxResultSize(512, 512).withTargetActivity(CropActivity.class).start(this);
    }

    /**
     * Deletes the camera temp file, closes the picker popup and uploads the cropped file to Qiniu
     * with the application's image token.
     */
    private void handleCropResult(Intent result) {

        // Runs for gallery crops too, where it does nothing unless an earlier camera file is still
        // recorded.
        deleteTempPhotoFile();
        mPopupWindow.dismissPopupWindow();
        final Uri resultUri = UCrop.getOutput(result);
        if (resultUri != null) {
            try {
                MediaStore.Images.Media.getBitmap(getContentResolver(), resultUri);
            } catch (FileNotFoundException e1) {
                e1.printStackTrace();
            } catch (IOException e2) {
                e2.printStackTrace();
            }

            // Arguments: local file path, a null key, the upload token, the completion handler and
            // null options.
            QiniuUploaderHolder.getInstance().getUploadManager().put(resultUri.getPath(), null, IApplication.getAppInstance().getImgToken(),
                    new UpCompletionHandler() {
                        @Override
                        public void complete(String key, ResponseInfo info, JSONObject response) {
                            // On success the uploaded image's address is read from the "imgUrl"
                            // field of the response. The isDestroyed check avoids touching views
                            // of an activity that has been closed, and a missing field only logs
                            // the JSONException.
                            if (info.isOK()) {
                                LogUtil.logError("Upload Success");

                                try {
                                    if (!mActivity.isDestroyed()) {
                                        final String imgUrl = response.getString("imgUrl");
                                        Glide.with(mActivity).load(imgUrl).into(ivAvatar);
                                        portraitChanged = true;
                                        updateProfileBean.setPortrait_url(imgUrl);
                                        // A new upload clears the review indicator that came from
                                        // portrait_flag.
                                        ivReview.removeFlag();
                                    }

                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }
                            } else {
                                // Errors whose text contains "net" or "connect" show the generic
                                // network message; any other error text is shown as it is, and
                                // both are posted to the UI thread.
                                EditProfileDetailActivity.this.runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        if (info.error != null && (info.error.contains("net") || info.error.contains("connect")))
                                            EditProfileDetailActivity.this.toast(R.string.net_error);
                                        else
                                            EditProfileDetailActivity.this.toast(info.error);
                                    }
                                });
                            }
                        }
                    }, null);

        } else {
            toast("无法剪切图片", Toast.LENGTH_SHORT);
        }

    }

    /**
     * Cleans up like handleCropResult, then shows UCrop's error message, or a fixed message when
     * UCrop provided none.
     */
    private void handleCropError(Intent result) {

        deleteTempPhotoFile();

        mPopupWindow.dismissPopupWindow();

        final Throwable cropError = UCrop.getError(result);
        if (cropError != null) {
            toast(cropError.getMessage(), Toast.LENGTH_SHORT);
        } else {
            toast("无法剪切图片", Toast.LENGTH_SHORT);
        }

    }

    /**
     * Deletes the camera temp file only if it exists and is a regular file; the result of delete
     * is ignored.
     */
    private void deleteTempPhotoFile() {
        if (mTempPhotoFile != null && mTempPhotoFile.exists() && mTempPhotoFile.isFile()) {
            mTempPhotoFile.delete();
        }
    }

    /**
     * Unregisters from EventBus to match the register call in initAllMembersView, and closes any
     * popup still open.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
        if (mPopupWindow != null) {
            mPopupWindow.dismissPopupWindow();
        }

    }

    TakeVideoView.TakeVideoListener takeListener = new TakeVideoView.TakeVideoListener() {
        @Override
        public void takeVideo(View view) {
            // getIndex gives -1 for videoSayhi, so the same flow serves the say-hi slot.
            final int index = getIndex(view);
            mPopupWindow = new SelectPopupWindow(mActivity);
            List<String> selection = new ArrayList<String>();
            selection.add(getString(R.string.take_video));
            selection.add(getString(R.string.upload_video));
            selection.add(getString(R.string.mix_pic));
            mPopupWindow.setSelect(selection);
            mPopupWindow.setOnSelectedListener(new SelectPopupWindow.OnSelectedListener() {
                @Override
                public void OnSelected(View view, int position) {
                    // The popup closes before the flow starts; 0 records a video, 1 picks one and
                    // 2 picks photos, each passed the slot index so the result arrives in
                    // onNewIntent for that slot.
                    mPopupWindow.dismissPopupWindow();
                    switch (position) {
                        case 0:
                            mVideoUploadManager.startVideoRecord(index);
                            break;
                        case 1:
                            mVideoUploadManager.pickVideo(index);
                            break;

                        case 2:
                            mVideoUploadManager.pickPhotos(index);
                            break;
                        default:
                            break;
                    }
                }
            });
            // 每次需传入参照物
            mPopupWindow.showPopupWindow(mActivity);

        }

        @Override
        public void playVideo(View view) {
            // Playback starts only for a slot that has a URL.
            String url = ((TakeVideoView) view).getVideoUrl();
            if (!TextUtils.isEmpty(url)) {
                Bundle ext = new Bundle();
                // When the slot has no VideoInfo, the NullPointerException is caught and the
                // player starts with whatever extras were added before it.
                try {
                    VideoInfo info = ((TakeVideoView) view).getVideoInfo();
                    ext.putString("location", info.getAddress());
                    ext.putString("locationDesc", info.getDescription());
                    ext.putSerializable("topic", info.getShortvideo_topic());
                } catch (NullPointerException e) {
                }

                VideoPlayActivity.start(mActivity, url, 1, getIndex(view),0,ext);
            }

        }

        @Override
        public void deleteVideo(final View view) {

            // The say-hi slot (-1) gets its own message, button colour and label; for either slot
            // the positive button calls deleteVideoApi and the negative one only closes the
            // dialog.
            int index = getIndex(view);
            CustomDefaultDialog dialog = new CustomDefaultDialog(mActivity, R.style.customDialog);
            dialog.setContent(mActivity.getString(R.string.delete_video_cont));
            dialog.setContent(index == -1 ? mActivity.getString(R.string.delete_video_cont) :
                    getString(R.string.delete_video_nor));
            dialog.setNegativeButton(mActivity.getResources().getColor(R.color.lightblue));
            dialog.setPositiveButton(index == -1 ? getResources().getColor(R.color.text_11) :
                    mActivity.getResources().getColor(R.color.lightblue));
            dialog.setContentColor(mActivity.getResources().getColor(R.color.text_10));
            dialog.setPositiveButton(index == -1 ? getString(R.string.delete) :
                    getString(R.string.confirm));
            dialog.setListener(new CustomDefaultDialog.OnClickListener() {
                @Override
                public void positiveClick(Dialog dialog) {
                    dialog.dismiss();
                    deleteVideoApi(view);
                }

                @Override
                public void negativeClick(Dialog dialog) {
                    dialog.dismiss();

                }
            });
            dialog.show();


        }
    };

    /**
     * Inverse of getIndex for the four video slots; any other index returns null.
     */
    public View getViewByIndex(int index) {
        View view = null;
        switch (index) {
            case -1: {
                view = videoSayhi;
                break;
            }
            case 0: {
                view = video01;
                break;
            }
            case 1: {
                view = video02;
                break;
            }
            case 2: {
                view = video03;
                break;
            }
        }
        return view;
    }

    /**
     * Opens TabSelectAty with the category's current selection, which may be null; the same
     * numbers 1 to 7 come back as tabFlag and pick the matching view in updateItem.
     */
    @OnClick({R.id.rl_bar_tv, R.id.rl_bar_movie, R.id.rl_bar_music
            , R.id.rl_bar_game, R.id.rl_bar_book, R.id.rl_bar_pet, R.id.rl_bar_other})
    public void selectInterests(View view) {
        switch (view.getId()) {
            case R.id.rl_bar_tv:
                TabSelectAty.start(this, selectedHobbies.get(1), 1);
                break;
            case R.id.rl_bar_movie:
                TabSelectAty.start(this, selectedHobbies.get(2), 2);
                break;
            case R.id.rl_bar_music:
                TabSelectAty.start(this, selectedHobbies.get(3), 3);
                break;
            case R.id.rl_bar_game:
                TabSelectAty.start(this, selectedHobbies.get(4), 4);
                break;
            case R.id.rl_bar_book:
                TabSelectAty.start(this, selectedHobbies.get(5), 5);
                break;
            case R.id.rl_bar_pet:
                TabSelectAty.start(this, selectedHobbies.get(6), 6);
                break;
            case R.id.rl_bar_other:
                TabSelectAty.start(this, selectedHobbies.get(7), 7);
                break;

        }
    }

    /**
     * Any view other than the three plain slots, including videoSayhi, gives -1.
     */
    public int getIndex(View view) {
        int index = -1;
        switch (view.getId()) {
            case R.id.video_01:
                index = 0;
                break;
            case R.id.video_02:
                index = 1;
                break;
            case R.id.video_03:
                index = 2;
                break;
        }
        return index;
    }

    /**
     * Exactly one of the major row and the domain row is visible after each call.
     */
    public void selectMajorBar(boolean isShow) {
        if (isShow) {
            llMajor.setVisibility(View.VISIBLE);
            llIndustryDomain.setVisibility(View.GONE);
        } else {
            llMajor.setVisibility(View.GONE);
            llIndustryDomain.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Measured by the nickname watcher in width units: 20 narrow characters or 10 wide ones.
     */
    private int maxLength = 20;

    /*********判断 job_domain 是否为专业名称（首字符不在 '1'-'8' 之间）****************/
    private boolean checkMajorRule(String string) {
        // The string must not be empty; both callers check isEmpty first. Examples: "5" gives
        // false (a domain oid), while "0x" and "9x" give true, because only '1' to '8' count.
        char[] chars = string.toCharArray();
        if (chars[0] > '0' && chars[0] < '9')
            return false;
        return true;
    }

    /**
     * 保存
     */
    @OnClick(R.id.btn_right)
    protected void save() {
        // Checks run in order and the first failure stops with a toast: a non-blank nickname, a
        // sex, a birthdate, and an age of at least 13 years from TimeUtils.getYearsSince, so a
        // result of 12 blocks saving.
        String str = tvNickname.getText().toString();
        if (TextUtils.isEmpty(str.trim())) {
            toast(getString(R.string.error_input_nikename), Toast.LENGTH_SHORT);
            return;
        }
        // A whitespace-only nickname is rejected, but accepted names are stored untrimmed.
        updateProfileBean.setNickname(str);

        if (TextUtils.isEmpty(updateProfileBean.getSex())) {
            toast(getString(R.string.error_input_sex), Toast.LENGTH_SHORT);
            return;
        }

        if (TextUtils.isEmpty(updateProfileBean.getBirthdate())) {
            toast(getString(R.string.error_input_bir), Toast.LENGTH_SHORT);
            return;
        }
        if (TimeUtils.getYearsSince(updateProfileBean.getBirthdate()) < 13) {
            toast(getString(R.string.age_hint));
            return;
        }
        // The signature and come-from are taken from the fields at save time, so edits to them are
        // sent even though no flag records them.
        updateProfileBean.setSignature(tvPerSignature.getText().toString());
        updateProfileBean.setComefrom(tvComeFrom.getText().toString());

        HttpMethods.initOkHttp().setForceNetwork(false);
        HttpMethods.initOkHttp().updateProfile(new ProgressSubscriber(new SubscriberOnNextListener<ProfileBean>() {
            @Override
            public void onNext(ProfileBean t) {
                handleSaveResult(t);
            }

            // The flags are cleared as soon as any response arrives. Only a non-null profile
            // replaces the account's profile, is saved locally, returns RESULT_OK and closes the
            // screen; a null profile leaves the user on the form.
            private void handleSaveResult(ProfileBean profile) {
                industryChanged = false;
                portraitChanged = false;
                tabChanged = false;
                birthChanged = false;
                if (profile != null) {
                    if (!TextUtils.isEmpty(updateProfileBean.getPortrait_url())) {
                        // The IM contact cache for the returned im_userid is cleared whenever the
                        // bean has any portrait URL, not only when the portrait changed.
                        IMController.getInstance().clearContactInfoCache(profile.getIm_userid());
                    }
                    IApplication.getAppInstance().getAccountBean().setProfile(profile);
                    IApplication.getAppInstance().saveAccountToLocal();
                    setResult(RESULT_OK);
                    mActivity.finish();
                }

            }

            @Override
            public void onError(int codeError, String msg) {
                // On error the form and the change flags are left as they were, so the user can
                // try saving again.
                toast(msg, Toast.LENGTH_SHORT);
            }
        }, mActivity, true), updateProfileBean);
    }
}
