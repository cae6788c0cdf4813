/*
 * Connects CreateTagAty's three view fields and its save and cancel clicks to views found under
 * the source root, and clears them in unbind. tv_right serves as both the tv_right field and the
 * save trigger, so its single lookup is cast for the field and given the listener; tv_cancel only
 * calls left. Missing or mistyped views make the constructor throw, and unbind throws on a second
 * call.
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

public class CreateTagAty_ViewBinding<T extends CreateTagAty> implements Unbinder {
  protected T target;

  /**
   * Kept so unbind can detach the save and cancel listeners.
   */
  private View viewSave;

  private View viewCancel;

  @UiThread
  public CreateTagAty_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    target.etTag = Utils.findRequiredViewAsType(source, R.id.etTag, "field 'etTag'", EditText.class);
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
    // A disabled view gets no clicks, so save runs only while tv_right is enabled, that is, while
    // the tag field has text.
    view = Utils.findRequiredView(source, R.id.tv_right, "field 'tv_right' and method 'save'");
    target.tv_right = Utils.castView(view, R.id.tv_right, "field 'tv_right'", TextView.class);
    viewSave = view;
    // Butter Knife's debouncing listener turns rapid repeated taps into one save call.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.save();
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_cancel, "method 'left'");
    viewCancel = view;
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
    // A null target means unbind has already run.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.etTag = null;
    target.tvTitle = null;
    target.tv_right = null;

    viewSave.setOnClickListener(null);
    viewSave = null;
    viewCancel.setOnClickListener(null);
    viewCancel = null;

    this.target = null;
  }
}
