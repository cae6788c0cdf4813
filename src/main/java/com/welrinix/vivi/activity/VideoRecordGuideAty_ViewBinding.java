/*
 * Wires the activity's annotated fields to views in the inflated layout and routes clicks on five
 * of them to the activity's handlers. The constructor looks up each view by id and keeps the
 * clickable ones so that unbind can detach their listeners. unbind nulls every bound field and
 * stored view and can run only once.
 */
package com.welrinix.vivi.activity;

import android.opengl.GLSurfaceView;
import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.RadioGroup;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.welrinix.vivi.R;

public class VideoRecordGuideAty_ViewBinding<T extends VideoRecordGuideAty> implements Unbinder {
  protected T target;

  /**
   * These clickable views are kept only so unbind can remove their listeners.
   */
  private View btnCloseView;

  private View tvLeftView;

  private View tvRightView;

  private View tvSelectView;

  private View btnReloadView;

  @UiThread
  public VideoRecordGuideAty_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    // The lookup fails if the id is missing or the view has another type; the string names the
    // field in that error.
    target.mGlSurfaceView = Utils.findRequiredViewAsType(source, R.id.preview, "field 'mGlSurfaceView'", GLSurfaceView.class);
    target.mTopicBar = Utils.findRequiredViewAsType(source, R.id.rl_topic, "field 'mTopicBar'", RecyclerView.class);
    target.mTopicList = Utils.findRequiredViewAsType(source, R.id.rg_topics, "field 'mTopicList'", RadioGroup.class);
    target.mTopic = Utils.findRequiredView(source, R.id.bar_topic, "field 'mTopic'");
    view = Utils.findRequiredView(source, R.id.btn_close, "field 'btnBack' and method 'left'");
    target.btnBack = view;
    btnCloseView = view;
    // DebouncingOnClickListener ignores rapid repeated clicks, so a quick double tap calls left()
    // once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.left();
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_left, "field 'btnLeft' and method 'barLeft'");
    target.btnLeft = view;
    tvLeftView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.barLeft();
      }
    });
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_name, "field 'tvTitle'", TextView.class);
    view = Utils.findRequiredView(source, R.id.tv_right, "field 'tvStart' and method 'start'");
    // The view is found once as a plain View for the listener, then cast for the typed field.
    target.tvStart = Utils.castView(view, R.id.tv_right, "field 'tvStart'", TextView.class);
    tvRightView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.start();
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_select, "field 'tvSelect' and method 'selectAndStart'");
    target.tvSelect = Utils.castView(view, R.id.tv_select, "field 'tvSelect'", TextView.class);
    tvSelectView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.selectAndStart();
      }
    });
    target.mErrorBar = Utils.findRequiredView(source, R.id.ll_net_error, "field 'mErrorBar'");
    target.mErrorDataBar = Utils.findRequiredView(source, R.id.ll_data_error, "field 'mErrorDataBar'");
    view = Utils.findRequiredView(source, R.id.btn_reload, "field 'ivReload' and method 'reload'");
    target.ivReload = Utils.castView(view, R.id.btn_reload, "field 'ivReload'", ImageView.class);
    btnReloadView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.reload();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // A null target means unbind already ran, so a second call throws instead of clearing twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mGlSurfaceView = null;
    target.mTopicBar = null;
    target.mTopicList = null;
    target.mTopic = null;
    target.btnBack = null;
    target.btnLeft = null;
    target.tvTitle = null;
    target.tvStart = null;
    target.tvSelect = null;
    target.mErrorBar = null;
    target.mErrorDataBar = null;
    target.ivReload = null;

    // Clearing the listeners removes the views' references to anonymous classes that hold target.
    btnCloseView.setOnClickListener(null);
    btnCloseView = null;
    tvLeftView.setOnClickListener(null);
    tvLeftView = null;
    tvRightView.setOnClickListener(null);
    tvRightView = null;
    tvSelectView.setOnClickListener(null);
    tvSelectView = null;
    btnReloadView.setOnClickListener(null);
    btnReloadView = null;

    // Nulling target last marks the bindings as cleared for the guard above.
    this.target = null;
  }
}
