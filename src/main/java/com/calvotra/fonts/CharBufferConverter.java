/*
 * Feeds the string's characters to CharConverter.appendChars and returns the StringBuffer it
 * appended to; a null value throws.
 */
package com.calvotra.fonts;

public final class CharBufferConverter {

	public static StringBuffer convert(String value) {

		final StringBuffer result = new StringBuffer();

		com.calvotra.chars.CharConverter.appendChars(value.toCharArray(), result);

		return result;

	}

}
