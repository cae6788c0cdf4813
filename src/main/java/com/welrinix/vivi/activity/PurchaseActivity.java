/*
 * Shows the title and the invite-code field of the code-exchange layout. While open, it holds an
 * in-app billing helper that is set up at creation and disposed at destruction.
 */
package com.welrinix.vivi.activity;

import android.os.Bundle;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.welrinix.vivi.BaseActivity;
import com.welrinix.vivi.R;
import com.welrinix.vivi.pay.IabHelper;
import com.welrinix.vivi.pay.IabResult;
import com.syvovia.common.LogUtil;

public class PurchaseActivity extends BaseActivity {


    /**
     * Created in initAllMembersView and set to null in onDestroy.
     */
    IabHelper mHelper;

    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.tv_invite)
    EditText tvInvite;
    String base64EncodedPublicKey = "YOUR_BASE64_ENCODED_PUBLIC_KEY";

    @Override
    public int getContentViewId() {
        return R.layout.activity_code_exchange;
    }

    @Override
    protected void initAllMembersView(Bundle savedInstanceState) {
        tvTitle.setText(R.string.invite_code_change);
        mHelper = new IabHelper(this, base64EncodedPublicKey);
        // Setup finishes asynchronously. A failed result is only logged: the helper stays in place
        // and the user sees nothing.
        mHelper.startSetup(new IabHelper.OnIabSetupFinishedListener() {
            @Override
            public void onIabSetupFinished(IabResult result) {
                if (!result.isSuccess()) {
                    LogUtil.logError("Problem setting up In-app Billing: " + result);
                }
            }
        });
    }

    @OnClick(R.id.btn_left)
    public void back() {
        finish();
    }

    @OnClick(R.id.btn_exchange)
    public void exchange() {
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // dispose throws IabAsyncInProgressException while an async billing operation is still
        // running. That exception is printed, and the reference is dropped either way.
        if (null != mHelper) {
            try {
                mHelper.dispose();
            } catch (IabHelper.IabAsyncInProgressException e) {
                e.printStackTrace();
            }
        }
        mHelper = null;
    }
}
