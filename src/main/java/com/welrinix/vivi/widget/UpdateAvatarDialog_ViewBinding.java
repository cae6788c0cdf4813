/*
 * Binds UpdateAvatarDialog's title, change button and avatar views from the dialog layout and
 * routes button clicks to goToUpdate; unbind reverses this once. A lookup throws
 * IllegalStateException when an id is missing from the layout, and a second unbind throws because
 * target is already null.
 */
package com.welrinix.vivi.widget;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.welrinix.vivi.R;

public class UpdateAvatarDialog_ViewBinding<T extends UpdateAvatarDialog> implements Unbinder {
  protected T target;

  private View btnView;

  @UiThread
  public UpdateAvatarDialog_ViewBinding(final T target, View source) {
    this.target = target;

    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tvTitle, "field 'tvTitle'", TextView.class);
    View view;
    view = Utils.findRequiredView(source, R.id.btnChangeAvatar, "field 'btn' and method 'goToUpdate'");
    // btn is typed as View, so it needs no cast, unlike the title and avatar lookups.
    target.btn = view;
    btnView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.goToUpdate();
      }
    });
    target.mCircleImageView = Utils.findRequiredViewAsType(source, R.id.avatar_img, "field 'mCircleImageView'", CircleImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.tvTitle = null;
    target.btn = null;
    target.mCircleImageView = null;

    // Only the button has a listener, so it is the only view kept for unbind to detach.
    btnView.setOnClickListener(null);
    btnView = null;

    this.target = null;
  }
}
