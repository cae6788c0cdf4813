/*
 * Home screen that shows a vertically paged short-video feed and, after a mutual like, an animated
 * match overlay. `initView` picks a gender filter (a stored preference, else the sex opposite the
 * user's), may first show a one-time newbie guide, and then builds the pager and its
 * `ShortVideoAdapter` inside `localVideoViewContainer`. Lifecycle and hidden-state callbacks pause
 * or resume the adapter's playback. Adapter events are forwarded to the host `MainActivity` or
 * open upload dialogs whose choices go to `VideoPickManager`, which also receives permission and
 * activity results. Match notifications arrive through `apiMatching`, which draws the overlay into
 * `matchContainer`.
 */
package com.welrinix.vivi.fragment;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.AnimationSet;
import android.view.animation.TranslateAnimation;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.welrinix.vivi.IApplication;
import com.welrinix.vivi.MainActivity;
import com.welrinix.vivi.R;
import com.welrinix.vivi.adapter.LoopVPAdapter;
import com.welrinix.vivi.adapter.ShortVideoAdapter;
import com.welrinix.vivi.entity.AccountBean;
import com.welrinix.vivi.entity.ShortVideoBean;
import com.welrinix.vivi.entity.UpdateEvent;
import com.welrinix.vivi.manager.IMController;
import com.welrinix.vivi.manager.LikeApiManager;
import com.welrinix.vivi.manager.VideoPickManager;
import com.welrinix.vivi.util.PrefsHelper;
import com.welrinix.vivi.widget.CircleImageView;
import com.welrinix.vivi.widget.CustomPreferDialog;
import com.welrinix.vivi.widget.NewbieGuideDialog;
import com.welrinix.vivi.widget.UpdateVideoDialog;
import com.welrinix.vivi.widget.UploadVideoDialog;
import com.welrinix.vivi.widget.VerticalViewPager;
import com.welrinix.vivi.widget.VideoLimitDialog;

