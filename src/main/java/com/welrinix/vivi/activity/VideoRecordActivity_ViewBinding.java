/*
 * Wires VideoRecordActivity's annotated views and click handlers to a root view and removes them
 * on unbind. The constructor looks up every required id, storing views into the activity's fields
 * with a type check where the field is a concrete widget, and gives nine views debouncing
 * listeners that call close, doUpload, back, save or selectMusicType. Five of those views share
 * selectMusicType, which receives the clicked view. unbind nulls the twelve fields, detaches the
 * nine listeners and clears the target, after which a further call throws.
 */
package com.welrinix.vivi.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.welrinix.vivi.R;

public class VideoRecordActivity_ViewBinding<T extends VideoRecordActivity> implements Unbinder {
  /**
   * One field per clicked view, nine in all, held only so unbind can detach each listener.
   */
  private View mCloseBtnView;

  private View mAudioBtnView;

  private View ivUploadView;

  private View btnLeftView;

  private View btnRightView;

  private View musicRelieveView;

  private View musicHappyView;

  private View musicInnervationView;

  private View musicRhythmView;

  protected T target;

  @UiThread
  public VideoRecordActivity_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.btn_close, "field 'mCloseBtn' and method 'close'");
    target.mCloseBtn = Utils.castView(view, R.id.btn_close, "field 'mCloseBtn'", ImageView.class);
    mCloseBtnView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.close();
      }
    });
    // These three are stored as plain View, so no cast is done and any widget type at these ids is
    // accepted.
    target.mControlBtn = Utils.findRequiredView(source, R.id.controlBtn, "field 'mControlBtn'");
    target.btnRecord = Utils.findRequiredView(source, R.id.btnRecord, "field 'btnRecord'");
    target.mMusicBar = Utils.findRequiredView(source, R.id.ll_music_bar, "field 'mMusicBar'");
    // music_record fills both the mAudioBtn field and a selectMusicType click, passing the clicked
    // view to the handler.
    view = Utils.findRequiredView(source, R.id.music_record, "field 'mAudioBtn' and method 'selectMusicType'");
    target.mAudioBtn = view;
    mAudioBtnView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.selectMusicType(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_upload, "field 'ivUpload' and method 'doUpload'");
    target.ivUpload = view;
    ivUploadView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.doUpload();
      }
    });
    // Finding as a type fails if ll_style_sel is not a LinearLayout.
    target.llFunction = Utils.findRequiredViewAsType(source, R.id.ll_style_sel, "field 'llFunction'", LinearLayout.class);
    view = Utils.findRequiredView(source, R.id.tv_left, "field 'btnLeft' and method 'back'");
    target.btnLeft = Utils.castView(view, R.id.tv_left, "field 'btnLeft'", TextView.class);
    btnLeftView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.back();
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_right, "field 'btnRight' and method 'save'");
    target.btnRight = Utils.castView(view, R.id.tv_right, "field 'btnRight'", TextView.class);
    btnRightView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.save();
      }
    });
    target.tvName = Utils.findRequiredViewAsType(source, R.id.tv_name, "field 'tvName'", TextView.class);
    // The music list lives at the id contentView, not at an id named after the field.
    target.mMusicList = Utils.findRequiredViewAsType(source, R.id.contentView, "field 'mMusicList'", RecyclerView.class);
    target.tvTopic = Utils.findRequiredViewAsType(source, R.id.tv_topic, "field 'tvTopic'", TextView.class);
    // The remaining four music controls are bound only for clicks, with no field in the activity;
    // each forwards its own view to selectMusicType.
    view = Utils.findRequiredView(source, R.id.music_relieve, "method 'selectMusicType'");
    musicRelieveView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.selectMusicType(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.music_happy, "method 'selectMusicType'");
    musicHappyView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.selectMusicType(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.music_innervation, "method 'selectMusicType'");
    musicInnervationView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.selectMusicType(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.music_rhythm, "method 'selectMusicType'");
    musicRhythmView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.selectMusicType(v);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // Guards against a double unbind: the target is cleared at the end, so a second call throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mCloseBtn = null;
    target.mControlBtn = null;
    target.btnRecord = null;
    target.mMusicBar = null;
    target.mAudioBtn = null;
    target.ivUpload = null;
    target.llFunction = null;
    target.btnLeft = null;
    target.btnRight = null;
    target.tvName = null;
    target.mMusicList = null;
    target.tvTopic = null;

    // Listeners are removed through the stored views rather than the activity fields, which are
    // already null at this point; four of these views have no activity field at all.
    mCloseBtnView.setOnClickListener(null);
    mCloseBtnView = null;
    mAudioBtnView.setOnClickListener(null);
    mAudioBtnView = null;
    ivUploadView.setOnClickListener(null);
    ivUploadView = null;
    btnLeftView.setOnClickListener(null);
    btnLeftView = null;
    btnRightView.setOnClickListener(null);
    btnRightView = null;
    musicRelieveView.setOnClickListener(null);
    musicRelieveView = null;
    musicHappyView.setOnClickListener(null);
    musicHappyView = null;
    musicInnervationView.setOnClickListener(null);
    musicInnervationView = null;
    musicRhythmView.setOnClickListener(null);
    musicRhythmView = null;

    // Clearing the target last is what arms the check at the start of this method.
    this.target = null;
  }
}
