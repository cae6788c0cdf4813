/*
 * Connects EditProfileActivity's annotated fields to views found by id in the given source view.
 * It also attaches debounced click listeners that forward taps to the activity's handler methods.
 * The constructor does all the binding in one pass. unbind() later clears the fields and
 * listeners, and it may run only once.
 */
package com.welrinix.vivi.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.welrinix.vivi.R;
import com.welrinix.vivi.widget.CircleImageView;

public class EditProfileActivity_ViewBinding<T extends EditProfileActivity> implements Unbinder {
  protected T target;

  /**
   * Clickable views are kept here so that unbind() can detach their listeners. The nickname row
   * has no field in the activity, only a click handler.
   */
  private View btnLeftView;
  private View nicknameView;
  private View avatarView;
  private View sexView;
  private View birthdayView;
  private View confirmView;

    /**
     * Each required view is looked up by id. The description string names the field and method
     * that will be reported if the view is missing or has the wrong type.
     */
    @UiThread
  public EditProfileActivity_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.btn_left, "field 'btnLeft' and method 'back'");
      target.btnLeft = Utils.castView(view, R.id.btn_left, "field 'btnLeft'", ImageButton.class);
      btnLeftView = view;
      // DebouncingOnClickListener forwards a click to the activity only through doClick, which
      // limits rapid repeated taps.
      view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
          target.back();
      }
    });
      target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
      view = Utils.findRequiredView(source, R.id.iv_avatar, "field 'ivAvatar' and method 'selectAvatar'");
      target.ivAvatar = Utils.castView(view, R.id.iv_avatar, "field 'ivAvatar'", CircleImageView.class);
      avatarView = view;
      view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
          target.selectAvatar();
      }
    });
      target.tvSex = Utils.findRequiredViewAsType(source, R.id.tv_sex, "field 'tvSex'", TextView.class);
      view = Utils.findRequiredView(source, R.id.ll_sex, "field 'llSex' and method 'chooseSex'");
      target.llSex = Utils.castView(view, R.id.ll_sex, "field 'llSex'", LinearLayout.class);
       sexView = view;
      view .setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
          target.chooseSex();
      }
    });
      target.tvBirthday = Utils.findRequiredViewAsType(source, R.id.tv_birthday, "field 'tvBirthday'", TextView.class);
      view = Utils.findRequiredView(source, R.id.ll_birthday, "field 'llBirthday' and method 'chooseBirthday'");
      target.llBirthday = Utils.castView(view, R.id.ll_birthday, "field 'llBirthday'", LinearLayout.class);
      birthdayView = view;
      view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
          target.chooseBirthday();
      }
    });
      view = Utils.findRequiredView(source, R.id.btn_confirm, "field 'btnConfirm' and method 'confirm'");
      target.btnConfirm = Utils.castView(view, R.id.btn_confirm, "field 'btnConfirm'", Button.class);
      confirmView = view;
      view .setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
          target.confirm();
      }
    });
      target.tvNickname = Utils.findRequiredViewAsType(source, R.id.tv_nickname, "field 'tvNickname'", EditText.class);
       // Bound only for its click, which routes to inputNickname(), so no target field is set.
       view = Utils.findRequiredView(source, R.id.ll_nickname, "method 'inputNickname'");
       nicknameView = view;
      view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
          target.inputNickname();
      }
    });

  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // A null target means unbind already ran, so a second call fails instead of touching views
    // that were already cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    // Clearing the fields lets the activity drop its references to the views.
    target.btnLeft = null;
    target.tvTitle = null;
    target.ivAvatar = null;
    target.tvSex = null;
    target.llSex = null;
    target.tvBirthday = null;
    target.llBirthday = null;
    target.btnConfirm = null;
    target.tvNickname = null;

    // Listeners are removed before the references are dropped, so the views no longer call into
    // the activity.
    btnLeftView.setOnClickListener(null);
    btnLeftView = null;
    avatarView.setOnClickListener(null);
    avatarView = null;
    sexView.setOnClickListener(null);
    sexView = null;
    birthdayView.setOnClickListener(null);
    birthdayView = null;
    confirmView.setOnClickListener(null);
    confirmView = null;
    nicknameView.setOnClickListener(null);
    nicknameView = null;

    this.target = null;
  }
}
