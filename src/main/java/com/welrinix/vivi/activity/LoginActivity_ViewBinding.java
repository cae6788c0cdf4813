/*
 * Connects LoginActivity's annotated fields and click handlers to the views in a given source
 * view. The constructor finds each required view by id, casts it to the field type and assigns it
 * to the target. It also gives the six clickable views debounced listeners that call the target's
 * handlers. unbind then nulls every field, removes those listeners and drops the target. It must
 * be called only once, because a second call throws.
 */
package com.welrinix.vivi.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.welrinix.vivi.R;

/**
  * 自动生成的代码.
 */
public class LoginActivity_ViewBinding<T extends LoginActivity> implements Unbinder {
  /**
   * Nulled by unbind, and this null value is how a repeated unbind is detected.
   */
  protected T target;

  /**
   * Each clickable view is kept here so unbind can remove its listener after the target's fields
   * are cleared.
   */
  private View btnLeftView;

  private View llCountryView;

  private View ivPwdShowView;

  private View btnLoginView;

  private View btnRegisterView;

  private View btnForgetView;

  @UiThread
  public LoginActivity_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    // The description string names the field and method and is used in the failure message when
    // the id is missing or has the wrong type.
    view = Utils.findRequiredView(source, R.id.btn_left, "field 'btnLeft' and method 'back'");
    target.btnLeft = Utils.castView(view, R.id.btn_left, "field 'btnLeft'", ImageButton.class);
    btnLeftView = view;
    // DebouncingOnClickListener drops taps that arrive in quick succession, so a fast double tap
    // runs back once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View view) {
        target.back();
      }
    });
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
    target.tvCountry = Utils.findRequiredViewAsType(source, R.id.tv_country, "field 'tvCountry'", TextView.class);
    // One view serves a field and two handlers, so a single listener calls both methods.
    view = Utils.findRequiredView(source, R.id.ll_country, "field 'llCountry', method 'chooseCountry', and method 'selectCountry'");
    target.llCountry = Utils.castView(view, R.id.ll_country, "field 'llCountry'", LinearLayout.class);
    llCountryView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View view) {
        // Called in this order on each tap: chooseCountry first, then selectCountry.
        target.chooseCountry();
        target.selectCountry();
      }
    });
    target.tvZoneCode = Utils.findRequiredViewAsType(source, R.id.tv_zone_code, "field 'tvZoneCode'", TextView.class);
    target.etTel = Utils.findRequiredViewAsType(source, R.id.et_tel, "field 'etTel'", EditText.class);
    target.etPwd = Utils.findRequiredViewAsType(source, R.id.et_pwd, "field 'etPwd'", EditText.class);
    view = Utils.findRequiredView(source, R.id.iv_pwd_show, "field 'ivPwdShow' and method 'showHidePwd'");
    target.ivPwdShow = Utils.castView(view, R.id.iv_pwd_show, "field 'ivPwdShow'", ImageView.class);
    ivPwdShowView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View view) {
        target.showHidePwd();
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_login, "field 'btnLogin' and method 'login'");
    target.btnLogin = Utils.castView(view, R.id.btn_login, "field 'btnLogin'", Button.class);
    btnLoginView = view;
    // Debouncing here keeps a double tap from sending two login requests at once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View view) {
        target.login();
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_register, "field 'btnRegister' and method 'register'");
    target.btnRegister = Utils.castView(view, R.id.btn_register, "field 'btnRegister'", TextView.class);
    btnRegisterView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View view) {
        target.register();
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_forget, "field 'btnForget' and method 'forgetPwd'");
    target.btnForget = Utils.castView(view, R.id.btn_forget, "field 'btnForget'", TextView.class);
    btnForgetView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View view) {
        target.forgetPwd();
      }
    });
    // These two views have no click handler, so only their fields are assigned.
    target.tvPwd = Utils.findRequiredViewAsType(source, R.id.tvPwd, "field 'tvPwd'", TextView.class);
    target.mLinearLayoutCover = Utils.findRequiredViewAsType(source, R.id.ll_cover, "field 'mLinearLayoutCover'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // Guards against a second unbind, which would otherwise fail on the already-nulled view
    // holders.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.btnLeft = null;
    target.tvTitle = null;
    target.tvCountry = null;
    target.llCountry = null;
    target.tvZoneCode = null;
    target.etTel = null;
    target.etPwd = null;
    target.ivPwdShow = null;
    target.btnLogin = null;
    target.btnRegister = null;
    target.btnForget = null;
    target.tvPwd = null;
    target.mLinearLayoutCover = null;

    // Removing each listener drops the view's reference to the target through the anonymous
    // listener.
    btnLeftView.setOnClickListener(null);
    btnLeftView = null;
    llCountryView.setOnClickListener(null);
    llCountryView = null;
    ivPwdShowView.setOnClickListener(null);
    ivPwdShowView = null;
    btnLoginView.setOnClickListener(null);
    btnLoginView = null;
    btnRegisterView.setOnClickListener(null);
    btnRegisterView = null;
    btnForgetView.setOnClickListener(null);
    btnForgetView = null;

    this.target = null;
  }
}
