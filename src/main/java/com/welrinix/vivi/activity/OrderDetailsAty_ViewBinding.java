/*
 * Binds OrderDetailsAty's views by id and routes the submit and back buttons to payFor and left
 * through debounced listeners. unbind clears the fields and listeners and throws if it is called a
 * second time.
 */
package com.welrinix.vivi.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.welrinix.vivi.R;

public class OrderDetailsAty_ViewBinding<T extends OrderDetailsAty> implements Unbinder {

	protected T target;

	private View submitView;

	private View leftView;

	@UiThread
	public OrderDetailsAty_ViewBinding(final T target, View source) {
		this.target = target;

		target.tvCount = Utils.findRequiredViewAsType(source, R.id.tv_coin, "field 'tvCount'", TextView.class);
		target.tvAccount = Utils.findRequiredViewAsType(source, R.id.tv_account, "field 'tvAccount'", TextView.class);
		target.mContent = Utils.findRequiredViewAsType(source, R.id.lv_content, "field 'mContent'", ListView.class);
		target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
		// btn_submit is both the btn_Submit field and the payFor click target, so it is looked up
		// once and then cast to Button; a missing id or wrong type fails with this description.
		View viewSubmit = Utils.findRequiredView(source, R.id.btn_submit, "field 'btn_Submit' and method 'payFor'");
		target.btn_Submit = Utils.castView(viewSubmit, R.id.btn_submit, "field 'btn_Submit'", Button.class);
		submitView = viewSubmit;
		// The debouncing listener drops a click that follows another before the next frame, so a
		// double tap on submit starts only one payment.
		viewSubmit.setOnClickListener(new DebouncingOnClickListener() {
			public void doClick(View view) {
				target.payFor();
			}
		});
		View viewLeft = Utils.findRequiredView(source, R.id.btn_left, "method 'left'");
		leftView = viewLeft;
		viewLeft.setOnClickListener(new DebouncingOnClickListener() {
			public void doClick(View view) {
				target.left();
			}
		});
	}

	@Override
	@CallSuper
	public void unbind() {
		T target = this.target;
		if (target == null) throw new IllegalStateException("Bindings already cleared.");

		target.tvCount = null;
		target.tvAccount = null;
		target.mContent = null;
		target.tvTitle = null;
		target.btn_Submit = null;

		// Both listeners are detached before their view references are dropped, so these views no
		// longer call into the activity.
		submitView.setOnClickListener(null);
		submitView = null;
		leftView.setOnClickListener(null);
		leftView = null;

		this.target = null;
	}
}
