/*
 * Binds TabSelectAty's title and list fields and wires the left button and the create-tag row to
 * left and createCustomTab. Those two clickable views have no field on the target, so they are
 * kept here only so unbind can remove their listeners. unbind clears the fields and listeners, and
 * a second call throws IllegalStateException.
 */
package com.welrinix.vivi.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.welrinix.vivi.R;

public class TabSelectAty_ViewBinding<T extends TabSelectAty> implements Unbinder {
  protected T target;

  private View viewBtnLeft;

  private View viewRlCreateTab;

  @UiThread
  public TabSelectAty_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
    target.mContentView = Utils.findRequiredViewAsType(source, R.id.mContentView, "field 'mContentView'", RecyclerView.class);
    // The text names only the method because this view is not stored in a field on the target.
    view = Utils.findRequiredView(source, R.id.btn_left, "method 'left'");
    viewBtnLeft = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.left();
      }
    });
    view = Utils.findRequiredView(source, R.id.rl_create_tab, "method 'createCustomTab'");
    viewRlCreateTab = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.createCustomTab();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // A null target means the bindings were already cleared, so a repeated unbind is refused.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.tvTitle = null;
    target.mContentView = null;

    viewBtnLeft.setOnClickListener(null);
    viewBtnLeft = null;
    viewRlCreateTab.setOnClickListener(null);
    viewRlCreateTab = null;

    this.target = null;
  }
}
