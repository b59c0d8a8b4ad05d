package com.calvotra.soap;

public final class FeatureFlags {
	/**
	 * Global mutable switch. It starts true and any code may change it at runtime.
	 */
	public static boolean enabled = true;
}
