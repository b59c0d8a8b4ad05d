package com.calvotra.chars;

/**
 * Holds progress through a sequence of up to four letters; first to third keep the letters already
 * seen.
 */
final class CharState
{
	int step = 1; // 1= first letter, 2 = 2 letter, 3 = 3 letter, 4 = 4 letter
	char first; // first state buffer
	char second; // second state buffer
	char third; // third state buffer
	int count;
}
