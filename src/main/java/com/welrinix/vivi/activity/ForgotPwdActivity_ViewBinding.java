/*
 * Binds ForgotPwdActivity's annotated fields to views found in the source layout. It routes clicks
 * on the back button, country row, get-code text, password eye icon and confirm button to the
 * activity's handlers. Each clickable view is also kept here so unbind() can remove its listener,
 * then null every bound field and the target, after which a second unbind() throws.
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

public class ForgotPwdActivity_ViewBinding<T extends ForgotPwdActivity> implements Unbinder {
  /**
   * The activity being bound; null only after unbind().
   */
  protected T target;

  private View viewBtnLeft;

  private View viewLlCountry;

  private View viewTvGetCode;

  private View viewIvPwdShow;

  private View viewBtnConfirm;

  /**
   * Any id missing from source, or bound to a view of the wrong class, makes ButterKnife's Utils
   * throw an IllegalStateException quoting the description string.
   */
  @UiThread
  public ForgotPwdActivity_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    // Back, country, get-code and eye views are fetched untyped, cast into the activity field and
    // given a debounced listener; the debounce flag is shared by all of them, so a second tap on
    // any of them is dropped until the posted re-enable Runnable runs.
    view = Utils.findRequiredView(source, R.id.btn_left, "field 'btnLeft' and method 'back'");
    target.btnLeft = Utils.castView(view, R.id.btn_left, "field 'btnLeft'", ImageButton.class);
    viewBtnLeft = view;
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
    viewLlCountry = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.selectCountry();
      }
    });
    target.etTel = Utils.findRequiredViewAsType(source, R.id.et_tel, "field 'etTel'", EditText.class);
    target.etCode = Utils.findRequiredViewAsType(source, R.id.et_code, "field 'etCode'", EditText.class);
    view = Utils.findRequiredView(source, R.id.tv_get_code, "field 'tvGetCode' and method 'getCode'");
    target.tvGetCode = Utils.castView(view, R.id.tv_get_code, "field 'tvGetCode'", TextView.class);
    viewTvGetCode = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.getCode();
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_pwd_show, "field 'mIvPwdShow' and method 'showHidePwd'");
    target.mIvPwdShow = Utils.castView(view, R.id.iv_pwd_show, "field 'mIvPwdShow'", ImageView.class);
    viewIvPwdShow = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.showHidePwd();
      }
    });
    target.etPwd = Utils.findRequiredViewAsType(source, R.id.et_pwd, "field 'etPwd'", EditText.class);
    target.tvZoneCode = Utils.findRequiredViewAsType(source, R.id.tv_zone_code, "field 'tvZoneCode'", TextView.class);
    target.tvCode = Utils.findRequiredViewAsType(source, R.id.tv_code, "field 'tvCode'", TextView.class);
    target.tvPwd = Utils.findRequiredViewAsType(source, R.id.tv_pwd, "field 'tvPwd'", TextView.class);
    target.mLinearLayoutCover = Utils.findRequiredViewAsType(source, R.id.ll_cover, "field 'mLinearLayoutCover'", LinearLayout.class);
    // The confirm button has no field on the activity, only a handler, so it is kept solely in
    // viewBtnConfirm for listener removal.
    view = Utils.findRequiredView(source, R.id.btn_confirm, "method 'login'");
    viewBtnConfirm = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.login();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // A null target means unbind() already ran, so a repeated call fails here.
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
    target.tvCode = null;
    target.tvPwd = null;
    target.mLinearLayoutCover = null;

    // Listeners are removed because each one captures target; leaving them would let a surviving
    // view call into the activity after unbinding.
    viewBtnLeft.setOnClickListener(null);
    viewBtnLeft = null;
    viewLlCountry.setOnClickListener(null);
    viewLlCountry = null;
    viewTvGetCode.setOnClickListener(null);
    viewTvGetCode = null;
    viewIvPwdShow.setOnClickListener(null);
    viewIvPwdShow = null;
    viewBtnConfirm.setOnClickListener(null);
    viewBtnConfirm = null;

    // Cleared last so a repeated unbind() hits the guard above.
    this.target = null;
  }
}
