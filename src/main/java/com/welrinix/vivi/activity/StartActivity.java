/*
 * Shows the entry screen, where the user picks phone login, registration, or a third-party login,
 * and moves on once the server returns an account. Each third-party button asks UMShareAPI for an
 * authorization. The authorization's onComplete reads a token and an account id from the result
 * map and passes them to doLogin, which posts them through HttpMethods. The returned AccountBean
 * is stored on the IApplication instance, and its status chooses the next screen: profile
 * completion, a disabled-account message, or MainActivity. onActivityResult hands every result to
 * UMShareAPI before handling the registration result, and the back key exits the whole app.
 */
package com.welrinix.vivi.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.KeyEvent;
import android.view.View;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.OnClick;

import com.umeng.socialize.UMAuthListener;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.welrinix.vivi.BaseActivity;
import com.welrinix.vivi.IApplication;
import com.welrinix.vivi.MainActivity;
import com.welrinix.vivi.R;
import com.welrinix.vivi.entity.AccountBean;
import com.welrinix.vivi.entity.LoginBody;
import com.welrinix.vivi.http.SubscriberOnNextListener;
import com.welrinix.vivi.http.HttpMethods;
import com.welrinix.vivi.http.ProgressSubscriber;
import com.welrinix.vivi.manager.ActivityStackManager;
import com.welrinix.vivi.manager.PushAliasManager;
import com.welrinix.vivi.util.PrefsHelper;

import java.util.Map;

public class StartActivity extends BaseActivity {
    /**
     * These strings are sent as the method field of LoginBody, telling the server which provider
     * issued the token and account id.
     */
    private static final String LOGIN_WEIXIN = "weixin";
    private static final String LOGIN_WEIBO = "weibo";
    private static final String LOGIN_QQ="qq";
    private static final String LOGIN_FACEBOOK = "facebook";
    @BindView(R.id.btn_phone)
    Button btnPhone;
    @BindView(R.id.btn_wechat)
    Button btnWechat;
    @BindView(R.id.btn_sina)
    Button btnSina;
    @BindView(R.id.btn_register)
    Button btnRegister;
    @BindView(R.id.btn_qq)
    Button btnQQ;
    @BindView(R.id.btn_facebook)
    Button btnFacebook;
    @BindView(R.id.iv_icon)
    ImageView ivIcon;

  @Override
    public int getContentViewId() {
        return R.layout.activity_start;
    }

    private static final int PERMISSION_REQ_LOC=1;
    private static final int REGISTER_CODE=1001;

    boolean hasAnimated=false;
    @Override
    protected void initAllMembersView(Bundle savedInstanceState) {
        // Asks ActivityStackManager to finish the other activities so this screen is left on its
        // own, which fits the back key exiting the app.
        ActivityStackManager.getInstance().finishOtherActivities(this);
        initUI();

    }

    private void initUI()
    {
        // The google channel offers only the Facebook login
        String channel="google";
        // With channel fixed to "google", the QQ, WeChat and Weibo buttons are hidden here and the
        // Facebook button stays visible.
        if(channel.equals("google"))
        {
            btnQQ.setVisibility(View.GONE);
            btnWechat.setVisibility(View.GONE);
            btnSina.setVisibility(View.GONE);
        }else {
            btnFacebook.setVisibility(View.GONE);
        }
    }

    /**
     * Wipes the cached account and message data, both the in-memory values and the named caches,
     * plus every stored preference, so nothing from an earlier login remains.
     */
    private void initCacheInfo()
    {
        IApplication.getAppInstance().clearCache("account_info");
        IApplication.getAppInstance().clearCache("message_info");
        IApplication.getAppInstance().setAccountBean(null);
        IApplication.getAppInstance().setMsgInfo(null);
        PrefsHelper.getInstance().clearAll();
    }

    @OnClick(R.id.btn_phone)
    public void telLogin()
    {
          // Phone login goes to LoginActivity without finishing this screen, so the user can come
          // back here.
          startActivity(new Intent(this,LoginActivity.class));
    }

