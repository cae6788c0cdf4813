/*
 * Binds MatchSuccessAty's seven view fields by id from the source view. It wires only btn01 to a
 * debounced listener that calls click. unbind clears the fields and that listener, and a second
 * call throws because target is already null.
 */
package com.welrinix.vivi.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.welrinix.vivi.R;
import com.welrinix.vivi.widget.CircleImageView;

/**
  * 自动生成的代码.
 */
public class MatchSuccessAty_ViewBinding<T extends MatchSuccessAty> implements Unbinder {
  protected T target;

  /**
   * Kept only so unbind can remove btn01's listener.
   */
  private View btn01View;

  @UiThread
  public MatchSuccessAty_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    target.targetAvatar = Utils.findRequiredViewAsType(source, R.id.target_avatar, "field 'targetAvatar'", CircleImageView.class);
    target.profileAvatar = Utils.findRequiredViewAsType(source, R.id.profile_avatar, "field 'profileAvatar'", CircleImageView.class);
    target.viewLike = Utils.findRequiredViewAsType(source, R.id.view_like, "field 'viewLike'", ImageView.class);
    target.viewSuperlike = Utils.findRequiredViewAsType(source, R.id.view_superlike, "field 'viewSuperlike'", ImageView.class);
    target.hintTv = Utils.findRequiredViewAsType(source, R.id.hint_tv, "field 'hintTv'", TextView.class);
    // btn01 is looked up as a plain View first so the same reference can receive the listener and
    // be stored.
    view = Utils.findRequiredView(source, R.id.btn_01, "field 'btn01' and method 'click'");
    target.btn01 = Utils.castView(view, R.id.btn_01, "field 'btn01'", Button.class);
    btn01View = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View view) {
        target.click();
      }
    });
    // btn02 is bound without a listener, because the activity only hides it.
    target.btn02 = Utils.findRequiredViewAsType(source, R.id.btn_02, "field 'btn02'", Button.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // A repeated unbind fails here, before btn01View, which has already been nulled, is used.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.targetAvatar = null;
    target.profileAvatar = null;
    target.viewLike = null;
    target.viewSuperlike = null;
    target.hintTv = null;
    target.btn01 = null;
    target.btn02 = null;

    // Clearing the listener stops the view from holding the target through the anonymous listener.
    btn01View.setOnClickListener(null);
    btn01View = null;

    this.target = null;
  }
}
