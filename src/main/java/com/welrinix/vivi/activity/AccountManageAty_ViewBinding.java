/*
 * Connects AccountManageAty to its layout. It looks up ten views into the activity's fields and
 * wires three click targets to bindPhone, back and logout. The edit button is both a field and a
 * click target, so it is found once and cast. The three switches are bound as fields only, because
 * the activity attaches their listener itself. unbind reverses every assignment and may run once.
 */
package com.welrinix.vivi.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.Switch;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.welrinix.vivi.R;

public class AccountManageAty_ViewBinding<T extends AccountManageAty> implements Unbinder {
  protected T target;

  /**
   * Kept so unbind can detach the edit button's listener; viewLeft and viewLogout serve the same
   * purpose.
   */
  private View viewEdit;

  private View viewLeft;

  private View viewLogout;

  @UiThread
  public AccountManageAty_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    target.tv_phone = Utils.findRequiredViewAsType(source, R.id.tv_phone, "field 'tv_phone'", TextView.class);
    target.tvLoginInfo = Utils.findRequiredViewAsType(source, R.id.tv_login_info, "field 'tvLoginInfo'", TextView.class);
    target.llPhone = Utils.findRequiredViewAsType(source, R.id.ll_phone, "field 'llPhone'", LinearLayout.class);
    target.tv_title = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tv_title'", TextView.class);
    // One lookup serves both the field and the click handler; castView checks that the found view
    // is a Button.
    view = Utils.findRequiredView(source, R.id.btn_edit, "field 'btnEdit' and method 'bindPhone'");
    target.btnEdit = Utils.castView(view, R.id.btn_edit, "field 'btnEdit'", Button.class);
    viewEdit = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.bindPhone();
      }
    });
    // The switches get no listener here, so unbind only clears their fields.
    target.sb_wechat = Utils.findRequiredViewAsType(source, R.id.sb_wechat, "field 'sb_wechat'", Switch.class);
    target.sb_weibo = Utils.findRequiredViewAsType(source, R.id.sb_weibo, "field 'sb_weibo'", Switch.class);
    target.sb_facebook = Utils.findRequiredViewAsType(source, R.id.sb_facebook, "field 'sb_facebook'", Switch.class);
    target.tv_info = Utils.findRequiredViewAsType(source, R.id.tv_info, "field 'tv_info'", TextView.class);
    target.tv_tag = Utils.findRequiredViewAsType(source, R.id.tv_tag, "field 'tv_tag'", TextView.class);
    view = Utils.findRequiredView(source, R.id.btn_left, "method 'back'");
    viewLeft = view;
    // Each debouncing listener ignores repeat clicks until the main thread next runs its queue, so
    // one tap triggers back once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.back();
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_logout, "method 'logout'");
    viewLogout = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.logout();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // A null target marks an earlier unbind, so a second call throws instead of touching cleared
    // views.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.tv_phone = null;
    target.tvLoginInfo = null;
    target.llPhone = null;
    target.tv_title = null;
    target.btnEdit = null;
    target.sb_wechat = null;
    target.sb_weibo = null;
    target.sb_facebook = null;
    target.tv_info = null;
    target.tv_tag = null;

    // Detaching the listeners stops clicks from reaching an activity whose fields are already
    // null.
    viewEdit.setOnClickListener(null);
    viewEdit = null;
    viewLeft.setOnClickListener(null);
    viewLeft = null;
    viewLogout.setOnClickListener(null);
    viewLogout = null;

    this.target = null;
  }
}
