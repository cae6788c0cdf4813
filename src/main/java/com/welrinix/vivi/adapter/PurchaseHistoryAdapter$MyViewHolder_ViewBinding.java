/*
 * Connects a PurchaseHistoryAdapter.MyViewHolder to its item view. The constructor fills tv_name,
 * tv_time and tv_value with the required TextViews and sends clicks anywhere on the item view to
 * the holder's onClick through a debouncing listener. unbind clears those fields and the listener
 * and may be called only once.
 */
package com.welrinix.vivi.adapter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.welrinix.vivi.R;

public class PurchaseHistoryAdapter$MyViewHolder_ViewBinding<T extends PurchaseHistoryAdapter.MyViewHolder> implements Unbinder {
  protected T target;

  private View sourceView;

  @UiThread
  public PurchaseHistoryAdapter$MyViewHolder_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    // Each lookup throws if the id is missing from the view or the view found is not a TextView,
    // so a layout mismatch shows up when the holder is created.
    target.tv_name = Utils.findRequiredViewAsType(source, R.id.tv_name, "field 'tv_name'", TextView.class);
    target.tv_time = Utils.findRequiredViewAsType(source, R.id.tv_time, "field 'tv_time'", TextView.class);
    target.tv_value = Utils.findRequiredViewAsType(source, R.id.tv_value, "field 'tv_value'", TextView.class);
    view = source;
    sourceView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // Guards against a second unbind, which would otherwise reach sourceView after it was set to
    // null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.tv_name = null;
    target.tv_time = null;
    target.tv_value = null;

    sourceView.setOnClickListener(null);
    sourceView = null;

    this.target = null;
  }
}
