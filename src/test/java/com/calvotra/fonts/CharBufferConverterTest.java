package com.calvotra.fonts;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class CharBufferConverterTest {

    /**
     * The shaped text is compared as a String.
     */
    private static String shape(String text) {
        return CharBufferConverter.convert(text).toString();
    }

    @Test
    public void lettersTakeTheFormTheirNeighboursGiveThem() {
        // keh initial, teh medial, alef final (joins back only), beh isolated after it
        assertEquals("\uFB90\uFE98\uFE8E\uFE8F", shape("کتاب"));
        // dal joins nothing after it: the alef after it stands alone
        assertEquals("\uFEA9\uFE8D\uFEA9", shape("داد"));
        // peh initial, dal final, reh isolated; a space and a zero-width non-joiner break the joining
        assertEquals("\uFB58\uFEAA\uFEAD \uFEE3\uFB7B\u200C\uFB8E", shape("پدر مچ\u200Cک"));
        // harakat stay in place and do not break the joining of the letters around them
        assertEquals("\uFE91\u064E\uFE94", shape("بَة"));
    }

    @Test
    public void lamAlefBecomesOneLigature() {
        // seen initial, lam-alef final (joined from the seen), meem isolated after the ligature
        assertEquals("\uFEB3\uFEFC\uFEE1", shape("سلام"));
        // A lam-alef pair on its own becomes a single ligature.
        assertEquals("\uFEFB", shape("لا"));
        // The ligature never joins forward, so the letter after it takes an unjoined form.
        assertEquals("\uFEF7\uFEE5", shape("لأن"));
    }

    @Test
    public void textThatIsNotPersianIsUnchanged() {
        assertEquals("Calvotra 2.0: 10:30 (user@host)", shape("Calvotra 2.0: 10:30 (user@host)"));
        // Empty input gives empty output.
        assertEquals("", shape(""));
        // mixed text keeps its order
        assertEquals("ID \uFEED 7", shape("ID و 7"));
    }
}
