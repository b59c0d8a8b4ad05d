package com.calvotra.wheel;

/**
 * Told when a wheel's current item changes.
 */
public interface WheelChangingListener {
	/**
	 * Called after the new current item is stored, once for each one-item step.
	 */
	void onAction();
}
