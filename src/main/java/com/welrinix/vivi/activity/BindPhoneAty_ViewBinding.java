/*
 * Connects BindPhoneAty to the register layout. Ten views are stored in the activity's fields, and
 * five views get click listeners that call back, selectCountry, getCode, showHidePwd and register.
 * Four of the click targets are also fields, so each is found once and cast to its type, while the
 * register button is bound only for its click. unbind clears all ten fields, detaches the five
 * listeners and nulls the target, which makes a second call throw.
 */
package com.welrinix.vivi.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.welrinix.vivi.R;

public class BindPhoneAty_ViewBinding<T extends BindPhoneAty> implements Unbinder {
  protected T target;

  /**
   * The five views held below exist only so unbind can detach their listeners.
   */
  private View viewLeft;

  private View viewCountry;

  private View viewGetCode;

  private View viewPwdShow;

  private View viewRegister;

  @UiThread
  public BindPhoneAty_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    // A single required lookup feeds both the field and the listener; the quoted text names them
    // in the error raised if the id is missing.
    view = Utils.findRequiredView(source, R.id.btn_left, "field 'btnLeft' and method 'back'");
    target.btnLeft = Utils.castView(view, R.id.btn_left, "field 'btnLeft'", ImageButton.class);
    viewLeft = view;
    // The debouncing listener drops repeat clicks until the main thread next runs its queue, so a
    // double tap calls back once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.back();
      }
    });
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
    target.tvCountry = Utils.findRequiredViewAsType(source, R.id.tv_country, "field 'tvCountry'", TextView.class);
    view = Utils.findRequiredView(source, R.id.ll_country, "field 'llCountry' and method 'selectCountry'");
    target.llCountry = Utils.castView(view, R.id.ll_country, "field 'llCountry'", LinearLayout.class);
    viewCountry = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.selectCountry();
      }
    });
    target.etTel = Utils.findRequiredViewAsType(source, R.id.et_tel, "field 'etTel'", EditText.class);
    target.etCode = Utils.findRequiredViewAsType(source, R.id.et_code, "field 'etCode'", EditText.class);
    // The get-code view is both the view passed to the timer in getCode and its own click source.
    view = Utils.findRequiredView(source, R.id.tv_get_code, "field 'tvGetCode' and method 'getCode'");
    target.tvGetCode = Utils.castView(view, R.id.tv_get_code, "field 'tvGetCode'", TextView.class);
    viewGetCode = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.getCode();
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_pwd_show, "field 'mIvPwdShow' and method 'showHidePwd'");
    target.mIvPwdShow = Utils.castView(view, R.id.iv_pwd_show, "field 'mIvPwdShow'", ImageView.class);
    viewPwdShow = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.showHidePwd();
      }
    });
    target.etPwd = Utils.findRequiredViewAsType(source, R.id.et_pwd, "field 'etPwd'", EditText.class);
    target.tvZoneCode = Utils.findRequiredViewAsType(source, R.id.tv_zone_code, "field 'tvZoneCode'", TextView.class);
    // The register button has no field, so only its listener and held view need clearing.
    view = Utils.findRequiredView(source, R.id.btn_register, "method 'register'");
    viewRegister = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.register();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // target doubles as the bound flag: null means unbind already ran.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.btnLeft = null;
    target.tvTitle = null;
    target.tvCountry = null;
    target.llCountry = null;
    target.etTel = null;
    target.etCode = null;
    target.tvGetCode = null;
    target.mIvPwdShow = null;
    target.etPwd = null;
    target.tvZoneCode = null;

    // Listeners are removed after the fields are nulled, so no held view keeps calling into the
    // released activity.
    viewLeft.setOnClickListener(null);
    viewLeft = null;
    viewCountry.setOnClickListener(null);
    viewCountry = null;
    viewGetCode.setOnClickListener(null);
    viewGetCode = null;
    viewPwdShow.setOnClickListener(null);
    viewPwdShow = null;
    viewRegister.setOnClickListener(null);
    viewRegister = null;

    this.target = null;
  }
}
