/*
 * Wires VideoPlayActivity's annotated views and click handlers to a given root view, and undoes
 * that wiring on unbind. The constructor finds each required view by id, casts it into the
 * activity's field and, for the four clickable ones, installs a debouncing listener that calls the
 * matching activity method; unbind clears those fields and listeners in one pass.
 */
package com.welrinix.vivi.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.welrinix.vivi.R;

public class VideoPlayActivity_ViewBinding<T extends VideoPlayActivity> implements Unbinder {
  /**
   * Clickable views are kept here so unbind can strip their listeners even after the activity's
   * own fields are nulled.
   */
  private View btnBackView;

  private View btnDeleteView;

  private View btnSkipView;

  private View btnBackArrowView;

  protected T target;

  @UiThread
  public VideoPlayActivity_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    // findRequiredView fails with the given description if the id is missing from the layout, and
    // castView fails if the view is not an ImageView.
    view = Utils.findRequiredView(source, R.id.btn_back, "field 'btnBack' and method 'close'");
    target.btnBack = Utils.castView(view, R.id.btn_back, "field 'btnBack'", ImageView.class);
    btnBackView = view;
    // The debouncing listener drops rapid repeat clicks before calling the activity.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.close();
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_delete, "field 'btnDelete' and method 'deleteVideo'");
    target.btnDelete = Utils.castView(view, R.id.btn_delete, "field 'btnDelete'", ImageView.class);
    btnDeleteView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.deleteVideo();
      }
    });
    target.tv_location = Utils.findRequiredViewAsType(source, R.id.tv_location, "field 'tv_location'", TextView.class);
    target.tv_desc = Utils.findRequiredViewAsType(source, R.id.tv_desc, "field 'tv_desc'", TextView.class);
    target.tvTopic = Utils.findRequiredViewAsType(source, R.id.tv_topic, "field 'tvTopic'", TextView.class);
    target.tvTopicDefault = Utils.findRequiredViewAsType(source, R.id.tv_topic_default, "field 'tvTopicDefault'", TextView.class);
    view = Utils.findRequiredView(source, R.id.btnSkip, "field 'btnSkip' and method 'skip'");
    target.btnSkip = Utils.castView(view, R.id.btnSkip, "field 'btnSkip'", Button.class);
    btnSkipView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.skip();
      }
    });
    // The arrow shares close with btn_back, so both back controls behave the same.
    view = Utils.findRequiredView(source, R.id.btn_back_arrow, "field 'btnBackArrow' and method 'close'");
    target.btnBackArrow = Utils.castView(view, R.id.btn_back_arrow, "field 'btnBackArrow'", ImageView.class);
    btnBackArrowView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.close();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // A second unbind, or one after the target was cleared, throws rather than silently passing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.btnBack = null;
    target.btnDelete = null;
    target.tv_location = null;
    target.tv_desc = null;
    target.tvTopic = null;
    target.tvTopicDefault = null;
    target.btnSkip = null;
    target.btnBackArrow = null;

    btnBackView.setOnClickListener(null);
    btnBackView = null;
    btnDeleteView.setOnClickListener(null);
    btnDeleteView = null;
    btnSkipView.setOnClickListener(null);
    btnSkipView = null;
    btnBackArrowView.setOnClickListener(null);
    btnBackArrowView = null;

    // Dropping the target last marks the binding as cleared for the check above.
    this.target = null;
  }
}
