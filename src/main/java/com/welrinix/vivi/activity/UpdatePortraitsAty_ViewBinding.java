/*
 * Connects UpdatePortraitsAty's views and click handlers. The constructor looks up the required
 * views by id, assigns them to the activity's fields, and attaches click listeners that call save,
 * takePicture, chosePicFromLib and cancel. unbind reverses this by clearing the fields and
 * listeners.
 */
package com.welrinix.vivi.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.welrinix.vivi.R;
import com.welrinix.vivi.widget.CircleImageView;

public class UpdatePortraitsAty_ViewBinding<T extends UpdatePortraitsAty> implements Unbinder {
  protected T target;

  /**
   * The clicked views are kept only so unbind can detach their listeners.
   */
  private View rightButtonView;

  private View takePhotoButtonView;

  private View selectPhotoButtonView;

  private View cancelButtonView;

  @UiThread
  public UpdatePortraitsAty_ViewBinding(final T target, View source) {
    this.target = target;

    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
    target.tvLeft = Utils.findRequiredViewAsType(source, R.id.btn_left, "field 'tvLeft'", ImageButton.class);
    View view;
    // btn_right is both the tvRight field and the save trigger, so it is found once and then cast.
    view = Utils.findRequiredView(source, R.id.btn_right, "field 'tvRight' and method 'save'");
    target.tvRight = Utils.castView(view, R.id.btn_right, "field 'tvRight'", TextView.class);
    rightButtonView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.save();
      }
    });
    target.mCircleImageView = Utils.findRequiredViewAsType(source, R.id.iv_avatar, "field 'mCircleImageView'", CircleImageView.class);
    // The photo, gallery and cancel buttons are bound only for clicks and get no field on the
    // activity.
    view = Utils.findRequiredView(source, R.id.btn_take_photo, "method 'takePicture'");
    takePhotoButtonView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.takePicture();
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_sel_photo, "method 'chosePicFromLib'");
    selectPhotoButtonView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.chosePicFromLib();
      }
    });
    view = Utils.findRequiredView(source, R.id.cancel, "method 'cancel'");
    cancelButtonView = view;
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
    T target = this.target;
    // A second unbind throws, because target is cleared at the end of the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.tvTitle = null;
    target.tvLeft = null;
    target.tvRight = null;
    target.mCircleImageView = null;

    // Each listener is removed before the reference is dropped, so the views no longer call into
    // the activity.
    rightButtonView.setOnClickListener(null);
    rightButtonView = null;
    takePhotoButtonView.setOnClickListener(null);
    takePhotoButtonView = null;
    selectPhotoButtonView.setOnClickListener(null);
    selectPhotoButtonView = null;
    cancelButtonView.setOnClickListener(null);
    cancelButtonView = null;

    this.target = null;
  }
}
