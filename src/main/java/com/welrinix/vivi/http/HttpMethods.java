/*
 * Gives the app one method per APIService endpoint, so screens never touch Retrofit directly.
 * Instead, a screen passes the Subscriber that should receive the outcome together with the
 * request values. The service proxy and the subscribe step are inherited from ApiClient, and this
 * class adds only a lazily created shared instance. No method returns anything: results, errors
 * and cancellation all travel through the caller's Subscriber, such as a ProgressSubscriber
 * feeding a SubscriberOnNextListener.
 */
package com.welrinix.vivi.http;

import com.welrinix.vivi.entity.ChattingBody;
import com.welrinix.vivi.entity.ConnectionBody;
import com.welrinix.vivi.entity.ExchangeRequest;
import com.welrinix.vivi.entity.Hobby;
import com.welrinix.vivi.entity.LikeBody;
import com.welrinix.vivi.entity.LocationBody;
import com.welrinix.vivi.entity.LoginBody;
import com.welrinix.vivi.entity.RechargeBean;
import com.welrinix.vivi.entity.RechargeBody;
import com.welrinix.vivi.entity.RechargeReq;
import com.welrinix.vivi.entity.RechargeResp;
import com.welrinix.vivi.entity.RegisterBean;
import com.welrinix.vivi.entity.ReportBody;
import com.welrinix.vivi.entity.ResetPwdBody;
import com.welrinix.vivi.entity.SettingBean;
import com.welrinix.vivi.entity.UpdateProfileBean;
import com.welrinix.vivi.entity.VCodeBean;
import com.welrinix.vivi.entity.VerifyBody;
import com.welrinix.vivi.entity.VideoInfo;

import rx.Observable;
import rx.Subscriber;

/**
 * Wraps each APIService call in one pattern. apiService builds the Observable, map applies a
 * new ResultExtractor, and subscribe attaches the caller's subscriber.
 */
public class HttpMethods extends ApiClient {

    /**
     * Created by the first initOkHttp call and returned unchanged afterwards; nothing in this
     * class ever clears it.
     */
    private static HttpMethods instance;

    /**
     * Builds the object only when none is stored yet, so whatever setup ApiClient performs runs
     * once, on that first call. Later calls return the stored object without doing any further
     * work.
     */
    public static HttpMethods initOkHttp() {
        if (null == instance) {
            instance = new HttpMethods();
        }
        return instance;
    }

    /**
     * Only delegates to initOkHttp, so both names hand out the same stored object.
     */
    public static HttpMethods getInstance() {
        return initOkHttp();
    }

    /**
     * Named sendVerifyCode here but it calls APIService.sendCode, a POST that requests a code.
     * verifyCode below PUTs the same VCodeBean type to the same path.
     */
    public void sendVerifyCode(Subscriber subscriber, VCodeBean bean) {
        Observable observable = apiService.sendCode(bean)
                .map(new ResultExtractor());
        subscribe(observable, subscriber);
    }

    public void getConfig(Subscriber subscriber) {
        Observable observable = apiService.getConfig()
                .map(new ResultExtractor());
        subscribe(observable, subscriber);
    }

    public void register(Subscriber subscriber, RegisterBean bean) {
        Observable observable = apiService.register(bean)
                .map(new ResultExtractor());
        subscribe(observable, subscriber);
    }

    public void login(Subscriber subscriber, LoginBody loginBody) {
        Observable observable = apiService.login(loginBody)
                .map(new ResultExtractor());
        subscribe(observable, subscriber);
    }

    /**
     * Goes to v1.5/user/forgetting. changePwd sends the same body type to the separate
     * /v1.0/user/passwd endpoint.
     */
    public void resetPwd(Subscriber subscriber, ResetPwdBody body) {
        Observable observable = apiService.resetPwd(body)
                .map(new ResultExtractor());
        subscribe(observable, subscriber);
    }

    /**
     * Pairs with exitChatting, which DELETEs a connection by channel name under the same realvideo
     * path.
     */
    public void chatConnection(Subscriber subscriber, ConnectionBody chatBody) {
        Observable observable = apiService.chatConnection(chatBody)
                .map(new ResultExtractor());
        subscribe(observable, subscriber);
    }

