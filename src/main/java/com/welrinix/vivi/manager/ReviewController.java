/*
 * Watches incoming IM messages for review-rejection notices and, when one is seen, fetches review
 * results and writes their flags into the cached account. Plain videos are matched by id, only the
 * first say-hi video is updated, and the portrait flag is set on the profile. A flag of 2 posts a
 * SayHiEvent for say-hi or shows UpdateAvatarDialog for the portrait. The account is then saved
 * locally. cancel stops the latest request.
 */
package com.welrinix.vivi.manager;

import android.content.Context;

import com.alibaba.mobileim.conversation.YWMessage;
import com.welrinix.vivi.IApplication;
import com.welrinix.vivi.entity.ReviewResult;
import com.welrinix.vivi.entity.ReviewResultListBean;
import com.welrinix.vivi.entity.SayHiEvent;
import com.welrinix.vivi.entity.VideoInfo;
import com.welrinix.vivi.http.HttpMethods;
import com.welrinix.vivi.http.ProgressSubscriber;
import com.welrinix.vivi.http.SubscriberOnNextListener;
import com.welrinix.vivi.widget.UpdateAvatarDialog;

import java.lang.ref.WeakReference;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class ReviewController {
    private ProgressSubscriber subscription;
    /**
     * Held weakly so this controller does not keep a screen alive; get() can return null once it
     * is collected, and that value is passed to the subscriber and the dialog.
     */
    private WeakReference<Context> contextRef;
    private static final String SORRY_MESSAGE_CN = "抱歉，您的";
    private static final String SORRY_MESSAGE_EN = "Sorry, my cutest ViVier";

    public ReviewController(Context context) {
        this.bindContext(context);
    }

    private void bindContext(Context context) {
        this.contextRef = new WeakReference<>(context);
    }

    public void checkMessages(List<YWMessage> messages) {
        boolean needCheckUser = false;
        for (YWMessage message : messages) {
            // Scanning stops at the first message holding either fragment, so ten matching
            // messages still cause only one request.
            if (message.getContent().contains(SORRY_MESSAGE_CN) || message.getContent().contains(SORRY_MESSAGE_EN)) {
                needCheckUser = true;
                break;
            }
        }
        if (needCheckUser) {
            requestReview();
        }
    }

    private void requestReview() {
        // Each call replaces the stored subscription, so cancel stops only the most recent
        // request. Errors are ignored.
        subscription = new ProgressSubscriber<>(new SubscriberOnNextListener() {
            @Override
            public void onNext(Object object) {
                handleReviewResult((ReviewResultListBean) object);
            }

            public void handleReviewResult(ReviewResultListBean result) {
                applyReviewResults(result);
            }

            @Override
            public void onError(int type, String message) {
            }
        }, contextRef.get(), false);
        HttpMethods.initOkHttp().getReviewResult(subscription);
    }

    private void applyReviewResults(ReviewResultListBean result) {
        List<ReviewResult> plainVideos = result.getPlain_videos();
        if (plainVideos != null && plainVideos.size() > 0) {
            List<VideoInfo> currentVideos = IApplication.getAppInstance().getAccountBean().getPlain_videos();
            if (currentVideos != null && currentVideos.size() != 0) {
                // Every current video whose vid equals a result's object_id takes its review flag;
                // results with no matching video are skipped.
                for (ReviewResult resultVideo : plainVideos) {
                    for (VideoInfo currentVideo : currentVideos) {
                        if (resultVideo.getObject_id().equals(currentVideo.getVid())) {
                            currentVideo.setFlag(resultVideo.getReview_flag());
                        }
                    }
                }
            }
        }
        ReviewResult sayHiVideoResult = result.getSayhi_video();
        if (sayHiVideoResult != null) {
            List<VideoInfo> currentVideos = IApplication.getAppInstance().getAccountBean().getSayhi_videos();
            if (currentVideos != null && currentVideos.size() > 0) {
                // Only the first say-hi video gets the flag.
                currentVideos.get(0).setFlag(sayHiVideoResult.getReview_flag());
                if (sayHiVideoResult.getReview_flag() == 2) {
                    EventBus.getDefault().post(new SayHiEvent(2));
                }
            }
        }

        ReviewResult portrait = result.getUser();
        if (portrait != null) {
            IApplication.getAppInstance().getAccountBean().getProfile().setPortrait_flag(portrait.getReview_flag());
            if (portrait.getReview_flag() == 2) {
                new UpdateAvatarDialog(contextRef.get(), true).show();
            }
        }
        // Saved on every response, even when none of the three sections was present.
        IApplication.getAppInstance().saveAccountToLocal();
    }

    public void cancel() {
        if (subscription != null) {
            // After unsubscribing the field is cleared, so a second cancel does nothing.
            subscription.unsubscribe();
            subscription = null;
        }
    }
}
