/*
 * Two-argument function that returns the given IntBounds3D with its minimum x replaced by the
 * given Integer, through withMinX.
 */
package com.valrinix.experimental.viewer.model;

import fj.F2;

final class ElementAtFunction implements F2
{
    public IntBounds3D getAt(Integer integer, IntBounds3D intBounds3D)
    {
        return intBounds3D.withMinX(integer.intValue());
    }

    @Override
    public Object f(Object o, Object o1)
    {
        return getAt((Integer) o, (IntBounds3D) o1);
    }
}
