/*
 * Connects a ResetPasswordAty to its layout: the constructor assigns the title, the three password
 * fields and the cover layout, and routes debounced clicks on the back and submit buttons to back
 * and submit. unbind clears those fields, detaches both listeners and drops target; calling it
 * again throws IllegalStateException.
 */
package com.welrinix.vivi.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.welrinix.vivi.R;

public class ResetPasswordAty_ViewBinding<T extends ResetPasswordAty> implements Unbinder {
    /**
     * Non-null from the constructor until unbind, which checks it to reject a second call.
     */
    protected T target;
    private View backButtonView;
    private View submitButtonView;

    @UiThread
    public ResetPasswordAty_ViewBinding(final T target, View source) {
        this.target = target;

        View view;
        target.tv_title = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tv_title'", TextView.class);
        target.et_raw_pwd = Utils.findRequiredViewAsType(source, R.id.et_raw_pwd, "field 'et_raw_pwd'", EditText.class);
        target.et_new_pwd = Utils.findRequiredViewAsType(source, R.id.et_new_pwd, "field 'et_new_pwd'", EditText.class);
        target.et_confirm_pwd = Utils.findRequiredViewAsType(source, R.id.et_confirm_pwd, "field 'et_confirm_pwd'", EditText.class);
        target.mLinearLayoutCover = Utils.findRequiredViewAsType(source, R.id.ll_cover, "field 'mLinearLayoutCover'", LinearLayout.class);
        // Back and submit are bound for clicks only; the activity keeps no fields for these
        // buttons, so only this object holds them for unbind.
        view = Utils.findRequiredView(source, R.id.btn_left, "method 'back'");
        backButtonView = view;
        backButtonView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                // back and submit are protected in ResetPasswordAty and reachable here because
                // this class shares its package.
                target.back();
            }
        });
        view = Utils.findRequiredView(source, R.id.btn_submit, "method 'submit'");
        submitButtonView = view;
        submitButtonView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.submit();
            }
        });
    }

    @CallSuper
    @Override
    public void unbind() {
        T target = this.target;
        // A null target means unbind already ran.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        target.tv_title = null;
        target.et_raw_pwd = null;
        target.et_new_pwd = null;
        target.et_confirm_pwd = null;
        target.mLinearLayoutCover = null;

        // Listeners are detached before the view references are dropped so the buttons stop
        // calling into the activity.
        backButtonView.setOnClickListener(null);
        backButtonView = null;
        submitButtonView.setOnClickListener(null);
        submitButtonView = null;

        this.target = null;
    }
}
