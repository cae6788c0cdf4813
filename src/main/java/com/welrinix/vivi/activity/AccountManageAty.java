/*
 * Shows how the user signed in and manages a bound phone number and logout. initAllMembersView
 * runs three steps in order. initData reads the login type from the cached account and presets the
 * phone state and the matching social switch. initView then applies that state to the views and
 * only afterwards attaches the switch listener. The edit button branches on hasBindPhone: it opens
 * password reset when a phone is bound, or BindPhoneAty for a result otherwise, and
 * onActivityResult feeds the returned number back through updatePhoneStatus. Logout asks for
 * confirmation before ending the IM session, removing the push alias and clearing the cached
 * account.
 */
package com.welrinix.vivi.activity;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.Switch;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.umeng.message.UTrack;
import com.welrinix.vivi.BaseActivity;
import com.welrinix.vivi.IApplication;
import com.welrinix.vivi.R;
import com.welrinix.vivi.manager.IMController;
import com.welrinix.vivi.util.LanguageUtil;
import com.welrinix.vivi.util.PrefsHelper;
import com.welrinix.vivi.widget.CustomDefaultDialog;

import java.util.Locale;

public class AccountManageAty extends BaseActivity implements CompoundButton.OnCheckedChangeListener {

    @BindView(R.id.tv_phone)
    TextView tv_phone;
    @BindView(R.id.tv_login_info)
    TextView tvLoginInfo;
    @BindView(R.id.ll_phone)
    LinearLayout llPhone;
    @BindView(R.id.tv_title)
    TextView tv_title;
    @BindView(R.id.btn_edit)
    Button btnEdit;
    @BindView(R.id.sb_wechat)
    Switch sb_wechat;
    @BindView(R.id.sb_weibo)
    Switch sb_weibo;
    @BindView(R.id.sb_facebook)
    Switch sb_facebook;
    @BindView(R.id.tv_info)
    TextView tv_info;
    @BindView(R.id.tv_tag)
    TextView tv_tag;
    /**
     * True once a phone is known; bindPhone reads it to choose between password reset and binding.
     */
    private boolean hasBindPhone = false;
    /**
     * Holds the raw number from prefs at first, then the masked form once updatePhoneStatus has
     * run.
     */
    private String phone;
    /**
     * Request code matched in onActivityResult to recognise the BindPhoneAty result.
     */
    public static final int REQUEST_BIND_PHONE = 100;

    @Override
    public int getContentViewId() {
        return R.layout.activity_account_manage;
    }

    @Override
    protected void initAllMembersView(Bundle savedInstanceState) {
        initBar();
        initData();
        initView();
    }

    private void initView() {
        // The tag is shown only when the app language matches Locale.CHINESE, i.e. "zh".
        if (LanguageUtil.getLanguage().equals(Locale.CHINESE.getLanguage())) {
            tv_tag.setVisibility(View.VISIBLE);
        } else {
            tv_tag.setVisibility(View.GONE);
        }
        updatePhoneStatus(hasBindPhone, phone);

        // Listeners go on after initData has called setChecked, so the preset states don't reach
        // onCheckedChanged.
        sb_wechat.setOnCheckedChangeListener(this);
        sb_weibo.setOnCheckedChangeListener(this);
        sb_facebook.setOnCheckedChangeListener(this);
    }

    private void updatePhoneStatus(boolean hasBindPhone, String phone) {
        // The field is stored first so later edit taps follow the new state; without a bound phone
        // the button keeps its layout text.
        this.hasBindPhone = hasBindPhone;
        if (!hasBindPhone) {
            llPhone.setVisibility(View.GONE);
            tv_info.setVisibility(View.VISIBLE);
        } else {
            btnEdit.setText(getResources().getString(R.string.edit_pwd));
            llPhone.setVisibility(View.VISIBLE);
            tv_info.setVisibility(View.GONE);
            this.phone = formatPhonenum(phone);
            tv_phone.setText(this.phone);
        }

    }

