/*
 * Connects StartActivity's annotated fields and click methods to views in its layout. The
 * constructor looks up each id under source and casts the view into the matching field on the
 * target. It gives each of the six buttons a listener that calls the matching handler, and keeps
 * those buttons in private fields so unbind can detach them later. unbind nulls the target's
 * fields, removes the listeners and drops the target, and a second call throws
 * IllegalStateException.
 */
package com.welrinix.vivi.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.welrinix.vivi.R;

public class StartActivity_ViewBinding<T extends StartActivity> implements Unbinder {
  protected T target;

  /**
   * These references exist only so unbind can remove each listener after the target's own fields
   * have been nulled.
   */
  private View viewBtnPhone;

  private View viewBtnWechat;

  private View viewBtnSina;

  private View viewBtnRegister;

  private View viewBtnQq;

  private View viewBtnFacebook;

  @UiThread
  public StartActivity_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    // findRequiredView fails with an error if the id is not in the layout. The text names both the
    // field and the click method so the error says which binding broke.
    view = Utils.findRequiredView(source, R.id.btn_phone, "field 'btnPhone' and method 'telLogin'");
    target.btnPhone = Utils.castView(view, R.id.btn_phone, "field 'btnPhone'", Button.class);
    viewBtnPhone = view;
    // DebouncingOnClickListener drops clicks that arrive too close together, so a quick double tap
    // does not start two logins or open two screens.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.telLogin();
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_wechat, "field 'btnWechat' and method 'weChatLogin'");
    target.btnWechat = Utils.castView(view, R.id.btn_wechat, "field 'btnWechat'", Button.class);
    viewBtnWechat = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.weChatLogin();
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_sina, "field 'btnSina' and method 'sinaLogin'");
    target.btnSina = Utils.castView(view, R.id.btn_sina, "field 'btnSina'", Button.class);
    viewBtnSina = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.sinaLogin();
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_register, "field 'btnRegister' and method 'register'");
    target.btnRegister = Utils.castView(view, R.id.btn_register, "field 'btnRegister'", Button.class);
    viewBtnRegister = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.register();
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_qq, "field 'btnQQ' and method 'loginQQ'");
    target.btnQQ = Utils.castView(view, R.id.btn_qq, "field 'btnQQ'", Button.class);
    viewBtnQq = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.loginQQ();
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_facebook, "field 'btnFacebook' and method 'facebookLogin'");
    target.btnFacebook = Utils.castView(view, R.id.btn_facebook, "field 'btnFacebook'", Button.class);
    viewBtnFacebook = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.facebookLogin();
      }
    });
    // ivIcon is bound by type only and gets no click handler.
    target.ivIcon = Utils.findRequiredViewAsType(source, R.id.iv_icon, "field 'ivIcon'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // A cleared target marks that unbind has already run, so a repeated call is refused.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.btnPhone = null;
    target.btnWechat = null;
    target.btnSina = null;
    target.btnRegister = null;
    target.btnQQ = null;
    target.btnFacebook = null;
    // Nulling ivIcon is what the delayed fade-in in StartActivity checks before it touches the
    // icon.
    target.ivIcon = null;

    viewBtnPhone.setOnClickListener(null);
    viewBtnPhone = null;
    viewBtnWechat.setOnClickListener(null);
    viewBtnWechat = null;
    viewBtnSina.setOnClickListener(null);
    viewBtnSina = null;
    viewBtnRegister.setOnClickListener(null);
    viewBtnRegister = null;
    viewBtnQq.setOnClickListener(null);
    viewBtnQq = null;
    viewBtnFacebook.setOnClickListener(null);
    viewBtnFacebook = null;

    this.target = null;
  }
}
