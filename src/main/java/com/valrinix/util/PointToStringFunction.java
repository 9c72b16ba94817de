/*
 * Formats a DoublePoint as x and y joined by one space, so (1.5, 2) gives "1.5 2.0"; any other
 * argument type fails the cast.
 */
package com.valrinix.util;

import fj.F;

final class PointToStringFunction implements F
{
    public String format(final DoublePoint r)
    {
        return Double.toString(r.getX()) + " " + Double.toString(r.getY());
    }

    public Object f(final Object a)
    {
        return format((DoublePoint)a);
    }
}