    @OnClick(R.id.btn_wechat)
    public void weChatLogin()
    {
        // WeChat uses getPlatformInfo rather than doOauthVerify. The account id comes from the
        // "openid" key, not "uid". A missing key gives null, and that null is passed on to doLogin
        // unchanged.
        UMShareAPI.get(this).getPlatformInfo(this, SHARE_MEDIA.WEIXIN, new UMAuthListener() {
            @Override
            public void onStart(SHARE_MEDIA share_media) {

            }

            @Override
            public void onComplete(SHARE_MEDIA share_media, int i, Map<String, String> map) {

                String openId=map.get("openid");
                String accessToken=map.get("accessToken");
                doLogin(LOGIN_WEIXIN,accessToken,openId);
            }

            @Override
            public void onError(SHARE_MEDIA share_media, int i, Throwable throwable) {
                toast(getString(R.string.error_wechat));
            }

            @Override
            public void onCancel(SHARE_MEDIA share_media, int i) {
            }
        });
    }
    @OnClick(R.id.btn_sina)
    public void sinaLogin()
    {

        // Weibo authorizes with doOauthVerify. Its account id is read from "uid" and its token
        // from "accessToken".
        UMShareAPI.get(this).doOauthVerify(this, SHARE_MEDIA.SINA, new UMAuthListener() {
            @Override
            public void onStart(SHARE_MEDIA share_media) {

            }

            @Override
            public void onComplete(SHARE_MEDIA share_media, int i, Map<String, String> map) {
                String accessToken=map.get("accessToken");
                String weibo_uuid=map.get("uid");
                doLogin(LOGIN_WEIBO,accessToken,weibo_uuid);
            }

            @Override
            public void onError(SHARE_MEDIA share_media, int i, Throwable throwable) {
                toast(getString(R.string.error_sina));
            }

            @Override
            public void onCancel(SHARE_MEDIA share_media, int i) {

            }
        });
    }

    @OnClick(R.id.btn_facebook)
    protected void facebookLogin()
    {
        // Facebook follows the same keys as Weibo. An authorization error shows no message.
        UMShareAPI.get(this).doOauthVerify(this, SHARE_MEDIA.FACEBOOK, new UMAuthListener() {
            @Override
            public void onStart(SHARE_MEDIA share_media) {

            }

            @Override
            public void onComplete(SHARE_MEDIA share_media, int i, Map<String, String> map) {
                String accessToken=map.get("accessToken");
                String facebook_uuid=map.get("uid");
                doLogin(LOGIN_FACEBOOK,accessToken,facebook_uuid);
            }

            @Override
            public void onError(SHARE_MEDIA share_media, int i, Throwable throwable) {
            }

            @Override
            public void onCancel(SHARE_MEDIA share_media, int i) {

            }
        });
    }

