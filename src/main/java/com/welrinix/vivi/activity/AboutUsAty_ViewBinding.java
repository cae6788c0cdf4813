/*
 * Connects AboutUsAty to its inflated layout. The constructor finds each view by id, stores the
 * two text views in the activity's fields, and attaches a click listener that calls the matching
 * activity method. It keeps the clickable views so unbind can detach the listeners and drop every
 * reference. After unbind the binding can't be reused.
 */
package com.welrinix.vivi.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.welrinix.vivi.R;

public class AboutUsAty_ViewBinding<T extends AboutUsAty> implements Unbinder {
  protected T target;

  /**
   * Held only so unbind can remove this row's listener; the three fields below serve the same
   * purpose.
   */
  private View viewContractUs;

  private View viewUserAgreement;

  private View viewUserServer;

  private View viewLeft;

  @UiThread
  public AboutUsAty_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    // A required lookup: the quoted description names the member in the error raised when the
    // layout lacks the id.
    target.title = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'title'", TextView.class);
    target.tvVersion = Utils.findRequiredViewAsType(source, R.id.version, "field 'tvVersion'", TextView.class);
    view = Utils.findRequiredView(source, R.id.rel_contract_us, "method 'contactUs'");
    viewContractUs = view;
    // The debouncing listener ignores a second click that arrives before the main thread next runs
    // its queue, so a double tap calls contactUs once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.contactUs();
      }
    });
    view = Utils.findRequiredView(source, R.id.rel_user_agreement, "method 'userAgreement'");
    viewUserAgreement = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.userAgreement();
      }
    });
    view = Utils.findRequiredView(source, R.id.rel_user_server, "method 'userPrivacy'");
    viewUserServer = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.userPrivacy();
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_left, "method 'left'");
    viewLeft = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.left();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // A second call fails here because the first one set target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.title = null;
    target.tvVersion = null;

    viewContractUs.setOnClickListener(null);
    viewContractUs = null;
    viewUserAgreement.setOnClickListener(null);
    viewUserAgreement = null;
    viewUserServer.setOnClickListener(null);
    viewUserServer = null;
    viewLeft.setOnClickListener(null);
    viewLeft = null;

    this.target = null;
  }
}
