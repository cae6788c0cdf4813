/*
 * Connects the views of the share layout to ShareWindow's fields, routes their clicks to its
 * handler methods, and undoes all of this on unbind. The constructor looks up each required view
 * by id in source and assigns it to the matching target field. It also keeps its own reference to
 * each view and installs a click listener that calls the target's handler. unbind clears the
 * target's fields, detaches every listener and drops target, which marks the binder as used.
 */
package com.welrinix.vivi.widget;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.welrinix.vivi.R;

public class ShareWindow_ViewBinding<T extends ShareWindow> implements Unbinder {
  /**
   * Becomes null after unbind; that null value is how a repeated unbind is detected.
   */
  protected T target;

  /**
   * These references are kept apart from the target's fields so that unbind can still detach the
   * listeners after those fields are nulled.
   */
  private View qqView;

  private View wechatView;

  private View weiboView;

  private View insView;

  private View twitterView;

  private View facebookView;

  private View wechatCirView;

  private View cancelView;

  @UiThread
  public ShareWindow_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.btn_qq, "field 'qq' and method 'shareQQ'");
    // castView throws if the view is not an ImageView. The same View object is then reused as the
    // click source.
    target.qq = Utils.castView(view, R.id.btn_qq, "field 'qq'", ImageView.class);
    qqView = view;
    // The debouncing listener suppresses rapid repeat taps, so a quick double tap normally leads
    // to a single shareQQ call.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.shareQQ();
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_wechat, "field 'wechat' and method 'shareWechat'");
    target.wechat = Utils.castView(view, R.id.btn_wechat, "field 'wechat'", ImageView.class);
    wechatView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.shareWechat();
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_sina, "field 'weibo' and method 'shareWeibo'");
    target.weibo = Utils.castView(view, R.id.btn_sina, "field 'weibo'", ImageView.class);
    weiboView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.shareWeibo();
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_ins, "field 'ins' and method 'shareIns'");
    target.ins = Utils.castView(view, R.id.btn_ins, "field 'ins'", ImageView.class);
    insView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.shareIns();
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_twitter, "field 'twitter' and method 'shareTwitter'");
    target.twitter = Utils.castView(view, R.id.btn_twitter, "field 'twitter'", ImageView.class);
    twitterView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.shareTwitter();
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_facebook, "field 'facebook' and method 'shareFacebook'");
    target.facebook = Utils.castView(view, R.id.btn_facebook, "field 'facebook'", ImageView.class);
    facebookView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.shareFacebook();
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_wechat_cir, "field 'wechatCir' and method 'shareWechatCir'");
    target.wechatCir = Utils.castView(view, R.id.btn_wechat_cir, "field 'wechatCir'", ImageView.class);
    wechatCirView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.shareWechatCir();
      }
    });
    // llcn is only looked up and cast. It has no click listener, so no View reference is stored
    // for it.
    target.llcn = Utils.findRequiredViewAsType(source, R.id.ll_cn_share, "field 'llcn'", LinearLayout.class);
    // btn_cancel has no field on ShareWindow, so the description names only the method.
    view = Utils.findRequiredView(source, R.id.btn_cancel, "method 'cancel'");
    cancelView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.cancel();
      }
    });
  }

  /**
   * Order matters here: the target's fields are nulled first, then each stored view loses its
   * listener, and last target is cleared so that a second call throws.
   */
  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // A second unbind fails here rather than reaching the already-null view references below.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.qq = null;
    target.wechat = null;
    target.weibo = null;
    target.ins = null;
    target.twitter = null;
    target.facebook = null;
    target.wechatCir = null;
    target.llcn = null;

    // Removing each listener drops that anonymous listener's reference from the view to the
    // target.
    qqView.setOnClickListener(null);
    qqView = null;
    wechatView.setOnClickListener(null);
    wechatView = null;
    weiboView.setOnClickListener(null);
    weiboView = null;
    insView.setOnClickListener(null);
    insView = null;
    twitterView.setOnClickListener(null);
    twitterView = null;
    facebookView.setOnClickListener(null);
    facebookView = null;
    wechatCirView.setOnClickListener(null);
    wechatCirView = null;
    cancelView.setOnClickListener(null);
    cancelView = null;

    this.target = null;
  }
}
