/*
 * Shows the user's coin balance and two 3-column grids of coin packages, a benefit grid and a
 * plain grid, both filled from one server response, and runs an in-app billing purchase for the
 * package the user selects. Billing setup starts first and stores its outcome in iabState; when
 * setup succeeds, any purchases the store still reports are sent to consumeApi. A buy goes through
 * purchase, startPay, the billing result in onActivityResult, consumeApi for server verification,
 * consumption, and finally updateWallet. currentPack is written only by selectPackage and is read
 * along that chain.
 */
package com.welrinix.vivi.activity;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.welrinix.vivi.BaseActivity;
import com.welrinix.vivi.IApplication;
import com.welrinix.vivi.R;
import com.welrinix.vivi.adapter.BaseListAdapter;
import com.welrinix.vivi.adapter.PackageAdapter;
import com.welrinix.vivi.entity.PackageBean;
import com.welrinix.vivi.entity.ProfileBean;
import com.welrinix.vivi.entity.RechargeBean;
import com.welrinix.vivi.entity.RechargeBody;
import com.welrinix.vivi.entity.RechargeInfo;
import com.welrinix.vivi.entity.VerifyBody;
import com.welrinix.vivi.http.HttpMethods;
import com.welrinix.vivi.http.ProgressSubscriber;
import com.welrinix.vivi.http.SubscriberOnNextListener;
import com.welrinix.vivi.pay.IabHelper;
import com.welrinix.vivi.pay.IabPurchase;
import com.welrinix.vivi.pay.IabResult;
import com.welrinix.vivi.pay.Inventory;
import com.welrinix.vivi.util.DensityUtil;
import com.welrinix.vivi.widget.SpaceItemDecoration;
import com.syvovia.common.LogUtil;

import java.util.List;

/**
 * Description:我的金币<br>
 */

public class MyGoldCoinAty extends BaseActivity implements BaseListAdapter.OnItemClickListener {

    @BindView(R.id.btn_right)
    TextView right;
    @BindView(R.id.tv_title)
    TextView title;
    @BindView(R.id.contentView)
    RecyclerView mRecyclerView;
    @BindView(R.id.contentView_benefit)
    RecyclerView mBenefitContent;
    @BindView(R.id.tv_coin_count)
    TextView tv_coin_count;

    //标签
    @BindView(R.id.tv_tag_sp)
    View tagBenefit;

    /**
     * adapter serves the plain grid, and adapter_benefit and manager_benefit serve the benefit
     * grid; manager_benefit is kept so loadData can reach the first laid-out benefit cell.
     */
    private PackageAdapter adapter;
    private PackageAdapter adapter_benefit;
    private GridLayoutManager manager_benefit;

    /**
     * Request code for OrderDetailsAty. It differs from the 1001 passed to the billing flow, so
     * the REQUEST_ORDER branch in onActivityResult never fires for a billing result.
     */
    private static final int REQUEST_ORDER = 10001;
    private List<PackageBean> plain_list;
    private List<PackageBean> benefit_list;
    //当前选中的套餐
    private PackageBean currentPack;
    /**
     * The cell view highlighted last, so selectPackage can restore its normal look before it
     * highlights another cell.
     */
    private View preCheckedPack;

    //google pay
    IabHelper mHelper;
    String base64EncodedPublicKey="YOUR_BASE64_ENCODED_PUBLIC_KEY";
    /**
     * Outcome of billing setup: googlePayfor refuses to buy while iabState is false and shows
     * iabMsg instead.
     */
    private String iabMsg = "";
    private boolean iabState = false;

    @Override
    public int getContentViewId() {
        return R.layout.activity_my_gold_coin;
    }

