/*
 * Drives a short-video feed. A ViewPager pages through video beans that are fetched from the
 * server one page at a time, and four recycled player views are bound to pages by position modulo
 * 4. The touch listener and page selection together enforce gates on further swiping: a daily view
 * limit, an approved or uploaded sayhi video, and location permission. Each gate is reported
 * through PlayListener callbacks or a dialog. The daily watched count and the last video are
 * serialized per account uid into an app-private file by one background worker, and they reset
 * once the stored day has passed. Subclasses implement getItemView and onNeedUpLoadLocation, and
 * release must be called to unregister from the EventBus and cancel the pending mark request.
 */
package com.welrinix.vivi.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.location.Location;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import com.welrinix.vivi.IApplication;
import com.welrinix.vivi.R;
import com.welrinix.vivi.entity.LocationEvent;
import com.welrinix.vivi.entity.PermissionUpdateEvent;
import com.welrinix.vivi.entity.SayHiEvent;
import com.welrinix.vivi.entity.ShortVideoBean;
import com.welrinix.vivi.entity.VideoInfo;
import com.welrinix.vivi.entity.VideoViewInfo;
import com.welrinix.vivi.http.HttpMethods;
import com.welrinix.vivi.http.ProgressSubscriber;
import com.welrinix.vivi.http.SubscriberOnNextListener;
import com.welrinix.vivi.manager.LikeApiManager;
import com.welrinix.vivi.manager.LocationManager;
import com.welrinix.vivi.util.PrefsHelper;
import com.welrinix.vivi.util.VideoHistoryFilter;
import com.welrinix.vivi.widget.IPLVideoTextureView;
import com.welrinix.vivi.widget.LoadingDialog;
import com.welrinix.vivi.widget.VideoLimitDialog;
import com.syvovia.common.LogUtil;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.InvalidClassException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.LinkedList;
import java.util.List;
import java.util.concurrent.LinkedBlockingDeque;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Vp适配器 相关逻辑
 */
