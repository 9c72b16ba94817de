/*
 * Combines a list of point tests into one that passes as soon as a member test passes, checked in
 * list order.
 */
package com.valrinix.viz.core.crossplot;

import java.util.Iterator;
import java.util.List;

public class AnyPointTest implements PointTest {

    private List tests;

    public AnyPointTest(final List tests) {
        this.tests = tests;
    }

    @Override
    public boolean test(final double x, final double y) {
        // A nonzero shared counter means a failed first test ends the loop, and an empty list
        // yields false.
        int counter = CoordinateTransform.counter;
        for (final Iterator it = tests.iterator(); it.hasNext();) {
            final PointTest test = (PointTest)it.next();
            if (test.test(x, y)) {
                return true;
            } else if (counter != 0) {
                break;
            }
        }
        return false;
    }

    public String toString() {
        return tests.toString();
    }
}
