/*
 * Connects a PackageAdapter.MyViewHolder to its item view. The constructor fills tv_coin and
 * tv_price with the required TextViews and routes clicks anywhere on the item view to the holder's
 * onClick through a debouncing listener. unbind reverses this and may run only once.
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

public class PackageAdapter$MyViewHolder_ViewBinding<T extends PackageAdapter.MyViewHolder> implements Unbinder {
  protected T target;

  private View sourceView;

  @UiThread
  public PackageAdapter$MyViewHolder_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    // findRequiredViewAsType throws, naming the field, if the view lacks the id or the view found
    // is not a TextView.
    target.tv_coin = Utils.findRequiredViewAsType(source, R.id.tv_coin, "field 'tv_coin'", TextView.class);
    target.tv_price = Utils.findRequiredViewAsType(source, R.id.tv_price, "field 'tv_price'", TextView.class);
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
    // A second unbind finds target already null and throws here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.tv_coin = null;
    target.tv_price = null;

    sourceView.setOnClickListener(null);
    sourceView = null;

    this.target = null;
  }
}
