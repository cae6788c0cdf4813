/*
 * Connects CountrySelectAty's four view fields and its click handlers to views found under the
 * source root, and clears them in unbind. Both the search field and the search bar call setFocus
 * with the tapped view, so a tap on either opens the search the same way; btn_left calls back.
 * Required-view lookups throw when an id is missing or the view has the wrong type. unbind throws
 * if called a second time.
 */
package com.welrinix.vivi.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.welrinix.vivi.R;

public class CountrySelectAty_ViewBinding<T extends CountrySelectAty> implements Unbinder {
  protected T target;

  /**
   * One stored view per click source, so unbind can remove each listener.
   */
  private View viewSearch;

  private View viewSearchBar;

  private View viewBack;

  @UiThread
  public CountrySelectAty_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    target.mBarTextView = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'mBarTextView'", TextView.class);
    target.mContentView = Utils.findRequiredViewAsType(source, R.id.contentView, "field 'mContentView'", ViewGroup.class);
    // The same view is both the et_search field and a click source, so it is looked up once and
    // cast for the field.
    view = Utils.findRequiredView(source, R.id.et_search, "field 'et_search' and method 'setFocus'");
    target.et_search = Utils.castView(view, R.id.et_search, "field 'et_search'", EditText.class);
    viewSearch = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.setFocus(v);
      }
    });
    // The bar is likewise found once, serving as the searchBar field and as a second way to reach
    // setFocus.
    view = Utils.findRequiredView(source, R.id.searchBar, "field 'searchBar' and method 'setFocus'");
    target.searchBar = Utils.castView(view, R.id.searchBar, "field 'searchBar'", LinearLayout.class);
    viewSearchBar = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.setFocus(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_left, "method 'back'");
    viewBack = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.back();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // A null target means the bindings were already cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mBarTextView = null;
    target.mContentView = null;
    target.et_search = null;
    target.searchBar = null;

    viewSearch.setOnClickListener(null);
    viewSearch = null;
    viewSearchBar.setOnClickListener(null);
    viewSearchBar = null;
    viewBack.setOnClickListener(null);
    viewBack = null;

    // Clearing target last marks the binding as spent for the check at the top.
    this.target = null;
  }
}
