/*
 * Connects a SettingActivity to its layout. The constructor finds each required view in source,
 * stores the typed ones in the activity's fields, and gives every clickable one a debouncing
 * listener that calls back into the activity: logout, back, or onViewClicked for the five rows.
 * Each clickable view is also kept in a private field so unbind can detach its listener. unbind
 * clears the target first, then the fields and listeners; a second call finds no target and throws
 * IllegalStateException.
 */
package com.welrinix.vivi.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.welrinix.vivi.R;

public class SettingActivity_ViewBinding<T extends SettingActivity> implements Unbinder {
  /**
   * This is the activity being bound. It is null after unbind, which is how a repeated unbind is
   * detected.
   */
  protected T target;

  private View viewBtnLeft;

  private View viewLlPrivacy;

  private View viewLlRam;

  private View viewLlAbout;

  private View viewLlRate;

  private View viewBtnLogout;

  private View viewLlAccount;

  @UiThread
  public SettingActivity_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    // findRequiredViewAsType fails with the quoted description if the id is missing or the view
    // has another type, so a layout change surfaces here when the screen is created.
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
    target.tvCacheSize = Utils.findRequiredViewAsType(source, R.id.tv_cache_size, "field 'tvCacheSize'", TextView.class);
    // btn_logout is both a field and a click target. It is found once as a plain View, cast for
    // the field, and reused for the listener.
    view = Utils.findRequiredView(source, R.id.btn_logout, "field 'btnLogout' and method 'logout'");
    target.btnLogout = Utils.castView(view, R.id.btn_logout, "field 'btnLogout'", Button.class);
    viewBtnLogout = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.logout();
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_account, "field 'll_account' and method 'onViewClicked'");
    target.ll_account = Utils.castView(view, R.id.ll_account, "field 'll_account'", LinearLayout.class);
    viewLlAccount = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // p0 is the clicked view, so onViewClicked can switch on its id.
        target.onViewClicked(p0);
      }
    });
    // line is kept as a plain View, so no cast is needed.
    target.line = Utils.findRequiredView(source, R.id.line_account, "field 'line'");
    view = Utils.findRequiredView(source, R.id.btn_left, "method 'back'");
    viewBtnLeft = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.back();
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_ram, "method 'onViewClicked'");
    viewLlRam = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_about, "method 'onViewClicked'");
    viewLlAbout = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_rate, "method 'onViewClicked'");
    viewLlRate = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_privacy, "method 'onViewClicked'");
    viewLlPrivacy = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // Throws when unbind is called a second time.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvTitle = null;
    target.tvCacheSize = null;
    target.btnLogout = null;
    target.ll_account = null;
    target.line = null;

    // Listeners are removed before the references are dropped, so the views no longer call into
    // the released activity.
    viewBtnLogout.setOnClickListener(null);
    viewBtnLogout = null;
    viewLlAccount.setOnClickListener(null);
    viewLlAccount = null;
    viewBtnLeft.setOnClickListener(null);
    viewBtnLeft = null;
    viewLlRam.setOnClickListener(null);
    viewLlRam = null;
    viewLlAbout.setOnClickListener(null);
    viewLlAbout = null;
    viewLlRate.setOnClickListener(null);
    viewLlRate = null;
    viewLlPrivacy.setOnClickListener(null);
    viewLlPrivacy = null;
  }
}
