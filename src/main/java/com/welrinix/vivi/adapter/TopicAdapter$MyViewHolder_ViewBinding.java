/*
 * Connects a TopicAdapter row holder to its views. The constructor looks up the icon and name
 * views by id, stores them in the holder's fields and sends debounced clicks on the whole row to
 * the holder's onClick. unbind undoes each of these steps.
 */
package com.welrinix.vivi.adapter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.welrinix.vivi.R;

public class TopicAdapter$MyViewHolder_ViewBinding<T extends TopicAdapter.MyViewHolder> implements Unbinder {
  protected T target;

  private View clickView;

  @UiThread
  public TopicAdapter$MyViewHolder_ViewBinding(final T target, View source) {
    this.target = target;

    target.iv_icon = Utils.findRequiredViewAsType(source, R.id.iv_icon, "field 'iv_icon'", ImageView.class);
    target.tv_name = Utils.findRequiredViewAsType(source, R.id.tv_name, "field 'tv_name'", TextView.class);
    // Kept so unbind can detach the listener from the same view.
    clickView = source;
    source.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // A second unbind throws, since target is null after the first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.iv_icon = null;
    target.tv_name = null;

    clickView.setOnClickListener(null);
    clickView = null;

    this.target = null;
  }
}
