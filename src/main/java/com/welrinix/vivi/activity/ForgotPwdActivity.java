/*
 * Screen for resetting a password by phone. The user picks a country, whose area code fills
 * tvZoneCode, requests a verification code for the entered number, then submits the code and a new
 * password. Both requests build the account as the zone text without its first character, a
 * hyphen, and the trimmed phone. A successful reset returns an AccountBean that is stored in the
 * application and preferences and registered as a push alias, after which MainActivity opens, so
 * no separate sign-in is needed. The password field's visibility is toggled by a single flag.
 */
package com.welrinix.vivi.activity;

import android.annotation.SuppressLint;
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
import com.welrinix.vivi.IApplication;
import com.welrinix.vivi.MainActivity;
import com.welrinix.vivi.R;
import com.welrinix.vivi.entity.AccountBean;
import com.welrinix.vivi.entity.CountryBean;
import com.welrinix.vivi.entity.ResetPwdBody;
import com.welrinix.vivi.entity.VCodeBean;
import com.welrinix.vivi.http.ProgressSubscriber;
import com.welrinix.vivi.http.HttpMethods;
import com.welrinix.vivi.http.SubscriberOnNextListener;
import com.welrinix.vivi.manager.PushAliasManager;
import com.welrinix.vivi.util.LanguageUtil;
import com.welrinix.vivi.util.PrefsHelper;
import com.welrinix.vivi.util.ReloadCountDownTimer;
import com.welrinix.vivi.widget.snakebar.TopSnackBar;

import java.util.Locale;

/**
 * 类描述：忘记密码
 */
