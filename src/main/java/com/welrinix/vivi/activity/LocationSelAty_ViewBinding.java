/*
 * Connects LocationSelAty to its layout for ButterKnife. The constructor fills mContentView,
 * mSearchView and searchBar from source by id and attaches debounced click listeners. A tap on the
 * search field or on the bar around it calls setFocus with the tapped view, tv_cancel calls exit()
 * and tv_confirm calls save(). unbind nulls the three fields, removes all four listeners, and
 * throws IllegalStateException if the bindings were already cleared.
 */
package com.welrinix.vivi.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.welrinix.vivi.R;

public class LocationSelAty_ViewBinding<T extends LocationSelAty> implements Unbinder {
  protected T target;

  private View searchEditView;

  private View searchBarView;

  private View cancelView;

  private View confirmView;

  @UiThread
  public LocationSelAty_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    target.mContentView = Utils.findRequiredViewAsType(source, R.id.rc_content, "field 'mContentView'", RecyclerView.class);
    // et_search is both the mSearchView field and a setFocus target. It is found once, cast to
    // EditText, and its view is kept for unbind.
    view = Utils.findRequiredView(source, R.id.et_search, "field 'mSearchView' and method 'setFocus'");
    target.mSearchView = Utils.castView(view, R.id.et_search, "field 'mSearchView'", EditText.class);
    searchEditView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.setFocus(p0);
      }
    });
    // searchBar gets the same setFocus handler, so a tap anywhere on the bar also focuses the box
    // and starts its widening.
    view = Utils.findRequiredView(source, R.id.searchBar, "field 'searchBar' and method 'setFocus'");
    target.searchBar = Utils.castView(view, R.id.searchBar, "field 'searchBar'", LinearLayout.class);
    searchBarView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.setFocus(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_cancel, "method 'exit'");
    cancelView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.exit();
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_confirm, "method 'save'");
    confirmView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.save();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mContentView = null;
    target.mSearchView = null;
    target.searchBar = null;

    // Each listener is removed before its reference is dropped, so none of the four views calls
    // back into the activity after unbind.
    searchEditView.setOnClickListener(null);
    searchEditView = null;
    searchBarView.setOnClickListener(null);
    searchBarView = null;
    cancelView.setOnClickListener(null);
    cancelView = null;
    confirmView.setOnClickListener(null);
    confirmView = null;

    this.target = null;
  }
}
