/*
 * ButterKnife binding for `HomeFragment`. The constructor finds the preference button and both
 * containers in the inflated view, assigns them to the fragment's fields, and wires a debounced
 * click to `prefer()`. `unbind` clears those fields and the listener.
 */
package com.welrinix.vivi.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.welrinix.vivi.R;

public class HomeFragment_ViewBinding<T extends HomeFragment> implements Unbinder {
  protected T target;

  private View prefersView;

  @UiThread
  public HomeFragment_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    // Throws if the id is absent; the message names both the field and the click method bound to
    // it.
    view = Utils.findRequiredView(source, R.id.btn_prefer, "field 'btnPrefer' and method 'prefer'");
    target.btnPrefer = Utils.castView(view, R.id.btn_prefer, "field 'btnPrefer'", Button.class);
    prefersView = view;
    // Debouncing drops clicks that arrive right after an accepted one, so `prefer()` is not opened
    // twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.prefer();
      }
    });
    target.localVideoViewContainer = Utils.findRequiredViewAsType(source, R.id.local_video_view_container, "field 'localVideoViewContainer'", FrameLayout.class);
    target.matchContainer = Utils.findRequiredViewAsType(source, R.id.match_container, "field 'matchContainer'", FrameLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // A second `unbind` call throws rather than silently passing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.btnPrefer = null;
    target.localVideoViewContainer = null;
    target.matchContainer = null;

    // Removing the listener stops the button from holding a reference to the fragment.
    prefersView.setOnClickListener(null);
    prefersView = null;

    this.target = null;
  }
}