    @Override
    protected void initAllMembersView(Bundle savedInstanceState) {
        // Until the setup listener reports success, iabState stays false, so pressing buy only
        // shows a message.
        mHelper = new IabHelper(this, base64EncodedPublicKey);
        mHelper.startSetup(new IabHelper.OnIabSetupFinishedListener() {
            @Override
            public void onIabSetupFinished(IabResult result) {
                iabState = result.isSuccess();
                iabMsg = result.getMessage();
                if (iabState) {
                    try {
                        mHelper.queryInventoryAsync(new IabHelper.QueryInventoryFinishedListener() {
                            @Override
                            public void onQueryInventoryFinished(IabResult result, Inventory inv) {
                                // A failed query or a null inventory ends here with no retry;
                                // otherwise each purchase the store still reports is passed to
                                // consumeApi, so verification and consumption run again for it.
                                if (!result.isSuccess() || inv == null) {
                                    return;
                                }
                                List<IabPurchase> producs = inv.getAllPurchases();
                                for (int i = 0; i < producs.size(); i++) {
                                    consumeApi(producs.get(i));
                                }
                            }
                        });
                    } catch (IabHelper.IabAsyncInProgressException e) {
                        LogUtil.logError("Error >>>>>>>>>>>>>>>:" + e.getMessage());
                        e.printStackTrace();
                    }
                }
            }
        });

        // initData only starts the request. loadData later fills the adapters that initView
        // creates, so the response must arrive after initView has run.
        initBar();
        initData();
        initView();
    }

