/*
 * Registration screen that collects a country zone code, phone number, SMS verification code and
 * password, and passes them to the profile-editing screen once the server accepts the code.
 * initData fills the country from saved local data and the phone from the launching Intent.
 * getCode asks the server to send a code and register verifies it; both build the mobile value as
 * the zone code without its first character, a hyphen, then the phone. A country picked in
 * CountrySelectAty comes back through onActivityResult and replaces the zone code that later
 * requests read from tvZoneCode.
 */
package com.welrinix.vivi.activity;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.text.TextUtils;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.view.View;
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
import com.welrinix.vivi.manager.CountrySelectManager;
import com.welrinix.vivi.util.LanguageUtil;
import com.welrinix.vivi.util.ReloadCountDownTimer;
import com.welrinix.vivi.widget.CustomDefaultDialog;
import com.welrinix.vivi.widget.snakebar.TopSnackBar;

import java.util.Locale;

public class RegisterActivity extends BaseActivity {

    /**
     * Request code passed to startActivityForResult in selectCountry and matched in
     * onActivityResult; any other request code falls through the switch untouched.
     */
    private static final int SELECT_COUNTRY = 1000;
    @BindView(R.id.ll_cover)
    LinearLayout mLinearLayoutCover;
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
    @BindView(R.id.et_pwd)
    EditText etPwd;
    @BindView(R.id.tv_zone_code)
    TextView tvZoneCode;
    @BindView(R.id.iv_pwd_show)
    ImageView mIvPwdShow;
    @BindView(R.id.tv_code)
    TextView tvCode;
    @BindView(R.id.tvPwd)
    TextView tvPwd;
    @BindView(R.id.tv_user_term)
    TextView tv_user_term;
    /**
     * False while the password is masked; showHidePwd flips it after each toggle.
     */
    private boolean mbDisplayFlg = false;
    /**
     * Set only after every input check passes and cleared in both onNext and onError, so a
     * rejected input never blocks later taps.
     */
    private boolean isRegistering; //防止多次响应点击事件

    @Override
    public int getContentViewId() {
        return R.layout.activity_register;
    }

    @Override
    protected void initAllMembersView(Bundle savedInstanceState) {
        tvTitle.setText(R.string.register);
        // Outside Chinese the code and password labels are hidden; their input fields stay
        // visible.
        if (!LanguageUtil.getLanguage().equals(Locale.CHINESE.getLanguage())) {
            tvCode.setVisibility(View.GONE);
            tvPwd.setVisibility(View.GONE);
        }
        // The password field is given Typeface.DEFAULT explicitly so it matches the default face
        // whatever its input type would otherwise apply.
        etPwd.setTypeface(Typeface.DEFAULT);
        initData();
    }

    private void initData() {
        // With no saved country, tvCountry and tvZoneCode keep their layout text, which getCode
        // and register then read.
        CountryBean countryBean = CountrySelectManager.getLocalCountry(this);
        if (countryBean != null) {
            tvCountry.setText(countryBean.getCountryName());
            tvZoneCode.setText(countryBean.getAreaCode());
        }
        // A "phone" extra, when the caller supplies one, pre-fills the number field.
        String phone = getIntent().getStringExtra("phone");
        if (phone != null) {
            etTel.setText(phone);
        }
    }

    @SuppressLint("WrongConstant")
    @OnClick(R.id.tv_get_code)
    public void getCode() {
        final String phone = etTel.getText().toString().trim();
        if (TextUtils.isEmpty(phone)) {
            TopSnackBar.make(mLinearLayoutCover, getString(R.string.error_input_phone), -1).show();
            return;
        }
        // Drops the first character of the zone code text, so that text must not be empty; e.g.
        // "+86" with phone "5550100" gives the mobile value "86-5550100".
        String zoneCode = tvZoneCode.getText().toString().trim().substring(1);
        VCodeBean vCodeBean = new VCodeBean();
        vCodeBean.setFrom("register");
        vCodeBean.setMobile(zoneCode + "-" + phone);
        HttpMethods.initOkHttp().setForceNetwork(false);
        HttpMethods.initOkHttp().sendVerifyCode(new ProgressSubscriber(new SubscriberOnNextListener<Object>() {
            @Override
            public void onNext(Object o) {
                toast(getString(R.string.send_success));
                // The countdown on tvGetCode starts only after a successful send, so a failed
                // request leaves the button as it was.
                new ReloadCountDownTimer(tvGetCode, 60000, 1000).start();
            }

            @SuppressLint("WrongConstant")
            @Override
            public void onError(int code, final String msg) {
                // For error code -1001 a dialog offers cancel or login; the snackbar below is
                // shown for every error, this one included.
                if (code == -1001) {
                    CustomDefaultDialog dialog = new CustomDefaultDialog(mActivity, R.style.customDialog);
                    dialog.setContent(getString(R.string.exit_phone));
                    dialog.setNegativeButton(getString(R.string.cancel));
                    dialog.setPositiveButton(getString(R.string.login));
                    dialog.setListener(new CustomDefaultDialog.OnClickListener() {
                        @Override
                        public void positiveClick(Dialog dialog) {
                            // This Intent is only handed to setResult, not started, so it carries
                            // the typed phone back to whichever activity launched this one before
                            // it finishes.
                            Intent intent = new Intent(mActivity, LoginActivity.class);
                            intent.putExtra("phone", phone);
                            dialog.cancel();
                            setResult(RESULT_OK, intent);
                            mActivity.finish();
                        }

                        @Override
                        public void negativeClick(Dialog dialog) {
                            dialog.cancel();
                        }
                    });
                    dialog.show();
                }
                TopSnackBar.make(mLinearLayoutCover, msg, -1).show();
            }
        }, this, true), vCodeBean);
    }

