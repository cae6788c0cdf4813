/*
 * Connects ProfileFragment to its layout: the constructor looks up each required view in the given
 * root, casts it to the field's type and assigns it to the fragment, and wires seven clickable
 * views to the fragment's handler methods through debouncing listeners. unbind reverses this: it
 * nulls every bound field, detaches and drops each click listener, and clears the target, so a
 * second call throws. Because the fields become null after unbind, fragment code that runs later,
 * such as a network callback, has to check them before use.
 */
package com.welrinix.vivi.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.welrinix.vivi.R;
import com.welrinix.vivi.widget.CircleImageView;

public class ProfileFragment_ViewBinding<T extends ProfileFragment> implements Unbinder {
  protected T target;

  /**
   * Views that carry click listeners, kept only so unbind can detach them.
   */
  private View btnEditProfileView;

  private View settingView;

  private View inviteView;

  private View exchangeView;

  private View buyCoinView;

  private View qaView;

  private View helpView;

  /**
   * Must run on the UI thread; the Utils lookups fail when an id is missing from source or has the
   * wrong type, and the quoted field or method name identifies which binding failed.
   */
  @UiThread
  public ProfileFragment_ViewBinding(final T target, View source) {
    this.target = target;

    target.avatarImg = Utils.findRequiredViewAsType(source, R.id.avatar_img, "field 'avatarImg'", CircleImageView.class);
    target.tvNickname = Utils.findRequiredViewAsType(source, R.id.tv_nickname, "field 'tvNickname'", TextView.class);
    target.tvSexAge = Utils.findRequiredViewAsType(source, R.id.tv_sex_age, "field 'tvSexAge'", TextView.class);
    target.tvConstellation = Utils.findRequiredViewAsType(source, R.id.tv_constellation, "field 'tvConstellation'", TextView.class);
    target.tvCoin = Utils.findRequiredViewAsType(source, R.id.tv_coin, "field 'tvCoin'", TextView.class);
    target.sexBac = Utils.findRequiredView(source, R.id.ll_sex_bac, "field 'sexBac'");
    target.mSwipeRefreshLayout = Utils.findRequiredViewAsType(source, R.id.refresh, "field 'mSwipeRefreshLayout'", SwipeRefreshLayout.class);
    View view;
    // btn_edit_profile is both a field and a click target, so a single lookup feeds both the cast
    // and the listener.
    view = Utils.findRequiredView(source, R.id.btn_edit_profile, "field 'btnEditProfile' and method 'editProfile'");
    target.btnEditProfile = Utils.castView(view, R.id.btn_edit_profile, "field 'btnEditProfile'", Button.class);
    btnEditProfileView = view;
    // DebouncingOnClickListener ignores further clicks until the main thread has run once more
    // after the first, so one quick double tap opens a single screen.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.editProfile();
      }
    });
    target.tvEditHint = Utils.findRequiredViewAsType(source, R.id.tv_edit_hint, "field 'tvEditHint'", TextView.class);
    target.ivPoint = Utils.findRequiredViewAsType(source, R.id.iv_hi_point, "field 'ivPoint'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.ll_setting, "method 'setting'");
    settingView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.setting();
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_invite, "method 'invite'");
    inviteView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.invite();
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_exchange, "method 'exchange'");
    exchangeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.exchange();
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_my_coin, "method 'buyCoin'");
    buyCoinView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.buyCoin();
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_qa, "method 'qa'");
    qaView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.qa();
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_help, "method 'help'");
    helpView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.help();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // A null target means unbind already ran; the check makes a repeated call fail at once.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.avatarImg = null;
    target.tvNickname = null;
    target.tvSexAge = null;
    target.tvConstellation = null;
    target.tvCoin = null;
    target.sexBac = null;
    target.mSwipeRefreshLayout = null;
    target.btnEditProfile = null;
    target.tvEditHint = null;
    target.ivPoint = null;

    // Clearing each listener removes the views' reference to the fragment held by the anonymous
    // listener classes.
    btnEditProfileView.setOnClickListener(null);
    btnEditProfileView = null;
    settingView.setOnClickListener(null);
    settingView = null;
    inviteView.setOnClickListener(null);
    inviteView = null;
    exchangeView.setOnClickListener(null);
    exchangeView = null;
    buyCoinView.setOnClickListener(null);
    buyCoinView = null;
    qaView.setOnClickListener(null);
    qaView = null;
    helpView.setOnClickListener(null);
    helpView = null;

    this.target = null;
  }
}
