package com.valrinix.earth.project;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import com.valrinix.util.ValidationException;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;

import org.junit.Test;

/** A 2D survey keeps its lines sorted by name, each tied to the survey, and finds them by name. */
public class Survey2DTest {

    @Test
    public void linesAreSortedByNameAndFoundByName() {
        // The lines are handed over out of name order, so the sorting must come from the survey
        // itself.
        Survey2DLine l10 = new Survey2DLine("L10", "c", null), l02 = new Survey2DLine("L02", "a", null), l1 = new Survey2DLine("L1", "b", null);
        Survey2D s = new Survey2D(null, "s", "t", new ArrayList(Arrays.asList(l10, l02, l1)), "d", null, new HashMap(), new HashMap());
        assertEquals(Arrays.asList("L02", "L1", "L10"), s.getLineNames()); // by string, not by number
        assertSame(l02, s.getLine(0));
        assertSame(l10, s.getLine(2));
        assertSame(l1, s.getLine("L1"));
        // Building the survey ties every line back to it.
        assertSame(s, Survey2DLine.getSectionOf(l10));
    }

    @Test(expected = ValidationException.class)
    public void anUnknownLineNameIsRejected() {
        // An unknown name throws rather than returning null.
        new Survey2D(null, "s", "t", new ArrayList(Arrays.asList(new Survey2DLine("A", "a", null))), "d", null, new HashMap(), new HashMap()).getLine("B");
    }
}
