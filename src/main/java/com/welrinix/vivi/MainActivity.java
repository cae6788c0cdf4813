/*
 * Runs the main screen for a logged-in user: three bottom tabs swap lazily created fragments
 * inside one container, and the home fragment drives the bottom bar through the RemoveListener
 * callbacks. On creation it registers with EventBus and checks for an account. If one exists it
 * logs into IM, listens for P2P pushes for the ReviewController, opens the home tab, uploads a
 * location and checks the avatar and the app version. Location fixes reach uploadLocation from
 * LocationManager callbacks, from LocationEvent posts and from onResume, and several of these
 * paths also remove the location guide overlay. Permission and activity results are passed to the
 * home fragment first, and onDestroy releases the upgrade manager, the controller, the EventBus
 * registration and the IM listener.
 */
package com.welrinix.vivi;

import android.Manifest;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Rect;
import android.graphics.RectF;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.OnClick;

import com.alibaba.mobileim.IYWP2PPushListener;
import com.alibaba.mobileim.YWIMCore;
import com.alibaba.mobileim.contact.IYWContact;
import com.alibaba.mobileim.conversation.YWMessage;
import com.amap.api.location.AMapLocation;
import com.renj.hightlight.HighLight;
import com.welrinix.vivi.activity.StartActivity;
import com.welrinix.vivi.entity.LocationBody;
import com.welrinix.vivi.entity.LocationEvent;
import com.welrinix.vivi.entity.PermissionUpdateEvent;
import com.welrinix.vivi.entity.ProfileBean;
import com.welrinix.vivi.entity.UpdatePhotoEvent;
import com.welrinix.vivi.entity.VideoInfo;
import com.welrinix.vivi.fragment.HomeFragment;
import com.welrinix.vivi.fragment.MessageFragment;
import com.welrinix.vivi.fragment.ProfileFragment;
import com.welrinix.vivi.http.HttpMethods;
import com.welrinix.vivi.http.ProgressSubscriber;
import com.welrinix.vivi.http.SubscriberOnNextListener;
import com.welrinix.vivi.manager.IMController;
import com.welrinix.vivi.manager.LocationManager;
import com.welrinix.vivi.manager.ReviewController;
import com.welrinix.vivi.util.PrefsHelper;
import com.welrinix.vivi.widget.HintBottomDialog;
import com.welrinix.vivi.widget.UpdateAvatarDialog;
import com.syvovia.common.AppUpDataManager;
import com.syvovia.common.entity.UpdateBean;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class MainActivity extends BaseActivity implements View.OnClickListener, HomeFragment.RemoveListener {
    /**
     * When this request code returns, the update dialog is shown if checkUpdate kept the upgrade
     * manager; grantResults are not inspected for it.
     */
    private static final int REQUEST_STORE_PERMISSION = 1;//申请存储权限回调
    public static final int REQUEST_LOC_PERMISSION = 2;//申请定位权限回调
    private int mainState = 0;//主页面状态
    private Fragment mFragHome;
    private Fragment mFragMsg;
    private Fragment mFragMine;
    private AppUpDataManager appUpDataManager;//升级管理类
    private View navView;//导航说明的view
    /**
     * Only one listener is held: registEvent replaces any earlier one, and dispatchTouchEvent
     * offers it every touch before the views do.
     */
    private MessageFragment.OnTouchListener mFragmentTouchEvent;
    /**
     * Created only after checkUser passes, so it stays null for a user without an account; the
     * push listener and onDestroy both use it.
     */
    private ReviewController mController;
    /**
     * Set by matching() and cleared by stopMatching(); while it is true, onClick ignores tab taps
     * entirely.
     */
    private boolean matching = false;//是否在匹配状态
    @BindView(R.id.tab_home)
    LinearLayout mTabHome;
    @BindView(R.id.tab_home_img)
    ImageView mHomeImg;
    @BindView(R.id.nav_content)
    FrameLayout navContent;
    @BindView(R.id.tab_msg_img)
    ImageView mMsgImg;
    @BindView(R.id.tab_profile_img)
    ImageView mProfileImg;
    @BindView(R.id.tab_profile)
    LinearLayout mTabProfile;
    @BindView(R.id.tab_msg)
    View mTabMsg;//底部tab
    /**
     * Holds the time of the last back press that showed the exit toast, in milliseconds; it starts
     * at 0, so the first press always shows the toast.
     */
    long mExitTime;//退出程序倒计时
    @BindView(R.id.tab_view)
    View tabView;//底部tab包含的view

    @BindView(R.id.id_content)
    FrameLayout idContent;
    @BindView(R.id.iv_msg_point)
    ImageView msgPoint;//消息的小红点
    @BindView(R.id.iv_profile_point)
    ImageView profilePoint;
    @BindView(R.id.tab_r_profile)
    RelativeLayout mTabProfileR;
    /**
     * Guide overlay attached to the window's decor view; it is inflated on demand and is null
     * whenever removeLocationView has taken it away.
     */
    private View requestLocationView;
    /**
     * Set on the first tap of the profile tab and never reset here; showProfileDot ignores it and
     * can make the dot visible again.
     */
    private boolean profileDotHidden = false;

    public static void start(Context context) {
        Intent intent = new Intent(context, MainActivity.class);
        // NEW_TASK lets a non-activity Context start this screen; with CLEAR_TASK a fresh instance
        // is always created instead of reusing an existing one.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);//清空整个任务栈
        context.startActivity(intent);
    }

    @Override
    public int getContentViewId() {
        return R.layout.activity_main;
    }

    @Override
    protected void initAllMembersView(Bundle savedInstanceState) {
        // Registration happens before the login check, so it also happens when checkUser
        // redirects; onDestroy unregisters in every case.
        EventBus.getDefault().register(this);
        if (checkUser()) {//用户已登录
            // The controller must exist before initPushListener, because the push callback calls
            // mController.checkMessages.
            mController = new ReviewController(MainActivity.this);
            loginIM();
            initPushListener();//开启推送监听
            selectTab(0);
            // Uploads the cached fix at once if there is one; otherwise the startLocation callback
            // uploads the fix when it arrives.
            if (LocationManager.getInstance().getLastLocation() != null) {//是否已有定位
                uploadLocation(LocationManager.getInstance().getLastLocation().getLatitude(), LocationManager.getInstance().getLastLocation().getLongitude());
            } else {
                LocationManager.getInstance().startLocation(new LocationManager.OnSuccessGetLocation() {
                    @Override
                    public void location(AMapLocation aMapLocation) {
                        uploadLocation(aMapLocation.getLatitude(), aMapLocation.getLongitude());
                    }
                });
            }
            showProfileDot();//我的页面小红点
            checkUpdate();//检测版本更新
            // checkAvatar is false only when portrait_flag equals 2; that case goes through the
            // same path as an UpdatePhotoEvent with flag 1.
            if (!checkAvatar()) {//如果没有更新头像
                showUpdateAvatarDialog(new UpdatePhotoEvent(1, null));
            }
        }
    }

    //开启im 消息推送
    private void initPushListener() {
        YWIMCore im = IMController.getInstance().getIMCore();
        if (im != null) {
            // Through IMController, so that release() removes it when this screen goes.
            IMController.getInstance().setP2PPushListener(new IYWP2PPushListener() {
                @Override
                public void onPushMessage(IYWContact iywContact, List<YWMessage> list) {
                    try {
                        // Messages are passed on only when the sender's ID matches the assistant's
                        // IM user ID; if any object in that config chain is null, the catch branch
                        // passes them on anyway.
                        if (iywContact.getUserId().equals(IApplication.getAppInstance().getConfig().getAssistant().getIm_userid())) {//接收到是信息助手的消息
                            mController.checkMessages(list);
                        }
                    } catch (NullPointerException e) {
                        mController.checkMessages(list);
                    }
                }
            });
        }
    }

    //通知更新头像
    @Subscribe
    public void showUpdateAvatarDialog(UpdatePhotoEvent photoEvent) {
        // Events with any flag other than 1 are ignored.
        if (photoEvent.getFlag() == 1) {//头像未通过审核
            new UpdateAvatarDialog(mActivity, true).show();
        }
    }

    //检查头像是否通过了
    private boolean checkAvatar() {
        // Starts as passed, so a missing account or profile, or any exception while reading them,
        // means no avatar dialog is shown.
        boolean pass = true;
        try {
            if (2 == IApplication.getAppInstance().getAccountBean().getProfile().getPortrait_flag()) {
                pass = false;
            }
        } catch (Exception e) {
        }
        return pass;
    }

    //显示引导导航至更改个人信息的界面
    public void getNavView() {
        Rect rect = new Rect();
        // The icon's on-screen rectangle is measured first; only its height is passed to
        // addHighLight.
        mProfileImg.getGlobalVisibleRect(rect);
        HighLight highLight = new HighLight(this)
                .anchor(getWindow().getDecorView())
                .setIntercept(false)
                .addHighLight(mProfileImg, R.layout.nav_info_profile, new HighLight.OnPosCallback() {
                    @Override
                    public void getPos(float rightMargin, float bottomMargin, RectF rectF, HighLight.MarginInfo marginInfo) {
                        //这里主要是获取右边和底部的边距，用于定位提示View的位置
                        marginInfo.rightMargin = rightMargin;
                        marginInfo.bottomMargin = bottomMargin;
                    }
                }, rect.height(), HighLight.HightLightShape.CIRCULAR);

        highLight.setOnClickCallback(new HighLight.OnClickCallback() {
            @Override
            public void onClick() {//完善信息提示引导消失
                // Dismisses the guide by removing the view kept in navView from navContent.
                if (navContent != null) navContent.removeView(navView);
            }
        });
        // The view is stored in a field so that the click callback can remove it later; it is
        // added to navContent only if HighLight produced one.
        navView = highLight.getHightLightView();
        if (navView != null) {
            navContent.addView(navView);
        }
    }

    public void checkUpdate() {
        // With the current channel value the whole body is skipped, and appUpDataManager stays
        // null.
        if (!AppConstants.channel.equals("google")) {//GOOGLE PLAY商店不用自己的版本更新
            appUpDataManager = new AppUpDataManager(this);
            UpdateBean updateBean = IApplication.getAppInstance().getUpdateBean();
            if (appUpDataManager.checkNeedUpdate(updateBean)) {//看是否需要提示更新
                // Runtime permissions do not exist below Android M, so the dialog is shown
                // directly there. Otherwise it is shown only when checkPermission returns true;
                // the manager is kept so that a later REQUEST_STORE_PERMISSION result can still
                // show it.
                if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M || checkPermission(new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE})) {//6.0以上版本要添加对权限的判断
                    appUpDataManager.showUpdateDialog();
                }
            } else {
                // The manager is released and set to null so that onRequestPermissionsResult and
                // onDestroy skip it.
                appUpDataManager.release();
                appUpDataManager = null;
            }
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Every result, whatever its code, goes to the home fragment before this activity handles
        // its own two codes.
        if (mFragHome != null)
            mFragHome.onRequestPermissionsResult(requestCode, permissions, grantResults);
        switch (requestCode) {
            case REQUEST_STORE_PERMISSION:
                if (appUpDataManager != null) appUpDataManager.showUpdateDialog();//升级
                break;
            case REQUEST_LOC_PERMISSION:
                // Only the first result is checked, and an empty array is ignored. The null
                // callback means nothing is uploaded from here.
                if (grantResults.length > 0) {//定位权限回调
                    if (grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                        LocationManager.getInstance().startLocation(null);
                    }
                }
                break;
            default:
                break;
        }
    }

    @Override
    protected void onResume() {
        showMsgPoint();
        // Runs on every resume, for example after returning from the settings screen opened by the
        // guide dialog: it posts the change, removes the overlay and fetches a fix if none is
        // cached.
        if (LocationManager.getInstance().hasLocationPermission()) {//定位权限开启 也要处理
            EventBus.getDefault().post(new PermissionUpdateEvent());//定位权限状态改变通知
            removeLocationView();
            if (LocationManager.getInstance().getLastLocation() == null) {//上传一次定位信息
                LocationManager.getInstance().startLocation(new LocationManager.OnSuccessGetLocation() {
                    @Override
                    public void location(AMapLocation location) {
                        uploadLocation(location.getLatitude(), location.getLongitude());
                    }
                });
            }
        }
        super.onResume();
    }


    /**
     * 判断用户是否登录了，没登录就跳转到登录界面
     */
    private boolean checkUser() {
        // With no account this starts StartActivity and returns false, so the caller skips all
        // setup; this method does not finish the activity itself.
        if (IApplication.getAppInstance().getAccountBean() == null) {
            StartActivity.start(mActivity);
            return false;
        }
        return true;
    }

    private void loginIM() {//登录im
        ProfileBean profile = IApplication.getAppInstance().getAccountBean().getProfile();
        // Called only after checkUser has passed, so the account is non-null here; the profile is
        // used without a check.
        IMController.getInstance().login(profile.getIm_userid(), profile.getIm_passwd());//登录
    }

    //底部tab按钮点击事件
    @Override
    @OnClick({R.id.tab_home, R.id.tab_msg, R.id.tab_profile})
    public void onClick(View view) {
        if (!matching) {//在匹配过程中屏蔽tab
            // All three icons go back to their default images, and selectTab then sets the
            // selected image on the chosen tab.
            resetImgs();
            switch (view.getId()) {//根据点击的tab不同,设置图片变化和tab显示的内容(fragment)
                case R.id.tab_home:
                    selectTab(0);
                    break;
                case R.id.tab_msg:
                    selectTab(1);
                    break;
                case R.id.tab_profile:
                    selectTab(2);
                    // Hides the dot only on the first profile tap in this activity's life.
                    if (!profileDotHidden) {
                        profileDotHidden = true;
                        profilePoint.setVisibility(View.GONE);
                    }
                    break;
            }
        }
    }

    //显示fragment
    private void selectTab(int i) {
        // Opening any tab brings back a bar hidden by matching() or chatting(), without the fade
        // animation and without clearing the matching flag.
        if (tabView.getVisibility() != View.VISIBLE) {
            tabView.setVisibility(View.VISIBLE);
        }
        FragmentManager fm = getSupportFragmentManager();
        FragmentTransaction transaction = fm.beginTransaction();
        // Every existing fragment is hidden first, so only the chosen one shows. Fragments are
        // created once and are hidden rather than removed, so each keeps its state across tab
        // switches.
        hideFragments(transaction);//隐藏所有的fragment
        switch (i) {
            case 0:
                mHomeImg.setImageResource(R.drawable.tab_homepage_selected);
                if (mFragHome == null) {
                    mFragHome = new HomeFragment();
                    transaction.add(R.id.id_content, mFragHome);//不在 就加上
                } else {
                    transaction.show(mFragHome);
                }
                // Only the home tab uses the half-transparent bar; the other two use tab_bg.
                tabView.setBackgroundResource(R.color.half_transparent);
                break;
            case 1:
                mMsgImg.setImageResource(R.drawable.tab_message_selected);
                if (mFragMsg == null) {
                    mFragMsg = new MessageFragment();
                    transaction.add(R.id.id_content, mFragMsg);
                } else {
                    transaction.show(mFragMsg);
                }
                tabView.setBackgroundResource(R.color.tab_bg);
                break;
            case 2:
                mProfileImg.setImageResource(R.drawable.tab_mine_selected);
                if (mFragMine == null) {
                    mFragMine = new ProfileFragment();
                    transaction.add(R.id.id_content, mFragMine);
                } else {
                    transaction.show(mFragMine);
                }
                tabView.setBackgroundResource(R.color.tab_bg);
                break;
        }
        // One transaction holds the hides and the add or show, so they take effect together.
        transaction.commit();//提交
    }

    private void hideFragments(FragmentTransaction transaction) {//隐藏所有的fragment
        if (mFragHome != null) {//隐藏
            transaction.hide(mFragHome);
        }
        if (mFragMsg != null) {
            transaction.hide(mFragMsg);
        }
        if (mFragMine != null) {
            transaction.hide(mFragMine);
        }
    }

    private void resetImgs() {//重置三个tab
        mHomeImg.setImageResource(R.drawable.tab_homepage_default);
        mMsgImg.setImageResource(R.drawable.tab_message_default);
        mProfileImg.setImageResource(R.drawable.tab_mine_default);
    }

    @Override
    public void matching() {
        // The flag is set even when the bar is already hidden; the animation plays only when the
        // visibility actually changes.
        matching = true;
        if (tabView.getVisibility() != View.GONE) {
            tabView.setVisibility(View.GONE);
            tabView.setAnimation(AnimationUtils.loadAnimation(mActivity, R.anim.bottom_alpha_out));
        }
    }

    @Override
    public void stopMatching() {
        matching = false;
        if (tabView.getVisibility() != View.VISIBLE) {
            tabView.setVisibility(View.VISIBLE);
            tabView.setAnimation(AnimationUtils.loadAnimation(mActivity, R.anim.bottom_alpha_in));
        }
    }

    @Override
    public void chatting() {
        // Unlike matching(), this hides the bar without setting the matching flag.
        if (tabView.getVisibility() != View.GONE) {
            tabView.setVisibility(View.GONE);
            tabView.setAnimation(AnimationUtils.loadAnimation(mActivity, R.anim.bottom_alpha_out));
        }
    }

    //显示导航
    @Override
    public void showNav() {
        getNavView();
    }

    @Override
    public void showLocationView() {
        showRequestLocationView();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The back key never reaches super.onKeyDown. With the bar hidden the press does nothing
        // here; with it shown, exit() handles the double press.
        if (keyCode == KeyEvent.KEYCODE_BACK) {//退出时的规则
            if (tabView.getVisibility() == View.GONE) {//底部tab隐藏时不退出
                if (mFragHome != null) {
                }
            } else {
                exit();
            }
            return false;
        }
        return super.onKeyDown(keyCode, event);
    }

    //退出应用
    public void exit() {
        // Example: a press at 10000 ms with mExitTime 0 gives a difference of 10000, which is over
        // 2000, so the toast shows and mExitTime becomes 10000. A press at 11500 gives 1500, so
        // the app exits. A gap of exactly 2000 also exits.
        if ((System.currentTimeMillis() - mExitTime) > 2000) {
            toast(getString(R.string.finish_hint) + getString(R.string.app_name), Toast.LENGTH_SHORT);
            mExitTime = System.currentTimeMillis();
        } else {
            finish();
            // After finish(), System.exit(0) ends the whole process, not just this activity.
            System.exit(0);
        }
    }

    //点击事件需要处理
    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // A listener that returns true consumes the event, and no view in the window receives it.
        if (mFragmentTouchEvent != null && mFragmentTouchEvent.onTouch(ev)) {
            return true;
        }
        return super.dispatchTouchEvent(ev);
    }

    // 交给activity处理触摸事件
    public void registEvent(MessageFragment.OnTouchListener onTouchListener) {
        this.mFragmentTouchEvent = onTouchListener;
    }


    public void uploadLocation(double latitude, double longitude) {//上传定位
        LocationBody body = new LocationBody();
        body.setLat(latitude);
        body.setLon(longitude);
        HttpMethods.initOkHttp().setForceNetwork(false);
        // A successful response is ignored; on error the message is shown as a toast.
        HttpMethods.initOkHttp().uploadLocation(new ProgressSubscriber(new SubscriberOnNextListener() {
            @Override
            public void onNext(Object o) {

            }

            @Override
            public void onError(int code, String msg) {
                toast(msg);
            }
        }, this, false), body);
    }

    public void showMsgPoint() {//显示消息的小红点
        boolean isUnRead = IMController.getInstance().getUnreadCount() > 0;
        // The dot shows when the IM unread count is above 0 or when the "new_match" preference is
        // true; the preference defaults to false.
        msgPoint.setVisibility(isUnRead || PrefsHelper.getInstance().getBoolean("new_match", false) ? View.VISIBLE : View.GONE);
    }

    public void showProfileDot() {
        boolean complete = false;
        try {
            // Any exception, such as a null account or a null video list, leaves complete false,
            // so the dot is shown.
            complete = IApplication.getAppInstance().getAccountBean().getSayhi_videos().size() > 0;
        } catch (Exception e) {

        }
        if (complete) {//已有打招呼视频
            profilePoint.setVisibility(View.GONE);
        } else {
            profilePoint.setVisibility(View.VISIBLE);
            mTabProfileR.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                @Override
                public void onGlobalLayout() {
                    mTabProfileR.getViewTreeObserver().removeGlobalOnLayoutListener(this);
                }
            });
        }
    }

    @Override
    protected void onDestroy() {
        mFragHome = null;
        mFragMsg = null;
        mFragMine = null;
        if (appUpDataManager != null) {
            appUpDataManager.release();
        }
        if (mController != null) {
            mController.cancel();
        }
        EventBus.getDefault().unregister(this);
        // Runs even when the login check failed and IM was never logged in.
        IMController.getInstance().release();
        super.onDestroy();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        //不保存实例状态
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // The home fragment receives the result before the activity's own handling.
        if (mFragHome != null) {
            mFragHome.onActivityResult(requestCode, resultCode, data);
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    public void showRequestLocationView() {
        if (requestLocationView == null) {
            requestLocationView = LayoutInflater.from(this).inflate(R.layout.location_guide_view, null);
        }
        // Consumes every touch, so nothing beneath the overlay reacts while it is attached.
        requestLocationView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return true;
            }
        });
        ViewGroup decorView = (ViewGroup) this.getWindow().getDecorView();
        // Adding a view that already has a parent throws IllegalStateException, so a repeated call
        // reuses the attached overlay.
        if (requestLocationView.getParent() == null) {
            decorView.addView(requestLocationView);
        }
        // A new dialog is built on each call; confirming opens this app's settings page and then
        // dismisses the dialog.
        HintBottomDialog hbd = new HintBottomDialog(this, R.style.customDialog);
        hbd.setmOnSureListener(new HintBottomDialog.OnSureListener() {
            @Override
            public void onSure(Dialog dialog) {
                getAppDetailSettingIntent();
                dialog.dismiss();
            }
        });
        hbd.setTitle(getString(R.string.can_not_location)).setContent(getString(R.string.guide_setting_location));
        hbd.show();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        // The new intent is read directly, before super.onNewIntent; setIntent is not called, so
        // getIntent() still returns the original intent.
        handleVideoInfo(intent);
        super.onNewIntent(intent);
    }

    //录制视频结束回调 index就是列表中第几个视频
    private void handleVideoInfo(Intent intent) {
        VideoInfo videoInfo = (VideoInfo) (intent.getSerializableExtra("videoBean"));
        // -1 is the default when the extra is missing, and it marks the say-hi video.
        int index = intent.getIntExtra("VIDEO_INDEX", -1);
        if (null != videoInfo) {
            if (-1 == index) {//index为-1时设置为打招呼视频
                List<VideoInfo> videoInfos = new ArrayList<>();//创建一个视频集合
                videoInfos.add(videoInfo);//把当前的视频信息添加到集合中
                getAccount().setSayhi_videos(videoInfos);//设置 录制的视频
            } else if (index >= 0) {//如果index 为0- N 说明已经录制成功过视频
                if (getMListVideo().size() > index) {//避免越界
                    getMListVideo().remove(index);//首先移除一下已有的视频，然后把当前视频添加到list中
                }
                if (getMListVideo().size() == 0) {
                    List<VideoInfo> videoInfos = new ArrayList<>();
                    videoInfos.add(videoInfo);
                    getAccount().setPlain_videos(videoInfos);//设置 录制的视频
                } else {
                    getAccount().getPlain_videos().add(videoInfo);
                }
            }
            // This runs for every non-null video, including an index below -1 where no list
            // changes.
            IApplication.getAppInstance().saveAccountToLocal();
            mWaitDialog.show();
            mWaitDialog.finishWork(getString(R.string.upload_video_success));
            showProfileDot();
        }
    }

    /**
     * Sets the field to null after removal, so the next showRequestLocationView inflates a new
     * overlay.
     */
    public synchronized void removeLocationView() {
        if (requestLocationView != null) {
            ViewGroup decorView = (ViewGroup) this.getWindow().getDecorView();
            decorView.removeView(requestLocationView);
            requestLocationView = null;
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void requestLocation(LocationEvent event) {
        // An event that is null or has no location is ignored, and the overlay stays.
        if (event != null && event.getLocation() != null) {
            uploadLocation(event.getLocation().getLatitude(), event.getLocation().getLongitude());
            removeLocationView();
        }
    }

    /**
     * 启动应用的设置
     */
    private void getAppDetailSettingIntent() {
        Intent localIntent = new Intent();
        localIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        // API 9 and above open the app-details settings action with a package URI; older versions
        // name the settings class directly.
        if (Build.VERSION.SDK_INT >= 9) {
            localIntent.setAction("android.settings.APPLICATION_DETAILS_SETTINGS");
            localIntent.setData(Uri.fromParts("package", this.getPackageName(), null));
        } else if (Build.VERSION.SDK_INT <= 8) {
            localIntent.setAction(Intent.ACTION_VIEW);
            localIntent.setClassName("com.android.settings", "com.android.settings.InstalledAppDetails");
            localIntent.putExtra("com.android.settings.ApplicationPkgName", this.getPackageName());
        }
        startActivity(localIntent);
    }

}