public abstract class LoopVPAdapter<T> extends PagerAdapter implements
        ViewPager.OnPageChangeListener {
    /**
     * Every use goes through get(), which returns null once the context has been collected; the
     * file helpers catch the resulting exception.
     */
    protected WeakReference<Context> mContext;
    protected ViewPager mViewPager;
    /**
     * 超出限制时监听
     */
    private VideoLimitDialog.OnClickListener mSureListener;
    /**
     * 视频切换回调监听
     */
    protected PlayListener mPlayListener;
    /**
     * Always four player views, reused for pages by position % 4; refresh replaces all of them.
     */
    protected ArrayList<View> views;
    /**
     * An index into views (0 to 3) of the view now playing, not a page position; pause and
     * onResume act on it.
     */
    private int currentPosition = 0;
    /**
     * Sent with each feed request; the constructor replaces the default.
     */
    private String mFilter = "all";
    /**
     * The dialog shown by showLoading, or null after closeLoading.
     */
    LoadingDialog pd;
    /**
     * 当前滑动到的位置
     */
    private int slideCount = 0;
    /**
     * 当前视频播放集合
     */
    private List<ShortVideoBean.ListBean> lists = new LinkedList<>();
    /**
     * 本地已经播放的视频信息
     */
    private VideoViewInfo mVideoViewInfo;
    /**
     * 保存已经完成的视图信息         线程池
     */
    private ThreadPoolExecutor mThreadPoolExecutor;
    /**
     * 保存已经完成的视图信息
     */
    private SaveInfoRunnable mSaveInfoRunnable;

    /**
     * Writes one VideoViewInfo snapshot to the per-account file; saveVideoData creates it and
     * submits it to the single-thread executor.
     */
    public class SaveInfoRunnable implements Runnable {

        public SaveInfoRunnable(VideoViewInfo info) {
            this.info = info;
        }

        public VideoViewInfo info;

        @Override
        public void run() {
            Log.e("SaveInfoRunable", "SaveInfoRunable:" + info.getCurrCount());
            // The file name is the fixed prefix plus the account uid, the same key that
            // getSeenVideoFromLocal reads and checkDataUpdate clears, so each account keeps its
            // own count.
            saveObject(info, "video_seen_info" + IApplication.getAppInstance().getAccountBean().getUid());
        }
    }

    /**
     * 是否有视频没有更多了
     */
    private boolean noData = true;
    /**
     * 一天看视频的最多次数
     */
    private int maxVideoViewCount = 20;
    /**
     * 当前已经看过的视频个数
     */
    private int currentCount = 1;
    /**
     * While true, swipes are consumed and releasing the finger calls shouldUpdateSayHi.
     * sayHiApproved and a SayHiEvent with status 2 set it, and status 1 clears it.
     */
    private boolean forbiddenView;
    /**
     * 已经超出限制了
     */
    private boolean canViewMore = true;
    /**
     * Sentinel appended at the end of lists once no more unwatched videos come back;
     * onPageSelected compares against it by identity, so it is never saved as the last video.
     */
    private ShortVideoBean.ListBean nullBean = new ShortVideoBean.ListBean();

    /**
     * Handed to every player view, including the ones rebuilt in refresh.
     */
    private LikeApiManager.LikeListener likeListener;
    /**
     * 地址权限位
     */
    private boolean mHasLocation = true;

    /**
     * Set when the watched count reaches maxViewCountWOSayHi and the account has no sayhi video;
     * it blocks swiping until a SayHiEvent with status 0 clears it.
     */
    private boolean noUploadSayHi;
    /**
     * 视频标记请求
     */
    private ProgressSubscriber mMarkSubscriber;
    /**
     * 暂停滑动
     */
    private boolean pauseScroll = false;
    /**
     * 发送sayhi 最大视屏个数
     */
    private int maxViewCountWOSayHi = 10;
    /**
     * 此次加载是否需要通知适配器
     */
    private boolean notifyBoo;
    // 当前是否还有视频更多
    private boolean hasMore = true;

    /**
     * True while a feed request is in flight; preLoading returns early, so only one request runs
     * at a time.
     */
    private boolean isLoading;

    /**
     * 构造函数 初始化目录/创建4个播放视图
     *
     * @param context
     * @param viewPager    容器
     * @param playListener
     * @param listener
     * @param filter
     */
    @SuppressLint("ClickableViewAccessibility")
    public LoopVPAdapter(Context context, ViewPager viewPager, PlayListener playListener,
                         LikeApiManager.LikeListener listener, String filter, VideoLimitDialog.OnClickListener sureListener) {
        mContext = new WeakReference<>(context);
        // Subscriptions stay active until release is called.
        EventBus.getDefault().register(this);
        mSureListener = sureListener;
        views = new ArrayList<>();
        mPlayListener = playListener;
        mFilter = filter;
        likeListener = listener;
        // initData must run before preLoading, because preLoading reads currentCount and
        // forbiddenView to decide whether to request at all.
        initData();//检查本地缓存信息
        initWorkThread();//初始化保存线程池
        preLoading(false, true);//预加载视频
        //4个视图  循环复用
        for (int i = 0; i < 4; i++) {
            IPLVideoTextureView view = new IPLVideoTextureView(mContext.get());
            view.setLikeListener(likeListener);
            views.add(view);
        }
        // The views exist before the adapter is attached, because setAdapter triggers
        // instantiateItem, which indexes into views.
        mViewPager = viewPager;
        mViewPager.setAdapter(this);
        mViewPager.addOnPageChangeListener(this);

        // Returning true from onTouch consumes the event, so the ViewPager never sees it; every
        // gate stops a swipe this way, and ACTION_UP then shows the matching prompt.
        mViewPager.setOnTouchListener(new View.OnTouchListener() {
            private float beforeY;

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // While paused, every event passes through and all gates are skipped.
                if (pauseScroll) {
                    return false;
                }
                switch (event.getAction()) {
                    // A move to a larger Y than the last accepted one is consumed, as is any move
                    // while forbiddenView is set. For example, beforeY 500 and getY 520 give +20,
                    // so only moves toward a smaller Y can page forward.
                    case MotionEvent.ACTION_MOVE:
                        //不允许下滑
                        if (event.getY() - beforeY > 0 || forbiddenView) {
                            return true;
                        }
                        // When the daily limit is already reached and the finger moves toward a
                        // smaller Y, canViewMore is cleared, so the following ACTION_UP shows the
                        // limit dialog.
                        if (checkCanViewMore() && (event.getY() - beforeY < 0)) {
                            canViewMore = false;
                            return true;
                        }
                        if (noUploadSayHi) {
                            return true;
                        }
                        // beforeY advances only on moves that passed the checks above, so the
                        // direction test compares against the last accepted point.
                        beforeY = event.getY();
                        if (!mHasLocation) {
                            return true;
                        }
                        break;
                    case MotionEvent.ACTION_DOWN:
                        // Called for its side effect: if the stored day has passed, it resets
                        // currentCount to 1 and canViewMore to true before any gate is checked.
                        // The returned count is not used here.
                        beforeY = event.getY();
                        checkDataUpdate();
                        break;
                    // Gates are checked in a fixed order: sayhi approval, daily limit, location,
                    // then sayhi upload. Only the first one that blocks is prompted.
                    case MotionEvent.ACTION_UP:
                        //不允许播放
                        if (forbiddenView) {
                            if (mPlayListener != null) {
                                mPlayListener.shouldUpdateSayHi();
                            }
                            return true;
                        }
                        if (!canViewMore) {
                            showLimitDialog();
                            return true;
                        }
                        //申请位置权限
                        if (!mHasLocation) {
                            requestLocationPermission();
                            return true;
                        }
                        //上传sayhi
                        if (noUploadSayHi) {
                            if (mPlayListener != null) {
                                mPlayListener.shouldUploadSayHi();
                            }
                            return true;
                        }
                        //上滑到底部允许继续上滑
                        if (lists != null && slideCount == lists.size() - 1 && hasMore) {
                            // On the last loaded page, with more available, releasing the finger
                            // requests the next page with progress shown; preLoading skips the
                            // request while one is already in flight.
                            preLoading(false, true);
                        }
                        break;
                }
                return false;
            }
        });
    }

    private void initWorkThread() {
        //负责保存视频播放信息的 线程池
        LinkedBlockingDeque<Runnable> workQueue = new LinkedBlockingDeque<>();
        // There is one worker with an unbounded queue, so saves run one at a time in submission
        // order and the last submitted count is the one left on disk. The worker ends after 20 s
        // idle.
        mThreadPoolExecutor = new ThreadPoolExecutor(1, 1, 20, TimeUnit.SECONDS, workQueue);
        mThreadPoolExecutor.allowCoreThreadTimeOut(true);
    }

    /**
     * Returns true once the limit is reached. With a limit of 40, it is true from a count of 40
     * on, and true means no further viewing.
     */
    private boolean checkCanViewMore() {
        return currentCount >= maxVideoViewCount;
    }

    /**
     * 初始化信息  限制条件
     */
    private void initData() {
        // Playback is forbidden from the start when sayHiApproved reports false.
        forbiddenView = !sayHiApproved();
        int shortvideo = IApplication.getAppInstance().limit_shortvideo;
        // A value of 0 falls back to 40: 0 gives 40, and 25 gives 25.
        maxVideoViewCount = shortvideo == 0 ? 40 : shortvideo;
        //获取视屏已经播放的信息
        initVideoInfo();
    }

    /**
     * 检查是否有视频信息
     */
    private void initVideoInfo() {
        // The stored info is null when there is no file or it cannot be read; today's count is
        // then taken from it.
        mVideoViewInfo = getSeenVideoFromLocal();
        currentCount = checkDataUpdate();
    }

    /**
     * 检测数据更新 跨天检测
     */
    private int checkDataUpdate() {
        // With no stored info the count starts at 1, which counts the video shown first.
        int count = 1;
        //存在本地数据
        if (mVideoViewInfo != null) {
            long nowMill = System.currentTimeMillis();
            Calendar nowCal = Calendar.getInstance();
            nowCal.setTimeInMillis(nowMill);
            long saveMill = mVideoViewInfo.getTime();
            Calendar saveCal = Calendar.getInstance();
            saveCal.setTimeInMillis(saveMill);
            // The stored time counts as a past day when the current day of month, month or year is
            // greater. For example, info saved on the 3rd with count 12 returns 12 on the 3rd; on
            // the 4th the file is deleted and 1 is returned.
            if (nowCal.get(Calendar.DAY_OF_MONTH) > saveCal.get(Calendar.DAY_OF_MONTH)
                    || nowCal.get(Calendar.MONTH) > saveCal.get(Calendar.MONTH)
                    || nowCal.get(Calendar.YEAR) > saveCal.get(Calendar.YEAR)) {
                //清除数据
                clearCache("video_seen_info" + IApplication.getAppInstance().getAccountBean().getUid());
                //重置
                // The loaded info now counts as today's, so later touches keep the new count.
                mVideoViewInfo.setTime(nowMill);
                canViewMore = true;
                currentCount = 1;
            } else {
                count = mVideoViewInfo.getCurrCount();
            }
        }
        return count;
    }

    /**
     * 检查SayHi视频是否审核通过
     */
    private boolean sayHiApproved() {
        // Defaults to true, so an empty or null sayhi list, or any exception during the lookup,
        // allows playback.
        boolean canPlay = true;
        try {
            VideoInfo videoInfo = IApplication.getAppInstance().getAccountBean().getSayhi_videos().get(0);
            // Only flag 2 on the first sayhi video blocks playback.
            canPlay = !(videoInfo.getFlag() == 2);
        } catch (Exception e) {

        }
        return canPlay;
    }

    /**
     * Same effect as setHasLocation.
     */
    public void hasLocation(boolean hasLocation) {
        mHasLocation = hasLocation;
    }

    /**
     * No thread mode is given, so this runs on the posting thread; a permission update only lifts
     * the location gate.
     */
    @Subscribe
    public void resumeLocationLimit(PermissionUpdateEvent event) {
        hasLocation(true);
    }

    /**
     * No dialog is shown once the context has been collected.
     */
    private void showLimitDialog() {
        if (mContext.get() != null) {
            VideoLimitDialog videoLimitDialog = new VideoLimitDialog(mContext.get(), R.style.customDialog, maxVideoViewCount);
            videoLimitDialog.setListener(mSureListener);
            videoLimitDialog.show();
        }
    }

    /**
     * Status 0 lifts the upload gate, 1 lifts the approval gate and 2 sets it; any other value
     * changes nothing.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void changeUpdateSayhiStatus(SayHiEvent event) {
        switch (event.getSayHiStatus()) {
            case 0:
                noUploadSayHi = false;
                break;
            case 1:
                forbiddenView = false;
                break;
            case 2:
                forbiddenView = true;
                break;
        }
    }

    private boolean checkLocation() {
        return LocationManager.getInstance().getLastLocation() != null;
    }

    private void requestLocationPermission() {
        if (mPlayListener != null) {
            mPlayListener.showLocationView();
        }
    }

    public void setHasLocation(boolean hasLocation) {
        mHasLocation = hasLocation;
    }

    protected abstract View getItemView(T item);

    @Override
    public int getCount() {
        // The count includes the sentinel and any last-viewed videos that the gates appended, so
        // those are pages too.
        return lists.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object o) {
        return view == o;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        Log.e("LoopVPAdapter", "instantiateItem:" + position);
        // Pages map onto the four views by position modulo 4, so page 5 uses view 1; the bean is
        // bound on every instantiation and replaces the one that view showed before.
        int newPosition = position % 4;
        ShortVideoBean.ListBean bean = lists.get(position);
        ((IPLVideoTextureView) views.get(newPosition)).setTargetInfo(bean);
        //开始第一个
        if (currentPosition == 0 && position == 0) {
            ((IPLVideoTextureView) views.get(0)).start();
            // Only the very first page starts on its own; later pages start in onPageSelected. Any
            // exception from the id lookup or the request is ignored.
            try {
                markVideo(lists.get(slideCount).getInfo().getVid());
            } catch (Exception e) {

            }
            // Approval is checked again here, so an unapproved sayhi blocks swiping right after
            // the first video starts.
            if (!sayHiApproved()) {
                forbiddenView = true;
                if (mPlayListener != null) {
                    mPlayListener.shouldUpdateSayHi();
                }
            }
        }
        container.addView(views.get(newPosition));
        return views.get(newPosition);
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        // The same modulo picks the view to stop and remove, since pages that share a remainder
        // share a view.
        int newPosition = position % 4;
        ((IPLVideoTextureView) views.get(newPosition)).stop();
        container.removeView(views.get(newPosition));
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    /**
     * currentPosition still holds the previous view index on entry, so the old view stops before
     * the new one starts and only then is replaced.
     */
    @Override
    public void onPageSelected(int position) {
        //滑动出去的位置
        int newPosition = position % 4;
        //停掉之前的视图
        ((IPLVideoTextureView) views.get(currentPosition)).stop();
        ((IPLVideoTextureView) views.get(newPosition)).start();
        currentPosition = newPosition;
        // Every page change counts as one more watched video.
        currentCount++;//累加
        // slideCount now indexes the page just shown, which is marked as watched.
        slideCount++;
        try {
            markVideo(lists.get(slideCount).getInfo().getVid());
        } catch (Exception e) {

        }
        //保存当前视图
        if (lists.get(slideCount) != nullBean) {
            // The sentinel is skipped by identity, so it is never stored as the last video.
            saveVideoData(currentCount, lists.get(slideCount));
        }

        //不允许播放
        if (forbiddenView) {
            if (mPlayListener != null) {
                mPlayListener.shouldUpdateSayHi();
            }
        } else {
            // On the fifth page (slideCount 4), missing location permission clears mHasLocation;
            // the touch listener then blocks the next swipe and asks for the location view on
            // release.
            if (slideCount == 4 && !LocationManager.getInstance().hasLocationPermission()) {
                mHasLocation = false;//检查位置上传权限
            }
            // On the fourth page, an account with no sayhi videos is shown the guide; the stored
            // preference flag keeps it from showing a second time.
            if (slideCount == 3) {
                try {
                    boolean sayhiEmpty = (IApplication.getAppInstance().getAccountBean().getSayhi_videos() == null
                            || IApplication.getAppInstance().getAccountBean().getSayhi_videos().size() == 0);
                    if (sayhiEmpty && !PrefsHelper.getInstance().getBoolean("guide_say_hi")) {
                        PrefsHelper.getInstance().putBoolean("guide_say_hi", true);
                        mPlayListener.showNav();
                    }

                } catch (Exception e) {

                }

            }
            //最大浏览数量没有SayHi
            if (currentCount >= maxViewCountWOSayHi && !checkHasSayHi()) {
                // Once maxViewCountWOSayHi videos (10) have been watched with no sayhi, the upload
                // gate closes and the prefetch below is skipped.
                noUploadSayHi = true;
                if (mPlayListener != null) {
                    mPlayListener.shouldUploadSayHi();
                }
            } else {
                // Prefetch starts when fewer than three pages lie ahead: with 10 items, position 8
                // gives 11 > 10. It also needs hasMore and a count still under the daily limit.
                if (hasMore && position + 3 > lists.size() && currentCount < maxVideoViewCount) {
                    // With a request already running, a loading dialog is shown; the preLoading
                    // call below returns at once, and the running request's callback closes the
                    // dialog.
                    if (isLoading) {
                        showLoading();
                    }
                    preLoading(false, false);
                }
            }

        }
    }

    /**
     * 是否有SayHi上传
     */
    private boolean checkHasSayHi() {
        // Any exception while reading the list counts as no sayhi.
        boolean containsSayhi = false;
        try {
            List<VideoInfo> sayhi_videos = IApplication.getAppInstance().getAccountBean().getSayhi_videos();
            if (sayhi_videos != null && sayhi_videos.size() != 0) {
                containsSayhi = true;
            }
        } catch (Exception e) {

        }
        return containsSayhi;
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }

    public void setPauseScroll(boolean pauseScroll) {
        this.pauseScroll = pauseScroll;
    }

    /**
     * 停止播放
     */
    public void pause() {
        // currentPosition is a view index, so this pauses whichever of the four views is active.
        if (views != null && views.size() > 0) {
            ((IPLVideoTextureView) views.get(currentPosition)).pause();
        }
    }


    /**
     * 开始播放
     */
    public void onResume() {
        if (views != null && views.size() > 0) {
            ((IPLVideoTextureView) views.get(currentPosition)).start();
        }
    }

    public void destroy() {
        // Tears down all four players and detaches them; EventBus unregistration and cancelling
        // the mark request are left to release.
        for (int i = 0; i < views.size(); i++) {
            ((IPLVideoTextureView) views.get(i)).destroy();
        }
        if (mViewPager != null) {
            mViewPager.removeAllViews();
        }
        // Releases the shared history filter singleton that preLoading uses.
        VideoHistoryFilter.getInstance().release();
    }

    /**
     * 设置播放视频的筛选字段
     *
     * @param filter
     */
    public void setFilter(String filter) {
        // Takes effect on the next preLoading request; items already loaded are kept.
        mFilter = filter;
    }

    /**
     * Callbacks the adapter uses to ask its host to play, show the location prompt, ask for a
     * sayhi update or upload, and show the guide.
     */
    public interface PlayListener<T> {
        public void play(T t);

        public void showLocationView();

        public void shouldUpdateSayHi();

        public void shouldUploadSayHi();

        public void showNav();
    }

    /**
     * 获取 相关信息
     */
    public void preLoading(final boolean notifyBoo, boolean showProgress) {
        // Further calls are dropped until a callback clears isLoading.
        if (isLoading) {
            return;
        }
        // When playback is forbidden, the last viewed video is appended as a page, and the checks
        // below still run.
        if (forbiddenView) {
            addLastViewVideo();
        }
        // Checked in order: no sayhi after maxViewCountWOSayHi videos, then the daily limit.
        // Either one appends the last viewed video instead of making a request.
        if (currentCount >= maxViewCountWOSayHi && !checkHasSayHi()) {
            if (mPlayListener != null) {
                mPlayListener.shouldUploadSayHi();
            }
            noUploadSayHi = true;
            addLastViewVideo();
        } else if (checkCanViewMore()) {
            addLastViewVideo();
            showLimitDialog();
        } else {
            isLoading = true;
            // Kept in a field because the asynchronous callback reads it later through
            // LoopVPAdapter.this.
            this.notifyBoo = notifyBoo;
            HttpMethods.getInstance().setForceNetwork(false);
            HttpMethods.getInstance().getShortVideo(new ProgressSubscriber(new SubscriberOnNextListener<ShortVideoBean>() {
                @Override
                public void onNext(ShortVideoBean bean) {
                    closeLoading();
                    isLoading = false;
                    // A reload first empties the list, rebuilds the views and counters through
                    // refresh, and clears the watched history, so the new page starts from
                    // position 0.
                    if (LoopVPAdapter.this.notifyBoo) {
                        lists.clear();
                        refresh();
                        VideoHistoryFilter.getInstance().clearWatched();
                    }
                    if (bean != null && bean.getList() != null && bean.getList().size() != 0) {
                        // Only the videos the history filter returns are appended; the full server
                        // page, not just the kept part, is then added to that filter.
                        List<ShortVideoBean.ListBean> filter = VideoHistoryFilter.getInstance().filterUnwatched(bean.getList());
                        lists.addAll(filter);
                        // A page of fewer than 6 items, or one whose items were all filtered out,
                        // ends the feed: the sentinel is appended and hasMore stops further
                        // requests. For example, 4 returned items end it even if all 4 are kept.
                        if (bean.getList().size() < 6 || filter.size() == 0) {
                            addNullBean();
                            hasMore = false;
                        }
                        VideoHistoryFilter.getInstance().addVideos(bean.getList());
                        LoopVPAdapter.this.notifyDataSetChanged();

                    } else {
                        // An empty or missing page ends the feed the same way.
                        hasMore = false;
                        addNullBean();
                    }
                }

                @Override
                public void onError(int code, String error) {
                    closeLoading();
                    isLoading = false;
                    // A failure leaves hasMore true, so the next release on the last page retries.
                    hasMore = true;
                }
            }, mContext.get(), showProgress), mFilter);
        }
    }

    /**
     * Appends the video saved with the stored info; with no stored info nothing is added and the
     * pager is not notified.
     */
    private void addLastViewVideo() {
        if (mVideoViewInfo != null) {
            lists.add(mVideoViewInfo.getLastVideo());
            notifyDataSetChanged();
        }
    }

    private void addNullBean() {
        // Adds the sentinel only if the list does not already contain it, so repeated end-of-feed
        // responses add no extra empty pages.
        if (!lists.contains(nullBean)) {
            lists.add(nullBean);
            notifyDataSetChanged();
        }
    }

    public void showLoading() {
        // Each call builds a new dialog and overwrites pd.
        pd = new LoadingDialog(mContext.get(), R.style.ProgressDialog);
        pd.setCancelable(false);
        pd.show();
    }

    public void closeLoading() {
        // With no dialog showing, pd is simply left null.
        if (pd != null) {
            pd.dismiss();
        }
        pd = null;
    }

    /**
     * 刷新视频列表 并重新创建4个播放视图
     */
    public void refresh() {
        //停止播放...销毁
        for (int i = 0; i < 4; i++) {
            ((IPLVideoTextureView) views.get(i)).destroy();
        }
        // Fresh views replace the destroyed ones, so every page is instantiated anew.
        views.clear();
        //加载到容器里面去
        for (int i = 0; i < 4; i++) {
            IPLVideoTextureView view = new IPLVideoTextureView(mContext.get());
            view.setLikeListener(likeListener);
            views.add(view);
        }
        hasMore = true;
        currentPosition = 0;
        // currentCount is set to 1 and then initVideoInfo replaces it with today's stored count,
        // for example 12 if 12 were recorded today.
        currentCount = 1;
        initVideoInfo();
        slideCount = 0;
        // Setting the adapter again makes the pager rebuild from page 0, where instantiateItem
        // starts the first view. slideCount is reset first because that start marks
        // lists.get(slideCount).
        mViewPager.setAdapter(this);
    }

    /**
     * 保存视频播放信息
     *
     * @param currCount
     * @param lastVideo
     */
    public void saveVideoData(int currCount, ShortVideoBean.ListBean lastVideo) {
        // A fresh snapshot is stamped with the current time on each call, so checkDataUpdate later
        // compares against the most recent view.
        VideoViewInfo info = new VideoViewInfo();
        if (lastVideo != null) {
            info.setLastVideo(lastVideo);
        }
        info.setCurrCount(currCount);
        info.setTime(System.currentTimeMillis());
        if (mThreadPoolExecutor != null) {
            // The write happens on the single worker thread, off the calling thread.
            mThreadPoolExecutor.execute(new SaveInfoRunnable(info));
        }
    }

    /**
     * 获取视频播放信息
     */
    public VideoViewInfo getSeenVideoFromLocal() {
        // Returns null when no file exists or it cannot be read; the cast expects the file to hold
        // a VideoViewInfo.
        return (VideoViewInfo) readObject("video_seen_info" + IApplication.getAppInstance().getAccountBean().getUid());
    }

    /**
     * 保存对象
     *
     * @param ser
     * @param file
     * @return
     */
    public synchronized boolean saveObject(Serializable ser, String file) {

        FileOutputStream fos = null;
        ObjectOutputStream oos = null;
        try {
            // The file is deleted first, so opening it in append mode still leaves exactly one
            // serialized object in it. The method is synchronized, so two callers cannot
            // interleave the delete and the write.
            clearCache(file);
            fos = mContext.get().openFileOutput(file, Context.MODE_APPEND);
            oos = new ObjectOutputStream(fos);
            oos.writeObject(ser);
            oos.flush();
            return true;
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        } finally {
            // Either stream is null if opening failed; the resulting exception is caught.
            try {
                oos.close();
            } catch (Exception e) {
            }
            try {
                fos.close();
            } catch (Exception e) {
            }
        }
    }

    /**
     * 获取一个对象
     *
     * @param file
     * @return
     */
    public Serializable readObject(String file) {
        // A missing file returns null without opening any stream.
        if (!isExistDataCache(file))
            return null;
        FileInputStream fis = null;
        ObjectInputStream ois = null;
        try {
            fis = mContext.get().openFileInput(file);
            ois = new ObjectInputStream(fis);
            return (Serializable) ois.readObject();
        } catch (FileNotFoundException e) {
        } catch (Exception e) {
            e.printStackTrace();
            // A stored object whose class no longer matches the loaded one is deleted, so the next
            // read finds no file and starts from a count of 1.
            if (e instanceof InvalidClassException) {
                File data = mContext.get().getFileStreamPath(file);
                data.delete();
            }
        } finally {
            try {
                ois.close();
            } catch (Exception e) {
            }
            try {
                fis.close();
            } catch (Exception e) {
            }
        }
        return null;
    }

    /**
     * 清除缓存
     *
     * @param file
     */
    public void clearCache(String file) {
        try {
            // A collected context makes get() return null; the exception is logged and nothing is
            // deleted.
            File data = mContext.get().getFileStreamPath(file);
            if (data.exists())
                data.delete();
        } catch (Exception e) {
            LogUtil.logError(e.getMessage());
        }
    }

    /**
     * 判断缓存是否存在
     *
     * @param file
     * @return
     */
    private boolean isExistDataCache(String file) {

        try {
            boolean exist = false;
            // Likewise returns false when the context is gone.
            File data = mContext.get().getFileStreamPath(file);
            if (data.exists())
                exist = true;
            return exist;
        } catch (Exception e) {
            LogUtil.logError(e.getMessage());
            return false;
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void getLocationInfo(LocationEvent event) {
        try {
            // A location event lifts the location gate and hands the position to the subclass; any
            // exception is logged, not thrown.
            mHasLocation = true;
            onNeedUpLoadLocation(event.getLocation());
        } catch (Exception e) {
            LogUtil.logError(getClass().getName() + ":" + e.getMessage());
        }
    }

    public abstract void onNeedUpLoadLocation(Location location);

    /**
     * 取消视频标记请求并注销事件订阅
     */
    public void release() {
        // Only the most recent mark request is held, so only that one is cancelled.
        if (mMarkSubscriber != null) {
            mMarkSubscriber.unsubscribe();
        }
        EventBus.getDefault().unregister(this);
    }

    /**
     * 标记视频已观看
     *
     * @param data 视频id
     */
    public void markVideo(String data) {
        // Each call replaces mMarkSubscriber; the response and any error are ignored, and no
        // progress is shown.
        mMarkSubscriber = new ProgressSubscriber<>(new SubscriberOnNextListener<String>() {
            @Override
            public void onNext(String s) {

            }

            @Override
            public void onError(int code, String error) {

            }
        }, mContext.get(), false);
        HttpMethods.getInstance().videoMark(mMarkSubscriber, data);
    }
}
