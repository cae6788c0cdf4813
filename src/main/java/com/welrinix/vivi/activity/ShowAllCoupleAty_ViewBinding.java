/*
 * Binds ShowAllCoupleAty's list, title, refresh layout and error views from source, and routes the
 * back button through a debouncing listener to left(). unbind clears the target first, so a second
 * call throws; it then nulls each field and detaches the back listener.
 */
package com.welrinix.vivi.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.welrinix.vivi.R;

public class ShowAllCoupleAty_ViewBinding<T extends ShowAllCoupleAty> implements Unbinder {
  protected T target;

  private View viewBtnLeft;

  @UiThread
  public ShowAllCoupleAty_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.recycle_couples, "field 'mRecyclerView'", RecyclerView.class);
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
    target.refreshLayout = Utils.findRequiredViewAsType(source, R.id.swipeRefresh, "field 'refreshLayout'", SwipeRefreshLayout.class);
    // cover is bound as a plain View, with no type check.
    target.cover = Utils.findRequiredView(source, R.id.cover, "field 'cover'");
    target.tvError = Utils.findRequiredViewAsType(source, R.id.tv_error, "field 'tvError'", TextView.class);
    target.ivError = Utils.findRequiredViewAsType(source, R.id.iv_error, "field 'ivError'", ImageView.class);
    // btn_left has no field, so its view is kept only in viewBtnLeft for unbind to detach.
    view = Utils.findRequiredView(source, R.id.btn_left, "method 'left'");
    viewBtnLeft = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.left();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mRecyclerView = null;
    target.tvTitle = null;
    target.refreshLayout = null;
    target.cover = null;
    target.tvError = null;
    target.ivError = null;

    viewBtnLeft.setOnClickListener(null);
    viewBtnLeft = null;
  }
}