    private void initData() {
        String login = IApplication.getAppInstance().getAccountBean().getProfile().getLogin();
        // Any login value not listed leaves the defaults: no bound phone, no switch checked and
        // the login text untouched.
        switch (login) {
            case "mobile":
                // Only a mobile login reads the stored number; an absent pref gives an empty
                // string, which formatPhonenum returns unchanged.
                phone = PrefsHelper.getInstance().getString("user_tel", "");
                tvLoginInfo.setText(String.format(getString(R.string.you_have_loginby), getString(R.string.mobile)));
                hasBindPhone = true;
                break;
            case "qq":
                hasBindPhone = false;
                tvLoginInfo.setText(String.format(getString(R.string.you_have_loginby), "qq"));
                break;
            case "weixin":
                hasBindPhone = false;
                sb_wechat.setChecked(true);
                tvLoginInfo.setText(String.format(getString(R.string.you_have_loginby), getString(R.string.wechat)));
                break;
            case "weibo":
                hasBindPhone = false;
                sb_weibo.setChecked(true);
                tvLoginInfo.setText(String.format(getString(R.string.you_have_loginby), getString(R.string.weibo)));
                break;
            case "facebook":
                hasBindPhone = false;
                sb_facebook.setChecked(true);
                tvLoginInfo.setText(String.format(getString(R.string.you_have_loginby), "facebook"));
                break;
        }
    }

    private void initBar() {
        tv_title.setText(R.string.manage_count);
    }

    public String formatPhonenum(String phone) {
        // Keeps the text after the first '-', or the whole string when there is none, since
        // indexOf gives -1 and the start becomes 0.
        char[] chars = phone.substring(phone.indexOf('-') + 1, phone.length()).toCharArray();

        int masked = 0;
        // Masks at most four characters starting at index 3: "86-13812345678" becomes
        // "138****5678", while "12345" becomes "123**".
        for (int i = 0; i < chars.length; i++) {
            if (i >= 3 && masked < 4) {
                chars[i] = '*';
                masked++;
            }
        }
        return new String(chars);
    }

    @OnClick(R.id.btn_left)
    protected void back() {
        finish();
    }

    @OnClick(R.id.btn_edit)
    protected void bindPhone() {
        Intent intent = new Intent();
        if (hasBindPhone) {
            intent.setClass(this, ResetPasswordAty.class);
            startActivity(intent);
        } else {
            intent.setClass(this, BindPhoneAty.class);
            startActivityForResult(intent, REQUEST_BIND_PHONE);
        }
    }

    @OnClick(R.id.btn_logout)
    protected void logout() {
        final CustomDefaultDialog dialog = new CustomDefaultDialog(this, R.style.customDialog, getResources().getString(R.string.leave_hint), new CustomDefaultDialog.OnClickListener() {
            @Override
            public void positiveClick(Dialog dialog) {
                dialog.cancel();
                IMController.getInstance().logout();
                // The uid for the alias is read while the account info is still cached, before
                // clearCache runs.
                removeAlias("" + IApplication.getAppInstance().getAccountBean().getUid());
                IApplication.getAppInstance().clearCache("account_info");
                StartActivity.start(mActivity);
            }

            @Override
            public void negativeClick(Dialog dialog) {
                dialog.cancel();
            }
        });
        // The two overloads set the confirm button's colour and then its label.
        dialog.setPositiveButton(Color.parseColor("#D8614A"));
        dialog.setPositiveButton(getString(R.string.logout));
        dialog.show();
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        switch (buttonView.getId()) {
            case R.id.sb_wechat:
                break;
            case R.id.sb_weibo:
                break;
            case R.id.sb_facebook:
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode == REQUEST_BIND_PHONE) {
            if (resultCode == RESULT_OK) {
                // The extra holds the number BindPhoneAty returned, which is masked here before
                // display; the wait dialog then shows the success text.
                updatePhoneStatus(true, data.getStringExtra("phone"));
                mWaitDialog.show();
                mWaitDialog.finishWork(getString(R.string.bind_success));
            }
        }
    }

    public void removeAlias(String uid) {
        // An empty uid skips the push alias removal.
        if (!TextUtils.isEmpty(uid)) {
            IApplication.getAppInstance().getPushAgent().deleteAlias(uid, "ViViChat", new UTrack.ICallBack() {
                @Override
                public void onMessage(boolean b, String s) {

                }
            });
        }
    }
}
