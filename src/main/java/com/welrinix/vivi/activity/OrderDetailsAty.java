/*
 * Shows the package passed in the packageInfo extra, with its coin count and price, and a list of
 * two payment options where the first is preselected. Submitting starts the manager for the chosen
 * option. On success it returns RESULT_OK with the package to the caller and closes the screen; on
 * failure it shows the message and stays open.
 */
package com.welrinix.vivi.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.welrinix.vivi.BaseActivity;
import com.welrinix.vivi.R;
import com.welrinix.vivi.adapter.PayDetailAdapter;
import com.welrinix.vivi.entity.PackageBean;
import com.welrinix.vivi.entity.PayDetailBean;
import com.welrinix.vivi.manager.AlipayPayManager;
import com.welrinix.vivi.manager.BasePayForManager;
import com.welrinix.vivi.manager.WeChatPayManager;

import java.util.ArrayList;
import java.util.List;

/**
 * Description:订单详情<br>
 */

public class OrderDetailsAty extends BaseActivity {

    @BindView(R.id.tv_coin)
    TextView tvCount;
    @BindView(R.id.tv_account)
    TextView tvAccount;
    @BindView(R.id.lv_content)
    ListView mContent;
    @BindView(R.id.tv_title)
    TextView tvTitle;

    @BindView(R.id.btn_submit)
    Button btn_Submit;

    /**
     * Null when the extra is missing; the labels then keep their layout text and payFor does
     * nothing.
     */
    private PackageBean packageInfo;
    /**
     * Kept so its events can be unregistered before a new attempt and in onDestroy; the Alipay
     * manager is not kept.
     */
    private WeChatPayManager mWechatPayManager;

    /**
     * The chosen payment option, which starts as the first bean because that one is created
     * checked.
     */
    private PayDetailBean mPayFor;


    @Override
    public int getContentViewId() {
        return R.layout.activity_order_details;
    }

    @Override
    protected void initAllMembersView(Bundle savedInstanceState) {
        packageInfo = (PackageBean) getIntent().getSerializableExtra("packageInfo");
        tvTitle.setText(R.string.order_title);
        if (packageInfo != null) {
            tvCount.setText(packageInfo.getItem_coin() + "");
            // Prices are divided by 100, so an item_price of 600 shows ￥6.0 here and 确认支付 ￥6.00 on
            // the button.
            tvAccount.setText("￥" + (packageInfo.getItem_price() / 100f));
            btn_Submit.setText(String.format("确认支付 ￥%.2f", (packageInfo.getItem_price() / 100f)));
        }
        //构建支付选项列表
        buildPayForList();
    }

    private PayDetailAdapter<PayDetailBean> adapter;

    private void buildPayForList() {
        List<PayDetailBean> list = new ArrayList<PayDetailBean>();
        PayDetailBean bean = new PayDetailBean();
        bean.setChecked(true);
        bean.setIconDrawable(getResources().getDrawable(R.drawable.payment_wechat));
        bean.setPayDesc(getString(R.string.wechat_pay_info));
        // Pay type 101 selects the WeChatPayManager branch in payFor and 102 selects the
        // AlipayPayManager branch; any other value does nothing.
        bean.setPayType(101);
        bean.setPayTag("微信支付");
        mPayFor = bean;

        PayDetailBean bean2 = new PayDetailBean();
        bean2.setChecked(false);
        bean2.setIconDrawable(getResources().getDrawable(R.drawable.payment_alipay));
        bean2.setPayDesc(getString(R.string.alipay_info));
        bean2.setPayType(102);
        bean2.setPayTag("支付宝支付");

        list.add(bean);
        list.add(bean2);

        adapter = new PayDetailAdapter<>(list);
        mContent.setAdapter(adapter);

        mContent.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The adapter moves its check mark to the tapped row, and that row's bean becomes
                // the option payFor uses.
                adapter.checkedItem(position);
                mPayFor = (PayDetailBean) adapter.getItem(position);
            }
        });
    }

    @OnClick(R.id.btn_submit)
    public void payFor() {
        if (mPayFor == null || packageInfo == null) return;
        switch (mPayFor.getPayType()) {
            case 101://微信支付
                // A repeated submit replaces the kept manager, and the old one's events are
                // unregistered first.
                if (mWechatPayManager != null) mWechatPayManager.unregisterEvents();
                mWechatPayManager = new WeChatPayManager(this, new BasePayForManager.PayForListener() {
                    @Override
                    public void onSuccess(String msg) {
                        updateData();
                    }

                    @Override
                    public void onFailed(String msg) {
                        toast(msg);
                    }
                }, packageInfo.getItem_id());
                break;
            case 102://支付宝支付
                // Created without a kept reference, so onDestroy has nothing to unregister for it.
                new AlipayPayManager(this, new BasePayForManager.PayForListener() {
                    @Override
                    public void onSuccess(String msg) {
                        updateData();
                    }

                    @Override
                    public void onFailed(String msg) {
                        toast(msg);
                    }
                }, packageInfo.getItem_id());
                break;
            default:

                break;
        }
    }

    public void updateData() {
        Intent intent = new Intent();
        // The package goes back under the same packageInfo key. MyGoldCoinAty only checks
        // RESULT_OK and credits its own selected package.
        intent.putExtra("packageInfo", packageInfo);
        setResult(RESULT_OK, intent);
        finish();
    }

    @OnClick(R.id.btn_left)
    protected void left() {
        finish();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Unregisters the WeChat manager's events when the screen closes, whether or not a payment
        // finished.
        if (mWechatPayManager != null) mWechatPayManager.unregisterEvents();
    }
}
