/*
 * Binds UpdateVideoDialog to its layout. It assigns the rl_tab view to the target's mBar field and
 * wires the iv_cancel and btn_upload views to cancel and doUpdate through debounced click
 * listeners. unbind reverses all of this: it nulls mBar, detaches both listeners and drops the
 * target, and it throws if called a second time.
 */
package com.welrinix.vivi.widget;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.welrinix.vivi.R;

public class UpdateVideoDialog_ViewBinding<T extends UpdateVideoDialog> implements Unbinder {
  protected T target;

  private View cancelView;

  private View uploadView;

  @UiThread
  public UpdateVideoDialog_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    // The field is assigned directly, so mBar must stay non-private in the dialog.
    target.mBar = Utils.findRequiredView(source, R.id.rl_tab, "field 'mBar'");
    view = Utils.findRequiredView(source, R.id.iv_cancel, "method 'cancel'");
    cancelView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.cancel();
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_upload, "method 'doUpdate'");
    uploadView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.doUpdate();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mBar = null;

    cancelView.setOnClickListener(null);
    cancelView = null;
    uploadView.setOnClickListener(null);
    uploadView = null;

    this.target = null;
  }
}