    private void initView() {
        //判断数量
        ProfileBean profileBean = IApplication.getAppInstance().getAccountBean().getProfile();
        // Shows the coin count stored in the account profile, or 0 when there is no profile.
        tv_coin_count.setText(profileBean == null ? "0" : (profileBean.getCoin() + ""));

        manager_benefit = new GridLayoutManager(this, 3);
        mBenefitContent.setLayoutManager(manager_benefit);
        adapter_benefit = new PackageAdapter(this, benefit_list);
        adapter_benefit.setOnItemClickListener(this);
        mBenefitContent.setAdapter(adapter_benefit);
        // Both grids use a 5 dp gap with 3 columns, matching the span of their GridLayoutManager.
        mBenefitContent.addItemDecoration(new SpaceItemDecoration(DensityUtil.dpToPx(this, 5.0F), 3));

        GridLayoutManager manager = new GridLayoutManager(this, 3);
        mRecyclerView.setLayoutManager(manager);
        adapter = new PackageAdapter(this, plain_list);
        adapter.setOnItemClickListener(this);
        mRecyclerView.setAdapter(adapter);
        mRecyclerView.addItemDecoration(new SpaceItemDecoration(DensityUtil.dpToPx(this, 5.0F), 3));
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // dispose can throw while an async operation is running; the exception is only printed and
        // the reference is cleared anyway, which consumeApi checks before it consumes.
        if (mHelper != null) try {
            mHelper.dispose();
        } catch (IabHelper.IabAsyncInProgressException e) {
            e.printStackTrace();
        }
        mHelper = null;
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    private void initData() {
        HttpMethods.getInstance().setUseCache(false);
        HttpMethods.getInstance().getRechargeItem(new ProgressSubscriber<RechargeBean>(new SubscriberOnNextListener<RechargeBean>() {
            @Override
            public void onNext(RechargeBean response) {
                loadData(response);
            }

            @Override
            public void onError(int code, String msg) {
                // A failed request only shows the server message; no package gets preselected.
                toast(msg, 0);
            }
        }, this, true));
    }

    private void loadData(RechargeBean response) {
        benefit_list = response.getBenefit_list();
        // The benefit label is hidden when the list is null or empty, so a response with no
        // benefit packages shows only the plain grid.
        if (benefit_list == null || benefit_list.size() == 0) {
            tagBenefit.setVisibility(View.GONE);
        } else {
            tagBenefit.setVisibility(View.VISIBLE);
        }
        adapter_benefit.reLoadData(benefit_list);

        plain_list = response.getPlain_list();
        adapter.reLoadData(plain_list);

        //添加默认选择项
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                if (manager_benefit.getChildCount() > 0) {
                    selectPackage(manager_benefit.getChildAt(0), adapter_benefit.getItem(0));
                }
            }
        }, 200);
    }

    private void initBar() {
        title.setText(R.string.buy_coin);
        right.setVisibility(View.VISIBLE);
        right.setText(R.string.pur_history);
        right.setTextColor(getResources().getColor(R.color.text_10));
        right.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
    }

    @OnClick(R.id.btn_left)
    protected void left() {
        finish();
    }

    /**
     * 交易历史记录
     */
    @OnClick(R.id.btn_right)
    protected void purchaseHistory() {
        Intent intent = new Intent(mActivity, PurchaseHistoryAty.class);
        startActivity(intent);
    }

    @Override
    public void onClick(int position, View itemview) {
        // Both grids share this listener: the package comes from the grid that was tapped.
        selectPackage(itemview, (itemview.getParent() == mBenefitContent ? adapter_benefit : adapter).getItem(position));
    }

    /**
     * Restores the previous cell's background and text colours, highlights this cell with white
     * coin text and light grey price text, then records both the package and the view. The method
     * is synchronized on the activity.
     */
    private synchronized void selectPackage(View itemview, PackageBean packageBean) {
        if (preCheckedPack != null) {
            preCheckedPack.setBackground(getResources().getDrawable(R.drawable.item_coin_bac));
            ((TextView) preCheckedPack.findViewById(R.id.tv_coin)).setTextColor(getResources().getColor(R.color.text_10));
            ((TextView) preCheckedPack.findViewById(R.id.tv_price)).setTextColor(getResources().getColor(R.color.text_11));
        }
        itemview.setBackground(getResources().getDrawable(R.drawable.item_coin_bac_select));
        ((TextView) itemview.findViewById(R.id.tv_coin)).setTextColor(0xFFFFFFFF);
        ((TextView) itemview.findViewById(R.id.tv_price)).setTextColor(Color.parseColor("#EDEDED"));
        currentPack = packageBean;
        preCheckedPack = itemview;
    }

    @OnClick(R.id.btn_buy)
    protected void buy() {
        // Nothing can be bought until selectPackage has stored a package, which happens after a
        // tap or after the delayed default selection.
        if (currentPack == null) {
            toast(getString(R.string.please_select_pkg));
            return;
        }
        if ("google".equals("google")) {
            googlePayfor();
            return;
        }
        goToOrderDetail(currentPack);
    }

    private void goToOrderDetail(PackageBean packageBean) {
        // The package travels as a serializable extra under the packageInfo key, the key
        // OrderDetailsAty reads; a RESULT_OK return is handled in onActivityResult.
        Intent intent = new Intent(this, OrderDetailsAty.class);
        intent.putExtra("packageInfo", packageBean);
        startActivityForResult(intent, REQUEST_ORDER);
    }

    //google pay >>start
    private void googlePayfor() {
        // If setup failed or has not finished, this shows the helper's message, or the
        // purchase_hint text when that message is empty.
        if (!iabState) {
            if (TextUtils.isEmpty(iabMsg)) {
                iabMsg = getString(R.string.purchase_hint);
            }
            toast(iabMsg);
            return;
        }
        // "google_pay" is sent to the server as the pay platform for the order.
        purchase("google_pay");
    }

    /**
     * Reached through mHelper.handleActivityResult in onActivityResult when the billing screen
     * returns. Only a successful result goes on to server verification; a failure is logged and
     * dropped.
     */
    IabHelper.OnIabPurchaseFinishedListener mPurchaseFinishedListener = new IabHelper.OnIabPurchaseFinishedListener() {
        public void onIabPurchaseFinished(IabResult result, IabPurchase purchase) {
            LogUtil.logError("purchase", "Purchase finished: " + result + ", purchase: "
                    + purchase);
            if (result.isSuccess()) {
                consumeApi(purchase);
            }

        }
    };

    IabHelper.OnConsumeFinishedListener mConsumeFinishedListener =
            new IabHelper.OnConsumeFinishedListener() {
                public void onConsumeFinished(IabPurchase purchase,
                                              IabResult result) {
                    // Coins are credited only when the consumed product id equals the selected
                    // package's id. Purchases consumed at startup from the inventory query
                    // therefore leave the shown balance unchanged unless that same package happens
                    // to be selected.
                    if (result.isSuccess() && purchase != null && currentPack != null
                            && currentPack.getItem_product_id().equals(purchase.getProductId())) {
                        toast("success!");
                        // provision the in-game currency to the user's
                        // account.
                        updateWallet();
                        LogUtil.logError("purchase", "消费成功。Provisioning.");
                    }
                }
            };

    /***
     * 支付接口
     */
    private void purchase(String payForType) {
        // Asks the server to create an order for the selected package's item id and pay platform;
        // startPay uses the returned order number as the billing payload.
        RechargeBody rechargeBody = new RechargeBody();
        rechargeBody.setItem_id(currentPack.getItem_id());
        rechargeBody.setPay_platform(payForType);
        HttpMethods.getInstance().getRechargeId(new ProgressSubscriber<RechargeInfo>(new SubscriberOnNextListener<RechargeInfo>() {
            @Override
            public void onNext(RechargeInfo response) {
                startPay(response);
            }

            @Override
            public void onError(int code, String msg) {
                toast(msg, 0);
            }
        }, this, true), rechargeBody);
    }

    private void startPay(RechargeInfo rechargeInfo) {
        // A null or empty order number stops here with no message. Otherwise the flow starts for
        // the package's store product id, with request code 1001 and the order number as the
        // payload.
        if (!TextUtils.isEmpty(rechargeInfo.getOrder_no())) {
            try {
                mHelper.launchPurchaseFlow(this,
                        currentPack.getItem_product_id(), 1001, mPurchaseFinishedListener, rechargeInfo.getOrder_no());
            } catch (IabHelper.IabAsyncInProgressException e) {
                e.printStackTrace();
                toast(e.getMessage());
            }
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Credits the wallet when OrderDetailsAty returns RESULT_OK, which it does only from
        // updateData after a payment succeeds.
        if (requestCode == REQUEST_ORDER && resultCode == RESULT_OK) {
            //成功更新钱包
            updateWallet();
        }
        // The helper is null after onDestroy. Otherwise it receives every result, and any
        // exception it throws is printed so the screen keeps running.
        if (mHelper != null) {
            try {
                // super above has already had every result, the billing helper's own included.
                mHelper.handleActivityResult(requestCode, resultCode, data);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    //google pay <<end
    public void consumeApi(final IabPurchase purchase) {
        // Sends the purchase's order number, receipt and signature to the server. The purchase is
        // consumed only after the server accepts them, so a failed check leaves it unconsumed and
        // the inventory query at the next setup sends it again.
        VerifyBody verifyBody = new VerifyBody();
        verifyBody.setOrder_no(purchase.getOrderNo());
        verifyBody.setReceipt(purchase.getReceipt());
        verifyBody.setSignature(purchase.getSignature());
        HttpMethods.getInstance().verifyDeveloperPayload(new ProgressSubscriber<Object>(new SubscriberOnNextListener<Object>() {
            @Override
            public void onNext(Object response) {
                // The response can arrive after onDestroy has disposed and cleared the helper;
                // consumption is then skipped.
                if (mHelper == null) {
                    return;
                }
                try {
                    //更新本地数据
                    mHelper.consumeAsync(purchase, mConsumeFinishedListener);
                } catch (IabHelper.IabAsyncInProgressException e) {
                    // While another async operation is running, consumption is skipped, the
                    // purchase stays unconsumed and no coins are added.
                    LogUtil.logError("Error consuming gas. Another async operation in progress.");
                }
            }

            @Override
            public void onError(int code, String msg) {
                toast(msg, 0);
            }
        }, this, true), verifyBody);
    }

    /**
     * 更新钱包
     */
    private void updateWallet() {
        // Adds the selected package's coins to the stored count and saves it, for example 120 plus
        // a 600-coin package shows 720. It needs a selected package; without a profile the count
        // starts at 0, as initView shows it, and is not stored.
        ProfileBean profile = IApplication.getAppInstance().getAccountBean().getProfile();
        int old_coin = profile == null ? 0 : profile.getCoin();
        tv_coin_count.setText((old_coin + currentPack.getItem_coin()) + "");
        if (profile != null) {
            profile.setCoin(old_coin + currentPack.getItem_coin());
        }
        // The account is saved even without a profile. The wait dialog then shows the
        // recharge_success text, and RESULT_OK tells this screen's caller that the balance
        // changed.
        IApplication.getAppInstance().saveAccountToLocal();
        getmWaitDialog().show();
        getmWaitDialog().finishWork(getString(R.string.recharge_success));
        setResult(RESULT_OK);
    }
}