    public void chatting(Subscriber subscriber, ChattingBody chattingBody) {
        Observable observable = apiService.chatting(chattingBody)
                .map(new ResultExtractor());
        subscribe(observable, subscriber);
    }

    public void exitChatting(Subscriber subscriber, String channel_name) {
        Observable observable = apiService.exitChatting(channel_name)
                .map(new ResultExtractor());
        subscribe(observable, subscriber);
    }

    /**
     * filter_gender is sent as the query value, and a null value leaves it out.
     */
    public void getShortVideo(Subscriber subscriber, String filter_gender) {
        Observable observable = apiService.getShortVideo(filter_gender)
                .map(new ResultExtractor());
        subscribe(observable, subscriber);
    }

    /**
     * The wrapper name differs from the interface method it calls; APIService.update PUTs to
     * v1.5/user/profile and answers with ProfileBean.
     */
    public void updateProfile(Subscriber subscriber, UpdateProfileBean profileBean) {
        Observable observable = apiService.update(profileBean)
                .map(new ResultExtractor());
        subscribe(observable, subscriber);
    }

    public void getCoin(Subscriber subscriber) {
        Observable observable = apiService.getCoin()
                .map(new ResultExtractor());
        subscribe(observable, subscriber);
    }

    /**
     * Unlike most wrappers here, this one types its Subscriber and Observable with RechargeResp,
     * the payload type of APIService.recharge. getRechargeId below hits the same PUT path with a
     * RechargeBody instead.
     */
    public void recharge(Subscriber<RechargeResp> subscriber, RechargeReq req) {
        Observable<RechargeResp> observable = apiService.recharge(req)
                .map(new ResultExtractor());
        subscribe(observable, subscriber);
    }

    /**
     * Typed with RechargeBean, the payload declared by APIService.getRechargeItem; getRechargeItem
     * is the only other typed wrapper besides recharge.
     */
    public void getRechargeItem(Subscriber<RechargeBean> subscriber) {
        Observable<RechargeBean> observable = apiService.getRechargeItem()
                .map(new ResultExtractor());
        subscribe(observable, subscriber);
    }

    public void exchangeCoin(Subscriber subscriber, ExchangeRequest request) {
        Observable observable = apiService.exchangeCoin(request)
                .map(new ResultExtractor());
        subscribe(observable, subscriber);
    }

    public void getSetting(Subscriber subscriber) {
        Observable observable = apiService.getSetting()
                .map(new ResultExtractor());
        subscribe(observable, subscriber);
    }

    public void putSetting(Subscriber subscriber, SettingBean bean) {
        Observable observable = apiService.putSetting(bean)
                .map(new ResultExtractor());
        subscribe(observable, subscriber);
    }

    /**
     * This takes the same ResetPwdBody as resetPwd, but PUTs it to /v1.0/user/passwd.
     */
    public void changePwd(Subscriber subscriber, ResetPwdBody body) {
        Observable observable = apiService.changePwd(body)
                .map(new ResultExtractor());
        subscribe(observable, subscriber);
    }

    public void verifyCode(Subscriber subscriber, VCodeBean body) {
        Observable observable = apiService.verifyCode(body)
                .map(new ResultExtractor());
        subscribe(observable, subscriber);
    }

    public void uploadShortVideo(Subscriber subscriber, VideoInfo video) {
        Observable observable = apiService.uploadShortVideo(video)
                .map(new ResultExtractor());
        subscribe(observable, subscriber);
    }

    public void deleteShortVideo(Subscriber subscriber, String vid) {
        Observable observable = apiService.deleteShortVideo(vid)
                .map(new ResultExtractor());
        subscribe(observable, subscriber);
    }

    /**
     * userId fills the {user_id} segment; for example, 42 requests /v1.0/user/42/shortvideo.
     */
    public void getProfileVideo(Subscriber subscriber, int userId) {
        Observable observable = apiService.getProfileVideo(userId)
                .map(new ResultExtractor());
        subscribe(observable, subscriber);
    }

    public void getMessageInfo(Subscriber subscriber) {
        Observable observable = apiService.getMessageInfo()
                .map(new ResultExtractor());
        subscribe(observable, subscriber);
    }

