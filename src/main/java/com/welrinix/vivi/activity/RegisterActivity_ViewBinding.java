/*
 * Connects a RegisterActivity to its inflated layout. The constructor finds each required view by
 * id, stores it in the activity's package-visible fields and attaches click listeners that forward
 * to back, selectCountry, getCode, showHidePwd and register. Views that carry a listener are also
 * kept in this object's own fields so that unbind can detach them later. unbind reverses all of
 * this and then drops target, so it may run once; a second call throws.
 */
package com.welrinix.vivi.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.welrinix.vivi.R;

/**
 * Generic in T so a subclass of RegisterActivity can be bound with the same code.
 */
public class RegisterActivity_ViewBinding<T extends RegisterActivity> implements Unbinder {
    /**
     * Non-null from the constructor until unbind; unbind uses null here to detect a second call.
     */
    protected T target;
    /**
     * Kept, like the other View fields below, only so unbind can remove the listener set on that
     * view.
     */
    private View backButtonView;
    private View selectCountryView;
    private View getCodeView;
    private View showHidePwdView;
    private View registerView;

    @UiThread
    public RegisterActivity_ViewBinding(final T target, View source) {
        this.target = target;

        View view;
        // findRequiredView fails when the layout lacks the id; the description string names the
        // field and method for that failure's message.
        view = Utils.findRequiredView(source, R.id.btn_left, "field 'btnLeft' and method 'back'");
        target.btnLeft = Utils.castView(view, R.id.btn_left, "field 'btnLeft'", ImageButton.class);
        backButtonView = view;
        // DebouncingOnClickListener ignores clicks that follow in quick succession; register still
        // adds its own isRegistering check for taps that arrive while its request is pending.
        backButtonView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.back();
            }
        });
        // Views without a click handler are looked up and cast in one call.
        target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
        target.tvCountry = Utils.findRequiredViewAsType(source, R.id.tv_country, "field 'tvCountry'", TextView.class);
        view = Utils.findRequiredView(source, R.id.ll_country, "field 'llCountry' and method 'selectCountry'");
        target.llCountry = Utils.castView(view, R.id.ll_country, "field 'llCountry'", LinearLayout.class);
        selectCountryView = view;
        selectCountryView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.selectCountry();
            }
        });
        target.etTel = Utils.findRequiredViewAsType(source, R.id.et_tel, "field 'etTel'", EditText.class);
        target.etCode = Utils.findRequiredViewAsType(source, R.id.et_code, "field 'etCode'", EditText.class);
        view = Utils.findRequiredView(source, R.id.tv_get_code, "field 'tvGetCode' and method 'getCode'");
        target.tvGetCode = Utils.castView(view, R.id.tv_get_code, "field 'tvGetCode'", TextView.class);
        getCodeView = view;
        getCodeView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.getCode();
            }
        });
        view = Utils.findRequiredView(source, R.id.iv_pwd_show, "field 'mIvPwdShow' and method 'showHidePwd'");
        target.mIvPwdShow = Utils.castView(view, R.id.iv_pwd_show, "field 'mIvPwdShow'", ImageView.class);
        showHidePwdView = view;
        showHidePwdView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.showHidePwd();
            }
        });
        target.etPwd = Utils.findRequiredViewAsType(source, R.id.et_pwd, "field 'etPwd'", EditText.class);
        target.tvZoneCode = Utils.findRequiredViewAsType(source, R.id.tv_zone_code, "field 'tvZoneCode'", TextView.class);
        target.tvCode = Utils.findRequiredViewAsType(source, R.id.tv_code, "field 'tvCode'", TextView.class);
        target.tvPwd = Utils.findRequiredViewAsType(source, R.id.tvPwd, "field 'tvPwd'", TextView.class);
        target.tv_user_term = Utils.findRequiredViewAsType(source, R.id.tv_user_term, "field 'tv_user_term'", TextView.class);
        target.mLinearLayoutCover = Utils.findRequiredViewAsType(source, R.id.ll_cover, "field 'mLinearLayoutCover'", LinearLayout.class);
        // The register button is wired for clicks only; RegisterActivity has no field for it, so
        // unbind only detaches its listener.
        view = Utils.findRequiredView(source, R.id.btn_register, "method 'register'");
        registerView = view;
        registerView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.register();
            }
        });
    }

    @CallSuper
    @Override
    public void unbind() {
        T target = this.target;
        // Guards against a second unbind, after which the views below are already null.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        // Clearing the fields stops the activity from holding its views once the binding is
        // released.
        target.btnLeft = null;
        target.tvTitle = null;
        target.tvCountry = null;
        target.llCountry = null;
        target.etTel = null;
        target.etCode = null;
        target.tvGetCode = null;
        target.mIvPwdShow = null;
        target.etPwd = null;
        target.tvZoneCode = null;
        target.tvCode = null;
        target.tvPwd = null;
        target.tv_user_term = null;
        target.mLinearLayoutCover = null;

        // Listeners are removed before the view references are dropped; left attached, the views
        // would keep calling into target.
        backButtonView.setOnClickListener(null);
        backButtonView = null;
        selectCountryView.setOnClickListener(null);
        selectCountryView = null;
        getCodeView.setOnClickListener(null);
        getCodeView = null;
        showHidePwdView.setOnClickListener(null);
        showHidePwdView = null;
        registerView.setOnClickListener(null);
        registerView = null;

        this.target = null;
    }
}