import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class HomeFragment extends BaseFragment implements LikeApiManager.LikeListener, UploadVideoDialog.UpdateVideoInterface {
    /**
     * Preference key under which the user's chosen feed filter is persisted across launches.
     */
    private static final String SP_FILTER = "sp_filter";
    /**
     * Type codes for `showMatchView`: 1 selects the like layout, and any other value takes the
     * super-like path.
     */
    public static final int MSG_TYPE_MATCH = 1;
    public static final int MSG_TYPE_S_MATCH = 2;
    @BindView(R.id.btn_prefer)
    Button btnPrefer;
    @BindView(R.id.local_video_view_container)
    FrameLayout localVideoViewContainer;
    @BindView(R.id.match_container)
    FrameLayout matchContainer;
    private VerticalViewPager viewPager;
    private ShortVideoAdapter mShortVideoAdapter;
    private String mFilter = "all";
    private VideoPickManager mVideoUploadManager;
    /**
     * Mirrors `onHiddenChanged` so `onResume` does not restart playback while the fragment is
     * hidden.
     */
    private boolean isHidden;

    /**
     * Callbacks the host activity must implement; in this class only `showNav` and
     * `showLocationView` are invoked, both from the adapter's play listener.
     */
    public interface RemoveListener {
        void showNav();

        void showLocationView();

        void matching();

        void stopMatching();

        void chatting();
    }

    private RemoveListener mRemoveListener;

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        if (activity != null) {
            try {
                // Assigning `MainActivity` to a `RemoveListener` field compiles only because
                // `MainActivity` implements it; a host of another type fails here with a clearer
                // message.
                mRemoveListener = (MainActivity) activity;
            } catch (ClassCastException e) {
                throw new ClassCastException(activity.toString()
                        + " must implement RemoveListener");
            }
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_home;
    }

    @Override
    protected void initView(View view, Bundle savedInstanceState) {
        // `mActivity` is already set because `super.onAttach` ran; the pick manager must exist
        // before the upload dialog's callbacks reach `fromAlbum`, `fromLocal` or `fromCamera`.
        mVideoUploadManager = new VideoPickManager(mActivity, 1);
        String sex = IApplication.getAppInstance().getAccountBean().getProfile().getSex();
        // Default filter is the opposite sex: "male" gives "female", "female" gives "male", and
        // any other value gives "all"; a previously saved filter overrides it.
        String def = sex.equals("male") ? "female" : sex.equals("female") ? "male" : "all";
        mFilter = PrefsHelper.getInstance().getString(SP_FILTER, def);
        // The flag defaults to true, so the guide appears on first run, and the feed is built only
        // once the guide reports it is over; the flag is cleared right after the guide is shown.
        if (checkNewbieGuide()) {
            NewbieGuideDialog dialog = new NewbieGuideDialog(getActivity());
            dialog.setOnGuideOverListener(new NewbieGuideDialog.OnGuideOverListener() {
                @Override
                public void guideOver() {
                    initVideoMode();
                }
            });
            dialog.show();
            PrefsHelper.getInstance().putBoolean("isNewbie", false);
        } else {
            initVideoMode();
        }
    }

    private void initVideoMode() {
        // On the first call there is no adapter yet and this is skipped; `initViewPager` then
        // creates a fresh one.
        if (mShortVideoAdapter != null) mShortVideoAdapter.setPauseScroll(false);
        initViewPager();
    }

    @OnClick(R.id.btn_prefer)
    public void prefer() {
        new CustomPreferDialog(mActivity, R.style.customDialog, new CustomPreferDialog.OnCloseListener() {
            @Override
            public void onClick(Dialog dialog, String confirm) {
                dialog.dismiss();
                // Only a changed selection triggers work: the adapter gets the new filter, it is
                // persisted, and the adapter reloads its content.
                if (!mFilter.equals(confirm)) {
                    mFilter = confirm;
                    if (mShortVideoAdapter != null) mShortVideoAdapter.setFilter(mFilter);
                    PrefsHelper.getInstance().putString(SP_FILTER, mFilter);
                    if (mShortVideoAdapter != null) mShortVideoAdapter.preLoading(true, true);
                }
            }
        }).setTitle(getResources().getString(R.string.prefer)).setPositiveButton(getResources().getString(R.string.confirm)).setChecked(mFilter).show();
    }

    /**
     * Each call builds a new pager and adapter and replaces whatever was in
     * `localVideoViewContainer`. The fragment is passed as `LikeListener`, so matches come back
     * through `apiMatching`, along with the current filter.
     */
    public void initViewPager() {
        viewPager = new VerticalViewPager(getActivity());
        mShortVideoAdapter = new ShortVideoAdapter(getActivity(), viewPager, new LoopVPAdapter.PlayListener() {
            @Override
            public void play(Object bean) {
                playItem((ShortVideoBean.ListBean) bean);
            }

            public void playItem(ShortVideoBean.ListBean listBean) {
            }

            @Override
            public void showNav() {
                if (mRemoveListener != null) mRemoveListener.showNav();
            }

            @Override
            public void showLocationView() {
                if (mRemoveListener != null) mRemoveListener.showLocationView();
            }

            @Override
            public void shouldUploadSayHi() {
                // This fragment is the dialog's `UpdateVideoInterface`, so the user's choice lands
                // in `fromAlbum`, `fromLocal` or `fromCamera`.
                new UploadVideoDialog(getActivity()).setUpdateVideoInterface(HomeFragment.this).show();
            }

            @Override
            public void shouldUpdateSayHi() {
                new UpdateVideoDialog(getActivity()).show();
            }
        }, this, mFilter, new VideoLimitDialog.OnClickListener() {
            @Override
            public void onSureClick() {

            }
        }) {
            // Forwards the coordinates to the host before the adapter's own handling; the cast
            // assumes the host is `MainActivity`.
            @Override
            public void onNeedUpLoadLocation(Location location) {
                ((MainActivity) HomeFragment.this.getActivity()).uploadLocation(location.getLatitude(), location.getLongitude());
                super.onNeedUpLoadLocation(location);
            }
        };
        localVideoViewContainer.removeAllViews();
        localVideoViewContainer.addView(viewPager);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Playback resumes only when the fragment is visible; a hidden fragment waits for
        // `onHiddenChanged(false)`.
        if (mShortVideoAdapter != null && !isHidden)
            mShortVideoAdapter.onResume();
    }

    @Override
    public void onPause() {
        super.onPause();
        if (mShortVideoAdapter != null)
            mShortVideoAdapter.pause();
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        // Recorded before acting so a later `onResume` sees the current visibility.
        isHidden = hidden;
        if (hidden) {
            if (mShortVideoAdapter != null)
                mShortVideoAdapter.pause();
        } else {
            if (mShortVideoAdapter != null)
                mShortVideoAdapter.onResume();
        }
        super.onHiddenChanged(hidden);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Releases the adapter after the views are unbound; nulling it makes later `onPause`,
        // `onResume` and `onHiddenChanged` calls skip it.
        videoDestroy();
    }

    public void videoDestroy() {
        if (mShortVideoAdapter != null) mShortVideoAdapter.destroy();
        mShortVideoAdapter = null;
        // Only a hint to the VM; collection is not guaranteed.
        System.gc();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        // Forwarded so the pick manager can continue its flow after the permission prompt or the
        // picker returns.
        if (mVideoUploadManager != null)
            mVideoUploadManager.onRequestPermissionsResult(requestCode, permissions, grantResults);
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (mVideoUploadManager != null)
            mVideoUploadManager.onActivityResult(requestCode, resultCode, data);
        super.onActivityResult(requestCode, resultCode, data);
    }

    public void showMatchView(final AccountBean partner, int type) {
        // Returns without drawing anything if the partner is null or no inflater is available.
        if (partner == null) return;
        String tips;
        View likeView;
        LayoutInflater layoutInflater = (LayoutInflater) getActivity().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        if (layoutInflater == null)
            return;
        final View contentView = layoutInflater.inflate(R.layout.layout_match_success, null);
        CircleImageView targetAvatar = contentView.findViewById(R.id.target_avatar);
        CircleImageView profileAvatar = contentView.findViewById(R.id.profile_avatar);
        View titleView = contentView.findViewById(R.id.title_view);
        TextView hint = contentView.findViewById(R.id.hint_tv);
        Button btn01 = contentView.findViewById(R.id.btn_01);
        Button btn02 = contentView.findViewById(R.id.btn_02);
        // For type 1, the partner's nickname is formatted into the match hint and the like view is
        // used; any other type uses the super-like hint and view.
        if (type == MSG_TYPE_MATCH) {
            tips = String.format(getString(R.string.match_hint), partner.getProfile().getNickname());
            likeView = contentView.findViewById(R.id.view_like);
        } else {
            tips = getString(R.string.match_s_hint);
            likeView = contentView.findViewById(R.id.view_superlike);
        }
        likeView.setVisibility(View.VISIBLE);
        // Two-line hint: the match message, then the "continue" text.
        String hintText = tips + '\n' + getString(R.string.continue_hint);

        btn01.setText(getString(R.string.send_message));
        btn02.setVisibility(View.VISIBLE);
        btn01.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String uid = partner.getProfile().getIm_userid();
                IMController.getInstance().openChat(HomeFragment.this.getActivity(), uid);
            }
        });
        btn02.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Closing clears every view in `matchContainer`, so all overlays stacked by
                // repeated matches disappear at once.
                matchContainer.removeAllViews();
            }
        });
        hint.setText(hintText);
        RequestOptions options = new RequestOptions();
        options.placeholder(R.drawable.default_img);
        Glide.with(mActivity).load(partner.getProfile().getPortrait_url()).apply(options).into(targetAvatar);
        Glide.with(mActivity).load(IApplication.getAppInstance().getAccountBean().getProfile().getPortrait_url()).apply(options).into(profileAvatar);
        // Returning true consumes every touch, so taps on the overlay never reach the video feed
        // underneath.
        contentView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return true;
            }
        });
        matchContainer.addView(contentView);
        // The animation runs for 500 ms.
        startMatchAnimation(targetAvatar, profileAvatar, titleView, likeView, 500, type);
    }

    private void startMatchAnimation(View targetAvatar, View profileAvatar, View titleView, View likeView, int duration, int type) {
        // Offsets are in pixels: the partner avatar starts 200 px to the left, the user's avatar
        // 200 px to the right, and the like view 200 px below. All of them end in their laid-out
        // positions.
        TranslateAnimation imgLeftAnimation = new TranslateAnimation(-200, 0, 0, 0);
        imgLeftAnimation.setDuration(duration);
        TranslateAnimation imgRightAnimation = new TranslateAnimation(200, 0, 0, 0);
        imgRightAnimation.setDuration(duration);
        TranslateAnimation likeAnimation = new TranslateAnimation(0, 0, 200, 0);
        likeAnimation.setDuration(duration);
        // One fade instance is shared by both avatar sets, the title and, for a super-like, the
        // like view, so all of them fade in together.
        AlphaAnimation fadeAnimation = new AlphaAnimation(0, 1);
        fadeAnimation.setDuration(duration);

        // `true` makes the set's children share its interpolator; the set's duration also applies
        // to its children.
        AnimationSet imgLeftAnimationSet = new AnimationSet(true);
        imgLeftAnimationSet.setDuration(duration);
        imgLeftAnimationSet.addAnimation(fadeAnimation);
        imgLeftAnimationSet.addAnimation(imgLeftAnimation);

        AnimationSet imgRightAnimationSet = new AnimationSet(true);
        imgRightAnimationSet.setDuration(duration);
        imgRightAnimationSet.addAnimation(fadeAnimation);
        imgRightAnimationSet.addAnimation(imgRightAnimation);
        targetAvatar.startAnimation(imgLeftAnimationSet);
        profileAvatar.startAnimation(imgRightAnimationSet);
        titleView.startAnimation(fadeAnimation);
        // A like (MSG_TYPE_MATCH) slides the like view up. A super-like only fades it in.
        if (type == MSG_TYPE_MATCH)
            likeView.startAnimation(likeAnimation);
        else likeView.startAnimation(fadeAnimation);
    }

    @Override
    public void apiMatching(AccountBean targetBean, int msgType) {
        // Posts an `UpdateEvent` for subscribers, shows the overlay, stores a `new_match` flag and
        // asks the host to show its message marker.
        EventBus.getDefault().post(new UpdateEvent());
        showMatchView(targetBean, msgType);
        PrefsHelper.getInstance().putBoolean("new_match", true);
        ((MainActivity) mActivity).showMsgPoint();
    }

    @Override
    public void likeSuccess(boolean success, int type, int position) {

    }


    @Override
    public void fromAlbum(UploadVideoDialog dialog) {
        // The pick is started before the dialog is cancelled; the same order is used in
        // `fromLocal` and `fromCamera`.
        mVideoUploadManager.pickPhotos(-1);
        dialog.cancel();
    }

    @Override
    public void fromLocal(UploadVideoDialog dialog) {
        mVideoUploadManager.pickVideo(-1);
        dialog.cancel();
    }

    @Override
    public void fromCamera(UploadVideoDialog dialog) {
        mVideoUploadManager.startVideoRecord(-1);
        dialog.cancel();
    }

    public boolean isAppOnForeground() {
        // Returns true only if a running process named like this package has foreground
        // importance; a missing manager or process list gives false.
        ActivityManager activityManager = (ActivityManager) IApplication.getAppInstance().getSystemService(Context.ACTIVITY_SERVICE);
        String packageName = IApplication.getAppInstance().getPackageName();
        List<ActivityManager.RunningAppProcessInfo> appProcesses = null;
        if (activityManager != null)
            appProcesses = activityManager.getRunningAppProcesses();
        if (appProcesses == null)
            return false;
        for (ActivityManager.RunningAppProcessInfo appProcess : appProcesses) {
            if (appProcess.processName.equals(packageName) && appProcess.importance == ActivityManager
                    .RunningAppProcessInfo.IMPORTANCE_FOREGROUND) {
                return true;
            }
        }
        return false;
    }

    private boolean checkNewbieGuide() {
        // A missing key counts as a new user.
        return PrefsHelper.getInstance().getBoolean("isNewbie", true);
    }

}
