/*
 * Redeems an invite code for coins. The exchange button is enabled only while the code field has
 * text. Tapping it sends the code through HttpMethods. On success, the returned coin amount is
 * added to the locally held account profile, the account is saved, and the screen finishes with
 * RESULT_OK and a "coin" extra. Errors show a short toast and keep the screen open. The tag view
 * is shown only when the app language is Chinese.
 */
package com.welrinix.vivi.activity;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.OnClick;

import com.welrinix.vivi.BaseActivity;
import com.welrinix.vivi.IApplication;
import com.welrinix.vivi.R;
import com.welrinix.vivi.entity.AccountBean;
import com.welrinix.vivi.entity.ExchangeRequest;
import com.welrinix.vivi.http.SubscriberOnNextListener;
import com.welrinix.vivi.http.HttpMethods;
import com.welrinix.vivi.http.ProgressSubscriber;
import com.welrinix.vivi.util.LanguageUtil;

import java.util.Locale;

/**
 * 邀请码兑换页面
 *
 */

public class CodeExchangeActivity extends BaseActivity {

    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.tv_invite)
    EditText tvInvite;
    @BindView(R.id.btn_exchange)
    Button btnSubmit;
    @BindView(R.id.tv_tag)
    TextView tvTag;

    @Override
    public int getContentViewId() {
        return R.layout.activity_code_exchange;
    }

    @Override
    protected void initAllMembersView(Bundle savedInstanceState) {
        tvTitle.setText(R.string.invite_code_change);
        tvInvite.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Any text, even a single space, whitens and enables the button; empty text
                // disables it and restores the text_14 color.
                if (s.length() > 0) {
                    btnSubmit.setTextColor(Color.WHITE);
                    btnSubmit.setEnabled(true);
                } else {
                    btnSubmit.setEnabled(false);
                    btnSubmit.setTextColor(getResources().getColor(R.color.text_14));
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        // Compares against the bare language code of Locale.CHINESE, "zh", so the region does not
        // matter.
        if (LanguageUtil.getLanguage().equals(Locale.CHINESE.getLanguage())) {
            tvTag.setVisibility(View.VISIBLE);
        } else {
            tvTag.setVisibility(View.GONE);
        }
    }

    @OnClick(R.id.btn_left)
    public void back() {
        finish();
    }

    @OnClick(R.id.btn_exchange)
    public void exchange() {
        ExchangeRequest request = new ExchangeRequest(tvInvite.getText().toString(), 1);
        HttpMethods.initOkHttp().setForceNetwork(false);

        HttpMethods.initOkHttp()
                .exchangeCoin(new ProgressSubscriber(new SubscriberOnNextListener() {
                    @Override
                    public void onNext(Object o) {
                        // The response is cast to ExchangeRequest, and its coin value is taken as
                        // the amount granted.
                        applyExchangeReward((ExchangeRequest) o);
                    }

                    public void applyExchangeReward(ExchangeRequest request) {

                        AccountBean accountBean = IApplication.getAppInstance().getAccountBean();
                        // Adds to the current balance rather than replacing it, so 120 coins plus
                        // a reward of 30 gives 150. The account is then saved locally.
                        accountBean.getProfile()
                                .setCoin(accountBean.getProfile().getCoin() + request.getCoin());
                        IApplication.getAppInstance().saveAccountToLocal();

                        Intent intent = new Intent();
                        intent.putExtra("coin", request.getCoin());
                        // The caller gets the granted amount under "coin", not the new total.
                        setResult(RESULT_OK, intent);
                        mActivity.finish();
                    }

                    @Override
                    public void onError(int code, String msg) {
                        // The screen stays open on error, so the code can be corrected and sent
                        // again.
                        toast(msg, Toast.LENGTH_SHORT);
                    }
                }, mActivity, true), request);
    }
}
