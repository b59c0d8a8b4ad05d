package com.calvotra.wheel;

import android.content.Context;

/**
 * The items of a wheel: one text per position.
 */
public class WheelAdapter {
	final Context context;
	final String[] items;

	public WheelAdapter(Context context, String[] items) {
		this.context = context;
		this.items = items;
	}

	int getItemsCount() {
		return items.length;
	}

	/**
	 * An index outside the items gives null, which the wheel draws as an empty row.
	 */
	String getItemText(int index) {
		return index >= 0 && index < items.length ? items[index] : null;
	}
}
