/*
 * Lets a user sign in with a country zone code, a phone number and a password, then sends them on
 * according to the account status the server returns. The country row starts from the locally
 * stored country and can be changed by starting CountrySelectAty for a result. Registration can
 * start from its own button or from the error dialog, and a phone returned from it refills the
 * phone field. The login click checks the input, fills the shared mLoginBody, and sends it through
 * HttpMethods. Its listener either stores the account and moves on, or shows the server message.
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
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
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
import com.welrinix.vivi.entity.LoginBody;
import com.welrinix.vivi.http.HttpMethods;
import com.welrinix.vivi.http.ProgressSubscriber;
import com.welrinix.vivi.http.SubscriberOnNextListener;
import com.welrinix.vivi.manager.CountrySelectManager;
import com.welrinix.vivi.manager.PushAliasManager;
import com.welrinix.vivi.util.LanguageUtil;
import com.welrinix.vivi.util.PrefsHelper;
import com.welrinix.vivi.widget.CustomDefaultDialog;
import com.welrinix.vivi.widget.snakebar.TopSnackBar;

import java.util.Locale;

public class LoginActivity extends BaseActivity {
    @BindView(R.id.btn_left)
    ImageButton btnLeft;
    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.tv_country)
    TextView tvCountry;
    @BindView(R.id.ll_country)
    LinearLayout llCountry;
    @BindView(R.id.tv_zone_code)
    TextView tvZoneCode;
    @BindView(R.id.et_tel)
    EditText etTel;
    @BindView(R.id.et_pwd)
    EditText etPwd;
    @BindView(R.id.iv_pwd_show)
    ImageView ivPwdShow;
    @BindView(R.id.btn_login)
    Button btnLogin;
    @BindView(R.id.btn_register)
    TextView btnRegister;
    @BindView(R.id.btn_forget)
    TextView btnForget;
    @BindView(R.id.tvPwd)
    TextView tvPwd;
    /**
     * Reused on every login attempt, and all three fields are overwritten before each request.
     */
    private LoginBody mLoginBody = new LoginBody();
    /**
     * True while the password is shown as plain text, and toggled by showHidePwd.
     */
    private boolean mbDisplayFlg = false;
    /**
     * Kept apart from the country picker's request code 1 so onActivityResult can tell the two
     * results apart.
     */
    private static final int REGISTER_CODE = 10001;
    @BindView(R.id.ll_cover)
    LinearLayout mLinearLayoutCover;

    @Override
    public int getContentViewId() {
        return R.layout.activity_login;
    }

    @Override
    protected void initAllMembersView(Bundle savedInstanceState) {
        tvTitle.setText(R.string.login);
        // A caller may pass a "phone" extra to prefill the field, and an absent or empty value
        // leaves it as the layout set it.
        String phone = getIntent().getStringExtra("phone");
        if (!TextUtils.isEmpty(phone))
            etTel.setText(phone);

        initData();
    }

    /**
     * Hides the tvPwd view unless the app language is Chinese, and sets the password field to the
     * default typeface.
     */
    private void initData() {
        if (!LanguageUtil.getLanguage().equals(Locale.CHINESE.getLanguage()))
            tvPwd.setVisibility(View.GONE);
        etPwd.setTypeface(Typeface.DEFAULT);

        CountryBean country = CountrySelectManager.getLocalCountry(LoginActivity.this);
        // With no stored country, the country and zone code views keep their layout text.
        if (country != null) {
            tvCountry.setText(country.getCountryName());
            tvZoneCode.setText(country.getAreaCode());
        }
    }


    @OnClick(R.id.ll_country)
    public void chooseCountry() {
    }

    @OnClick(R.id.iv_pwd_show)
    public void showHidePwd() {
        // The flag still holds the state before this tap, so a hidden password becomes visible
        // with the "on" eye icon, and the reverse.
        if (!mbDisplayFlg) {
            etPwd.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
            ivPwdShow.setImageResource(R.drawable.login_btn_smalleye_switchon);
        } else {
            etPwd.setTransformationMethod(PasswordTransformationMethod.getInstance());
            ivPwdShow.setImageResource(R.drawable.login_btn_smalleye_switchoff);
        }
        mbDisplayFlg = !mbDisplayFlg;
        etPwd.postInvalidate();
        // Puts the cursor back at the end of the password after the display mode changes.
        etPwd.setSelection(etPwd.getText().length());

    }

    @SuppressLint("WrongConstant")
    @OnClick(R.id.btn_login)
    public void login() {
        hideKeyboard();
        // Drop the leading "+" of the zone code
        String code = tvZoneCode.getText().toString().trim().substring(1);
        String phone = etTel.getText().toString().trim();
        if (TextUtils.isEmpty(phone)) {
            TopSnackBar.make(mLinearLayoutCover, getString(R.string.error_input_phone), -1).show();
            return;
        }

        // The six-character minimum is counted on the untrimmed text, while the stored password is
        // trimmed at the next step.
        if (etPwd.getText().length() < 6) {
            TopSnackBar.make(mLinearLayoutCover, getString(R.string.error_input_pwd), -1).show();
            return;
        }
        // The account joins the zone code and phone with a dash, so "+1" and "5550100" become
        // "1-5550100".
        mLoginBody.setAccount(code + "-" + phone);
        mLoginBody.setPasswd(etPwd.getText().toString().trim());
        mLoginBody.setMethod("mobile");
        HttpMethods.initOkHttp().setForceNetwork(false);
        // The third ProgressSubscriber argument is true. A successful reply goes to handleLogin,
        // and an error goes to onError.
        HttpMethods.initOkHttp().login(new ProgressSubscriber(new SubscriberOnNextListener<AccountBean>() {
            @Override
            public void onNext(AccountBean accountBean) {
                handleLogin(accountBean);
            }

            @Override
            public void onError(int code, String message) {
                TopSnackBar.make(mLinearLayoutCover, message, -1).show();
                // Every error shows the server message. Only code -1002 also opens a dialog that
                // offers registration.
                if (code == -1002) {
                    CustomDefaultDialog customDialog = new CustomDefaultDialog(mActivity, R.style.customDialog);
                    customDialog.setContent(getString(R.string.phone_notexist));
                    customDialog.setNegativeButton(getString(R.string.cancel));
                    customDialog.setPositiveButton(getString(R.string.register));
                    customDialog.setListener(new CustomDefaultDialog.OnClickListener() {
                        @Override
                        public void positiveClick(Dialog dialog) {
                            Intent intent = new Intent(mActivity, RegisterActivity.class);
                            // The typed phone goes to RegisterActivity, and onActivityResult reads
                            // a "phone" extra back under REGISTER_CODE.
                            intent.putExtra("phone", etTel.getText().toString());
                            dialog.cancel();
                            startActivityForResult(intent, REGISTER_CODE);
                        }

                        @Override
                        public void negativeClick(Dialog dialog) {
                            dialog.cancel();
                        }
                    });
                    customDialog.show();
                }
            }

            // The account is stored globally, saved locally and written to "user_tel" before the
            // status is checked, so this happens for every status. Status 2 opens profile
            // completion, status 0 shows the forbidden message, and any other status loads the
            // local user info, registers the push alias and opens MainActivity.
            public void handleLogin(AccountBean accountBean) {
                //初始化当前用户信息
                IApplication.getAppInstance().setAccountBean(accountBean);
                //保存当前用户信息
                IApplication.getAppInstance().saveAccountToLocal();
                PrefsHelper.getInstance().putString("user_tel", accountBean.getAccount());

                Intent intent = new Intent();
                if (accountBean.getStatus() == 2) {
                    completeInfo(intent);
                } else if (accountBean.getStatus() == 0) {
                    TopSnackBar.make(mLinearLayoutCover, getString(R.string.forbidden), -1).show();
                } else {
                    IApplication.getAppInstance().getUserMsgInfoFromLocal();
                    //Pushid绑定Uid
                    PushAliasManager.getInstance().addAlias(accountBean.getUid() + "");
                    MainActivity.start(LoginActivity.this);
                }
            }
        }, this, true), mLoginBody);
    }

    /**
     * Fills the empty intent from handleLogin and passes flag 1 to EditProfileActivity.
     */
    private void completeInfo(Intent intent) {
        intent.setClass(LoginActivity.this, EditProfileActivity.class);
        intent.putExtra("flag", 1);
        startActivity(intent);
    }

    @OnClick(R.id.btn_register)
    public void register() {
        // Unlike the dialog path, this launch sends no phone extra.
        startActivityForResult(new Intent(LoginActivity.this, RegisterActivity.class), REGISTER_CODE);
    }

    @OnClick(R.id.btn_forget)
    public void forgetPwd() {
        startActivity(new Intent(LoginActivity.this, ForgotPwdActivity.class));
    }


    @OnClick(R.id.btn_left)
    public void back() {
        finish();
    }

    @OnClick(R.id.ll_country)
    public void selectCountry() {
        Intent intent = new Intent(this, CountrySelectAty.class);
        // Request code 1 is matched by the first case in onActivityResult.
        startActivityForResult(intent, 1);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case 1:
                CountryBean bean;
                // The selected country is applied only on RESULT_OK with a non-null "country"
                // extra. Otherwise the current country stays.
                if (resultCode == RESULT_OK && (bean = (CountryBean) data.getSerializableExtra("country")) != null) {
                    tvCountry.setText(bean.getCountryName());
                    tvZoneCode.setText(bean.getAreaCode());
                }
                break;
            case REGISTER_CODE:
                if (resultCode == RESULT_OK)
                    etTel.setText(data.getStringExtra("phone"));
                break;
        }
    }

    public void hideKeyboard() {
        // Uses the decor view's window token so the keyboard closes whichever field has focus. If
        // the service is missing, nothing happens.
        InputMethodManager imm = (InputMethodManager) this.getSystemService(INPUT_METHOD_SERVICE);
        if (imm != null) {
            imm.hideSoftInputFromWindow(this.getWindow().getDecorView().getWindowToken(), 0);
        }
    }


}
