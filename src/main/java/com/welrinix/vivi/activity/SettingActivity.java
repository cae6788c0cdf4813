/*
 * Settings screen. On start it shows the cache size, and unless the stored profile's login value
 * is "mobile" it hides the account row and its divider and shows the logout button. Row clicks
 * open the privacy, account or about screens, open the app market, or start a confirmed cache
 * clean; the clean shows a wait dialog and resets the size label after one second. Logout is also
 * confirmed: it ends the chat session, removes the push alias for the user id, clears the saved
 * account and opens the start screen.
 */
package com.welrinix.vivi.activity;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.umeng.message.PushAgent;
import com.umeng.message.UTrack;
import com.welrinix.vivi.BaseActivity;
import com.welrinix.vivi.IApplication;
import com.welrinix.vivi.R;
import com.welrinix.vivi.manager.IMController;
import com.welrinix.vivi.util.CacheUtil;
import com.welrinix.vivi.widget.CustomDefaultDialog;
import com.syvovia.common.util.MarketUtil;

public class SettingActivity extends BaseActivity {

    @BindView(R.id.tv_cache_size)
    TextView tvCacheSize;
    @BindView(R.id.btn_logout)
    Button btnLogout;
    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.ll_account)
    LinearLayout ll_account;
    @BindView(R.id.line_account)
    View line;
    
    @Override
    public int getContentViewId() {
        return R.layout.activity_setting;
    }
    
    @Override
    protected void initAllMembersView(Bundle savedInstanceState) {
        tvTitle.setText(R.string.setting);
        // The "0k" fallback stays when CacheUtil.getTotalCacheSize throws, so a failed size lookup
        // still shows a value.
        String cacheSize = "0k";
        try {
            cacheSize = CacheUtil.getTotalCacheSize(this);
        } catch (Exception e) {
            e.printStackTrace();
        }
        tvCacheSize.setText(cacheSize);
    
        //本地登录才显示账户管理
        if (!IApplication.getAppInstance().getAccountBean().getProfile().getLogin().equals("mobile")) {
            // Reached for any login value other than "mobile": account management is hidden and
            // logout is revealed. For "mobile" the layout's own visibility is kept.
            ll_account.setVisibility(View.GONE);
            line.setVisibility(View.GONE);
            btnLogout.setVisibility(View.VISIBLE);
        }
    }
    
    @OnClick(R.id.btn_left)
    public void back() {
        finish();
    }
    
    @OnClick({R.id.ll_privacy, R.id.ll_account, R.id.ll_ram, R.id.ll_about, R.id.ll_rate})
    public void onViewClicked(View view) {
        // view is the clicked row itself, so its id picks the action; the binding routes all five
        // rows here.
        switch (view.getId()) {
            case R.id.ll_privacy:
                startActivity(new Intent(SettingActivity.this, PrivacyNoticeActivity.class));
                break;
            case R.id.ll_account:
                startActivity(new Intent(SettingActivity.this, AccountManageAty.class));
                break;
            case R.id.ll_ram:
                showCleanDialog();
                break;
            case R.id.ll_about:
                startActivity(new Intent(SettingActivity.this, AboutUsAty.class));
                break;
            case R.id.ll_rate:
                // Opens the store listing through MarketUtil with the "google" market key.
                MarketUtil.openMarket(mActivity, "google");
                break;
        }
    }
    
    /**
     * 清除缓存检测弹窗
     */
    private void showCleanDialog() {
        CustomDefaultDialog dialog = new CustomDefaultDialog(this, R.style.customDialog);
        dialog.setContent(getString(R.string.clean_info));
        dialog.setTitle(getString(R.string.clean_cache));
        dialog.setNegativeButton(getString(R.string.cancel));
        dialog.setPositiveButton(getString(R.string.clean));
        // Both buttons cancel the dialog; only the positive one goes on to doClean.
        dialog.setListener(new CustomDefaultDialog.OnClickListener() {
            @Override
            public void positiveClick(Dialog dialog) {
                dialog.cancel();
                doClean();
            }
            
            @Override
            public void negativeClick(Dialog dialog) {
                dialog.cancel();
            }
        });
        dialog.show();
    }
    
    /**
     * 清除动作
     */
    private void doClean() {
        // The wait dialog belongs to the base activity and is shown before clearing starts.
        mWaitDialog.setWaitMessage(getString(R.string.clean_now), BitmapFactory.decodeResource(getResources(), R.mipmap
                .message_icon_clearing));
        mWaitDialog.show();
        // clearCache is called directly on the calling thread. The 1000 ms post below only delays
        // the finished message, and the label is reset to "0k" rather than measured again.
        CacheUtil.clearCache(mActivity);
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                mWaitDialog.finishWork(getString(R.string.finish_clean));
                tvCacheSize.setText("0k");
            }
        }, 1000);
    }
    
    
    @OnClick(R.id.btn_logout)
    protected void logout() {
        // The positive button tears the session down in order: chat logout, push alias removal,
        // deletion of the stored "account_info", then the start screen. The uid is read before the
        // saved account is cleared.
        CustomDefaultDialog dialog = new CustomDefaultDialog(this, R.style.customDialog, getResources().getString(R.string.leave_hint), new
                CustomDefaultDialog.OnClickListener() {
                    @Override
                    public void positiveClick(Dialog dialog) {//退出
                        dialog.cancel();
                        IMController.getInstance().logout();

                        // getUid() + "" turns the id into a string; removeAlias skips the call
                        // when that string is empty.
                        removeAlias(IApplication.getAppInstance().getAccountBean().getUid() + "");

                        //清除所有账户信息
                        IApplication.getAppInstance().clearCache("account_info");

                        StartActivity.start(mActivity);
                    }

                    @Override
                    public void negativeClick(Dialog dialog) {
                        dialog.cancel();
                    }
                });
        // The colour is set first and then the label, both on the positive button.
        dialog.setPositiveButton(Color.parseColor("#D8614A"));
        dialog.setPositiveButton(getString(R.string.logout));
        dialog.show();
    }
    
    /**
     * Deletes the push alias of type "ViViChat" for the given uid. The callback ignores the
     * result, so a failed deletion goes unreported.
     */
    public void removeAlias(String uid) {
        if (!TextUtils.isEmpty(uid)) {
            PushAgent mPushAgent = IApplication.getAppInstance().getPushAgent();
            mPushAgent.deleteAlias(uid, "ViViChat", new UTrack.ICallBack() {
        
                @Override
                public void onMessage(boolean isSuccess, String message) {
                }
            });
        }
    }
}
