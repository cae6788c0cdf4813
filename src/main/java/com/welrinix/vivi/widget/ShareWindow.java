/*
 * Shows a full-width popup of share buttons at the bottom of the screen and reports which button
 * was tapped. The constructor inflates the layout, binds its views through
 * ShareWindow_ViewBinding, chooses which buttons are visible and sets up the popup. show then
 * anchors the popup to the bottom of a parent view and dims the host Activity window. Each share
 * button calls the listener with this window and one of the SHARE_ constants, and leaves the
 * sharing and any dismissal to the caller. On dismissal the dimming is undone and the view
 * bindings are released.
 */
package com.welrinix.vivi.widget;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.welrinix.vivi.R;
import com.welrinix.vivi.util.DensityUtil;

public class ShareWindow extends PopupWindow {

    /**
     * Codes passed as the second argument of OnShareBtnClickListener.onClick; each share button
     * sends exactly one of these values.
     */
    public static final int SHARE_QQ = 0;
    public static final int SHARE_WECHAT = 1;
    public static final int SHARE_WEIBO = 2;
    public static final int SHARE_FACEBOOK = 3;
    public static final int SHARE_TWITTER = 4;
    public static final int SHARE_INS = 5;
    public static final int SHARE_WECHAT_CIRCLE = 6;
    /**
     * Used by setBackgroundAlpha, which casts it to Activity, so an ordinary Context here would
     * fail with ClassCastException there.
     */
    private Context mContext;
    private final OnShareBtnClickListener listener;
    private Unbinder unbinder;

    @BindView(R.id.btn_qq)
    protected ImageView qq;
    @BindView(R.id.btn_wechat)
    protected ImageView wechat;
    @BindView(R.id.btn_sina)
    protected ImageView weibo;

    @BindView(R.id.btn_facebook)
    protected ImageView facebook;
    @BindView(R.id.btn_twitter)
    protected ImageView twitter;
    @BindView(R.id.btn_ins)
    protected ImageView ins;
    @BindView(R.id.btn_wechat_cir)
    protected ImageView wechatCir;

    @BindView(R.id.ll_cn_share)
    protected  LinearLayout llcn;

    public ShareWindow(Context context, final OnShareBtnClickListener listener) {
        super(context);
        mContext = context;
        this.listener = listener;
        initView();
    }

    private void initView() {
        View view = LayoutInflater.from(mContext).inflate(R.layout.share_pop, null);
        // Fills the @BindView fields and wires the @OnClick methods; it must run before the
        // visibility code below, which uses those fields.
        unbinder = ButterKnife.bind(this,view);
        setOnDismissListener(new OnDismissListener() {
            @Override
            public void onDismiss() {
                // Restores the host window to full opacity after show dimmed it.
                setBackgroundAlpha(1f);
                // Clears the bound fields and click listeners. A second unbind throws
                // IllegalStateException, so one instance supports only one dismissal.
                unbinder.unbind();
            }
        });

        // The two literals are equal, so the negated test is false and the second branch runs:
        // wechat, wechatCir and weibo are hidden, and ins gets the profile_btn_more image.
        if (!"google".equals("google")) {
            qq.setVisibility(View.GONE);
            facebook.setVisibility(View.GONE);
            twitter.setVisibility(View.GONE);
            ins.setImageResource(R.mipmap.profile_btn_more_ch);
        } else {
            wechat.setVisibility(View.GONE);
            wechatCir.setVisibility(View.GONE);
            weibo.setVisibility(View.GONE);
            ins.setImageResource(R.mipmap.profile_btn_more);
        }

        setWidth(DensityUtil.getScreenWidth());
        // The background is fully transparent; together with setOutsideTouchable it lets a tap
        // outside the content dismiss the popup.
        setBackgroundDrawable(new ColorDrawable(0x00000000));
        setOutsideTouchable(true);
        setContentView(view);
        setAnimationStyle(R.style.pop_animation);
    }

    /**
     * Each share handler only forwards to the listener, and only when a listener was given; the
     * window stays open until the listener or the cancel button dismisses it.
     */
    @OnClick(R.id.btn_qq)
    protected void shareQQ() {
        if (listener != null) {
            listener.onClick(this, SHARE_QQ);
        }
    }

    @OnClick(R.id.btn_wechat)
    protected void shareWechat() {
        if (listener != null) {
            listener.onClick(this, SHARE_WECHAT);
        }
    }

    @OnClick(R.id.btn_sina)
    protected void shareWeibo() {
        if (listener != null) {
            listener.onClick(this, SHARE_WEIBO);
        }
    }

    @OnClick(R.id.btn_facebook)
    protected void shareFacebook() {
        if (listener != null) {
            listener.onClick(this, SHARE_FACEBOOK);
        }
    }

    @OnClick(R.id.btn_twitter)
    protected void shareTwitter() {
        if (listener != null) {
            listener.onClick(this, SHARE_TWITTER);
        }
    }

    @OnClick(R.id.btn_ins)
    protected void shareIns() {
        if (listener != null) {
            listener.onClick(this, SHARE_INS);
        }
    }

    @OnClick(R.id.btn_wechat_cir)
    protected void shareWechatCir() {
        if (listener != null) {
            listener.onClick(this, SHARE_WECHAT_CIRCLE);
        }
    }

    @OnClick(R.id.btn_cancel)
    protected void cancel() {
        dismiss();
    }

    /**
     * Anchors the popup to the bottom edge of the parent's window with no offset, then dims the
     * host Activity window to half opacity until onDismiss restores it.
     */
    public void show(View parent) {
        showAtLocation(parent, Gravity.BOTTOM, 0, 0);
        setBackgroundAlpha(0.5f);
    }

    @Override
    public void dismiss() {
        super.dismiss();
    }

    /**
     * 设置添加屏幕的背景透明度
     */
    public void setBackgroundAlpha(float bgAlpha) {
        // lp.alpha affects the whole Activity window, from 0 (transparent) to 1 (opaque). The
        // popup has its own window, so it is not dimmed.
        WindowManager.LayoutParams lp = ((Activity) mContext).getWindow()
                .getAttributes();
        lp.alpha = bgAlpha;
        ((Activity) mContext).getWindow().setAttributes(lp);
    }

    /**
     * Gets the tapped button as a SHARE_ code together with the window, so the callback can
     * dismiss the window itself.
     */
    public interface OnShareBtnClickListener {
        void onClick(ShareWindow popupWindow, int share);
    }
}
