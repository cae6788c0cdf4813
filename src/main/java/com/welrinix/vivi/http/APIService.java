/*
 * Declares the Retrofit endpoints the app calls on its backend: global config, accounts and
 * verification codes, matched video chat, short videos, profiles, wallet and recharge, couples,
 * settings, likes and reports, hobbies and topics. Each method pairs an HTTP verb and path with an
 * Observable of HttpResult. @Body objects are serialized as the request body, @Path values are
 * substituted into the URL, and @Query values are appended as parameters. HttpMethods wraps every
 * method here and maps each Observable through ResultExtractor before subscribing it. Methods that
 * return a bare HttpResult declare no payload type for the response data.
 */
package com.welrinix.vivi.http;

import com.welrinix.vivi.entity.AccountBean;
import com.welrinix.vivi.entity.ChattingBody;
import com.welrinix.vivi.entity.ConfigBean;
import com.welrinix.vivi.entity.ConnectionBean;
import com.welrinix.vivi.entity.ConnectionBody;
import com.welrinix.vivi.entity.CoupleListData;
import com.welrinix.vivi.entity.ExchangeRequest;
import com.welrinix.vivi.entity.GetTRecordsData;
import com.welrinix.vivi.entity.Hobby;
import com.welrinix.vivi.entity.HobbyListResp;
import com.welrinix.vivi.entity.HttpResult;
import com.welrinix.vivi.entity.LikeBean;
import com.welrinix.vivi.entity.LikeBody;
import com.welrinix.vivi.entity.ListVideoBean;
import com.welrinix.vivi.entity.LocationBody;
import com.welrinix.vivi.entity.LoginBody;
import com.welrinix.vivi.entity.ProfileBean;
import com.welrinix.vivi.entity.RechargeBean;
import com.welrinix.vivi.entity.RechargeBody;
import com.welrinix.vivi.entity.RechargeInfo;
import com.welrinix.vivi.entity.RechargeReq;
import com.welrinix.vivi.entity.RechargeResp;
import com.welrinix.vivi.entity.RegisterBean;
import com.welrinix.vivi.entity.ReportBody;
import com.welrinix.vivi.entity.ResetPwdBody;
import com.welrinix.vivi.entity.ReviewResultListBean;
import com.welrinix.vivi.entity.SettingBean;
import com.welrinix.vivi.entity.ShortVideoBean;
import com.welrinix.vivi.entity.TopicTreeData;
import com.welrinix.vivi.entity.UpdateProfileBean;
import com.welrinix.vivi.entity.UserMsgInfo;
import com.welrinix.vivi.entity.VCodeBean;
import com.welrinix.vivi.entity.VerifyBody;
import com.welrinix.vivi.entity.VideoInfo;
import com.welrinix.vivi.entity.WalletBean;

import retrofit2.http.Body;
import retrofit2.http.DELETE;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.PUT;
import retrofit2.http.Path;
import retrofit2.http.Query;

import rx.Observable;

public interface APIService {

    /**
     * This path has no leading slash, so Retrofit appends it to the base URL's own path; the paths
     * that start with "/" replace that path and resolve from the host root. The two forms reach
     * the same URL only when the base URL has no path of its own, so keep this in mind when adding
     * endpoints.
     */
    @GET("v1.0/config/global")
    Observable<HttpResult<ConfigBean>> getConfig();

    /**
     * 获取验证码
     *
     * @param bean 请求的body体
     * @return Observable 请求的实例
     */
    @POST("v1.0/user/vcode")
    Observable<HttpResult> sendCode(@Body VCodeBean bean);

    /**
     * register, login and resetPwd all answer with AccountBean, and their paths sit under v1.5
     * rather than v1.0.
     */
    @POST("v1.5/user/")
    Observable<HttpResult<AccountBean>> register(@Body RegisterBean registerBean);

    @POST("v1.5/user/session")
    Observable<HttpResult<AccountBean>> login(@Body LoginBody loginBody);

    @PUT("v1.5/user/forgetting")
    Observable<HttpResult<AccountBean>> resetPwd(@Body ResetPwdBody body);

    /**
     * 获取匹配用户会话
     */
    @POST("v1.0/realvideo/connection")
    Observable<HttpResult<ConnectionBean>> chatConnection(@Body ConnectionBody chatBody);

    @POST("v1.0/realvideo/meeting")
    Observable<HttpResult> chatting(@Body ChattingBody chattingBody);

    /**
     * Retrofit URL-encodes channel_name before it replaces {channel_name}, so a value containing
     * "/" stays a single path segment.
     */
    @DELETE("/v1.0/realvideo/connection/{channel_name}")
    Observable<HttpResult> exitChatting(@Path("channel_name") String channel_name);

    @GET("/v1.0/shortvideo/")
    Observable<HttpResult<ShortVideoBean>> getShortVideo(@Query("filter_gender") String filter_gender);

