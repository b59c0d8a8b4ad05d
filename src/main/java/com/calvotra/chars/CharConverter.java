package com.calvotra.chars;

/**
 * Shapes Persian and Arabic text for views that do no joining of their own: each letter becomes its
 * presentation form (isolated, final, initial or medial) by whether its neighbours join it, lam followed
 * by alef becomes their ligature, and every other character is copied unchanged. Nothing is reordered.
 */
public final class CharConverter
{
	private static final char LAM = 0x0644;

	// letter, isolated, final, initial, medial; 0 where the letter has no such form (it joins no letter
	// after it)
	private static final char[][] FORMS = {
		{ 0x0621, 0xFE80, 0, 0, 0 },
		{ 0x0622, 0xFE81, 0xFE82, 0, 0 },
		{ 0x0623, 0xFE83, 0xFE84, 0, 0 },
		{ 0x0624, 0xFE85, 0xFE86, 0, 0 },
		{ 0x0625, 0xFE87, 0xFE88, 0, 0 },
		{ 0x0626, 0xFE89, 0xFE8A, 0xFE8B, 0xFE8C },
		{ 0x0627, 0xFE8D, 0xFE8E, 0, 0 },
		{ 0x0628, 0xFE8F, 0xFE90, 0xFE91, 0xFE92 },
		{ 0x0629, 0xFE93, 0xFE94, 0, 0 },
		{ 0x062A, 0xFE95, 0xFE96, 0xFE97, 0xFE98 },
		{ 0x062B, 0xFE99, 0xFE9A, 0xFE9B, 0xFE9C },
		{ 0x062C, 0xFE9D, 0xFE9E, 0xFE9F, 0xFEA0 },
		{ 0x062D, 0xFEA1, 0xFEA2, 0xFEA3, 0xFEA4 },
		{ 0x062E, 0xFEA5, 0xFEA6, 0xFEA7, 0xFEA8 },
		{ 0x062F, 0xFEA9, 0xFEAA, 0, 0 },
		{ 0x0630, 0xFEAB, 0xFEAC, 0, 0 },
		{ 0x0631, 0xFEAD, 0xFEAE, 0, 0 },
		{ 0x0632, 0xFEAF, 0xFEB0, 0, 0 },
		{ 0x0633, 0xFEB1, 0xFEB2, 0xFEB3, 0xFEB4 },
		{ 0x0634, 0xFEB5, 0xFEB6, 0xFEB7, 0xFEB8 },
		{ 0x0635, 0xFEB9, 0xFEBA, 0xFEBB, 0xFEBC },
		{ 0x0636, 0xFEBD, 0xFEBE, 0xFEBF, 0xFEC0 },
		{ 0x0637, 0xFEC1, 0xFEC2, 0xFEC3, 0xFEC4 },
		{ 0x0638, 0xFEC5, 0xFEC6, 0xFEC7, 0xFEC8 },
		{ 0x0639, 0xFEC9, 0xFECA, 0xFECB, 0xFECC },
		{ 0x063A, 0xFECD, 0xFECE, 0xFECF, 0xFED0 },
		{ 0x0640, 0x0640, 0x0640, 0x0640, 0x0640 },
		{ 0x0641, 0xFED1, 0xFED2, 0xFED3, 0xFED4 },
		{ 0x0642, 0xFED5, 0xFED6, 0xFED7, 0xFED8 },
		{ 0x0643, 0xFED9, 0xFEDA, 0xFEDB, 0xFEDC },
		{ 0x0644, 0xFEDD, 0xFEDE, 0xFEDF, 0xFEE0 },
		{ 0x0645, 0xFEE1, 0xFEE2, 0xFEE3, 0xFEE4 },
		{ 0x0646, 0xFEE5, 0xFEE6, 0xFEE7, 0xFEE8 },
		{ 0x0647, 0xFEE9, 0xFEEA, 0xFEEB, 0xFEEC },
		{ 0x0648, 0xFEED, 0xFEEE, 0, 0 },
		{ 0x0649, 0xFEEF, 0xFEF0, 0xFBE8, 0xFBE9 },
		{ 0x064A, 0xFEF1, 0xFEF2, 0xFEF3, 0xFEF4 },
		{ 0x067E, 0xFB56, 0xFB57, 0xFB58, 0xFB59 },
		{ 0x0686, 0xFB7A, 0xFB7B, 0xFB7C, 0xFB7D },
		{ 0x0698, 0xFB8A, 0xFB8B, 0, 0 },
		{ 0x06A9, 0xFB8E, 0xFB8F, 0xFB90, 0xFB91 },
		{ 0x06AF, 0xFB92, 0xFB93, 0xFB94, 0xFB95 },
		{ 0x06CC, 0xFBFC, 0xFBFD, 0xFBFE, 0xFBFF },
	};

