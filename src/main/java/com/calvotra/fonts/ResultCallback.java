/*
 * A callback with onResult for each string result and onFinished to signal that the work has
 * ended.
 */
package com.calvotra.fonts;

public interface ResultCallback {
	void onResult(String result);
	void onFinished();
}