    @SuppressLint("WrongConstant")
    @OnClick(R.id.btn_register)
    public void register() {
        // Drops taps while a verify request from an earlier tap is still pending.
        if (isRegistering) {
            return;
        }
        // Computed before the input checks, with the same first-character drop as getCode.
        final String zoneCode = tvZoneCode.getText().toString().trim().substring(1);
        final String password = etPwd.getText().toString().trim();
        final String vCode = etCode.getText().toString().trim();
        String phone = etTel.getText().toString().trim();
        if (TextUtils.isEmpty(phone)) {
            TopSnackBar.make(mLinearLayoutCover, getString(R.string.error_input_phone), -1).show();
            return;
        }
        // Checks run in the order phone, code, password and stop at the first failure; the code
        // needs at least 4 characters and the password at least 6, both counted after trimming, so
        // "  12345 " trims to 5 characters and is rejected.
        if (TextUtils.isEmpty(vCode) || vCode.length() < 4) {
            TopSnackBar.make(mLinearLayoutCover, getString(R.string.error_input_verify), -1).show();
            return;
        }
        if (TextUtils.isEmpty(password) || password.length() < 6) {
            TopSnackBar.make(mLinearLayoutCover, getString(R.string.error_input_pwd), -1).show();
            return;
        }
        VCodeBean vCodeBean = new VCodeBean();
        final String userName = zoneCode + "-" + phone;
        vCodeBean.setMobile(userName);
        vCodeBean.setvCode(vCode);
        // Set just before the request goes out; both callbacks below clear it.
        isRegistering = true;
        HttpMethods.initOkHttp().setForceNetwork(false);
        HttpMethods.initOkHttp().verifyCode(new ProgressSubscriber(new SubscriberOnNextListener() {
            @Override
            public void onNext(Object o) {
                // The response must be a VCodeBean; its sign code is forwarded to the next screen.
                goToEditProfile((VCodeBean) o);
            }

            public void goToEditProfile(VCodeBean vCodeBean) {
                isRegistering = false;
                // The next screen receives the zone-prefixed number, the server's sign code and
                // the trimmed password under "tel", "code" and "pwd"; this activity stays open
                // beneath it.
                Intent intent = new Intent(mActivity, EditProfileActivity.class);
                intent.putExtra("tel", userName);
                intent.putExtra("code", vCodeBean.getSign_code());
                intent.putExtra("pwd", password);
                startActivity(intent);
            }

            @SuppressLint("WrongConstant")
            @Override
            public void onError(int code, String msg) {
                isRegistering = false;
                TopSnackBar.make(mLinearLayoutCover, msg, -1).show();
            }
        }, mActivity, true), vCodeBean);
    }

    @OnClick(R.id.iv_pwd_show)
    public void showHidePwd() {
        // When not yet displayed, switch to plain text and the open-eye icon; otherwise mask again
        // with the closed-eye icon.
        if (!mbDisplayFlg) {
            etPwd.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
            mIvPwdShow.setImageResource(R.drawable.login_btn_smalleye_switchon);
        } else {
            etPwd.setTransformationMethod(PasswordTransformationMethod.getInstance());
            mIvPwdShow.setImageResource(R.drawable.login_btn_smalleye_switchoff);
        }
        mbDisplayFlg = !mbDisplayFlg;
        etPwd.postInvalidate();
        // Swapping the transformation method can move the cursor, so it is put back at the end of
        // the text.
        etPwd.setSelection(etPwd.getText().length());
    }

    @OnClick(R.id.btn_left)
    public void back() {
        finish();
    }

    @OnClick(R.id.ll_country)
    public void selectCountry() {
        Intent intent = new Intent(this, CountrySelectAty.class);
        this.startActivityForResult(intent, SELECT_COUNTRY);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case SELECT_COUNTRY:
                // Only RESULT_OK is handled, and then data must carry a CountryBean under
                // "country"; its name and area code replace the current ones for later requests.
                if (resultCode == RESULT_OK) {
                    CountryBean countryBean = (CountryBean) data.getSerializableExtra("country");
                    tvCountry.setText(countryBean.getCountryName());
                    tvZoneCode.setText(countryBean.getAreaCode());
                }
                break;
        }
    }
}
