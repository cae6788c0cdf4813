/*
 * Binds UploadVideoDialog to its layout. It fills the mBar field and the three ImageView fields,
 * and attaches debounced click listeners that route the album, local and shoot views to
 * uploadVideo, iv_cancel to cancel and btn_upload to doUpload. unbind nulls the four fields,
 * detaches all five listeners and drops the target; a second call throws. Any required id missing
 * from the layout makes binding fail with an exception that names the field or method.
 */
package com.welrinix.vivi.widget;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.welrinix.vivi.R;

public class UploadVideoDialog_ViewBinding<T extends UploadVideoDialog> implements Unbinder {
  protected T target;

  private View cancelView;

  private View albumView;

  private View localView;

  private View shootView;

  private View uploadView;

  @UiThread
  public UploadVideoDialog_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    target.mBar = Utils.findRequiredView(source, R.id.rl_tab, "field 'mBar'");
    view = Utils.findRequiredView(source, R.id.btn_album, "field 'btnAlbum' and method 'uploadVideo'");
    // castView checks that the found view is an ImageView; a view of another type makes binding
    // fail with an exception naming btnAlbum.
    target.btnAlbum = Utils.castView(view, R.id.btn_album, "field 'btnAlbum'", ImageView.class);
    albumView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // The clicked view is passed through so uploadVideo can switch on its id, since the three
        // buttons share one handler.
        target.uploadVideo(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_local, "field 'btnLocal' and method 'uploadVideo'");
    target.btnLocal = Utils.castView(view, R.id.btn_local, "field 'btnLocal'", ImageView.class);
    localView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.uploadVideo(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_shoot, "field 'btnShoot' and method 'uploadVideo'");
    target.btnShoot = Utils.castView(view, R.id.btn_shoot, "field 'btnShoot'", ImageView.class);
    shootView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.uploadVideo(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_cancel, "method 'cancel'");
    cancelView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.cancel();
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_upload, "method 'doUpload'");
    uploadView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.doUpload();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    // Fields are nulled before listeners are removed. The dialog's pending slides read mBar and
    // the buttons, so they must be removed before this runs, as the dialog's cancel does.
    target.mBar = null;
    target.btnAlbum = null;
    target.btnLocal = null;
    target.btnShoot = null;

    albumView.setOnClickListener(null);
    albumView = null;
    localView.setOnClickListener(null);
    localView = null;
    shootView.setOnClickListener(null);
    shootView = null;
    cancelView.setOnClickListener(null);
    cancelView = null;
    uploadView.setOnClickListener(null);
    uploadView = null;

    this.target = null;
  }
}