    /**
     * The LikeBody travels in the request body and other_uid travels in the path, so both must be
     * supplied.
     */
    public void doLike(Subscriber subscriber, LikeBody body, int other_uid) {
        Observable observable = apiService.doLike(body, other_uid)
                .map(new ResultExtractor());
        subscribe(observable, subscriber);
    }

    public void report(Subscriber subscriber, ReportBody body, String other_uid) {
        Observable observable = apiService.report(body, other_uid)
                .map(new ResultExtractor());
        subscribe(observable, subscriber);
    }

    /**
     * Takes from before other_uid but passes them to APIService.getProfile as (other_uid, from);
     * callers must follow this method's order, not the interface's. For example, getProfile(s, 2,
     * "17") requests /v1.5/user/17/profile?from=2.
     */
    public void getProfile(Subscriber subscriber, int from, String other_uid) {
        Observable observable = apiService.getProfile(other_uid, from)
                .map(new ResultExtractor());
        subscribe(observable, subscriber);
    }

    public void uploadLocation(Subscriber subscriber, LocationBody body) {
        Observable observable = apiService.uploadLocation(body)
                .map(new ResultExtractor());
        subscribe(observable, subscriber);
    }

    /**
     * Keeps the interface order (other_uid, then from), which is the reverse of getProfile above.
     * For example, removeRelation(s, "17", 1) sends DELETE /v1.0/user/couple/17?from=1.
     */
    public void removeRelation(Subscriber subscriber, String other_uid, int from) {
        Observable observable = apiService.removeRelation(other_uid, from)
                .map(new ResultExtractor());
        subscribe(observable, subscriber);
    }

    /**
     * slide, bottom and top fill the query parameters of those names. For example,
     * getCouples(s, 1, "20", null) sends slide=1&bottom=20 and leaves top out.
     */
    public void getCouples(Subscriber subscriber, int slide, String bottom, String top) {
        Observable observable = apiService.getCouples(slide, bottom, top)
                .map(new ResultExtractor());
        subscribe(observable, subscriber);
    }

    /**
     * Shares the PUT /v1.0/user/wallet path with recharge, but sends a RechargeBody and expects
     * RechargeInfo data.
     */
    public void getRechargeId(Subscriber subscriber, RechargeBody body) {
        Observable observable = apiService.getRechargeId(body)
                .map(new ResultExtractor());
        subscribe(observable, subscriber);
    }

    /**
     * The body is posted to /v1.0/user/iap/receipt. The reply is declared as a bare HttpResult
     * with no data type.
     */
    public void verifyDeveloperPayload(Subscriber subscriber, VerifyBody body) {
        Observable observable = apiService.verifyDeveloperPayload(body)
                .map(new ResultExtractor());
        subscribe(observable, subscriber);
    }

    /**
     * Same query parameters as getCouples: slide, bottom and top.
     */
    public void getRecord(Subscriber subscriber, int slide, String bottom, String top) {
        Observable observable = apiService.getRecord(slide, bottom, top)
                .map(new ResultExtractor());
        subscribe(observable, subscriber);
    }

    /**
     * Only the uid in the path is sent, because the interface method declares no body.
     */
    public void videoMark(Subscriber subscriber, String shortvideo_uid) {
        Observable observable = apiService.videoMark(shortvideo_uid)
                .map(new ResultExtractor());
        subscribe(observable, subscriber);
    }

    public void createHobby(Subscriber subscriber, Hobby hobby) {
        Observable observable = apiService.createHobby(hobby)
                .map(new ResultExtractor());
        subscribe(observable, subscriber);
    }

    /**
     * page and category are primitive ints, so both query parameters are always sent; for example,
     * getTabList(s, 1, 3) adds ?page=1&category=3.
     */
    public void getTabList(Subscriber subscriber, int page, int category) {
        Observable observable = apiService.getTabList(page, category)
                .map(new ResultExtractor());
        subscribe(observable, subscriber);
    }

    public void getTopicTree(Subscriber subscriber) {
        Observable observable = apiService.getTopicTree()
                .map(new ResultExtractor());
        subscribe(observable, subscriber);
    }

    public void getReviewResult(Subscriber subscriber) {
        Observable observable = apiService.getReviewResult()
                .map(new ResultExtractor());
        subscribe(observable, subscriber);
    }
}
