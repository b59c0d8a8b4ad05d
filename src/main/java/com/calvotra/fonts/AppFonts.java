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

	public static Typeface typeface;
	public static Typeface defaultTypeface;

	public static void init(Context context) {
		typeface = Typeface.createFromAsset(context.getAssets(), context.getString(R.string.application_font_path));
		defaultTypeface = typeface;
	}

	public static void load(Context context) {
		init(context);
	}

	public static void applyTo(Context context, TextView view) {
		if (typeface == null)
			init(context);
		view.setTypeface(typeface);
	}

	public static void applyFont(Context context, TextView view) {
		applyTo(context, view);
	}

	public static void applyTypeface(Context context, TextView view) {
		applyTo(context, view);
	}

	public static void load(Context context, TextView view) {
		applyTo(context, view);
	}
}
