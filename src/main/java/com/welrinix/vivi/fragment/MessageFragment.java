/*
 * Shows the message tab: a horizontal strip of matched users, the like and super-like counts, and
 * a swipe-to-delete list of recent IM conversations. Counts and matches come from getMessageInfo
 * through requestInfo, and also from a locally saved copy shown first. Conversations are read from
 * the IM conversation service after login, on each conversation update and on pull-to-refresh.
 * initView runs after the view fields are bound; initData then registers with EventBus, builds
 * both adapters and only then fills them. Open swipe items are closed and reset on pause and hide,
 * and the listeners are removed in onDestroy.
 */
package com.welrinix.vivi.fragment;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.OnClick;

import com.alibaba.mobileim.IYWP2PPushListener;
import com.alibaba.mobileim.channel.util.AccountUtils;
import com.alibaba.mobileim.contact.IYWContact;
import com.alibaba.mobileim.conversation.IYWConversationListener;
import com.alibaba.mobileim.conversation.IYWConversationService;
import com.alibaba.mobileim.conversation.YWConversation;
import com.alibaba.mobileim.conversation.YWMessage;
import com.twitter.sdk.android.tweetcomposer.TweetComposer;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.media.UMWeb;
import com.welrinix.vivi.IApplication;
import com.welrinix.vivi.MainActivity;
import com.welrinix.vivi.R;
import com.welrinix.vivi.activity.ShowAllCoupleAty;
import com.welrinix.vivi.adapter.BaseListAdapter;
import com.welrinix.vivi.adapter.CenterMessageAdapter;
import com.welrinix.vivi.adapter.CoupleAdapter;
import com.welrinix.vivi.entity.ProfileBean;
import com.welrinix.vivi.entity.ReloadEvent;
import com.welrinix.vivi.entity.RemoveRelationEvent;
import com.welrinix.vivi.entity.UpdateEvent;
import com.welrinix.vivi.entity.UserMiniInfo;
import com.welrinix.vivi.entity.UserMsgInfo;
import com.welrinix.vivi.http.HttpMethods;
import com.welrinix.vivi.http.ProgressSubscriber;
import com.welrinix.vivi.http.SubscriberOnNextListener;
import com.welrinix.vivi.manager.IMController;
import com.welrinix.vivi.util.DensityUtil;
import com.welrinix.vivi.util.LanguageUtil;
import com.welrinix.vivi.util.PrefsHelper;
import com.welrinix.vivi.widget.CoupleItemDecoration;
import com.welrinix.vivi.widget.DragDeleteItem;
import com.welrinix.vivi.widget.ShareWindow;
import com.syvovia.common.LogUtil;

import java.net.URL;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * The fragment itself is the item click and delete listener of centerMessageAdapter and the
 * callback passed to ShareAction.
 */
public class MessageFragment extends BaseFragment implements IYWP2PPushListener, UMShareListener, BaseListAdapter.OnItemClickListener, CenterMessageAdapter.OnDeleteListener {
    /**
     * Share link used when the app language is Chinese; SHARE_MATCH_EN is used for every other
     * language.
     */
    private static final String SHARE_MATCH_CN = "http://www.share-site.example";

    private static final String SHARE_MATCH_EN = "http://www.share-site.example/en";
    /**
     * Created in initMsgList, which must run before initIM because initIM calls reLoadData on it.
     */
    private CenterMessageAdapter centerMessageAdapter;
    private CoupleAdapter coupleAdapter;
    /**
     * Last non-null info given to setUserMsgInfo; it stays null until the local copy or a network
     * answer arrives, and shareMatch then counts 0.
     */
    private UserMsgInfo userMsgInfo;
    @BindView(R.id.tv_like)
    protected TextView tvLike;
    @BindView(R.id.tv_super_like)
    protected TextView tvSuperlike;
    @BindView(R.id.recycle_couple)
    protected RecyclerView mCoupleRecycler;
    @BindView(R.id.recycle_content)
    protected RecyclerView mMsgRecycler;
    @BindView(R.id.msg_content)
    protected View msgContent;
    @BindView(R.id.cover)
    protected View cover;
    @BindView(R.id.iv_error)
    protected ImageView errorImage;
    @BindView(R.id.tv_error)
    TextView tvError;
    @BindView(R.id.tv_show_all)
    protected TextView tvAll;
    @BindView(R.id.refresh)
    protected SwipeRefreshLayout swipeRefreshLayout;

