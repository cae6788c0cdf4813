/*
 * Connects VideoMarkAty's annotated fields and click methods to views in its layout. The
 * constructor finds each required view in source, assigns it to the target's field, and attaches
 * debounced click listeners that call selectLocation, playVideo, back and updateVideo. It keeps
 * those four clickable views so that unbind can detach their listeners. unbind nulls the fields
 * and listeners and can succeed only once.
 */
package com.welrinix.vivi.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.welrinix.vivi.R;

public class VideoMarkAty_ViewBinding<T extends VideoMarkAty> implements Unbinder {
    protected T target;
    /**
     * These views are kept only so unbind can remove their listeners later.
     */
    private View viewSelectLocation;
    private View viewVideo;
    private View viewBack;
    private View viewUpdate;

    @UiThread
    public VideoMarkAty_ViewBinding(final T target, View source) {
        this.target = target;

        View view;
        // One view serves both as a field and as a click source; findRequiredView fails with the
        // given description if the id is absent from the layout.
        target.mLocationBar = Utils.castView(view = Utils.findRequiredView(source, R.id.rl_select_location, "field 'mLocationBar' and method 'selectLocation'"), R.id.rl_select_location, "field 'mLocationBar'", RelativeLayout.class);
        viewSelectLocation = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.selectLocation();
            }
        });
        target.etVideoDesc = Utils.findRequiredViewAsType(source, R.id.et_desc_video, "field 'etVideoDesc'", EditText.class);
        target.tvLocation = Utils.findRequiredViewAsType(source, R.id.tv_location, "field 'tvLocation'", TextView.class);
        target.ivVideo = Utils.castView(view = Utils.findRequiredView(source, R.id.iv_video, "field 'ivVideo' and method 'playVideo'"), R.id.iv_video, "field 'ivVideo'", ImageView.class);
        viewVideo = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.playVideo();
            }
        });
        target.ivLocation = Utils.findRequiredViewAsType(source, R.id.iv_location, "field 'ivLocation'", ImageView.class);

        // btn_left and btn_update have no field in the activity and only receive click handlers.
        view = Utils.findRequiredView(source, R.id.btn_left, "method 'back'");
        viewBack = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.back();
            }
        });
        view = Utils.findRequiredView(source, R.id.btn_update, "method 'updateVideo'");
        viewUpdate = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.updateVideo();
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        T target = this.target;
        // After the first call target is null, so a second unbind throws here.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        target.mLocationBar = null;
        target.etVideoDesc = null;
        target.tvLocation = null;
        target.ivVideo = null;
        target.ivLocation = null;

        // Clearing the listeners drops the anonymous classes' references to the activity.
        viewSelectLocation.setOnClickListener(null);
        viewSelectLocation = null;
        viewVideo.setOnClickListener(null);
        viewVideo = null;
        viewBack.setOnClickListener(null);
        viewBack = null;
        viewUpdate.setOnClickListener(null);
        viewUpdate = null;

        this.target = null;
    }
}
