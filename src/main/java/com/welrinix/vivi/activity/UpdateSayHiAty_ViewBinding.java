/*
 * Connects an UpdateSayHiAty to the views under a source view, and later disconnects it. The
 * constructor looks up each required view and stores it in the target's fields. It also installs
 * debounced click listeners that forward to the target's skip, left and submit methods. The
 * private View fields keep the three clickable views so that unbind can detach their listeners.
 * unbind clears everything and may succeed only once.
 */
package com.welrinix.vivi.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.welrinix.vivi.R;
import com.welrinix.vivi.widget.TakeVideoView;

public class UpdateSayHiAty_ViewBinding<T extends UpdateSayHiAty> implements Unbinder {
    protected T target;

    /**
     * Holds the btn_right view so unbind can remove its listener. It is the same object as
     * target.tvRight, kept here because unbind nulls the target field first.
     */
    private View btnRightView;

    private View btnLeftView;

    private View btnSubmitView;

    @UiThread
    public UpdateSayHiAty_ViewBinding(final T target, View source) {
        this.target = target;

        View view;
        target.mSayHiVideo = Utils.findRequiredViewAsType(source, R.id.video_sayhi, "field 'mSayHiVideo'", TakeVideoView.class);
        target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
        // One lookup serves both the tvRight field and the skip handler: the view is found once
        // and then cast. The description string names both uses, so an error message for a missing
        // view points at each.
        view = Utils.findRequiredView(source, R.id.btn_right, "field 'tvRight' and method 'skip'");
        target.tvRight = Utils.castView(view, R.id.btn_right, "field 'tvRight'", TextView.class);
        btnRightView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.skip();
            }
        });
        target.head = Utils.findRequiredView(source, R.id.layout_head, "field 'head'");
        view = Utils.findRequiredView(source, R.id.btn_left, "field 'left' and method 'left'");
        target.left = Utils.castView(view, R.id.btn_left, "field 'left'", ImageButton.class);
        btnLeftView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.left();
            }
        });
        // btn_submit only carries a handler and has no target field. btnSubmitView is therefore
        // the sole reference unbind can use to detach it.
        view = Utils.findRequiredView(source, R.id.btn_submit, "method 'submit'");
        btnSubmitView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.submit();
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        T target = this.target;
        // The target is nulled at the end of the first unbind, so a second call fails here rather
        // than touching cleared state.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        target.mSayHiVideo = null;
        target.tvTitle = null;
        target.tvRight = null;
        target.head = null;
        target.left = null;

        // Each listener captured the constructor's target. Clearing them drops the view tree's
        // last path back to the target.
        btnRightView.setOnClickListener(null);
        btnRightView = null;
        btnLeftView.setOnClickListener(null);
        btnLeftView = null;
        btnSubmitView.setOnClickListener(null);
        btnSubmitView = null;

        this.target = null;
    }
}
