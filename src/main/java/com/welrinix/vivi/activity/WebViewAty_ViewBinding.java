/*
 * Connects WebViewAty's annotated fields and its click method to the views of its layout. The
 * constructor finds the title text and the WebView by id and wires the back button to left().
 * unbind later clears those fields and the listener. Every lookup is required, so an absent or
 * wrongly typed view fails at binding time.
 */
package com.welrinix.vivi.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.welrinix.vivi.R;

public class WebViewAty_ViewBinding<T extends WebViewAty> implements Unbinder {
  protected T target;

  private View btnLeftView;

  @UiThread
  public WebViewAty_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    target.tv_title = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tv_title'", TextView.class);
    target.webView = Utils.findRequiredViewAsType(source, R.id.my_web, "field 'webView'", WebView.class);
    view = Utils.findRequiredView(source, R.id.btn_left, "method 'left'");
    btnLeftView = view;
    // The debouncing listener forwards a tap to left() and ignores further taps that follow in
    // quick succession.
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
    // A second unbind throws, because the first one nulls target at its end.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.tv_title = null;
    target.webView = null;

    // Dropping the listener stops the button from keeping a reference to the activity.
    btnLeftView.setOnClickListener(null);
    btnLeftView = null;

    this.target = null;
  }
}
