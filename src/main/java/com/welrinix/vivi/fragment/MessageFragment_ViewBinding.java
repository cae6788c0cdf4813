/*
 * Binds MessageFragment's view fields to the layout views by id, and routes clicks on the show-all
 * and share views to showAllCp and shareMatch. unbind clears all of it once, so any fragment code
 * that runs after it finds those fields null.
 */
package com.welrinix.vivi.fragment;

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

public class MessageFragment_ViewBinding<T extends MessageFragment> implements Unbinder {
  protected T target;

  /**
   * Kept so unbind can remove the click listener it set.
   */
  private View tvAllView;

  private View tvShareView;

  @UiThread
  public MessageFragment_ViewBinding(final T target, View source) {
    this.target = target;

    // findRequiredViewAsType throws when the id is missing from the layout or the view has another
    // type, with a message naming the field.
    target.tvLike = Utils.findRequiredViewAsType(source, R.id.tv_like, "field 'tvLike'", TextView.class);
    target.tvSuperlike = Utils.findRequiredViewAsType(source, R.id.tv_super_like, "field 'tvSuperlike'", TextView.class);
    target.mCoupleRecycler = Utils.findRequiredViewAsType(source, R.id.recycle_couple, "field 'mCoupleRecycler'", RecyclerView.class);
    target.mMsgRecycler = Utils.findRequiredViewAsType(source, R.id.recycle_content, "field 'mMsgRecycler'", RecyclerView.class);
    target.msgContent = Utils.findRequiredView(source, R.id.msg_content, "field 'msgContent'");
    target.cover = Utils.findRequiredView(source, R.id.cover, "field 'cover'");
    target.errorImage = Utils.findRequiredViewAsType(source, R.id.iv_error, "field 'errorImage'", ImageView.class);
    target.tvError = Utils.findRequiredViewAsType(source, R.id.tv_error, "field 'tvError'", TextView.class);
    View view;
    view = Utils.findRequiredView(source, R.id.tv_show_all, "field 'tvAll' and method 'showAllCp'");
    target.tvAll = Utils.castView(view, R.id.tv_show_all, "field 'tvAll'", TextView.class);
    tvAllView = view;
    // DebouncingOnClickListener ignores a second click that comes before the first one's click
    // handling has finished, so one tap runs showAllCp once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.showAllCp();
      }
    });
    target.swipeRefreshLayout = Utils.findRequiredViewAsType(source, R.id.refresh, "field 'swipeRefreshLayout'", SwipeRefreshLayout.class);
    view = Utils.findRequiredView(source, R.id.tv_share, "field 'tvShare' and method 'shareMatch'");
    target.tvShare = Utils.castView(view, R.id.tv_share, "field 'tvShare'", TextView.class);
    tvShareView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.shareMatch();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // A second call to unbind throws rather than clearing the fields again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.tvLike = null;
    target.tvSuperlike = null;
    target.mCoupleRecycler = null;
    target.mMsgRecycler = null;
    target.msgContent = null;
    target.cover = null;
    target.errorImage = null;
    target.tvError = null;
    target.tvAll = null;
    target.swipeRefreshLayout = null;
    target.tvShare = null;

    // Removing the listeners stops the views from keeping a reference to the fragment after
    // unbinding.
    tvAllView.setOnClickListener(null);
    tvAllView = null;
    tvShareView.setOnClickListener(null);
    tvShareView = null;

    this.target = null;
  }
}
