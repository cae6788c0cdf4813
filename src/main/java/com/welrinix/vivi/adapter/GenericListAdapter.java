/*
 * Holds a list of items, set by the constructor or setItems, for subclasses that create views,
 * bind them by position and report their own count.
 */
package com.welrinix.vivi.adapter;

import android.content.Context;
import android.view.View;

import java.util.List;

public abstract class GenericListAdapter<T> {

	protected List<T> items;

	public GenericListAdapter(List<T> items) {
		this.items = items;
	}

	public GenericListAdapter() {
	}

	public T getItem(int position) {
		// Null when no list has been set.
		return items != null ? items.get(position) : null;
	}

	public abstract View createView(Context context, int position);

	public abstract int getCount();

	public abstract void bindView(View view, int position);

	public void setItems(List<T> items) {
		this.items = items;
	}
}
