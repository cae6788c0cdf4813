/*
 * Paged list of couples. On start it shows the refresh spinner and loads the first page; pulling
 * down reloads from the top. Reaching the bottom loads the next page, using the bottom and top
 * cursors of the last non-empty response, for as long as that response reports more. Each response
 * either replaces or appends the adapter's data; a first page that is empty or fails swaps the
 * list for an error cover instead. Tapping a row opens a chat with that row's user.
 */
package com.welrinix.vivi.activity;

import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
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
import com.welrinix.vivi.adapter.BaseListAdapter;
import com.welrinix.vivi.adapter.CoupleListAdapter;
import com.welrinix.vivi.entity.CoupleListData;
import com.welrinix.vivi.http.HttpMethods;
import com.welrinix.vivi.http.ProgressSubscriber;
import com.welrinix.vivi.http.SubscriberOnNextListener;
import com.welrinix.vivi.manager.IMController;
import com.welrinix.vivi.util.DensityUtil;

public class ShowAllCoupleAty extends BaseActivity implements BaseListAdapter.OnItemClickListener {

    @BindView(R.id.recycle_couples)
    protected RecyclerView mRecyclerView;
    @BindView(R.id.tv_title)
    protected TextView tvTitle;
    @BindView(R.id.swipeRefresh)
    protected SwipeRefreshLayout refreshLayout;

    protected CoupleListAdapter coupleListAdapter;
    /**
     * Holds the last non-empty page, whose cursors and has-more flag drive the next bottom load.
     * Empty responses do not replace it.
     */
    protected CoupleListData mCoupleListData;

    @BindView(R.id.cover)
    protected View cover;
    @BindView(R.id.tv_error)
    TextView tvError;
    @BindView(R.id.iv_error)
    ImageView ivError;

    @Override
    public int getContentViewId() {
        return R.layout.activity_show_all_couple;
    }

    @Override
    protected void initAllMembersView(Bundle savedInstanceState) {
        refreshLayout.setColorSchemeColors(getResources().getColor(R.color.pull_color));
        tvTitle.setText(R.string.all_couples);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        coupleListAdapter = new CoupleListAdapter(this);
        coupleListAdapter.setOnItemClickListener(this);
        mRecyclerView.setAdapter(coupleListAdapter);
        setScrollListener(mRecyclerView, new RecyclerViewPullUpListener() {
            @Override
            public void isBottom() {
                // This is null before the first successful page, so scrolling before then loads
                // nothing.
                if (mCoupleListData != null && mCoupleListData.isHas_more()) {
                    getCoupleInfo(mCoupleListData.getBottom(), mCoupleListData.getTop(), 2, false);
                }
            }
        }, true);

        //注册refresh监听器
        refreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Empty cursors ask for the first page, and true makes the result replace the
                // list.
                getCoupleInfo("", "", 2, true);
            }
        });
        refreshLayout.setRefreshing(true);
        getCoupleInfo("", "", 2, true);

    }

    protected void getCoupleInfo(String bottom, String top, int index, final boolean isPullDown) {
        HttpMethods.initOkHttp().setForceNetwork(false);
        HttpMethods.initOkHttp().getCouples(new ProgressSubscriber(new SubscriberOnNextListener<CoupleListData>() {
            @Override
            public void onNext(CoupleListData couples) {
                onCouplesLoaded(couples);
            }

            public void onCouplesLoaded(CoupleListData couples) {
                // A page counts only when it has at least one item; a null or empty response falls
                // to the else branch.
                if (couples != null && couples.getList() != null && couples.getList().size() != 0) {
                    mCoupleListData = couples;
                    loadData(mCoupleListData, isPullDown);
                    showError(false, 1);
                } else {
                    // An empty first page shows the no-data cover (status 2). An empty later page
                    // leaves the list as it is.
                    if (isPullDown) {
                        showError(true, 2);
                    }
                    if (couples != null && !couples.isHas_more()) {//没有更多数据了
                        coupleListAdapter.updateFooter(2);
                    }
                }

                if (refreshLayout != null) {
                    refreshLayout.setRefreshing(false);
                }

                refreshLayout.setRefreshing(false);
            }

            @Override
            public void onError(int code, String msg) {
                toast(msg);
                if (refreshLayout != null) {
                    refreshLayout.setRefreshing(false);
                }
                // A failed later page keeps the couples already shown.
                if (isPullDown) {
                    showError(true, 1);
                }

            }
        }, this, false), index, bottom, top);
    }

    private void loadData(CoupleListData mCoupleListData, boolean isPullDown) {

        if (!isPullDown) {//不是下拉刷新
            coupleListAdapter.addItem(mCoupleListData.getList());
        } else {//下拉刷新

            // Before the data is replaced, cached and attached item views are dropped so no row
            // from the old list is reused; then the list jumps to the top.
            mRecyclerView.getRecycledViewPool().clear();
            mRecyclerView.getLayoutManager().removeAllViews();
            coupleListAdapter.updateData(mCoupleListData.getList());
            mRecyclerView.scrollToPosition(0);
        }

        // Footer state 2 is set whenever the page reports no more, on both pull-down and append.
        if (!mCoupleListData.isHas_more()) {
            coupleListAdapter.updateFooter(2);
        }
    }

    @OnClick(R.id.btn_left)
    protected void left() {
        finish();
    }

    @Override
    public void onClick(int position, View v) {
        // Positions at or past the end of the data are ignored, so a row beyond the items opens no
        // chat.
        if (position < coupleListAdapter.getDatas().size()) {
            IMController.getInstance().openChat(this, coupleListAdapter.getItem(position).getUser_info().getIm_userid());
        }
    }

    /**
     * Callback passed to setScrollListener; here isBottom starts the next-page load.
     */
    public interface RecyclerViewPullUpListener {
        void isBottom();
    }

    private void showError(boolean isShow, int status) {

        // Status 1 means a network error and any other value means no data. For example,
        // showError(true, 2) shows the no-data text and icon with a 52 dp top margin, while status
        // 1 uses 12 dp and the no-internet icon.
        String msg = getString(status == 1 ? R.string.net_error : R.string.nodata_error);
        cover.setVisibility(isShow ? View.VISIBLE : View.GONE);
        if (isShow) {
            tvError.setText(msg);
            // The cast requires tvError to sit in a RelativeLayout; any other parent throws
            // ClassCastException.
            RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) tvError.getLayoutParams();
            layoutParams.setMargins(0, status == 1 ? DensityUtil.dp2px(this, 12) : DensityUtil.dp2px(this, 52), 0, 0);
            tvError.setLayoutParams(layoutParams);
            ivError.setImageResource(status == 1 ? R.mipmap.message_icon_nointernet : R.mipmap.message_icon_nodata);
        }
        // The cover and the list are always opposite: showing the error hides the list, and hiding
        // the error restores it.
        mRecyclerView.setVisibility(isShow ? View.GONE : View.VISIBLE);
    }

}
