/*
 * Supplies indicator colors by cycling through a settable array of colors.
 */
package com.calvotra.fragments;

final class ColorArrayProvider implements ColorProvider {
    int[] colors;
	
	@Override
	public int getIndicatorColor (int position) {
	    
		// Wraps by modulo: with three colors, position 4 gets colors[1]. The array must be
		// non-empty, since a zero length throws ArithmeticException.
		return colors[position % colors.length];
	}
}