    @PUT("v1.5/user/profile")
    Observable<HttpResult<ProfileBean>> update(@Body UpdateProfileBean profileBean);

    @GET("/v1.0/user/wallet")
    Observable<HttpResult<WalletBean>> getCoin();

    /**
     * This uses the same verb and path as getRechargeId. The two requests differ only in body
     * class (RechargeReq vs RechargeBody) and in the payload type the caller expects back.
     */
    @PUT("/v1.0/user/wallet")
    Observable<HttpResult<RechargeResp>> recharge(@Body RechargeReq req);

    @GET("/v1.0/config/recharge")
    Observable<HttpResult<RechargeBean>> getRechargeItem();

    /**
     * A null bottom or top is dropped from the query string, while slide is an int and is
     * therefore always sent. getRecord uses the same three parameter names.
     */
    @GET("/v1.0/user/couple")
    Observable<HttpResult<CoupleListData>> getCouples(@Query("slide") int slide, @Query("bottom") String bottom, @Query("top") String top);

    /**
     * The reply is typed with ExchangeRequest, the same class that is sent as the body.
     */
    @PUT("/v1.0/user/coupon")
    Observable<HttpResult<ExchangeRequest>> exchangeCoin(@Body ExchangeRequest request);

    @GET("/v1.0/user/setting")
    Observable<HttpResult<SettingBean>> getSetting();

    /**
     * This is sent as POST, not PUT, to the same path that getSetting reads, and it both sends and
     * receives a SettingBean.
     */
    @POST("/v1.0/user/setting")
    Observable<HttpResult<SettingBean>> putSetting(@Body SettingBean bean);

    @PUT("/v1.0/user/passwd")
    Observable<HttpResult<AccountBean>> changePwd(@Body ResetPwdBody body);

    @PUT("v1.0/user/vcode")
    Observable<HttpResult<VCodeBean>> verifyCode(@Body VCodeBean bean);

    @POST("/v1.0/user/shortvideo")
    Observable<HttpResult<VideoInfo>> uploadShortVideo(@Body VideoInfo video);

    @DELETE("/v1.0/user/shortvideo/{vid}")
    Observable<HttpResult> deleteShortVideo(@Path("vid") String vid);

    /**
     * user_id is an int here but a String in getProfile.
     */
    @GET("/v1.0/user/{user_id}/shortvideo")
    Observable<HttpResult<ListVideoBean>> getProfileVideo(@Path("user_id") int user_id);

    @GET("/v1.0/msgcenter")
    Observable<HttpResult<UserMsgInfo>> getMessageInfo();

    /**
     * The LikeBody goes in the request body and the other user's id goes in the path. Here that id
     * is an int, whereas report below takes it as a String.
     */
    @POST("/v1.0/user/like/{other_uid}")
    Observable<HttpResult<LikeBean>> doLike(@Body LikeBody body, @Path("other_uid") int other_uid);

    @POST("/v1.0/user/report/{other_uid}")
    Observable<HttpResult<ReportBody>> report(@Body ReportBody body, @Path("other_uid") String other_uid);

    /**
     * from is a query parameter. HttpMethods.getProfile takes it before the uid and passes both
     * here in the reverse order.
     */
    @GET("/v1.5/user/{user_id}/profile")
    Observable<HttpResult<AccountBean>> getProfile(@Path("user_id") String user_id, @Query("from") int from);

    @POST("/v1.0/user/geo_info")
    Observable<HttpResult> uploadLocation(@Body LocationBody body);

    @DELETE("/v1.0/user/couple/{other_uid}")
    Observable<HttpResult> removeRelation(@Path("other_uid") String other_uid, @Query("from") int from);

    @PUT("/v1.0/user/wallet")
    Observable<HttpResult<RechargeInfo>> getRechargeId(@Body RechargeBody body);

    @POST("/v1.0/user/iap/receipt")
    Observable<HttpResult> verifyDeveloperPayload(@Body VerifyBody body);

    @GET("/v1.0/user/transrecords")
    Observable<HttpResult<GetTRecordsData>> getRecord(@Query("slide") int slide, @Query("bottom") String bottom,
                                                      @Query("top") String top);

    @PUT("/v1.0/user/history/shortvideo/{shortvideo_uid}")
    Observable<HttpResult<RechargeInfo>> videoMark(@Path("shortvideo_uid") String shortvideo_uid);

    @POST("/v1.5/user/hobby")
    Observable<HttpResult<Hobby>> createHobby(@Body Hobby hobby);

    @GET("/v1.5/hobby/list")
    Observable<HttpResult<HobbyListResp>> getTabList(@Query("page") int page, @Query("category") int category);

    @GET("/v1.5/topic/tree")
    Observable<HttpResult<TopicTreeData>> getTopicTree();

    @GET("/v1.5/user/review/results")
    Observable<HttpResult<ReviewResultListBean>> getReviewResult();
}
