/*
 * Connects UpdatePortraitsWindow's layout to its click handlers. The constructor looks up the
 * take-photo, select-photo and cancel views and gives each a debounced listener that calls the
 * matching method on the target. unbind removes those listeners and drops every reference. Views
 * are found with findRequiredView, so a layout missing any of the three ids fails at bind time
 * with an exception naming the method.
 */
package com.welrinix.vivi.widget;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.welrinix.vivi.R;

public class UpdatePortraitsWindow_ViewBinding<T extends UpdatePortraitsWindow> implements Unbinder {
  protected T target;

  private View takePhotoView;

  private View selPhotoView;

  private View cancelView;

  @UiThread
  public UpdatePortraitsWindow_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.btn_take_photo, "method 'takePicture'");
    takePhotoView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.takePicture();
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_sel_photo, "method 'chosePicFromLib'");
    selPhotoView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.chosePicFromLib();
      }
    });
    view = Utils.findRequiredView(source, R.id.cancel, "method 'cancel'");
    cancelView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.cancel();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    // Bindings can be cleared only once; a second unbind throws instead of touching the
    // already-nulled view fields.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    takePhotoView.setOnClickListener(null);
    takePhotoView = null;
    selPhotoView.setOnClickListener(null);
    selPhotoView = null;
    cancelView.setOnClickListener(null);
    cancelView = null;

    this.target = null;
  }
}
