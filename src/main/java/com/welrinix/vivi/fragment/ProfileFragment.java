/*
 * Shows the signed-in user's profile (avatar, nickname, sex and age badge, zodiac label, coin
 * count) from the application-wide account object, and opens other screens from its menu entries.
 * initView registers with EventBus, paints the cached account through updateUserInfo, then calls
 * updateUserInfoFromNet, which copies the fetched profile into the shared account, saves it
 * locally and repaints; pull-to-refresh repeats that fetch. EventBus events and the results of the
 * exchange, edit and recharge screens also repaint from the shared account. When the account has
 * no say-hi videos, a hint, a dot and a one-time highlight overlay on the edit button prompt the
 * user to fill in the profile.
 */
package com.welrinix.vivi.fragment;

import android.app.Activity;
import android.content.Intent;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.bumptech.glide.Glide;
import com.renj.hightlight.HighLight;
import com.welrinix.vivi.BaseActivity;
import com.welrinix.vivi.IApplication;
import com.welrinix.vivi.MainActivity;
import com.welrinix.vivi.R;
import com.welrinix.vivi.activity.CodeExchangeActivity;
import com.welrinix.vivi.activity.EditProfileDetailActivity;
import com.welrinix.vivi.activity.InviteActivity;
import com.welrinix.vivi.activity.MyGoldCoinAty;
import com.welrinix.vivi.activity.SettingActivity;
import com.welrinix.vivi.activity.WebViewAty;
import com.welrinix.vivi.entity.AccountBean;
import com.welrinix.vivi.entity.ProfileBean;
import com.welrinix.vivi.entity.UpdatePhotoEvent;
import com.welrinix.vivi.entity.UserInfoEvent;
import com.welrinix.vivi.http.HttpMethods;
import com.welrinix.vivi.http.SubscriberOnNextListener;
import com.welrinix.vivi.http.ProgressSubscriber;
import com.welrinix.vivi.util.DensityUtil;
import com.welrinix.vivi.util.LabelConstants;
import com.welrinix.vivi.widget.CircleImageView;
import com.syvovia.common.LogUtil;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class ProfileFragment extends BaseFragment {
    /**
     * Reference to the application's account, reassigned on each updateUserInfo; the network
     * callback writes the fetched profile into it, so it has to be set (initView paints before
     * fetching) before a reply arrives.
     */
    private AccountBean accountBean;
    // 我的资料

    @BindView(R.id.avatar_img)
    CircleImageView avatarImg;
    @BindView(R.id.tv_nickname)
    TextView tvNickname;
    // 性别
    @BindView(R.id.tv_sex_age)
    TextView tvSexAge;
    @BindView(R.id.tv_constellation)
    TextView tvConstellation;
    @BindView(R.id.tv_coin)
    TextView tvCoin;

    @BindView(R.id.ll_sex_bac)
    View sexBac;

    @BindView(R.id.refresh)
    SwipeRefreshLayout mSwipeRefreshLayout;
    /**
     * Request codes given to startActivityForResult and matched in onActivityResult; they must
     * stay distinct.
     */
    public static final int REQUEST_EXCHANGE = 1001;
    public static final int REQUEST_EDITINFO = 1002;
    public static final int REQUEST_RECHARGE = 1003;

    private int mCoin = 0;

    @BindView(R.id.btn_edit_profile)
    Button btnEditProfile;
    @BindView(R.id.tv_edit_hint)
    TextView tvEditHint;
    @BindView(R.id.iv_hi_point)
    ImageView ivPoint;

    Unbinder unbinder;

    /**
     * True when the account has no say-hi videos; initView uses it to decide whether the edit
     * highlight overlay is shown.
     */
    private boolean showEditNav = true;
    /**
     * Container in the host activity (nav_content) that receives the highlight overlay; navView
     * holds that overlay so the overlay's click callback can remove it again.
     */
    FrameLayout navContent;
    View navView;

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_profile;
    }

    @Override
    protected void initView(View v, Bundle savedInstanceState) {
        navContent = (FrameLayout) getActivity().findViewById(R.id.nav_content);
        try {
            // Any exception on this chain, such as a null account, profile or list, is swallowed
            // and leaves the default true.
            showEditNav = IApplication.getAppInstance().getAccountBean().getSayhi_videos().size() == 0;
        } catch (Exception e) {
        }
        // Registration has to come before any UserInfoEvent or UpdatePhotoEvent is posted for this
        // screen to repaint on it; onDestroyView unregisters.
        EventBus.getDefault().register(this);
        // The cached account is painted at once so the header is filled before the network reply
        // arrives.
        updateUserInfo();
        // 更新最新用户信息
        updateUserInfoFromNet();
        // 下拉刷新
        mSwipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                updateUserInfoFromNet();
            }
        });
        mSwipeRefreshLayout.setColorSchemeColors(getResources().getColor(R.color.pull_color));
        if (showEditNav) {
            // The overlay needs the button's laid-out position, so it waits for the first global
            // layout; the listener removes itself so the overlay is added only once.
            btnEditProfile.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                @Override
                public void onGlobalLayout() {
                    btnEditProfile.getViewTreeObserver().removeGlobalOnLayoutListener(this);
                    editHint();
                }
            });
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Runs on each resume, so the dot and hint match the account as it is on return from
        // another screen.
        showDot();
    }

    /**
     * Shows the hint text and dot when the account has no say-hi videos or the list can't be read,
     * and hides them otherwise; then asks MainActivity to refresh its own profile dot, so the host
     * activity must be a MainActivity.
     */
    private void showDot() {

        boolean noVideo = true;
        try {
            noVideo = IApplication.getAppInstance().getAccountBean().getSayhi_videos().size() == 0;
        } catch (Exception e) {
        }
        if (noVideo) {
            tvEditHint.setVisibility(View.VISIBLE);
            ivPoint.setVisibility(View.VISIBLE);
        } else {
            tvEditHint.setVisibility(View.GONE);
            ivPoint.setVisibility(View.GONE);
        }
        ((MainActivity) mActivity).showProfileDot();
    }


    /**
     * Repaints the header from the application's account and does nothing when the account or its
     * profile is null. Age and coin are shown as plain numbers, and the constellation id is looked
     * up in LabelConstants.ZODIAC_NAMES.
     */
    private void updateUserInfo() {
        accountBean = IApplication.getAppInstance().getAccountBean();
        if (accountBean != null) {
            ProfileBean profileBean = accountBean.getProfile();
            if (profileBean != null) {
                if (!TextUtils.isEmpty(profileBean.getPortrait_url())) {
                    Glide.with(IApplication.getAppInstance())
                            .load(profileBean.getPortrait_url())
                            .into(avatarImg);
                }
                tvNickname.setText(IApplication.getAppInstance().getAccountBean().getProfile().getNickname());
                tvCoin.setText(profileBean.getCoin() + "");
                // getSex must not be null here; the exact string "male" gets the blue background
                // and male icon, and any other value gets the pink background and female icon.
                if (profileBean.getSex().equals("male")) {
                    sexBac.setBackground(getResources().getDrawable(R.drawable.bg_round_blue));
                    Drawable drawable = getResources().getDrawable(R.drawable.profile_icon_male);
                    // setCompoundDrawables draws with the drawable's own bounds, so they are set
                    // to its minimum size first; with empty bounds the icon would not appear.
                    drawable.setBounds(0, 0, drawable.getMinimumWidth(),
                            drawable.getMinimumHeight()); //设置边界
                    tvSexAge.setCompoundDrawables(drawable, null, null, null);
                    tvSexAge.setCompoundDrawablePadding(DensityUtil.dp2px(getActivity(), 2.0F));
                } else {
                    sexBac.setBackground(getResources().getDrawable(R.drawable.bg_round_pink));
                    Drawable drawable = getResources().getDrawable(R.drawable.profile_icon_female);
                    drawable.setBounds(0, 0, drawable.getMinimumWidth(),
                            drawable.getMinimumHeight()); //设置边界
                    tvSexAge.setCompoundDrawables(drawable, null, null, null);
                    tvSexAge.setCompoundDrawablePadding(DensityUtil.dp2px(getActivity(), 2.0F));
                }
                tvSexAge.setText(profileBean.getAge() + "");
                tvConstellation.setText(LabelConstants.ZODIAC_NAMES.get(profileBean.getConstellation_id()));
            }
        }
    }

    @Subscribe
    public void onAvatarUpdate(UpdatePhotoEvent pEvent) {
        // Only flag 0 replaces the avatar; events with any other flag are ignored.
        if (pEvent.getFlag() == 0) {
            ProfileBean profileBean = pEvent.getResult();
            if (profileBean != null) {
                Glide.with(this)
                        .load(profileBean.getPortrait_url())
                        .into(avatarImg);
            }
        }
    }


    @OnClick(R.id.ll_setting)
    public void setting() {
        Intent intent = new Intent(mActivity, SettingActivity.class);
        startActivity(intent);
    }

    @OnClick(R.id.ll_invite)
    public void invite() {
        Intent intent = new Intent(mActivity, InviteActivity.class);
        startActivity(intent);
    }

    @OnClick(R.id.ll_exchange)
    public void exchange() {
        Intent intent = new Intent(mActivity, CodeExchangeActivity.class);
        startActivityForResult(intent, REQUEST_EXCHANGE);
    }

    @OnClick(R.id.btn_edit_profile)
    public void editProfile() {
        Intent intent = new Intent(mActivity, EditProfileDetailActivity.class);
        startActivityForResult(intent, REQUEST_EDITINFO);
    }

    @OnClick(R.id.ll_my_coin)
    public void buyCoin() {
        Intent intent = new Intent(mActivity, MyGoldCoinAty.class);
        startActivityForResult(intent, REQUEST_RECHARGE);
    }

    @OnClick(R.id.ll_qa)
    public void qa() {
        WebViewAty.start(mActivity, WebViewAty.TYPE_QA);
    }

    @OnClick(R.id.ll_help)
    public void help() {
        WebViewAty.start(mActivity, WebViewAty.TYPE_HELP);
    }


    /**
     * Each branch acts only on RESULT_OK. Exchange and recharge reread the coin count from the
     * shared account rather than from the result Intent; exchange also shows a success message
     * built from the Intent's "coin" extra, which is 0 when absent. Edit repaints the whole header
     * and shows a success message.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case REQUEST_EXCHANGE:
                if (resultCode == Activity.RESULT_OK) {
                    int coins = IApplication.getAppInstance().getAccountBean().getProfile().getCoin();
                    tvCoin.setText(coins + "");
                    mActivity.getmWaitDialog().show();
                    mActivity.getmWaitDialog().finishWork(String.format(getString(R.string.exchange_success),
                            data.getIntExtra("coin", 0)));
                }
                break;
            case REQUEST_EDITINFO:
                if (resultCode == Activity.RESULT_OK) {
                    updateUserInfo();
                    BaseActivity baseActivity = (BaseActivity) getActivity();
                    baseActivity.getmWaitDialog().show();
                    baseActivity.getmWaitDialog().finishWork(getString(R.string.success_opretion));
                }
                break;
            case REQUEST_RECHARGE:
                if (resultCode == Activity.RESULT_OK) {
                    int coins = IApplication.getAppInstance().getAccountBean().getProfile().getCoin();
                    tvCoin.setText(coins + "");
                }
                break;
        }
    }

    @Subscribe
    public void onUserInfoUpdate(UserInfoEvent pEvent) {
        updateUserInfo();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        LogUtil.logError("profile onDestroyView");
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
        LogUtil.logError("profile onDestroy");
    }


    /**
     * 获取最新的用户信息
     */
    public void updateUserInfoFromNet() {
        HttpMethods.initOkHttp().setForceNetwork(false);
        // The reply reaches onNext as an Object and is cast to AccountBean.
        HttpMethods.initOkHttp().getProfile(new ProgressSubscriber(new SubscriberOnNextListener() {
            @Override
            public void onNext(Object bean) {
                onAccountLoaded((AccountBean) bean);
            }

            // Only the profile is copied into accountBean and then saved locally; the save runs
            // even when the view is already gone.
            public void onAccountLoaded(AccountBean bean) {
                accountBean.setProfile(bean.getProfile());
                IApplication.getAppInstance().saveAccountToLocal();
                // The binding nulls the view fields on unbind, and the response can arrive after
                // the view is gone.
                if (mSwipeRefreshLayout != null) {
                    updateUserInfo();
                    mSwipeRefreshLayout.setRefreshing(false);
                }
            }

            @Override
            public void onError(int code, String errorMsg) {
                // Stops the refresh spinner if the view still exists, then shows the server's
                // message as a short toast.
                if (mSwipeRefreshLayout != null) {
                    mSwipeRefreshLayout.setRefreshing(false);
                }
                toast(errorMsg, Toast.LENGTH_SHORT);
            }
        }, getActivity(), false), 0, IApplication.getAppInstance().getAccountBean().getUid() + "");
    }

    /**
     * Builds a HighLight overlay anchored to the activity's id_container that cuts out the edit
     * button as a rectangle with radius 40 and places the nav_info_edit layout below it;
     * setIntercept(false) is passed to the builder. Tapping the overlay removes it from
     * navContent.
     */
    public void editHint() {
        HighLight highLight = new HighLight(getActivity())
                .anchor(getActivity().findViewById(R.id.id_container))
                .setIntercept(false)
                .setRadius(40)
                .addHighLight(R.id.btn_edit_profile, R.layout.nav_info_edit, new HighLight.OnPosCallback() {
                            @Override
                            public void getPos(float rightMargin, float bottomMargin, RectF rectF, HighLight.MarginInfo marginInfo) {
                                // The guide is shifted left by half the button's width and starts
                                // at its bottom edge; for a button spanning left 300 to right 500
                                // with bottom 800, leftMargin is 300 - 100 = 200 and topMargin is
                                // 800.
                                marginInfo.leftMargin = rectF.left - (rectF.width() / 2);
                                marginInfo.topMargin = rectF.bottom;
                            }
                        },
                        HighLight.HightLightShape.RECTANGULAR);
        highLight.setOnClickCallback(new HighLight.OnClickCallback() {
            @Override
            public void onClick() {
                if (navContent != null)
                    navContent.removeView(navView);
            }
        });
        navView = highLight.getHightLightView();
        // When getHightLightView returns null, nothing is added and navView stays null.
        if (navView != null)
            navContent.addView(navView);
    }
}