    @Override
    protected void onResume() {
        // hasAnimated keeps the icon fade-in to once per instance, so returning to this screen does
        // not replay it.
        if(!hasAnimated&&ivIcon!=null)
        {
            // The icon is revealed 300 ms after the first resume. The runnable checks ivIcon again
            // because unbinding can null the field before the delay runs out.
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    if(ivIcon!=null) {
                        ivIcon.setVisibility(View.VISIBLE);
                        ivIcon.startAnimation(AnimationUtils.loadAnimation(StartActivity.this, R.anim.up_alpha_animt));
                    }
                }
            },300);
            // The flag is set when the runnable is posted, not when it runs. A pause and resume
            // within the 300 ms therefore does not post a second fade-in.
            hasAnimated=true;
        }
        super.onResume();
    }

    @OnClick(R.id.btn_qq)
    protected void loginQQ()
    {
        // QQ reads "uid" and "accessToken" like Weibo, and shows its own message when
        // authorization fails.
        UMShareAPI.get(this).doOauthVerify(this, SHARE_MEDIA.QQ, new UMAuthListener() {
            @Override
            public void onStart(SHARE_MEDIA share_media) {

            }

            @Override
            public void onComplete(SHARE_MEDIA share_media, int i, Map<String, String> map) {
                String accessToken=map.get("accessToken");
                String qq_uuid=map.get("uid");
                doLogin(LOGIN_QQ,accessToken,qq_uuid);
            }

            @Override
            public void onError(SHARE_MEDIA share_media, int i, Throwable throwable) {
                toast("授权失败，请确认是否安装QQ客户端");
            }

            @Override
            public void onCancel(SHARE_MEDIA share_media, int i) {

            }
        });
    }

    @OnClick(R.id.btn_register)
    public void register()
    {
           // The result is tagged with REGISTER_CODE so onActivityResult can tell it apart from
           // results meant for UMShareAPI.
           startActivityForResult(new Intent(this,RegisterActivity.class),REGISTER_CODE);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Every result goes to UMShareAPI first, because the third-party authorization callbacks
        // above depend on it receiving the results.
        UMShareAPI.get(this).onActivityResult(requestCode, resultCode, data);
        // data is read only when registration ends with RESULT_OK. The "phone" extra is copied
        // into LoginActivity so the new number is already filled in.
        if(requestCode==REGISTER_CODE&&resultCode==Activity.RESULT_OK) {
            Intent intent=new Intent(this,LoginActivity.class);
            intent.putExtra("phone",data.getStringExtra("phone"));
            startActivity(intent);
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Builds a LoginBody from the provider name, token and account id and posts it. Success and
     * failure both come back on the callbacks below.
     */
    private void doLogin(String loginMethod,String token,String account)
    {
        LoginBody loginBody=new LoginBody();
        loginBody.setAccount(account);
        loginBody.setToken(token);
        loginBody.setMethod(loginMethod);
        HttpMethods.getInstance().setForceNetwork(false);
        // The server answer arrives as Object and is cast to AccountBean. A failure shows the
        // server's message as a toast.
        HttpMethods.getInstance().login(new ProgressSubscriber<Object>(new SubscriberOnNextListener<Object>() {
            @Override
            public void onNext(Object o) {
               handleAccount((AccountBean) o);
            }
            public void handleAccount(AccountBean accountBean)
          {
              // The account is stored for every status. For status 0, it is cleared again
              // afterwards.
              IApplication.getAppInstance().setAccountBean(accountBean);
              IApplication.getAppInstance().saveAccountToLocal();
              Intent intent=new Intent();
              // Example: status 2 opens profile editing, status 0 shows the disabled-account toast
              // and clears the saved account, and any other value, for instance 1, loads the local
              // message info and goes to MainActivity.
              if(accountBean.getStatus()==2)
              {
                  completeInfo(intent);
              }else if(accountBean.getStatus()==0){
                  toast(getString(R.string.disabled_account),Toast.LENGTH_SHORT);
                  IApplication.getAppInstance().clearCache("account_info");
              }else {
                  IApplication.getAppInstance().getUserMsgInfoFromLocal();
                  // The push alias is the uid as a string, so pushes are addressed to this
                  // account.
                  PushAliasManager.getInstance().addAlias(""+accountBean.getUid());
                  MainActivity.start(StartActivity.this);
              }

          }

            @Override
            public void onError(int code, String message) {
                toast(message);
            }
        },this,true),loginBody);
    }

    /**
     * Sends flag 1 to EditProfileActivity and leaves this screen in place underneath.
     */
    private void completeInfo(Intent intent)
    {
        intent.setClass(this,EditProfileActivity.class);
        intent.putExtra("flag",1);
        startActivity(intent);
    }



    public static void start(Activity activity)
    {
        Intent intent=new Intent(activity,StartActivity.class);
        activity.startActivity(intent);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // UMShareAPI is released only after the superclass has finished its teardown.
        UMShareAPI.get(this).release();
    }
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The back key exits the app through ActivityStackManager and returns false, so the
        // default back handling is not used.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            ActivityStackManager.getInstance().exitApp();
            return false;
        }
        return super.onKeyDown(keyCode, event);
    }
}
