/*
 * Connects CustomDefaultDialog's annotated fields to the views in its inflated layout and forwards
 * button taps to its negative and positive methods. The constructor throws if any of the four ids
 * is missing from source. unbind nulls the fields, detaches the listeners and may be called only
 * once.
 */
package com.welrinix.vivi.widget;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.welrinix.vivi.R;

/**
 * Binds the dialog's four TextViews and sends cancel and sure clicks to negative and positive.
 * unbind reverses all of it.
 */
public class CustomDefaultDialog_ViewBinding<T extends CustomDefaultDialog> implements Unbinder {
    protected T target;
    /**
     * The button views are kept so unbind can remove their listeners after the target's fields are
     * nulled.
     */
    private View cancelView;
    private View sureView;

    @UiThread
    public CustomDefaultDialog_ViewBinding(T target, View source) {
        this.target = target;

        target.dialogText = Utils.findRequiredViewAsType(source, R.id.dialog_text, "field 'dialogText'", TextView.class);
        View view = Utils.findRequiredView(source, R.id.dialog_cancel, "field 'dialogCancel' and method 'negative'");
        target.dialogCancel = Utils.castView(view, R.id.dialog_cancel, "field 'dialogCancel'", TextView.class);
        cancelView = view;
        // Taps go through ButterKnife's debouncing listener, which suppresses rapid repeated
        // clicks.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.negative(v);
            }
        });


        View view2 = Utils.findRequiredView(source, R.id.dialog_sure, "field 'dialogSure' and method 'positive'");
        target.dialogSure = Utils.castView(view2, R.id.dialog_sure, "field 'dialogSure'", TextView.class);
        sureView = view2;
        view2.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.positive(v);
            }
        });


        target.dialogTitle = Utils.findRequiredViewAsType(source, R.id.dialog_title, "field 'dialogTitle'", TextView.class);
    }

    @CallSuper
    @Override
    public void unbind() {
        T target = this.target;
        // A second call throws, which is why the dialogs set their Unbinder to null after using
        // it.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        target.dialogText = null;
        target.dialogCancel = null;
        target.dialogSure = null;
        target.dialogTitle = null;

        cancelView.setOnClickListener(null);
        cancelView = null;
        sureView.setOnClickListener(null);
        sureView = null;

        // Clearing target last marks the binding as used for the check above.
        this.target = null;
    }
}
