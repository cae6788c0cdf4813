/*
 * Wires an InfoSelectAty to its layout for ButterKnife. The constructor finds each required view
 * by id in source, stores it in the activity's fields, and routes btn_right clicks to save() and
 * btn_left clicks to back(). unbind reverses this by clearing the fields and listeners, and it may
 * be called only once.
 */
package com.welrinix.vivi.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;
import android.widget.RadioGroup;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.welrinix.vivi.R;

public class InfoSelectAty_ViewBinding<T extends InfoSelectAty> implements Unbinder {
  protected T target;

  private View rightView;

  private View leftView;

  @UiThread
  public InfoSelectAty_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    // btn_right is both the right field and the save click target. It is found once, cast, and
    // kept in rightView for unbind.
    view = Utils.findRequiredView(source, R.id.btn_right, "field 'right' and method 'save'");
    target.right = Utils.castView(view, R.id.btn_right, "field 'right'", TextView.class);
    rightView = view;
    // DebouncingOnClickListener drops rapid repeat taps, so one tap calls save() once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.save();
      }
    });
    target.title = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'title'", TextView.class);
    target.mRadioGroup = Utils.findRequiredViewAsType(source, R.id.radios, "field 'mRadioGroup'", RadioGroup.class);
    target.et_info = Utils.findRequiredViewAsType(source, R.id.et_info, "field 'et_info'", EditText.class);
    view = Utils.findRequiredView(source, R.id.btn_left, "method 'back'");
    leftView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.back();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // A second unbind throws because the first one set target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.right = null;
    target.title = null;
    target.mRadioGroup = null;
    target.et_info = null;

    rightView.setOnClickListener(null);
    rightView = null;
    leftView.setOnClickListener(null);
    leftView = null;

    this.target = null;
  }
}
