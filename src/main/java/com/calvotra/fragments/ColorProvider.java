/*
 * Maps a tab position to the color of its selection indicator.
 */
package com.calvotra.fragments;

public interface ColorProvider {

	public int getIndicatorColor (int position);
}
