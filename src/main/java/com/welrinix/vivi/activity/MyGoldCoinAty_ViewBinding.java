/*
 * Connects MyGoldCoinAty's view fields and click handlers to a layout. The constructor looks up
 * each id in source, assigns the matching field, and routes the back, history and buy buttons to
 * left, purchaseHistory and buy. unbind undoes all of this and may be called only once.
 */
package com.welrinix.vivi.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.welrinix.vivi.R;

public class MyGoldCoinAty_ViewBinding<T extends MyGoldCoinAty> implements Unbinder {

	protected T target;

	private View rightView;

	private View leftView;

	private View buyView;

	@UiThread
	public MyGoldCoinAty_ViewBinding(final T target, View source) {
		this.target = target;

		target.title = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'title'", TextView.class);
		// btn_right is both the right field and the history click target, so it is found once and
		// then cast to TextView. If the id is missing or the type differs, the description string
		// appears in the error.
		View viewRight = Utils.findRequiredView(source, R.id.btn_right, "field 'right' and method 'purchaseHistory'");
		target.right = Utils.castView(viewRight, R.id.btn_right, "field 'right'", TextView.class);
		rightView = viewRight;
		// DebouncingOnClickListener drops a click that follows another before the next frame, so a
		// quick double tap on buy starts only one purchase.
		viewRight.setOnClickListener(new DebouncingOnClickListener() {
			public void doClick(View view) {
				target.purchaseHistory();
			}
		});
		target.tv_coin_count = Utils.findRequiredViewAsType(source, R.id.tv_coin_count, "field 'tv_coin_count'", TextView.class);
		target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.contentView, "field 'mRecyclerView'", RecyclerView.class);
		target.mBenefitContent = Utils.findRequiredViewAsType(source, R.id.contentView_benefit, "field 'mBenefitContent'", RecyclerView.class);
		target.tagBenefit = Utils.findRequiredView(source, R.id.tv_tag_sp, "field 'tagBenefit'");
		View viewLeft = Utils.findRequiredView(source, R.id.btn_left, "method 'left'");
		leftView = viewLeft;
		viewLeft.setOnClickListener(new DebouncingOnClickListener() {
			public void doClick(View view) {
				target.left();
			}
		});
		View viewBuy = Utils.findRequiredView(source, R.id.btn_buy, "method 'buy'");
		buyView = viewBuy;
		viewBuy.setOnClickListener(new DebouncingOnClickListener() {
			public void doClick(View view) {
				target.buy();
			}
		});
	}

	@Override
	@CallSuper
	public void unbind() {
		T target = this.target;
		// A second unbind finds target already cleared and throws.
		if (target == null) throw new IllegalStateException("Bindings already cleared.");

		target.title = null;
		target.right = null;
		target.tv_coin_count = null;
		target.mRecyclerView = null;
		target.mBenefitContent = null;
		target.tagBenefit = null;

		// Each listener is removed before its view reference is dropped, so those views no longer
		// call into the activity.
		rightView.setOnClickListener(null);
		rightView = null;
		leftView.setOnClickListener(null);
		leftView = null;
		buyView.setOnClickListener(null);
		buyView = null;

		this.target = null;
	}
}
