/*
 * Mirrors MainActivity's @BindView and @OnClick annotations. The constructor looks up each view by
 * ID, casts it where needed and stores it in the activity's package-private fields. The three tab
 * views get listeners that forward to MainActivity.onClick, and this class keeps references to
 * them so that unbind can detach those listeners. unbind then clears every bound field.
 */
package com.welrinix.vivi;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

public class MainActivity_ViewBinding<T extends MainActivity> implements Unbinder {
  protected T target;

  /**
   * Kept only so that unbind can remove this view's click listener.
   */
  private View tabHomeView;

  private View tabMsgView;

  private View tabProfileView;

  @UiThread
  public MainActivity_ViewBinding(final T target, View source) {
    this.target = target;

    // findRequiredViewAsType throws if the ID is missing or the view has the wrong type; the
    // quoted text names the field in that error message.
    target.idContent = Utils.findRequiredViewAsType(source, R.id.id_content, "field 'idContent'", FrameLayout.class);
    target.navContent = Utils.findRequiredViewAsType(source, R.id.nav_content, "field 'navContent'", FrameLayout.class);
    target.mHomeImg = Utils.findRequiredViewAsType(source, R.id.tab_home_img, "field 'mHomeImg'", ImageView.class);
    View view;
    view = Utils.findRequiredView(source, R.id.tab_home, "field 'mTabHome' and method 'onClick'");
    target.mTabHome = Utils.castView(view, R.id.tab_home, "field 'mTabHome'", LinearLayout.class);
    tabHomeView = view;
    // Butter Knife's debouncing listener suppresses rapid repeat clicks before it calls doClick.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.mMsgImg = Utils.findRequiredViewAsType(source, R.id.tab_msg_img, "field 'mMsgImg'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.tab_msg, "field 'mTabMsg' and method 'onClick'");
    // mTabMsg is declared as a plain View, so no cast is needed.
    target.mTabMsg = view;
    tabMsgView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.mProfileImg = Utils.findRequiredViewAsType(source, R.id.tab_profile_img, "field 'mProfileImg'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.tab_profile, "field 'mTabProfile' and method 'onClick'");
    target.mTabProfile = Utils.castView(view, R.id.tab_profile, "field 'mTabProfile'", LinearLayout.class);
    tabProfileView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // tabView is also a plain View, which is why this uses findRequiredView without a type.
    target.tabView = Utils.findRequiredView(source, R.id.tab_view, "field 'tabView'");
    target.msgPoint = Utils.findRequiredViewAsType(source, R.id.iv_msg_point, "field 'msgPoint'", ImageView.class);
    target.profilePoint = Utils.findRequiredViewAsType(source, R.id.iv_profile_point, "field 'profilePoint'", ImageView.class);
    target.mTabProfileR = Utils.findRequiredViewAsType(source, R.id.tab_r_profile, "field 'mTabProfileR'", RelativeLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // A second call throws IllegalStateException, because the first call set target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.idContent = null;
    target.navContent = null;
    target.mHomeImg = null;
    target.mTabHome = null;
    target.mMsgImg = null;
    target.mTabMsg = null;
    target.mProfileImg = null;
    target.mTabProfile = null;
    target.tabView = null;
    target.msgPoint = null;
    target.profilePoint = null;
    target.mTabProfileR = null;

    // Detaching the listeners stops clicks from reaching the activity after unbinding.
    tabHomeView.setOnClickListener(null);
    tabHomeView = null;
    tabMsgView.setOnClickListener(null);
    tabMsgView = null;
    tabProfileView.setOnClickListener(null);
    tabProfileView = null;

    this.target = null;
  }
}
