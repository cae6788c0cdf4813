/*
 * Change-password screen. submit checks the old, new and confirmation fields and, once all pass,
 * sends both passwords to the server through HttpMethods.changePwd. On success the user is logged
 * out of the IM service, the push alias for the current account's uid is removed and StartActivity
 * is launched; on failure the server message is shown in a snackbar.
 */
package com.welrinix.vivi.activity;

import android.annotation.SuppressLint;
import android.graphics.Typeface;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.umeng.message.UTrack;
import com.welrinix.vivi.BaseActivity;
import com.welrinix.vivi.IApplication;
import com.welrinix.vivi.R;
import com.welrinix.vivi.entity.ResetPwdBody;
import com.welrinix.vivi.http.HttpMethods;
import com.welrinix.vivi.http.ProgressSubscriber;
import com.welrinix.vivi.http.SubscriberOnNextListener;
import com.welrinix.vivi.manager.IMController;
import com.welrinix.vivi.widget.snakebar.TopSnackBar;

public class ResetPasswordAty extends BaseActivity {
    @BindView(R.id.ll_cover)
    LinearLayout mLinearLayoutCover;
    @BindView(R.id.tv_title)
    TextView tv_title;
    @BindView(R.id.et_raw_pwd)
    EditText et_raw_pwd;
    @BindView(R.id.et_new_pwd)
    EditText et_new_pwd;
    @BindView(R.id.et_confirm_pwd)
    EditText et_confirm_pwd;

    @Override
    public int getContentViewId() {
        return R.layout.activity_reset_password;
    }

    @Override
    protected void initAllMembersView(Bundle savedInstanceState) {
        initBar();
        initData();
        initView();
    }

    private void initView() {
        // All three password fields get Typeface.DEFAULT explicitly, as the password field in
        // RegisterActivity does.
        et_raw_pwd.setTypeface(Typeface.DEFAULT);
        et_new_pwd.setTypeface(Typeface.DEFAULT);
        et_confirm_pwd.setTypeface(Typeface.DEFAULT);
    }

    private void initData() {

    }

    private void initBar() {
        tv_title.setText(getResources().getString(R.string.edit_pwd));

    }

    @OnClick(R.id.btn_left)
    protected void back() {
        finish();
    }

    @SuppressLint("WrongConstant")
    @OnClick(R.id.btn_submit)
    protected void submit() {
        String rawPwd = et_raw_pwd.getText().toString();
        String newPwd = et_new_pwd.getText().toString();
        // Blank checks trim the text, but the length checks and the request use the raw text, so
        // spaces count toward the six characters: "abc   " passes as length 6.
        if (TextUtils.isEmpty(rawPwd.trim())) {
            TopSnackBar.make(mLinearLayoutCover, getString(R.string.input_raw_pwd),
                    -1).show();
            return;
        }
        if (et_raw_pwd.getText().length() < 6) {
            TopSnackBar.make(mLinearLayoutCover, getString(R.string.error_input_rawpwd_length),
                    -1).show();
            return;
        }
        if (TextUtils.isEmpty(newPwd.trim())) {
            TopSnackBar.make(mLinearLayoutCover, getString(R.string.input_new_pwd),
                    -1).show();
            return;
        }
        if (et_new_pwd.getText().length() < 6) {
            TopSnackBar.make(mLinearLayoutCover, getString(R.string.error_input_newpwd_length),
                    -1).show();
            return;
        }
        // Only the first failure is reported, in the order old blank, old short, new blank, new
        // short, new equal to old, then confirmation mismatch.
        if (newPwd.equals(rawPwd)) {
            TopSnackBar.make(mLinearLayoutCover, getString(R.string.error_input_same),
                    -1).show();
            return;
        }
        // The confirmation is compared exactly, without trimming.
        if (!TextUtils.equals(newPwd, et_confirm_pwd.getText().toString())) {
            TopSnackBar.make(mLinearLayoutCover, getString(R.string.error_input_noteql),
                    -1).show();
            return;
        }
        ResetPwdBody body = new ResetPwdBody();
        // The method field is fixed to "mobile" for every request from this screen.
        body.setMethod("mobile");
        body.setNew_passwd(et_new_pwd.getText().toString());
        body.setOld_passwd(et_raw_pwd.getText().toString());
        HttpMethods.initOkHttp().setForceNetwork(false);
        HttpMethods.initOkHttp().changePwd(new ProgressSubscriber(new SubscriberOnNextListener() {
            @Override
            public void onNext(Object o) {
                toast(getString(R.string.edit_success));
                // Runs only after the server accepts the change; the account bean must still be
                // set, since its uid names the alias to remove.
                IMController.getInstance().logout();
                removeAlias("" + IApplication.getAppInstance().getAccountBean().getUid());
                StartActivity.start(mActivity);
            }

            @Override
            public void onError(int e, String msg) {
                TopSnackBar.make(mLinearLayoutCover, msg, -1).show();
            }
        }, mActivity, true), body);
    }

    /**
     * Empty aliases are skipped; the result passed to the callback is ignored.
     */
    public void removeAlias(String alias) { //移除别名
        if (!TextUtils.isEmpty(alias)) {
            IApplication.getAppInstance().getPushAgent().deleteAlias(alias,
                    "ViViChat",
                    new UTrack.ICallBack() {
                        @Override
                        public void onMessage(boolean b, String s) {
                        }
                    });
        }
    }
}
