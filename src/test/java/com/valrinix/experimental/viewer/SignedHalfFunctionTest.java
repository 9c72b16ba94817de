package com.valrinix.experimental.viewer;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

/** An offset window of a given size split into a start bound (>= 0) and an end bound (<= 0): the two always span the size. */
public class SignedHalfFunctionTest {

    private static float start(float size, boolean atStart, boolean atEnd) {
        return (Float) new SignedHalfFunction(null, true).f(size, atStart, atEnd);
    }

    private static float end(float size, boolean atStart, boolean atEnd) {
        return (Float) new SignedHalfFunction(null, false).f(size, atStart, atEnd);
    }

    @Test
    public void centredWindowPutsTheOddSampleOnTheEndSide() {
        assertEquals(2, start(5, false, false), 0);
        assertEquals(-3, end(5, false, false), 0);
    }

    @Test
    public void anchoredWindowLiesWhollyOnOneSide() {
        assertEquals(0, start(5, true, false), 0);
        assertEquals(-5, end(5, true, false), 0);
        assertEquals(5, start(5, false, true), 0);
        assertEquals(0, end(5, false, true), 0);
    }
}
