/*
 * Shows the signed-in user's invite code and lets them share an invite link through a ShareWindow
 * of platforms. invite builds the link from a base page chosen by language plus the URL-encoded
 * nickname and invite code, then maps the tapped button to a SHARE_MEDIA value. Twitter opens
 * TweetComposer, Instagram goes through a plain-text ACTION_SEND chooser, and every other platform
 * goes through ShareAction with a UMWeb card. The outcome of a ShareAction share comes back to
 * this activity's UMShareListener methods. onActivityResult hands every result to UMShareAPI
 * before the default handling.
 */
package com.welrinix.vivi.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.twitter.sdk.android.tweetcomposer.TweetComposer;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.media.UMWeb;
import com.welrinix.vivi.BaseActivity;
import com.welrinix.vivi.IApplication;
import com.welrinix.vivi.R;
import com.welrinix.vivi.util.LanguageUtil;
import com.welrinix.vivi.widget.ShareWindow;
import com.syvovia.common.LogUtil;

import java.net.URL;
import java.util.Locale;

public class InviteActivity extends BaseActivity implements UMShareListener {
    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.tv_code)
    TextView tvCode;

    /**
     * Base share pages for Chinese and for other languages. Each ends in '?' so the query string
     * is appended directly.
     */
    private static final String SHARE_ZH="http://www.share-site.example/invite.html?";
    private static final String SHARE_EN="http://www.share-site.example/en/invite.html?";

    @Override
    public int getContentViewId() {
        return R.layout.activity_invite;
    }

    @Override
    protected void initAllMembersView(Bundle savedInstanceState) {
        tvTitle.setText(R.string.invite);
        // The code comes from the account held by the application instance, not from the intent.
        String invite_code = IApplication.getAppInstance().mAccountBean.getProfile().getInvitecode();
        tvCode.setText(invite_code);
    }


    @OnClick(R.id.btn_left)
    public void back() {
        this.finish();
    }

    @OnClick(R.id.btn_invite)
    public void invite() {

        String url;
        // A Chinese UI gets the Chinese page; any other language gets the English one.
        if (LanguageUtil.getLanguage().equals(Locale.CHINESE.getLanguage())){
            url=SHARE_ZH;
        }else {
            url=SHARE_EN;
        }
        // Uri.encode percent-escapes both values so spaces or '&' cannot break the query. For
        // example, a nickname "sun & sea" becomes "sun%20%26%20sea" in the link.
        String nickname = Uri.encode(IApplication.getAppInstance().getAccountBean().getProfile().getNickname());
        String invite_code =Uri.encode(IApplication.getAppInstance().getAccountBean().getProfile().getInvitecode());
        String shareUrl=url+"nickname="+nickname+"&"+"invitecode="+invite_code;

        // The web card used by the ShareAction branch: link, title, icon_share thumbnail and
        // description.
        UMWeb umWeb = new UMWeb(shareUrl);
        umWeb.setTitle(getString(R.string.share_title));//标题
        Bitmap bitmap = BitmapFactory.decodeResource(mActivity.getResources(), R.drawable.icon_share);
        UMImage thumb = new UMImage(mActivity,bitmap);
        umWeb.setThumb(thumb);  //缩略图
        umWeb.setDescription(getString(R.string.share_content));//描述
        final String finalUrl = url;
        new ShareWindow(this, new ShareWindow.OnShareBtnClickListener() {
            @Override
            public void onClick(ShareWindow shareWindow, int position) {
                SHARE_MEDIA shareMedia=null;
                // position is the index of the button tapped in ShareWindow. This order must match the
                // button order there.
                switch (position){
                    case ShareWindow.SHARE_QQ:
                        shareMedia=SHARE_MEDIA.QQ;
                        break;
                    case ShareWindow.SHARE_WECHAT:
                        shareMedia=SHARE_MEDIA.WEIXIN;
                        break;
                    case ShareWindow.SHARE_WEIBO:
                        shareMedia=SHARE_MEDIA.SINA;
                        break;
                    case ShareWindow.SHARE_FACEBOOK:
                        shareMedia=SHARE_MEDIA.FACEBOOK;
                        break;
                    case ShareWindow.SHARE_TWITTER:
                        shareMedia=SHARE_MEDIA.TWITTER;
                        break;
                    case ShareWindow.SHARE_INS:
                        shareMedia=SHARE_MEDIA.INSTAGRAM;
                        break;
                    case ShareWindow.SHARE_WECHAT_CIRCLE:
                        shareMedia=SHARE_MEDIA.WEIXIN_CIRCLE;
                        break;
                }
                // Twitter and Instagram bypass ShareAction and umWeb, and build the same link as
                // shareUrl themselves.
                if (shareMedia == SHARE_MEDIA.TWITTER)
                {
                    URL link =null;
                    try {
                        //点击分享链接，跳转到网页
                        String urlNew =finalUrl+"nickname="+nickname+"&"+"invitecode="+invite_code;
                        // If the string fails to parse as a URL, the error is logged, link stays
                        // null, and the composer still opens with the text.
                        link = new URL(urlNew);
                    }catch (Exception e){
                        Log.e("invate",e.getMessage());
                        e.printStackTrace();
                    }

                    /** 发帖 方式发表**/
                    new TweetComposer.Builder(mActivity)
                            .text(getString(R.string.share_content))
                            .url(link)
                            .show();
                }
                else if(shareMedia==SHARE_MEDIA.INSTAGRAM) {
                    // Instagram receives plain text through the system chooser: the share_content
                    // string followed directly by the link.
                    Intent intent = new Intent(Intent.ACTION_SEND);
                    intent.putExtra(Intent.EXTRA_TEXT,
                            getString(R.string.share_content)+ finalUrl+"nickname="+nickname+"&"+"invitecode="+invite_code);
                    intent.setType("text/plain");
                    startActivity(Intent.createChooser(intent, getString(R.string.share)));
                }
                else {
                    // Every other mapped platform shares the umWeb card, and its outcome arrives
                    // at onResult, onError or onCancel below.
                    new ShareAction(mActivity).setPlatform(shareMedia).withMedia(umWeb).setCallback(InviteActivity.this).share();
                }
                // The window closes after every branch.
                shareWindow.dismiss();
            }
        }).show(getWindow().getDecorView());
    }
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // The application instance, not this activity, is passed to UMShareAPI.get.
        UMShareAPI.get(IApplication.getAppInstance()).onActivityResult(requestCode, resultCode, data);
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }
    @Override
    public void onStart(SHARE_MEDIA share_media) {
        LogUtil.logError("SHARE_MEDIA onStart");
    }

    @Override
    public void onResult(SHARE_MEDIA share_media) {
        // Only a successful share is shown to the user; start, error and cancel are just logged.
        toast(getString(R.string.share_success));
    }

    @Override
    public void onError(SHARE_MEDIA share_media, Throwable throwable) {
        LogUtil.logError(throwable.getMessage()+" SHARE_MEDIA");
    }

    @Override
    public void onCancel(SHARE_MEDIA share_media) {
        LogUtil.logError("onCancel");
    }
}
