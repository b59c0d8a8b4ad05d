package com.calvotra.soap;

public final class FeatureFlags {
	/**
	 * True until the login screen first pauses: while it is true, the login screen opens the splash page.
	 */
	public static boolean showSplash = true;
}