    @BindView(R.id.tv_share)
    protected TextView tvShare;

    private List<YWConversation> recentConvs;
    /**
     * Kept as a field so the same instance stays registered with MainActivity.
     */
    private OnTouchListener mOnTouchListener;
    // The service the conversation listener was added to, kept for onDestroy: by then the host's
    // IMController.release() may have dropped it.
    private IYWConversationService mConversationService;
    /**
     * Kept so onDestroy can remove the very instance that initIM added.
     */
    private IYWConversationListener mConversationListener;

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_message;
    }

    @Override
    protected void initView(View view, Bundle savedInstanceState) {
        swipeRefreshLayout.setColorSchemeColors(getResources().getColor(R.color.pull_color));
        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {

                // A pull reloads the counts and, depending on the IM login state, the conversation
                // list.
                requestInfo();
              
                IMController imController = IMController.getInstance();

                // After a failed login the refresh retries it with the stored IM credentials; a
                // successful login then reloads conversations through the listener set in initIM.
                // Any other state only runs requestInfo.
                if (imController.getLoginState() == IMController.STATUS_ERROR) {

                    ProfileBean profileBean = IApplication.getAppInstance().getAccountBean().getProfile();

                    imController.login(profileBean.getIm_userid(), profileBean.getIm_passwd());

                } else if (imController.getLoginState() == IMController.STATUS_SUCCESS) {

                    getConversationDataOnline();
                }
            }
        });
        Drawable drawable = getResources().getDrawable(R.drawable.icon_share_cn);
        // setCompoundDrawables draws with the drawable's own bounds, so they are set here to a
        // 12dp square first.
        drawable.setBounds(0, 0, DensityUtil.dp2px(getActivity(), 12.0F), DensityUtil.dp2px(getActivity(), 12.0F));
        tvShare.setCompoundDrawables(drawable, null, null, null);
        initData();
    }

    /**
     * Order matters: initCP and initMsgList create the adapters that updateFromLocalData and
     * initIM fill, and requestInfo runs last to replace the local data.
     */
    private void initData() {
        EventBus.getDefault().register(this);
        initCP();
        initMsgList();
        // Shows the copy saved by the last successful request, so the counts appear before the
        // network answers.
        updateFromLocalData();
        initIM();
        requestInfo();
    }


    private void updateFromLocalData() {
        setUserMsgInfo(IApplication.getAppInstance().getMsgInfo());
    }

    @Override
    public void onResume() {

        if (centerMessageAdapter != null) {
            centerMessageAdapter.resumeStatus();
        }

        super.onResume();
    }

    @OnClick(R.id.tv_share)
    public void shareMatch() {
        String shareUrl;
        // A language of "zh" selects SHARE_MATCH_CN; anything else, such as "en", selects
        // SHARE_MATCH_EN.
        if (LanguageUtil.getLanguage().equals(Locale.CHINESE.getLanguage())) {
            shareUrl = SHARE_MATCH_CN;
        } else {
            shareUrl = SHARE_MATCH_EN;

        }

        // The title fills the share_match format with likes plus super likes, e.g. 3 likes and 2
        // super likes give 5; with no info yet it uses 0.
        final String title = String.format(getString(R.string.share_match)
                , userMsgInfo == null ? 0 : userMsgInfo.getLike_me_count()
                        + userMsgInfo.getSuper_like_me_count());
        // Copied to a final local so the anonymous listener below can use it.
        final String link = shareUrl;

        UMWeb umWeb = new UMWeb(shareUrl);
        umWeb.setTitle(title);

        Bitmap bitmap = BitmapFactory.decodeResource(mActivity.getResources(), R.drawable.icon_share);

        umWeb.setThumb(new UMImage(mActivity, bitmap));

        umWeb.setDescription(getString(R.string.share_title));

        ShareWindow.OnShareBtnClickListener shareBtnClickListener = new ShareWindow.OnShareBtnClickListener() {
            @Override
            public void onClick(ShareWindow shareWindow, int position) {

                // A position matched by no case leaves share_media null, so it reaches the
                // ShareAction branch.
                SHARE_MEDIA share_media = null;
                switch (position) {

                    case ShareWindow.SHARE_QQ:
                        share_media = SHARE_MEDIA.QQ;
                        break;
                    case ShareWindow.SHARE_WECHAT:
                        share_media = SHARE_MEDIA.WEIXIN;
                        break;
                    case ShareWindow.SHARE_WEIBO:
                        share_media = SHARE_MEDIA.SINA;
                        break;
                    case ShareWindow.SHARE_FACEBOOK:
                        share_media = SHARE_MEDIA.FACEBOOK;
                        break;
                    case ShareWindow.SHARE_TWITTER:

                        share_media = SHARE_MEDIA.TWITTER;

                        break;
                    case ShareWindow.SHARE_INS:

                        share_media = SHARE_MEDIA.INSTAGRAM;

                        break;
                    case ShareWindow.SHARE_WECHAT_CIRCLE:

                        share_media = SHARE_MEDIA.WEIXIN_CIRCLE;

                        break;
                }

                // Twitter is shared through TweetComposer with the title and link instead of the
                // UMWeb object; if the link does not parse, the error is logged and url stays
                // null.
                if (share_media == SHARE_MEDIA.TWITTER) {
                    URL url = null;
                    try {
                        url = new URL(link);
                    } catch (Exception e) {
                        Log.e("invate", e.getMessage());
                        e.printStackTrace();
                    }
                    TweetComposer.Builder builder = new TweetComposer.Builder(mActivity)
                            .text(title)
                            .url(url);
                    builder.show();

                } else if (share_media == SHARE_MEDIA.INSTAGRAM) {

                    // Instagram goes through the system chooser as plain text, with the title and
                    // link joined with no separator.
                    Intent share = new Intent(Intent.ACTION_SEND);
                    share.putExtra(Intent.EXTRA_TEXT, title + link);
                    share.setType("text/plain");
                    startActivity(Intent.createChooser(share, getString(R.string.share)));

                } else {
                    // Every other platform shares the UMWeb page with its thumbnail and
                    // description; the outcome comes back to this fragment's UMShareListener
                    // methods.
                    new ShareAction(mActivity).setPlatform(share_media).withMedia(umWeb).
                            setCallback(MessageFragment.this).share();
                }

                // The window closes after any choice, whichever branch ran.
                shareWindow.dismiss();
            }
        };


        new ShareWindow(getActivity(), shareBtnClickListener).show(this.getActivity().getWindow().getDecorView());
    }


    private void initCP() {

        // This layout manager catches and logs an IndexOutOfBoundsException thrown during layout
        // instead of letting it escape.
        LinearLayoutManager manager = new LinearLayoutManager(mActivity) {

            @Override
            public void onLayoutChildren(RecyclerView.Recycler recycler, RecyclerView.State state) {
                try {
                    super.onLayoutChildren(recycler, state);
                } catch (IndexOutOfBoundsException e) {
                    Log.e("LinearLayoutManager", "meet a IOOBE in RecyclerView");
                }
            }

        };
        manager.setOrientation(LinearLayoutManager.HORIZONTAL);
        mCoupleRecycler.setLayoutManager(manager);
        coupleAdapter = new CoupleAdapter(mActivity, null);
        // Each match item gets 16dp of space on its right.
        mCoupleRecycler.addItemDecoration(new CoupleItemDecoration(new Rect(0, 0, DensityUtil.dp2px(mActivity, 16.0F), 0), 0));
        mCoupleRecycler.setAdapter(coupleAdapter);

        coupleAdapter.setOnItemClickListener(new BaseListAdapter.OnItemClickListener() {
            @Override
            public void onClick(int position, View view) {
                // Tapping a match opens the IM chat with that user's IM id.
                UserMiniInfo userMiniInfo = coupleAdapter.getItem(position);
                IMController.getInstance().openChat(getActivity(), userMiniInfo.getIm_userid());
            }
        });

    }

    private void initIM() {
        // Clears the "new_match" flag and asks MainActivity to redraw its badge.
        updateNewMatchStatus();
        IMController imController = IMController.getInstance();
        // Runs after each successful login, including one retried from pull-to-refresh, and loads
        // the conversation list.
        imController.setLoginSuccessListener(new IMController.OnLoginSuccessListener() {
            @Override
            public void onSuccess() {
                getConversationDataOnline();
            }
        });
        // If the config, its assistant or the assistant's IM id is missing, the
        // NullPointerException is logged and no conversation is pinned.
        try {
            imController.setTopConversation(IApplication.getAppInstance().getConfig().getAssistant().getIm_userid());
        } catch (NullPointerException e) {
            LogUtil.logError(this.getClass().getName() + "-initIM");
        }

        IYWConversationService conversationService = imController.getConversationService();
        // When the service is not yet available, no listener is added here and the list is first
        // filled by the login listener.
        if (conversationService != null) {
            mConversationService = conversationService;
            conversationService.addConversationListener(mConversationListener = new IYWConversationListener() {
                @Override
                public void onItemUpdated() {
                    // The update can arrive while the fragment has no activity, so the badge is
                    // only shown when one exists.
                    if (getActivity() != null) {
                        ((MainActivity) getActivity()).showMsgPoint();
                    }

                    getConversationDataOnline();

                }
            });

            // Unlike getConversationDataOnline, a null list is passed through here unchanged.
            recentConvs = conversationService.getConversationList();
            centerMessageAdapter.reLoadData(recentConvs);


        }
    }

    /**
     * Shares this object's lock with setUserMsgInfo. Does nothing while the service is null, and
     * turns a null list into an empty one before reloading the adapter.
     */
    private synchronized void getConversationDataOnline() {
        IMController imController = IMController.getInstance();

        IYWConversationService conversationService = imController.getConversationService();
        if (conversationService != null) {

            recentConvs = conversationService.getConversationList();
            if (recentConvs == null) {
                recentConvs = new ArrayList<>();
            }
            centerMessageAdapter.reLoadData(recentConvs);

        }
    }

    private void initMsgList() {


        // closes the swiped-open item when a touch lands outside its delete button
        mOnTouchListener = new OnTouchListener() {
            @Override
            public boolean onTouch(MotionEvent event) {
                boolean flag = false;
                switch (event.getActionMasked()) {
                    case MotionEvent.ACTION_DOWN:
                        // On ACTION_DOWN with an active or open item, a touch outside that item's
                        // delete button closes the item and returns true; every other event
                        // returns false.
                        if (centerMessageAdapter.hasActiveItem() || centerMessageAdapter.hasOpenItem()) {
                            DragDeleteItem item = centerMessageAdapter.getActiveItem();
                            View delete = item.getDeleteItem();
                            Rect rect = new Rect();
                            delete.getGlobalVisibleRect(rect);

                            if (!checkRule(event, rect)) {
                                flag = true;
                                item.doClose();
                            }

                        }

                        break;
                }
                return flag;
            }
        };
        ((MainActivity) mActivity).registEvent(mOnTouchListener);

        LinearLayoutManager layoutManager = new LinearLayoutManager(mActivity) {
            @Override
            public boolean canScrollVertically() {

                // Vertical scrolling is off while an item is open or being dragged, and on only
                // when neither holds.
                return centerMessageAdapter.hasOpenItem() || centerMessageAdapter.isDrag() ? false : true;
            }

            @Override
            public void onLayoutChildren(RecyclerView.Recycler recycler, RecyclerView.State state) {
                try {
                    super.onLayoutChildren(recycler, state);
                } catch (IndexOutOfBoundsException e) {
                    Log.e("LinearLayoutManager", "meet a IOOBE in RecyclerView");
                }
            }
        };
        mMsgRecycler.setLayoutManager(layoutManager);
        // Starts with no data; initIM and getConversationDataOnline load the conversations.
        centerMessageAdapter = new CenterMessageAdapter(mActivity, null);
        mMsgRecycler.setAdapter(centerMessageAdapter);
        centerMessageAdapter.setOnItemClickListener(this);
        centerMessageAdapter.setOnDeleteListener(this);
    }

    /**
     * True when the raw touch point is inside the rect, edges included; e.g. with left 900 and
     * right 1080, rawX 950 is inside and rawX 800 is outside.
     */
    private boolean checkRule(MotionEvent event, Rect rect) {

        return !(event.getRawY() < rect.top ||
                event.getRawY() > rect.bottom ||
                event.getRawX() < rect.left ||
                event.getRawX() > rect.right);


    }

    /**
     * Implemented by the listener built in initMsgList and handed to MainActivity.registEvent.
     */
    public interface OnTouchListener {
        boolean onTouch(MotionEvent event);
    }


    /**
     * Delivered on the main thread and re-requests the counts and matches.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onUpdateEvent(UpdateEvent event) {
        requestInfo();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void reloadConversation(ReloadEvent event) {
        // Only flag 1 redraws the existing list; it does not read the conversations again.
        if (event.getFlag() == 1
                && centerMessageAdapter != null) {

            centerMessageAdapter.notifyDataSetChanged();
        }
    }

    /**
     * 获取资料
     */
    public void requestInfo() {

        // The spinner is turned off by the success or the error path.
        swipeRefreshLayout.setRefreshing(true);

        // Sets the force-network flag on the shared HttpMethods instance to false before this
        // request.
        HttpMethods.initOkHttp().setForceNetwork(false);

        SubscriberOnNextListener onNextListener = new SubscriberOnNextListener<UserMsgInfo>() {
            @Override
            public void onNext(UserMsgInfo info) {
                onMsgInfoLoaded(info);
            }

            @Override
            public void onError(int code, String msg) {
                // The view may already be unbound when the error arrives.
                if (swipeRefreshLayout != null) {
                    swipeRefreshLayout.setRefreshing(false);
                }
                toast(msg, Toast.LENGTH_SHORT);
            }

            protected void onMsgInfoLoaded(UserMsgInfo info) {

                // The copy is saved before display so that updateFromLocalData can show it on the
                // next start, before the network answers.
                IApplication.getAppInstance().saveUserMsgInfoToLocal(info);

                // The binding nulls the view fields on unbind, and the answer can arrive after the
                // view is gone.
                if (swipeRefreshLayout != null) {
                    setUserMsgInfo(info);

                    swipeRefreshLayout.setRefreshing(false);
                }
            }
        };
        ProgressSubscriber subscriber = new ProgressSubscriber(onNextListener, mActivity, false);
        HttpMethods.initOkHttp().getMessageInfo(subscriber);
    }

    private void showError(boolean show) {
        String error = getString(R.string.net_error);

        cover.setVisibility(show ? View.VISIBLE : View.GONE);

        if (show) {
            tvError.setText(error);
        }
        msgContent.setVisibility(show ? View.GONE : View.VISIBLE);
    }

    /**
     * A null info is ignored and the previous values stay shown. "Show all" appears only with 5 or
     * more matches, e.g. 4 hides it and 5 shows it.
     */
    private synchronized void setUserMsgInfo(UserMsgInfo userMsgInfo) {
        if (userMsgInfo != null) {
            this.userMsgInfo = userMsgInfo;
            tvLike.setText(this.userMsgInfo.getLike_me_count() + "");
            tvSuperlike.setText(this.userMsgInfo.getSuper_like_me_count() + "");
            coupleAdapter.reLoadData(userMsgInfo.getCouple_list());
            if (userMsgInfo.getCouple_list().size() < 5) {
                tvAll.setVisibility(View.GONE);
            } else {
                tvAll.setVisibility(View.VISIBLE);
            }
        }
    }

    @Override
    public void onPushMessage(IYWContact contact, List<YWMessage> msgs) {

    }

    @Override
    public void onStart(SHARE_MEDIA share_media) {

    }

    @Override
    public void onResult(SHARE_MEDIA share_media) {
    }

    @Override
    public void onError(SHARE_MEDIA share_media, Throwable throwable) {
    }

    @Override
    public void onCancel(SHARE_MEDIA share_media) {
    }


    @Override
    public void onPause() {
        // Closes any open swipe item before the fragment pauses.
        reset();
        super.onPause();
    }

    /**
     * Closes the active item only when one is open, then resets the adapter state; resumeStatus in
     * onResume and onHiddenChanged is the counterpart.
     */
    private void reset() {
        if (centerMessageAdapter != null && centerMessageAdapter.hasOpenItem()) {
            centerMessageAdapter.getActiveItem().doClose();
        }
        if (centerMessageAdapter != null) {
            centerMessageAdapter.resetStatus();
        }
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        // Hiding closes swipe items; showing again restores the adapter state and clears the
        // new-match badge once more.
        if (hidden) {
            reset();
        } else {
            if (centerMessageAdapter != null) {
                centerMessageAdapter.resumeStatus();
            }
            updateNewMatchStatus();
        }
        super.onHiddenChanged(hidden);

    }

    private void updateNewMatchStatus() {
        // Cleared each time the tab is set up or shown again.
        PrefsHelper.getInstance().putBoolean("new_match", false);
        MainActivity activity = ((MainActivity) mActivity);
        if (activity != null) {
            activity.showMsgPoint();
        }
    }

    @Override
    public void onDeleteClick(DragDeleteItem item, int position) {

        // The adapter also deletes the conversation from the IM conversation service.
        centerMessageAdapter.removeData(position);

    }

    @Override
    public void onClick(int position, View view) {
        YWConversation conversation = centerMessageAdapter.getItem(position);
        // The conversation id is cut to its short user id before opening the chat, and the swipe
        // state is reset afterwards.
        IMController.getInstance().openChat(getActivity(), AccountUtils.getShortUserID(conversation.getConversationId()));

        centerMessageAdapter.resetStatus();
    }
    @Override
    public void onDestroy() {
        LogUtil.logError("msg onDestroy");

        // If no service was available in initIM, this is null and no listener is removed.
        IYWConversationService conversationService = mConversationService;
        if (conversationService != null) {
            conversationService.removeP2PPushListener(this);
            conversationService.removeConversationListener(mConversationListener);
        }
        // A fragment left registered would take UpdateEvent after its views are unbound.
        EventBus.getDefault().unregister(this);

        super.onDestroy();
    }


    /**
     * Removes the first match whose IM id equals tid from the adapter's own list, then reloads it;
     * when nothing matches, the list is reloaded unchanged.
     */
    public void removeFromCPlist(String tid) {

        List<UserMiniInfo> cpList = coupleAdapter.getDatas();
        if (cpList != null) {

            for (int i = 0; i < cpList.size(); i++) {
                if (cpList.get(i).getIm_userid().equals(tid)) {
                    cpList.remove(i);
                    break;
                }
            }
            coupleAdapter.reLoadData(cpList);

        }
    }

    @OnClick(R.id.tv_show_all)
    public void showAllCp() {
        startActivity(new Intent(mActivity, ShowAllCoupleAty.class));
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void removeRelationEvent(RemoveRelationEvent event) {
        // Shows the wait dialog and finishes it with the success text before the match is removed
        // from the strip.
        mActivity.getmWaitDialog().show();
        mActivity.getmWaitDialog().finishWork(getString(R.string.success_remove_relation));

        removeFromCPlist(event.getTid());
    }
}