public class ForgotPwdActivity extends BaseActivity {
    @BindView(R.id.btn_left)
    ImageButton btnLeft;
    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.tv_country)
    TextView tvCountry;
    @BindView(R.id.et_tel)
    EditText etTel;
    @BindView(R.id.ll_country)
    LinearLayout llCountry;
    /**
     * Reassigned with a fresh listener on each getCode() call.
     */
    private SubscriberOnNextListener getResultOnNext;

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
    @BindView(R.id.tv_code)
    TextView tvCode;
    @BindView(R.id.tv_pwd)
    TextView tvPwd;
    @BindView(R.id.ll_cover)
    LinearLayout mLinearLayoutCover;

    /**
     * False while etPwd masks its text; showHidePwd() reads it to pick the next mode, then flips
     * it.
     */
    private boolean mbDisplayFlg = false;
    /**
     * One request body reused by every login() attempt; all four fields are overwritten before
     * each send, and they are set even when a later check rejects the attempt.
     */
    private ResetPwdBody mResetBody = new ResetPwdBody();
    @Override
    public int getContentViewId() {
        return R.layout.activity_forgot_pwd;
    }
    @Override
    protected void initAllMembersView(Bundle savedInstanceState) {
        tvTitle.setText(R.string.reset_pwd);

        // For any device language other than Chinese the labels tvCode and tvPwd are hidden; their
        // input fields stay visible.
        if (!LanguageUtil.getLanguage().equals(Locale.CHINESE.getLanguage())) {
            tvCode.setVisibility(View.GONE);
            tvPwd.setVisibility(View.GONE);
        }
        // Forces the default typeface on etPwd regardless of what the layout or its input type
        // set.
        etPwd.setTypeface(Typeface.DEFAULT);

    }

    @SuppressLint("WrongConstant")
    @OnClick(R.id.tv_get_code)
    public void getCode() {
        String phone = etTel.getText().toString().trim();
        if (TextUtils.isEmpty(phone)) {
            TopSnackBar.make(mLinearLayoutCover, getString(R.string.error_input_phone), -1).show();
        } else {
            // substring(1) drops the first character of the zone text, so a zone text of "+44"
            // with phone "7700" gives the mobile "44-7700".
            String areaCode = tvZoneCode.getText().toString().trim().substring(1);
            VCodeBean bean = new VCodeBean();
            bean.setFrom("forget");
            bean.setMobile(areaCode + "-" + phone);
            getResultOnNext = new SubscriberOnNextListener() {
                @Override
                public void onNext(Object getObject) {
                    toast(getString(R.string.send_success));
                    // The countdown starts only after the server accepts the request, with a total
                    // of 60 * 1000 = 60000 ms and a 1000 ms step; on error only the message is
                    // toasted and tvGetCode is left as it is.
                    new ReloadCountDownTimer(tvGetCode, 60 * 1000, 1000).start();
                }

                @Override
                public void onError(int code, String message) {
                    toast(message);
                }
            };
            // setForceNetwork(false) is applied to the object returned by initOkHttp() right
            // before the request, the same pattern login() uses.
            HttpMethods.initOkHttp().setForceNetwork(false);
            HttpMethods.initOkHttp().sendVerifyCode(new ProgressSubscriber(getResultOnNext, this, true), bean);

        }
    }

    // 重置密码，成功后直接登录
    @SuppressLint("WrongConstant")
    @OnClick(R.id.btn_confirm)
    public void login() {
        String areaCode = tvZoneCode.getText().toString().trim().substring(1);
        String phone = etTel.getText().toString().trim();
        // Checks run in order: empty phone, then empty code, then a trimmed new password shorter
        // than six characters, e.g. " abc12 " trims to 5 and is rejected; only the first failing
        // check is shown and no request is sent.
        if (TextUtils.isEmpty(phone)) {
            TopSnackBar.make(mLinearLayoutCover, getString(R.string.error_input_phone), -1).show();
        } else {
            mResetBody.setAccount(areaCode + "-" + phone);
            mResetBody.setVcode(etCode.getText().toString().trim());
            mResetBody.setNew_passwd(etPwd.getText().toString().trim());
            mResetBody.setMethod("mobile");
            if (TextUtils.isEmpty(mResetBody.getVcode())) {
                TopSnackBar.make(mLinearLayoutCover, getString(R.string.error_input_verify), -1).show();
            } else if (etPwd.getText().toString().trim().length() < 6) {
                TopSnackBar.make(mLinearLayoutCover, getString(R.string.error_input_pwd), -1).show();
            } else {
                HttpMethods.initOkHttp().setForceNetwork(false);
                // On success the response object is cast to AccountBean, so resetPwd must deliver
                // that type to onNext.
                HttpMethods.initOkHttp().resetPwd(new ProgressSubscriber(new SubscriberOnNextListener() {
                    @Override
                    public void onNext(Object getObject) {
                        handleAccount((AccountBean) getObject);
                    }

                    // Steps run in this order: set and save the account locally, store its account
                    // string under "user_tel", reload user message info from local storage, add
                    // the uid as a push alias (turned into a string by appending ""), then start
                    // MainActivity.
                    public void handleAccount(AccountBean bean) {
                        IApplication.getAppInstance().setAccountBean(bean);
                        IApplication.getAppInstance().saveAccountToLocal();
                        PrefsHelper.getInstance().putString("user_tel", bean.getAccount());
                        IApplication.getAppInstance().getUserMsgInfoFromLocal();
                        PushAliasManager.getInstance().addAlias(bean.getUid() + "");
                        MainActivity.start(ForgotPwdActivity.this);
                    }

                    @Override
                    public void onError(int code, String message) {
                        TopSnackBar.make(mLinearLayoutCover, message, -1).show();
                    }
                }, this, true), mResetBody);
            }
        }
    }
    //是否显示密码
    @OnClick(R.id.iv_pwd_show)
    public void showHidePwd() {

        // When currently masked, switch to HideReturnsTransformationMethod, which shows the
        // characters, with the eye-on icon; otherwise return to PasswordTransformationMethod and
        // the eye-off icon.
        if (!mbDisplayFlg) {
            etPwd.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
            mIvPwdShow.setImageResource(R.drawable.login_btn_smalleye_switchon);

        } else {
            etPwd.setTransformationMethod(PasswordTransformationMethod.getInstance());
            mIvPwdShow.setImageResource(R.drawable.login_btn_smalleye_switchoff);
        }
        mbDisplayFlg = !mbDisplayFlg;
        etPwd.postInvalidate();

        // 切换后将EditText光标置于末尾
        etPwd.setSelection(etPwd.getText().length());
    }

    @OnClick(R.id.btn_left)
    public void back() {
        finish();
    }



    @OnClick(R.id.ll_country)
    public void selectCountry() {
        Intent intent = new Intent(this, CountrySelectAty.class);
        // Request code 1 is the one onActivityResult() handles to read the chosen country.
        startActivityForResult(intent, 1);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only request code 1 with RESULT_OK is acted on; a null "country" extra leaves both texts
        // unchanged.
        switch (requestCode) {
            case 1:
                if (resultCode == RESULT_OK) {
                    CountryBean countryBean = (CountryBean) data.getSerializableExtra("country");
                    if (countryBean != null) {
                        tvCountry.setText(countryBean.getCountryName());
                        // This zone text is what getCode() and login() later read, minus its first
                        // character.
                        tvZoneCode.setText(countryBean.getAreaCode());
                    }
                }
                break;
        }
    }
}
