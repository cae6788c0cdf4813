/*
 * Binds a phone number through two server calls on a screen built from the register layout.
 * getCode asks the server to send a code to the zone-prefixed number and starts a countdown timer
 * on the get-code view. register checks the inputs locally, then asks the server to verify the
 * code, and on success finishes with RESULT_OK. The country picker, reached through selectCountry,
 * writes the chosen area code into tvZoneCode. Both requests read that text with its first
 * character removed.
 */
package com.welrinix.vivi.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.welrinix.vivi.BaseActivity;
import com.welrinix.vivi.R;
import com.welrinix.vivi.entity.CountryBean;
import com.welrinix.vivi.entity.VCodeBean;
import com.welrinix.vivi.http.HttpMethods;
import com.welrinix.vivi.http.ProgressSubscriber;
import com.welrinix.vivi.http.SubscriberOnNextListener;
import com.welrinix.vivi.util.ReloadCountDownTimer;

/**
 * Collects a phone number, verification code and password to bind a phone. It reuses the register
 * layout and returns only the number to the caller once the server accepts the code.
 */
public class BindPhoneAty extends BaseActivity {
    @BindView(R.id.btn_left)
    ImageButton btnLeft;
    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.tv_country)
    TextView tvCountry;
    @BindView(R.id.ll_country)
    LinearLayout llCountry;
    @BindView(R.id.et_tel)
    EditText etTel;
    @BindView(R.id.et_code)
    EditText etCode;
    @BindView(R.id.tv_get_code)
    TextView tvGetCode;
    @BindView(R.id.iv_pwd_show)
    ImageView mIvPwdShow;
    @BindView(R.id.et_pwd)
    EditText etPwd;
    @BindView(R.id.tv_zone_code)
    TextView tvZoneCode;

    /**
     * Request code for CountrySelectAty, matched in onActivityResult.
     */
    private static final int SELECT_COUNTRY = 1000;


    @Override
    public int getContentViewId() {
        return R.layout.activity_register;
    }

    @Override
    protected void initAllMembersView(Bundle savedInstanceState) {
        tvTitle.setText(R.string.bind_phone);
        initView();
    }

    private void initView() {
    }
    /**
     * Replaced on each getCode tap; only the latest request's listener is kept here.
     */
    private SubscriberOnNextListener getResultOnNext;
    @OnClick(R.id.tv_get_code)
    public void getCode() {
        String tel = etTel.getText().toString().trim();
        if (TextUtils.isEmpty(tel)) {
            toast(getString(R.string.error_input_phone));
        } else {
            // Drops the first character of the zone text, so a zone shown as "+86" gives "86"; the
            // text must be non-empty.
            String zone_code = tvZoneCode.getText().toString().trim().substring(1);
            ReloadCountDownTimer timer = new ReloadCountDownTimer(tvGetCode,60000,1000);
            timer.start();
            VCodeBean vCodeBean = new VCodeBean();
            vCodeBean.setFrom("register");
            // The server gets "zone-number"; for example, "86" and "13812345678" give
            // "86-13812345678".
            vCodeBean.setMobile(zone_code + "-" + tel);
            getResultOnNext = new SubscriberOnNextListener<Object>() {
                @Override
                public void onNext(Object o) {
                    toast(getString(R.string.send_success));
                }

                @Override
                public void onError(int code, String error) {
                    toast(error);
                }
            };
            HttpMethods.initOkHttp().setForceNetwork(false);
            HttpMethods.initOkHttp().sendVerifyCode(new ProgressSubscriber(getResultOnNext,this,true),vCodeBean);
        }
    }
    @OnClick(R.id.btn_register)
    public void register(){
        String zone_code = tvZoneCode.getText().toString().trim().substring(1);
        String pwd = etPwd.getText().toString().trim();
        String code = etCode.getText().toString().trim();
        String phone = etTel.getText().toString().trim();

        // Checks run in order and the first failure toasts and stops: empty phone, then a code
        // shorter than 4 characters, then a password shorter than 6. For example, code "123" stops
        // at the verify-code message.
        if (TextUtils.isEmpty(phone)) {
            toast(getString(R.string.error_input_phone));
        } else if (TextUtils.isEmpty(code) || code.length() < 4) {
            toast(getString(R.string.error_input_verify));
        } else if (TextUtils.isEmpty(pwd) || pwd.length() < 6) {
            toast(getString(R.string.error_input_pwd));
        } else {
            // The code is checked with the server before the number is returned as bound.
            VCodeBean vCodeBean = new VCodeBean();
            // Uses the same "zone-number" format as the send request, so the code is checked
            // against the number it was sent to.
            vCodeBean.setMobile(zone_code + "-" + phone);
            vCodeBean.setvCode(code);
            HttpMethods.initOkHttp().setForceNetwork(false);
            HttpMethods.initOkHttp().verifyCode(new ProgressSubscriber(new SubscriberOnNextListener<Object>() {
                @Override
                public void onNext(Object o) {
                    Intent intent = new Intent();
                    // AccountManageAty reads this under the "phone" key and masks it for display.
                    intent.putExtra("phone", phone);
                    setResult(RESULT_OK, intent);
                    finish();
                }

                @Override
                public void onError(int code, String error) {
                    toast(error);
                }
            }, this, true), vCodeBean);
        }
    }
    /**
     * False while the password is hidden, so the first tap reveals it.
     */
    private boolean mbDisplayFlg = false;
    @OnClick(R.id.iv_pwd_show)
    public void showHidePwd(){
        if (!mbDisplayFlg) {
            // HideReturnsTransformationMethod shows the characters as typed;
            // PasswordTransformationMethod in the other branch masks them again.
            etPwd.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
            mIvPwdShow.setImageResource(R.drawable.login_btn_smalleye_switchon);
        } else {
            etPwd.setTransformationMethod(PasswordTransformationMethod.getInstance());
            mIvPwdShow.setImageResource(R.drawable.login_btn_smalleye_switchoff);
        }
        mbDisplayFlg = !mbDisplayFlg;
        // Redraws the field so the new transformation shows at once.
        etPwd.postInvalidate();
        // 切换后将EditText光标置于末尾
        etPwd.setSelection(etPwd.getText().length());
    }
    @OnClick(R.id.btn_left)
    public void back(){
        finish();
    }
    @OnClick(R.id.ll_country)
    public void selectCountry() {
        Intent intent = new Intent(this, CountrySelectAty.class);
        startActivityForResult(intent, SELECT_COUNTRY);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        switch (requestCode) {
            case SELECT_COUNTRY:
                // A cancelled picker leaves the previous country and zone code in place.
                if (resultCode == RESULT_OK) {
                    // The picker returns a serializable CountryBean under "country". Its area code
                    // becomes the zone text whose first character getCode and register strip.
                    CountryBean result = (CountryBean) data.getSerializableExtra("country");
                    tvCountry.setText(result.getCountryName());
                    tvZoneCode.setText(result.getAreaCode());
                }
                break;
        }
    }
}
