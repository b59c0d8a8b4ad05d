package com.calvotra.views;

import android.content.Context;
import android.util.AttributeSet;

import com.actionbarsherlock.internal.widget.IcsSpinner;

/**
 * The options spinner of the screens' action bars: the ActionBarSherlock spinner, opened by the
 * menu key and the options button through performClick().
 */
public class MyIcsSpinner extends IcsSpinner {

	/**
	 * This is the constructor used when the spinner is inflated from a layout.
	 */
	public MyIcsSpinner(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
}
