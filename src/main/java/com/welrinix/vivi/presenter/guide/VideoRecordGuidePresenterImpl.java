/*
 * Fetches the record guide's topic tree through a ProgressSubscriber, passes the reply or the
 * error text to the view, and turns a tree into radio buttons. At most one request is live at a
 * time: mSubscriber holds it, and both a new load and release unsubscribe it first. After release,
 * mView is null, so loadTopicTree returns at once and callbacks of a request already under way are
 * dropped.
 */
package com.welrinix.vivi.presenter.guide;

import android.content.Context;
import android.graphics.Color;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.welrinix.vivi.entity.TopicLeaf;
import com.welrinix.vivi.entity.TopicTree;
import com.welrinix.vivi.entity.TopicTreeData;
import com.welrinix.vivi.http.HttpMethods;
import com.welrinix.vivi.http.ProgressSubscriber;
import com.welrinix.vivi.http.SubscriberOnNextListener;
import com.welrinix.vivi.presenter.VideoRecordGuidePresenter;
import com.welrinix.vivi.util.DensityUtil;
import com.welrinix.vivi.view.VideoRecordGuideView;

/**
 * Topic tree from GET /v1.5/topic/tree for the record guide. The view hears preLoadTopicTree
 * before each load, then onLoadSuccess with the tree or preLoadFail with the error message.
 */
public class VideoRecordGuidePresenterImpl implements VideoRecordGuidePresenter {

    private Context mContext;
    private VideoRecordGuideView mView;
    private ProgressSubscriber<TopicTreeData> mSubscriber;

    public VideoRecordGuidePresenterImpl(Context context, VideoRecordGuideView view) {
        mContext = context;
        mView = view;
    }

    @Override
    public void loadTopicTree(boolean showLoading) {
        // With no view there is nothing to report to, so no request is made.
        if (mView == null) {
            return;
        }
        // Drops the previous request first, so an older reply cannot reach the view after a newer
        // load has started.
        if (mSubscriber != null && !mSubscriber.isUnsubscribed()) {
            mSubscriber.unsubscribe();
        }
        mView.preLoadTopicTree();
        mSubscriber = new ProgressSubscriber<>(new SubscriberOnNextListener<TopicTreeData>() {
            @Override
            public void onNext(TopicTreeData data) {
                // mView is checked inside the callback because release may have cleared it while
                // the request was running.
                if (mView != null) {
                    mView.onLoadSuccess(data);
                }
            }

            @Override
            public void onError(int errorCode, String message) {
                if (mView != null) {
                    mView.preLoadFail(message);
                }
            }
        }, mContext, showLoading);
        HttpMethods.initOkHttp().setForceNetwork(false);
        HttpMethods.initOkHttp().getTopicTree(mSubscriber);
    }

    @Override
    public void createTopicItem(TopicTree topicTree, RadioGroup radioGroup) {
        // Old buttons are removed before the null checks, so a null tree or null list leaves the
        // group empty instead of showing stale topics.
        radioGroup.removeAllViews();
        if (topicTree == null || topicTree.getList() == null) {
            return;
        }
        // Computed once for all buttons; at density 2.0, 8 dp is 16 px on each side.
        int padding = DensityUtil.dp2px(mContext, 8);
        for (TopicLeaf leaf : topicTree.getList()) {
            RadioButton button = new RadioButton(mContext);
            // RadioGroup keeps track of the checked button by view id, so each button gets its own
            // generated id.
            button.setId(View.generateViewId());
            button.setText(leaf.getTitle());
            button.setTextColor(Color.WHITE);
            button.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
            button.setPadding(padding, padding, padding, padding);
            // Storing the leaf as the tag lets a caller read the chosen topic back from the
            // checked button.
            button.setTag(leaf);
            radioGroup.addView(button, new RadioGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT));
        }
    }

    /**
     * Stops a running load; the view hears nothing more.
     */
    @Override
    public void release() {
        if (mSubscriber != null && !mSubscriber.isUnsubscribed()) {
            mSubscriber.unsubscribe();
        }
        mView = null;
    }
}
