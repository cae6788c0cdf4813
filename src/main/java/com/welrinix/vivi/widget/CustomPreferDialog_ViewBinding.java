/*
 * Wires the dialog's views into its fields and routes their clicks, in the Butter Knife binding
 * pattern. The constructor looks up each required id in source and stores the views in target
 * fields. It also keeps the four clickable views in its own fields, so unbind can detach their
 * listeners later. Each listener is a DebouncingOnClickListener, which ignores rapid repeat
 * clicks. The constructor must run first; unbind may then be called once.
 */
package com.welrinix.vivi.widget;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.welrinix.vivi.R;

/**
 * Binds the title, the three rows with their radio buttons and submit. Row taps go to chosePrefer,
 * submit to submit; unbind reverses all of it.
 */
public class CustomPreferDialog_ViewBinding<T extends CustomPreferDialog> implements Unbinder {
    /**
     * Cleared by unbind; a null target marks the binding as already released.
     */
    protected T target;
    private View allView;
    private View maleView;
    private View femaleView;
    private View submitView;

    @UiThread
    public CustomPreferDialog_ViewBinding(final T target, View source) {
        this.target = target;

        View view;
        // findRequiredView throws when the id is absent from source, naming the field in the
        // message. A layout missing any of these views therefore fails here rather than later with
        // a null field.
        target.mtitleView = Utils.findRequiredViewAsType(source, R.id.title, "field 'mtitleView'", TextView.class);
        // The same view is stored in the field and also gets the click handler, so the message
        // names both.
        view = Utils.findRequiredView(source, R.id.ll_all, "field 'llAll' and method 'chosePrefer'");
        target.llAll = Utils.castView(view, R.id.ll_all, "field 'llAll'", LinearLayout.class);
        // Kept apart from the target field, so unbind can still remove the listener after the
        // target fields are nulled.
        allView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.chosePrefer(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.ll_male, "field 'llMale' and method 'chosePrefer'");
        target.llMale = Utils.castView(view, R.id.ll_male, "field 'llMale'", LinearLayout.class);
        maleView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.chosePrefer(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.ll_female, "field 'llFemale' and method 'chosePrefer'");
        target.llFemale = Utils.castView(view, R.id.ll_female, "field 'llFemale'", LinearLayout.class);
        femaleView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.chosePrefer(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.submit, "field 'submit' and method 'submit'");
        target.submit = Utils.castView(view, R.id.submit, "field 'submit'", TextView.class);
        submitView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.submit(p0);
            }
        });
        // The radio buttons get no listener; only the row layouts receive taps.
        target.rbAll = Utils.findRequiredViewAsType(source, R.id.rb_all, "field 'rbAll'", RadioButton.class);
        target.rbMale = Utils.findRequiredViewAsType(source, R.id.rb_male, "field 'rbMale'", RadioButton.class);
        target.rbFemale = Utils.findRequiredViewAsType(source, R.id.rb_female, "field 'rbFemale'", RadioButton.class);
    }

    @CallSuper
    @Override
    public void unbind() {
        T target = this.target;
        // A second unbind throws, so callers must unbind exactly once.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        target.mtitleView = null;
        target.llAll = null;
        target.llMale = null;
        target.llFemale = null;
        target.submit = null;
        target.rbAll = null;
        target.rbMale = null;
        target.rbFemale = null;

        // Each anonymous listener holds the target, so its removal keeps the target from staying
        // reachable through the views.
        allView.setOnClickListener(null);
        allView = null;
        maleView.setOnClickListener(null);
        maleView = null;
        femaleView.setOnClickListener(null);
        femaleView = null;
        submitView.setOnClickListener(null);
        submitView = null;

        this.target = null;
    }
}
