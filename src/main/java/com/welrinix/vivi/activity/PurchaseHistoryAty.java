/*
 * Shows the purchase history as a paged list. The first request has empty tokens and replaces the
 * list. Reaching the bottom requests the next page with the bottom and top tokens of the last
 * non-empty response and appends it. A cover view takes the list's place when the first load fails
 * or is empty, and the adapter footer is set to 2 once the server reports no more pages. The
 * subscriber of the latest request is kept so that onDestroy can unsubscribe it.
 */
package com.welrinix.vivi.activity;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.welrinix.vivi.BaseActivity;
import com.welrinix.vivi.R;
import com.welrinix.vivi.adapter.PurchaseHistoryAdapter;
import com.welrinix.vivi.entity.GetTRecordsData;
import com.welrinix.vivi.entity.PurchaseBean;
import com.welrinix.vivi.http.SubscriberOnNextListener;
import com.welrinix.vivi.http.HttpMethods;
import com.welrinix.vivi.http.ProgressSubscriber;
import com.welrinix.vivi.util.DensityUtil;

import java.util.ArrayList;
import java.util.List;

public class PurchaseHistoryAty extends BaseActivity {
    @BindView(R.id.tv_title)
    TextView tv_title;
    @BindView(R.id.contentView)
    RecyclerView mRecyclerView;
    @BindView(R.id.cover)
    RelativeLayout llCover;
    @BindView(R.id.tv_error)
    TextView tvError;
    @BindView(R.id.iv_error)
    ImageView ivError;
    List<PurchaseBean> purchaseBeans;
    private PurchaseHistoryAdapter purchaseHistoryAdapter;
    private ProgressSubscriber progressSubscriber;
    /**
     * The last non-empty page. Its has_more flag and tokens drive the next request, and it stays
     * unchanged when a page comes back empty.
     */
    GetTRecordsData mGetTRecordsData;

    @Override
    public int getContentViewId() {
        return R.layout.activity_purchase_history;
    }

    @Override
    protected void initAllMembersView(Bundle savedInstanceState) {
        initBar();
        initData();
        initView();

    }

    private void initData() {
        purchaseBeans = new ArrayList<>();

    }

    private void initView() {
        mRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        purchaseHistoryAdapter = new PurchaseHistoryAdapter(this);
        mRecyclerView.setAdapter(purchaseHistoryAdapter);
        setScrollListener(mRecyclerView, new ShowAllCoupleAty.RecyclerViewPullUpListener() {
            @Override
            public void isBottom() {
                if (mGetTRecordsData != null && mGetTRecordsData.isHas_more()) {
                    // Same record type 2 as the first load, with isClear false, so the rows are
                    // appended instead of replacing the list.
                    getRecordInfo(mGetTRecordsData.getBottom(), mGetTRecordsData.getTop(), 2, false);
                }

            }
        }, true);
        // The first page: empty tokens and isClear true, so a failure or an empty result shows the
        // cover.
        getRecordInfo("", "", 2, true);
    }

    private void initBar() {
        tv_title.setText(R.string.pur_history);
    }

    protected void getRecordInfo(String bToken, String tToken, int type, final boolean isClear) {
        HttpMethods.initOkHttp().setForceNetwork(false);
        progressSubscriber = new ProgressSubscriber<>(new SubscriberOnNextListener<GetTRecordsData>() {

            @Override
            public void onNext(GetTRecordsData o) {
                onRecordReceived(o);
            }

            public void onRecordReceived(GetTRecordsData mTRecordsData) {
                // Only a non-empty list moves the cursor forward. For example, a later page with
                // zero rows and has_more false leaves the shown rows in place and only sets the
                // footer to 2.
                if (mTRecordsData != null && mTRecordsData.getList() != null && mTRecordsData.getList().size() != 0) {
                    PurchaseHistoryAty.this.mGetTRecordsData = mTRecordsData;
                    loadData(mTRecordsData, isClear);
                    showError(false, 1);
                } else {
                    // An empty first load shows the no-data cover, type 2.
                    if (isClear) {
                        showError(true, 2);
                    }
                    if (mTRecordsData != null && !mTRecordsData.isHas_more()) {
                        purchaseHistoryAdapter.updateFooter(2);
                    }
                }
            }

            @Override
            public void onError(int code, String message) {
                toast(message);
                // A failed later page keeps the rows already shown.
                if (isClear) {
                    showError(true, 1);
                }
            }
        }, this, true);
        HttpMethods.initOkHttp().getRecord(progressSubscriber, type, bToken, tToken);
    }

    @OnClick(R.id.btn_left)
    protected void left() {
        finish();
    }

    /**
     * Appends a later page. A first page drops the cached and attached rows before swapping the
     * data, then scrolls to the top.
     */
    private void loadData(GetTRecordsData records, boolean isClear) {
        if (!isClear) {
            purchaseHistoryAdapter.addItem(records.getList());
        } else {
            mRecyclerView.getRecycledViewPool().clear();
            mRecyclerView.getLayoutManager().removeAllViews();
            purchaseHistoryAdapter.updateData(records.getList());
            mRecyclerView.scrollToPosition(0);
        }

        if (!records.isHas_more()) {
            purchaseHistoryAdapter.updateFooter(2);
        }
    }

    @Override
    protected void onDestroy() {
        // Stops the pending request before the activity is torn down.
        if (null != progressSubscriber) {
            progressSubscriber.unsubscribe();
        }
        super.onDestroy();
    }

    /**
     * Type 1 means a network error: net_error text, a 12dp top margin and the no-internet icon.
     * Any other type gives nodata_error, 52dp and the no-data icon. The cover and the list are
     * always shown opposite each other; for example, showError(false, 1) hides the cover, shows
     * the list and leaves the text and icon as they were.
     */
    private void showError(boolean showError, int type) {
        String msg = getString(type == 1 ? R.string.net_error : R.string.nodata_error);
        llCover.setVisibility(showError ? View.VISIBLE : View.GONE);

        if (showError) {
            tvError.setText(msg);
            RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) tvError.getLayoutParams();
            params.setMargins(0, type == 1 ? DensityUtil.dpToPx(this, 12.0f) :
                    DensityUtil.dpToPx(this, 52.0f), 0, 0);
            tvError.setLayoutParams(params);
            ivError.setImageResource(type == 1 ? R.mipmap.message_icon_nointernet :
                    R.mipmap.message_icon_nodata);
        }
        mRecyclerView.setVisibility(!showError ? View.VISIBLE : View.GONE);
    }
}
