/*
 * Binds a PurchaseActivity to its layout. The title and invite field go into the activity's
 * fields, and two buttons are found only to route their clicks to back() and exchange(); unbind
 * reverses this once.
 */
package com.welrinix.vivi.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.welrinix.vivi.R;

public class PurchaseActivity_ViewBinding<T extends PurchaseActivity> implements Unbinder {
  protected T target;

  /**
   * Neither button is stored on the activity, so these references are what unbind uses to remove
   * the listeners.
   */
  private View backButtonView;

  private View exchangeButtonView;

  @UiThread
  public PurchaseActivity_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
    target.tvInvite = Utils.findRequiredViewAsType(source, R.id.tv_invite, "field 'tvInvite'", EditText.class);
    // Described as a method only because the activity has no field for this view; the text appears
    // in ButterKnife's error if the id is absent.
    view = Utils.findRequiredView(source, R.id.btn_left, "method 'back'");
    backButtonView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.back();
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_exchange, "method 'exchange'");
    exchangeButtonView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.exchange();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // target is nulled at the end, so a repeated unbind fails here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.tvTitle = null;
    target.tvInvite = null;

    backButtonView.setOnClickListener(null);
    backButtonView = null;
    exchangeButtonView.setOnClickListener(null);
    exchangeButtonView = null;

    this.target = null;
  }
}
