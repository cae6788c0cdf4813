/*
 * Connects ChangeModelActivity's viewpager and main_view fields and its cancel click to views
 * found under the source root, and undoes all of it in unbind. Butter Knife's required-view
 * lookups throw when an id is missing or the view has the wrong type. unbind works once; after it,
 * target is null and a second call throws.
 */
package com.welrinix.vivi.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.RelativeLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.welrinix.vivi.R;

public class ChangeModelActivity_ViewBinding<T extends ChangeModelActivity> implements Unbinder {
  protected T target;

  /**
   * Kept so unbind can detach the cancel listener.
   */
  private View viewCancel;

  @UiThread
  public ChangeModelActivity_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    target.mViewpager = Utils.findRequiredViewAsType(source, R.id.viewpager, "field 'mViewpager'", ViewPager.class);
    target.mainView = Utils.findRequiredViewAsType(source, R.id.main_view, "field 'mainView'", RelativeLayout.class);
    view = Utils.findRequiredView(source, R.id.btn_cancel, "method 'cancel'");
    viewCancel = view;
    // Butter Knife's debouncing listener turns rapid repeated taps into one cancel call.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.cancel();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mViewpager = null;
    target.mainView = null;

    viewCancel.setOnClickListener(null);
    viewCancel = null;

    this.target = null;
  }
}
