/*
 * Binds a PurchaseHistoryAty to its layout. The title, list, cover and error views go into the
 * activity's fields, and the btn_left click is routed to left(); unbind clears them once.
 */
package com.welrinix.vivi.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.welrinix.vivi.R;

public class PurchaseHistoryAty_ViewBinding<T extends PurchaseHistoryAty> implements Unbinder {
  protected T target;

  /**
   * Kept only so that unbind can detach the click listener, since the activity has no field for
   * this button.
   */
  private View btnLeftView;

  @UiThread
  public PurchaseHistoryAty_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    target.tv_title = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tv_title'", TextView.class);
    // Layout id contentView maps to mRecyclerView. A missing id, or a view of another class, makes
    // ButterKnife throw with the quoted field name.
    target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.contentView, "field 'mRecyclerView'", RecyclerView.class);
    target.llCover = Utils.findRequiredViewAsType(source, R.id.cover, "field 'llCover'", RelativeLayout.class);
    target.tvError = Utils.findRequiredViewAsType(source, R.id.tv_error, "field 'tvError'", TextView.class);
    target.ivError = Utils.findRequiredViewAsType(source, R.id.iv_error, "field 'ivError'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.btn_left, "method 'left'");
    btnLeftView = view;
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
    // Throws on a second unbind, because target is nulled at the end of the first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.tv_title = null;
    target.mRecyclerView = null;
    target.llCover = null;
    target.tvError = null;
    target.ivError = null;

    btnLeftView.setOnClickListener(null);
    btnLeftView = null;

    this.target = null;
  }
}
