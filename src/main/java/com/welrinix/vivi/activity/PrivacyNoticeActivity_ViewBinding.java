/*
 * Connects a PrivacyNoticeActivity to its layout. The constructor looks up each required view by
 * id, casts it and stores it in the activity's fields, and routes btn_left clicks to back();
 * unbind undoes all of this once.
 */
package com.welrinix.vivi.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageButton;
import android.widget.Switch;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.welrinix.vivi.R;

public class PrivacyNoticeActivity_ViewBinding<T extends PrivacyNoticeActivity> implements Unbinder {
  /**
   * unbind sets this to null, which is how a second unbind is detected.
   */
  protected T target;

  /**
   * Kept only so that unbind can remove the click listener it was given.
   */
  private View btnLeftView;

  @UiThread
  public PrivacyNoticeActivity_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
    // The quoted text names the field and method in the error ButterKnife raises when this id is
    // missing from the layout.
    view = Utils.findRequiredView(source, R.id.btn_left, "field 'btnLeft' and method 'back'");
    target.btnLeft = Utils.castView(view, R.id.btn_left, "field 'btnLeft'", ImageButton.class);
    btnLeftView = view;
    // DebouncingOnClickListener lets a burst of rapid clicks through only once, so a quick double
    // tap calls back() a single time.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.back();
      }
    });
    target.sbShieldContacts = Utils.findRequiredViewAsType(source, R.id.sb_shield_contacts, "field 'sbShieldContacts'", Switch.class);
    target.sbNewPair = Utils.findRequiredViewAsType(source, R.id.sb_new_pair, "field 'sbNewPair'", Switch.class);
    target.sbMsg = Utils.findRequiredViewAsType(source, R.id.sb_msg, "field 'sbMsg'", Switch.class);
    target.sbAbove = Utils.findRequiredViewAsType(source, R.id.sb_above, "field 'sbAbove'", Switch.class);
    target.sbShock = Utils.findRequiredViewAsType(source, R.id.sb_shock, "field 'sbShock'", Switch.class);
    target.sbVoice = Utils.findRequiredViewAsType(source, R.id.sb_voice, "field 'sbVoice'", Switch.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // A second unbind throws instead of passing silently.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.tvTitle = null;
    target.btnLeft = null;
    target.sbShieldContacts = null;
    target.sbNewPair = null;
    target.sbMsg = null;
    target.sbAbove = null;
    target.sbShock = null;
    target.sbVoice = null;

    btnLeftView.setOnClickListener(null);
    btnLeftView = null;

    this.target = null;
  }
}
