package com.calvotra.chars;

/**
 * Holds CharConverter's progress: the step within a run of joined letters (up to four), the letter
 * being shaped and the count of characters written; first and third are not read.
 */
final class CharState
{
	int step = 1; // 1= first letter, 2 = 2 letter, 3 = 3 letter, 4 = 4 letter
	char first; // first state buffer
	char current; // the letter being shaped
	char third; // third state buffer
	int count;
}
