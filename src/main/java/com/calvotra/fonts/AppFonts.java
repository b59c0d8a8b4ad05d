package com.calvotra.fonts;

import android.content.Context;
import android.graphics.Typeface;
import android.widget.TextView;

import com.calvotra.corporate.R;

/**
 * The application's typeface, loaded from the asset that R.string.application_font_path names, and put on
 * the views that ask for it.
 */
public final class AppFonts {

	/**
	 * Null until init runs; code that reads this field directly gets no custom font before then.
	 */
	public static Typeface typeface;

	public static void init(Context context) {
		typeface = Typeface.createFromAsset(context.getAssets(), context.getString(R.string.application_font_path));
	}

	public static void applyTo(Context context, TextView view) {
		// Loaded on first use.
		if (typeface == null)
			init(context);
		view.setTypeface(typeface);
	}
}
