/*
 * Connects CodeExchangeActivity's four view fields and its two click handlers to views found under
 * the source root, and clears them in unbind. The exchange button does two jobs: one lookup is
 * cast into btnSubmit and also given the listener that calls exchange. Required-view lookups throw
 * when an id is missing or the view has the wrong type. unbind works once and throws if called
 * again.
 */
package com.welrinix.vivi.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.welrinix.vivi.R;

public class CodeExchangeActivity_ViewBinding<T extends CodeExchangeActivity> implements Unbinder {
  protected T target;

  /**
   * The two click sources are stored so unbind can remove their listeners.
   */
  private View viewBack;

  private View viewExchange;

  @UiThread
  public CodeExchangeActivity_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
    target.tvInvite = Utils.findRequiredViewAsType(source, R.id.tv_invite, "field 'tvInvite'", EditText.class);
    // Clicks on a disabled view are not delivered, so exchange runs only while the code field has
    // text.
    view = Utils.findRequiredView(source, R.id.btn_exchange, "field 'btnSubmit' and method 'exchange'");
    target.btnSubmit = Utils.castView(view, R.id.btn_exchange, "field 'btnSubmit'", Button.class);
    viewExchange = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.exchange();
      }
    });
    target.tvTag = Utils.findRequiredViewAsType(source, R.id.tv_tag, "field 'tvTag'", TextView.class);
    view = Utils.findRequiredView(source, R.id.btn_left, "method 'back'");
    viewBack = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.back();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // A null target means unbind has already run.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.tvTitle = null;
    target.tvInvite = null;
    target.btnSubmit = null;
    target.tvTag = null;

    // Listeners are removed before the references are dropped, so the views stop calling into the
    // activity.
    viewExchange.setOnClickListener(null);
    viewExchange = null;
    viewBack.setOnClickListener(null);
    viewBack = null;

    this.target = null;
  }
}