	// alef, lam-alef isolated, lam-alef final
	private static final char[][] LAM_ALEF = {
		{ 0x0622, 0xFEF5, 0xFEF6 },
		{ 0x0623, 0xFEF7, 0xFEF8 },
		{ 0x0625, 0xFEF9, 0xFEFA },
		{ 0x0627, 0xFEFB, 0xFEFC },
	};

	/**
	 * Appends the shaped form of src to out and returns the number of characters appended.
	 */
	public static int appendChars(char[] src, StringBuffer out)
	{
		// step is 1 when the previous output does not join this letter and above 1 when it does;
		// only step > 1 is read. It resets when a chain breaks and otherwise grows, capped at 4.
		CharState state = new CharState();
		for (int i = 0; i < src.length; i++)
		{
			state.current = src[i];
			char[] forms = forms(state.current);
			if (forms == null)
			{
				// Characters outside the table, such as spaces, digits and Latin letters, are
				// copied and end any joining.
				out.append(state.current);
				state.count++;
				// harakat sit on a letter and do not break its joining
				if (!isMark(state.current))
					state.step = 1;
				continue;
			}
			// Marks are skipped when looking ahead, so a letter still joins across its harakat.
			int next = nextLetter(src, i);
			// 0 matches no table row, so at the end of src a letter joins nothing after it.
			char following = next < src.length ? src[next] : 0;
			boolean joinedBefore = state.step > 1;

			char[] ligature = state.current == LAM ? lamAlef(following) : null;
			if (ligature != null)
			{
				// lam and the alef become one glyph, which joins nothing after it; lam's marks follow it
				out.append(joinedBefore ? ligature[2] : ligature[1]);
				// Copies the next - i - 1 marks between lam and alef. For lam, one mark, alef: the
				// ligature and the mark are appended, count += 2, and i lands on the alef so the
				// loop skips it.
				out.append(src, i + 1, next - i - 1);
				state.count += next - i;
				i = next;
				state.step = 1;
				continue;
			}

			char[] nextForms = forms(following);
			// Joining needs both sides: this letter must have an initial form and the next letter
			// a final form. Example: joined before and joining next gives 1 + 1 + 2, column 4, the
			// medial form.
			boolean joinsNext = forms[3] != 0 && nextForms != null && nextForms[2] != 0;
			// column 1 isolated, 2 final, 3 initial, 4 medial
			out.append(forms[1 + (joinedBefore ? 1 : 0) + (joinsNext ? 2 : 0)]);
			state.count++;
			if (!joinsNext)
				state.step = 1;
			else if (state.step < 4)
				state.step++;
		}
		// Counts the characters appended, which is fewer than src.length whenever a lam-alef
		// ligature forms.
		return state.count;
	}

	private static char[] forms(char c)
	{
		for (char[] row : FORMS)
			if (row[0] == c)
				return row;
		return null;
	}

	private static char[] lamAlef(char c)
	{
		for (char[] row : LAM_ALEF)
			if (row[0] == c)
				return row;
		return null;
	}

	private static boolean isMark(char c)
	{
		return (c >= 0x064B && c <= 0x0652) || c == 0x0670;
	}

	// index of the next character after i that is not a mark
	private static int nextLetter(char[] src, int i)
	{
		int next = i + 1;
		while (next < src.length && isMark(src[next]))
			next++;
		return next;
	}
}
